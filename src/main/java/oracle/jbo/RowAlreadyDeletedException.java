package oracle.jbo;

/**
 * Raised when a row was deleted (by another user) before an operation on it.
 */
public class RowAlreadyDeletedException extends RowNotFoundException
{
  static final long serialVersionUID = -3457913036005342545L;

  /**
   * Creates the exception from a message bundle class, a code and parameters.
   * @param resBundleClass the message bundle class.
   * @param errorCode the message code.
   * @param params the message parameters; may be null.
   */
  public RowAlreadyDeletedException(Class resBundleClass, String errorCode, Object[] params)
  {
    super(resBundleClass, errorCode, params);
  }

  /**
   * Creates the exception for a deleted entity row (message 25019) or view
   * row (message 25020).
   * @param entityRow true for an entity row.
   * @param objName the name of the entity or view object.
   * @param key the key of the row.
   */
  public RowAlreadyDeletedException(boolean entityRow, String objName, Key key)
  {
    // The flag only picks the message code; both messages get the object name, then the key.
    // Because this extends RowNotFoundException, a catch of that type also catches this one.
    super(CSMessageBundle.class, entityRow ? "25019" : "25020", new Object[] { objName, key });
  }
}
