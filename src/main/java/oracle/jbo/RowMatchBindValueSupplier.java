package oracle.jbo;

/**
 * Supplies the values of bind variables when a row match is evaluated on a row.
 */
public interface RowMatchBindValueSupplier
{
  /**
   * Returns the value of a bind variable for a row.
   */
  public Object getRowMatchBindValue(Row row, String varName);
}
