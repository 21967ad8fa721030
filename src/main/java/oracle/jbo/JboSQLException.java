package oracle.jbo;

import java.sql.SQLException;

/**
 * Raised for an error of a SQL operation; the SQL exception is carried as a detail.
 */
public class JboSQLException extends JboException
{
  /**
   * Fixed serial version id; changing it makes instances serialized earlier unreadable.
   */
  static final long serialVersionUID = -6034548217327165313L;

  /**
   * Creates the exception from a message bundle class, a code and parameters.
   * @param resBundleClass the message bundle class.
   * @param errorCode the message code.
   * @param params the message parameters; may be null.
   */
  public JboSQLException(Class resBundleClass, String errorCode, Object[] params)
  {
    super(resBundleClass, errorCode, params);
  }

  /**
   * Creates the exception for a SQL exception, with the SQL exception's message.
   * @param ex the SQL exception.
   */
  public JboSQLException(SQLException ex)
  {
    super(ex);
  }

  /**
   * Returns the first SQL exception among the details.
   * @return the SQL exception, or null.
   */
  public SQLException getSQLException()
  {
    // Details that are not SQL exceptions are skipped; when several details are SQL exceptions,
    // the first in detail order is returned.
    Throwable[] exs = getExceptions();
    for (int i = 0; i < exs.length; i++)
    {
      if (exs[i] instanceof SQLException)
      {
        return (SQLException) exs[i];
      }
    }
    // Null when no detail is a SQL exception.
    return null;
  }
}
