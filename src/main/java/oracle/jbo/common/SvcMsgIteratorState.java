package oracle.jbo.common;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import oracle.jbo.Row;

/**
 * The navigation state of a row set iterator as one side knows it (whether
 * its row set is executed, its range, its current row and where the range
 * stands), sent to the other side so that it can set its iterator the same
 * way. The range-at-bottom and range-at-top states are 1 (yes), 0 (no) or -1
 * (not known).
 */
public class SvcMsgIteratorState implements Serializable
{
  /**
   * The current row is transient and is written by writeObject after the default fields, so that
   * it can pass through the marshaller.
   */
  static final long serialVersionUID = 5902740931227046172L;

  private boolean mExecuted;
  private int mRangeStart;
  private int mRangeSize;
  private int mCurrentRowIndex;
  private int mCurrentRowSlot;
  private transient Row mCurrentRow;
  private int mIsRangeAtBottom;
  private int mIsRangeAtTop;
  private int mRowsRemoved;

  public SvcMsgIteratorState(boolean executed, int rangeStart, int rangeSize, int currentRowIndex,
                             int currentRowSlot, Row currentRow, int isRangeAtBottom, int isRangeAtTop,
                             int rowsRemoved)
  {
    mExecuted = executed;
    mRangeStart = rangeStart;
    mRangeSize = rangeSize;
    mCurrentRowIndex = currentRowIndex;
    mCurrentRowSlot = currentRowSlot;
    mCurrentRow = currentRow;
    mIsRangeAtBottom = isRangeAtBottom;
    mIsRangeAtTop = isRangeAtTop;
    mRowsRemoved = rowsRemoved;
  }

  /**
   * Whether the row set of the iterator is executed.
   */
  public boolean isExecuted()
  {
    return mExecuted;
  }

  public int getRangeStart()
  {
    return mRangeStart;
  }

  public void setRangeStart(int rangeStart)
  {
    mRangeStart = rangeStart;
  }

  public int getRangeSize()
  {
    return mRangeSize;
  }

  public void setRangeSize(int rangeSize)
  {
    mRangeSize = rangeSize;
  }

  public int getCurrentRowIndex()
  {
    return mCurrentRowIndex;
  }

  public int getCurrentRowSlot()
  {
    return mCurrentRowSlot;
  }

  /**
   * Returns the current row, or null.
   */
  public Row getCurrentRow()
  {
    return mCurrentRow;
  }

  /**
   * Returns 1 when the range is at the bottom of the row set, 0 when not, -1
   * when not known.
   */
  public int isRangeAtBottom()
  {
    return mIsRangeAtBottom;
  }

  public void setIsRangeAtBottom(int isRangeAtBottom)
  {
    mIsRangeAtBottom = isRangeAtBottom;
  }

  /**
   * Returns 1 when the range is at the top of the row set, 0 when not, -1 when
   * not known.
   */
  public int isRangeAtTop()
  {
    return mIsRangeAtTop;
  }

  /**
   * Returns the number of rows removed from the range since it was filled.
   */
  public int getRowsRemoved()
  {
    return mRowsRemoved;
  }

  /**
   * The current row travels in its marshalled form when the stream gives a
   * marshaller (a row of one side is no object of the other).
   */
  private void writeObject(ObjectOutputStream out) throws IOException
  {
    // The default fields go first and the current row after them, and readObject reads them back
    // in the same order.
    out.defaultWriteObject();
    // Only a piggyback stream gives a marshaller. On any other stream, null is passed and the row
    // is marshalled without one.
    ObjectMarshaller marshaller = (out instanceof PiggybackObjectOutputStream)
      ? ((PiggybackObjectOutputStream)out).getMarshaller() : null;
    out.writeObject(SvcMsgDataRow.marshalValue(mCurrentRow, marshaller));
  }

  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
  {
    in.defaultReadObject();
    ObjectMarshaller marshaller = (in instanceof PiggybackInputStream)
      ? ((PiggybackInputStream)in).getMarshaller() : null;
    Object row = SvcMsgDataRow.unMarshalValue(in.readObject(), marshaller);
    // A value that does not unmarshal to a Row leaves the current row null. It is not a failure.
    mCurrentRow = (row instanceof Row) ? (Row)row : null;
  }
}
