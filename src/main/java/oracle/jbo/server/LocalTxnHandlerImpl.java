/*
 * Runs a local transaction directly on a JDBC connection. Opening turns auto-commit off, and
 * commit and rollback call the connection, turning any SQLException into a JboException. The other
 * hooks do nothing.
 */
package oracle.jbo.server;

import java.sql.Connection;
import java.sql.SQLException;

import oracle.jbo.JboException;

/**
 * The handler of a local transaction: it commits and rolls back the JDBC
 * connection itself.
 */
class LocalTxnHandlerImpl implements TransactionHandler {
  public void begin() {
  }

  public void handleOpen(Connection conn) {
    try {
      if (conn.getAutoCommit()) {
        // With auto-commit on, each statement would commit by itself and a later rollback could
        // not undo it.
        conn.setAutoCommit(false);
      }
    } catch (SQLException e) {
      throw new JboException(e);
    }
  }

  public void handleCommit(Connection c, boolean autoStart) {
    try {
      c.commit();
    } catch (SQLException e) {
      throw new JboException(e);
    }
  }

  public void handleRollback(Connection c, boolean autoStart) {
    try {
      c.rollback();
    } catch (SQLException e) {
      throw new JboException(e);
    }
  }

  public void handleClose(Connection c) {
  }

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
