package oracle.jbo.client.remote;

import oracle.jbo.AttributeDef;
import oracle.jbo.AttributeHints;
import oracle.jbo.ViewObject;
import oracle.jbo.common.AttributeDefValue;
import oracle.jbo.common.JBOClass;

/**
 * The client tier's copy of an attribute definition of the middle tier, made from the description
 * ({@link AttributeDefValue}) the middle tier sent. No properties or UI hints travel with it.
 */
public class AttributeDefImpl implements AttributeDef
{
  private final AttributeDefValue mValue;
  private Class mJavaType;

  /**
   * Makes the definition from its description.
   */
  AttributeDefImpl(AttributeDefValue value)
  {
    mValue = value;
  }

  public String getName()
  {
    return mValue.getName();
  }

  public int getIndex()
  {
    return mValue.getIndex();
  }

  public byte getAttributeKind()
  {
    return mValue.getAttributeKind();
  }

  /**
   * Returns the Java type the description names, loaded on first use (none when the description
   * names none).
   */
  public Class getJavaType()
  {
    if (mJavaType == null && mValue.getJavaTypeName() != null)
    {
      mJavaType = JBOClass.findDataClass(mValue.getJavaTypeName());
    }
    return mJavaType;
  }

  public int getSQLType()
  {
    return mValue.getSQLType();
  }

  public int getElemSQLType()
  {
    return mValue.getElemSQLType();
  }

  public String getColumnName()
  {
    return mValue.getColumnName();
  }

  public String getColumnNameForQuery()
  {
    return mValue.getColumnName();
  }

  public int getPrecision()
  {
    return mValue.getPrecision();
  }

  public int getScale()
  {
    return mValue.getScale();
  }

  public byte getUpdateableFlag()
  {
    return mValue.getUpdateableFlag();
  }

  public boolean isPrimaryKey()
  {
    return mValue.isPrimaryKey();
  }

  public boolean isMandatory()
  {
    return mValue.isMandatory();
  }

  public boolean isQueriable()
  {
    return mValue.isQueriable();
  }

  public boolean isSelected()
  {
    return mValue.isSelected();
  }

  public boolean isDiscrColumn()
  {
    return false;
  }

  /**
   * The description carries no properties: always null.
   */
  public Object getProperty(String name)
  {
    return null;
  }

  /**
   * The description carries no UI hints: always null.
   */
  public AttributeHints getUIHelper()
  {
    return null;
  }

  /**
   * A client copy has no accessor view object: always null.
   */
  public ViewObject getAccessorVO(ViewObject sourceVO)
  {
    return null;
  }

  public String toString()
  {
    return getName();
  }
}
