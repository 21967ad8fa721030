package oracle.jbo;

import java.util.ArrayList;

/**
 * Raised when the value of an attribute fails its validation or conversion.
 * The message parameters are the object type name, the object name, the
 * attribute name and the value.
 */
public class AttrValException extends ValidationException
{
  static final long serialVersionUID = 1958744519376234512L;

  private String mAttrName;
  /**
   * Stays -1 until setRowKey is called.
   */
  private int mRowKeyObjType = -1;
  private Key mRowKey;

  /**
   * Creates the exception from a message bundle class, a code and parameters.
   * @param resBundleClass the message bundle class.
   * @param errorCode the message code.
   * @param params the message parameters.
   */
  public AttrValException(Class resBundleClass, String errorCode, Object[] params)
  {
    super(resBundleClass, errorCode, params);
  }

  /**
   * Creates the exception for an attribute of an object.
   * @param objType the id of the owner's type (111: view object, 121: entity).
   * @param resBundleClass the message bundle class.
   * @param errorCode the message code.
   * @param objName the full name of the owner.
   * @param attrName the attribute name.
   * @param value the value that failed.
   * @param details detail exceptions; may be null.
   */
  public AttrValException(int objType, Class resBundleClass, String errorCode, String objName,
                          String attrName, Object value, ArrayList details)
  {
    // The order (type name, owner, attribute, value) matches the positional tokens {0} to {3} of
    // the message text. An id with no bundle name shows as its number, e.g. 121.
    super(resBundleClass, errorCode,
          new Object[] { getTypeNameFromId(objType), objName, attrName, value });
    mAttrName = attrName;
    // setDetails copies the list, so later changes to the caller's ArrayList do not reach this
    // exception.
    if (details != null)
    {
      setDetails(details.toArray());
    }
  }

  /**
   * Returns the name of the attribute.
   * @return the attribute name.
   */
  public String getAttrName()
  {
    return mAttrName;
  }

  /**
   * Sets the key of the row whose attribute failed.
   * @param objType the id of the row's type.
   * @param key the row key.
   */
  public void setRowKey(int objType, Key key)
  {
    mRowKeyObjType = objType;
    mRowKey = key;
  }

  /**
   * Returns the key of the row whose attribute failed.
   * @return the row key, or null.
   */
  public Key getRowKey()
  {
    return mRowKey;
  }
}
