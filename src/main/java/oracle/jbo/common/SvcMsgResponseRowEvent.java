package oracle.jbo.common;

import oracle.svcmsg.DataRow;

/**
 * An event of a row set iterator that carries rows: a range refreshed (4097)
 * or scrolled (4098). It gives the rows with the range they were taken from,
 * and the state of the range after the event.
 */
public class SvcMsgResponseRowEvent extends SvcMsgResponseEvent
{
  static final long serialVersionUID = -3318826129905567045L;

  private DataRow[] mRows;
  private int mRowCountInRange;
  private int mRangeStart;
  private int mRangeStartBefore;
  private int mRangeSize;
  /**
   * The range bounds, refresh flags and master row handles are not set by the constructor. They
   * stay false or null until their setters are called.
   */
  private boolean mRangeAtBottom;
  private boolean mRangeAtTop;
  private boolean mRangeRefreshed;
  private boolean mRangeReset;
  private boolean mNewCollection;
  private int[] mMasterRowHandles;

  /**
   * @param operation 4097 for a range refreshed, 4098 for a range scrolled.
   * @param name the name of the request answered, or null.
   * @param rsiId the id of the iterator.
   * @param seqId the sequence number of the event.
   * @param rows the rows sent, each with its index in the range.
   * @param rowCountInRange the number of rows in the range after the event.
   * @param rangeStart the range start after the event.
   * @param rangeStartBefore the range start before the event (for a refresh,
   *        0 when the row set was fetched completely).
   * @param rangeSize the range size, or -2 when it is not given.
   */
  public SvcMsgResponseRowEvent(int operation, String name, int rsiId, int seqId, DataRow[] rows,
                                int rowCountInRange, int rangeStart, int rangeStartBefore, int rangeSize)
  {
    super(operation, name, rsiId, seqId);
    // The rows array is kept as given, not copied.
    mRows = rows;
    mRowCountInRange = rowCountInRange;
    mRangeStart = rangeStart;
    mRangeStartBefore = rangeStartBefore;
    // A value of -2 means the size is not given. A receiver must check for it before using this as
    // a size.
    mRangeSize = rangeSize;
  }

  /**
   * Returns the rows sent.
   */
  public DataRow[] getRows()
  {
    return mRows;
  }

  public int getRowCountInRange()
  {
    return mRowCountInRange;
  }

  public int getRangeStart()
  {
    return mRangeStart;
  }

  public int getRangeStartBefore()
  {
    return mRangeStartBefore;
  }

  /**
   * Returns the range size, or -2 when it is not given.
   */
  public int getRangeSize()
  {
    return mRangeSize;
  }

  public boolean isRangeAtBottom()
  {
    return mRangeAtBottom;
  }

  public boolean isRangeAtTop()
  {
    return mRangeAtTop;
  }

  /**
   * Sets where the range stands after the event.
   */
  public void setRangeBounds(boolean atTop, boolean atBottom)
  {
    // The parameter order is (atTop, atBottom), which is the reverse of how the fields and getters
    // are listed. Callers must not swap them.
    mRangeAtTop = atTop;
    mRangeAtBottom = atBottom;
  }

  /**
   * Whether the listeners of the receiving iterator are told of a range
   * refresh.
   */
  public boolean isRangeRefreshed()
  {
    return mRangeRefreshed;
  }

  /**
   * Whether the range was reset (its current row cleared) by the event.
   */
  public boolean isRangeReset()
  {
    return mRangeReset;
  }

  /**
   * Whether the rows are of a new collection, so that the receiver forgets
   * the row handles it had.
   */
  public boolean isNewCollection()
  {
    return mNewCollection;
  }

  /**
   * Sets the refresh flags of the event.
   */
  public void setRefreshFlags(boolean rangeRefreshed, boolean rangeReset, boolean newCollection)
  {
    // All three flags are replaced together. A flag left out by the caller is set to false, not
    // kept.
    mRangeRefreshed = rangeRefreshed;
    mRangeReset = rangeReset;
    mNewCollection = newCollection;
  }

  /**
   * Returns the handles of the master rows of a detail row set, or null.
   */
  public int[] getMasterRowHandles()
  {
    return mMasterRowHandles;
  }

  public void setMasterRowHandles(int[] masterRowHandles)
  {
    mMasterRowHandles = masterRowHandles;
  }
}
