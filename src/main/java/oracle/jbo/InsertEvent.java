package oracle.jbo;

/**
 * Tells that a row was inserted into a row set.
 */
public class InsertEvent extends JboEvent
{
  static final long serialVersionUID = 3203528911409474823L;

  private final Row mRow;
  private final int mRowIndex;
  private final int mRowCountBefore;
  private final int mRowCountAfter;

  /**
   * Creates the event.
   * @param source the row set iterator.
   * @param row the row inserted.
   * @param rowIndex the range index of the row.
   * @param rowCountBefore the number of rows before the insert.
   * @param rowCountAfter the number of rows after the insert.
   */
  public InsertEvent(Object source, Row row, int rowIndex, int rowCountBefore, int rowCountAfter)
  {
    super(source);
    mRow = row;
    // The caller supplies these values and nothing checks them. Inserting one row into 4 should
    // give counts of 4 and 5.
    mRowIndex = rowIndex;
    mRowCountBefore = rowCountBefore;
    mRowCountAfter = rowCountAfter;
  }

  /**
   * Returns the row inserted.
   */
  public Row getRow()
  {
    return mRow;
  }

  /**
   * Returns the range index of the row.
   */
  public int getRowIndex()
  {
    return mRowIndex;
  }

  /**
   * Returns the number of rows before the insert.
   */
  public int getRowCountBefore()
  {
    return mRowCountBefore;
  }

  /**
   * Returns the number of rows after the insert.
   */
  public int getRowCountAfter()
  {
    return mRowCountAfter;
  }
}
