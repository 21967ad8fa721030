package oracle.adf.model.bc4j.meta;

import oracle.binding.meta.AttributeDefinition;
import oracle.binding.meta.NamedDefinition;
import oracle.jbo.AttributeDef;

/**
 * An attribute of a business-component structure.
 */
public class AttributeDefinitionImpl extends AbstractNamedDefinition implements AttributeDefinition {
  /** The Java type name of the attribute's values. */
  String mJavaTypeString;
  private boolean mIsKey;
  private boolean mIsReadOnly;
  private AttributeDef mAttrDef;

  AttributeDefinitionImpl(DataControlDefinitionImpl dataControlDef, NamedDefinition parent, String name) {
    // Type, key and read-only stay unset (null, false, false) until initializeFromAttributeDef is
    // called.
    mDataControlDef = dataControlDef;
    mName = name;
    setDefinitionParent(parent);
  }

  /**
   * Takes type, key and updateability from a runtime attribute definition.
   */
  void initializeFromAttributeDef(AttributeDef attrDef) {
    mAttrDef = attrDef;
    Class javaType = attrDef.getJavaType();
    // A missing Java type leaves the type name null.
    mJavaTypeString = javaType != null ? javaType.getName() : null;
    mIsKey = attrDef.isPrimaryKey();
    // flag 0 is read-only; the others allow changes (always, or while the row is new)
    mIsReadOnly = attrDef.getUpdateableFlag() == 0;
  }

  public int getDefinitionType() {
    return TYPE_ATTRIBUTE;
  }

  public String getJavaTypeString() {
    return mJavaTypeString;
  }

  public boolean isKey() {
    return mIsKey;
  }

  public boolean isReadOnly() {
    return mIsReadOnly;
  }

  /**
   * Properties of the runtime attribute definition are looked up when this definition has
   * none of the name.
   */
  public Object getProperty(String propertyName) {
    // Own properties win; the runtime definition is asked only when this gives null, so a property
    // stored as null here falls through too.
    Object value = super.getProperty(propertyName);
    if (value == null && mAttrDef != null) {
      value = mAttrDef.getProperty(propertyName);
    }
    return value;
  }
}
