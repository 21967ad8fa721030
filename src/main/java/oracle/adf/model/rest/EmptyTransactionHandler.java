/*
 * Implements every TransactionHandler callback with an empty body, so begin, open, commit,
 * rollback, close, suspend, resume, activation and passivation events are accepted and nothing is
 * done with the connection or the autoStart flag.
 */
package oracle.adf.model.rest;

import java.sql.Connection;

import oracle.jbo.server.TransactionHandler;

public class EmptyTransactionHandler
  implements TransactionHandler {

  public void begin() {
  }

  public void handleOpen(Connection conn) {
  }

  public void handleCommit(Connection c,
                           boolean autoStart) {
  }

  public void handleRollback(Connection c,
                             boolean autoStart) {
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
