// Stand-in for the maker's JDBC result set extension: typed getters for the vendor's timestamp
// types, over a plain java.sql.ResultSet (see OracleJdbc.wrap).
package oracle.jdbc;

import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.sql.TIMESTAMPLTZ;
import oracle.sql.TIMESTAMPTZ;

/** A result set with the vendor's extensions. */
public interface OracleResultSet extends ResultSet {

  /** The column as a TIMESTAMP WITH TIME ZONE, or null for SQL NULL. */
  TIMESTAMPTZ getTIMESTAMPTZ(int index) throws SQLException;

  /** The column as a TIMESTAMP WITH LOCAL TIME ZONE, or null for SQL NULL. */
  TIMESTAMPLTZ getTIMESTAMPLTZ(int index) throws SQLException;
}
