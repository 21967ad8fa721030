package oracle.jbo.server.util;

import java.sql.SQLException;

import oracle.jdbc.driver.OracleSQLException;

/**
 * Utility class to convert OracleSQLException to plain SQLException. 
 */
public class SQLExceptionConverter {
  private SQLExceptionConverter() {
  }
  
  /**
   * Converts OracleSQLException to plain SQLException
   * @param ex  the exception to convert
   * @return a plain SQLException, or ex itself if it is not an OracleSQLException
   */
  public static SQLException convertOracleExceptionToSQLException(SQLException ex) {
    SQLException sqlEx = ex;
    if (ex instanceof OracleSQLException) {
      sqlEx = new SQLException(ex.getMessage(), ex.getSQLState(), ex.getErrorCode());
      // The recursive call converts the rest of the chain.
      SQLException next = ex.getNextException();
      if (next!=null) {
        sqlEx.setNextException(convertOracleExceptionToSQLException(next));
      }
    }
    return sqlEx;
  }
}
