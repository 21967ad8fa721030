package oracle.binding;

/**
 * A data control whose rows can be changed, created and removed.
 */
public interface UpdateableDataControl extends DataControl {
  /**
   * Sets an attribute of a row.
   *
   * @return true when the data control set the value itself
   */
  public boolean setAttributeValue(AttributeContext ctx, Object value);

  /**
   * Creates the data object of a new row.
   */
  public Object createRowData(RowContext ctx);

  /**
   * Registers the data object of a new row with the business service.
   */
  public Object registerDataProvider(RowContext ctx);

  /**
   * Removes a row.
   *
   * @return true when the row was removed
   */
  public boolean removeRowData(RowContext ctx);

  /**
   * Validates pending changes.
   */
  public void validate();
}
