// Stand-in for the maker's JDBC statement extension: column type hints and change notification,
// over a plain java.sql.Statement (see OracleJdbc.wrap).
package oracle.jdbc;

import java.sql.SQLException;
import java.sql.Statement;

import oracle.jdbc.dcn.DatabaseChangeRegistration;

/** A statement with the vendor's extensions. */
public interface OracleStatement extends Statement {

  /** Declares the java.sql.Types type a column is fetched as (a hint; plain JDBC needs none). */
  void defineColumnType(int column, int type) throws SQLException;

  /** Ties the queries this statement runs to a change notification registration. */
  void setDatabaseChangeRegistration(DatabaseChangeRegistration registration) throws SQLException;
}
