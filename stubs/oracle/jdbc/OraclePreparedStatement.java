// Stand-in for the maker's JDBC prepared statement extension, over a plain
// java.sql.PreparedStatement (see OracleJdbc.wrap).
package oracle.jdbc;

import java.sql.PreparedStatement;

/** A prepared statement with the vendor's extensions. */
public interface OraclePreparedStatement extends PreparedStatement, OracleStatement {
}
