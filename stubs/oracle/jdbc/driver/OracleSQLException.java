// Stand-in for the maker's JDBC driver exception: the SQLException subclass the vendor driver
// raises for database errors.
package oracle.jdbc.driver;

import java.sql.SQLException;

/** A database error reported by the driver. */
public class OracleSQLException extends SQLException {

  private static final long serialVersionUID = 1L;

  public OracleSQLException(String reason, String sqlState, int vendorCode) {
    super(reason, sqlState, vendorCode);
  }

  public OracleSQLException(String reason) {
    super(reason);
  }
}
