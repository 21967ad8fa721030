package oracle.jbo;

/**
 * Raised when an object cannot be found.
 */
public class NoObjException extends JboException
{
  static final long serialVersionUID = -5536389616993883047L;

  /**
   * Creates the exception from a message bundle class, a code and parameters.
   * @param resBundleClass the message bundle class.
   * @param errorCode the message code.
   * @param params the message parameters; may be null.
   */
  public NoObjException(Class resBundleClass, String errorCode, Object[] params)
  {
    super(resBundleClass, errorCode, params);
  }

  /**
   * Creates the exception for an object type and name (message 25003).
   * @param objType the id of the object type (112: row set, ...).
   * @param objName the name of the object.
   */
  public NoObjException(int objType, String objName)
  {
    // Message 25003 gets the type name from the id and the name through adjustDefNameForNull, so
    // callers pass the raw id.
    super(CSMessageBundle.class, "25003",
          new Object[] { getTypeNameFromId(objType), adjustDefNameForNull(objName) });
  }
}
