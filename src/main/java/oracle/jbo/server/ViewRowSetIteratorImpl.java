package oracle.jbo.server;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import oracle.jbo.AttributeList;
import oracle.jbo.CSMessageBundle;
import oracle.jbo.DeleteEvent;
import oracle.jbo.InsertEvent;
import oracle.jbo.JboException;
import oracle.jbo.Key;
import oracle.jbo.NavigationEvent;
import oracle.jbo.RangeRefreshEvent;
import oracle.jbo.Row;
import oracle.jbo.RowIterator;
import oracle.jbo.RowSet;
import oracle.jbo.RowSetIterator;
import oracle.jbo.RowSetListener;
import oracle.jbo.RowSetManagementEvent;
import oracle.jbo.RowSetManagementListener;
import oracle.jbo.ScrollEvent;
import oracle.jbo.UpdateEvent;
import oracle.jbo.ViewCriteria;

/**
 * An iterator over the rows of a view row set: a current row and a range (a
 * window of rows of a given size starting at a given row).  Rows are fetched
 * from the row set's collection as the iterator reaches them.
 */
public class ViewRowSetIteratorImpl implements RowSetIterator, oracle.jbo.common.ws.WSRowSetIteratorMarshaller,
                                               oracle.jbo.common.ws.WSVariableValueManagerMarshaller {
  /** Slot of the current row: a valid row. */
  public static final int SLOT_VALID = 0;
  /** Slot of the current row: before the first row. */
  public static final int SLOT_BEFORE_FIRST = 1;
  /** Slot of the current row: after the last row. */
  public static final int SLOT_BEYOND_LAST = 2;
  /** Slot of the current row: the row was removed. */
  public static final int SLOT_DELETED = 3;

  private final ViewRowSetImpl mRowSet;
  private String mName;
  private boolean mNameGenerated;
  private int mCurrentIndex = -1;
  private int mCurrentSlot = SLOT_BEFORE_FIRST;
  private int mRangeStart;
  private int mRangeSize = 1;
  private boolean mRowValidation = true;
  private int mIterMode;
  private boolean mClosed;
  private final List mListeners = new ArrayList();
  private final List<RowSetManagementListener> mMgmtListeners = new ArrayList<RowSetManagementListener>();

  /**
   * @param rowSet the row set to iterate
   * @param name the iterator's name, or null for a made-up one
   */
  public ViewRowSetIteratorImpl(ViewRowSetImpl rowSet, String name) {
    this(rowSet, name, false);
  }

  /**
   * @param rowSet the row set to iterate
   * @param name the iterator's name, or null for a made-up one
   * @param isDefaultRSI true for the row set's own iterator
   */
  public ViewRowSetIteratorImpl(ViewRowSetImpl rowSet, String name, boolean isDefaultRSI) {
    mRowSet = rowSet;
    mName = name;
    mDefaultRSI = isDefaultRSI;
    if (name == null) {
      // Made-up names are "_" followed by the identity hash code.
      mName = "_" + System.identityHashCode(this);
      mNameGenerated = true;
    }
  }

  private final boolean mDefaultRSI;

  /** The navigation state saved for the iterator to take back, or null. */
  Object mIteratorState;

  /**
   * Returns the navigation state of the iterator: current row, slot, range start and size.
   */
  Object saveIteratorState() {
    // restoreIteratorState reads back this order: index, slot, range start, range size.
    return new int[] { mCurrentIndex, mCurrentSlot, mRangeStart, mRangeSize };
  }

  /**
   * Takes back a navigation state saved by {@link #saveIteratorState}.
   */
  public void restoreIteratorState(Object state) {
    if (state instanceof int[]) {
      int[] st = (int[]) state;
      // Range size and start go back before the current row is checked: in range paging rowAt
      // picks the page to fetch from them, so the row is looked up in the restored range's page.
      mRangeSize = st[3];
      mRangeStart = st[2];
      // A saved current row that no longer exists puts the iterator before the first row.
      if (st[1] == SLOT_VALID && rowAt(st[0]) != null) {
        mCurrentIndex = st[0];
        mCurrentSlot = SLOT_VALID;
      } else {
        mCurrentIndex = -1;
        mCurrentSlot = SLOT_BEFORE_FIRST;
      }
    }
    // The saved state is dropped even when it is not an int array.
    mIteratorState = null;
  }

  /**
   * Returns true for the row set's own iterator.
   */
  public boolean isDefaultRSI() {
    return mDefaultRSI;
  }

  /**
   * Returns the view object of the row set.
   */
  public oracle.jbo.ViewObject getViewObject() {
    return mRowSet.getViewObject();
  }

  /**
   * Returns the row of the handle among the fetched rows, or null.
   */
  public Row getRowFromHandle(Object rowHandle) {
    // Only rows already fetched are searched, one by one; a handle that is not an Integer gives
    // null.
    if (!(rowHandle instanceof Integer)) {
      return null;
    }
    int h = ((Integer) rowHandle).intValue();
    for (java.util.Iterator it = qc().iterator(); it.hasNext();) {
      ViewRowImpl r = (ViewRowImpl) it.next();
      if (r.getHandle() == h) {
        return r;
      }
    }
    return null;
  }

  /**
   * Returns the rows with the key.
   */
  public Row[] findByKey(Key key, int maxNumOfRows, boolean skipWhere) {
    return mRowSet.findByKey(key, maxNumOfRows, skipWhere);
  }

  public boolean hasVariables() {
    return mRowSet.hasVariables();
  }

  public oracle.jbo.VariableValueManager ensureVariableManager() {
    return mRowSet.ensureVariableManager();
  }

  /**
   * Returns the row set this iterator goes over.
   */
  public ViewRowSetImpl getRowSetImpl() {
    return mRowSet;
  }

  public RowSet getRowSet() {
    return mRowSet;
  }

  public String getName() {
    return mName;
  }

  public boolean isNameGenerated() {
    return mNameGenerated;
  }

  private QueryCollection qc() {
    // Every collection access takes back pending activation state first.
    if (mActivationState != null) {
      activateState();
    }
    return mRowSet.ensureExecutedQueryCollection();
  }

  /** The saved state the iterator takes back when next used, or null. */
  private RowSetStateHolder mActivationState;

  /**
   * Marks the iterator to take back its saved state (iteration mode, range,
   * current row) when next used; the row set's saved execution runs again
   * first.
   */
  void setIteratorActivationRequired(RowSetStateHolder state) {
    mActivationState = state;
    if (state.isExecuted()) {
      mRowSet.setRowSetActivationRequired(state);
    }
  }

  private void activateState() {
    RowSetStateHolder state = mActivationState;
    // Cleared before the steps below, since they reach qc() again (setCurrentRow goes through
    // indexOf) and would otherwise start the activation over.
    mActivationState = null;
    setIterMode(state.mIterMode);
    setRangeSize(state.mRangeSize);
    if (!state.isExecuted()) {
      return;
    }
    mRowSet.ensureExecutedQueryCollection();
    // 0 is the start a range already has.
    if (state.mRangeStart > 0) {
      setRangeStart(state.mRangeStart);
    }
    Key key = state.getCurrentRowKey(mRowSet.getViewObjectImpl().getKeyAttributeDefs());
    if (key != null) {
      // Only the first row with the saved key becomes current; with none found, the current row is
      // left as it is.
      Row[] rows = findByKey(key, 1);
      if (rows.length > 0) {
        setCurrentRow(rows[0]);
      }
    }
  }

  /**
   * Returns the row at the row set's index.  In range paging, an index outside the
   * collection's page runs the query for the page that holds it.
   */
  private ViewRowImpl rowAt(int index) {
    if (index < 0) {
      return null;
    }
    QueryCollection qc = qc();
    if (qc.isRangePaging()) {
      // Example: page start 20, page size 10, index 35 gives local 15, outside the page, so the
      // page starting at pageStartFor(35) is run and the row read from it.
      int local = index - qc.mPageStart;
      if (local < 0 || local >= qc.mPageSize) {
        qc = mRowSet.executeRangePage(pageStartFor(index));
      }
      return qc.getRow(index - qc.mPageStart);
    }
    return qc.getRow(index);
  }

  /**
   * Returns true if the row set has a row at the index.  In range paging, a row beyond
   * the page is looked for among the rows the collection fetched past it, else in the
   * row count; no other page is fetched.
   */
  private boolean hasRowAt(int index) {
    QueryCollection qc = qc();
    if (index < 0 || !qc.isRangePaging()) {
      return rowAt(index) != null;
    }
    int local = index - qc.mPageStart;
    // Rows before the page start count as present with no fetch.
    if (local < qc.mPageSize) {
      return local < 0 || qc.getRow(local) != null;
    }
    // Past the page, a row the collection already fetched beyond it, or an index under the
    // estimated count, is enough.
    return qc.getRow(local) != null || index < mRowSet.getEstimatedRowCount();
  }

  /**
   * Returns the first row of the page that holds the index: the range start for a row in
   * the range, else the start of the range page of the row.
   */
  private int pageStartFor(int index) {
    if (mRangeSize <= 0 || index >= mRangeStart && index < mRangeStart + mRangeSize) {
      return mRangeSize <= 0 ? 0 : mRangeStart;
    }
    // A row outside the range gets the aligned page: range size 10, index 35 gives 30. A row
    // inside the range keeps the range start even when it is not a multiple of the size.
    return index / mRangeSize * mRangeSize;
  }

  /**
   * Returns the row set's index of the row, or -1.
   */
  private int indexOf(Row row) {
    QueryCollection qc = qc();
    int index = qc.indexOf((ViewRowImpl) row);
    // Collection indexes are relative to the range page; adding the page start gives the row set's
    // index.
    return index < 0 ? -1 : index + mRowSet.getViewObjectImpl().getRangePageStartForCollection(qc);
  }

  // ----------------------------------------------------------- navigation

  public boolean hasNext() {
    // After a delete the index stays on the removed row's place, which the following row now
    // holds, so the next row is at the same index, not one past it.
    return hasRowAt(mCurrentSlot == SLOT_BEFORE_FIRST ? 0 : mCurrentSlot == SLOT_DELETED ? mCurrentIndex : mCurrentIndex + 1);
  }

  public boolean hasPrevious() {
    // Beyond the last row the index is one past the last, so a previous row exists whenever any
    // row was fetched.
    return mCurrentIndex > 0 && mCurrentSlot != SLOT_BEFORE_FIRST;
  }

  public Row next() {
    int index = mCurrentSlot == SLOT_BEFORE_FIRST ? 0 : mCurrentSlot == SLOT_DELETED ? mCurrentIndex : mCurrentIndex + 1;
    return moveTo(index);
  }

  public Row previous() {
    if (mCurrentSlot == SLOT_BEFORE_FIRST) {
      return null;
    }
    return moveTo(mCurrentIndex - 1);
  }

  public Row first() {
    return moveTo(0);
  }

  public Row last() {
    QueryCollection qc = qc();
    if (qc.isRangePaging()) {
      return moveTo((int) mRowSet.getEstimatedRowCount() - 1);
    }
    // Outside range paging all rows are fetched to find the last; in range paging the estimated
    // count gives the last index.
    qc.fetchAll();
    return moveTo(qc.getFetchedRowCount() - 1);
  }

  private Row moveTo(int index) {
    // Taken before the move, since getCurrentRow reads the index and slot that the move changes.
    Row before = getCurrentRow();
    ViewRowImpl r = rowAt(index);
    if (r == null) {
      if (index < 0) {
        mCurrentIndex = -1;
        mCurrentSlot = SLOT_BEFORE_FIRST;
      } else {
        QueryCollection qc = qc();
        // Past the end the index is one past the last fetched row (page start plus fetched count),
        // so previous() lands on the last row and insertRow appends.
        mCurrentIndex = mRowSet.getViewObjectImpl().getRangePageStartForCollection(qc) + qc.getFetchedRowCount();
        mCurrentSlot = SLOT_BEYOND_LAST;
      }
    } else {
      mCurrentIndex = index;
      mCurrentSlot = SLOT_VALID;
      scrollToShow(index);
    }
    // Rows are compared by reference, so navigation fires only when the current row changes. The
    // default iterator of the default row set tells its view object that the master row changed
    // before listeners hear of it.
    if (before != r) {
      if (mDefaultRSI && mRowSet.isDefaultRowSet()) {
        mRowSet.getViewObjectImpl().masterRowChanged();
      }
      fireNavigated(before, r);
    }
    return r;
  }

  /**
   * Example: range size 10, start 0, index 12: in range paging the range jumps to start 10;
   * otherwise it scrolls just far enough, to start 3. The start is set directly, so no
   * rangeScrolled event fires.
   */
  private void scrollToShow(int index) {
    if (mRangeSize > 0 && qc().isRangePaging()) {
      if (index < mRangeStart || index >= mRangeStart + mRangeSize) {
        // in range paging the range moves a whole range page
        mRangeStart = index / mRangeSize * mRangeSize;
      }
    } else if (mRangeSize > 0) {
      if (index < mRangeStart) {
        mRangeStart = index;
      } else if (index >= mRangeStart + mRangeSize) {
        mRangeStart = index - mRangeSize + 1;
      }
    }
  }

  public void reset() {
    mCurrentIndex = -1;
    mCurrentSlot = SLOT_BEFORE_FIRST;
    mRangeStart = 0;
    // The list is copied so a listener may remove itself during the call; reset sends 0 and close
    // sends 1.
    for (RowSetManagementListener l : new ArrayList<RowSetManagementListener>(mMgmtListeners)) {
      l.iteratorReset(new RowSetManagementEvent(this, 0));
    }
  }

  /**
   * Puts the iterator before the first row after the row set ran its query.
   */
  void rowSetExecuted() {
    mCurrentIndex = -1;
    mCurrentSlot = SLOT_BEFORE_FIRST;
    mRangeStart = 0;
    fireRangeRefreshed();
  }

  public Row getCurrentRow() {
    // A pending activation is taken back first, so the slot and index read below are the restored
    // ones.
    if (mActivationState != null) {
      qc();
    }
    // A valid slot still yields null while the row set has not run its query.
    if (mCurrentSlot != SLOT_VALID || !mRowSet.isExecuted()) {
      return null;
    }
    return rowAt(mCurrentIndex);
  }

  public boolean setCurrentRow(Row row) {
    // A null row puts the iterator before the first row and still returns true; a row not in this
    // collection returns false and leaves the position as it was.
    if (row == null) {
      reset();
      return true;
    }
    int index = indexOf(row);
    if (index < 0) {
      return false;
    }
    moveTo(index);
    return true;
  }

  public int getCurrentRowIndex() {
    return mCurrentSlot == SLOT_VALID ? mCurrentIndex : -1;
  }

  public int getCurrentRowSlot() {
    return mCurrentSlot;
  }

  public boolean setCurrentRowAtRangeIndex(int index) {
    Row r = getRowAtRangeIndex(index);
    return r != null && setCurrentRow(r);
  }

  // ---------------------------------------------------------------- counts

  /**
   * Returns the number of rows; in range paging, the row set's estimate of the query's rows.
   */
  public int getRowCount() {
    QueryCollection qc = qc();
    return qc.isRangePaging() ? (int) mRowSet.getEstimatedRowCount() : qc.size();
  }

  public int getFetchedRowCount() {
    // A row set that has not run reports 0 without running its query.
    return mRowSet.isExecuted() ? qc().getFetchedRowCount() : 0;
  }

  public int getRowCountInRange() {
    return getAllRowsInRange().length;
  }

  // ----------------------------------------------------------------- range

  /**
   * Returns the rows in the range.
   * @param fetchAll unused: the range's rows are fetched as needed
   */
  public Row[] getAllRowsInRangeInternal(boolean fetchAll) {
    return getAllRowsInRange();
  }

  /**
   * Returns true if the row set's parameters changed since its query ran, so
   * that its rows are to be fetched again.
   */
  public boolean needsRefresh() {
    return mRowSet.isExecuted() && mRowSet.hasParamsChanged();
  }

  /**
   * Returns the filter values (the master's values) of the iterator's row
   * set, or null.
   */
  public Object[] getRowFilterValues() {
    return mRowSet.getRowFilterValues();
  }

  /**
   * Returns the iterator's state as a client keeps it: executed, range,
   * current row.
   */
  public oracle.jbo.common.SvcMsgIteratorState getCliIteratorState() {
    boolean executed = mRowSet.isExecuted();
    return new oracle.jbo.common.SvcMsgIteratorState(executed, getRangeStart(), getRangeSize(), getCurrentRowIndex(),
                                                     getCurrentRowSlot(), executed ? getCurrentRow() : null,
                                                     executed && isRangeAtBottom() ? 1 : 0,
                                                     executed && isRangeAtTop() ? 1 : 0, 0);
  }

  /**
   * Returns the variable operations waiting to go to a client: the server's
   * variable managers record none.
   */
  public ArrayList getVariableOpers() {
    // Null rather than an empty list.
    return null;
  }

  public void resetVariableOpers() {
  }

  /**
   * Sets the filter values (the master's values) of the iterator's row set.
   */
  public void setRowFilterValues(Object[] values) {
    mRowSet.setParamValues(values);
  }

  /**
   * Brings the iterator to the state a client has: the row set executed as
   * it was, the range and (when asked) the current row.
   * @param state the client's iterator state, or null
   * @param setCurrentRow true to make the client's current row current
   */
  public void prepareForBatchMode(oracle.jbo.common.SvcMsgIteratorState state, boolean setCurrentRow) {
    if (state == null) {
      return;
    }
    // The query runs only if the client had run it and the server has not.
    if (state.isExecuted() && !mRowSet.isExecuted()) {
      mRowSet.execute(false, true);
    }
    // A client range size of 0 and a negative start leave the server's values. The client's
    // current row index is a row-set index, turned into a range index with the range start just
    // set, so the range is set first.
    if (state.getRangeSize() != 0) {
      setRangeSize(state.getRangeSize());
    }
    if (state.getRangeStart() >= 0) {
      setRangeStart(state.getRangeStart());
    }
    if (setCurrentRow && state.getCurrentRowIndex() >= 0 && mRowSet.isExecuted()) {
      setCurrentRowAtRangeIndex(state.getCurrentRowIndex() - getRangeStart());
    }
  }

  public Row[] getAllRowsInRange() {
    List<Row> rows = new ArrayList<Row>();
    // Size -1 reads until the first missing row; any size stops early at the end, so the result
    // can be shorter than the range size.
    int end = mRangeSize < 0 ? Integer.MAX_VALUE : mRangeStart + mRangeSize;
    for (int i = mRangeStart; i < end; i++) {
      ViewRowImpl r = rowAt(i);
      if (r == null) {
        break;
      }
      rows.add(r);
    }
    return rows.toArray(new Row[rows.size()]);
  }

  public Row getRowAtRangeIndex(int index) {
    // A range index past the size gives null; with size -1 any index is tried.
    if (index < 0 || mRangeSize >= 0 && index >= mRangeSize) {
      return null;
    }
    return rowAt(mRangeStart + index);
  }

  public int getRangeIndexOf(Row row) {
    int index = indexOf(row);
    // A row not in the collection has index -1, below any range start, so it also gives -1.
    if (index < mRangeStart || mRangeSize >= 0 && index >= mRangeStart + mRangeSize) {
      return -1;
    }
    return index - mRangeStart;
  }

  public int getRangeSize() {
    return mRangeSize;
  }

  public int setRangeSize(int size) {
    // Any negative size becomes -1, meaning all rows in one range starting at 0; a size of 0 gives
    // an empty range. Otherwise the range scrolls to keep a current row in it.
    mRangeSize = size < 0 ? -1 : size;
    if (mRangeSize < 0) {
      mRangeStart = 0;
    } else if (mCurrentSlot == SLOT_VALID) {
      scrollToShow(mCurrentIndex);
    }
    return mRangeSize;
  }

  public int getRangeStart() {
    return mRangeStart;
  }

  public int setRangeStart(int start) {
    int before = mRangeStart;
    // The start never goes below 0 and has no upper bound here. The ScrollEvent carries the old
    // start and fires only on a change.
    mRangeStart = Math.max(0, start);
    if (mRangeStart != before) {
      for (Object l : new ArrayList(mListeners)) {
        if (l instanceof RowSetListener) {
          ((RowSetListener) l).rangeScrolled(new ScrollEvent(this, before));
        }
      }
    }
    return mRangeStart;
  }

  public int scrollRange(int amount) {
    int before = mRangeStart;
    setRangeStart(mRangeStart + amount);
    // Returns how far the range really moved, which falls short when clamped at 0: start 5 and
    // amount -10 give start 0 and return -5.
    return mRangeStart - before;
  }

  public int scrollRangeTo(Row row, int index) {
    int rowIndex = indexOf(row);
    if (rowIndex < 0) {
      return 0;
    }
    int before = mRangeStart;
    setRangeStart(rowIndex - index);
    return mRangeStart - before;
  }

  public int scrollToRangePage(int pageIndex) {
    if (mRangeSize <= 0) {
      return 0;
    }
    // Pages are numbered from 1. Example: size 10, page 3 sets start 20 and returns 3; page 0 asks
    // for -10, is clamped to 0 and returns 1.
    return setRangeStart((pageIndex - 1) * mRangeSize) / mRangeSize + 1;
  }

  public int getEstimatedRangePageCount() {
    if (mRangeSize <= 0) {
      return 1;
    }
    int count = getRowCount();
    // Ceiling division with at least one page: 25 rows at size 10 give 3; 0 rows give 1.
    return Math.max(1, (count + mRangeSize - 1) / mRangeSize);
  }

  public boolean isRangeAtBottom() {
    // At the bottom when no row follows the range; size -1 is always at the bottom.
    return mRangeSize < 0 || !hasRowAt(mRangeStart + mRangeSize);
  }

  public boolean isRangeAtTop() {
    return mRangeStart == 0;
  }

  public Row[] getNextRangeSet() {
    // Does not move past the bottom; moving back is clamped at 0 by setRangeStart.
    if (mRangeSize > 0 && !isRangeAtBottom()) {
      setRangeStart(mRangeStart + mRangeSize);
    }
    return getAllRowsInRange();
  }

  public Row[] getPreviousRangeSet() {
    if (mRangeSize > 0) {
      setRangeStart(mRangeStart - mRangeSize);
    }
    return getAllRowsInRange();
  }

  public Enumeration enumerateRowsInRange() {
    Vector v = new Vector();
    for (Row r : getAllRowsInRange()) {
      v.add(r);
    }
    return v.elements();
  }

  // ---------------------------------------------------------- row changes

  public Row createRow() {
    return mRowSet.createRow();
  }

  public Row createAndInitRow(AttributeList nvp) {
    return mRowSet.createAndInitRow(nvp);
  }

  /**
   * Inserts the row before the current row (at the top with no current row)
   * and makes it current.
   */
  public void insertRow(Row row) {
    // Valid slot: before the current row. Beyond last: mCurrentIndex is one past the last fetched
    // row, so the row is appended. Before first or deleted: at the top.
    int index = mCurrentSlot == SLOT_VALID ? mCurrentIndex : mCurrentSlot == SLOT_BEYOND_LAST ? mCurrentIndex : 0;
    mRowSet.insertRowAt(index, (ViewRowImpl) row);
    moveTo(index);
  }

  public void insertRowAtRangeIndex(int index, Row row) {
    int at = mRangeStart + index;
    mRowSet.insertRowAt(at, (ViewRowImpl) row);
    moveTo(at);
  }

  public void removeCurrentRow() {
    Row r = currentOrThrow();
    r.remove();
  }

  public Row removeCurrentRowAndRetain() {
    Row r = currentOrThrow();
    r.removeAndRetain();
    return r;
  }

  public void removeCurrentRowFromCollection() {
    currentOrThrow().removeFromCollection();
  }

  private Row currentOrThrow() {
    Row r = getCurrentRow();
    if (r == null) {
      // Thrown with the iterator's name whenever there is no current row: before the first, after
      // the last or after a delete.
      throw new JboException(CSMessageBundle.class, "25039", new Object[] { getName() });
    }
    return r;
  }

  /**
   * Called when a row left the row set at the index.
   */
  void rowRemoved(ViewRowImpl row, int index, int countBefore) {
    if (mCurrentSlot == SLOT_VALID) {
      if (index == mCurrentIndex) {
        // The index is kept on the removed row's place so that next() moves to the row that took
        // it.
        mCurrentSlot = SLOT_DELETED;
      } else if (index < mCurrentIndex) {
        mCurrentIndex--;
      }
    } else if (mCurrentSlot == SLOT_DELETED && index < mCurrentIndex) {
      mCurrentIndex--;
    }
    // The event index is relative to the range start and can fall outside the range; the counts
    // are before and after the removal.
    for (Object l : new ArrayList(mListeners)) {
      if (l instanceof RowSetListener) {
        ((RowSetListener) l).rowDeleted(new DeleteEvent(this, row, index - mRangeStart, countBefore, countBefore - 1, true));
      }
    }
  }

  /**
   * Called when a row joined the row set at the index.
   */
  void rowInserted(ViewRowImpl row, int index) {
    // A row inserted at the current index pushes the current row down one, so the index follows
    // it.
    if (mCurrentSlot == SLOT_VALID && index <= mCurrentIndex) {
      mCurrentIndex++;
    }
    // The count is read after the insert, so the event reports count - 1 rows before and count
    // after.
    int count = mRowSet.isExecuted() ? qc().getFetchedRowCount() : 0;
    for (Object l : new ArrayList(mListeners)) {
      if (l instanceof RowSetListener) {
        ((RowSetListener) l).rowInserted(new InsertEvent(this, row, index - mRangeStart, count - 1, count));
      }
    }
  }

  void rowUpdated(ViewRowImpl row, int index, int attrIndex) {
    for (Object l : new ArrayList(mListeners)) {
      if (l instanceof RowSetListener) {
        ((RowSetListener) l).rowUpdated(new UpdateEvent(this, row, index - mRangeStart, new int[] { attrIndex }));
      }
    }
  }

  private void fireRangeRefreshed() {
    // Skips building the range rows when no one listens, since that may fetch rows.
    if (mListeners.isEmpty()) {
      return;
    }
    Row[] rows = getAllRowsInRange();
    for (Object l : new ArrayList(mListeners)) {
      if (l instanceof RowSetListener) {
        ((RowSetListener) l).rangeRefreshed(new RangeRefreshEvent(this, mRangeStart, rows.length, rows, true));
      }
    }
  }

  private void fireNavigated(Row before, Row after) {
    for (Object l : new ArrayList(mListeners)) {
      if (l instanceof RowSetListener) {
        ((RowSetListener) l).navigated(new NavigationEvent(this, before, after));
      }
    }
  }

  // ---------------------------------------------------------------- finds

  public Key createKey(AttributeList nvp) {
    return mRowSet.createKey(nvp);
  }

  public Row getRow(Key key) {
    Row[] rows = findByKey(key, 1);
    return rows.length == 0 ? null : rows[0];
  }

  public Row[] findByKey(Key key, int maxNumOfRows) {
    return mRowSet.findByKey(key, maxNumOfRows);
  }

  public RowIterator findByAltKey(String keyName, Key key, int maxNumOfRows, boolean skipWhere) {
    return mRowSet.findByAltKey(keyName, key, maxNumOfRows, skipWhere);
  }

  public Row[] findByEntity(int eRowHandle, int maxNumOfRows) {
    return mRowSet.findByEntity(eRowHandle, maxNumOfRows);
  }

  public RowIterator findByViewCriteria(ViewCriteria criteria, int maxNumOfRows, int queryMode) {
    return mRowSet.findByViewCriteria(criteria, maxNumOfRows, queryMode);
  }

  public Row[] getFilteredRows(String attrName, Object attrValue) {
    return mRowSet.getFilteredRows(attrName, attrValue);
  }

  public Row[] getFilteredRowsInRange(String attrName, Object attrValue) {
    List<Row> res = new ArrayList<Row>();
    for (Row r : getAllRowsInRange()) {
      Object v = r.getAttribute(attrName);
      // Null matches only null; other values match by equals.
      if (v == null ? attrValue == null : v.equals(attrValue)) {
        res.add(r);
      }
    }
    return res.toArray(new Row[res.size()]);
  }

  // ---------------------------------------------------------------- modes

  public boolean isRowValidation() {
    return mRowValidation;
  }

  public void setRowValidation(boolean flag) {
    mRowValidation = flag;
  }

  public int getIterMode() {
    return mIterMode;
  }

  public void setIterMode(int mode) {
    mIterMode = mode;
  }

  public RowSet[] getDetailRowSets() {
    return mRowSet.getDetailRowSets();
  }

  public RowSet createDetailRowSet(String rsName, String viewLinkDefName) {
    return mRowSet.createDetailRowSet(rsName, viewLinkDefName);
  }

  public Object getSyncLock() {
    return mRowSet.getSyncLock();
  }

  /**
   * Returns the properties of the row set's view object.
   */
  public Hashtable getProperties() {
    return mRowSet.getProperties();
  }

  // ------------------------------------------------------------ listeners

  public void closeRowSetIterator() {
    // Closing a second time does nothing.
    if (!mClosed) {
      mClosed = true;
      mRowSet.removeRowSetIterator(this);
      for (RowSetManagementListener l : new ArrayList<RowSetManagementListener>(mMgmtListeners)) {
        l.iteratorClosed(new RowSetManagementEvent(this, 1));
      }
    }
  }

  public void addListener(Object listener) {
    // Null and duplicates are ignored; only RowSetListener instances get events, others are kept
    // without receiving any.
    if (listener != null && !mListeners.contains(listener)) {
      mListeners.add(listener);
    }
  }

  public void removeListener(Object listener) {
    mListeners.remove(listener);
  }

  public void addManagementListener(RowSetManagementListener listener) {
    if (listener != null && !mMgmtListeners.contains(listener)) {
      mMgmtListeners.add(listener);
    }
  }

  public void removeManagementListener(RowSetManagementListener listener) {
    mMgmtListeners.remove(listener);
  }

  public String toString() {
    return "RowSetIterator " + mName;
  }
}
