package oracle.jbo;

import java.io.Serializable;

import java.util.ArrayList;

/**
 * A list of attribute values by name, in the order they were set.
 */
public class NameValuePairs implements AttributeList, Serializable
{
  static final long serialVersionUID = -6009432407387405813L;

  /**
   * Names and values stay in step: the same index in both lists is one attribute, and every change
   * either adds to both or sets one value.
   */
  private final ArrayList<String> mNames;
  private final ArrayList<Object> mValues;

  /**
   * Creates an empty list.
   */
  public NameValuePairs()
  {
    this(10);
  }

  /**
   * Creates an empty list with room for a number of attributes.
   * @param size the expected number of attributes.
   */
  public NameValuePairs(int size)
  {
    mNames = new ArrayList<String>(size);
    mValues = new ArrayList<Object>(size);
  }

  /**
   * Creates a list from names and values of the same length.
   * @param names the attribute names.
   * @param values the attribute values.
   */
  public NameValuePairs(String[] names, Object[] values)
  {
    this(names == null ? 0 : names.length);
    if (names != null)
    {
      // A non-null names array needs a values array of the same length. With null names the list
      // is empty and values is not checked.
      if (values == null || values.length != names.length)
      {
        throw new InvalidParamException("NameValuePairs", "values", values);
      }
      for (int i = 0; i < names.length; i++)
      {
        // A repeated name keeps its first position and takes the last value, so the list can be
        // shorter than the arrays.
        setAttribute(names[i], values[i]);
      }
    }
  }

  public Object getAttribute(int index)
  {
    return mValues.get(index);
  }

  public Object getAttribute(String name)
  {
    int i = mNames.indexOf(name);
    // An unknown name reads as null, the same as an attribute set to null.
    return (i < 0) ? null : mValues.get(i);
  }

  public void setAttribute(int index, Object value)
  {
    // The index must already exist; this never adds an attribute.
    mValues.set(index, value);
  }

  /**
   * Sets the value of an attribute, adding the attribute at the end when the
   * list does not have it.
   */
  public void setAttribute(String name, Object value)
  {
    // Lookup is a linear search by equals, so its cost grows with the number of attributes.
    int i = mNames.indexOf(name);
    if (i < 0)
    {
      mNames.add(name);
      mValues.add(value);
    }
    else
    {
      mValues.set(i, value);
    }
  }

  public int getAttributeCount()
  {
    return mNames.size();
  }

  public int getAttributeIndexOf(String name)
  {
    return mNames.indexOf(name);
  }

  public String[] getAttributeNames()
  {
    return mNames.toArray(new String[mNames.size()]);
  }

  public Object[] getAttributeValues()
  {
    return mValues.toArray();
  }
}
