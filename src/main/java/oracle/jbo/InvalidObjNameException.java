package oracle.jbo;

/**
 * Raised when an object name is not valid.
 */
public class InvalidObjNameException extends JboException
{
  static final long serialVersionUID = 6337311919315744049L;

  /**
   * Creates the exception from a message bundle class, a code and parameters.
   * @param resBundleClass the message bundle class.
   * @param errorCode the message code.
   * @param params the message parameters; may be null.
   */
  public InvalidObjNameException(Class resBundleClass, String errorCode, Object[] params)
  {
    super(resBundleClass, errorCode, params);
  }

  /**
   * Creates the exception for an object type and name (message 25005).
   * @param objType the id of the object type.
   * @param objName the name.
   */
  public InvalidObjNameException(int objType, String objName)
  {
    // The id falls back to its number when the bundle lacks a name, and a null name shows as
    // "null".
    super(CSMessageBundle.class, "25005",
          new Object[] { getTypeNameFromId(objType), adjustDefNameForNull(objName) });
  }
}
