package oracle.adf.model.rest.xml;

import java.util.ArrayList;
import java.util.List;

/**
 * What a sample XML tells of an element: its attributes and child elements in order of first
 * appearance, how often it occurs under one parent, and the type of its text, if any.
 */
public class SchemaComplexTypeInfo extends SchemaSimpleTypeInfo {
    /**
     * Attributes and child elements share this list in order of first appearance, told apart by
     * isSimpleType.
     */
    private final List<SchemaTypeInfo> mChildren = new ArrayList<SchemaTypeInfo>();
    /**
     * Both bounds start at 1. recordOccurrences only ever raises the maximum, and only ever lowers
     * the minimum, to 0.
     */
    private int mMaxOccurs = 1;
    private int mMinOccurs = 1;

    public SchemaComplexTypeInfo(String name, String xpath, String uri) {
        super(name, xpath, uri);
    }

    @Override
    public boolean isSimpleType() {
        return false;
    }

    /**
     * @return the attributes and child elements.
     */
    public List<SchemaTypeInfo> getChildren() {
        return mChildren;
    }

    /**
     * @return the child (attribute if {@code attribute}, else element) of the name, or null.
     */
    SchemaTypeInfo findChild(String name, boolean attribute) {
        for (SchemaTypeInfo c : mChildren) {
            // Elements are complex and attributes simple, so an attribute and a child element of
            // the same name stay separate entries.
            if (c.getName().equals(name) && c.isSimpleType() == attribute) {
                return c;
            }
        }
        return null;
    }

    void addChild(SchemaTypeInfo child) {
        mChildren.add(child);
    }

    /**
     * @return the most instances seen under one parent instance.
     */
    public int getMaxOccurs() {
        return mMaxOccurs;
    }

    /**
     * @return 0 when some parent instance had none, else 1.
     */
    public int getMinOccurs() {
        return mMinOccurs;
    }

    /**
     * Records how many instances one parent instance had.
     */
    void recordOccurrences(int count) {
        // For example, counts of 2, 0 and 3 under three parent instances give maxOccurs 3 and
        // minOccurs 0.
        mMaxOccurs = Math.max(mMaxOccurs, count);
        if (count == 0) {
            mMinOccurs = 0;
        }
    }
}
