package oracle.adf.model.rest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import oracle.jbo.common.NamedObjectImpl;
import oracle.jbo.mom.PropertyDef;
import oracle.jbo.mom.xml.DefElement;

/**
 * The REST resource that serves the list of values of an attribute: the REST version and the
 * path of resources (with finders) that leads to it. It is kept as the attribute property
 * {@value #PROPERTY_NAME} and read from and written to the view metadata as
 * {@code <LOVResource Version="..."><Item Resource="..." Finder="..."/>...</LOVResource>}.
 */
public class LOVResource {
    /** Name of the attribute property holding the LOV resource. */
    public static final String PROPERTY_NAME = "LOVResource";
    private static final String ATTR_VERSION = "Version";
    private static final String ELEM_ITEM = "Item";
    private static final String ATTR_RESOURCE = "Resource";
    private static final String ATTR_FINDER = "Finder";

    private final String mVersion;
    private final List<LOVResourcePathItem> mPath;

    /**
     * @param version the REST version the path is valid in.
     * @param path the resources leading to the list, outermost first.
     */
    public LOVResource(String version, List<LOVResourcePathItem> path) {
        mVersion = version;
        // The path is copied and wrapped read-only, so later changes to the caller's list do not
        // show here. A null path throws NullPointerException.
        mPath = Collections.unmodifiableList(new ArrayList<LOVResourcePathItem>(path));
    }

    public String getVersion() {
        return mVersion;
    }

    public List<LOVResourcePathItem> getPath() {
        return mPath;
    }

    /**
     * Sets the LOV resource of an attribute definition.
     */
    public static void setLOVResource(NamedObjectImpl attrDef, LOVResource lovResource) {
        attrDef.setProperty(PROPERTY_NAME, lovResource);
    }

    /**
     * @return the LOV resource of an attribute definition, or null.
     */
    public static LOVResource getLOVResource(NamedObjectImpl attrDef) {
        Object o = attrDef.getProperty(PROPERTY_NAME);
        // Any other kind of value stored under the name gives null rather than a
        // ClassCastException.
        return o instanceof LOVResource ? (LOVResource)o : null;
    }

    /**
     * @return the metadata reader of the {@code LOVResource} property element.
     */
    public static PropertyDef getPropertyDef() {
        return new PropertyDef() {
            public void loadProperty(DefElement xmlElement, HashMap propertyMap) {
                List<LOVResourcePathItem> items = new ArrayList<LOVResourcePathItem>();
                for (Object o : xmlElement.getChildrenList()) {
                    // Children other than Item elements are ignored, so unknown elements do not
                    // break loading.
                    if (!(o instanceof DefElement) || !ELEM_ITEM.equals(((DefElement)o).getElementName())) {
                        continue;
                    }
                    DefElement item = (DefElement)o;
                    String finder = item.readString(ATTR_FINDER);
                    items.add(new LOVResourcePathItem(item.readString(ATTR_RESOURCE),
                                                      finder != null && finder.length() > 0 ? finder : null));
                }
                // This replaces any LOV resource already in the map. Items keep document order,
                // outermost first.
                propertyMap.put(PROPERTY_NAME, new LOVResource(xmlElement.readString(ATTR_VERSION), items));
            }
        };
    }
}
