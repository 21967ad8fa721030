package oracle.jbo.server;

/**
 * Makes the transaction handlers of a transaction.
 */
public interface TransactionHandlerFactory {
  /**
   * Makes a handler of a local transaction.
   */
  TransactionHandler createTransactionHandler();

  /**
   * Makes a handler that takes part in a JTA transaction.
   */
  JTATransactionHandler createJTATransactionHandler();
}
