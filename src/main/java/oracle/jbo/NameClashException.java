package oracle.jbo;

/**
 * Raised when a name is already taken by another object of the same type.
 */
public class NameClashException extends JboException
{
  static final long serialVersionUID = 3779451296587216431L;

  /**
   * Creates the exception from a message bundle class, a code and parameters.
   * @param resBundleClass the message bundle class.
   * @param errorCode the message code.
   * @param params the message parameters; may be null.
   */
  public NameClashException(Class resBundleClass, String errorCode, Object[] params)
  {
    super(resBundleClass, errorCode, params);
  }

  /**
   * Creates the exception for an object type and name (message 25001).
   * @param objType the id of the object type (111: view object, ...).
   * @param objName the name.
   */
  public NameClashException(int objType, String objName)
  {
    // The type id is turned into a type name and the name is adjusted for null before formatting,
    // so both message parameters are text.
    super(CSMessageBundle.class, "25001",
          new Object[] { getTypeNameFromId(objType), adjustDefNameForNull(objName) });
  }
}
