// Stand-in for the maker's JDBC connection extension: the vendor calls the project makes on a
// connection (change notification), over a plain java.sql.Connection (see OracleJdbc.wrap).
package oracle.jdbc;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

import oracle.jdbc.dcn.DatabaseChangeRegistration;

/** A connection with the vendor's extensions. */
public interface OracleConnection extends Connection {

  /** Registers for change notification; statements join it with setDatabaseChangeRegistration. */
  DatabaseChangeRegistration registerDatabaseChangeNotification(Properties options) throws SQLException;

  /** Ends a registration made by this connection. */
  void unregisterDatabaseChangeNotification(DatabaseChangeRegistration registration) throws SQLException;
}
