package oracle.jbo;

/**
 * A list of attribute values, by index and by name.
 */
public interface AttributeList
{
  /**
   * Returns the value of the attribute at an index.
   */
  public Object getAttribute(int index);

  /**
   * Returns the value of the attribute with a name.
   */
  public Object getAttribute(String name);

  /**
   * Sets the value of the attribute at an index.
   */
  public void setAttribute(int index, Object value);

  /**
   * Sets the value of the attribute with a name.
   */
  public void setAttribute(String name, Object value);

  /**
   * Returns the number of attributes.
   */
  public int getAttributeCount();

  /**
   * Returns the index of the attribute with a name, or -1.
   */
  public int getAttributeIndexOf(String name);

  /**
   * Returns the names of the attributes.
   */
  public String[] getAttributeNames();

  /**
   * Returns the values of the attributes.
   */
  public Object[] getAttributeValues();
}
