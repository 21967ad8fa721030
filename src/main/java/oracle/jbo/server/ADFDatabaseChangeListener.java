package oracle.jbo.server;

import java.sql.Connection;
import java.sql.Statement;

/**
 * A change listener that registers the query of a collection with the
 * database's change notification, so the collection is told when the rows
 * its query read change.
 */
public interface ADFDatabaseChangeListener extends ChangeListener {
  /**
   * Registers the query the statement ran on the connection for the collection.
   */
  void register(QueryCollection qc, Connection conn, Statement stmt);
}
