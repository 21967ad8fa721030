package oracle.jbo;

/**
 * Tells that the rows of the range of a row set iterator were read again.
 */
public class RangeRefreshEvent extends JboEvent
{
  static final long serialVersionUID = 5766120405216592934L;

  private final int mRangeStart;
  private final int mRowCount;
  private final Row[] mRows;
  private final boolean mReset;

  /**
   * Creates the event.
   * @param source the row set iterator.
   * @param rangeStart the absolute index of the first row of the range.
   * @param rowCount the number of rows in the range.
   * @param rows the rows of the range.
   * @param reset true when the iterator was reset.
   */
  public RangeRefreshEvent(Object source, int rangeStart, int rowCount, Row[] rows, boolean reset)
  {
    super(source);
    mRangeStart = rangeStart;
    // The count is stored on its own and is not checked against the length of the row array.
    mRowCount = rowCount;
    // The array is kept as passed, not copied, so later changes to it show through
    // getAllRowsInRange.
    mRows = rows;
    mReset = reset;
  }

  /**
   * Returns the absolute index of the first row of the range.
   */
  public int getRangeStart()
  {
    return mRangeStart;
  }

  /**
   * Returns the number of rows in the range.
   */
  public int getRowCountInRange()
  {
    return mRowCount;
  }

  /**
   * Returns the rows of the range.
   */
  public Row[] getAllRowsInRange()
  {
    // Never returns null: a missing array gives a new empty array on each call, so callers can
    // loop without a check.
    return (mRows == null) ? new Row[0] : mRows;
  }

  /**
   * Tells whether the iterator was reset.
   */
  public boolean isRangeReset()
  {
    return mReset;
  }
}
