package oracle.jbo;

/**
 * Tells that a row was removed from a row set.
 */
public class DeleteEvent extends JboEvent
{
  static final long serialVersionUID = -1392893787478004218L;

  /**
   * All fields are final and set once, so every listener sees the same snapshot of the removal.
   */
  private final Row mRow;
  private final int mRowIndex;
  private final int mRowCountBefore;
  private final int mRowCountAfter;
  /**
   * False means the row was only taken out of this collection, not deleted.
   */
  private final boolean mRemoveFromTable;

  /**
   * Creates the event.
   * @param source the row set iterator.
   * @param row the row removed.
   * @param rowIndex the range index the row had.
   * @param rowCountBefore the number of rows before the removal.
   * @param rowCountAfter the number of rows after the removal.
   * @param removeFromTable true when the row is deleted, false when it is only
   *        taken out of the collection.
   */
  public DeleteEvent(Object source, Row row, int rowIndex, int rowCountBefore, int rowCountAfter,
                     boolean removeFromTable)
  {
    super(source);
    mRow = row;
    // The caller supplies these values and nothing checks them. Removing one row from 10 should
    // give counts of 10 and 9.
    mRowIndex = rowIndex;
    mRowCountBefore = rowCountBefore;
    mRowCountAfter = rowCountAfter;
    mRemoveFromTable = removeFromTable;
  }

  /**
   * Returns the row removed.
   */
  public Row getRow()
  {
    return mRow;
  }

  /**
   * Returns the range index the row had.
   */
  public int getRowIndex()
  {
    return mRowIndex;
  }

  /**
   * Returns the number of rows before the removal.
   */
  public int getRowCountBefore()
  {
    return mRowCountBefore;
  }

  /**
   * Returns the number of rows after the removal.
   */
  public int getRowCountAfter()
  {
    return mRowCountAfter;
  }

  /**
   * Tells whether the row is deleted (true) or only taken out of the
   * collection (false).
   */
  public boolean isRemoveFromTable()
  {
    return mRemoveFromTable;
  }
}
