/*
 * Client-side iterator over a WSRowSetImpl that, in client mode, records range size, range start,
 * row validation and iteration mode as change flags, and otherwise forwards them straight to the
 * server iterator. A batch cycle runs beforeSend to snapshot filter values, iterator state, the
 * current row key and variable operations. On the receiving side, doInit locates or creates the
 * implementation iterator and replays that state. doWorkPart2 then applies a pending range start
 * after the query runs, and afterSend clears per-batch state. mObjStat drives the lifecycle
 * through create, find, check-client/found-client, old, remove or error.
 */
package oracle.jbo.common.ws;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import oracle.jbo.ApplicationModule;
import oracle.jbo.Key;
import oracle.jbo.NoObjException;
import oracle.jbo.Row;
import oracle.jbo.RowSet;
import oracle.jbo.RowSetIterator;
import oracle.jbo.common.SvcMsgIteratorState;
import oracle.jbo.common.SvcMsgResponseValues;
import oracle.svcmsg.ResponseValues;

public class WSRowSetIteratorImpl
  extends WSRowSetIteratorBase
  implements RowSetIterator, Serializable {
  @SuppressWarnings("compatibility:4287420073788616702")
  private static final long serialVersionUID = -6305917276583015953L;
  /**
   * A default iterator uses the parent row set itself as its implementation in doInit.
   */
  private boolean mIsDefault;
  /**
   * Along with the next two fields, a snapshot captured in beforeSend and cleared in afterSend.
   */
  private Object[] mRowFilterValues;
  private SvcMsgIteratorState mIteratorState;
  private Key mCurrentRowKey;

  /**
   * Parallel to mDetailLinkDefNames: index j of both lists describes one detail row set request,
   * replayed in doInit.
   */
  private ArrayList mDetailRowSets = new ArrayList(4);
  private ArrayList mDetailLinkDefNames = new ArrayList(4);
  private int mRangeSize = 1;
  /**
   * -1 until read from the implementation; scrollRange clamps negatives to 0 before adding.
   */
  private int mRangeStart = -1;

  private boolean mRowValidation = true;
  private int mIterMode = 0;

  /**
   * Indices into the change flags; getNumChangeFlags reports CHANGE_RSI_END, i.e. four flags.
   */
  private static final int CHANGE_RSI_RANGE_SIZE = 0;
  private static final int CHANGE_RSI_RANGE_START = 1;
  private static final int CHANGE_RSI_ROW_VALIDATION = 2;
  private static final int CHANGE_RSI_ITER_MODE = 3;
  private static final int CHANGE_RSI_END = 4;

  /**
   * The status requested at construction, restored once the check-client or found-client phase
   * ends.
   */
  private transient int mReqObjStat;

  /**
   * Nonzero after afterActivation; it makes beforeSend record the current row key so
   * syncIteratorState can restore it.
   */
  private transient int mActivationMode = 0;
  private transient RowSetIterator mRSI = null;
  private transient WSRowSetImpl mParent = null;
  /**
   * Rows are stored as their own keys, so the same row added twice is kept once.
   */
  private transient HashMap mDataModelMasterRows = null;


  /**
   * Registers with the parent for an id. A create request keeps its status, while other requests
   * in client mode start as check-client; e.g. a find request gives mObjStat CHECK_CLIENT and
   * mReqObjStat TO_FIND.
   */
  WSRowSetIteratorImpl(String rsiName, int objStat, boolean isDefault,
                       WSRowSetImpl parent) {

    super(rsiName);
    mIsDefault = isDefault;
    mParent = parent;
    mId = parent.registerObject(this);
    mReqObjStat = objStat;

    if (objStat == CHANGE_OBJ_TO_CREATE) {
      mObjStat = objStat;
    } else {
      mObjStat = isClient() ? CHANGE_OBJ_CHECK_CLIENT : objStat;
    }

    afterCreate();
  }

  int getNumChangeFlags() {
    return CHANGE_RSI_END;
  }

  public boolean isOnLine() {
    return mParent.isOnLine();
  }

  public WSObject getParent() {
    return mParent;
  }

  RowSetIterator getRowSetIterator() {
    return getRowSetIteratorImpl();
  }

  /**
   * A lazy lookup happens only in the check-client state: a found iterator switches to
   * found-client, and a miss reverts to the requested status. If the row set is null, the state is
   * unchanged and null is returned.
   */
  public RowSetIterator getRowSetIteratorImpl() {
    if (mRSI == null && mObjStat == CHANGE_OBJ_CHECK_CLIENT &&
        mParent != null && isClient()) {
      // Look for an existing iterator of the same name on the row set
      RowSet rs = mParent.getRowSetImpl();
      if (rs != null) {
        mRSI = rs.findRowSetIterator(mName);
        if (mRSI != null) {
          mObjStat = CHANGE_OBJ_FOUND_CLIENT;
        } else {
          mObjStat = mReqObjStat;
        }
      }
    }
    return mRSI;
  }

  /**
   * Besides storing the iterator, this attaches listeners and maps the implementation back to this
   * object in the application module.
   */
  void setRowSetIteratorImpl(RowSetIterator rsi) {
    mRSI = rsi;
    registerWSListeners();
    ((WSApplicationModuleImpl)mParent.getApplicationModule()).registerImplToWSObject(mRSI,
                                                                                     this);
  }

  public Object getImplObject() {
    return getRowSetIteratorImpl();
  }

  public void setImplObject(Object o) {
    setRowSetIteratorImpl((RowSetIterator)o);
  }

  int getBatchCommMode() {
    return ((WSApplicationModuleImpl)getApplicationModule()).getBatchCommMode();
  }

  /**
   * With an implementation present, the status is kept; otherwise the object is marked in error,
   * which doInit, doWork and doWorkPart2 skip, and is detached from its parent.
   */
  public void markForError(Exception ex, boolean hasImplObject) {

    if (!hasImplObject) {
      mObjStat = CHANGE_OBJ_IN_ERROR;
      mParent.removeRowSetIterator(this);
      mParent = null;
    }
  }

  public ApplicationModule getApplicationModule() {
    return mParent.getApplicationModule();
  }

  boolean isDefault() {
    return mIsDefault;
  }

  /**
   * Returns false when the parent will refresh anyway, so pending changes don't trigger a second
   * refresh.
   */
  boolean needsRefresh() {
    if (mParent.willRefresh()) {
      return false;
    } else {
      return getChangeFlag(CHANGE_RSI_RANGE_SIZE) ||
             getChangeFlag(CHANGE_RSI_RANGE_START) ||
             getChangeFlag(CHANGE_RSI_ITER_MODE);
    }
  }

  /**
   * Captures the implementation's state into fields that travel with the request. A pending range
   * size is applied to both the iterator and the captured state. Check-client statuses revert to
   * the requested one before sending, and variable operations are gathered last.
   */
  void beforeSend(List reqs) {

    RowSetIterator rsi = getRowSetIterator();

    if (rsi != null) {

      if (((WSRowSetIteratorMarshaller)rsi).needsRefresh()) {
        mParent.refreshDataModel2(false, false);
      }

      mRowFilterValues = ((WSRowSetIteratorMarshaller)rsi).getRowFilterValues();

      mIteratorState = ((WSRowSetIteratorMarshaller)rsi).getCliIteratorState();

      if (mActivationMode != 0) {
        Row currRow = rsi.getCurrentRow();

        if (currRow != null) {
          mCurrentRowKey = currRow.getKey();
        }
      }

      if (getChangeFlag(CHANGE_RSI_RANGE_SIZE)) {
        rsi.setRangeSize(mRangeSize);
        mIteratorState.setRangeSize(mRangeSize);
      }
    }

    if (mObjStat == CHANGE_OBJ_CHECK_CLIENT ||
        mObjStat == CHANGE_OBJ_FOUND_CLIENT) {
      mObjStat = mReqObjStat;
    }

    getVariableOpers();
  }

  /**
   * Variable operations are reset first. A removed iterator is dropped from its parent; otherwise
   * the server's range start is remembered, the status becomes old and all per-batch snapshots and
   * change flags are cleared.
   */
  void afterSend() {

    resetVariableOpers();

    if (mObjStat == CHANGE_OBJ_TO_REMOVE) {
      mParent.removeRowSetIterator(this);
    } else {

      RowSetIterator rsi = getRowSetIterator();

      if (rsi != null) {
        // Remember the current range start
        mRangeStart = rsi.getRangeStart();
      }

      mObjStat = CHANGE_OBJ_OLD;

      mDetailRowSets.clear();
      mDetailLinkDefNames.clear();
      mRowFilterValues = null;
      mIteratorState = null;
      mCurrentRowKey = null;
      mActivationMode = 0;
      clearChangeFlags();
    }
  }

  void afterActivation(int activationMode) {
    mActivationMode = activationMode;
  }

  /**
   * Error-state objects are skipped. A default iterator reuses the row set, a create request
   * always creates, a find request throws NoObjException when the name is missing, and the
   * remaining statuses find or create. Any exception is handed to processWSException.
   */
  void doInit() {

    if (mObjStat == CHANGE_OBJ_IN_ERROR) {
      return;
    }

    try {
      RowSet rs = mParent.getRowSetImpl();
      RowSetIterator rsi;

      if (mIsDefault) {
        rsi = rs;
      } else if (mObjStat == CHANGE_OBJ_TO_CREATE) {
        rsi = rs.createRowSetIterator(getName());
      } else if (mObjStat == CHANGE_OBJ_TO_FIND) {
        rsi = rs.findRowSetIterator(getName());

        if (rsi == null) {
          throw new NoObjException(113,
                                   getName());
        }

        if (mObjStat == CHANGE_OBJ_TO_REMOVE) {
          rsi.closeRowSetIterator();
          return;
        }
      } else {
        rsi = rs.findRowSetIterator(getName());

        if (mObjStat == CHANGE_OBJ_TO_REMOVE) {

          if (rsi != null) {
            rsi.closeRowSetIterator();
          }

          return;
        }

        if (rsi == null) {
          rsi = rs.createRowSetIterator(getName());
        }
      }

      // These run right after the implementation iterator is set,
      // before any other changes are applied.
      setRowSetIteratorImpl(rsi);
      applyVariableOpers();
      // Filter values and the synced iterator state are applied before range changes, so those
      // changes act on the restored iterator.
      setRowFilterValues();

      // Bring the iterator into the state recorded on the client
      if (isSyncIteratorState()) {
        syncIteratorState();
      }

      // The client learns of a new range start only if resizing moved it; e.g. start 10 moving to
      // 0 adds a response carrying {0, remote object id}.
      if (getChangeFlag(CHANGE_RSI_RANGE_SIZE)) {

        // Report the range start back only if resizing moved it
        int oldRangeStart = rsi.getRangeStart();
        rsi.setRangeSize(mRangeSize);

        int newRangeStart = rsi.getRangeStart();

        if (oldRangeStart != newRangeStart) {
          WSApplicationModuleImpl wsAM =
            (WSApplicationModuleImpl)getApplicationModule();
          int remoteObjectId = wsAM.getRemoteObjectId(rsi);

          ResponseValues respVals =
            new SvcMsgResponseValues(4119,
                                     wsAM.getResponseName());
          respVals.setIntValues(new int[]{ newRangeStart, remoteObjectId });

          wsAM.addResponse(respVals);
        }
      }

      // Row validation is never set on the default iterator.
      if (!mIsDefault && getChangeFlag(CHANGE_RSI_ROW_VALIDATION)) {
        rsi.setRowValidation(mRowValidation);
      }

      if (getChangeFlag(CHANGE_RSI_ITER_MODE)) {
        rsi.setIterMode(mIterMode);
      }

      // Create the detail row sets requested on the client
      for (int j = 0; j < mDetailRowSets.size(); j++) {
        // Both names come from the same index of the parallel lists.
        String detailRSName = ((RowSet)mDetailRowSets.get(j)).getName();
        String detailLinkDefName = (String)mDetailLinkDefNames.get(j);
        rsi.createDetailRowSet(detailRSName, detailLinkDefName);
      }

      // The range start is sent back to the client
      if (mIteratorState != null) {
        // The captured state records the final range start after all changes above.
        mIteratorState.setRangeStart(rsi.getRangeStart());
      }


    } catch (Exception ex) {

      processWSException(ex);
    }
  }

  /**
   * Drops master rows cached during request processing, except for error or removed iterators.
   */
  void doWork() {
    if (mObjStat == CHANGE_OBJ_IN_ERROR || mObjStat == CHANGE_OBJ_TO_REMOVE) {
      return;
    }
    // Clear the values recorded during the processing of the request
    mDataModelMasterRows = null;
  }

  /**
   * A pending range start is applied here rather than in doInit, so it lands after the query has
   * run.
   */
  void doWorkPart2() {
    // Runs after the query has been executed

    if (mObjStat == CHANGE_OBJ_IN_ERROR || mObjStat == CHANGE_OBJ_TO_REMOVE) {
      return;
    }

    try {
      RowSetIterator rsi = getRowSetIterator();

      if (getChangeFlag(CHANGE_RSI_RANGE_START)) {
        rsi.setRangeStart(mRangeStart);
      }
    } catch (Exception ex) {
      processWSException(ex);
    }
  }

  void doFinish(boolean isEndOfSvcMsg) {
    // At the end of a SvcMsg, clear out the recorded master rows

    if (isEndOfSvcMsg) {
      mDataModelMasterRows = null;
    }
  }

  /**
   * Capacity is at least 20; e.g. 5 rows allocate 20, and 50 rows allocate 50. Null or empty input
   * changes nothing.
   */
  void addDataModelMasterRows(Row[] rows) {
    if (rows == null || rows.length == 0) {
      return;
    }
    if (mDataModelMasterRows == null) {
      // Size the map for at least 20 rows
      int size = rows.length > 20 ? rows.length : 20;
      mDataModelMasterRows = new HashMap(size);
    }

    // Then we store the rows in the HashMap
    for (int j = 0; j < rows.length; j++)
      mDataModelMasterRows.put(rows[j], rows[j]);
  }

  /**
   * Returns null when nothing is cached; row order follows the HashMap, not insertion.
   */
  Row[] getCachedDataModelMasterRows() {
    Row[] rows = null;

    if (mDataModelMasterRows != null) {
      Collection coll = mDataModelMasterRows.values();
      rows = new Row[coll.size()];
      coll.toArray(rows);
    }

    return rows;
  }

  /**
   * Without cached rows, this falls back to the iterator's current range.
   */
  Row[] getDataModelMasterRows() {
    if (mDataModelMasterRows == null) {
      return getRowSetIterator().getAllRowsInRange();
    } else {
      return getCachedDataModelMasterRows();
    }
  }


  public boolean isSyncIteratorState() {
    return ((WSApplicationModuleImpl)mParent.getApplicationModule()).isSyncIteratorState();
  }

  void setRowFilterValues() {

    RowSetIterator rsi = getRowSetIterator();

    if (rsi != null) {
      ((WSRowSetIteratorMarshaller)rsi).setRowFilterValues(mRowFilterValues);
    }
  }

  /**
   * The captured iterator state is applied first, then the recorded current row is restored by
   * key, looking up at most one row. If no row is found, the current row stays as it is.
   */
  void syncIteratorState() {

    RowSetIterator rsi = getRowSetIterator();

    if (rsi != null) {
      ((WSRowSetIteratorMarshaller)rsi).prepareForBatchMode(mIteratorState,
                                                            true);

      // Restore the recorded current row if it differs
      if (mCurrentRowKey != null) {
        Row currentRow = rsi.getCurrentRow();

        if (currentRow == null ||
            !mCurrentRowKey.equals(currentRow.getKey())) {

          Row[] rows = rsi.findByKey(mCurrentRowKey, 1);

          if (rows != null && rows.length > 0) {
            currentRow = rows[0];
            rsi.setCurrentRow(currentRow);
          }
        }
      }
    }
  }

  Object[] getRowFilterValues() {
    return mRowFilterValues;
  }

  public RowSet getRowSet() {
    return mParent.getRowSet();
  }

  /**
   * Returns a new array, so callers can't change the pending request list through it.
   */
  public RowSet[] getDetailRowSets() {

    RowSet[] retVal = new RowSet[mDetailRowSets.size()];
    mDetailRowSets.toArray(retVal);
    return retVal;
  }

  /**
   * The new client row set shares the parent's view object and is only queued; doInit creates it
   * on the implementation.
   */
  public RowSet createDetailRowSet(String rsName, String linkDefName) {

    RowSet rs =
      new WSRowSetImpl(rsName, true, false, (WSViewObjectImpl)getRowSet().getViewObject());
    mDetailRowSets.add(rs);
    mDetailLinkDefNames.add(linkDefName);
    return rs;
  }

  /**
   * An iterator never created on the server leaves its parent at once. In every case the status
   * becomes remove, so afterSend removes it.
   */
  public void closeRowSetIterator() {

    if (mObjStat == CHANGE_OBJ_TO_CREATE) {
      mParent.removeRowSetIterator(this);
    }

    mObjStat = CHANGE_OBJ_TO_REMOVE;
  }

  public Object getSyncLock() {
    return mParent.getSyncLock();
  }

  /**
   * Acts only when the size differs. Outside client mode it forwards and returns the server's
   * result. In client mode it flags the change, re-executes the parent query and marks the
   * parent's range size as changed.
   */
  public int setRangeSize(int size) {

    RowSetIterator rsi = getRowSetIterator();
    int oldSize;

    if ((oldSize = getRangeSize()) != size) {
      mRangeSize = size;

      if (!isClient()) {
        return rsi.setRangeSize(size);
      }

      setChangeFlag(CHANGE_RSI_RANGE_SIZE, true);
      mParent.executeQuery2(false, false, false);
      mParent.setRangeSizeChanged(true);
    }

    return mRangeSize;
  }

  /**
   * A pending flagged size wins over the implementation's value.
   */
  public int getRangeSize() {

    RowSetIterator rsi = getRowSetIterator();

    if (rsi != null && !getChangeFlag(CHANGE_RSI_RANGE_SIZE)) {
      mRangeSize = rsi.getRangeSize();
    }

    return mRangeSize;
  }

  public int getRangeStart() {

    RowSetIterator rsi = getRowSetIterator();

    if (rsi != null && !getChangeFlag(CHANGE_RSI_RANGE_START)) {
      mRangeStart = rsi.getRangeStart();
    }

    return mRangeStart;
  }

  /**
   * Unlike setRangeSize, a client-mode change here only sets the flag and does not re-execute the
   * query.
   */
  public int setRangeStart(int start) {

    if (mRangeStart != start) {
      mRangeStart = start;

      if (!isClient()) {
        RowSetIterator rsi = getRowSetIterator();
        return rsi.setRangeStart(start);
      }

      setChangeFlag(CHANGE_RSI_RANGE_START, true);
    }

    return mRangeStart;
  }

  /**
   * Example: a stored start of -1 is clamped to 0, then scrolling by 10 gives 10.
   */
  public int scrollRange(int amount) {

    RowSetIterator rsi = getRowSetIterator();

    if (rsi != null && !getChangeFlag(CHANGE_RSI_RANGE_START)) {
      mRangeStart = rsi.getRangeStart();
    }

    if (mRangeStart < 0) {
      mRangeStart = 0;
    }

    mRangeStart += amount;

    if (!isClient()) {
      rsi.scrollRange(amount);
    } else {
      setChangeFlag(CHANGE_RSI_RANGE_START, true);
    }

    return mRangeStart;
  }

  /**
   * Allowed only with an implementation present and the 0x100 bit set in the batch communication
   * mode; otherwise invalidOperation throws.
   */
  public int scrollRangeTo(Row row, int index) {
    if (mRSI != null && (getBatchCommMode() & 0x100) != 0) {
      return mRSI.scrollRangeTo(row, index);
    }

    invalidOperation("scrollRangeTo");
    return -1;
  }

  /**
   * The flag is stored in both modes; only client mode marks it for replay in doInit.
   */
  public void setRowValidation(boolean flag) {

    if (!isClient()) {
      RowSetIterator rsi = getRowSetIterator();
      rsi.setRowValidation(flag);
      mRowValidation = flag;
    } else {
      mRowValidation = flag;
      setChangeFlag(CHANGE_RSI_ROW_VALIDATION, true);
    }
  }

  public boolean isRowValidation() {
    return mRowValidation;
  }

  public int getIterMode() {

    return mIterMode;
  }

  public void setIterMode(int mode) {

    mIterMode = mode;

    if (!isClient()) {
      RowSetIterator rsi = getRowSetIterator();

      rsi.setIterMode(mode);
    } else {
      setChangeFlag(CHANGE_RSI_ITER_MODE, true);
    }
  }

  /**
   * mParent is transient, so a deserialized copy has no parent until this sets it.
   */
  void resolveAfterLoad(WSRowSetImpl parent) {

    mParent = parent;
  }
}
