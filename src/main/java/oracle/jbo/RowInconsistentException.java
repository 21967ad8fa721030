package oracle.jbo;

/**
 * Raised when a row was changed by another user since it was read.
 */
public class RowInconsistentException extends JboException
{
  static final long serialVersionUID = -2474880377207466581L;

  /**
   * Creates the exception from a message bundle class, a code and parameters.
   * @param resBundleClass the message bundle class.
   * @param errorCode the message code.
   * @param params the message parameters; may be null.
   */
  public RowInconsistentException(Class resBundleClass, String errorCode, Object[] params)
  {
    super(resBundleClass, errorCode, params);
  }

  /**
   * Creates the exception for the key of the changed row (message 25014).
   * @param key the key of the row.
   */
  public RowInconsistentException(Key key)
  {
    // The key is the only message parameter and is passed as the object itself; turning it into
    // text is left to message formatting.
    super(CSMessageBundle.class, "25014", new Object[] { key });
  }
}
