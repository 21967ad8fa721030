package oracle.jbo;

/**
 * Raised when an attribute that is not updateable is set. The message
 * parameters are the object type name, the object name and the attribute name.
 */
public class ReadOnlyAttrException extends JboException
{
  static final long serialVersionUID = 2391066412867853208L;

  /**
   * Creates the exception for an attribute of an object.
   * @param objType the id of the owner's type (111: view object, ...).
   * @param resBundleClass the message bundle class.
   * @param errorCode the message code.
   * @param objName the name of the owner.
   * @param attrName the attribute name.
   */
  public ReadOnlyAttrException(int objType, Class resBundleClass, String errorCode,
                               String objName, String attrName)
  {
    // The type id becomes a type name, and the parameters go in the order the class comment gives,
    // so the message for errorCode must expect that order.
    super(resBundleClass, errorCode, new Object[] { getTypeNameFromId(objType), objName, attrName });
  }
}
