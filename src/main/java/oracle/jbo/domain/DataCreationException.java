package oracle.jbo.domain;

import oracle.jbo.CSMessageBundle;
import oracle.jbo.JboException;

/**
 * Thrown when a value cannot be converted into a domain or Java type (message 25009: "Cannot
 * create an object of type: {0} with value: {1}").
 */
public class DataCreationException extends JboException
{
  private static final long serialVersionUID = 1L;

  private final String mTypeName;
  private final Object mValue;
  private final String mFormat;

  /**
   * Not final: these stay zero or null until setAttrInfo fills them after the exception is built.
   */
  private int mObjType;
  private String mObjName;
  private String mAttrName;

  /**
   * Reports that value could not become an object of the named type.
   * @param typeName the class name of the wanted type.
   * @param value the value that failed.
   * @param cause the failure, or null.
   */
  public DataCreationException(String typeName, Object value, Exception cause)
  {
    // Passes no format; the message parameter for the format is then null.
    this(typeName, value, null, cause);
  }

  /**
   * Reports that value could not be parsed into the named type with the expected format.
   * @param typeName the class name of the wanted type.
   * @param value the value that failed.
   * @param format the format the value should have had, or null.
   * @param cause the failure, or null.
   */
  public DataCreationException(String typeName, Object value, String format, Exception cause)
  {
    // The parameters fill {0} with the type name and {1} with the value; the format is passed as a
    // third parameter.
    super(CSMessageBundle.class, "25009", new Object[] { typeName, value, format });
    mTypeName = typeName;
    mValue = value;
    mFormat = format;
    // A null cause adds no detail, so the message stands alone.
    if (cause != null)
    {
      addToDetails(cause);
    }
  }

  /**
   * Reports a failed conversion with a message of a bundle.
   * @param resBundleClass the message bundle.
   * @param errorCode the message code.
   * @param params the message parameters.
   * @param cause the failure, or null.
   */
  public DataCreationException(Class resBundleClass, String errorCode, Object[] params, Exception cause)
  {
    super(resBundleClass, errorCode, params);
    // A bundle message carries its own parameters, so type name, value and format are left null.
    mTypeName = null;
    mValue = null;
    mFormat = null;
    if (cause != null)
    {
      addToDetails(cause);
    }
  }

  /**
   * Records which attribute was being set when the conversion failed.
   * @param objType the kind of object that owns the attribute.
   * @param objName the name of that object.
   * @param attrName the attribute's name.
   * @param value the value being set.
   */
  public void setAttrInfo(int objType, String objName, String attrName, Object value)
  {
    // TypeFactory.convertAttributeValueToType calls this on a caught exception and then rethrows
    // that same object, so the attribute context is added without building a new exception.
    mObjType = objType;
    mObjName = objName;
    mAttrName = attrName;
  }
}
