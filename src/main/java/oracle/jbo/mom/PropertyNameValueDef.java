package oracle.jbo.mom;

import java.io.Serializable;
import java.util.Vector;

import oracle.jbo.common.JBOClass;

/**
 * A named value with the name of its type.
 */
public class PropertyNameValueDef implements Serializable
{
  private static final long serialVersionUID = 1L;

  private String mName;
  private String mTypeName;
  private Object mValue;

  public PropertyNameValueDef()
  {
  }

  public PropertyNameValueDef(String name, String typeName, Object value)
  {
    mName = name;
    mTypeName = typeName;
    mValue = value;
  }

  public PropertyNameValueDef(PropertyNameValueDef other)
  {
    // Copies the three fields. The value object itself is shared, not cloned.
    this(other.mName, other.mTypeName, other.mValue);
  }

  public String getName()
  {
    return mName;
  }

  public void setName(String name)
  {
    mName = name;
  }

  public String getTypeName()
  {
    return mTypeName;
  }

  public void setTypeName(String typeName)
  {
    mTypeName = typeName;
  }

  public Object getValue()
  {
    return mValue;
  }

  public void setValue(Object value)
  {
    mValue = value;
  }

  /**
   * @return the class named by the type name.
   * @throws ClassNotFoundException when it cannot be loaded
   */
  public Class getType() throws ClassNotFoundException
  {
    return JBOClass.forName(mTypeName);
  }

  /**
   * @return the elements of the vector joined by the separator.
   */
  public static String convertToText(Vector values, String separator)
  {
    StringBuilder sb = new StringBuilder();
    // Example: [a, b, c] with ", " gives "a, b, c". An empty vector gives "", and null elements
    // print as "null".
    for (int i = 0; i < values.size(); i++)
    {
      if (i > 0)
        sb.append(separator);
      sb.append(values.get(i));
    }
    return sb.toString();
  }

  /**
   * @return the tag named values are written under (NamedData).
   */
  public String getXMLElementTag()
  {
    return Tags.NAMED_DATA;
  }

  /**
   * The definition tag is the persistence tag, so a subclass overriding getXMLElementTag changes
   * both.
   */
  public String getDefXMLElementTag()
  {
    return getXMLElementTag();
  }

  public String getDefXMLNameSpace()
  {
    return PropertyDefFactoryManager.BC4J_NAMESPACE;
  }

  public String toString()
  {
    // Shows name=value, with "null" for an unset part.
    return mName + "=" + mValue;
  }
}
