package oracle.jbo;

/**
 * Raised when the row asked for is not available in a row set iterator.
 */
public class RowNotAvailableException extends JboException
{
  static final long serialVersionUID = 5466217301004624416L;

  /**
   * Creates the exception from a message bundle class, a code and parameters.
   * @param resBundleClass the message bundle class.
   * @param errorCode the message code.
   * @param params the message parameters; may be null.
   */
  public RowNotAvailableException(Class resBundleClass, String errorCode, Object[] params)
  {
    super(resBundleClass, errorCode, params);
  }

  /**
   * Creates the exception for a row set iterator name (message 25046).
   * @param rsiName the name of the row set iterator.
   */
  public RowNotAvailableException(String rsiName)
  {
    // The iterator name is the only message parameter. Unlike RowNotFoundException, this takes the
    // name rather than the iterator, so the caller resolves it.
    super(CSMessageBundle.class, "25046", new Object[] { rsiName });
  }
}
