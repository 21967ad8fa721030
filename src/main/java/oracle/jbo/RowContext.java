package oracle.jbo;

/**
 * The context of a row: its master row data.
 */
public interface RowContext
{
  /**
   * Returns the data provider of the master row.
   */
  public Object getMasterRowDataProvider();

  /**
   * Returns the name of the accessor from the master row.
   */
  public String getMasterAccessorName();
}
