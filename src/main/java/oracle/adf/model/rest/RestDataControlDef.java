/*
 * Loads a REST data control definition through the adapter base class and also keeps the first
 * child element of the definition node under RESTDC_CHILD. Loading from a DefElement stores that
 * child only when one exists and then marks transactions as supported.
 */
package oracle.adf.model.rest;

import oracle.adf.model.adapter.AdapterDataControlDef;
import oracle.jbo.mom.xml.DefElement;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class RestDataControlDef extends AdapterDataControlDef {
    
    public static final String RESTDC_CHILD = "RestDCChild";
    public RestDataControlDef() {
        super();
    }

    /**
     * The first child element of the definition is kept under RESTDC_CHILD, which may be null when
     * there are none.
     */
    public void retrieveFromNode(Node nodeDef) {
        super.retrieveFromNode(nodeDef);
        Node child = firstElement(nodeDef.getChildNodes());
        put(RESTDC_CHILD, child);
    }

    /**
     * Skips text and other non-element nodes; a null or element-free list gives null.
     */
    private static Node firstElement(NodeList children) {
        for (int i = 0; children != null && i < children.getLength(); i++) {
            if (children.item(i).getNodeType() == Node.ELEMENT_NODE) {
                return children.item(i);
            }
        }
        return null;
    }

    /**
     * With no element child, nothing is stored and SupportsTransactions stays unset.
     */
    protected void loadChildrenFromXML(DefElement xmlElement) {
        super.loadChildrenFromXML(xmlElement);
        Node child = firstElement(xmlElement.getChildNodes());
        if (child == null) {
            return;
        }
        put(RESTDC_CHILD, child);
        put("SupportsTransactions", Boolean.TRUE.toString());
    }


}
