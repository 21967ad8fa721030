package oracle.jbo;

/**
 * Raised when an operation is invoked on an object that does not allow it.
 */
public class InvalidObjAccessException extends JboException
{
  static final long serialVersionUID = -4713853040549567151L;

  /**
   * Creates the exception from a message bundle class, a code and parameters.
   * @param resBundleClass the message bundle class.
   * @param errorCode the message code.
   * @param params the message parameters; may be null.
   */
  public InvalidObjAccessException(Class resBundleClass, String errorCode, Object[] params)
  {
    super(resBundleClass, errorCode, params);
  }

  /**
   * Creates the exception for an object type and name (message 25036).
   * @param objType the id of the object type.
   * @param objName the name.
   */
  public InvalidObjAccessException(int objType, String objName)
  {
    // As with the other definition errors, a null name reads "null" and the id falls back to its
    // number.
    super(CSMessageBundle.class, "25036",
          new Object[] { getTypeNameFromId(objType), adjustDefNameForNull(objName) });
  }
}
