package oracle.jbo;

/**
 * Raised when a row set iterator has no row where one is needed.
 */
public class RowNotFoundException extends JboException
{
  static final long serialVersionUID = -1546232232018380434L;

  /**
   * Creates the exception from a message bundle class, a code and parameters.
   * @param resBundleClass the message bundle class.
   * @param errorCode the message code.
   * @param params the message parameters; may be null.
   */
  public RowNotFoundException(Class resBundleClass, String errorCode, Object[] params)
  {
    super(resBundleClass, errorCode, params);
  }

  /**
   * Creates the exception for a row set iterator without a current row
   * (message 25039).
   * @param rsi the row set iterator.
   */
  public RowNotFoundException(RowSetIterator rsi)
  {
    // A null iterator is allowed and gives a null name parameter instead of a
    // NullPointerException; otherwise the iterator's own name is used.
    super(CSMessageBundle.class, "25039", new Object[] { rsi == null ? null : rsi.getName() });
  }
}
