package oracle.jbo;

/**
 * The transaction of an application module.
 */
public interface Transaction
{
  /**
   * Commits the transaction.
   */
  public void commit();

  /**
   * Rolls the transaction back.
   */
  public void rollback();

  /**
   * Tells whether exceptions are collected and raised together.
   */
  public boolean isBundledExceptionMode();

  /**
   * Sets whether exceptions are collected and raised together.
   */
  public void setBundledExceptionMode(boolean flag);

  /**
   * Connects to a data source by its JNDI name.
   */
  public void connectToDataSource(java.util.Hashtable env, String dataSourceName, boolean usePooling);

  /**
   * Disconnects from the database.
   */
  public void disconnect();
}
