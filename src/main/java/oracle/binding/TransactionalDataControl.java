package oracle.binding;

/**
 * A data control with a transaction.
 */
public interface TransactionalDataControl extends UpdateableDataControl {
  /**
   * Returns whether the transaction holds uncommitted changes.
   */
  public boolean isTransactionDirty();

  /**
   * Rolls back the transaction.
   */
  public void rollbackTransaction();

  /**
   * Commits the transaction.
   */
  public void commitTransaction();
}
