package oracle.adf.model.rest;

import oracle.adf.model.adapter.AdapterDataControlDef;
import oracle.jbo.mom.xml.DefElement;

import org.w3c.dom.Node;

public class RestDataControlDef extends AdapterDataControlDef {
    
    public static final String RESTDC_CHILD = "RestDCChild";
    public RestDataControlDef() {
        super();
    }

    /**
     * The first child node of the definition is kept under RESTDC_CHILD, which may be null when
     * there are no children.
     */
    public void retrieveFromNode(Node nodeDef) {
        super.retrieveFromNode(nodeDef);
        Node child = nodeDef.getChildNodes().item(0);
        put(RESTDC_CHILD, child);
    }

    protected void loadChildrenFromXML(DefElement xmlElement) {
        super.loadChildrenFromXML(xmlElement);
        Node child = xmlElement.getChildNodes().item(0);
        // No child means no RestDCChild entry and no transaction support flag.
        if (child == null) {
            return;
        }
        put(RESTDC_CHILD, child);
        put("SupportsTransactions", Boolean.TRUE.toString());
    }


}
