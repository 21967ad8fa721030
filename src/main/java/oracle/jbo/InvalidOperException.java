package oracle.jbo;

/**
 * Raised when an operation is not valid in the current state.
 */
public class InvalidOperException extends JboException
{
  static final long serialVersionUID = -4197394637577998047L;

  /**
   * Creates the exception from a message bundle class, a code and parameters.
   * @param resBundleClass the message bundle class.
   * @param errorCode the message code.
   * @param params the message parameters; may be null.
   */
  public InvalidOperException(Class resBundleClass, String errorCode, Object[] params)
  {
    super(resBundleClass, errorCode, params);
  }

  /**
   * Creates the exception with a plain message.
   * @param message the message.
   */
  public InvalidOperException(String message)
  {
    // With no bundle and no code, getErrorCode is null and the message never gets a "JBO-" prefix.
    super(message);
  }
}
