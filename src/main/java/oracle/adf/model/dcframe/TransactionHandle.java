package oracle.adf.model.dcframe;

/**
 * The handle of a transaction a transaction handler began for a data-control frame.
 */
public interface TransactionHandle {
  /**
   * Returns the transaction's id.
   */
  public String getId();

  /**
   * Returns true until the transaction is committed or rolled back.
   */
  public boolean isOpen();

  /**
   * Returns true while the transaction is suspended.
   */
  public boolean isSuspended();
}
