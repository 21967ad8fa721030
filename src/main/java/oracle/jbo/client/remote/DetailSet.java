package oracle.jbo.client.remote;

import java.util.ArrayList;
import java.util.Arrays;

import oracle.jbo.common.MasterRowHandles;
import oracle.jbo.common.SvcMsgIteratorState;
import oracle.jbo.common.WeakHashtable;

/**
 * The rows an iterator of a detail row set cached for one master (one set of master row handles
 * or row filter values): the iterator keeps one of these per master it has shown, and switches
 * its range to the one of the current master.
 */
class DetailSet
{
  private MasterRowHandles mMasterRowHandles;
  private Object[] mRowFilterValues;
  private ArrayList mRows;
  private WeakHashtable mRowHandles;
  private int mEventSeqId;
  private SvcMsgIteratorState mIteratorState;
  /** The estimated row count of the master's detail rows; -1 when unknown. */
  long mEstimatedRowCount;

  /**
   * @param masterRowHandles the handles of the master rows, or null.
   * @param rowFilterValues the values selecting the detail rows, or null.
   * @param rows the cached rows of the range.
   * @param eventSeqId the sequence number of the event the rows came with.
   * @param erc the estimated row count, or -1.
   * @param rsi the iterator whose handle table the set starts with, or null for an empty one.
   * @param iterState the state of the iterator over these rows, or null.
   */
  DetailSet(MasterRowHandles masterRowHandles, Object[] rowFilterValues, ArrayList rows, int eventSeqId, long erc,
            RowSetIteratorImpl rsi, SvcMsgIteratorState iterState)
  {
    mMasterRowHandles = masterRowHandles;
    mRowFilterValues = rowFilterValues;
    mRows = rows;
    mEventSeqId = eventSeqId;
    mEstimatedRowCount = erc;
    // The set starts with the handle table the iterator returns, so it can find rows the iterator
    // already knows. With no iterator it starts with an empty table of initial capacity 10.
    mRowHandles = rsi != null ? rsi.getRowHandles() : new WeakHashtable(10);
    mIteratorState = iterState;
  }

  /**
   * Sets the master row handles and iterator state again, for a set that is reused.
   */
  void initialize(MasterRowHandles masterRowHandles, SvcMsgIteratorState iterState)
  {
    mMasterRowHandles = masterRowHandles;
    mIteratorState = iterState;
  }

  ArrayList getRows()
  {
    return mRows;
  }

  void setRows(ArrayList rows)
  {
    mRows = rows;
  }

  WeakHashtable getRowHandles()
  {
    return mRowHandles;
  }

  void setRowHandles(WeakHashtable rowHandles)
  {
    mRowHandles = rowHandles;
  }

  /**
   * Returns the cached row of a handle, or null.
   */
  RowImpl findRowByHandle(Object handle)
  {
    // A null handle skips the table. The scan below never matches a null handle either, so a null
    // handle always returns null.
    if (handle != null && mRowHandles != null)
    {
      RowImpl row = (RowImpl)mRowHandles.get(handle);
      if (row != null)
      {
        return row;
      }
    }
    // A miss in the handle table is not final: the cached rows are also scanned, comparing handles
    // with equals.
    for (int j = 0; mRows != null && j < mRows.size(); j++)
    {
      RowImpl row = (RowImpl)mRows.get(j);
      if (row != null && handle != null && handle.equals(row.getHandle()))
      {
        return row;
      }
    }
    return null;
  }

  Object[] getRowFilterValues()
  {
    return mRowFilterValues;
  }

  void setRowFilterValues(Object[] values)
  {
    mRowFilterValues = values;
  }

  MasterRowHandles getMasterRowHandles()
  {
    return mMasterRowHandles;
  }

  void setMasterRowHandles(MasterRowHandles masterRowHandles)
  {
    mMasterRowHandles = masterRowHandles;
  }

  /**
   * Whether the set holds the detail rows of the master rows of these handles.
   */
  boolean isForMasterRows(MasterRowHandles masterRowHandles)
  {
    // Two null handle sets count as a match, so a set made with no master is found again by a null
    // lookup.
    return mMasterRowHandles == null ? masterRowHandles == null : mMasterRowHandles.equals(masterRowHandles);
  }

  /**
   * Whether the set holds the detail rows these filter values select.
   */
  boolean isForRowFilter(Object[] values)
  {
    // Arrays.equals compares element by element and treats two null arrays as equal. A null array
    // and an empty array do not match.
    return Arrays.equals(mRowFilterValues, values);
  }

  int getEventSeqId()
  {
    return mEventSeqId;
  }

  SvcMsgIteratorState getCliIteratorState()
  {
    return mIteratorState;
  }

  void setIteratorState(SvcMsgIteratorState iterState)
  {
    mIteratorState = iterState;
  }

  void setEstimatedRowCount(long erc)
  {
    mEstimatedRowCount = erc;
  }

  /**
   * Adds to the estimated row count when it is known.
   * @return true when it was known.
   */
  boolean adjustEstimatedRowCount(int adj)
  {
    // An unknown count of -1 stays unknown. A known count moves by adj; for example, 10 with adj
    // -1 becomes 9.
    if (mEstimatedRowCount < 0)
    {
      return false;
    }
    mEstimatedRowCount += adj;
    return true;
  }

  /**
   * Forgets the event sequence of the middle tier's module before it was activated again: the
   * next events start a new sequence.
   */
  void resetForActivation()
  {
    // The sequence number restarts at 0, so the first event after activation is not compared with
    // numbers from before it.
    mEventSeqId = 0;
  }
}
