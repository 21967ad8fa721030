package oracle.jbo;

/**
 * Raised when an application module cannot be created.
 */
public class ApplicationModuleCreateException extends JboException
{
  static final long serialVersionUID = -4346040290584598290L;

  /**
   * Creates the exception from a message bundle class, a code and parameters.
   * @param resBundleClass the message bundle class.
   * @param errorCode the message code.
   * @param params the message parameters; may be null.
   */
  public ApplicationModuleCreateException(Class resBundleClass, String errorCode, Object[] params)
  {
    super(resBundleClass, errorCode, params);
  }

  /**
   * Creates the exception with the general message 25222.
   */
  public ApplicationModuleCreateException()
  {
    super(CSMessageBundle.class, "25222", null);
  }

  /**
   * Creates the exception with the general message 25222 for a cause.
   * @param cause the cause; added to the details.
   */
  public ApplicationModuleCreateException(Throwable cause)
  {
    // Chains to the no-argument form so the message stays 25222 whatever the cause says.
    this();
    if (cause != null)
    {
      // The cause is unset before this point, because the chained constructors never pass one to
      // RuntimeException, so initCause does not throw IllegalStateException here.
      initCause(cause);
      addToDetails(cause);
    }
  }

  /**
   * Creates the exception from a bundle, a code and parameters, for a cause.
   * @param resBundleClass the message bundle class.
   * @param errorCode the message code.
   * @param params the message parameters.
   * @param cause the cause; may be null.
   */
  public ApplicationModuleCreateException(Class resBundleClass, String errorCode, Object[] params, Exception cause)
  {
    super(resBundleClass, errorCode, params);
    if (cause != null)
    {
      // The cause is likewise unset at this point, so initCause is safe to call.
      initCause(cause);
      addToDetails(cause);
    }
  }
}
