package oracle.jbo;

/**
 * Raised when a custom class named in a definition cannot be found or loaded.
 */
public class CustomClassNotFoundException extends JboException
{
  static final long serialVersionUID = 8611402389913096880L;

  /**
   * Creates the exception from a message bundle class, a code and parameters.
   * @param resBundleClass the message bundle class.
   * @param errorCode the message code.
   * @param params the message parameters; may be null.
   */
  public CustomClassNotFoundException(Class resBundleClass, String errorCode, Object[] params)
  {
    super(resBundleClass, errorCode, params);
  }

  /**
   * Creates the exception for a class name (message 26022).
   * @param className the full name of the class.
   * @param cause the exception raised by the loading; may be null.
   */
  public CustomClassNotFoundException(String className, Exception cause)
  {
    // The class name is the only parameter of 26022. The cause goes to the details but not to
    // initCause, so getCause returns null.
    super(CSMessageBundle.class, "26022", new Object[] { className });
    if (cause != null)
    {
      addToDetails(cause);
    }
  }
}
