package oracle.jbo.common;

import java.io.Serializable;

import oracle.jbo.AttributeDef;

/**
 * The description of an attribute definition as it travels to a client that
 * builds its own structure definition from it: the name, index, kind, Java and
 * SQL types, column, precision and scale, and the flags of the definition.
 */
public class AttributeDefValue implements Serializable
{
  /**
   * Both tiers must agree on this value; if it differs, deserializing an instance sent by the
   * other tier fails with InvalidClassException.
   */
  static final long serialVersionUID = -2391183926431520118L;

  private String mName;
  private int mIndex;
  private byte mAttributeKind;
  private String mJavaTypeName;
  private int mSQLType;
  private int mElemSQLType;
  private String mColumnName;
  private int mPrecision;
  private int mScale;
  private byte mUpdateableFlag;
  private boolean mPrimaryKey;
  private boolean mMandatory;
  private boolean mQueriable;
  private boolean mSelected;

  /**
   * Takes the description of an attribute definition.
   */
  public AttributeDefValue(AttributeDef attrDef)
  {
    // This is a snapshot: later changes to attrDef do not reach this value.
    mName = attrDef.getName();
    mIndex = attrDef.getIndex();
    mAttributeKind = attrDef.getAttributeKind();
    Class javaType = attrDef.getJavaType();
    // The Java type travels by name only; a definition with no Java type gives null.
    mJavaTypeName = (javaType == null) ? null : javaType.getName();
    mSQLType = attrDef.getSQLType();
    mElemSQLType = attrDef.getElemSQLType();
    mColumnName = attrDef.getColumnName();
    mPrecision = attrDef.getPrecision();
    mScale = attrDef.getScale();
    // The flag is copied as a byte, e.g. 1 for updateable while new, the value AttributeDefHelper
    // gives for "while_insert".
    mUpdateableFlag = attrDef.getUpdateableFlag();
    mPrimaryKey = attrDef.isPrimaryKey();
    mMandatory = attrDef.isMandatory();
    mQueriable = attrDef.isQueriable();
    mSelected = attrDef.isSelected();
  }

  public String getName()
  {
    return mName;
  }

  public int getIndex()
  {
    return mIndex;
  }

  public byte getAttributeKind()
  {
    return mAttributeKind;
  }

  /**
   * Returns the name of the Java type of the attribute.
   */
  public String getJavaTypeName()
  {
    return mJavaTypeName;
  }

  public int getSQLType()
  {
    return mSQLType;
  }

  public int getElemSQLType()
  {
    return mElemSQLType;
  }

  public String getColumnName()
  {
    return mColumnName;
  }

  public int getPrecision()
  {
    return mPrecision;
  }

  public int getScale()
  {
    return mScale;
  }

  public byte getUpdateableFlag()
  {
    return mUpdateableFlag;
  }

  public boolean isPrimaryKey()
  {
    return mPrimaryKey;
  }

  public boolean isMandatory()
  {
    return mMandatory;
  }

  public boolean isQueriable()
  {
    return mQueriable;
  }

  public boolean isSelected()
  {
    return mSelected;
  }
}
