package oracle.jbo.server;

import java.sql.Connection;

/**
 * Base of the transaction handlers that take part in a JTA transaction: the
 * JTA transaction commits or rolls back the connection, so the handler
 * leaves it alone and only validates, posts or rolls back the framework's
 * transaction when asked.  It registers with the JTA transaction when a
 * transaction begins.
 */
public abstract class DefaultJTATxnHandlerImpl implements JTATransactionHandler {
  /**
   * Null until setDBTransaction is called; validate, postChanges, rollback and disconnect need it
   * set.
   */
  private DBTransactionImpl mTxn;

  public void setDBTransaction(DBTransactionImpl txn) {
    mTxn = txn;
  }

  /**
   * Returns the framework transaction the handler serves.
   */
  public DBTransactionImpl getDBTransaction() {
    return mTxn;
  }

  /**
   * Registers with the current JTA transaction.
   */
  public abstract void doRegister();

  /**
   * Validates the rows changed in the framework transaction.
   */
  protected void validate() {
    mTxn.validate();
  }

  /**
   * Posts the rows changed in the framework transaction to the connection.
   */
  protected void postChanges() {
    mTxn.postChanges();
  }

  /**
   * Rolls back the framework transaction (the JTA transaction rolls back the connection).
   */
  protected void rollback() {
    mTxn.rollback();
  }

  /**
   * Lets go of the connection.
   */
  protected void disconnect() {
    mTxn.disconnect();
  }

  public void begin() {
    // Beginning a transaction only registers with the JTA transaction; nothing else is done to the
    // connection.
    doRegister();
  }

  /**
   * The JTA transaction owns the connection, so opening and closing it need no work here.
   */
  public void handleOpen(Connection conn) {
  }

  /** The JTA transaction commits the connection. */
  public void handleCommit(Connection c, boolean autoStart) {
  }

  /** The JTA transaction rolls back the connection. */
  public void handleRollback(Connection c, boolean autoStart) {
  }

  public void handleClose(Connection c) {
  }

  /**
   * Suspension, resumption, activation and passivation need no work in this handler.
   */
  public void suspend() {
  }

  public void resume() {
  }

  public void beginActivation() {
  }

  public void endActivation() {
  }

  public void beginPassivation() {
  }

  public void endPassivation() {
  }
}
