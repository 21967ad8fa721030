/*
 * Configures, serializes and creates the service node of a REST data control definition, with one
 * behaviour per constant (Describe and OData). configureServiceType records the requested
 * resources on the node that the definition holds for the constant. getMetadataInternal reads that
 * same node back to build the XML element for the constant. createServiceNode supplies the
 * concrete node class. getServiceType maps a type string from metadata back to a constant by its
 * lowercase name.
 */
package oracle.adf.model.rest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import oracle.adf.model.rest.describe.DescribeChildOperation;
import oracle.adf.model.rest.describe.DescribeServiceNode;
import oracle.adf.model.rest.odata.ODataChildOperation;
import oracle.adf.model.rest.odata.ODataServiceNode;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/*Abstracts the ServiceType implementation to a describe/OData Rest Service
 *Adding a new service type will involve a new ServiceType Entry and an override
 *for the below abstract methods
*/

public enum RestDCServiceType {
    /**
     * Each resource gets its own DescribeChildOperation, keyed by the resource name, so a repeated
     * name keeps only the last operation. A null or empty array adds nothing, but the node is
     * still fetched or created.
     */
    Describe() {
        @Override
        protected void configureServiceType(RestDCDefinition dcDef, String... resources) {
            // This cast holds only if the definition's node for this constant is a
            // DescribeServiceNode, the class that createServiceNode below returns.
            DescribeServiceNode node = (DescribeServiceNode) dcDef.getOrCreateServiceNode(this);
            if (resources != null && resources.length > 0) {
                for (String resource : resources) {
                    DescribeChildOperation descOperation = new DescribeChildOperation(resource);
                    node.addDescribeOperation(resource, descOperation);
                }
            }
        }

        @Override
        protected Node getMetadataInternal(RestDCDefinition dcDef) {
            //get the DescribeServiceNode Object
            DescribeServiceNode node = (DescribeServiceNode) dcDef.getOrCreateServiceNode(this);
            // A new document is built on each call, and the element is returned without being
            // appended to it.
            XMLDocument xDoc = new XMLDocument();
            Element parentMetadata =
                xDoc.createElementNS(DATACONTROL_NS, RestDCServiceType.Describe.name());
            parentMetadata.setAttribute("ConnectionName",
                                        dcDef.getConnectionName());
            // BaseUrl and PropertiesMapper are written only when set, so a reader must treat a
            // missing attribute as unset.
            if (dcDef.getConnectionBaseUrl() != null) {
                parentMetadata.setAttribute("BaseUrl",
                                            dcDef.getConnectionBaseUrl());
            }
            if (node.getDescPropMapper() != null) {
                parentMetadata.setAttribute(RestDCServiceType.PROPERTIES_MAPPER,
                                            node.getDescPropMapper());
            }
            if (dcDef.isUseSharedLayerConn()) {
                parentMetadata.setAttribute(RestDCServiceType.USE_SHARED_LAYER_CONNECTION,
                                            Boolean.TRUE.toString());
            }
            // The map itself is null-checked, but emptiness is judged by getAllDescribeOperations;
            // the Resources child is left out when nothing is there.
            if (node.getDescribeOperations() != null &&
                !node.getAllDescribeOperations().isEmpty()) {
                List<String> resourcesList = new ArrayList<String>(5);
                // Names come from each operation's getResourceName, not from the map key, in the
                // map's iteration order.
                for (String defName : node.getDescribeOperations().keySet()) {
                    DescribeChildOperation descDef =
                        (DescribeChildOperation) node.getDescribeOperations().get(defName);
                    String resourceName = descDef.getResourceName();
                    resourcesList.add(resourceName);
                }

                Element resourcesNode = getResourceMetadata(xDoc, resourcesList, RESTDESCRIBE_NS);
                parentMetadata.appendChild(resourcesNode);

            }
            return parentMetadata;
        }

        @Override
        protected RestDCServiceNode createServiceNode(RestDCDefinition dcDef) {
            return new DescribeServiceNode(dcDef);
        }


    },
    OData() {
        @Override
        protected void configureServiceType(RestDCDefinition dcDef, String... resources) {
            //get ODataServiceNode root from dcDef
            ODataServiceNode node = (ODataServiceNode) dcDef.getOrCreateServiceNode(this);

            //create a new OData Definition
            ODataChildOperation odataDef = new ODataChildOperation(dcDef.getConnectionName());

            // set the resources
            if (resources != null && resources.length > 0) {
                // The same list is given both to the new operation's entity list and to the node's
                // operation list.
                odataDef.setEntityList(Arrays.asList(resources));
                node.setAllOdataOperations(Arrays.asList(resources));
            }

            //set the ODataOperation
            node.setODataResource(odataDef);
        }

        @Override
        protected Node getMetadataInternal(RestDCDefinition dcDef) {
            //get the ODATA Node
            ODataServiceNode node = (ODataServiceNode) dcDef.getOrCreateServiceNode(this);

            //write the necessary metadata
            XMLDocument xDoc = new XMLDocument();
            Element parentMetadata =
                xDoc.createElementNS(DATACONTROL_NS, RestDCServiceType.OData.name());
            parentMetadata.setAttribute("ConnectionName",
                                        dcDef.getConnectionName());
            if (dcDef.isUseSharedLayerConn()) {
                parentMetadata.setAttribute(RestDCServiceType.USE_SHARED_LAYER_CONNECTION,
                                            Boolean.TRUE.toString());
            }
            // When no OData operation exists yet, one is added for the connection name before its
            // entity list is read.
            if (node.getODataOperation() == null) {
                node.addODataOperation(dcDef.getConnectionName());
            }
            List<String> entitiesList = node.getODataOperation().getEntityList();
            // A null entity list leaves out the Resources child, while an empty list still writes
            // an empty Resources element.
            if (entitiesList != null) {
                Element resourcesNode = getResourceMetadata(xDoc, entitiesList, RESTODATA_NS);
                parentMetadata.appendChild(resourcesNode);
            }
            return parentMetadata;
        }

        @Override
        protected RestDCServiceNode createServiceNode(RestDCDefinition dcDef) {
            return new ODataServiceNode(dcDef);
        }

    };
    private static final String RESTDESCRIBE_NS = "http://xmlns.oracle.com/adfm/rest/describe";
    private static final String RESTODATA_NS = "http://xmlns.oracle.com/adfm/rest/odata";
    private static final String DATACONTROL_NS = "http://xmlns.oracle.com/adfm/datacontrol";
    private static final String PROPERTIES_MAPPER = "PropertiesMapper";
    private static final String USE_SHARED_LAYER_CONNECTION = "useSharedLayerConnection";

    protected abstract void configureServiceType(RestDCDefinition dcDef, String... resources);

    protected abstract Node getMetadataInternal(RestDCDefinition dcDef);

    protected abstract RestDCServiceNode createServiceNode(RestDCDefinition dcDef);

    /**
     * Gives "describe" or "odata", the form that getServiceType matches against.
     */
    @Override
    public String toString() {
        return name().toLowerCase();
    }

    /**
     * The match ignores case, so "ODATA" or "OData" both return OData.
     */
    public static RestDCServiceType getServiceType(String type) {
        if (type == null) {
            // Null, like an unmatched name below, raises IllegalArgumentException with no message.
            throw new IllegalArgumentException();
        }
        for (RestDCServiceType mType : RestDCServiceType.values()) {
            if (type.equalsIgnoreCase(mType.toString())) {
                return mType;
            }
        }
        throw new IllegalArgumentException();
    }

    protected Element getResourceMetadata(XMLDocument xDoc, List<String> resourceNames,
                                          String nameSpace) {
        Element resourcesNode = xDoc.createElementNS(nameSpace, "Resources");
        // Declaring the default namespace explicitly makes the serialized Resources element carry
        // its own xmlns, and every Resource child below shares that namespace.
        resourcesNode.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns", nameSpace);
        for (String resourceName : resourceNames) {
            Element resourceNode = xDoc.createElementNS(nameSpace, "Resource");
            resourceNode.setTextContent(resourceName);
            resourcesNode.appendChild(resourceNode);
        }
        return resourcesNode;
    }


}
