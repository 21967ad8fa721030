package oracle.adf.model.rest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import oracle.adf.model.adapter.AbstractDefinition;
import oracle.adf.model.adapter.dataformat.StructureDef;
import oracle.adf.model.adapter.utils.NodeAttributeHelper;
import oracle.adf.share.logging.ADFLogger;
import oracle.binding.meta.StructureDefinition;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/*Base class for all Service Nodes in the RestDataControlDefinition file.
 * Each Service Node has a connection
*/
public abstract class RestDCServiceNode {

    protected StructureDef mStructDef = null;
    protected static final ADFLogger mLogger = RestDCUtils.getLogger();

    // Reference to the RestDataControlDefinition
    protected RestDCDefinition mDcDefinition;

    public RestDCServiceNode(RestDCDefinition dcDefinition) {
        mDcDefinition = dcDefinition;
    }

    protected abstract void loadFromMetadata(Node node, Map metadataProperties);

    protected abstract StructureDefinition getStructure();

    protected abstract RestDataControl createDefaultDataControl();

    protected abstract RestDataControl createDataControlFromDef(String dcName, String dcType,
                                                                Object definition,
                                                                AbstractDefinition connInfoDef);

    /**
     * Sets the Common Properties among all Types
     *
     * @param parentAttrs Attributes holding the connection name and the shared connection flag
     *
     */
    protected void loadCommonProperties(NodeAttributeHelper parentAttrs) {
        // Read the attributes for this types "node" which will apply to all
        // data control instances

        mDcDefinition.setConnectionName(parentAttrs.getValue("ConnectionName"));

        // Sets whether the DataControl uses the system created Shared Connection
        mDcDefinition.setUseSharedLayerConn(Boolean.valueOf(parentAttrs.getValue("useSharedLayerConnection")));
    }


    /**
     * Loads the metadata for the Resource for the entitiesNode and returns a list of
     * EntityNames (Resources)
     *
     * @param node The Entity Node
     * @return A list of EntityNames(Resources)
     *
     */
    protected List<String> loadResourceListMetadata(Node node) {
        // Get the struct child
        Node resourcesChld = node.getChildNodes() != null ? node.getChildNodes().item(0) : null;

        // Only the first child of the node is examined. If item(0) is a whitespace text node, it
        // has no children and the result is empty.
        if (resourcesChld != null) {

            NodeList resourceChildList = resourcesChld.getChildNodes();
            if (resourceChildList != null) {
                List<String> resourcesList = new ArrayList<String>(7);
                for (int i = 0; i < resourceChildList.getLength(); i++) {
                    Node resourceChild = resourceChildList.item(i);
                    // The match ignores case but uses the full node name, so a prefixed element
                    // such as "x:Resource" is skipped.
                    if ("Resource".equalsIgnoreCase(resourceChild.getNodeName())) {
                        // The text is trimmed, so a blank Resource element adds an empty string to
                        // the list.
                        String entityName = (resourceChild.getTextContent()).trim();
                        resourcesList.add(entityName);
                    }
                }
                return resourcesList;

            }
        }

        // This empty list is immutable, while the list returned above is mutable. Callers must not
        // add to the result.
        return Collections.emptyList();
    }

    protected String getLogDump() {
        return "DCName: " + mDcDefinition.getName();
    }


}
