// Stand-in for the maker's SQL custom-value interface: a Java object that turns itself into a
// database value for binding.
package oracle.sql;

import java.sql.Connection;
import java.sql.SQLException;

/** A Java object with a database form. */
public interface ORAData {

  /** This object's database value, for the given connection. */
  Datum toDatum(Connection conn) throws SQLException;
}
