package oracle.binding;

/**
 * The row a data control call works on: its data provider, the collection that holds it
 * and, for a detail row, the master row and accessor.
 */
public interface RowContext {
  /**
   * Returns the row's data object (the bean, map or structure the data control returned).
   */
  public Object getRowDataProvider();

  /**
   * Returns the type name of the row's data provider.
   */
  public String getRowDataProviderType();

  /**
   * Returns the collection that holds the row.
   */
  public Object getRowDataContainer();

  /**
   * Returns the index of the current row in its collection.
   */
  public int getCurrentRowIndex();

  /**
   * Returns the data provider of the master row, or null for a top-level row.
   */
  public Object getMasterRowDataProvider();

  /**
   * Returns the name of the master accessor that returned this row's collection, or null.
   */
  public String getMasterAccessorName();
}
