/*
 * Holds the OData part of a REST data control definition. loadFromMetadata reads the common
 * properties and the list of resource names from the metadata node into an ODataChildOperation;
 * getStructure later asks that object to build the data control's structure and adds commit and
 * rollback actions. The child operation must exist before getStructure runs, set by
 * loadFromMetadata, addODataOperation or setODataResource. The node also creates the
 * ODataRestDataControl instances.
 */
package oracle.adf.model.rest.odata;

import java.util.List;
import java.util.Map;

import oracle.adf.model.adapter.AbstractDefinition;
import oracle.adf.model.adapter.AdapterException;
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

public class ODataServiceNode extends RestDCServiceNode {
    /**
     * Builds the structure and runs custom operations; created in loadFromMetadata or replaced
     * through addODataOperation and setODataResource, and reached by ODataRestDataControl through
     * getODataOperation.
     */
    private ODataChildOperation mODataDef;
    /**
     * Resource names read from metadata, returned by getAllOdataResources.
     */
    private List<String> mOdataDefs;

    public ODataServiceNode(RestDCDefinition dcDef) {
        super(dcDef);
    }

    /**
     * Load the metadata definitions from  the metadata
     * @param node Node
     */
    @Override
    protected void loadFromMetadata(Node node, Map params) {
        if (mLogger.isFiner()) {
            mLogger.finer("Load the metadata definitions for OData Rest Data Control." +
                          getLogDump());
        }
        NodeAttributeHelper parentAttrs =
            new NodeAttributeHelper(node.getAttributes());
        loadCommonProperties(parentAttrs);

        // An existing child operation, such as one set through setODataResource, is kept and only
        // receives the new resource list.
        if (mODataDef == null) {
            mODataDef =
                    new ODataChildOperation(mDcDefinition.getConnectionName());
        }

        List<String> resourcesList = loadResourceListMetadata(node);

        setAllOdataOperations(resourcesList);
        // The same list reference goes to both this node and the child operation.
        mODataDef.setEntityList(resourcesList);
    }

    public void setAllOdataOperations(List<String> ops) {
        mOdataDefs = ops;
    }


    @Concealed
    public List<String> getAllOdataResources() {
        return mOdataDefs;
    }

    /**
     * Get the Structure definition for the Rest Data Control
     * @return StructureDefinition
     */
    @Override
    protected StructureDefinition getStructure() {
        if (mLogger.isFiner()) {
            mLogger.finer("Creating the structure definitions from the OData RestDC Definition. " +
                          getLogDump());
        }
        try {
            // The structure is built once and cached; later calls return mStructDef unchanged
            // until a failure clears it.
            if (mStructDef == null) {
                mStructDef =
                        new StructureDef(mDcDefinition.getRootStructureName());
                DefaultDefinitionContext ctx =
                    new DefaultDefinitionContext();
                // Child structures come from the child operation using the definition's connection
                // context, base URL and name; a child operation that was never set fails here and
                // ends in AdapterException.
                mODataDef.addChildStructureDef(mStructDef,
                                               mDcDefinition.getConnectionContext(),
                                               ctx,mDcDefinition.getConnectionBaseUrl(),
                                               mDcDefinition.getName());

                StandardOperationDef commitDef =
                    JSR227Util.createCommitAction();
                StandardOperationDef rollbackDef =
                    JSR227Util.createRollbackAction();
                // Commit and rollback are parented to the root structure and added as its methods,
                // so the data control offers both actions.
                commitDef.setParent(mStructDef);
                rollbackDef.setParent(mStructDef);
                mStructDef.addMethod(commitDef);
                mStructDef.addMethod(rollbackDef);
            }
            return mStructDef;
        } catch (Exception exception) {
            if (mLogger.isSevere()) {
                mLogger.severe(String.format("Failed to load the Rest DataControl structure %s. Cause: %s",
                                             getLogDump(),
                                             exception.getMessage()));
            }
            // Undo the work
            mStructDef = null;
            // JboException passes through unchanged and any other exception is wrapped in
            // AdapterException; clearing mStructDef first lets the next call rebuild from scratch.
            if (exception instanceof JboException) {
                throw (JboException)exception;
            }
            throw new AdapterException(exception);
        }
    }

    public ODataChildOperation getODataOperation() {
        return mODataDef;
    }

    public void addODataOperation(String connName) {
        // Replaces any existing child operation with a new one bound to the given connection name.
        ODataChildOperation def = new ODataChildOperation(connName);
        mODataDef = def;
    }

    public void setODataResource(ODataChildOperation def) {
        mODataDef = def;
    }

    @Override
    protected RestDataControl createDefaultDataControl() {
        // Both factory methods return ODataRestDataControl, so view definitions, accessors and
        // operations go through the OData handling.
        return new ODataRestDataControl();
    }

    /**
     * Create the OData data control from the given definition.
     * @param name String
     * @param def String
     * @param dcInstance Object
     * @param dcDef AbstractDefinition
     * @return RestDataControl
     */
    @Override
    protected RestDataControl createDataControlFromDef(String name,
                                                       String def,
                                                       Object dcInstance,
                                                       AbstractDefinition dcDef) {
        return new ODataRestDataControl(name, def, dcInstance, dcDef);
    }
}
