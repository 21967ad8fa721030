package oracle.jbo;

/**
 * Raised when an operation is not permitted to the current user.
 */
public class JboSecurityException extends JboException
{
  /**
   * Fixed serial version id; changing it makes instances serialized earlier unreadable.
   */
  static final long serialVersionUID = 6207741183713883125L;

  /**
   * Creates the exception from a message bundle class, a code and parameters.
   * @param resBundleClass the message bundle class.
   * @param errorCode the message code.
   * @param params the message parameters; may be null.
   */
  public JboSecurityException(Class resBundleClass, String errorCode, Object[] params)
  {
    super(resBundleClass, errorCode, params);
  }
}
