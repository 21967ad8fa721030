package oracle.jbo;

/**
 * Raised when a row cannot be locked because another user holds the lock.
 */
public class AlreadyLockedException extends JboException
{
  static final long serialVersionUID = 4108153224532981233L;

  /**
   * Creates the exception from a message bundle class, a code and parameters.
   * @param resBundleClass the message bundle class.
   * @param errorCode the message code.
   * @param params the message parameters; may be null.
   */
  public AlreadyLockedException(Class resBundleClass, String errorCode, Object[] params)
  {
    super(resBundleClass, errorCode, params);
  }

  /**
   * Creates the exception for the failure of a lock (message 26030).
   * @param ex the exception raised by the lock attempt; may be null.
   */
  public AlreadyLockedException(Exception ex)
  {
    super(CSMessageBundle.class, "26030", null);
    // A null cause is accepted; only a non-null cause is kept as a detail, so getDetails stays
    // null when none is given.
    if (ex != null)
    {
      addToDetails(ex);
    }
  }
}
