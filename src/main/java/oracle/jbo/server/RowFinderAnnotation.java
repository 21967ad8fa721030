/*
 * Holds annotations for a row finder read from a RowFinderAnnotations element, plus one nested
 * annotation per RowFinderAttribute child, keyed by name for getAttribute. Each attribute
 * annotation is given the component annotations that own this finder annotation as its parent.
 */
package oracle.jbo.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import oracle.jbo.mom.xml.DefElement;

public class RowFinderAnnotation extends NamedObjectAnnotations {
    /**
     * Filled only by loadFromXMLFile; a repeated attribute name keeps the last one read, and an
     * unknown name gives null.
     */
    private Map<String, RowFinderAttributeAnnot> mAttributes = new HashMap<String, RowFinderAttributeAnnot>(3);

    RowFinderAnnotation(ComponentAnnotations parent) {
        super(parent);
    }

    public RowFinderAttributeAnnot getAttribute(String name) {
        return mAttributes.get(name);
    }

  @Override
  public String getDefXMLElementTag() {
    return "RowFinderAnnotations";
    }

  @Override
  protected void loadFromXMLFile(DefElement xmlElement) {
        // The inherited content is loaded first, then the attribute children are loaded in
        // document order.
        super.loadFromXMLFile(xmlElement);
        ArrayList attrList = xmlElement.getChildrenList("RowFinderAttribute");
        int size = attrList.size();
        for (int i = 0; i < size; i++) {
            RowFinderAttributeAnnot attrAn = new RowFinderAttributeAnnot(getParentAnnotation());
            attrAn.loadFromXMLFile((DefElement) attrList.get(i));
            mAttributes.put(attrAn.getName(), attrAn);
        }
    }

    public static class RowFinderAttributeAnnot extends NamedObjectAnnotations {
        RowFinderAttributeAnnot(ComponentAnnotations parent) {
            super(parent);
        }

    @Override
    public String getDefXMLElementTag() {
        return "RowFinderAttribute";
    }
}
}
