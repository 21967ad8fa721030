package oracle.jbo.server;

import java.sql.Connection;

/**
 * Handles the life of a transaction's database connection for a transaction
 * manager: the local one commits and rolls back the connection itself, a
 * container's leaves that to its transaction.
 */
public interface TransactionHandler {
  /** Starts a transaction. */
  void begin();

  /** Called when the transaction's connection was opened. */
  void handleOpen(Connection conn);

  /** Commits the work done on the connection. */
  void handleCommit(Connection c, boolean autoStart);

  /** Rolls back the work done on the connection. */
  void handleRollback(Connection c, boolean autoStart);

  /** Called before the connection is closed. */
  void handleClose(Connection c);

  /** Suspends the transaction. */
  void suspend();

  /** Resumes the suspended transaction. */
  void resume();

  /**
   * Bounds an activation of the transaction's state.
   */
  void beginActivation();

  void endActivation();

  /**
   * Bounds a passivation of the transaction's state.
   */
  void beginPassivation();

  void endPassivation();
}
