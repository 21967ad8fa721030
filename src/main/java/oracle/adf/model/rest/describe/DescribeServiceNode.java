package oracle.adf.model.rest.describe;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.adf.internal.model.rest.json.JsonNodeWrapper;
import oracle.adf.internal.model.rest.json.ObjectNodeWrapper;
import oracle.adf.model.adapter.AbstractDefinition;
import oracle.adf.model.adapter.AdapterException;
import oracle.adf.model.adapter.dataformat.AccessorDef;
import oracle.adf.model.adapter.dataformat.StructureDef;
import oracle.adf.model.adapter.utils.NodeAttributeHelper;
import oracle.adf.model.rest.RestDCDefinition;
import oracle.adf.model.rest.RestDCServiceNode;
import oracle.adf.model.rest.RestDataControl;
import oracle.adf.model.utils.JSR227Util;
import oracle.adf.model.utils.StandardOperationDef;
import oracle.binding.meta.DefaultDefinitionContext;
import oracle.binding.meta.StructureDefinition;
import oracle.javatools.annotations.Concealed;
import oracle.jbo.JboException;

import org.w3c.dom.Node;

/**
 * DescribeServiceNode is responsible for building the IDS structure def
 * by scanning through the children definitions in the DC Definition object and
 * adding them to the structure def. It loads the meta definition
 * containing the list of resources as child elements.
 */
public class DescribeServiceNode extends RestDCServiceNode {

    private static final String RESTDESCRIBE_NS =
        "http://xmlns.oracle.com/adfm/rest/describe"; // Configuration namespace for Describe Rest data control
    private static final String PROPERTIES_MAPPER = "PropertiesMapper";

    /**
     * Both maps are created lazily, and either may be null until metadata is loaded or the
     * describe response is fetched.
     */
    private Map<String, DescribeChildOperation> mDescribeDefs; // Map of collection operation definitions
    private Map<String, JsonNodeWrapper> mDescribeResourceMap;

    private String mDescPropertiesMapper;

    public DescribeServiceNode(RestDCDefinition dcDef) {
        super(dcDef);
    }

    /**
     * Load Rest DC definition from metadata. Overrides parent to add the describe
     * related properties into the restDCDef
     */
    @Override
    protected void loadFromMetadata(Node node, Map params) {
        if (mLogger.isFiner()) {
            mLogger.finer("Load the metadata definitions for Describe Rest Data Control." +
                          getLogDump());
        }

        NodeAttributeHelper parentAttrs = new NodeAttributeHelper(node.getAttributes());

        // load common properties
        loadCommonProperties(parentAttrs);

        // load basic connection
        mDcDefinition.setConnectionBaseUrl(parentAttrs.getValue("BaseUrl"));

        mDescPropertiesMapper = parentAttrs.getValue(PROPERTIES_MAPPER);

        // load each resource
        List<String> resourcesList = loadResourceListMetadata(node);
        // Operations already registered for a resource are kept; only missing ones are created, so
        // loading again preserves earlier settings.
        for (String resourceName : resourcesList) {
            DescribeChildOperation def = getDescribeOperation(resourceName);
            if (def == null) {
                def = new DescribeChildOperation(resourceName);
            }
            addDescribeOperation(resourceName, def);
        }
    }

    /**
     * Returns the describe operation definition initialized for this resource
     */
    public DescribeChildOperation getDescribeOperation(String resourceName) {
        if (mDescribeDefs != null) {
            return mDescribeDefs.get(resourceName);
        }
        return null;
    }

    @Concealed
    public void addDescribeOperation(String resourceName, DescribeChildOperation def) {
        if (mDescribeDefs == null) {
            mDescribeDefs = new HashMap<String, DescribeChildOperation>();
        }
        mDescribeDefs.put(resourceName, def);
    }

    /**
     * Builds the structure for all children from the describe response
     * of the data control's connection.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected StructureDefinition getStructure() {
        if (mLogger.isFiner()) {
            mLogger.finer("Creating the structure definitions from the Describe RestDC Definition. " +
                          getLogDump());
        }

        try {
            // The structure is built once and cached; a failure clears it so the next call
            // rebuilds it from scratch.
            if (mStructDef == null) {
                mStructDef = new StructureDef(mDcDefinition.getRootStructureName());

                // The describe response is fetched over the connection only once and reused in
                // later builds.
                if (mDescribeResourceMap == null) {
                    mDescribeResourceMap =
                            DescribeChildOperation.getDescribeResponse(mDcDefinition.getConnectionContext(),
                                                                       mDcDefinition.getConnectionName(),
                                                                       mDcDefinition.getConnectionBaseUrl());
                }

                // to support getting back new accessors we need to populate mDescribeDefs
                // again here
                if (mDescribeDefs == null && mDescribeResourceMap != null) {
                    populateDescribeChildDefs();
                }

                // create default child def context
                DefaultDefinitionContext ctx = new DefaultDefinitionContext();
                ctx.put("_context_key_",
                        mDcDefinition.getConnectionContext());
                ctx.put("_connection_id_key_",
                        mDcDefinition.getConnectionName());

                if (mDescPropertiesMapper != null) {
                    ctx.put("_properties_mapper_key_",
                            mDescPropertiesMapper);
                }

                // The trimmed name is used to look up both maps. A key with surrounding spaces
                // would then resolve to null in each, so keys are expected to be stored already
                // trimmed.
                for (String resourceName : mDescribeDefs.keySet()) {
                    resourceName = resourceName.trim();
                    // get child definition
                    DescribeChildOperation def = mDescribeDefs.get(resourceName);
                    ObjectNodeWrapper node =
                        (ObjectNodeWrapper)mDescribeResourceMap.get(resourceName);
                    AccessorDef accDef =
                        def.getAccessorDef(mStructDef, mDcDefinition.getName(), node,
                                           ctx);
                    mStructDef.addAccessor(accDef);
                }

                // Commit and rollback are added at root level after all accessors, for every
                // structure built.
                StandardOperationDef commitDef = JSR227Util.createCommitAction();
                StandardOperationDef rollbackDef = JSR227Util.createRollbackAction();
                commitDef.setParent(mStructDef);
                rollbackDef.setParent(mStructDef);
                mStructDef.addMethod(commitDef);
                mStructDef.addMethod(rollbackDef);
            }
            return mStructDef;
        } catch (Exception exception) {
            if (mLogger.isSevere()) {
                mLogger.severe(String.format("Failed to load the Rest DataControl structure %s. Cause: %s",
                                             getLogDump(), exception.getMessage()));
            }
            // clear mStructDef in case of any failure
            mStructDef = null;

            // JboExceptions are rethrown as they are; every other failure is wrapped in
            // AdapterException.
            if (exception instanceof JboException) {
                throw (JboException)exception;
            }
            throw new AdapterException(exception);
        }
    }

    /**
     * Creates an instance of DescribeChildOperation for given resource name and adds it.
     */
    public DescribeChildOperation createAndAddDescribeOperation(String resourceName) {
        DescribeChildOperation descOperation =
            new DescribeChildOperation(resourceName);
        addDescribeOperation(resourceName, descOperation);
        return descOperation;
    }

    /**
     * Creates describe operations for the resource name, endpoint. Also creates connection
     * for the endpoint based on input.
     *
     * @param baseUrl baseURL of the endpoint
     * @param resourceName resource name of the endpoint
     * @param createConnection flag indicating whether to create a new connection in the DC definition
     * @return the newly created DescribeChildOperation object.
     */
    public DescribeChildOperation createAndAddDescribeOperation(String baseUrl,
                                                                String resourceName,
                                                                boolean createConnection) {

        DescribeChildOperation descOperation =
            createAndAddDescribeOperation(resourceName);

        if (createConnection) {
            // create new connection
            //    can use base url to fill connection name in the DC definition
            mDcDefinition.createConnection(baseUrl);
        } else {
            // set the connection base URL in the DC definition
            mDcDefinition.setConnectionBaseUrl(baseUrl);
        }

        return descOperation;
    }

    /**
     * Retrieves the describe document from the REST endpoint if not already loaded
     * and creates the child definitions from it.
     * For internal use
     */
    public void createAndAddDescribeOperations() {
        // The describe response is fetched only when it is not cached yet; failures are logged and
        // rethrown wrapped.
        if (mDescribeResourceMap == null) {
            try {
                mDescribeResourceMap =
                        DescribeChildOperation.getDescribeResponse(mDcDefinition.getConnectionContext(),
                                                                   mDcDefinition.getConnectionName(),
                                                                   mDcDefinition.getConnectionBaseUrl());
            } catch (Exception e) {
                if (mLogger.isSevere()) {
                    mLogger.severe(this.getClass().getName() + ": {0}",
                                   "Failed to create Describe Child Operations due to : " +
                                   getLogDump() + " Cause: " + e.getMessage());
                }
                throw new AdapterException(e);
            }
        }
        populateDescribeChildDefs();
    }

    /**
     * Requires mDescribeResourceMap to be non-null; existing operations are kept and new resources
     * added.
     */
    private void populateDescribeChildDefs() {
        for (String resourceName : mDescribeResourceMap.keySet()) {
            DescribeChildOperation def = getDescribeOperation(resourceName);
            if (def == null) {
                def = new DescribeChildOperation(resourceName);
            }
            addDescribeOperation(resourceName, def);
        }
    }

    /**
     * Returns all available DescribeChildOperation objects.
     *
     * @return the describe operations, or an empty collection if none were added
     */
    @Concealed
    public Collection<DescribeChildOperation> getAllDescribeOperations() {
        if (mDescribeDefs != null) {
            return mDescribeDefs.values();
        }
        return Collections.emptyList();
    }

    /**
     * May return null before any operation has been added, unlike getAllDescribeOperations.
     */
    public Map<String, DescribeChildOperation> getDescribeOperations() {
        return mDescribeDefs;
    }

    /**
     * Creates describe operations for all resources from the endpoint with the given connectionURL
     * Also creates connection if needed.
     *
     * @param createConnection flag indicating whether to create a new connection in the DC definition
     * @param connectionURL URL used to create the connection
     */
    public void createAndAddDescribeOperations(boolean createConnection,
                                               String connectionURL) {
        // When createConnection is false, the existing connection is used to fetch the describe
        // response.
        if (createConnection) {
            mDcDefinition.createConnection(connectionURL);
        }
        createAndAddDescribeOperations();
    }

    public void setDescConnectionName(String descConnectionName) {
        mDcDefinition.setConnectionName(descConnectionName);
    }

    public String getDescConnectionName() {
        return mDcDefinition.getConnectionName();
    }

    public void setDescBaseUrl(String descBaseUrl) {
        mDcDefinition.setConnectionBaseUrl(descBaseUrl);
    }

    public String getDescBaseUrl() {
        return mDcDefinition.getConnectionBaseUrl();
    }


    public String getDescPropMapper() {
        return mDescPropertiesMapper;
    }

    @Override
    protected RestDataControl createDefaultDataControl() {
        return new DescribeRestDataControl();
    }

    @Override
    protected RestDataControl createDataControlFromDef(String name, String def,
                                                       Object dcInstance,
                                                       AbstractDefinition dcDef) {
        return new DescribeRestDataControl(name, def, dcInstance, dcDef);
    }
}
