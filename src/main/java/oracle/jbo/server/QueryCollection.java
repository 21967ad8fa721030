package oracle.jbo.server;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import oracle.jbo.CSMessageBundle;
import oracle.jbo.JboException;
import oracle.jbo.Row;

/**
 * The rows of one execution of a view object's query for one row filter: the
 * open JDBC result set (or the view object's own source), the rows fetched
 * from it so far, and the rows inserted into it.  Rows are fetched as they are
 * asked for, through the view object's {@code hasNextForCollection} and
 * {@code createRowFromResultSet}.
 */
public class QueryCollection {
  private final ViewObjectImpl mViewObject;
  private ViewRowSetImpl mRowSet;
  private final RowFilter mRowFilter;
  private final List<ViewRowImpl> mRows = new ArrayList<ViewRowImpl>();
  private Object mUserData;
  private int[] mColumnMap;
  private boolean mExecuted;
  private boolean mFetchComplete;
  private boolean mClosed;
  private ResultSet mResultSet;
  private PreparedStatement mStatement;
  /** True once the result set was moved to a row that was not made into a view row yet. */
  boolean mPeeked;
  /** The answer of the last move of the result set. */
  boolean mPeekedHasNext;
  /** For range paging: the first row and the number of rows of the page. */
  int mPageStart;
  int mPageSize;
  private boolean mRangePaging;
  /** Which rows refer to each entity row, when the view object manages its rows by key. */
  private ViewRowCache mRowCache;
  /** The registration of the collection's query for change notification, or null. */
  private ChangeListener mChangeListener;

  /**
   * @param vo the view object
   * @param rowSet the row set the collection serves
   * @param rowFilter the parameter values of the collection
   */
  public QueryCollection(ViewObjectImpl vo, ViewRowSetImpl rowSet, RowFilter rowFilter) {
    mViewObject = vo;
    mRowSet = rowSet;
    mRowFilter = rowFilter;
  }

  /**
   * Returns the view object.
   */
  public ViewObjectImpl getViewObjectImpl() {
    return mViewObject;
  }

  /**
   * Returns the view object.
   */
  public ViewObjectImpl getViewObject() {
    return mViewObject;
  }

  /**
   * Returns the row set the collection serves.
   */
  public ViewRowSetImpl getRowSetImpl() {
    return mRowSet;
  }

  /**
   * Returns the row set the collection serves.
   */
  public ViewRowSetImpl getRowSet() {
    return mRowSet;
  }

  void setRowSet(ViewRowSetImpl rs) {
    mRowSet = rs;
  }

  /**
   * Returns the name of the collection: its row set's name.
   */
  public String getName() {
    return mRowSet == null ? mViewObject.getName() : mRowSet.getName();
  }

  /**
   * Returns the parameter values that picked the collection's rows.
   */
  public RowFilter getRowFilter() {
    return mRowFilter;
  }

  // ---------------------------------------------------------------- state

  /**
   * Returns true once the query of the collection ran.
   */
  public boolean isExecuted() {
    return mExecuted;
  }

  /**
   * Marks whether the query of the collection ran.
   */
  public void setExecuted(boolean b) {
    mExecuted = b;
  }

  /**
   * Returns true once all rows were fetched.
   */
  public boolean isFetchComplete() {
    return mFetchComplete;
  }

  void setFetchComplete(boolean b) {
    mFetchComplete = b;
    // Completion closes the result set and the statement. Setting false does not reopen anything.
    if (b) {
      closeResultSet();
    }
  }

  /**
   * Returns true once the collection was closed.
   */
  public boolean isClosed() {
    return mClosed;
  }

  /**
   * Returns true if the collection holds one page of rows only.
   */
  public boolean isRangePaging() {
    return mRangePaging;
  }

  void setRangePaging(boolean b, int pageStart, int pageSize) {
    mRangePaging = b;
    mPageStart = pageStart;
    mPageSize = pageSize;
  }

  /**
   * Returns the view object's data for this collection.
   */
  public Object getUserData() {
    return mUserData;
  }

  /**
   * Sets the view object's data for this collection.
   */
  public void setUserData(Object data) {
    mUserData = data;
  }

  // ----------------------------------------------------------- result set

  /**
   * Returns, for each attribute index, the result set column that holds it
   * (1-based; -1 or 0 for none), or null.
   */
  int[] getColumnMap() {
    return mColumnMap;
  }

  void setColumnMap(int[] map) {
    mColumnMap = map;
  }

  /**
   * Returns the open result set, or null.
   */
  public ResultSet getResultSet() {
    return mResultSet;
  }

  void setResultSet(PreparedStatement stmt, ResultSet rs) {
    // The old statement is closed and the peek state cleared, because a peeked row belonged to the
    // old result set.
    closeResultSet();
    mStatement = stmt;
    mResultSet = rs;
    mPeeked = false;
  }

  void closeResultSet() {
    EntityImpl.closeQuietly(mResultSet);
    EntityImpl.closeQuietly(mStatement);
    mResultSet = null;
    mStatement = null;
    mPeeked = false;
  }

  /**
   * Drops the rows and the result set, ready to run the query again.
   */
  void reset() {
    closeResultSet();
    for (ViewRowImpl r : mRows) {
      // Only rows that still point here are detached. Rows owned by another collection keep their
      // owner.
      if (r.getQueryCollection() == this) {
        r.setQueryCollection(null);
      }
    }
    mRows.clear();
    mRowCache = null;
    mExecuted = false;
    mFetchComplete = false;
  }

  /**
   * Closes the collection: it can no longer run or give rows.
   */
  public void closeCollection() {
    reset();
    setChangeListener(null);
    mClosed = true;
  }

  /**
   * Sets the registration of the collection's query for change notification,
   * ending the one it replaces.
   */
  void setChangeListener(ChangeListener listener) {
    // Setting the same listener again does not unregister it. Passing null ends the current
    // registration.
    if (mChangeListener != null && mChangeListener != listener) {
      mChangeListener.unregister();
    }
    mChangeListener = listener;
  }

  private void checkNotClosed() {
    if (mClosed) {
      throw new JboException(CSMessageBundle.class, "25015", new Object[] { getName() });
    }
  }

  // ----------------------------------------------------------------- rows

  /**
   * Fetches one more row.
   * @return false when there are no more rows
   */
  boolean fetchNext() {
    checkNotClosed();
    // Before the query ran, or once all rows are in, nothing is fetched and false is returned.
    if (!mExecuted || mFetchComplete) {
      return false;
    }
    int max = mViewObject.getMaxFetchSize();
    // A negative maximum means no limit. With a maximum of 50, fetching stops after 50 rows and
    // the result set is closed, even when more rows exist.
    if (max >= 0 && mRows.size() >= max) {
      setFetchComplete(true);
      return false;
    }
    if (!mViewObject.hasNextForCollection(this)) {
      // Skipped when the call above already marked the collection complete.
      if (!mFetchComplete) {
        mViewObject.setFetchCompleteForCollection(this, true);
      }
      return false;
    }
    ViewRowImpl r = mViewObject.createRowFromResultSet(this, mResultSet);
    // A null row ends fetching just as the end of the result set does.
    if (r == null) {
      setFetchComplete(true);
      return false;
    }
    // A row already owned by another collection keeps that owner.
    if (r.getQueryCollection() == null) {
      r.setQueryCollection(this);
    }
    mRows.add(r);
    if (rowCache() != null) {
      mRowCache.add(r);
    }
    return true;
  }

  /**
   * Fetches rows until the row at the index is there (or no more are).
   * @return true if the row at the index is there
   */
  boolean ensureRow(int index) {
    // A negative index never enters the loop and yields false, so getRow(-1) returns null.
    while (mRows.size() <= index) {
      if (!fetchNext()) {
        return false;
      }
    }
    return index >= 0;
  }

  /**
   * Fetches all rows.
   */
  void fetchAll() {
    while (fetchNext()) {
    }
  }

  /**
   * Returns the row at the index, fetching as needed, or null.
   */
  public ViewRowImpl getRow(int index) {
    return ensureRow(index) ? mRows.get(index) : null;
  }

  /**
   * Returns the number of rows fetched (or inserted) so far.
   */
  public int getFetchedRowCount() {
    return mRows.size();
  }

  /**
   * Returns the number of rows, fetching all.
   */
  public int size() {
    fetchAll();
    return mRows.size();
  }

  /**
   * Returns the rows fetched so far.
   */
  public Iterator iterator() {
    // Iterates over a copy, so rows fetched or removed meanwhile cause no
    // ConcurrentModificationException and are not seen.
    return new ArrayList<ViewRowImpl>(mRows).iterator();
  }

  /**
   * Returns the rows fetched so far that hold the entity row.
   */
  public Row[] getRows(EntityImpl entity) {
    if (rowCache() != null) {
      List cached = mRowCache.getRows(entity);
      // An entity row the cache does not know gives an empty array, never null.
      return cached == null ? new Row[0] : (Row[]) cached.toArray(new Row[cached.size()]);
    }
    List<Row> res = new ArrayList<Row>();
    for (ViewRowImpl r : mRows) {
      for (EntityImpl e : r.getEntities()) {
        if (e == entity) {
          res.add(r);
          // The break lists a row once, even when several of its usages hold the same entity row.
          break;
        }
      }
    }
    return res.toArray(new Row[res.size()]);
  }

  /**
   * Returns the index of the row among those fetched, or -1.
   */
  public int indexOf(ViewRowImpl row) {
    return mRows.indexOf(row);
  }

  /**
   * Inserts a row at the index (at the end for an index past it).
   */
  void insertRow(int index, ViewRowImpl row) {
    // An out-of-range index appends. For example, -1 or size + 3 both put the row last.
    if (index < 0 || index > mRows.size()) {
      index = mRows.size();
    }
    mRows.add(index, row);
    row.setQueryCollection(this);
    if (rowCache() != null) {
      mRowCache.add(row);
    }
  }

  /**
   * Takes a row out of the collection.
   * @return the index it had, or -1
   */
  int removeRow(ViewRowImpl row) {
    int index = mRows.indexOf(row);
    if (index >= 0) {
      mRows.remove(index);
      // Uses the field directly, so removing a row never builds the cache.
      if (mRowCache != null) {
        mRowCache.removeReference(row);
      }
    }
    return index;
  }

  /**
   * Returns the cache of the rows by entity row, made on first use when the
   * view object manages its rows by key; null otherwise.
   */
  private ViewRowCache rowCache() {
    // Built lazily from the rows fetched so far. It stays null when the view object does not
    // manage rows by key.
    if (mRowCache == null && mViewObject.isManageRowsByKey()) {
      mRowCache = new ViewRowCache(this);
      for (ViewRowImpl r : mRows) {
        mRowCache.add(r);
      }
    }
    return mRowCache;
  }

  /**
   * Returns the fetched row at the index.
   */
  Object get(int index) {
    return mRows.get(index);
  }

  /**
   * Returns the number of rows fetched (or inserted) so far.
   */
  int getCollectionSize() {
    return mRows.size();
  }

  /**
   * Returns the index of the row among those fetched, or -1.
   */
  int indexOf(Object row) {
    return mRows.indexOf(row);
  }

  /**
   * Returns the storage of the fetched row of the id, or null.
   */
  ViewRowStorage getRowStorageFromId(long id) {
    for (ViewRowImpl r : mRows) {
      if (r.getPersistentId() == id) {
        return r.getRowStorage();
      }
    }
    return null;
  }

  /**
   * Takes out of the collection a row that only refers to an entity row being
   * removed.
   */
  void removeReference(ViewRowImpl row, EntityImpl entity) {
    // Goes through the row set when there is one, else straight out of the list.
    if (mRowSet != null) {
      mRowSet.removeRow(row);
    } else {
      removeRow(row);
    }
  }

  /**
   * Takes out of the collection the rows over an entity row that was removed
   * (through any view object), when the view object manages its rows by key:
   * the rows the row cache names for removal (those whose usage of the entity
   * row is a delete participant, and the rows only referring to it).
   */
  void removeEntityRows(EntityImpl entity) {
    if (rowCache() == null) {
      return;
    }
    for (Row r : getRows(entity)) {
      ViewRowImpl row = (ViewRowImpl) r;
      // Only rows the cache names for removal are taken out.
      if (mRowCache.remove(row, entity)) {
        removeReference(row, entity);
      }
    }
  }

  /**
   * Called when the entity row of a usage of a row changed: the row cache
   * files the row under the new entity row.
   */
  void updateReference(ViewRowImpl row, EntityImpl entity, EntityImpl orgEntity) {
    if (mRowCache != null) {
      mRowCache.updateReference(row, entity, orgEntity);
    }
  }

  /**
   * Puts back into the cache the ids of the fetched rows that refer to the
   * entity row (or, for rows without entities, have the key).
   * @param obj the entity row, or the key of rows without entities
   * @param key the key of the entity row
   * @param rowIds the ids the cache holds for it, or null
   * @param check unused: ids are never added twice
   */
  void restoreViewRowCache(Object obj, oracle.jbo.Key key, java.util.ArrayList rowIds, boolean check) {
    for (ViewRowImpl r : mRows) {
      boolean refers = obj instanceof EntityImpl ? java.util.Arrays.asList(r.getEntities()).contains(obj)
        : key != null && key.equals(r.getKey());
      if (refers) {
        // The first referring row creates the id list and files it under obj. Later rows add to
        // that same list.
        if (rowIds == null) {
          rowIds = new java.util.ArrayList();
          mRowCache.putRowsIntoRowCache(obj, rowIds);
        }
        mRowCache.addToRowIds(rowIds, r.getPersistentId(), true);
      }
    }
  }

  /**
   * Called when an attribute of a row changed: the row sets over the
   * collection tell their listeners.
   */
  void notifyRowUpdated(ViewRowImpl row, int attrIndex) {
    if (mRowSet != null) {
      mRowSet.notifyRowUpdated(row, attrIndex);
    }
  }

  /**
   * Adds the collection's names to a log record.
   */
  public void getLogInfo(HashSet<String> tokens, HashMap<String, String> data) {
    if (tokens.contains(LoggerUtil.QC_NAME)) {
      data.put(LoggerUtil.QC_NAME, getName());
    }
    if (tokens.contains(LoggerUtil.VIEW_OBJECT_NAME)) {
      data.put(LoggerUtil.VIEW_OBJECT_NAME, mViewObject.getName());
    }
  }
}
