package oracle.jbo;

/**
 * Raised for an error of a persistent collection.
 */
public class PCollException extends JboException
{
  static final long serialVersionUID = -6622810436898893116L;

  /**
   * Creates the exception from a message bundle class, a code and parameters.
   * @param resBundleClass the message bundle class.
   * @param errorCode the message code.
   * @param params the message parameters; may be null.
   */
  public PCollException(Class resBundleClass, String errorCode, Object[] params)
  {
    super(resBundleClass, errorCode, params);
  }

  /**
   * Throws a persistent collection exception from a bundle, a code and
   * parameters, with the cause as a detail.
   * @param resBundleClass the message bundle class.
   * @param errorCode the message code.
   * @param params the message parameters.
   * @param cause the cause; may be null.
   */
  public static void throwException(Class resBundleClass, String errorCode, Object[] params, Exception cause)
  {
    PCollException ex = new PCollException(resBundleClass, errorCode, params);
    // With no cause the exception is thrown bare. With one, it is both chained as the cause and
    // added to the details, so either lookup finds it.
    if (cause != null)
    {
      ex.initCause(cause);
      ex.addToDetails(cause);
    }
    // Never returns normally; callers may treat the call as a throw.
    throw ex;
  }
}
