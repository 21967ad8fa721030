// Stand-in for the maker's JDBC callable statement extension: typed getters for the vendor's
// timestamp types, over a plain java.sql.CallableStatement (see OracleJdbc.wrap).
package oracle.jdbc;

import java.sql.CallableStatement;
import java.sql.SQLException;

import oracle.sql.TIMESTAMPLTZ;
import oracle.sql.TIMESTAMPTZ;

/** A callable statement with the vendor's extensions. */
public interface OracleCallableStatement extends CallableStatement, OraclePreparedStatement {

  /** The out parameter as a TIMESTAMP WITH TIME ZONE, or null for SQL NULL. */
  TIMESTAMPTZ getTIMESTAMPTZ(int index) throws SQLException;

  /** The out parameter as a TIMESTAMP WITH LOCAL TIME ZONE, or null for SQL NULL. */
  TIMESTAMPLTZ getTIMESTAMPLTZ(int index) throws SQLException;
}
