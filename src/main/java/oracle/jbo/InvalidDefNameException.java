package oracle.jbo;

/**
 * Raised when a definition name is not valid.
 */
public class InvalidDefNameException extends JboException
{
  static final long serialVersionUID = -9161787431862052553L;

  /**
   * Creates the exception from a message bundle class, a code and parameters.
   * @param resBundleClass the message bundle class.
   * @param errorCode the message code.
   * @param params the message parameters; may be null.
   */
  public InvalidDefNameException(Class resBundleClass, String errorCode, Object[] params)
  {
    super(resBundleClass, errorCode, params);
  }

  /**
   * Creates the exception for a definition type and name (message 25004).
   * @param defType the id of the definition type.
   * @param defName the name.
   */
  public InvalidDefNameException(int defType, String defName)
  {
    // The type id becomes its bundle name, or the id as text when the bundle has none. A null name
    // prints as "null".
    super(CSMessageBundle.class, "25004",
          new Object[] { getTypeNameFromId(defType), adjustDefNameForNull(defName) });
  }
}
