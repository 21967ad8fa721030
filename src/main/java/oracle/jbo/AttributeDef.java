package oracle.jbo;

/**
 * The definition of an attribute: name, index, kind, Java and SQL type, flags and properties.
 */
public interface AttributeDef
{
  /**
   * Returns the name.
   */
  public String getName();

  /**
   * Returns the index of the attribute in its structure.
   */
  public int getIndex();

  /**
   * Returns the kind of attribute (persistent, transient, accessor...).
   */
  public byte getAttributeKind();

  /**
   * Returns the Java type of the values.
   */
  public Class getJavaType();

  /**
   * Returns the SQL type (java.sql.Types).
   */
  public int getSQLType();

  /**
   * Returns the SQL type of the elements of a collection attribute.
   */
  public int getElemSQLType();

  /**
   * Returns the column name.
   */
  public String getColumnName();

  /**
   * Returns the column name used in queries.
   */
  public String getColumnNameForQuery();

  /**
   * Returns the precision.
   */
  public int getPrecision();

  /**
   * Returns the scale.
   */
  public int getScale();

  /**
   * Returns when the attribute can be updated (READONLY, UPDATEABLE, UPDATEABLE_WHILE_NEW).
   */
  public byte getUpdateableFlag();

  /**
   * Tells whether the attribute is part of the primary key.
   */
  public boolean isPrimaryKey();

  /**
   * Tells whether a value is required.
   */
  public boolean isMandatory();

  /**
   * Tells whether the attribute can be queried.
   */
  public boolean isQueriable();

  /**
   * Tells whether the attribute is selected in the query.
   */
  public boolean isSelected();

  /**
   * Tells whether the attribute is a discriminator column.
   */
  public boolean isDiscrColumn();

  /**
   * Returns a property.
   */
  public Object getProperty(String name);

  /**
   * Returns the UI hints of the attribute.
   */
  public AttributeHints getUIHelper();

  /**
   * Returns the view object an accessor attribute leads to from a view object.
   */
  public ViewObject getAccessorVO(ViewObject sourceVO);
}
