package oracle.adf.model.bean;

import oracle.javatools.annotations.Concealed;
import oracle.jbo.AttributeDef;
import oracle.jbo.server.ViewAttributeDefImpl;

/**
 * A view attribute that stands in for another attribute definition in the search tree: it has
 * its own name (a criteria item's, or a prefixed one) and takes its type and the properties it
 * does not set itself (label, format, control hints) from the existing definition.
 */
@Concealed
public class DCVCSubstAttrDef extends ViewAttributeDefImpl {
    private AttributeDef mExistingDef;

    public DCVCSubstAttrDef() {
        super();
    }

    /**
     * Creates a stand-in for an attribute, named and typed as it is.
     */
    public DCVCSubstAttrDef(AttributeDef def) {
        super();
        // The name is set first and stays independent of the existing definition. Only the Java
        // type is copied from it.
        setName(def.getName());
        setExistingDef(def);
    }

    /**
     * Sets the attribute this one stands in for; its Java type becomes this one's.
     */
    public void setExistingDef(AttributeDef def) {
        mExistingDef = def;
        // A null definition, or one without a Java type, leaves the current type as it is. Setting
        // null never resets the type.
        if (def != null && def.getJavaType() != null) {
            setJavaType(def.getJavaType());
        }
    }

    /**
     * Returns the attribute this one stands in for, or null.
     */
    public AttributeDef getExistingDef() {
        return mExistingDef;
    }

    /**
     * Returns this attribute's own property, else the one of the attribute it stands in for.
     */
    public Object getProperty(String name) {
        // Only a null value falls through to the existing definition. Any non-null value set here,
        // even false or an empty string, hides that definition's value.
        Object val = super.getProperty(name);
        if (val == null && mExistingDef != null) {
            val = mExistingDef.getProperty(name);
        }
        return val;
    }
}
