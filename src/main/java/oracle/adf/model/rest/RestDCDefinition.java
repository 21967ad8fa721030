/*
 * Defines a REST data control that works in one of two modes, Describe or OData, and each
 * ServiceType constant carries the mode-specific setup and metadata writing. getMetadata asks the
 * current ServiceType to build an XML element with connection attributes and a Resources list.
 * loadFromMetadata reads that element back, choosing the mode from the element name and rebuilding
 * the child operations. getStructure builds the root StructureDef once, either from cached
 * describe responses or through the OData operation, and then adds commit and rollback actions.
 * The configure and create methods can build a REST connection reference and rebind it into the
 * JNDI context chosen by the shared-layer flag. The service type must be set before getMetadata or
 * getStructure, because both branch on it.
 */
package oracle.adf.model.rest;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.naming.Context;
import javax.naming.Reference;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;

import oracle.adf.model.adapter.AbstractDefinition;
import oracle.adf.model.adapter.AdapterContext;
import oracle.adf.model.adapter.AdapterException;
import oracle.adf.model.adapter.DTContext;
import oracle.adf.model.adapter.dataformat.AccessorDef;
import oracle.adf.model.adapter.dataformat.StructureDef;
import oracle.adf.model.adapter.utils.NodeAttributeHelper;
import oracle.adf.model.connection.rest.RestConnectionFactory;
import oracle.adf.model.rest.describe.DescribeChildOperation;
import oracle.adf.model.rest.odata.ODataChildOperation;
import oracle.adf.model.utils.JSR227Util;
import oracle.adf.model.utils.StandardOperationDef;
import oracle.adf.share.ADFContext;
import oracle.adf.share.logging.ADFLogger;
import oracle.adfinternal.model.adapter.url.resource.URLMessageArb;
import oracle.binding.DataControl;
import oracle.binding.meta.DefaultDefinitionContext;
import oracle.binding.meta.StructureDefinition;
import oracle.javatools.annotations.Concealed;
import oracle.jbo.JboException;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Serves as the DataControl definition
 * ODataDefinition is contained within the RestDCDefinition itself.
 */ 
public class RestDCDefinition extends AbstractDefinition {
    
    public final static String REST_NS = "http://xmlns.oracle.com/adfm/rest";
    /**
     * Namespace of the Resources element written for Describe metadata.
     */
    private static final String RESTDESCRIBE_NS = 
        "http://xmlns.oracle.com/adfm/rest/describe";
    /**
     * Namespace of the Resources element written for OData metadata.
     */
    private static final String RESTODATA_NS = 
        "http://xmlns.oracle.com/adfm/rest/odata";
    /**
     * Namespace of the root metadata element, whose name is the ServiceType constant name, so
     * loadFromMetadata can map it back with valueOf.
     */
    private static final String DATACONTROL_NS = 
        "http://xmlns.oracle.com/adfm/datacontrol";
    
    private static final String PROPERTIES_MAPPER = "PropertiesMapper";
    /**
     * Written only as "true"; on load, Boolean.valueOf yields false for anything but a
     * case-insensitive "true", including a missing value.
     */
    private static final String USE_SHARED_LAYER_CONNECTION = "useSharedLayerConnection";

    /**
     * Data control name; it also becomes the connection name when a connection is created and none
     * has been set.
     */
    private String mName;
    /**
     * The single OData operation whose entity list holds every OData resource; only used in OData
     * mode.
     */
    private ODataChildOperation mODataDef;
    // Describe operations keyed by resource name.
    private Map<String, DescribeChildOperation> mDescribeDefs;
    
    /**
     * Root structure built lazily by getStructure; it is set back to null when building fails so
     * the next call starts over.
     */
    private StructureDef mStructDef = null;
    
    // Cache to store the response data from the describe in the form of a JsonNode
    private Map<String, JsonNode> mDescribeResourceMap;
    
    // Whether the shared layer connections context is used
    private boolean mUseSharedLayerConn = false;
    /**
     * ParentMediaType values: Describe, Url and WADl.
     */
    public static enum ParentMediaType{
        /**
         * setParentMediaType matches these names case-insensitively against ServiceType, where
         * only Describe has a counterpart, so Url or WADl makes the lookup throw
         * IllegalArgumentException.
         */
        Describe,
        Url,
        WADl
    }
    
    /**
     * At the DataControl level we will only have
     * either RestOData or Describe Defined.
     *
     */
    public enum ServiceType {
        /**
         * Describe mode keeps one DescribeChildOperation per resource, keyed by resource name, and
         * its metadata can also carry a base URL and a properties mapper.
         */
        Describe {
            @Override
            protected void configureServiceType(RestDCDefinition dcDef, 
                                                String... resources) {
                // Null or empty resources still switch the mode to Describe but add no operations;
                // a repeated resource name replaces the earlier operation because the map is keyed
                // by name.
                if (resources != null && resources.length > 0) {
                    for (String resource : resources) {
                        DescribeChildOperation descOperation = 
                            new DescribeChildOperation(resource);
                        dcDef.addDescribeOperation(resource, descOperation);
                    }
                }
                dcDef.setServiceType(Describe);
            }
            
            @Override
            protected Node getMetadataInternal(RestDCDefinition dcDef) {
                // Each call makes a fresh XMLDocument; the returned element belongs to that
                // document but is never appended to it.
                XMLDocument xDoc = new XMLDocument();
                Element parentMetadata = 
                    xDoc.createElementNS(DATACONTROL_NS, ServiceType.Describe.name());
                parentMetadata.setAttribute("ConnectionName", dcDef.getDescConnectionName());
                if(dcDef.getDescBaseUrl() !=null){
                    parentMetadata.setAttribute("BaseUrl", dcDef.getDescBaseUrl());
                }
                if(dcDef.getDescPropMapper() !=null){
                    parentMetadata.setAttribute(PROPERTIES_MAPPER, dcDef.getDescPropMapper());
                }
                if (dcDef.isUseSharedLayerConn()) {
                    parentMetadata.setAttribute(USE_SHARED_LAYER_CONNECTION, 
                                                Boolean.TRUE.toString());
                }

                // A Resources child is written only when at least one describe operation exists;
                // without it, loading finds no child and yields an empty resource list.
                if (dcDef.getDescribeOperations() != null &&
                    !dcDef.getAllDescribeOperations().isEmpty()) {
                    // The names written are those each operation reports, and their order follows
                    // HashMap iteration, so it is not fixed.
                    List<String> resourcesList = new ArrayList<String>(5);
                    for (String defName : 
                         dcDef.getDescribeOperations().keySet()) {
                        DescribeChildOperation descDef = 
                            dcDef.getDescribeOperations().get(defName);
                        String resourceName = descDef.getResourceName();
                        resourcesList.add(resourceName);
                    }
                    Element resourcesNode =
                        getResourceMetadata(xDoc, resourcesList, 
                                            RESTDESCRIBE_NS);
                    parentMetadata.appendChild(resourcesNode);
                }
                return parentMetadata;    
            }
        },
        /**
         * OData mode uses a single operation for all entities, configured through its entity list.
         */
        OData {
            @Override
            protected void configureServiceType(RestDCDefinition dcDef, 
                                                String... resources) {
                // Any existing OData operation is replaced, and it takes the connection name held
                // at this moment, so the name must be set before this runs.
                ODataChildOperation odataDef = 
                    new ODataChildOperation(dcDef.getDescConnectionName());
                // With null or empty resources, the entity list is left as the new operation
                // initializes it.
                if (resources != null && resources.length > 0) {
                    odataDef.setEntityList(Arrays.asList(resources));
                }
                // We will have a single "ODataChildOperation" type. 
                // Configurable via multiple entities
                dcDef.setODataOperation(odataDef);
                dcDef.setServiceType(OData);
            }
            
            @Override
            protected Node getMetadataInternal(RestDCDefinition dcDef) {
                XMLDocument xDoc = new XMLDocument();
                Element parentMetadata = 
                    xDoc.createElementNS(DATACONTROL_NS, ServiceType.OData.name());
                parentMetadata.setAttribute("ConnectionName", dcDef.getDescConnectionName());                  
                if (dcDef.isUseSharedLayerConn()) {
                    parentMetadata.setAttribute(USE_SHARED_LAYER_CONNECTION, 
                                                Boolean.TRUE.toString());
                }

                // Creates an operation on demand, so metadata can be written in OData mode even
                // when none was configured; this changes the definition's state.
                if (dcDef.getODataOperation() == null) {
                    dcDef.addODataOperation(dcDef.getDescConnectionName());
                }
                List<String> entitiesList = 
                    dcDef.getODataOperation().getEntityList();

                // An empty, non-null entity list still produces an empty Resources element, while
                // a null list produces none.
                if (entitiesList != null) {
                    Element resourcesNode = 
                        getResourceMetadata(xDoc, entitiesList, 
                                            RESTODATA_NS);
                    parentMetadata.appendChild(resourcesNode);
                }
                return parentMetadata;
            }
            
            
        };
        /**
         * Each constant sets up the definition's child operations for its mode and then records
         * itself as the definition's service type.
         */
        protected abstract void configureServiceType(RestDCDefinition dcDef, 
                                                     String... resources);

        protected abstract Node getMetadataInternal(RestDCDefinition dcDef);
                
        /**
         * Lowercase names such as "describe" and "odata" are what getServiceType compares against.
         */
        @Override
        public String toString() {
            return name().toLowerCase();
        }
        
        /**
         * Case-insensitive lookup: "Describe" lowercases to match "describe" and returns Describe,
         * while "WADl" matches nothing and throws; null throws as well.
         */
        private static ServiceType getServiceType(String type){
            if(type == null){
                throw new IllegalArgumentException();
            }
            for(ServiceType mType :values()){
                if(type.equalsIgnoreCase(mType.toString())){
                    return mType;
                }
            }
            throw new IllegalArgumentException();
        }
        
        /**
         * Builds one Resource element per name, in list order and keeping duplicates, under a
         * Resources element of the given namespace.
         */
        protected Element getResourceMetadata(XMLDocument xDoc, 
                                              List<String> resourceNames, 
                                              String nameSpace) {
            Element resourcesNode = 
                xDoc.createElementNS(nameSpace, "Resources");
            // Declares the namespace as the default xmlns on Resources, so the children keep their
            // namespace when the element is serialized.
            resourcesNode.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns", nameSpace);
            for (String resourceName : resourceNames) {
                Element resourceNode = 
                    xDoc.createElementNS(nameSpace, "Resource");
                resourceNode.setTextContent(resourceName);
                resourcesNode.appendChild(resourceNode);
            }
            return resourcesNode;
        }

    }
    
    /**
     * Null until a configure, create, load or setter call assigns it; getMetadata and getStructure
     * both depend on it.
     */
    private ServiceType mServiceType  = null;
    /**
     * JNDI name of the REST connection used for describe calls and given to the OData operation.
     */
    private String mDescConnectionName;
    /**
     * Base URL handed to describe calls and OData structure building; it is set only when no
     * connection is created.
     */
    private String mDescBaseUrl;
    /**
     * Optional mapper name, written as PropertiesMapper and passed to describe accessors through
     * the definition context.
     */
    private String mDescPropertiesMapper;
    
    private static final ADFLogger mLogger = RestDCUtils.getLogger();
    private static final String __THISCLASS__ = RestDCDefinition.class.getName();
    
    /**
     * Constructor
     */
    public RestDCDefinition() {
        super();
    }
    
    /**
     * Constructor
     * @param name
     */
    public RestDCDefinition(String name){ 
        super();
        mName = name; 
    }
    
    /**
     * 
     * @return DataControl
     */
    public DataControl createDataControl() {
        // Every call returns a new RestDataControl initialized from this same definition.
        RestDataControl restDC = new RestDataControl();
        restDC.initialize(this);
        return restDC;
    }

    /**
     * 
     * @return AdapterType
     */
    public String getAdapterType() {
        // Adapter type identifier reported to the adapter framework.
        return "oracle.adfm.adapter.RestDataControl";
    }
    
    /**
     * 
     * @return Node metadata
     */
    public Node getMetadata() {
        if(mLogger.isFiner()){
            mLogger.finer("Creating the metadata definitions for Rest Data Control."+getLogDump());
        }
        // Metadata writing is delegated entirely to the current mode's getMetadataInternal.
        ServiceType type = getServiceType();
        return type.getMetadataInternal(this);
    }
    
    /**
     * Gets the JNDI context dependent on whether sharedLayer connections is being used or not.
     * @return Context JNDI context
     * @throws Exception
     */
    public final Context getConnectionContext() throws Exception{
        // Shared-layer mode uses the shared connections context; otherwise the adapter context is
        // used, falling back to the design-time context. bindConnection closes whatever context it
        // receives.
        return mUseSharedLayerConn ?
            ADFContext.getCurrent().getSharedConnectionsContext() :
            getAdapterContextNoNull().getConnectionContext();
    }

    /**
     * 
     * @param node
     * @param params
     */
    @Override
    public void loadFromMetadata(Node node, Map params) {
        if(mLogger.isFiner()){
            mLogger.finer("Load the metadata definitions for Rest Data Control."+getLogDump());
        }
        try {
            // Any root name other than Describe or OData throws IllegalArgumentException here,
            // which the catch below wraps as AdapterException 50005.
            ServiceType serviceType =  
                ServiceType.valueOf(node.getNodeName());
            NodeAttributeHelper parentAttrs = 
                new NodeAttributeHelper(node.getAttributes());
            setCachingMode(1);
            this.mDescConnectionName = 
                    parentAttrs.getValue("ConnectionName");
            // A missing or non-"true" attribute turns shared-layer mode off, even if it was set
            // earlier.
            this.mUseSharedLayerConn =
                    Boolean.valueOf(parentAttrs.getValue(USE_SHARED_LAYER_CONNECTION));
            List<String> resourcesList = null;
            switch (serviceType) {
            case Describe:
                this.setServiceType(serviceType);
                this.mDescBaseUrl = 
                        parentAttrs.getValue("BaseUrl");
                this.mDescPropertiesMapper = parentAttrs.getValue(PROPERTIES_MAPPER);
                // Note that a single descriptor can have multiple resources
                // Try to reuse as much as possible.
                resourcesList = loadResourceListMetadata(node);
                // Existing operations with the same name are reused, and the map is not cleared,
                // so operations absent from this metadata stay in place.
                for (String resourceName : resourcesList) {
                    DescribeChildOperation def = 
                            getDescribeOperation(resourceName);
                    if (def == null) {
                        def = new DescribeChildOperation(resourceName);
                    }
                    addDescribeOperation(resourceName, def);
                }
                break;
            case OData:
                this.setServiceType(serviceType);
                // An existing OData operation is reused with the connection name it was built
                // with; only its entity list is replaced.
                if (mODataDef == null) {
                    mODataDef = 
                            new ODataChildOperation(this.mDescConnectionName);
                }
                //Call method to load Resources from metadata in RestDC Definition
                resourcesList = loadResourceListMetadata(node);
                // With no Resources child, this sets the immutable empty list from
                // loadResourceListMetadata.
                mODataDef.setEntityList(resourcesList);
                break;
            default:
                break;
            }
        } catch (Exception e) {
            if(mLogger.isWarning()){
                mLogger.warning("Exception loading metadata from RestDC definition."+getLogDump()+" Cause: "+e.toString());
            }
            throw new AdapterException(URLMessageArb.class, "50005").setCause(e);
        }
    }
    
    /**
     * Loads the resources list from the metadata
     * under the RestDataControl definition. 
     * @param node
     * @return List of String 
     */
    private List<String> loadResourceListMetadata(Node node) {
        // Resources must be the node's first child; if the first child is anything else, such as a
        // whitespace text node, it has no Resource children and the result is empty.
        Node resourcesChld = 
            node.getChildNodes() !=null ? node.getChildNodes().item(0): null;
        if (resourcesChld != null) {
            NodeList resourceChildList = resourcesChld.getChildNodes();
            if (resourceChildList != null) {
                List<String> resourcesList = new ArrayList<String>(7);
                for (int i = 0; i < resourceChildList.getLength(); i++) {
                    Node resourceChild = resourceChildList.item(i);
                    // Resource names are matched case-insensitively and their text is trimmed, so
                    // surrounding whitespace in the XML does not reach the operation names.
                    if ("Resource".equalsIgnoreCase(resourceChild.getNodeName())) {
                        String entityName = 
                            resourceChild.getTextContent().trim();
                        resourcesList.add(entityName);
                    }
                }
                return resourcesList;
            }
        }
        // Immutable empty list, so callers must not add to it.
        return Collections.emptyList();
    }

    
    /**
     * 
     * @param type
     * @param resources
     */
    public void configureRestDCServiceType(ServiceType type, 
                                           String... resources) {
        // Passes a null URL and no connection creation, so the else branch below clears
        // mDescBaseUrl to null.
        configureRestDCServiceType(null, 
                                   false, 
                                   type, 
                                   resources);
    }
    
    /**
     * 
     * @param serviceURL
     * @param createConnection
     * @param type
     * @param resources
     */
    public void configureRestDCServiceType(String serviceURL, 
                                           boolean createConnection, 
                                           ServiceType type, 
                                           String... resources) {
        // When a connection is wanted, its name defaults to the data control name, and a reference
        // built for serviceURL is rebound under that name; otherwise serviceURL becomes the base
        // URL.
        if (createConnection) {
            if (mDescConnectionName == null) {
                mDescConnectionName = mName;
            }
            try {
                bindConnection(getConnectionContext(), 
                               createConnection(mDescConnectionName, 
                                                serviceURL), mDescConnectionName);
            } catch (Exception e) {
                AdapterException ae = new AdapterException(e);
                mLogger.throwing(__THISCLASS__, "bindConnection " + getLogDump(), ae);
                throw ae;
            }
        } else {
            mDescBaseUrl = serviceURL;
        }
        // Runs after the connection name is settled, so the OData operation is created with the
        // final connection name.
        type.configureServiceType(this, resources);
    }
    
    /**
     * 
     * @return StructureDefinition
     */
    public StructureDefinition getStructure() {
        if(mLogger.isFiner()){
            mLogger.finer("Creating the structure definitions "+
            "from the RestDC Definition. " + getLogDump());
        }

        try {
            // Create the root structure once and reuse it
            if (mStructDef == null) {
                // The root structure is named by getRootStructureName and holds one accessor per
                // resource plus the commit and rollback methods.
                mStructDef = new StructureDef(getRootStructureName());
                
                // A null service type fails here; the catch resets mStructDef and rethrows it as
                // AdapterException.
                switch (getServiceType()) {
                    case Describe: {
                        // Cache the response so that the describe call is
                        // not repeated on every structure load.
                        if (mDescribeResourceMap == null) {
                            // Response entries are keyed by resource name and looked up by the
                            // same names below.
                            mDescribeResourceMap = 
                                    DescribeChildOperation.getDescribeResponse(getConnectionContext(), 
                                                                               mDescConnectionName, 
                                                                               mDescBaseUrl);
                        }
                        // Defs were not loaded from metadata; derive them
                        // from the describe response.
                        if (mDescribeDefs == null && mDescribeResourceMap != null) {
                            // When operations came from metadata, response entries for other
                            // resources are not turned into accessors.
                            populateDescribeChildDefs();
                        }
                            
                        //populate the Default Definition Context (context for 
                        //describe call)
                        DefaultDefinitionContext ctx = new DefaultDefinitionContext();
                        ctx.put("_context_key_", getConnectionContext());

                        ctx.put("_connection_id_key_", 
                                mDescConnectionName);
                        if(mDescPropertiesMapper != null)
                          ctx.put("_properties_mapper_key_", 
                          mDescPropertiesMapper);
                        
                        // for each Operation:
                        // Based on the Operations determine the Accessors Defs.
                        for(String resourceName : mDescribeDefs.keySet()) {
                            // The trimmed name is used for both lookups; a resource with no entry
                            // in the response map passes a null node to getAccessorDef.
                            resourceName = resourceName.trim();
                            DescribeChildOperation def = 
                                mDescribeDefs.get(resourceName);
                            ObjectNode node = 
                                (ObjectNode) mDescribeResourceMap.get(resourceName);                 
                            AccessorDef accDef = def.getAccessorDef(mStructDef, getName(), node, ctx);
                            mStructDef.addAccessor(accDef);
                        }
                        break;
                    }
                    case OData:{
                        //populate the Default Definition Context (context for metadata 2.0 calls)
                        DefaultDefinitionContext ctx = new DefaultDefinitionContext();
                        // OData structure building is handed to the single OData operation with
                        // the connection context, base URL (possibly null) and data control name.
                        mODataDef.addChildStructureDef(mStructDef,
                                                       getConnectionContext(),
                                                       ctx,
                                                       this.mDescBaseUrl,
                                                       getName());
                        break;
                    }
                }

                // Add the commitCache and rollback Cache as part of the 
                //structure.
                StandardOperationDef commitDef = 
                    JSR227Util.createCommitAction();
                StandardOperationDef rollbackDef = 
                    JSR227Util.createRollbackAction();
                commitDef.setParent(mStructDef);
                rollbackDef.setParent(mStructDef);
                mStructDef.addMethod(commitDef);
                mStructDef.addMethod(rollbackDef);
            }
            
            // Later calls return this same instance until a failure resets it.
            return mStructDef;
        } catch (Exception exception) {
            if (mLogger.isSevere()) {
                mLogger.severe(String.format("Failed to load the Rest DataControl structure %s. Cause: %s", 
                                             getLogDump(), 
                                             exception.getMessage()));
            }
            // Only the structure is reset; the cached describe responses stay, so a retry does not
            // repeat the describe call.
            mStructDef = null;
            // A JboException is rethrown unchanged, while any other exception is wrapped in an
            // AdapterException.
            if (exception instanceof JboException) {
                throw (JboException) exception;
            }
            throw new AdapterException(exception);
        }

    }

    /**
     * Populate the DescribeOperations/Defs list
     */
    private void populateDescribeChildDefs() {
        // Adds one operation per resource in the describe response, keeping any existing operation
        // of that name; mDescribeResourceMap must already be set.
        for (String resourceName : mDescribeResourceMap.keySet()) {
            DescribeChildOperation def= getDescribeOperation(resourceName);
            if (def== null) {
                def= new DescribeChildOperation(resourceName);
            }
            addDescribeOperation(resourceName, def);
        }
    }

    /**
     * 
     * @param resourceName
     * @param def
     */
    @Concealed
    public void addDescribeOperation(String resourceName, 
                                     DescribeChildOperation def){
        // Map created on first use; put replaces any operation already stored under the same name.
        if (mDescribeDefs == null) {
            mDescribeDefs = new HashMap<String,DescribeChildOperation>();
        }
        mDescribeDefs.put(resourceName, def);
    }
    
    /**
     * 
     * @param useSharedLayerConn
     */
    public void setUseSharedLayerConn(boolean useSharedLayerConn) {
        mUseSharedLayerConn = useSharedLayerConn;
    }
    
    public boolean isUseSharedLayerConn() {
        return mUseSharedLayerConn;
    }

    /**
     * 
     * @param resourceName
     * @return DescribeChildOperation
     */
    public DescribeChildOperation getDescribeOperation(String resourceName) {
        // Returns null both before any operation is added and for an unknown name.
        if (mDescribeDefs != null) {
            return mDescribeDefs.get(resourceName);
        }
        return null;
    }
    
    /**
     * 
     * @return ServiceType
     */
    public ServiceType getServiceType() {
        return mServiceType;
    }
    
    /**
     * 
     * @param serviceType
     */
    public void setServiceType(ServiceType serviceType) {
        this.mServiceType = serviceType;
    }
    
    /**
     * 
     * @return Collection
     */
    @Concealed
    public Collection<DescribeChildOperation> getAllDescribeOperations(){
        // Returns the map's live values view, so later additions appear in it; before any
        // operation exists, an immutable empty list is returned.
        if (mDescribeDefs != null) {
            return mDescribeDefs.values();
        }

        return Collections.emptyList();
    }
    
    /**
     * 
     * @return Map
     */
    private Map<String, DescribeChildOperation> getDescribeOperations(){
        // Exposes the internal map itself, which is null until the first operation is added.
        return mDescribeDefs;
    }
    
    /**
     * 
     * @param connName
     */
    private void addODataOperation(String connName) {
        // Replaces any existing OData operation with a fresh one for the given connection name.
        ODataChildOperation def = new ODataChildOperation(connName);
        mODataDef = def;
    }
    
    /**
     * 
     * @param def
     */
    private void setODataOperation(ODataChildOperation def){
        mODataDef = def;
    }
    
    /**
     * 
     * @return ODataChildOperation
     */
    private ODataChildOperation getODataOperation(){
        return mODataDef;
    }

    /**
     * 
     * @param refresh
     * @return boolean
     */
    public boolean isStructureDirty(boolean refresh) {
        // The structure counts as dirty exactly when the caller asks for a refresh; the cached
        // mStructDef is not cleared here.
        return refresh;
    }
    
    /**
     * 
     * @return dcName
     */
    public String getDCName() {
        return mName;
    }

    /**
     * 
     * @return factoryClassName
     */
    public String getFactoryClassName() {
        // Factory class name that the framework uses to create data controls from this definition.
        return RestDataControlFactoryImpl.class.getName();
    }

    /**
     * 
     * @return JUDTDataControlName
     */
    @Concealed
    public String getJUDTDataControlName() {
        // Design-time data control class name.
        return "oracle.adfdt.model.datacontrols.JUDTRestDataControl";
    }
    
    /**
     * 
     * @return parentMediaType
     */
    @Concealed
    public ParentMediaType getParentMediaType(){
        // Always throws, because the parent media type is not stored.
        throw new AdapterException("Method Not Supported. ParentMediaType is not supported." );
    }
    
    /**
     * 
     * @param parentMediaType
     */
    @Concealed
    public void setParentMediaType(ParentMediaType parentMediaType){
        // Maps by name through ServiceType.getServiceType, so only Describe is accepted; a null
        // argument fails on toString.
        mServiceType = ServiceType.getServiceType(parentMediaType.toString());
    }
    
    /**
     * 
     * Create a DescribeOperation Object and add it to the list of 
     * Describe Operations
     * 
     * 
     * @param baseUrl
     * @param resourceName
     * @param createConnection        
     * @return An instance of DescribeChildOperation
     */
    public DescribeChildOperation createAndAddDescribeOperation(String baseUrl,
                                                                String resourceName,
                                                                boolean createConnection)
                                                                {
        
        // The operation is added and the mode set to Describe before the connection is bound, so a
        // failed bind still leaves the operation in place.
        DescribeChildOperation descOperation = createAndAddDescribeOperation(resourceName);
        if (createConnection) {
            if (mDescConnectionName == null) {
                mDescConnectionName = mName;
            }
            try {
                bindConnection(getConnectionContext(), 
                               createConnection(mDescConnectionName, 
                                                baseUrl), mDescConnectionName);
            } catch (Exception e) {
                AdapterException ae = new AdapterException(e);
                mLogger.throwing(__THISCLASS__, "bindConnection " + getLogDump(), ae);
                throw ae;
            }
        } else {
            // The base URL is recorded only when no connection is created.
            mDescBaseUrl = baseUrl;
        }
        return descOperation;
    }
    
    /**
     * 
     * @param resourceName
     * @return DescribeChildOperation
     */
    public DescribeChildOperation createAndAddDescribeOperation(String resourceName) {
        // Switches the definition to Describe mode no matter what mode it was in before.
        DescribeChildOperation descOperation = new DescribeChildOperation(resourceName);
        this.setServiceType(ServiceType.Describe);
        addDescribeOperation(resourceName, descOperation);
        return descOperation;
    }
    
    /**
     * 
     * Create the DescribeChildOperation list and if a flag of
     * createConnection was set, bind a connection named by the describe
     * connection name (defaulting to the data control name) to the
     * connection Context.
     * 
     * @param createConnection
     * @param connectionURL
     */
    public void createAndAddDescribeOperations(boolean createConnection,
                                               String connectionURL) {
        // Without connection creation, the current connection name and base URL are used as they
        // are for the describe call.
        if (createConnection) {
            if (mDescConnectionName == null) {
                mDescConnectionName = mName;
            }
            try {
                bindConnection(getConnectionContext(), 
                               createConnection(mDescConnectionName, 
                                                connectionURL), mDescConnectionName);
            } catch (Exception e) {
                
                AdapterException ae = new AdapterException(e);
                mLogger.throwing(__THISCLASS__, "bindConnection " + getLogDump(), ae);
                throw ae;
            }
        }
        
        createAndAddDescribeOperations();
    }
    
    public void createAndAddDescribeOperations() {
        // Sets Describe mode before fetching, so getStructure will follow the describe branch.
        this.setServiceType(ServiceType.Describe);
        // Populated only once, so that getStructure does not trigger
        // the describe call again.
        if (mDescribeResourceMap == null) {
            // On failure the map stays null, so a later call or getStructure tries the describe
            // call again.
            try{
            // Fetch the describe response using the current connection and base URL.
               mDescribeResourceMap = DescribeChildOperation.getDescribeResponse(getConnectionContext(), 
                                                                              mDescConnectionName, mDescBaseUrl);
            }catch (Exception e){
                if(mLogger.isSevere()){
                    mLogger.severe(__THISCLASS__ + ": {0}", "Failed to create Describe Child Operations due to : "+getLogDump()+" Cause: "+e.getMessage());
                }
                throw new AdapterException(e); 
            }

        }
        // Build the defs from the describe response of the REST service
        populateDescribeChildDefs();
    }
    
    /**
     * 
     * @param descConnectionName
     */
    public void setDescConnectionName(String descConnectionName) {
        this.mDescConnectionName = descConnectionName;
    }
    
    /**
     * 
     * @return descConnectionName
     */
    public String getDescConnectionName() {
        return mDescConnectionName;
    }
    
    /**
     * 
     * @param descBaseUrl
     */
    public void setDescBaseUrl(String descBaseUrl) {
        this.mDescBaseUrl = descBaseUrl;
    }
    
    /**
     * 
     * @return descBaseUrl
     */
    public String getDescBaseUrl() {
        return mDescBaseUrl;
    }

    /**
     * 
     * @return descPropMapper
     */
    private String getDescPropMapper() {
        return mDescPropertiesMapper;
    }

    /**
     * 
     * @return AdapterContext
     */
    private AdapterContext getAdapterContextNoNull(){
        // Falls back to the design-time context when no adapter context has been set.
        if(getAdapterContext() == null){
            return DTContext.getInstance();
        }
        return getAdapterContext();
    }
    
    /**
     * 
     * @param connName
     * @param endPoint
     * @return Reference to the connection
     */
    private Reference createConnection(String connName, 
                                       String endPoint) throws AdapterException {
        try {
            if(mLogger.isFine()){
                mLogger.fine("Creating the service connection for the data control. "+getLogDump());
            }
            // The connection is described only by its name and url attributes, which
            // RestConnectionFactory turns into a JNDI Reference.
            BasicAttributes connAttrs = new BasicAttributes();
            BasicAttribute nameAttr = new BasicAttribute("name",connName);
            BasicAttribute endpointAttr = new BasicAttribute("url",endPoint);
            connAttrs.put(nameAttr);
            connAttrs.put(endpointAttr);
            Reference urlConn = RestConnectionFactory.newInstance(connAttrs).getReference();
            return urlConn;
        } catch (Exception e) {
            AdapterException ae = new AdapterException(e);
            mLogger.throwing(__THISCLASS__, "createConnection."+getLogDump(), ae);
            throw ae;
        }
    }
    
    /**
     * 
     * @param context
     * @param conn
     * @param connName
     */
    private void bindConnection(Context context, 
                                Reference conn, 
                                String connName) throws AdapterException {
        try {
            if(mLogger.isFine()){
                mLogger.fine("Binding the Connection to the context. "+getLogDump());
            }
            // rebind replaces any object already bound under this name instead of failing.
            context.rebind(connName, conn);
        } catch (Exception e) {
            
            AdapterException ae = new AdapterException(e);
            mLogger.throwing(__THISCLASS__, "bindConnection. "+getLogDump(), ae);
            throw ae;
        } finally { 
            try {
                context.close();
            } catch (Exception e) {
                if(mLogger.isWarning()){
                    mLogger.warning("Encountered exception when closing the context. "+getLogDump()+" Cause: "+e);
                }
            }
        }
    }

    /**
     * 
     * @return String
     */
    private String getLogDump(){
        // Suffix added to every log message in this class to identify the data control by name.
        return "DCName: "+getName();
    }
}
