package oracle.adf.model.generic;

import java.util.ArrayList;
import java.util.Map;

import oracle.binding.meta.AttributeDefinition;
import oracle.binding.meta.Definition;
import oracle.jbo.AttributeDef;
import oracle.jbo.AttributeHints;
import oracle.jbo.ViewObject;
import oracle.jbo.common.JBOClass;
import oracle.jbo.common.NamedObjectImpl;

/**
 * An attribute of a generic (bean) structure definition: its name, Java type, key and
 * updateability, the properties (hints) it carries and the validators declared on it. View
 * objects of bean data controls copy these into their view attributes.
 */
public class AttributeDefImpl extends NamedObjectImpl implements AttributeDef, AttributeDefinition {
  /** Updateable flags, as the structure builders write them in "UPDATEABLE_FLAG". */
  static final byte UPD_READONLY = 0;
  /**
   * Only these two values are used when no "UPDATEABLE_FLAG" property is set.
   */
  static final byte UPD_UPDATEABLE = 2;

  /**
   * Stays -1 until StructureDefImpl.addAttribute sets the position in its list.
   */
  private int mIndex = -1;
  private String mJavaTypeName;
  private Class mJavaType;
  private boolean mKey;
  private boolean mReadOnly;
  private ArrayList mValidators;

  /**
   * Creates an attribute.
   * @param parent the structure holding it.
   * @param name the attribute's name.
   * @param javaType the name of its Java type; String when null.
   * @param isKey whether it is part of the structure's key.
   * @param isReadOnly whether it cannot be updated.
   */
  public AttributeDefImpl(StructureDefImpl parent, String name, String javaType, boolean isKey,
                          boolean isReadOnly) {
    super(name, parent);
    // A null type name becomes "java.lang.String", so getJavaTypeString never returns null.
    mJavaTypeName = (javaType == null) ? String.class.getName() : javaType;
    mKey = isKey;
    mReadOnly = isReadOnly;
  }

  void setIndex(int index) {
    mIndex = index;
  }

  public int getIndex() {
    return mIndex;
  }

  public byte getAttributeKind() {
    return 0;
  }

  /**
   * Returns the Java class of the attribute's values; Object when the class cannot be loaded.
   */
  public Class getJavaType() {
    // The class is loaded once and cached. A failed load caches Object, so the class is not looked
    // up again.
    if (mJavaType == null) {
      try {
        mJavaType = JBOClass.findDataClass(mJavaTypeName);
      } catch (Exception e) {
        mJavaType = Object.class;
      }
    }
    return mJavaType;
  }

  /**
   * Returns the column type of the attribute: for a bean attribute, its Java class.
   */
  public Class getColumnType() {
    return getJavaType();
  }

  public String getJavaTypeString() {
    return mJavaTypeName;
  }

  public int getSQLType() {
    return java.sql.Types.OTHER;
  }

  public int getElemSQLType() {
    return java.sql.Types.OTHER;
  }

  /**
   * A bean attribute's column is the bean property of its name.
   */
  public String getColumnName() {
    return getName();
  }

  public String getColumnNameForQuery() {
    return getName();
  }

  public int getPrecision() {
    Object p = getProperty("PRECISION");
    // Only Number values count; a String such as "10" gives 0, as does a missing property.
    return (p instanceof Number) ? ((Number)p).intValue() : 0;
  }

  public int getScale() {
    Object s = getProperty("SCALE");
    return (s instanceof Number) ? ((Number)s).intValue() : 0;
  }

  /**
   * Returns the "UPDATEABLE_FLAG" property when the structure gave one, else read only or
   * updateable as the attribute was declared.
   */
  public byte getUpdateableFlag() {
    Object flag = getProperty("UPDATEABLE_FLAG");
    if (flag instanceof Number) {
      // The property wins over the declared read-only flag. Values are cut to a byte, e.g. 258
      // gives 2.
      return ((Number)flag).byteValue();
    }
    return mReadOnly ? UPD_READONLY : UPD_UPDATEABLE;
  }

  public boolean isPrimaryKey() {
    return mKey;
  }

  public boolean isKey() {
    return mKey;
  }

  public boolean isReadOnly() {
    return mReadOnly;
  }

  public boolean isMandatory() {
    Object m = getProperty("MANDATORY");
    // Boolean.TRUE and the exact string "true" count; "TRUE" or a missing property gives false.
    return Boolean.TRUE.equals(m) || "true".equals(m);
  }

  public boolean isQueriable() {
    return true;
  }

  public boolean isSelected() {
    return true;
  }

  public boolean isDiscrColumn() {
    return false;
  }

  public AttributeHints getUIHelper() {
    return null;
  }

  public ViewObject getAccessorVO(ViewObject sourceVO) {
    return null;
  }

  /**
   * Returns the validators declared on the attribute, or null when there are none.
   */
  public ArrayList getValidators() {
    // This is the live list, not a copy, so adding to it changes what later callers see.
    return mValidators;
  }

  /**
   * Adds a validator the view attributes made from this attribute will carry.
   */
  public void addValidator(Object validator) {
    if (mValidators == null) {
      mValidators = new ArrayList();
    }
    mValidators.add(validator);
  }

  public int getDefinitionType() {
    return Definition.TYPE_ATTRIBUTE;
  }

  public Definition getDefinitionParent() {
    // Null when the parent is missing or is not a binding Definition.
    return (getParent() instanceof Definition) ? (Definition)getParent() : null;
  }

  public Map getProperties() {
    return getPropertyMap();
  }
}
