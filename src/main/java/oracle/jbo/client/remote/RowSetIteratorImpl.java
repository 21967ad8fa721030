/*
 * Keeps a client-side cache of one range of rows for a remote row set iterator and keeps that
 * cache in step with the middle tier. Navigation, range and edit calls answer from dataRows and
 * the handle table when the cache is in sync or the iterator is in batch mode; otherwise they go
 * through rowSet.am to the middle tier. Replies come back as service-message entries, which
 * updateRow, updatePos, updateRowEvent and updateEvent apply to the cache. Local edits are queued
 * in mChangedRows and turned into outgoing row entries by getChanges and getRequestPost. For
 * detail row sets in batch mode, a separate cache is kept for each master-row or row-filter
 * combination in a DetailSet, and DetailSetStateStack swaps the active cache while a message for
 * another set is applied.
 */
package oracle.jbo.client.remote;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.NoSuchElementException;

import oracle.jbo.AttributeDef;
import oracle.jbo.AttributeList;
import oracle.jbo.CSMessageBundle;
import oracle.jbo.DeleteEvent;
import oracle.jbo.InsertEvent;
import oracle.jbo.InvalidOperException;
import oracle.jbo.InvalidParamException;
import oracle.jbo.Key;
import oracle.jbo.NavigationEvent;
import oracle.jbo.RangeRefreshEvent;
import oracle.jbo.Row;
import oracle.jbo.RowIterator;
import oracle.jbo.RowNotAvailableException;
import oracle.jbo.RowNotFoundException;
import oracle.jbo.RowSet;
import oracle.jbo.RowSetIterator;
import oracle.jbo.RowSetListener;
import oracle.jbo.RowSetManagementEvent;
import oracle.jbo.ScrollEvent;
import oracle.jbo.UpdateEvent;
import oracle.jbo.Variable;
import oracle.jbo.VariableValueManager;
import oracle.jbo.ViewCriteria;
import oracle.jbo.common.Diagnostic;
import oracle.jbo.common.JboEnvUtil;
import oracle.jbo.common.MasterRowHandles;
import oracle.jbo.common.ResourceBundleDef;
import oracle.jbo.common.RowSetIteratorHelper;
import oracle.jbo.common.SvcMsgDataRow;
import oracle.jbo.common.SvcMsgIteratorState;
import oracle.jbo.common.SvcMsgRequestParams;
import oracle.jbo.common.SvcMsgResponseEvent;
import oracle.jbo.common.SvcMsgResponseNavig;
import oracle.jbo.common.SvcMsgResponseRowEvent;
import oracle.jbo.common.WeakHashtable;
import oracle.jbo.common.ws.WSRowSetIteratorMarshaller;
import oracle.jbo.common.ws.WSVariableValueManagerMarshaller;
import oracle.svcmsg.DataRow;
import oracle.svcmsg.RequestParams;
import oracle.svcmsg.ResponseValues;

/**
 * Client proxy for one iterator, registered with the application module under viewId. Most public
 * methods lock on the row set's sync lock. Refresh, scroll, insert, delete and update events go to
 * internal listeners before public ones, while navigation events reach public listeners first.
 */
class RowSetIteratorImpl extends RowSetIteratorHelper implements ClientComponentObject, RowSetIterator, RowSetListener,
                                                    InternalListenerManager, WSRowSetIteratorMarshaller, WSVariableValueManagerMarshaller,
                                                    oracle.jbo.VariableManagerOwnerBase {
                                                    
    private static final long serialVersionUID = -939251999709112386L;

    /**
     * Set to null by clearClientSide, after which getRowSet returns null and getSyncMode returns
     * 0.
     */
    RowSetImpl         rowSet;                            // points to the parent row set(View Usage or Detail
                                                          // Collection)
    int                viewId;
    private boolean    mIsDefaultRSI                  ;  // true for the default iterator of the row set
    private boolean    mIsNameGenerated           = false;
    /**
     * Event source, computed lazily by getExposedObject: the row set for the default iterator,
     * this iterator otherwise.
     */
    private RowSetIterator mExposedObject          = null;
    /**
     * True when dataRows reflects the middle tier's current range; many getters first call
     * syncIterator when it is false. Clearing it through setCacheInSync also resets both range-end
     * flags to unknown (-1).
     */
    private boolean    cacheInSync                  ;
    /**
     * Rows edited, created or removed locally and not yet posted; setChanged fills it and
     * getChanges turns it into row entries. Created lazily on the first setChanged.
     */
    private ArrayList  mChangedRows               = null;
    /**
     * Handles of rows removed on the client in batch mode; updateRow skips incoming refreshes for
     * these handles. Cleared by finishedProcessingSvcMsg and by a re-initializing init.
     */
    private HashMap    mRowsRemovedInCli          = null;
    /**
     * Rows of the current range, where index 0 is the row at mFirstRowIndex. After a backward
     * scroll, entries can be null until processRowsFromEvent fills them.
     */
    private ArrayList  dataRows                   = new ArrayList(20);
    /**
     * Maps each row handle to its RowImpl for every row this iterator has materialized, including
     * rows that have left the range.
     */
    private WeakHashtable  mRowHandles               = new WeakHashtable(10);
    /**
     * Range start as reported by the middle tier; -1 means there is no range yet, and
     * notifyRowInserted then moves it to 0.
     */
    private int        mFirstRow                  = -1;
    /**
     * Used to turn absolute indexes into range indexes (rangeIndex = absIndex - mFirstRowIndex);
     * it is normally mFirstRow clamped at 0.
     */
    private int        mFirstRowIndex;                     //relative to RSet, adjusted for rowFilter 
    /**
     * Saved at the start of a scroll event so updateRowEvent can tell whether the scroll actually
     * moved the range.
     */
    private int        mPrevFirstRowIndex             = -1; //relative to RSet
    /**
     * -1 means an unbounded range; setRangeSize maps 0 to 1 and any value below -1 to -1.
     */
    private int        mRangeSize;
    private boolean    mHasChanged;
    /**
     * Cached hasNext answer from the middle tier: -1 unknown, 1 yes, 0 no. resetCrack and
     * finalProcNavig reset it to -1.
     */
    private int        hasNext;
    private int        hasPrevious;
    /**
     * Absolute index of the current row; resetCrack sets it to -1.
     */
    private int        mCurrRowIndex              = 0; //relative to RSet
    /**
     * Position code of the current row. 0 means a range row is current; resetCrack sets 2, which
     * hasNext treats as before index 0; 3 makes hasNext return false; 1 is set after the current
     * row is removed, and hasNext and next then look at the same index again.
     */
    private int        mCurrRowSlot               = 2;
    /**
     * Row that was current before the last navigation, used as the source row of navigation
     * events.
     */
    private Row        mPrevCurrentRow;
    /**
     * Tri-state: -1 unknown, which makes isRangeAtBottom ask the middle tier; 1 true; 0 false.
     */
    private int        mIsRangeAtBottom           = -1;
    /**
     * Same tri-state as mIsRangeAtBottom, for the top of the range.
     */
    private int        mIsRangeAtTop              = -1;
    /**
     * Set around synchronous middle-tier calls so that rows arriving as type-2 entries in
     * updateRow are collected into mRowsGotten for the caller.
     */
    private boolean    needToReturnRows;
    /**
     * Rows delivered during a getRow, create or find call; read and emptied by the caller or by
     * getRowsGotten.
     */
    private ArrayList  mRowsGotten;
    /**
     * Row inserted but not yet posted. getChanges sends it with mInsertRowAtRangeIndex and then
     * clears both; the insert methods call am.sync first if one is still pending.
     */
    private Row        mRowBeingInserted          = null;
    /**
     * Last row made by createAndInitRow; cleared once that row is inserted or removed.
     */
    private Row        mCreatedRow                = null;
    /**
     * -1 for insertRow, otherwise the range index passed to insertRowAtRangeIndex; it becomes the
     * row index of the posted entry.
     */
    private int        mInsertRowAtRangeIndex     = -1;
    /**
     * When true, updateRow drops type-5 row entries; resetForActivation sets it back to false.
     */
    private boolean    mSkipPiggyback             = false;
    /**
     * Sequence id of the latest applied range refresh; older refresh events skip their rows and
     * older reset events are ignored.
     */
    private int        mRangeRefreshedSeqId       = 0;
    /**
     * Sequence id of the latest scroll event; an older scroll that still moved the range triggers
     * a resync.
     */
    private int        mRangeScrolledSeqId        = 0;
    /**
     * Next handle for a row created locally in batch mode; it counts down, so local rows get -1,
     * -2, -3 and so on.
     */
    private int        mLocalRowHandle            = -1;
    /**
     * Rows removed locally in batch mode since the last getChanges; it is carried in the iterator
     * state sent to the middle tier.
     */
    private int        mNumRowsRemoved            = 0;
    /**
     * Set when an unposted changed row inside the range is removed in batch mode; needsRefresh
     * reads and clears it.
     */
    private boolean    mNeedsRefresh              = false;
    /**
     * Internal listeners such as detail row sets. The list is null when empty, so the notify
     * methods only need a null check to skip them.
     */
    private ArrayList  mInternalListeners         = null;

    /**
     * Detail caches keyed by the handles of the master rows; the handle-change methods rekey
     * entries when a master row gets a new handle.
     */
    private HashMap    mDetailSetsByRowHandle     = null;
    /**
     * Detail caches keyed by a RowFilterKey built from row filter values.
     */
    private HashMap    mDetailSetsByRowFilter     = null;
    /**
     * Detail set whose rows are loaded in dataRows right now; it is null when no detail set is in
     * use.
     */
    private DetailSet  mCurrentDetailSet;
    /**
     * Created on demand by ensureVariableManager; it holds iterator-level variable values and
     * their batched operations.
     */
    private ClientVariableValueManager mVariableManager      = null;
    /**
     * Set and then cleared in a finally block around syncIterWithMT, so an exception from the
     * middle-tier call cannot leave it set.
     */
    boolean            mProcRangeRefreshedImm; // set while the iterator is synchronized with the middle tier

    /**
     * Method name reported by the InvalidParamException that insertRowAtRangeIndex throws for a
     * negative index.
     */
    final static String MTH_insertRowAtRangeIndex = "ViewRowSetIteratorImpl.insertRowAtRangeIndex";

    /**
     * Delegates to the application module; the cast relies on it returning this class.
     */
    static RowSetIteratorImpl createDefaultRowSetIterator(RowSetImpl rs) 
    {
        return (RowSetIteratorImpl)rs.am.getDefaultRowSetIterator(rs);
    }

    /**
     * rowSet is assigned before init, because init locks on the row set's sync lock and registers
     * through rowSet.am.
     */
    RowSetIteratorImpl(RowSetImpl rs, int id, String name, int rangeStart, int rangeSize, int curRowIndex, int curRowSlot, 
                       boolean isDefaultRSI, boolean isNameGenerated, boolean isRangeAtBottom, boolean isRangeAtTop, 
                       Object[] rowFilterValues, Object[] rowsInRange) 
    {
        this.rowSet = rs;
        init(id, false, name, rangeStart, rangeSize, curRowIndex, curRowSlot, isDefaultRSI, isNameGenerated, 
             isRangeAtBottom, isRangeAtTop, rowFilterValues, rowsInRange);
    }

    public oracle.jbo.common.NamedObjectImpl getParent() {
        return rowSet;
    }

    /**
     * Every synchronized block in this class uses the row set's lock, so this iterator and its row
     * set serialize against each other.
     */
    public final Object getSyncLock() {
        return rowSet.getSyncLock();
    }

    /**
     * Returns 0 once the iterator is closed and rowSet is null, so a closed iterator does not
     * count as being in batch mode.
     */
    final int getSyncMode() {
        if (rowSet != null)
            return rowSet.getViewObjectImpl().getSyncMode();
        else
            return 0;
    }

    boolean isBatchMode() {
        return isBatchModeWork();
    }

    /**
     * Sync modes 2 and 5000 both count as batch mode here, although getChanges treats the two
     * modes differently.
     */
    boolean isBatchModeWork()
    {
        int syncMode = getSyncMode();
        return (syncMode == 2 || syncMode == 5000);
    }

    /**
     * Builds a row proxy from a marshalled row, tags it with the detail set, appends it to
     * dataRows and indexes it by handle. A null entry adds nothing and returns null, so dataRows
     * can end up shorter than the input.
     */
    final RowImpl initRowFromRSIMarshal(DetailSet dtlSet, 
                                        SvcMsgDataRow dataRow) 
    {
        RowImpl row = null;
        if (dataRow != null) 
        {
            Object newHandle = dataRow.getHandle();
            row =
 createRowProxy(1, dataRow.getAttributes(), this, newHandle, dataRow.getNewRowState(),
                                           dataRow.getAttributeUpdateableFlags(), dataRow.getNumUnmarshalledAttrs(),
                                           dataRow.getViewDefId());
                                           
            row.setDetailSet(dtlSet);
            dataRows.add(row);
            getRowHandles().put(newHandle, row);
        }
        return row;
    }

    /**
     * Acts only when the range size changed. It then rebuilds dataRows from the marshalled rows,
     * inside the detail set chosen by rowFilterValues. An empty rowsInRange updates mRangeSize but
     * leaves the old rows in place.
     */
    final void adjustRowSetIterator(int rangeSize, Object[] rowFilterValues, Object[] rowsInRange) 
    {
        if (mRangeSize == rangeSize)
            return;
            
        mRangeSize = rangeSize;
        if (rowsInRange.length > 0) 
        {
            // Switches to the detail set of these filter values, so the rebuilt rows land in that
            // set's cache.
            DetailSetStateStack stack = new DetailSetStateStack(rowFilterValues);
            dataRows.clear();
            for (int j = 0; j < rowsInRange.length; j++)
                initRowFromRSIMarshal(stack.targetDtlSet,
                                      (SvcMsgDataRow)rowsInRange[j]);
            // Switches back to the detail set that was current before.
            stack.restore();
        }
    }

    /**
     * Serves both first construction and re-initialization. With reInit false, it registers the
     * iterator with the application module and the row set. With reInit true, it matches the
     * reloaded rows to the old ones by key and reports changed handles to detail listeners.
     */
    final void init(int id, boolean reInit, String name, int rangeStart, int rangeSize, int curRowIndex, int curRowSlot, 
                    boolean isDefaultRSI, boolean isNameGenerated, boolean isRangeAtBottom, boolean isRangeAtTop, 
                    Object[] rowFilterValues, Object[] rowsInRange) 
    {
        synchronized(getSyncLock()) 
        {
            int j;
            HashMap oldRowKeys = null;
            DetailSetStateStack stack = null;
            ArrayList oldRows = null;
            int noHandles = 0, oldRowProc = 0;

            // Copy taken before resetIterator clears dataRows, so the old rows can still be
            // matched by key.
            if (reInit)
                oldRows = (ArrayList)dataRows.clone();
                
            // Built before resetIterator, so it records the detail set that was current before the
            // cache is cleared.
            stack = new DetailSetStateStack(rowFilterValues);            
            resetIterator();
            setName(name);
            this.viewId = id;
            this.mFirstRow = rangeStart;
            // A negative start (no range yet) maps to index 0.
            this.mFirstRowIndex = (mFirstRow < 0 ? 0 : mFirstRow);
            this.mRangeSize = rangeSize;
            this.mCurrRowIndex = curRowIndex;
            this.mCurrRowSlot = curRowSlot;
            this.mIsRangeAtBottom = isRangeAtBottom ? 1 : 0;
            this.mIsRangeAtTop = isRangeAtTop ? 1 : 0;
            this.mIsDefaultRSI = isDefaultRSI;
            this.mIsNameGenerated = isNameGenerated;
            // Registration happens only on first init; a re-init keeps the existing registration.
            if (!reInit)
            {
                rowSet.am.registerObject(this.viewId, this);
                rowSet.addRowSetIterator(this);
                if (mIsDefaultRSI)
                {
                    rowSet.setDefaultRowSetIteratorImpl(this);
                }
            }

            if (rowsInRange.length > 0) 
            {
                Object oldHandle;
                Object newHandle;

                Object[] oldHandles = new Object[rowsInRange.length];
                Object[] newHandles = new Object[rowsInRange.length];

                for (j = 0; j < rowsInRange.length; j++) {
                    RowImpl row = initRowFromRSIMarshal(stack.targetDtlSet, (SvcMsgDataRow)rowsInRange[j]);
                    if (reInit && oldRows != null) 
                    {
                        // The map of each old row's key to its position is built lazily, on the
                        // first reloaded row.
                        if (oldRowKeys == null) 
                        {
                            oldRowKeys = new HashMap(oldRows.size() * 2);
                            for (int k = 0; k < oldRows.size(); k++) 
                            {
                                RowImpl oldRow = (RowImpl)oldRows.get(k);
                                oldRowKeys.put(oldRow.getKey(), new Integer(k));
                            }
                        }
                        Key rowKey = row.getKey();
                        Integer oldIndx;
                        
                        if ((oldIndx = (Integer)oldRowKeys.get(rowKey)) != null) 
                        {
                            int iOldIndx = oldIndx.intValue();
                            RowImpl oldRow = (RowImpl)oldRows.get(iOldIndx);
                            // A null slot marks the old row as matched, so it is not matched a
                            // second time.
                            oldRows.set(iOldIndx, null);
                            oldRowProc++;
                            
                            oldHandle = oldRow.getHandle();
                            newHandle = row.getHandle();
                            // Only real handle changes are collected; for example, an old row with
                            // handle 7 reloaded as handle 12 adds the pair (7, 12).
                            if (oldHandle != null && 
                                newHandle != null && 
                                !oldHandle.equals(newHandle))
                            {
                                oldHandles[noHandles] = oldRow.getHandle();
                                newHandles[noHandles] = row.getHandle();
                                noHandles++;
                            }
                        }
                    }
                }
                
                // Detail row sets rekey their master-handle maps from the collected pairs.
                if (noHandles > 0)
                    notifyMasterRowHandlesChanged(oldHandles,newHandles, noHandles);
                    
                // With a non-null row filter, the loaded rows are registered as that filter's
                // detail set; on first init this set also becomes the current one.
                if (stack.hasValidRowFilter) {
                    DetailSet dtlSet = setDetailSet(dataRows, 0,
                                                    null, rowFilterValues, -1,
                                                    this, getCliIteratorState());
                    if (!reInit)
                        mCurrentDetailSet = dtlSet;
                }
                // The current row is set only if its absolute index lies inside the loaded rows.
                // For example, start 10, 5 rows and current index 12 selects dataRows[2].
                if (curRowIndex >= mFirstRowIndex && curRowIndex < mFirstRowIndex + rowsInRange.length) {
                    internalSetCurrRow((Row)dataRows.get(curRowIndex - mFirstRowIndex));
                }
            }

            if (reInit) {
                mRowsRemovedInCli = null;   //since this is a new set of data handles
                stack.restore();
            }

            // The cache counts as in sync only when the row set has already executed.
            if (rowSet.isExecuted()) {
                setCacheInSync(true);
            }
        }
    }

    public final boolean isNameGenerated() {
        return mIsNameGenerated;
    }

    /**
     * Clears the range and position and marks the cache stale; rows stay in the handle table.
     */
    final void resetIterator() {
        dataRows.clear();
        resetCrack();
        setCacheInSync(false);
        mHasChanged = false;
    }

    /**
     * Moves the iterator before the first row: no current row, slot 2, hasNext unknown, range
     * index 0. A positive range start is pulled back to 0, while -1 (no range) is kept.
     */
    private final void resetCrack() {
        mCurrRowIndex = -1;
        hasNext = -1;
        hasPrevious = -1;
        internalSetCurrRow(null);
        mPrevCurrentRow = null;
        mCurrRowSlot = 2;
        if (mFirstRow > 0)
            mFirstRow = 0;
        mFirstRowIndex = 0;
    }


    /**
     * Installs another cache, typically a detail set's list and handle table, as this iterator's
     * own by reference. Later edits therefore go straight into that list and table.
     */
    final void setDataRows(ArrayList rowArr, WeakHashtable rowHandles, int eventSeqId, SvcMsgIteratorState iterState, 
                           boolean isNotify) 
    {
        resetCrack();
        this.dataRows = rowArr;

        // A null table means a fresh empty one, which drops every old handle for this cache.
        if (rowHandles == null)
            mRowHandles = new WeakHashtable(10);
        else
            this.mRowHandles = rowHandles;

        if (rowArr != null) 
        {
            int commitSeq = rowSet.am.getCommitSeq();
            for (int j = 0; j < rowArr.size(); j++) 
            {
                RowImpl row = (RowImpl)rowArr.get(j);
                getRowHandles().put(row.getHandle(), row);
                // Rows loaded before the last commit are brought up to date with the commit state.
                if (row.getCommitSeq() < commitSeq)
                    row.adjustAfterCommit();
            }
        }
        setCacheInSync(true);
        this.mRangeRefreshedSeqId = eventSeqId;

        // With saved state, the range start and end flags are restored. Without notification the
        // saved current row is restored; with notification, a range starting past 0 makes its
        // first row current instead.
        if (iterState != null) 
        {
            this.mFirstRow = iterState.getRangeStart();
            this.mFirstRowIndex = (mFirstRow < 0 ? 0 : mFirstRow);
            if (!isNotify) 
            {
                this.mCurrRowIndex = iterState.getCurrentRowIndex();
                this.mCurrRowSlot = iterState.getCurrentRowSlot();
                internalSetCurrRow(iterState.getCurrentRow());
            }
            else if (mRangeSize != -1 && mFirstRow > 0 && dataRows.size() > 0) 
            {
                mCurrRowIndex = mFirstRowIndex;
                mCurrRowSlot = 0;
                internalSetCurrRow((Row)dataRows.get(0));
            }
            this.mIsRangeAtBottom = iterState.isRangeAtBottom();
            this.mIsRangeAtTop = iterState.isRangeAtTop();
            this.mNumRowsRemoved = iterState.getRowsRemoved();
        } else {
            this.mIsRangeAtBottom = 1;
            this.mIsRangeAtTop = 1;
        }

        // The refresh counts as a reset when the restored position is slot 2.
        if (isNotify)          
            notifyRangeRefreshed(mFirstRow, this.mCurrRowSlot == 2);
    }

    /**
     * Clears the event sequence bookkeeping, so events after activation are not taken as stale;
     * every detail set known by master handles gets the same reset.
     */
    final void resetForActivation()
    {
        mSkipPiggyback = false;
        mRangeRefreshedSeqId = 0;
        mRangeScrolledSeqId = 0;
        if (mDetailSetsByRowHandle != null)
        {            
            for (Iterator detailSets = mDetailSetsByRowHandle.values().iterator(); detailSets.hasNext();)
                ((DetailSet)detailSets.next()).resetForActivation();
        }
    }

    /**
     * Read-and-clear: a second call returns false until remove sets the flag again.
     */
    public boolean needsRefresh() 
    {
        boolean b = mNeedsRefresh;
        mNeedsRefresh = false;
        return b;
    }

    /**
     * Walks every materialized row in the handle table, not just the range.
     */
    void adjustRowsAfterCommit() 
    {
        WeakHashtable rows = getRowHandles();
        Enumeration enumeration = rows.elements();
        int commitSeq = rowSet.am.getCommitSeq();

        while (enumeration.hasMoreElements()) 
        {
            RowImpl row = (RowImpl)enumeration.nextElement();
            if (row.getCommitSeq() < commitSeq)
                row.adjustAfterCommit();
        }
    }

    /**
     * Rows are detached and listeners told before the row set forgets this iterator, and rowSet is
     * nulled last because the earlier steps use it. With gotoMT the object is also removed on the
     * middle tier; otherwise only the local registration is dropped.
     */
    void clearClientSide(boolean gotoMT) 
    {
        this.clearClientCache();
        this.notifyIteratorClosed();
        rowSet.removeRowSetIterator(this);
        if (gotoMT)
            rowSet.am.removeAndUnregisterObject(this.viewId);
        else
            rowSet.am.unregisterObject(this.viewId, this);
        rowSet = null;
    }

    public void closeRowSetIterator()
    {
        this.clearClientSide(true);
    }
    
    //Implementation of RowSetIterator Interface
    public RowSet getRowSet() 
    {
        // Returns null once the iterator is closed.
        return rowSet != null ? rowSet.getRowSet() : null;
    }

    boolean isDefaultRSI() {
        return mIsDefaultRSI;
    }

    /**
     * The default iterator is exposed through the row set's own iterator.
     */
    public RowSetIterator getRowSetIterator()
    {
        return mIsDefaultRSI ? rowSet.getRowSetIterator() : this;
    }
    
    public Object[] getInternalListeners()
    {
        return mInternalListeners == null ? null : mInternalListeners.toArray();
    }

    /**
     * A target already in the list is not added again.
     */
    public void addInternalListener(Object target)
    {
        if (mInternalListeners == null)
            mInternalListeners = new ArrayList(2);
        if (!mInternalListeners.contains(target))
            mInternalListeners.add(target);
    }

    public void removeInternalListener(Object target)
    {
        if (mInternalListeners != null)
        {
            mInternalListeners.remove(target);
            // The list is dropped when it empties, so the notify methods can test for null.
            if (mInternalListeners.size() == 0)
                mInternalListeners = null;
        }
    }

    /**
     * Non-null only while a detail set is current.
     */
    public Object[] getRowFilterValues()
    {
        DetailSet dtlSet = getCurrentDetailSet();
        if (dtlSet != null)
            return dtlSet.getRowFilterValues();
        return null;
    }

    public void setRowFilterValues(Object[] rowFilterValues)
    {
        
    }

    /**
     * Snapshot of the client position, sent to the middle tier in batch mode and saved into a
     * detail set when switching away from it.
     */
    public SvcMsgIteratorState getCliIteratorState()
    {
        return 
        new SvcMsgIteratorState(rowSet == null ? false : rowSet.isExecuted(), mFirstRow, mRangeSize, mCurrRowIndex, mCurrRowSlot,
                                mCurrentRow, mIsRangeAtBottom, mIsRangeAtTop, mNumRowsRemoved);
    }

    public void prepareForBatchMode(SvcMsgIteratorState iteratorState, boolean setCurrentRow)
    {
        
    }

    /**
     * Resolves accessors only for rows in the current range.
     */
    public void resolveAccessors() 
    {
        for (Iterator e = dataRows.iterator(); e.hasNext();) 
        {
            RowImpl row = (RowImpl)e.next();
            row.resolveAccessors();
        }
    }

	/**
	 * Sends a navigation request to the middle tier and returns the absolute index it reports. In
	 * batch mode the client position and row filter go along with the request.
	 */
	private final int syncIterWithMT(int reqId, int index, boolean refreshCache)
	{ 
		SvcMsgIteratorState iteratorState = null; 
		Object[ ] rowFilterValues = null; 
		if(isBatchModeWork())
		{ 
			rowFilterValues = getRowFilterValues(); 
			iteratorState = getCliIteratorState(); 
		} 

		try
		{
			mProcRangeRefreshedImm=true;
			int absIndex=rowSet.am.syncIterator(this.viewId,reqId,index,refreshCache,rowFilterValues,iteratorState); 
			return absIndex;
		}
		finally 
		{ 
			mProcRangeRefreshedImm=false;
		} 
	}

    /**
     * Core of navigation. If the target range row is cached with post state 0, it becomes current
     * locally and no request is sent. Otherwise batch mode decides locally whether the move may
     * land outside the range or must fail, and other modes ask the middle tier. Returns the new
     * absolute index, or -1.
     */
    private final int syncIterator(int move, int index, boolean setCurrRow) 
    {
        RowImpl dstRow = get(index);
        boolean isBatch = isBatchModeWork();
        // index is relative to the range; for example, range start 20 and index 3 give absIndex
        // 23.
        int absIndex = (index < 0 ? -1 : index + mFirstRowIndex);

        if (dstRow != null && 
            (dstRow._getPostState() == 0)) 
        {                                   // Don't go to MTier if in correct iterstate
            Row oldRow = mCurrentRow;
            mCurrRowIndex = absIndex;
            mPrevCurrentRow = mCurrentRow;
            internalSetCurrRow(dstRow);
            mCurrRowSlot = 0;
            notifyNavigationEvent((RowImpl)oldRow, (RowImpl)mCurrentRow, false, true);
        } 
        else 
        {
            // Moves 17 and 18, the range-set fetches, go to the middle tier even in batch mode.
            if (isBatch && move != 17 && move != 18)
            {
                if (dstRow == null) 
                {
                    // in batch mode, move to the slot outside the range when the range is at its end
                    if (((mIsRangeAtBottom == 1 && mIsRangeAtTop == 1) 
                         || (move == 11 && mIsRangeAtBottom == 1) 
                         || (move == 10 && mIsRangeAtTop == 1)
                         || (mRangeSize == -1)) && cacheInSync)
                    {
                        // A removed current row (slot 1) cannot step off either end of the range.
                        if (mCurrRowSlot == 1 && (index < 0 || index >= dataRows.size()))
                            throw new RowNotAvailableException(getName());
                        
                        absIndex = -1;
                        index = -1;
                        // Move 10, used by previous, lands in slot 2 past the top; other moves
                        // land in slot 3, which hasNext reports as the end.
                        mCurrRowSlot = move == 10 ? 2 : 3;
                    } 
                    else 
                    {
                        // Otherwise only move 9 (from first) at the top or move 12 (from last) at
                        // the bottom may land outside the range; any other case means the rows are
                        // not on the client.
                        if (((move != 9 || mIsRangeAtTop != 1) && (move != 12 || mIsRangeAtBottom != 1)) || !cacheInSync)
                            throw new RowNotAvailableException(getName());
                        absIndex = -1;
                        index = -1;
                        mCurrRowSlot = move == 9 ? 2 : 3;
                    }
                } 
                else  // valid row within range
                    mCurrRowSlot = 0;
            } 
            else //need to contact mtier
            {
                // A stale cache asks the middle tier to resend the rows.
                boolean refreshCache = !cacheInSync ? true : false;
                if (move != 17 && move != 18) {
                    absIndex = syncIterWithMT(move, index, refreshCache);
                    index = absIndex < 0 ? -1 : (absIndex - mFirstRowIndex);
                } else {
                    // For range-set moves, the current slot is sent in place of an index.
                    absIndex = syncIterWithMT(move, mCurrRowSlot, refreshCache);
                }
            }
			
            if (setCurrRow) {
                // Outside batch mode, an existing current row is left as it is here; only a
                // missing current row is filled from the range.
                if (mCurrentRow == null || isBatch) {
                    mPrevCurrentRow = mCurrentRow;
                    internalSetCurrRow(get(index));

                    if (mCurrentRow != null)
                        mCurrRowSlot = 0;
				
                    if (isBatch) {
                        mCurrRowIndex = absIndex;
                        notifyNavigationEvent((RowImpl)mPrevCurrentRow, (RowImpl)mCurrentRow, false, true);
                    }
                }
            }
        }
		
        return absIndex;
    }

    /**
     * From a current row (slot 0) or before the start (slot 2), the target is one past the current
     * index; from slot 1 or 3 it is the current index itself. For example, current index 5 in slot
     * 0 with range start 0 gives range index 6.
     */
    public Row next() 
    {
        synchronized(getSyncLock()) 
        {
            int tmpCursor = ((mCurrRowSlot == 0 || mCurrRowSlot == 2) ? 
                             mCurrRowIndex + 1 : mCurrRowIndex);
            syncIterator(11, tmpCursor - mFirstRowIndex, true);
            return mCurrentRow;
        }
    }

    public Row previous() 
    {
        synchronized(getSyncLock()) 
        {
            // Forward-only row sets cannot move backwards.
            if (rowSet.isForwardOnly())
                throw new InvalidOperException((CSMessageBundle.class), "25011", 
                                               new Object[] { rowSet.getName() });

            int tmpCursor = -1;

            // With no current index, only batch mode computes a target: the last cached row from
            // slot 3 at the bottom, or index 0 from slot 2 at the top. Otherwise -1 is passed.
            if (mCurrRowIndex < 0) {
                if (isBatchMode())
                    if (mCurrRowSlot == 3 && mIsRangeAtBottom == 1) tmpCursor = dataRows.size() - 1; 
                    else
                        if (mCurrRowSlot == 2 && 
                            mIsRangeAtTop ==  1)
                            tmpCursor = 0;            //cursor points to the first entry regardless
            }                
            else
                tmpCursor = ((mCurrRowSlot == 0 || 
                              mCurrRowSlot == 3 || mCurrRowSlot == 1) ? 
                             mCurrRowIndex - 1 : mCurrRowIndex);
            syncIterator(10, tmpCursor - mFirstRowIndex, true);

            return mCurrentRow;
        }
    }

    public Row first() 
    {
        synchronized(getSyncLock()) 
        {
            // In batch mode first() needs the range to be at the top; if row 0 is already current,
            // nothing is sent.
            if (isBatchMode()) 
            {
                if (isRangeAtTop() == false)
                    throw new RowNotAvailableException(getName());
                if ((mCurrRowIndex == 0) && (mCurrRowSlot == 0))
                    return mCurrentRow;
            }
            mCurrRowIndex = 0;
            if (rowSet.isForwardOnly() && mFirstRowIndex > 0)
                throw new InvalidOperException((CSMessageBundle.class), "25011", 
                                               new Object[] { rowSet.getName() });
            syncIterator(9, mCurrRowIndex - mFirstRowIndex, true);
                
            return mCurrentRow;
        }
    }

    public Row last() 
	{
        synchronized(getSyncLock()) 
        {
            // Batch mode needs the range to be at the bottom already.
            if (isBatchMode() && (isRangeAtBottom() == false))
                throw new RowNotAvailableException(getName());
            // Access modes 2, 3 and 4 refuse last().
            byte accMode = rowSet.getAccessMode();
            if (accMode == 2 || accMode == 3 || 
                accMode == 4)
                throw new InvalidOperException((CSMessageBundle.class), "25084", 
                                               new Object[] { rowSet.getName() });

            // getRowCountInRange asks the middle tier when the cache is stale.
            int lastIndex = getRowCountInRange() - 1;
            if (mCurrRowSlot == 0 || 
                mCurrRowSlot == 2)
                mCurrRowIndex = mFirstRowIndex + lastIndex;

            // The returned absolute index replaces the provisional one set just above.
            mCurrRowIndex = syncIterator(12, lastIndex, true);
            return mCurrentRow;
        }
    }

    public void reset() 
    {
        synchronized(getSyncLock()) {
            // Outside batch mode the middle tier resets, and the cache is marked stale so the next
            // read fetches again.
            if (!isBatchMode())
            {
                syncIterator(19, -1, false);
                setCacheInSync(false);
            }
            else
            {
                // Batch mode resets locally; listeners hear about it only if the iterator was not
                // already in slot 2, and the navigation event goes only to internal listeners.
                boolean shouldNotify = mCurrRowSlot != 2;
                resetCrack();
                if (shouldNotify)
                {
                    notifyNavigationEvent((RowImpl)mPrevCurrentRow, (RowImpl)mCurrentRow, true, true);
                    notifyIteratorReset();
                }
            }
        }
    }

    /**
     * Answers from the cache where it can: a next index inside dataRows means yes, slot 3 means
     * no, and an unbounded in-sync range has nothing more. Only then does batch mode use the
     * bottom flag, failing when it is unknown, while other modes ask the middle tier once and keep
     * the answer. For example, range start 10, index 14 and slot 0 give next index 5, so with 5
     * cached rows it falls through to the flags.
     */
    public boolean hasNext() 
    {
        synchronized(getSyncLock()) 
        {
            int nextIndex;
            if (mCurrRowSlot == 2)
                nextIndex = 0;
            else
                if (mCurrRowSlot == 3)
                    return false;
                else
                    nextIndex = (mCurrRowIndex - mFirstRowIndex) + 1;
    
            if (mCurrRowSlot == 1)
                nextIndex--;

            if (nextIndex < dataRows.size())
                return true;
            else
                if ((getRangeSize() == -1 && cacheInSync))
                    return false;
                else 
                {

                    if (hasNext < 0) 
                    {
                        if (isBatchMode()) 
                        {
                            if (mIsRangeAtBottom >= 0)
                                return mIsRangeAtBottom == 0;
                            else
                                throw new RowNotAvailableException(getName());
                        } 
                        else
                            hasNext = rowSet.am.hasMore(this.viewId, true) ? 1 : 0;
                    }

                    return      hasNext == 1;
                }
        }
    }

    /**
     * Decided only from the current index: any index above 0 means yes; at 0 or below, only slot 3
     * with cached rows does.
     */
    public boolean hasPrevious() 
    {
        synchronized(getSyncLock()) 
        {
            if (rowSet.isForwardOnly())
                return false;
            else
            if (mCurrRowIndex <= 0) 
            {
                if (mCurrRowSlot == 3)
                    return dataRows.size() > 0;
                else
                    return false;
            } else
                return true;
        }
    }

    /**
     * Batch mode trusts the cached flag unless it is unknown; other modes ask the middle tier on
     * each call and cache the answer.
     */
    public boolean isRangeAtBottom() 
    {
        synchronized(getSyncLock()) 
        {
            boolean val;

            if (!isBatchMode() || mIsRangeAtBottom < 0) 
            {
                val = rowSet.am.isRangeAt(this.viewId, true);
                mIsRangeAtBottom = val ? 1 : 0;
            }
            else
                val =mIsRangeAtBottom == 1 ? true : false;
            return val;
        }
    }

    /**
     * Same rule as isRangeAtBottom, for the top of the range.
     */
    public boolean isRangeAtTop() 
    {
        synchronized(getSyncLock()) 
        {
            boolean val;

            if (!isBatchMode() || mIsRangeAtTop < 0) 
            {
                val = rowSet.am.isRangeAt(this.viewId, false);
                mIsRangeAtTop = val ? 1 : 0;
            }
            else
                val = mIsRangeAtTop == 1 ? true : false;
            return val;
        }
    }

    public int getFetchedRowCount() 
    {
        synchronized(getSyncLock()) 
        {
            return rowSet.am.getFetchedRowCount(this.viewId);
        }
    }

    public int getRowCount() 
    {
        return rowSet.getRowCount();
    }

    /**
     * Changes the size without telling the middle tier and without marking the cache stale.
     */
    void setRangeSizeInternal(int size)
    {
        this.mRangeSize = size;
    }
    
    /**
     * Normalizes the size: 0 becomes 1, and anything below -1 becomes -1. When the size changed,
     * it tells the middle tier and takes back the new range start, unless batch mode is bound to a
     * working set. In both cases the cache is marked stale. Returns the normalized size.
     */
    public int setRangeSize(int size) 
    {
        synchronized (getSyncLock()) {
            if (rowSet.isForwardOnly() && size > 1)
                throw new InvalidOperException((CSMessageBundle.class), "25011", 
                                               new Object[] { rowSet.getName() });
            if (size == 0)
                size = 1;
            if (size < -1)
                size = -1;

            if (size != this.mRangeSize)
            {
                setRangeSizeInternal(size);
                if (!isBatchModeWork() || !rowSet.am.isBoundToWorkingSet())
                {
                    mFirstRow = rowSet.am.setRangeSize(this.viewId, this.mRangeSize);
                    mFirstRowIndex = mFirstRow;
                    if (mFirstRow < 0)
                        mFirstRowIndex = 0;
                }
                setCacheInSync(false);
            }
            return this.mRangeSize; 
        }
    }

    public int getRangeSize() 
    {
        return this.mRangeSize;
    }

    /**
     * An in-sync cache answers locally; otherwise the middle tier is asked, without refilling the
     * cache.
     */
    public int getRowCountInRange()
    {
        synchronized(getSyncLock()) 
        {
            if (cacheInSync)
                return dataRows.size();
            else
                return rowSet.am.getRowCountInRange(this.viewId);
        }
    }

    public int getRangeStart() {
        synchronized(getSyncLock()) 
        {
            return mFirstRow;
        }
    }
    
    /**
     * Updates both start fields locally, without a middle-tier call.
     */
    void setRangeStartInternal(int start)
    {
        this.mFirstRow = start;
        this.mFirstRowIndex = start;
    }

    /**
     * Turns the absolute start into a relative scroll from the current start; for example, start
     * 30 from start 10 scrolls by 20. The cache is synced first so that mFirstRowIndex is current.
     */
    public int setRangeStart(int start) 
    {
        synchronized(getSyncLock()) 
        {
            if (!cacheInSync)
                syncIterator(20, -1, false);
                
            int amtToScroll = start - mFirstRowIndex;
            scrollRange(amtToScroll);
            return mFirstRow;
        }
    }

    /**
     * Ceiling of estimated rows over range size; for example, 45 rows with a range of 10 gives 5
     * pages. Returns 1 when the range is unbounded or there is no row set.
     */
    public int getEstimatedRangePageCount() 
    {
        RowSet rs = getRowSet();
        if (rs != null) 
        {
            int rangeSize = getRangeSize();
            return (rangeSize > 0 ? (int)Math.ceil(((double)rs.getEstimatedRowCount() / rangeSize)) : 1);
        }
        return 1;
    }

    /**
     * Pages count from 1, so page 3 with a range of 10 scrolls to start 20, and the amount is 20
     * minus the current start. Page 0 or below, or an unbounded range, does nothing and returns 0.
     */
    public int scrollToRangePage(int pageIndex) 
    {
        int rangeSize = getRangeSize();
        if ((pageIndex > 0) && (rangeSize >= 1))
            return scrollRange((rangeSize * (pageIndex - 1)) - mFirstRowIndex);
        return 0;
    }

    /**
     * The middle tier performs the scroll; -1 in place of a row handle makes it a plain relative
     * scroll. Forward-only sets may not scroll back.
     */
    public int scrollRange(int amount) 
    {
        synchronized(getSyncLock()) 
        {
            if (rowSet.isForwardOnly() && amount < 0)
                throw new InvalidOperException((CSMessageBundle.class), "25011", 
                                               new Object[] { rowSet.getName() });

            return rowSet.am.scroll(this.viewId, amount, -1);
        }
    }

    /**
     * Sends the row's integer handle with the target range index to the middle tier.
     */
    public int scrollRangeTo(Row row, int index) 
    {
        synchronized(getSyncLock()) 
        {
            if (rowSet.isForwardOnly())
                throw new InvalidOperException((CSMessageBundle.class), "25011", 
                                               new Object[] { rowSet.getName() });

            int rowHdlIntVal = ((RowImpl)row).getHandleAsInt();
            return rowSet.am.scroll(this.viewId, index, rowHdlIntVal);
        }
    }

    /**
     * Linear scan of the range, then of the current row, which can lie outside the range.
     */
    private final Row findRowInCache(Key key) {
        for (Iterator e = dataRows.iterator(); e.hasNext();) 
        {
            Row row = (Row)e.next();
            Key cachedKey = ((RowImpl)row).getKey();
            if (cachedKey != null && cachedKey.equals(key))
                return row;
        }
        if (mCurrentRow != null) 
        {
            Key cachedKey = ((RowImpl)mCurrentRow).getKey();
            if (cachedKey != null && cachedKey.equals(key))
                return mCurrentRow;
        }
        return null;
    }

    /**
     * A miss falls back to the middle tier. Because needToReturnRows is set, the reply entry is
     * collected by updateRow into mRowsGotten, and the first collected row is returned; null if
     * nothing came back.
     */
    public Row getRow(Key key) 
    {
        synchronized(getSyncLock()) 
        {
            Row row = findRowInCache(key);
            if (row == null) 
            {
                if (mRowsGotten == null)
                    mRowsGotten = new ArrayList();
                needToReturnRows = true;
                rowSet.am.getRow(this.viewId, key);
                needToReturnRows = false;
                if (!mRowsGotten.isEmpty()) 
                {
                    row = (Row)mRowsGotten.get(0);
                    mRowsGotten.clear();
                }
            }
            return row;
        }
    }

    /**
     * index is relative to the range; an index outside it gives null.
     */
    public Row getRowAtRangeIndex(int index) 
    {
        synchronized(getSyncLock()) 
        {

            if (!cacheInSync)
                syncIterator(20, -1, false);

            return get(index);
        }
    }

    Row getPreviousCurrentRowInternal() 
    {
        return mPrevCurrentRow;
    }

    Row getCurrentRowInternal() 
    {
        return (this.mCurrentRow);
    }

    /**
     * Outside batch mode a stale cache is synced first; batch mode returns the local current row.
     */
    public Row getCurrentRow() 
    {
        synchronized(getSyncLock()) 
        {
            if (!isBatchModeWork() && !cacheInSync)
                syncIterator(15, -1, false);

            return (this.mCurrentRow);
        }
    }

    /**
     * Syncs only if the row set has executed, so an unexecuted set reports the local index without
     * a round trip.
     */
    public int getCurrentRowIndex() 
    {
        synchronized(getSyncLock()) 
        {
            if (!cacheInSync && rowSet.isExecuted())
                syncIterator(20, -1, false);

            return (this.mCurrRowIndex);
        }
    }

    public int getCurrentRowSlot() 
    {
        synchronized(getSyncLock()) 
        {
            if (!cacheInSync && rowSet.isExecuted())
                syncIterator(20, -1, false);

            return this.mCurrRowSlot;
        }
    }

    public int getIterMode() 
    {
        synchronized(getSyncLock()) 
        {
            return rowSet.am.getIterMode(this.viewId);
        }
    }

    public void setIterMode(int mode) 
    {
        synchronized(getSyncLock()) 
        {
            rowSet.am.setIterMode(this.viewId, mode);
        }
    }

    public boolean isRowValidation() 
    {
        synchronized(getSyncLock()) 
        {
            return rowSet.am.isRowValidation(this.viewId);
        }
    }

    public void setRowValidation(boolean flag) 
    {
        synchronized(getSyncLock()) 
        {
            rowSet.am.setRowValidation(this.viewId, flag);
        }
    }

    /**
     * The one place mCurrentRow is assigned; it fires no events itself.
     */
    private void internalSetCurrRow(Row row) 
    {
        mCurrentRow = row;
    }

    /**
     * Rows of another iterator are refused. A row already in the range is made current locally
     * through its range index; otherwise the middle tier is asked to move to the row's handle.
     * Returns false when the middle tier reports -1 or cannot find the row.
     */
    public boolean setCurrentRow(Row row) 
    {
        synchronized(getSyncLock()) 
        {
            if (!((RowImpl)row).belongsTo(this))
                return false;
            Integer rowHdl = (Integer)((RowImpl)row).getHandle();
            if (mCurrentRow != null && rowHdl.equals(((RowImpl)mCurrentRow).getHandle()))
                return true;
            int index = dataRows.indexOf(row);
            if (index >= 0)
                return setCurrentRowAtRangeIndex(index);
            try 
            {
                // The Integer handle is unboxed and sent in the index position, together with a
                // request to refresh a stale cache.
                if (syncIterWithMT(14, rowHdl, !cacheInSync) < 0)
                    return false;
                internalSetCurrRow(row);
                return true;
            } 
            catch (RowNotFoundException ex) 
            {
                return false;
            }
        }
    }

    public boolean setCurrentRowAtRangeIndex(int rangeIndex) 
    {
        synchronized(getSyncLock()) 
        {
            // Range indexes must lie within the range size, unless the range is unbounded.
            if (rangeIndex < 0 || (mRangeSize != -1 && rangeIndex >= mRangeSize))
                return false;
            return syncIterator(13, rangeIndex, true) >= 0;
        }
    }

    public Row createRow() 
    {
        return createAndInitRow(null);
    }

    /**
     * Batch mode builds the row locally with a negative handle, marks its updateable attributes
     * and queues it as changed. Other modes have the middle tier create the row and pick it up
     * from mRowsGotten. In both cases the row is not yet in the range; an insert call places it.
     */
    public Row createAndInitRow(AttributeList nvp) 
    {
        Row row = null;

        synchronized(getSyncLock()) 
        {
            if (isBatchMode()) 
            {
                AttributeDef[] defs = rowSet.getViewObjectImpl().getAttributeDefs();
                // Bit i is set when attribute i's updateable flag is non-zero.
                BitSet bitset = new BitSet(defs.length);
                for (int i = 0; i < defs.length; i++)
                    if (defs[i].getUpdateableFlag() != 0)
                        bitset.set(i);
                row =
 createRowProxy(-1, null, this, new Integer(this.mLocalRowHandle), (byte)0, bitset, 0, -1);

                getRowHandles().put(((RowImpl)row).getHandle(), row);
                setChanged((RowImpl)row, true);
                // The next local row gets the next lower handle.
                this.mLocalRowHandle--;
            } else {
                if (mRowsGotten == null)
                    mRowsGotten = new ArrayList();

                needToReturnRows = true;
                rowSet.am.createAndInitRow(this.viewId, nvp);
                needToReturnRows = false;
                if (!mRowsGotten.isEmpty()) 
                {
                    row = (Row)mRowsGotten.get(0);
                    getRowHandles().put(((RowImpl)row).getHandle(), row);
                    mRowsGotten.clear();
                }
            }
            mCreatedRow = row;
        }
        return row;
    }

    /**
     * Adds the row to dataRows when its absolute index falls in the range, trims the range back to
     * its size, and fires the insert event unless the row was inserted earlier. For example, range
     * start 10, size 5 and row index 12 put it at range index 2, and the former last row is
     * dropped.
     */
    private final void finalProcInsertRow(int rowIndex, RowImpl row, boolean alreadyInserted) 
    {
        int rangeIndex = rowIndex - mFirstRowIndex;
        int rowCountBefore = dataRows.size();
        if (mRangeSize == -1 || 
            (rangeIndex >= 0 && rangeIndex < mRangeSize)) 
        {
            boolean isRowInDataRows = false;
            // A row that was already inserted may already sit in dataRows, so it is not added
            // twice.
            if (alreadyInserted && 
                rangeIndex < rowCountBefore) 
            {
                isRowInDataRows = dataRows.contains(row);
            }
            if (!isRowInDataRows)
            {
                dataRows.add(rangeIndex, row);
                getRowHandles().put(row.getHandle(), row);
            }
            // Rows pushed past the range size are cut off, so the range is no longer at the
            // bottom.
            if (mRangeSize !=-1 && dataRows.size() > mRangeSize) 
            {
                JboEnvUtil.setSizeInArrayList(dataRows, mRangeSize);
                if (mIsRangeAtBottom == 1)
                    mIsRangeAtBottom = 0;
            }
        }
        if (!alreadyInserted) 
        {
            // Only the default iterator adjusts the row set's estimated count, so that several
            // iterators do not each add one.
            if (mIsDefaultRSI)
                rowSet.adjustEstimatedRowCount(1);
            notifyRowInserted(row, rowIndex, rowCountBefore);
        }
        if (mCreatedRow == row)
            mCreatedRow = null;
    }

    /**
     * Applies a navigation result. A non-negative range index makes that range row current, or
     * none if the range does not reach it, and clears the cached hasNext. A negative one keeps the
     * absolute index and drops the current row unless the slot is 0. The navigation event is sent
     * afterwards.
     */
    private final void finalProcNavig(int absRowIndex,int rangeIndex)
    {
        RowImpl oldRow = (RowImpl)mCurrentRow;
        if (rangeIndex >= 0) 
        {
            mCurrRowIndex = mFirstRowIndex + rangeIndex;
            if (rangeIndex < dataRows.size())
                internalSetCurrRow((RowImpl)dataRows.get(rangeIndex));
            else
                internalSetCurrRow(null);
            hasNext = -1;
            hasPrevious = -1;
        } 
        else 
        {
            mCurrRowIndex = absRowIndex;
            if (mCurrRowSlot != 0)
                internalSetCurrRow(null);
            else
            {
                // In slot 0 with no range index, the current row stays and the event is reported
                // from the previous current row.
                oldRow = (RowImpl)mPrevCurrentRow;
                hasNext = -1;
                hasPrevious = -1;
            }
        }
        mPrevCurrentRow = oldRow;
        notifyNavigationEvent(oldRow, (RowImpl)mCurrentRow, false, true);
    }

    
    /**
     * Attaches the row to this iterator. Batch mode inserts it locally at the given absolute
     * index, using 0 for a negative one, and can make it current. Other modes call am.sync so the
     * pending insert reaches the middle tier.
     */
    private final void insertRowInternal(int rowIndex, RowImpl row, boolean setCurrRow) 
    {
        int oldRowState = row._getPostState();
        RowSetIterator rowRSI = row.getRowSetIterator();
        // The handle is indexed only when _add succeeds and the row already belonged to this
        // iterator.
        if (row._add(this) && rowRSI == this)
            getRowHandles().put(row.getHandle(), row);
        mRowBeingInserted = row;
        if (isBatchMode())
        {
            if (rowIndex < 0) 
                rowIndex = 0;
            finalProcInsertRow(rowIndex, row,false);
            row.setRowIndex(rowIndex);
            if (setCurrRow) 
            {
                // the inserted row becomes the current row
                mCurrRowSlot = 0;
                int newRangeIndex = rowIndex - mFirstRowIndex;
                // For an insert before the range start, the row is made current directly, because
                // finalProcNavig gets a negative range index.
                if (newRangeIndex < 0)
                    internalSetCurrRow(row);
                finalProcNavig(rowIndex,rowIndex - mFirstRowIndex);
            }
        } 
        else 
        {
            rowSet.am.sync();
        }
        // A row taken from another iterator gets its old post state back, on that iterator.
        if (rowRSI != this)
            row._setState(oldRowState, (RowSetIteratorImpl)rowRSI);
    }

    public void insertRow(Row row) 
    {
        synchronized(getSyncLock()) 
        {
            if (!isBatchMode()) 
            {
                // A still-pending earlier insert is flushed first, so that one insert at a time is
                // pending.
                if (mRowBeingInserted != null)
                    rowSet.am.sync();
                if (mRowBeingInserted != null) 
                {
                    Diagnostic.ASSERT(false, "mRowBeingInserted != null in insertRow");
                }
            }
            mInsertRowAtRangeIndex = -1;
            // insertRow inserts at the current absolute index and makes the row current.
            insertRowInternal(mCurrRowIndex, (RowImpl)row, true);
        }
    }

    public void insertRowAtRangeIndex(int index, Row row) 
    {
        synchronized(getSyncLock()) 
        {
            if (index < 0)
                throw new InvalidParamException(MTH_insertRowAtRangeIndex, "rangeIndex", new Integer(index), "index outside range");

            if (mRowBeingInserted != null)
                rowSet.am.sync();
            if (mRowBeingInserted != null)
                Diagnostic.ASSERT(mRowBeingInserted == null, "mRowBeingInserted != null in insertRowAtRangeIndex");
            mInsertRowAtRangeIndex = index;
            // The range index is turned into an absolute index before insertion.
            insertRowInternal(index + mFirstRowIndex, (RowImpl)row, false);
        }
    }

    /**
     * Rows in post state 0, and any row in batch mode, are removed here: through the middle tier
     * outside batch mode, or locally in batch mode with the index and range start stored on the
     * row for posting. For other rows _remove only marks them, followed by am.sync when it returns
     * true.
     */
    private final Object remove(RowImpl r, int rowIndex, int removeOper) 
    {
        ApplicationModuleImpl am = rowSet.am;
        boolean isBatch = isBatchMode();
        int ps = r._getPostState();
        if (ps == 0 || isBatch) //if delete a POST row in batch mode, then must contact MTier
        {
            int rowCountBefore = getRowCountInRange();
            if (!isBatch) 
            {
                am.removeRow(this.viewId, r, removeOper);
            } 
            else 
            {
                r._remove(removeOper);
                r.setRowIndex(rowIndex);
                r.setRangeStart(mFirstRowIndex);
                if (rowIndex >= 0) 
                {
                    // Slot 1 records that the current position's row is gone, so next() stays on
                    // the same index.
                    mCurrRowSlot = 1;
                    internalSetCurrRow(null);
                    mNumRowsRemoved++;
                }
                // An unposted row with post state -1 or 0 leaves the changed list; if it was
                // inside the range, a refresh is also requested.
                if ((ps == -1 || ps == 0) && 
                    mChangedRows.contains(r)) 
                {
                    if (rowIndex >= 0)
                        mNeedsRefresh = true;
                    mChangedRows.remove(r);
                }
            }
            // The range row is dropped when the absolute index is in the range; for example, start
            // 10, size 5 and index 12 remove dataRows[2].
            if (rowIndex >= 0 && (mRangeSize == -1 || (rowIndex >= mFirstRowIndex && rowIndex < (mFirstRowIndex + mRangeSize)))) 
            {
                dataRows.remove(rowIndex - mFirstRowIndex);
            }
            // Indexes after the removed row shift down by one, including the range start.
            if (isBatch && rowIndex >= 0) 
            {
                if (mCurrRowIndex > rowIndex) 
                {
                    mCurrRowIndex--;
                }
                if (mFirstRow >= 0 && rowIndex < mFirstRow) 
                {
                    mFirstRow--;
                }
                if (mFirstRowIndex >= 0 && rowIndex < mFirstRowIndex) 
                {
                    mFirstRowIndex--;
                }
            }
            rowSet.adjustEstimatedRowCount( -1);
            // The event marks a table removal only for removeOper 0.
            notifyRowDeleted(r, rowIndex, rowCountBefore, dataRows.size(), removeOper == 0);
        }
        else
        {
            if (r._remove(removeOper))
                am.sync();
        }
        if (mCreatedRow == r)
            mCreatedRow = null;

        return r;
    }

    /**
     * Throws when there is no current row.
     */
    void doRemoveCurrentRow(int removeOper) 
    {
        synchronized(getSyncLock()) 
        {
            if (mCurrentRow == null)
                throw new RowNotFoundException(this);
            remove((RowImpl)mCurrentRow, mCurrRowIndex, removeOper);
        }
    }

    public void removeCurrentRow() 
    {
        synchronized(getSyncLock()) 
        {
            doRemoveCurrentRow(0);
        }
    }

    public void removeCurrentRowFromCollection() {
        synchronized(getSyncLock()) 
        {
            doRemoveCurrentRow(1);
        }
    }

    public Row removeCurrentRowAndRetain() {
        synchronized(getSyncLock()) 
        {
            // Taken before removal, because removal can clear the current row.
            Row row = getCurrentRow();
            doRemoveCurrentRow(2);
            return row;
        }
    }

    /**
     * Looks up the cached row by handle, so a different proxy of the same row still matches;
     * returns -1 when the row is unknown or outside the range.
     */
    public int getRangeIndexOf(Row row) {
        synchronized(getSyncLock()) 
        {
            if (row == null)
                return -1;
            Row rowInCache = (Row)getRowHandles().get(((RowImpl)row).getHandle());
            if (rowInCache == null)
                return -1;
            return dataRows.indexOf(rowInCache);
        }
    }

    /**
     * The enumeration reads a snapshot taken when it is created, so later range changes do not
     * affect it.
     */
    public Enumeration enumerateRowsInRange() 
    {
        synchronized(getSyncLock()) 
        {
            if (!cacheInSync)
                syncIterator(20, -1, false);

            return new Enumeration() 
            {
                int count = 0;
                Row[] rows = getAllRowsInRange();

                public boolean hasMoreElements() 
                {
                    return (count < rows.length);
                }

                public Object nextElement() 
                {
                    synchronized (getSyncLock()) 
                    {
                        if (count >= rows.length)
                            throw new NoSuchElementException("Row enumeration");
                        return rows[count++];
                    }
                }
            };
        }
    }

    /**
     * Range lookup that returns null instead of throwing when the index is out of range.
     */
    private final RowImpl get(int index) {
        if (index >= 0 && index < dataRows.size())
            return (RowImpl)dataRows.get(index);
        else
            return null;
    }

    /**
     * Optionally syncs with the given move first. For the range-set moves 17 and 18, a zero reply
     * sets the matching end flag and, when no rows had been removed, returns an empty array.
     * Otherwise returns the range rows, limited to getRowCountInRange.
     */
    private Row[] getRowsFromRange(int mode, boolean syncIter) {
        synchronized(getSyncLock()) 
        {
            if (syncIter) 
            {
                // The count from before the sync is the one tested below.
                int numRowsRemoved = mNumRowsRemoved;

                int noRows = syncIterator(mode, -1, false);
                if (mode == 17) 
                {
                    if (noRows == 0) 
                    {
                        mIsRangeAtBottom = 1;
                        if (numRowsRemoved == 0)
                            return new Row[0];
                    }
                } 
                else 
                    if (mode == 18) 
                    {
                        if (noRows == 0) 
                        {
                            mIsRangeAtTop = 1;
                            if (numRowsRemoved == 0)
                                return new Row[0];
                        } 
                        else 
                            mIsRangeAtBottom = 0;
                    }
            }
            // The array is sized by the range count; toArray fills it when dataRows fits, and
            // otherwise the loop copies only the leading rows.
            Row[] l = new Row[getRowCountInRange()];
            if (dataRows.size() <= l.length) 
            {
                l = (Row[])dataRows.toArray(l);
            } else
            {
                for (int i = 0; i < l.length; i++)
                    l[i] = (Row)dataRows.get(i);
            }
            return l;
        }
    }

    public Row[] getFilteredRows(String attrName, Object attrValue) {
        return getFilteredRows(this, attrName, attrValue);
    }

    public Row[] getFilteredRowsInRange(String attrName, Object attrValue)
    {
        return getFilteredRowsInRange(this,attrName,attrValue);
    }
    
    public Row[] getAllRowsInRange() 
    {
        // An empty batch range that is not at the bottom means the rows are missing on the client,
        // so the call fails instead.
        Row[] rows = getRowsFromRange(20, !cacheInSync);
        if (isBatchMode() && rows != null && rows.length == 0 && !isRangeAtBottom())
            throw new RowNotAvailableException(getName());
        return rows;
    }

    /**
     * Forces sync mode 5000 on the application module for this call and restores the previous mode
     * in finally, even if the fetch throws.
     */
    public Row[] getNextRangeSet() 
    {
        int syncMode = getSyncMode();
        try 
        {
            rowSet.am.setSyncMode(5000);
            return getRowsFromRange(17, true);
        } 
        finally 
        {
            rowSet.am.setSyncMode(syncMode);
        }
    }

    /**
     * Backward counterpart of getNextRangeSet, using move 18.
     */
    public Row[] getPreviousRangeSet() 
    {
        int syncMode = getSyncMode();
        try 
        {
            rowSet.am.setSyncMode(5000);
            return getRowsFromRange(18, true);
        } 
        finally 
        {
            rowSet.am.setSyncMode(syncMode);
        }
    }

    /**
     * Copies up to rowCount rows starting at range index rowStart, limited to what the range
     * holds; for example, start 3 and count 10 over 8 rows give 5 rows.
     */
    final Row[] getRows(int rowStart, int rowCount) {
        if (!cacheInSync)
            syncIterator(20, -1, false);
        int max;
        if ((rowCount + rowStart) > getRowCountInRange()) 
        {
            max = getRowCountInRange() - rowStart;
            if (max < 0)
                max = 0;
        } else
            max = rowCount;

        Row[] l = new Row[max];
        if (rowStart == 0 && max == getRowCountInRange()) 
        {
            l = (Row[])dataRows.toArray(l);
        } else
        {
            for (int i = 0; i < max; i++)
                l[i] = (Row)dataRows.get(i + rowStart);
        }
        return l;
    }

    final void validateRow(Row row) {
        rowSet.am.validateRow(this.viewId, (RowImpl)row);
    }

    final void refreshRow(Row row, int refreshMode) {
        rowSet.am.refreshRow(this.viewId, (RowImpl)row, refreshMode);
    }

    final void lockRow(Row row) 
    {
        rowSet.am.lockRow(this.viewId, (RowImpl)row);
    }

    /**
     * The current row is removed at the current index, and another range row at its absolute
     * index. A row outside the range goes to the middle tier unless its post state is -1 or 0, in
     * which case it only leaves the changed list.
     */
    final void removeRow(RowImpl row, int removeOper) {
        if (row == mCurrentRow) {
            remove((RowImpl)mCurrentRow, mCurrRowIndex, removeOper);
        } 
        else 
        {
            int index = getRangeIndexOf(row);
            if (index >= 0) 
            {
                remove(row, index + mFirstRowIndex, removeOper);
            } 
            else 
            {
                int ps = row._getPostState();
                if (ps != -1 && ps != 0) 
                {
                    rowSet.am.removeRow(this.viewId, row, removeOper);
                }
                else if (mChangedRows.contains(row))
                {
                    mChangedRows.remove(row);
                }
            }
        }
    }

    /**
     * Batch mode lists the internal listeners as the detail row sets; otherwise the middle tier is
     * asked. Returns null when there are none.
     */
    public RowSet[] getDetailRowSets() 
    {
        synchronized(getSyncLock()) 
        {
            Object[] rsArr;
            if (isBatchMode())
                rsArr = getInternalListeners();
            else
                rsArr = rowSet.am.getDetailRowSets(this.viewId);
            RowSet[] retArr = null;
            if (rsArr != null) 
            {
                retArr = new RowSet[rsArr.length];
                for (int j = 0; j < rsArr.length; j++)
                    retArr[j] = ((RowSet)rsArr[j]).getRowSet();
            }
            return retArr;
        }
    }

    public RowSet createDetailRowSet(String rsName, String linkDefName) {
        synchronized(getSyncLock()) 
        {
            RowSet rs = rowSet.am.createDetailRowSet(this.viewId, rsName, linkDefName);
            return rs.getRowSet();
        }
    }

    // RowSetListener interface 
    public void rangeRefreshed(RangeRefreshEvent event) 
    {
    }

    public void rangeScrolled(ScrollEvent event)
    { 
    }

    public void rowDeleted(DeleteEvent event)
    { 
    }

    public void rowInserted(InsertEvent event)
    { 
    }

    public void rowUpdated(UpdateEvent event)
    { 
    }

    public void navigated(NavigationEvent event)
    { 
    }
    
    /**
     * Computed once and then reused.
     */
    private final RowSetIterator getExposedObject()
    {
        if (mExposedObject == null)
            mExposedObject = mIsDefaultRSI ? getRowSet() : this;
        return mExposedObject;
    }

    /**
     * Builds one event with a snapshot of the range and sends it to internal listeners before
     * public ones; skipped when nobody listens.
     */
    final void notifyRangeRefreshed(int rangeStart, boolean isReset) 
    {
        if (!hasListeners() && mInternalListeners == null)
            return;
        Row[] rows = (Row[])dataRows.toArray(new Row[dataRows.size()]);
        RangeRefreshEvent event = new RangeRefreshEvent(getExposedObject(), rangeStart, rows.length, rows, isReset);

        if (mInternalListeners != null)
            for (int i = 0; i < mInternalListeners.size(); i++) 
            {
                RowSetListener target = (RowSetListener)mInternalListeners.get(i);
                target.rangeRefreshed(event);
            }

        fireRangeRefreshed(event);
    }

    /**
     * Management events go only to management listeners and are skipped when there are none.
     */
    final void notifyIteratorReset()
    {
        if (!hasManagementListeners())
            return;
        
        fireMgmtIteratorReset(new RowSetManagementEvent(getExposedObject(), 0));
    }
        
    final void notifyIteratorClosed()
    {
        if (!hasManagementListeners())
            return;
        
        fireMgmtIteratorClosed(new RowSetManagementEvent(getExposedObject(), 1));
    }

    final void notifyRangeScrolled(int rangeStartBefore) 
    {
        if (!hasListeners() && mInternalListeners == null)
            return;

        ScrollEvent event = new ScrollEvent(getExposedObject(), rangeStartBefore);
        if (mInternalListeners != null)
        {
            for (int i = 0; i < mInternalListeners.size(); i++) 
            {
                RowSetListener target = (RowSetListener)mInternalListeners.get(i);
                target.rangeScrolled(event);
            }
        }
        fireRangeScrolled(event);
    }

    /**
     * Public listeners get the event first unless isInternalOnly is set; then each internal
     * listener, cast to RowSetImpl, gets masterNavigated with doNotify passed through.
     */
    final void notifyNavigationEvent(RowImpl srcRow, RowImpl dstRow, boolean isInternalOnly, boolean doNotify) {
        if (!hasListeners() && mInternalListeners == null)
            return;
        if (isInternalOnly && mInternalListeners == null)
            return;

        NavigationEvent event = new NavigationEvent(getExposedObject(), srcRow, dstRow);

        if (!isInternalOnly)
            fireNavigationEvent(event);

        if (mInternalListeners != null)
            for (int i = 0; i < mInternalListeners.size(); i++) 
            {
                RowSetListener target = (RowSetListener)mInternalListeners.get(i);
                ((RowSetImpl)target).masterNavigated(event, doNotify);
            }
    }

    /**
     * The first insert into a collection with no range starts the range at 0, even when nobody
     * listens.
     */
    final void notifyRowInserted(RowImpl row, int rowId, int rowCountBefore) 
    {
        if (mFirstRow < 0) 
        {
            mFirstRow = 0;
            mFirstRowIndex = 0;
        }
        if (!hasListeners() && mInternalListeners == null)
            return;

        InsertEvent event = new InsertEvent(getExposedObject(), row, rowId, rowCountBefore, dataRows.size());

        if (mInternalListeners != null)
            for (int i = 0; i < mInternalListeners.size(); i++) 
            {
                RowSetListener target = (RowSetListener)mInternalListeners.get(i);
                target.rowInserted(event);
            }

        fireRowInserted(event);
    }

    final void notifyRowDeleted(RowImpl row, int rowId, int rowCountBefore, int rowCountAfter, boolean removeFromTable) 
    {
        if (!hasListeners() && mInternalListeners == null)
            return;

        DeleteEvent event =
            new DeleteEvent(getExposedObject(), row, rowId, rowCountBefore, rowCountAfter,
                            removeFromTable);

        if (mInternalListeners != null)
        {
            for (int i = 0; i < mInternalListeners.size(); i++) 
            {
                RowSetListener target = (RowSetListener)mInternalListeners.get(i);
                target.rowDeleted(event);
            }
        }

        fireRowDeleted(event);
    }

    /**
     * Changed hints also mark the row's properties as out of sync.
     */
    final void notifyRowUpdated(RowImpl row, int rowId, int[] attrIndices, boolean isOwnUpdate, boolean hintsChanged) 
    {
        if (!hasListeners() && mInternalListeners == null)
            return;

        UpdateEvent event = new UpdateEvent(getExposedObject(), row, rowId, attrIndices);
        if (isOwnUpdate)
            event.setOwnUpdate(true);
        if (hintsChanged) 
        {
            event.setHintsChanged(true);
            if (row != null)
                row.setRowPropsInSync(false);
        }

        if (mInternalListeners != null)
            for (int i = 0; i < mInternalListeners.size(); i++) 
            {
                RowSetListener target = (RowSetListener)mInternalListeners.get(i);
                target.rowUpdated(event);
            }

        fireRowUpdated(event);
    }

    // ---------- ClientComponentObject interface ----------------
    public int getRemoteId() {
        return (this.viewId);
    }

    public byte getROTEntryType() {
        return 0;
    }

    // ---------- end of ClientComponentObject interface ----------------
    final boolean hasChanged() {
        return mHasChanged;
    }

    /**
     * Ends the period in which updateRow ignores rows removed on the client.
     */
    final void finishedProcessingSvcMsg() {
        mRowsRemovedInCli = null;
    }

    /**
     * Recorded only in batch mode.
     */
    final void rowRemoved(RowImpl row) {
        if (isBatchMode()) 
        {
            if (mRowsRemovedInCli == null)
                mRowsRemovedInCli = new HashMap(4);
            mRowsRemovedInCli.put(row.getHandle(), row);
        }
    }

    /**
     * Marking a row changed adds it once and flags pending posts on the application module;
     * clearing the flag empties the whole queue, not just this row.
     */
    final void setChanged(RowImpl row, boolean state) {
        this.mHasChanged = state;
        if (mHasChanged) {
            if (mChangedRows == null) {
                mChangedRows = new ArrayList(4);
                mChangedRows.add(row);
            } else if (!mChangedRows.contains(row))
                mChangedRows.add(row);
            rowSet.am.setHasPendingDataPosts(true);
        } else {
            mChangedRows.clear();
        }
    }

    final void setCacheInSync(boolean b) {
        this.cacheInSync = b;
        if (!cacheInSync) {
            this.mIsRangeAtBottom = -1;
            this.mIsRangeAtTop = -1;
        }
    }

    RowImpl createRowProxy(int st, Object[] rowData, RowSetIteratorImpl rowSetIterator, Object handle, 
                           byte newRowState, BitSet attrUpdateableFlags, int numUnmarshalledAttrs, int viewDefId) 
    {
        return rowSet.getViewObjectImpl().createRowProxy(st, rowData, rowSetIterator, handle, newRowState, 
                                                         attrUpdateableFlags, numUnmarshalledAttrs, viewDefId);
    }

    /**
     * Applies one row entry from a service message to the cache. Returns false only when the entry
     * is skipped, which processRowsFromEvent uses to shorten the range. Cases 0, 4, 3 and 5 fall
     * through into case 6, and each sets updateReason only if it is still unset.
     */
    final boolean updateRow(SvcMsgDataRow pbRow) {
        int rowIndex;
        int typ = pbRow.getOperation();

        rowIndex = pbRow.getRowIndex();
        int rowCountBefore = dataRows.size(); // row count before the change, for insert/delete events

        String updateReason= null;

        switch (typ) {
        case 0:
            if (updateReason == null)
                updateReason = "Updating";
        case 4:
            if (updateReason == null)
                updateReason = "Updating Current";
        case 3:
            if (updateReason == null)
                updateReason = "Updating Current at Range Index";
        case 5:
            if (updateReason == null) 
            {
                // Type-5 entries are dropped while mSkipPiggyback is set.
                if (mSkipPiggyback)
                    return false;
                updateReason = "Refreshed";
            }
        case 6:
        {
            // update, refresh or scroll of a row in the range
            if (updateReason == null)
                updateReason = "Scrolled";
            RowImpl row = null;
            Object rowHandle = pbRow.getHandle();
            Object[] rowFilterValues = null;
            if (isBatchMode()) 
            {
                // In batch mode a non-Integer handle is a pair of row filter values and a handle;
                // a row of another detail set is updated there and processing of the entry stops.
                if (rowHandle != null && !(rowHandle instanceof Integer)) 
                {
                    rowFilterValues = (Object[])((Object[])rowHandle)[0];                    
                    rowHandle = ((Object[])rowHandle)[1];
                    DetailSet dtlSet = getDetailSetByRowFilterValues(rowFilterValues);
                    if (dtlSet != null && dtlSet != getCurrentDetailSet())
                    {
                        row = dtlSet.findRowByHandle(rowHandle);
                        if (row != null)
                        {
                            row.update(pbRow.getNewRowState(), pbRow.getAttributes(), pbRow.getAttributeIndices(), 
                                       pbRow.getAttributeUpdateableFlags(), pbRow.getNumUnmarshalledAttrs());
                            break;
                        }
                    }
                }
                // Entries for rows already removed on the client are skipped.
                if (mRowsRemovedInCli != null && mRowsRemovedInCli.get(rowHandle) != null)
                    return false;
            }

            row = (RowImpl)getRowHandles().get(rowHandle);
            // An unknown handle gets a new proxy; a known one is updated in place, so existing
            // references see the new values.
            if (row == null) 
            {
                row =
 createRowProxy(1, pbRow.getAttributes(), this, rowHandle, pbRow.getNewRowState(),
                                          pbRow.getAttributeUpdateableFlags(), pbRow.getNumUnmarshalledAttrs(),
                                          pbRow.getViewDefId());
               
                getRowHandles().put(rowHandle, row);
            } else
                row.update(pbRow.getNewRowState(), pbRow.getAttributes(), pbRow.getAttributeIndices(),
                           pbRow.getAttributeUpdateableFlags(), pbRow.getNumUnmarshalledAttrs());

            // Types 4 and 3 also move the current row. Type 3 carries a range index, which becomes
            // absolute and then a range index again, or -1 outside the range; for example, start
            // 20 and range index 2 give current index 22 and dataRows position 2.
            if (typ == 4 || typ == 3) 
            {
                mPrevCurrentRow = mCurrentRow;
                internalSetCurrRow(row);
                if (typ == 3)
                    rowIndex += mFirstRowIndex;
                mCurrRowIndex = rowIndex;
                if (mRangeSize >= 0) 
                {
                    if (rowIndex >= mFirstRowIndex && rowIndex < mFirstRowIndex + mRangeSize)
                        rowIndex -= mFirstRowIndex;
                    else
                        rowIndex = -1;

                }
            }

            // The row index is treated as a position in dataRows; type 0 in batch mode leaves
            // dataRows untouched.
            if ((typ != 0 || !isBatchMode()) && rowIndex >= 0 && rowIndex < dataRows.size())
                dataRows.set(rowIndex, row);

            // Only type 0 fires an update event.
            if (typ == 0) 
            {
                notifyRowUpdated(
                    row, rowIndex, pbRow.getAttributeIndices(), pbRow.isOwnUpdate(), pbRow.getHintsChanged());
            }
            break;
        }
        case 1:
        case 7:
        {
            // row created in the middle tier or a new row handle assigned
            Object oldHandle = pbRow.getOldHandle();
            Object newHandle = pbRow.getHandle();
            RowImpl row = null;
            DetailSet dtlSet = null;
            boolean otherCollRow = false;
            boolean foundByHandles = false;
            // A non-Integer old handle carries the detail set key, either master row handles or
            // row filter values, together with the handle.
            if (oldHandle != null && !(oldHandle instanceof Integer)) 
            {
                Object[] rowHandleArr = (Object[])oldHandle;
                Object rowFilterValues = rowHandleArr[0];
                oldHandle = rowHandleArr[1];
                if ((rowFilterValues instanceof MasterRowHandles)) 
                {
                    dtlSet = getDetailSetByRowHandles((MasterRowHandles)rowFilterValues);
                    foundByHandles = true;
                } else
                    dtlSet = getDetailSetByRowFilterValues((Object[])rowFilterValues);
                if (dtlSet != null) 
                {
                    otherCollRow = dtlSet != getCurrentDetailSet();
                    row = dtlSet.findRowByHandle(oldHandle);
                }
            }
            // A set found by master handles is also registered under the new filter values;
            // otherwise the set is looked up by filter values, or a new one is made.
            if (isBatchMode() && newHandle != null && !(newHandle instanceof Integer)) 
            {
                Object[] rowHandleArr = (Object[])newHandle;
                Object[] rowFilterValues = (Object[])rowHandleArr[0];
                newHandle = rowHandleArr[1];
                if (foundByHandles) 
                {
                    putDetailSetByRowFilterValues(rowFilterValues, dtlSet);
                } 
                else 
                {
                    dtlSet = getDetailSetByRowFilterValues(rowFilterValues);
                    if (dtlSet == null && rowFilterValues != null)
                        dtlSet = 
                            new DetailSet(null, rowFilterValues, new ArrayList(2), 0, 0L, (RowSetIteratorImpl)null, null);
                    if (dtlSet != null) 
                    {
                        otherCollRow = dtlSet != getCurrentDetailSet();
                        if (row == null)
                            row = dtlSet.findRowByHandle(oldHandle);
                    }
                }
            }
            // Rows of the current set are found by old handle, or by new handle when there is no
            // old one.
            if (row == null && !otherCollRow) 
            {
                row = (RowImpl)getRowHandles().get(oldHandle != null ? oldHandle : newHandle);
                // In batch mode the current row's index follows the index from the middle tier.
                if (isBatchMode() && row != null && row == mCurrentRow)
                    mCurrRowIndex = rowIndex;
            }
            boolean newRow = false;
            if (row == null) 
            {
                row =
 createRowProxy(1, pbRow.getAttributes(), this, newHandle, pbRow.getNewRowState(),
                                          pbRow.getAttributeUpdateableFlags(), pbRow.getNumUnmarshalledAttrs(),
                                          pbRow.getViewDefId());
                if (otherCollRow)
                    row.setDetailSet(dtlSet);
                newRow = true;
            } else
                notifyMasterRowHandleChanged(oldHandle, newHandle);
            int oldRowIndex = row.getRowIndex(); // must be done before update
            row.update(pbRow.getNewRowState(), pbRow.getAttributes(), pbRow.getAttributeIndices(),
                       pbRow.getAttributeUpdateableFlags(), pbRow.getNumUnmarshalledAttrs());
            // The row is rekeyed under the new handle and its local index is cleared.
            row.setHandle(newHandle);
            row.setRowIndex(-1);

            if (dtlSet == null || !otherCollRow) 
            {
                getRowHandles().put(newHandle, row);
                boolean alreadyInserted = false;

                if (oldHandle != null) 
                {
                    // A row with an old handle and a local index was already inserted on the
                    // client, so indexes are not shifted again.
                    alreadyInserted = oldRowIndex >= 0;
                }
                // A new row at or before the current index pushes the current index up by one, and
                // the range start too if the row is before it; for example, an insert at 4 with
                // current index 6 makes it 7.
                if (!alreadyInserted && rowIndex >= 0) 
                {
                    if (rowIndex <= mCurrRowIndex) 
                    {
                        mCurrRowIndex++;
                    }
                    if (mFirstRow >= 0 && rowIndex < mFirstRow) {
                        mFirstRow++;
                    }
                    if (mFirstRowIndex >= 0 && rowIndex < mFirstRowIndex) 
                    {
                        mFirstRowIndex++;
                    }
                }
                // Only type 1 places the row into the range; type 7 only updates and rekeys it.
                if (typ == 1)
                    finalProcInsertRow(rowIndex, row, alreadyInserted);
            } 
            else 
            {
                // the row belongs to another detail collection: add it to that collection's rows
                if (newRow && isBatchMode() && typ == 1) 
                {
                    ArrayList al = dtlSet.getRows();
                    boolean resetRangeAtBottom = false;
                    SvcMsgIteratorState iterState = dtlSet.getCliIteratorState();
                    // Inside the set's rows the row is inserted and the list trimmed to the range
                    // size. At the end it is appended only if there is room; otherwise the set is
                    // marked as not at the bottom.
                    if (al.size() > rowIndex) 
                    {
                        al.add(rowIndex, row);
                        if (mRangeSize != -1 && al.size() > mRangeSize) 
                        {
                            JboEnvUtil.setSizeInArrayList(al, mRangeSize);
                            resetRangeAtBottom = true;
                        }
                    } 
                    else 
                        if (mRangeSize != -1 && al.size() >= mRangeSize) 
                        {
                            resetRangeAtBottom = true;
                        } 
                        else
                            al.add(row);
                    if (resetRangeAtBottom && iterState != null)
                        iterState.setIsRangeAtBottom(0);
                    if (iterState != null) 
                    {
                        if (iterState.getRangeStart() < 0)
                            iterState.setRangeStart(0);
                    }
                    dtlSet.adjustEstimatedRowCount( +1);
                }
            }
            // mCreatedRow is cleared once this row is inserted (type 1); for type 7 it points at
            // this row.
            if (typ == 1) 
            {
                if (mCreatedRow == row)
                    mCreatedRow = null;
            } 
            else 
                mCreatedRow = row;
            break;
        }
        case 21:
            if (updateReason == null)
                updateReason = "Reverting row update";
        case 2:
        case 33:
        {
            // row fetched or reverted
            if (updateReason == null)
                updateReason = "Getting row";
            // The fetched row is updated or built, but only type 2 stores it: into mRowsGotten
            // when a caller waits for rows or this is the application module's other iterator.
            // Types 21 and 33 only update a row that is already indexed.
            RowImpl row = (RowImpl)getRowHandles().get(pbRow.getHandle());
            if (row != null)
                row.update(pbRow.getNewRowState(), pbRow.getAttributes(), pbRow.getAttributeIndices(),
                           pbRow.getAttributeUpdateableFlags(), pbRow.getNumUnmarshalledAttrs());
            else
                row =
 createRowProxy(1, pbRow.getAttributes(), this, pbRow.getHandle(), pbRow.getNewRowState(),
                                          pbRow.getAttributeUpdateableFlags(), pbRow.getNumUnmarshalledAttrs(),
                                          pbRow.getViewDefId());

            if (typ == 2) 
            {
                RowSetIteratorImpl theOtherRSI = rowSet.am.getTheOtherRowSetIteratorImpl();
                if (needToReturnRows || theOtherRSI == this) 
                {
                    if (mRowsGotten == null)
                        mRowsGotten = new ArrayList();
                    mRowsGotten.add(row);
                } 
                else
                {
                    break;
                }
                // The handle table takes the row only when there is no other iterator or it is
                // this one.
                if (theOtherRSI == null || theOtherRSI == this)
                    getRowHandles().put(row.getHandle(), row);

            }
            break;
        }
        case 10:
        case 13:
        case 14:
            {
                // row removed; the middle tier may send the row pulled into the range
                boolean bAlreadyRemovedInBatch = false;
                boolean bAddPulledRow = false;
                RowImpl rowDeleted = null;
                Object rowHandle = pbRow.getHandle();
                Object oldRowHandle=pbRow.getOldHandle();
                Object[] rowFilterValues = null;
                if (isBatchModeWork()) 
                {
                    // In batch mode, type 13 means the row was already removed locally, so only
                    // the pulled-in row is processed.
                    bAlreadyRemovedInBatch = typ == 13;
                    if (oldRowHandle != null && !(oldRowHandle instanceof Integer))
                    {
                        rowFilterValues = (Object[])((Object[])oldRowHandle)[0];
                        oldRowHandle= ((Object[])oldRowHandle)[1];
                    }
                    if (rowHandle != null && !(rowHandle instanceof Integer)) 
                    {
                        if (rowFilterValues == null)
                            rowFilterValues = (Object[])((Object[])rowHandle)[0];
                        rowHandle = ((Object[])rowHandle)[1];
                    }
                }
                // Row filter values switch to the matching detail set for the duration of the
                // entry.
                DetailSetStateStack stack = new DetailSetStateStack(rowFilterValues);                    
                int rangeIndex = rowIndex - mFirstRowIndex;
                // Batch mode appends a pulled row whenever the removed index lies in the range.
                if (isBatchModeWork() && 
                        (mRangeSize == -1 || 
                         (rangeIndex >= 0 && rangeIndex < mRangeSize)))
                    bAddPulledRow = true;
                if (!bAlreadyRemovedInBatch) 
                {
                    if (mRangeSize == -1 || 
                        (rangeIndex >= 0 &&
                            rangeIndex < mRangeSize))
                    {
                        // The removed row leaves the range if it is cached.
                        if (rangeIndex < dataRows.size()) 
                        {
                            rowDeleted = (RowImpl)dataRows.get(rangeIndex);
                            dataRows.remove(rangeIndex);
                            bAddPulledRow = true;
                        }
                    }
                    // If the current row was removed, type 14 makes the row that slid into its
                    // place current; otherwise the iterator moves to slot 1 with no current row.
                    if (mCurrRowIndex == rowIndex) 
                    {
                        if( rowDeleted == null )
                            rowDeleted = (RowImpl) mCurrentRow;

                        mPrevCurrentRow = mCurrentRow;
                        if (typ == 14 && rangeIndex >= 0 && dataRows.size() > rangeIndex) 
                        {
                            mCurrRowSlot = 0;
                            internalSetCurrRow((Row)dataRows.get(rangeIndex));
                        } 
                        else 
                        {
                            mCurrRowSlot = 1;
                            internalSetCurrRow(null);
                        }
                    } 
                    else 
                        if (mCurrRowIndex > rowIndex) 
                        {
                            // Rows after the removed index shift down, and the range start too if
                            // the row was before it.
                            mCurrRowIndex--;
                        }
                    if (mFirstRow >= 0 && rowIndex < mFirstRow) 
                    {
                        mFirstRow--;
                    }
                    if (mFirstRowIndex >= 0 && rowIndex < mFirstRowIndex) 
                    {
                        mFirstRowIndex--;
                    }
                }
                int rowCountAfter = dataRows.size(); // row count after the removal, for the DeleteEvent
                RowImpl rowPulled = null;
                // The range-end flags are taken from the entry only when the row set has executed.
                if (pbRow.isRowSetExecuted()) 
                {
                    mIsRangeAtBottom = pbRow.isRangeAtBottom() ? 1 : 0;
                    mIsRangeAtTop = pbRow.isRangeAtTop() ? 1 : 0;
                }
                // Attributes on the entry describe a row pulled into the range to refill it; the
                // row is built or updated by its handle.
                if (pbRow.getAttributes() != null) 
                {
                    rowPulled = (RowImpl)getRowHandles().get(rowHandle);
                    if (rowPulled == null)
                    {
                        rowPulled =
 createRowProxy(1, pbRow.getAttributes(), this, rowHandle, pbRow.getNewRowState(),
                                                      pbRow.getAttributeUpdateableFlags(),
                                                      pbRow.getNumUnmarshalledAttrs(), pbRow.getViewDefId());
                        getRowHandles().put(rowPulled.getHandle(), rowPulled);
                    }
                    else
                        rowPulled.update(pbRow.getNewRowState(), pbRow.getAttributes(), pbRow.getAttributeIndices(),
                                         pbRow.getAttributeUpdateableFlags(), pbRow.getNumUnmarshalledAttrs());
                }

                // The pulled row is appended at the end; for example, removing from a full range
                // of 5 leaves 4 rows plus the pulled row.
                if (bAddPulledRow && rowPulled != null)  
                {
                    dataRows.add(rowPulled);
                }

                // Only type 10 fires the delete event and lowers the estimated count.
                if (typ == 10) 
                {
                    if (mIsDefaultRSI)
                        rowSet.adjustEstimatedRowCount( -1);
                    notifyRowDeleted(rowDeleted, rowIndex, rowCountBefore, rowCountAfter, true);
                }

                if (mCreatedRow == rowDeleted)
                    mCreatedRow = null;
                stack.restore();
            }
            break;
        case 20:         //change the entry
        {
            // Type 20 replaces the entry with a new proxy, at the range index if one is given, or
            // otherwise under its handle.
            RowImpl row =
 createRowProxy(1, pbRow.getAttributes(), this, pbRow.getHandle(), pbRow.getNewRowState(),
                                      pbRow.getAttributeUpdateableFlags(), pbRow.getNumUnmarshalledAttrs(),
                                      pbRow.getViewDefId());
            if (rowIndex > -1)
                dataRows.set(rowIndex, row);
            else 
            {
                RowImpl curRow = (RowImpl)getRowHandles().get(pbRow.getHandle());
                if (curRow != null)
                    getRowHandles().put(pbRow.getHandle(), row);
                else
                    Diagnostic.println("****Error:Client cache not updated for row from MT. " + row.getKey());
            }
        }
            break;

        default:
            // Unknown types are reported and otherwise ignored, and the entry still counts as
            // applied.
            Diagnostic.ASSERT(false, "Unknown PiggbackRowEntry type: " + typ);
            break;
        }

        return true;
    }


    /**
     * Navigation replies for a detail set other than the current one are ignored. Batch mode
     * derives the range index from the absolute index (absolute 23 with start 20 gives 2); other
     * modes use the middle tier's range index.
     */
    final void updatePos(SvcMsgResponseNavig navig) 
    {
        Object[] rowFilterValues = navig.getRowFilterValues();
        if (rowFilterValues != null && 
            getDetailSetByRowFilterValues(rowFilterValues) != getCurrentDetailSet()) 
        {
            return;
        }
        mCurrRowSlot = navig.getCurrentRowSlot();
        int absRowIndex = navig.getAbsRowIndex();

        int rangeIndex = isBatchModeWork() ? absRowIndex - mFirstRowIndex : navig.getRangeRowIndex();
        finalProcNavig(absRowIndex,rangeIndex);

    }

    /**
     * Sets dataRows to the event's row count, applies each entry, then shrinks the list by the
     * number of skipped entries.
     */
    private final void processRowsFromEvent(int rowCount, DataRow[] rowEntries) {
        JboEnvUtil.setSizeInArrayList(dataRows, rowCount);
        if (rowEntries != null)
        {
            int noRowsSkipped = 0; 
            for (int j = 0; j < rowEntries.length; j++) 
            {
                if (!updateRow((SvcMsgDataRow)rowEntries[j]))
                    noRowsSkipped++;
            }

            if (noRowsSkipped > 0)
                JboEnvUtil.setSizeInArrayList(dataRows, rowCount - noRowsSkipped);
        }
    }

    /**
     * Applies a range-level event: 4097 refreshes the range, and 4098 scrolls it. The event's row
     * filter values select the detail set for the duration.
     */
    final void updateRowEvent(SvcMsgResponseRowEvent event, ResponseValues markerEntry) {
        int oper = event.getOperation();
        int rowCount = event.getRowCountInRange();
        int rangeStart = event.getRangeStart();
        int rangeStartBefore = event.getRangeStartBefore();
        int markerOper = markerEntry == null ? 0 : markerEntry.getOperation();
        Object[] rowFilterValues = event.getRowFilterValues();
        DataRow[] rowEntries = event.getRows();

        DetailSetStateStack stack = new DetailSetStateStack(rowFilterValues);

        // On 4097 the row set's executed state follows rangeStartBefore, and a range size above -2
        // replaces the local one.
        if (oper == 4097) 
        {
            rowSet.setExecutedState(rangeStartBefore == 0 ? (RowSetImpl.ExecuteState.all)
                                                          : (RowSetImpl.ExecuteState.none));
            int rangeSize = event.getRangeSize();
            if (rangeSize > -2 && rangeSize != mRangeSize)
                mRangeSize = rangeSize;
        }

        mIsRangeAtBottom = event.isRangeAtBottom() ? 1 : 0;
        mIsRangeAtTop = event.isRangeAtTop() ? 1 : 0;

        // With marker 4198, the rows are loaded and stored as a detail set built from the marker's
        // values.
        if (oper == 4097 && markerOper == 4198)
        {
            if (event.isRangeReset())
                resetCrack();
            
            processRowsFromEvent(rowCount, rowEntries);
            mFirstRow = rangeStart;
            mFirstRowIndex = (mFirstRow < 0 ? 0 : mFirstRow);

            SvcMsgIteratorState iterState = getCliIteratorState();
            setDetailSet((ArrayList)dataRows.clone(), event.getSeqId(), markerEntry.getIntValues(), 
                         markerEntry.getObjectValues(), markerEntry.getLongValues()[0], this, iterState);
        }
        else if (oper == 4097) 
        {
            boolean skipRows = false;

            // A refresh older than the last applied one leaves the rows alone, but may still
            // notify.
            if (event.getSeqId() < mRangeRefreshedSeqId)
                skipRows = true;
            else
                mRangeRefreshedSeqId = event.getSeqId();
            
            // A new collection drops every old handle.
            if (event.isNewCollection())
                getRowHandles().clear();

            if (skipRows) 
            {
                if (markerOper != 4199 && event.isRangeRefreshed())
                    notifyRangeRefreshed(mFirstRowIndex, event.isRangeReset());
            } 
            else 
            {
                processRowsFromEvent(rowCount, 
                                     rowEntries);
                if (stack.isBatchModeWork) 
                {
                    // For a detail row set, the set found by master handles is reused when it
                    // matches both the masters and the filter; otherwise a new set is registered
                    // and made current.
                    if (stack.hasValidRowFilter && rowSet.isDetailRowSet()) 
                    {
                        int[] masterRowHandles = event.getMasterRowHandles();
                        MasterRowHandles mHdls = 
                            (masterRowHandles != null ? new MasterRowHandles(masterRowHandles) : null);
                        DetailSet oldSet = null;
                        DetailSet newSet = stack.targetDtlSet;
                        if (mHdls != null)
                            oldSet = getDetailSetByRowHandles(mHdls);
                        if (oldSet != null && oldSet.isForMasterRows(mHdls) && 
                            oldSet.isForRowFilter(rowFilterValues)) 
                        {
                            oldSet.setRows(dataRows);
                            oldSet.setRowHandles(getRowHandles());
                            mIsRangeAtBottom = event.isRangeAtBottom() ? 1 : 0;
                            mIsRangeAtTop = event.isRangeAtTop() ? 1 : 0;
                        } 
                        else 
                        {
                            newSet = setDetailSet(dataRows, event.getSeqId(), masterRowHandles, rowFilterValues, -1, this, 
                                                  getCliIteratorState());
                            mCurrentDetailSet = newSet;
                            stack.currDtlSet = newSet;
                        }
                        if (stack.currDtlSet == null)
                            mCurrentDetailSet = newSet;
                    } 
                    else 
                    if (stack.hasValidRowFilter) 
                    {
                        // On a row set that is not a detail row set, a valid filter makes the
                        // refreshed rows that filter's set.
                        mCurrentDetailSet = 
                            setDetailSet(dataRows, event.getSeqId(), null, rowFilterValues, -1, this, getCliIteratorState());
                        if (stack.currDtlSet != null)
                            stack.currDtlSet = mCurrentDetailSet;
                    } 
                    else if (!rowSet.isDetailRowSet())
                    {
                        // With no valid filter on a row set that is not a detail row set, no
                        // detail set is current.
                        mCurrentDetailSet = null;
                    }
                }
                setCacheInSync(true);
                // The refresh notification is skipped for marker 4199 unless the event is for the
                // current detail set.
                if (event.isRangeRefreshed()) 
                {
                    if (event.isRangeReset()) 
                        resetCrack();
                    
                    mFirstRow = rangeStart;
                    mFirstRowIndex = (mFirstRow < 0 ? 0 : mFirstRow);

                    if (mIsDefaultRSI)
                        rowSet.resetEstimatedRowCount();
                    if (markerOper != 4199 || stack.isForCurrentDtlSet) 
                    {
                        notifyRangeRefreshed(rangeStart, event.isRangeReset());
                    }
                }
                else 
                {
                    mFirstRow = rangeStart;
                    mFirstRowIndex = (mFirstRow < 0 ? 0 : mFirstRow);
                }
            }
        } 
        else if (oper == 4098) 
        {
            // range scrolled: shift the cached rows by the amount scrolled
            mPrevFirstRowIndex = mFirstRowIndex;
            // Scroll amount from the two range starts; for example, 20 to 25 is +5.
            int amtScrolled = rangeStart - mPrevFirstRowIndex;
            if (amtScrolled != 0)
            {
                mFirstRowIndex += amtScrolled;
                mFirstRow = mFirstRowIndex;
            }
            // Forward: drop that many rows from the front, or all rows if the scroll exceeds the
            // row count.
            if (amtScrolled > 0) 
            {
                mIsRangeAtTop = 0;
                if (amtScrolled > rowCount) 
                    dataRows.clear();
                else
                    for (int j = 0; j < amtScrolled && dataRows.size() != 0; j++)
                        dataRows.remove(0);
            } 
            else 
            {
                if (amtScrolled < 0 && !event.isRangeAtBottom()) 
                {
                    mIsRangeAtBottom = 0;
                }
                // Backward: make room at the front with null entries, which processRowsFromEvent
                // then fills.
                amtScrolled = -amtScrolled;
                if (amtScrolled > rowCount) 
                    dataRows.clear();
                else
                    for (int j = 0; j < amtScrolled; j++)
                        dataRows.add(0, null);
            }
            processRowsFromEvent(rowCount, rowEntries);
            notifyRangeScrolled(rangeStartBefore);
            // A scroll event older than the last one that still moved the range makes the middle
            // tier resync to the current start.
            if (event.getSeqId() < mRangeScrolledSeqId && mPrevFirstRowIndex != mFirstRowIndex)
                syncIterWithMT(21,mFirstRowIndex,false); 
            mRangeScrolledSeqId=event.getSeqId();
        }
        stack.restore();
    } 

    final void updateEvent(SvcMsgResponseEvent event) 
    {
        int oper = event.getOperation();
        // 4176 only records that the maximum fetch size was exceeded.
        if (oper == 4176)
        { 
            rowSet.mMaxFetchSizeExceeded = true; 
        }
        else
        { 
            Object[] rowFilterValues = event.getObjectValues();
            if (oper == 4100) 
            {
                DetailSetStateStack stack = new DetailSetStateStack(rowFilterValues);

                int seqId = event.getSeqId();
                // A reset newer than the last refresh clears the position and the cache and
                // notifies listeners; older resets are ignored.
                if (seqId > mRangeRefreshedSeqId) 
                {
                    resetCrack();
                    setCacheInSync(false);
                    notifyNavigationEvent((RowImpl)mPrevCurrentRow, (RowImpl)mCurrentRow, true, false);
                    notifyIteratorReset();
                }
                stack.restore();
            } 
            else 
                if (oper == 4101) 
                {
                    // 4101 closes the client side without calling the middle tier.
                    clearClientSide(false);
                } 
                else 
                    Diagnostic.ASSERT(false, "Unknown SvcMsgResponse oper: " + oper);
        }
    }

    /**
     * Turns each queued row into an outgoing entry: a removal, a lock request or the changed
     * attributes. Sync mode 2 refuses the call. Each processed row gets finishedProcessingChanges,
     * and the pending-insert fields are cleared in finally even if building an entry fails.
     */
    final SvcMsgDataRow[] getChanges() {
        if (getSyncMode() == 2)
            throw new InvalidOperException((CSMessageBundle.class), "25045", 
                                           new Object[] { getName() });
        boolean isBatch = getSyncMode() == 5000;
        ArrayList piggyVec = new ArrayList();
        for (int j = 0; j < mChangedRows.size(); j++) 
        {
            RowImpl row = (RowImpl)mChangedRows.get(j);
            int rowIdx;
            // The pending insert uses the range index it was inserted at.
            if (row == mRowBeingInserted)
                rowIdx = mInsertRowAtRangeIndex;
            else
                rowIdx = dataRows.indexOf(row);
            try 
            {
                if (row != null) 
                {
                    int postState = row._getPostState();
                    SvcMsgDataRow piggyRowEntry = null;
                    int rowRSIId = ((RowSetIteratorImpl)row.getRowSetIterator()).getRemoteId(); 
                    Object rowFilterValues = isBatch?row.getRowFilterValues(): null;
                    DetailSet rowDtlSet = row.getDetailSet(); 
                    int rangeStart = mFirstRowIndex; 
                    // Rows of another detail set use that set's range start.
                    if(rowDtlSet != null && rowDtlSet != getCurrentDetailSet()){ 
                        SvcMsgIteratorState iterState = rowDtlSet.getCliIteratorState(); 
                        if(iterState != null) 
                            rangeStart = iterState.getRangeStart(); 
                    } 

                    // Post state 3 sends a removal; batch mode uses the index and range start
                    // stored on the row when it was removed.
                    if (postState == 3) 
                    {
                        // removed row
                        if (isBatch) 
                        {
                            rowIdx = row.getRowIndex();
                            rangeStart = row.getRangeStart();
                        } 
                        else 
                            if (rowIdx < 0)
                                rowIdx = row.getRowIndex();
                        piggyRowEntry = 
                            new SvcMsgDataRow(null, 10, viewId, rangeStart, rowIdx, (Object[])null, null, 
                                              row.getHandle(), row.getNewRowState(), 
                                              isBatch ? row.getRowFilterValues() : null,
                                              isBatch ? row.getServerRowKey() : null , rowRSIId);
                    } 
                    else 
                        if (postState == 6 || 
                            postState == 7) 
                        {
                            // row to lock
                            int rowOper =
                                (postState == 6 ? 11 : 12);
                        
                            piggyRowEntry = 
                                new SvcMsgDataRow(null, rowOper, viewId, rangeStart, rowIdx, (Object[])null, null, 
                                                  row.getHandle(), row.getNewRowState(), 
                                                  isBatch ? row.getRowFilterValues() : null, 
                                                  isBatch ? row.getServerRowKey() : null,rowRSIId);
                        } 
                        else 
                            if (postState != 1 && 
                                postState != 5) 
                            {
                                // The entry carries only the changed attributes, as values and
                                // indexes; for example, changes to attributes 1 and 4 give ids [1,
                                // 4].
                                int cCount = row.getAttributeChangedCount();
                                int attrCount = row.getAttributeCount();
                                int dc = 0;
                                boolean isRowCurrent = row == mCurrentRow;
                                ((ViewUsageImpl)rowSet.getViewObject()).getLocalAttributeCount();
                            
                                int piggyTyp;
                                // Post states 0 and -1 map to types 1 and 7, carry the row index
                                // and, in batch detail use, the master handles in place of filter
                                // values; other post states send type 0.
                                if (postState == 0 || 
                                    postState == -1) 
                                {
                                    piggyTyp =
 (postState == 0 ? 1 : 7);

                                    if (isBatch || rowIdx < 0)
                                        rowIdx = row.getRowIndex();
                                    
                                    if (isBatch &&row.getDetailSet() != null && rowFilterValues == null)
                                        rowFilterValues = row.getMasterRowHandles();
                                }
                                else
                                    piggyTyp = 0;
                                Object[] data = new Object[cCount];
                                int[] ids = new int[cCount];
                                for (int c = 0; c < attrCount; c++) 
                                {
                                    if (row.hasChanged(c)) 
                                    {
                                        try 
                                        {
                                            // If reading an attribute fails, the trace is printed
                                            // and that value is sent as null.
                                            data[dc] = row.getAttribute(c);
                                        } 
                                        catch (Exception e) 
                                        {
                                            e.printStackTrace();
                                        }
                                        ids[dc] = c;
                                        dc++;
                                    }
                                }
                                piggyRowEntry = 
                                    new SvcMsgDataRow(null, piggyTyp, viewId, rangeStart, rowIdx, data, ids, 
                                                      row.getHandle(), row.getNewRowState(), 
                                                      rowFilterValues, 
                                                      isBatch ? row.getServerRowKey() : null,
                                                      rowRSIId);

                                piggyRowEntry.setRowCurrent(isRowCurrent);
                            }
                    if (piggyRowEntry != null) 
                    {
                        piggyVec.add(piggyRowEntry);
                    }
                    row.finishedProcessingChanges();
                }  // end if (row != null)
            } 
            finally 
            {
                if (row == mRowBeingInserted) 
                {
                    mRowBeingInserted = null;
                    mInsertRowAtRangeIndex = -1;
                }
            }
        } // end for each rows in mChangedRows

        // Reset because the local removals are now carried by the entries.
        mNumRowsRemoved = 0;
        return (SvcMsgDataRow[])piggyVec.toArray(new SvcMsgDataRow[piggyVec.size()]);
    }

    /**
     * Returns null when there is nothing to post, so a caller can skip the request.
     */
    final RequestParams getRequestPost() 
    {
        SvcMsgDataRow[] rowEntries = getChanges();
        RequestParams svcMsgReq = null;

        if (rowEntries.length > 0)
            svcMsgReq = (new SvcMsgRequestParams(8, this.viewId,null)).setObjectParams(rowEntries);
        
        return svcMsgReq;
    }

    public Hashtable getProperties() {
        synchronized(getSyncLock()) 
        {
            return rowSet.getProperties();
        }
    }

    public Key createKey(AttributeList nvp) {
        return rowSet.createKey(nvp);
    }

    /**
     * Batch mode first looks up the key locally and makes the found row current, without a
     * middle-tier call.
     */
    public void findAndSetCurrentRowByKey(Key k, int rangeIndex) 
    {
        if (isBatchModeWork()) 
        {
            Row[] rows = localFindByKey(k, 1);
            if (rows != null) 
            {
                setCurrentRow(rows[0]);
                return;
            }
        }
        rowSet.am.findAndSetCurrentRowByKey(this.viewId, k, rangeIndex);
    }

    /**
     * For a single row it first tries the handle inside the key: a key whose isNull is true
     * matches the row with that handle, otherwise the keys must be equal. It then scans the range.
     * Returns at most one row, or null.
     */
    final Row[] localFindByKey(Key key, int maxNumOfRows) 
    {
        Object hdl = key != null ? key.getRowHandle() : null;
        if (maxNumOfRows == 1 && 
            mRowHandles != null && hdl != null) 
        {
            RowImpl row = (RowImpl)mRowHandles.get(hdl);
            if (row != null) 
            {
                if (key.isNull())
                    return new Row[] { row };
                if (key.equals(row.getKey()))
                    return new Row[] { row }; //return local copy if exists other
            }
        }
        for (int j = 0; j < dataRows.size(); j++) 
        {
            RowImpl row = (RowImpl)dataRows.get(j);
            Key rowKey = row.getKey();
            if (rowKey != null && rowKey.equals(key))
                return new Row[] { row }; //return local copy if exists other
        }
        return null;
    }

    /**
     * Batch mode tries a local lookup when the key is fully set or one row is wanted. Otherwise
     * the middle tier returns rows directly, and rows that arrive as entries during the call are
     * appended after them.
     */
    public Row[] findByKey(Key key, int maxNumOfRows) 
    {
        synchronized(getSyncLock()) 
        {
            if (isBatchModeWork() && (!key.isAnyNull() || maxNumOfRows == 1) && dataRows != null) 
            {
                Row[] rows = localFindByKey(key, maxNumOfRows);
                if (rows != null)
                    return rows;
            }

            if (mRowsGotten == null)
                mRowsGotten = new ArrayList();

            needToReturnRows = true;
            Row[] theOtherRowsGotten = rowSet.am.findByKey(this.viewId, key, maxNumOfRows);
            needToReturnRows = false;
            Row[] rowsGotten = getRowsGotten();

            Row[] rows = new Row[rowsGotten.length + theOtherRowsGotten.length];
            System.arraycopy(theOtherRowsGotten, 0, rows, 0, theOtherRowsGotten.length);
            System.arraycopy(rowsGotten, 0, rows, theOtherRowsGotten.length, rowsGotten.length);

            return rows;
        }
    }

    public RowIterator findByAltKey(String keyName, Key key, int maxNumOfRows, boolean skipWhere) 
    {
        synchronized(getSyncLock()) 
        {
            RowSet s = rowSet.am.findByAltKey(this.viewId, keyName, key, maxNumOfRows, skipWhere);
            return s;
        }
    }

    public RowIterator findByViewCriteria(ViewCriteria criteria, int maxNumOfRows, int queryMode) 
    {
        synchronized(getSyncLock()) 
        {
            if (isBatchModeWork()) 
            {
            }
            RowSet s =
                rowSet.am.findByViewCriteria(((ViewUsageImpl)rowSet.getViewObject()).getRemoteId(), this.viewId, 
                                             criteria, maxNumOfRows, queryMode);
            return s;
        }
    }

    /**
     * Same collection pattern as findByKey: returned rows first, then rows that arrived as entries
     * during the call.
     */
    public Row[] findByEntity(int eRowHandle, int maxNumOfRows) 
    {
        synchronized(getSyncLock()) 
        {
            if (mRowsGotten == null)
                mRowsGotten = new ArrayList();

            needToReturnRows = true;
            Row[] theOtherRowsGotten = rowSet.am.findByEntity(this.viewId, eRowHandle, maxNumOfRows);
            needToReturnRows = false;
            Row[] rowsGotten = getRowsGotten();

            Row[] rows = new Row[rowsGotten.length + theOtherRowsGotten.length];
            System.arraycopy(theOtherRowsGotten, 0, rows, 0, theOtherRowsGotten.length);
            System.arraycopy(rowsGotten, 0, rows, theOtherRowsGotten.length, rowsGotten.length);
            return rows;
        }
    }

    /**
     * Marks each materialized row with state 5 for this iterator before dropping them, resets the
     * position and sets the range start to -1.
     */
    void clearClientCache() 
    {
        WeakHashtable rows = getRowHandles();
        Enumeration enumeration = rows.elements();
        while (enumeration.hasMoreElements()) 
        {
            RowImpl row = (RowImpl)enumeration.nextElement();
            row._setState(5, this);
        }
        getRowHandles().clear();
        mCreatedRow = null;
        this.resetIterator();
        mFirstRow = -1;
    }

    WeakHashtable getRowHandles() 
    {
        return this.mRowHandles;
    }

    /**
     * Empties mRowsGotten; returns an empty array when nothing was collected.
     */
    public Row[] getRowsGotten() {
        synchronized(getSyncLock()) 
        {
            if (mRowsGotten == null)
                return new Row[0];
            Row[] rows = (Row[])mRowsGotten.toArray(new Row[mRowsGotten.size()]);
            mRowsGotten.clear();
            return rows;
        }
    }

    /**
     * Qualified name: the row set's full name, then the iterator name, with the view usage name
     * inserted between them for a ViewUsageImpl.
     */
    public String getFullName() 
    {
        RowSet rs = getRowSet();
        if (rs instanceof RowSetImpl)
            return new StringBuffer(((RowSetImpl)rs).getFullName()).append('.').append(getName()).toString();
        else if (rs instanceof ViewUsageImpl)
            return 
                new StringBuffer(((ViewUsageImpl)rs).getFullName()).append('.').append(((ViewUsageImpl)rs).getName()).
                    append('.').append(getName()).toString();
        else
            return getName();
    }

    /**
     * While still attached, reports this iterator's id to the application module when the proxy is
     * finalized.
     */
    protected void finalize() 
    {
        Diagnostic.println("--## finlCLI RowSetIteratorImpl id=" + viewId + ", name=" + getName() + ", obj=" + this);
        if (rowSet != null && rowSet.am != null)
            rowSet.am.objectFinalized(this.viewId);
    }

    DetailSet getCurrentDetailSet() 
    {
        return mCurrentDetailSet;
    }

    DetailSet getDetailSetByRowHandles(MasterRowHandles mstHdls) 
    {
        return (DetailSet)(mDetailSetsByRowHandle != null ? mDetailSetsByRowHandle.get(mstHdls) : null);
    }

    /**
     * The lookup goes through a RowFilterKey built from the values.
     */
    DetailSet getDetailSetByRowFilterValues(Object[] values) 
    {
        return (DetailSet)(mDetailSetsByRowFilter != null ? mDetailSetsByRowFilter.get(new RowFilterKey(values)) : 
                               null);
    }

    /**
     * Also stores the values on the set; mDetailSetsByRowFilter must already exist, and
     * setDetailSet creates it.
     */
    void putDetailSetByRowFilterValues(Object[] values, DetailSet dtlSet) 
    {
        dtlSet.setRowFilterValues(values);
        mDetailSetsByRowFilter.put(new RowFilterKey(values), dtlSet);
    }

    void removeDetailSetByRowFilterValues(Object[] values) 
    {
        mDetailSetsByRowFilter.remove(new RowFilterKey(values));
    }

    void clearDetailSets() 
    {
        mCurrentDetailSet = null;
        mDetailSetsByRowHandle = null;
        mDetailSetsByRowFilter = null;
    }

	/**
	 * Finds or creates the detail set for the row filter values, loads the given rows and this
	 * iterator's handle table into it, and registers it under the master handles when they are
	 * given. A negative erc keeps the set's earlier non-negative estimate.
	 */
	DetailSet setDetailSet(ArrayList detailRows, int eventSeqId, int[] masterRowHandles, Object[] rowFilterValues, long erc, 
                           RowSetIteratorImpl rsi, SvcMsgIteratorState iteratorState) 
    {
        DetailSet dtlSet = null;
        MasterRowHandles masterHdls = null;
        MasterRowHandles oldMasterHdls = null;

        if (mDetailSetsByRowHandle == null)
            mDetailSetsByRowHandle = new HashMap(10);
        if (mDetailSetsByRowFilter == null)
            mDetailSetsByRowFilter = new HashMap(10);
        else 
            dtlSet = getDetailSetByRowFilterValues(rowFilterValues);
        if (dtlSet != null) 
        {
            oldMasterHdls = dtlSet.getMasterRowHandles();
            masterHdls = oldMasterHdls;
            if (erc < 0 && dtlSet.mEstimatedRowCount >= 0)
                erc = dtlSet.mEstimatedRowCount;
        }
        if (masterRowHandles != null) 
            masterHdls = new MasterRowHandles(masterRowHandles);
        if (dtlSet == null) 
        {
            dtlSet = new DetailSet(masterHdls, rowFilterValues, detailRows, eventSeqId, erc, rsi, iteratorState);
            putDetailSetByRowFilterValues(rowFilterValues, dtlSet);
        } else 
        {
            dtlSet.initialize(masterHdls, iteratorState);
            dtlSet.setRows(detailRows);
            dtlSet.setRowHandles(getRowHandles());
            dtlSet.setEstimatedRowCount(erc);
        }
        // The set is registered under the master handles only when they are provided.
        if (masterRowHandles != null) {
            mDetailSetsByRowHandle.put(masterHdls, dtlSet);
        }
        return dtlSet;
    }

    // Notify this RowIterator that one of its master pair RowIterator has navigated
    public void masterNavigated(NavigationEvent event, boolean doNotify) 
    {
        // Builds a key from each master's current row handle, finds or creates the matching detail
        // set, saves the outgoing set's position and loads the new set into this iterator. Returns
        // early when there are no masters or detail sets yet, or when a master has no current row
        // and no event was given.
        RowSetIterator[] masterRowSetIterators = rowSet.getMasterRSIsInternal();
        if (masterRowSetIterators == null || mDetailSetsByRowHandle == null)
            return;
        int[] masterRowHandles = new int[masterRowSetIterators.length];
        boolean foundAllMasterRows = true;
        for (int j = 0; j < masterRowSetIterators.length; j++) 
        {
            Row masterRow = masterRowSetIterators[j].getCurrentRow();
            if (masterRow == null) 
            {
                foundAllMasterRows = false;
                break;
            }
            masterRowHandles[j] = ((RowImpl)masterRow).getHandleAsInt();
        }
        DetailSet detailSet = null;
        MasterRowHandles masterHdls = new MasterRowHandles(masterRowHandles);
        // With an event, missing master rows still go on; handles after the gap stay 0.
        if (!foundAllMasterRows && event == null)
            return;
        detailSet = (DetailSet)mDetailSetsByRowHandle.get(masterHdls);
        if (detailSet == null) 
        {
            detailSet = new DetailSet(masterHdls, null, new ArrayList(2), 0, 0L, (RowSetIteratorImpl)null, null);
            mDetailSetsByRowHandle.put(masterHdls, detailSet);
        }
        // Already on this set for the same masters, so there is nothing to switch.
        if (mCurrentDetailSet == detailSet && 
            (event == null || mCurrentDetailSet == null || mCurrentDetailSet.isForMasterRows(masterHdls)))
            return;
        else 
        {
            if (mCurrentDetailSet != null)
                mCurrentDetailSet.setIteratorState(getCliIteratorState());
            mCurrentDetailSet = detailSet;
            mCurrentDetailSet.setMasterRowHandles(masterHdls);
            SvcMsgIteratorState iterState = detailSet.getCliIteratorState();
            setDataRows(detailSet.getRows(), detailSet.getRowHandles(), detailSet.getEventSeqId(), iterState, doNotify);
        }
    }

    /**
     * Only real changes are passed on, and only to internal listeners that are row sets.
     */
    void notifyMasterRowHandleChanged( Object oldHandle, Object newHandle ) 
    {
        if (mInternalListeners != null &&
            oldHandle != null &&
            newHandle != null &&
            !oldHandle.equals(newHandle)) 
        {
            for (int i = 0; i < mInternalListeners.size(); i++) 
            {
                RowSetListener target = (RowSetListener)mInternalListeners.get(i);
                if (target instanceof RowSetImpl)
                    ((RowSetImpl)target).masterRowHandleChanged(getRowSetIterator(),oldHandle, newHandle);
            }
        }
    }
    
    // Notify this iterator that one of its master pair has changed the row handle:
    // find the detail sets keyed by the old master handle and rehash them under the new one.
    void masterRowHandleChanged(RowSetIterator masterRSI, Object oldHandle, Object newHandle) 
    {
        RowSetIterator[] masterRowSetIterators = rowSet.getMasterRSIsInternal();
        if (masterRowSetIterators == null || mDetailSetsByRowHandle == null)
            return;

        for (int j = 0; j < masterRowSetIterators.length; j++) 
        {
            // Only the handle at position j, for the matching master, is compared.
            if (masterRSI != masterRowSetIterators[j])
                continue;
            // convert to the handle from current to new
            Object[] dtlSets = mDetailSetsByRowHandle.values().toArray();
            for (int k = 0; k < dtlSets.length; k++) 
            {
                DetailSet dtlSet = (DetailSet)dtlSets[k];
                MasterRowHandles masterHdls = dtlSet.getMasterRowHandles();
                int[] vals = (int[])masterHdls.getMasterRowHandleValues();
                if (vals[j] == ((Integer)oldHandle).intValue()) 
                {
                    // The entry is removed before the values change and put back after rehash,
                    // because the key's hash depends on the values.
                    mDetailSetsByRowHandle.remove(masterHdls);
                    vals[j] = (Integer)newHandle;
                    masterHdls.rehash();
                    mDetailSetsByRowHandle.put(masterHdls, dtlSet);
                }
            }
            return;
        }
    }

    void notifyMasterRowHandlesChanged( Object[] oldHandles, Object[] newHandles, int noHandles ) 
    {
        if (mInternalListeners != null) 
        {
            for (int i = 0; i < mInternalListeners.size(); i++) 
            {
                RowSetListener target = (RowSetListener)mInternalListeners.get(i);
                if (target instanceof RowSetImpl)
                    ((RowSetImpl)target).masterRowHandlesChanged(getRowSetIterator(),oldHandles, newHandles, noHandles);
            }
        }
    }
    
    /**
     * For each set, an old handle is set to null in the caller's array after its first match, so
     * it is not applied again.
     */
    void masterRowHandlesChanged(RowSetIterator masterRSI, Object[] oldHandles, Object[] newHandles, int noHandles) 
    {
        RowSetIterator[] masterRowSetIterators = rowSet.getMasterRSIsInternal();
        if (masterRowSetIterators == null || mDetailSetsByRowHandle == null)
            return;

        for (int j = 0; j < masterRowSetIterators.length; j++) 
        {
            if (masterRSI != masterRowSetIterators[j])
                continue;
            // convert to the handle from current to new
            Object[] dtlSets = mDetailSetsByRowHandle.values().toArray();
            for (int k = 0; k < dtlSets.length; k++) 
            {
                DetailSet dtlSet = (DetailSet)dtlSets[k];
                MasterRowHandles masterHdls = dtlSet.getMasterRowHandles();
                int[] vals = (int[])masterHdls.getMasterRowHandleValues();
                for (int l = 0; l < noHandles; l++) 
                    if (oldHandles[l] != null && newHandles[l] != null && !oldHandles[l].equals(newHandles[l])) 
                    {
                        if (vals[j] == ((Integer)oldHandles[l]).intValue()) 
                        {
                            mDetailSetsByRowHandle.remove(masterHdls);
                            vals[j] = (Integer)newHandles[l];
                            masterHdls.rehash();
                            mDetailSetsByRowHandle.put(masterHdls, dtlSet);
                            oldHandles[l] = null;
                        }
                    }
            }
            return;
        }
    }


    /**
     * Only a set with a non-negative estimate is adjusted; returns whether one was.
     */
    boolean adjustEstimatedRowCount(int adj) {
        if (mCurrentDetailSet != null && mCurrentDetailSet.mEstimatedRowCount >= 0) 
        {
            mCurrentDetailSet.mEstimatedRowCount += adj;
            return true;
        }
        return false;
    }

    /**
     * -1 when no detail set is current.
     */
    long getEstimatedRowCount() {
        return mCurrentDetailSet != null ?
               mCurrentDetailSet.mEstimatedRowCount :
               (long) -1;
    }

    void setEstimatedRowCount(long erc) {
        if (mCurrentDetailSet != null)
            mCurrentDetailSet.setEstimatedRowCount(erc);
    }

    long getCappedRowCount(long cap) {
        if (mCurrentDetailSet != null)
            return -1L;
        return -1L;
    }

    // saves the current detail set state and switches to the detail set of the given row filter until restore()
    class DetailSetStateStack 
    {
        boolean isBatchModeWork = false;
        boolean isForCurrentDtlSet = true;
        boolean hasValidRowFilter = false;
        Object[] rowFilterValues;
        DetailSet currDtlSet;
        DetailSet targetDtlSet;

        /**
         * Outside batch mode nothing changes. In batch mode with a current detail set, it switches
         * unless the filter values resolve to that set: the current cache is saved into its set,
         * and the target set's rows, or an empty cache, are loaded. restore undoes the switch.
         */
        DetailSetStateStack(Object[] filterValues) 
        {
            isBatchModeWork = RowSetIteratorImpl.this.isBatchModeWork();
            currDtlSet = RowSetIteratorImpl.this.getCurrentDetailSet();
            rowFilterValues = filterValues;         
            if (isBatchModeWork)
            {
                if (currDtlSet != null) 
                {
                    isForCurrentDtlSet = false;
                }
                if (rowFilterValues != null) 
                {
                    RowFilterKey rowFilterKey = new RowFilterKey(rowFilterValues);
                    if (!rowFilterKey.isNull())
                        hasValidRowFilter = true;
                    targetDtlSet = RowSetIteratorImpl.this.getDetailSetByRowFilterValues(rowFilterValues);
                    // A filter whose key is null, with no set of its own, falls back to the
                    // current set if that set has no filter values.
                    if (!hasValidRowFilter && targetDtlSet == null && 
                        currDtlSet != null && 
                        currDtlSet.getRowFilterValues() == null)
                        targetDtlSet = currDtlSet;
                    if (targetDtlSet == currDtlSet)
                        isForCurrentDtlSet = true;
                }
            }
            if (!isForCurrentDtlSet)
            {
                if (currDtlSet != null) {    //save state
                    currDtlSet.setIteratorState(RowSetIteratorImpl.this.getCliIteratorState());
                    currDtlSet.setRows(dataRows);
                    currDtlSet.setRowHandles(RowSetIteratorImpl.this.getRowHandles());
                }
                if (targetDtlSet != null) {                
                    RowSetIteratorImpl.this.setDataRows(targetDtlSet.getRows(), targetDtlSet.getRowHandles(), 
                        targetDtlSet.getEventSeqId(), targetDtlSet.getCliIteratorState(), false);
                } 
                else {
                    RowSetIteratorImpl.this.setDataRows(new ArrayList(4), null, RowSetIteratorImpl.this.mRangeRefreshedSeqId, null, 
                                                        false);
                }
            }        
        }

        /**
         * Saves the position into the target set and reloads the saved current set; does nothing
         * when no switch happened.
         */
        void restore() {
            if (!isForCurrentDtlSet) {
                if (targetDtlSet != null)
                    targetDtlSet.setIteratorState(RowSetIteratorImpl.this.getCliIteratorState());
                if (currDtlSet != null) {
                    RowSetIteratorImpl.this.setDataRows(currDtlSet.getRows(), currDtlSet.getRowHandles(), 
                        currDtlSet.getEventSeqId(), currDtlSet.getCliIteratorState(), false);
                }
            }
        }
    }
    
    //Collection Variables implementation
    
    public VariableValueManager getVariableManager()
    {
        return mVariableManager;
    }

    public boolean hasVariables()
    {
        return (mVariableManager != null ? true : false);           
    }
    
    /**
     * Created on first use, with the row set's manager as its parent.
     */
    public VariableValueManager ensureVariableManager()
    {            
        if (mVariableManager == null) {
            ClientVariableValueManager parentVarMgr = (ClientVariableValueManager)rowSet.ensureVariableManager();
            mVariableManager =
 new ClientVariableValueManager(rowSet.am, this, new ClientVariableValueManager[] { parentVarMgr });
        }
        return mVariableManager;
    }

    /**
     * Returns null when there is no variable manager.
     */
    public ArrayList getVariableOpers()
    {
        return (mVariableManager != null ? mVariableManager.getBatchOpers() : null);
    }

    public void resetVariableOpers()
    {
        if (mVariableManager != null)
            mVariableManager.resetBatchOpers();
    }
    
    public void mergeVariableValues( Variable[] vars, Object[]varVals ) 
    {
        mergeVariableValues(vars, varVals, true);        
    }
    
    /**
     * Null or empty variable arrays do nothing and create no manager.
     */
    void mergeVariableValues( Variable[] vars, Object[]varVals,boolean doBatchOpers ) 
    {
        if (vars != null && vars.length > 0) {
            ensureVariableManager();
            mVariableManager.mergeVariableValues(vars, varVals, doBatchOpers);
        }
    }

    public Class getMessageBundleClass()
    {
        return ((ViewUsageImpl)rowSet.getViewObject()).getMessageBundleClass();
    }

    public ResourceBundleDef getResourceBundleDef()
    {
        return ((ViewUsageImpl)rowSet.getViewObject()).getResourceBundleDef();
    }
}
