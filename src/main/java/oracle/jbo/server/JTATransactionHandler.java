package oracle.jbo.server;

/**
 * A transaction handler that takes part in a JTA transaction: it registers
 * with the current transaction and posts or rolls back the framework's
 * transaction when the JTA transaction completes.
 */
public interface JTATransactionHandler extends TransactionHandler {
  /**
   * Ties the handler to the framework transaction it serves.
   */
  void setDBTransaction(DBTransactionImpl txn);

  /**
   * Registers with the current JTA transaction.
   */
  void doRegister();
}
