package oracle.jbo.common;

/**
 * An event of a row set iterator whose current row moved: the new current row
 * as an index in the row set and in the range, and its slot (0 on a row, 1
 * before the first, 2 after the last, ...).
 */
public class SvcMsgResponseNavig extends SvcMsgResponseEvent
{
  static final long serialVersionUID = 2620377134811236611L;

  /**
   * The event's object id is the iterator id. These three fields describe where its current row
   * now is.
   */
  private int mAbsRowIndex;
  private int mRangeRowIndex;
  private int mCurrentRowSlot;

  /**
   * @param operation the code of the event.
   * @param name the name of the request answered, or null.
   * @param rsiId the id of the iterator.
   * @param seqId the sequence number of the event.
   * @param absRowIndex the index of the current row in the row set.
   * @param rangeRowIndex the index of the current row in the range.
   * @param currentRowSlot the slot of the current row.
   */
  public SvcMsgResponseNavig(int operation, String name, int rsiId, int seqId,
                             int absRowIndex, int rangeRowIndex, int currentRowSlot)
  {
    // The iterator id is stored as the event's object id.
    super(operation, name, rsiId, seqId);
    mAbsRowIndex = absRowIndex;
    mRangeRowIndex = rangeRowIndex;
    mCurrentRowSlot = currentRowSlot;
  }

  public int getAbsRowIndex()
  {
    return mAbsRowIndex;
  }

  public int getRangeRowIndex()
  {
    return mRangeRowIndex;
  }

  public int getCurrentRowSlot()
  {
    return mCurrentRowSlot;
  }
}
