package oracle.jbo.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import oracle.jbo.ApplicationModule;
import oracle.jbo.AttributeList;
import oracle.jbo.CSMessageBundle;
import oracle.jbo.JboException;
import oracle.jbo.Key;
import oracle.jbo.LocaleContext;
import oracle.jbo.NameValuePairs;
import oracle.jbo.Row;
import oracle.jbo.RowIterator;
import oracle.jbo.RowSet;
import oracle.jbo.RowSetIterator;
import oracle.jbo.RowSetManagementListener;
import oracle.jbo.Variable;
import oracle.jbo.VariableValueManager;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewObject;

import oracle.xml.parser.v2.XSLStylesheet;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A row set of a view object: the where-clause parameter values of one
 * execution of the view object's query, the collection of rows it gave, and
 * the iterators over them (the row set itself navigates through its default
 * iterator).
 */
public class ViewRowSetImpl implements RowSet, oracle.jbo.common.ws.WSRowSetMarshaller,
                                       oracle.jbo.common.ws.WSRowSetIteratorMarshaller,
                                       oracle.jbo.common.ws.WSVariableValueManagerMarshaller {
  private static final long serialVersionUID = 1L;

  private final ViewObjectImpl mViewObject;
  private final String mName;
  private QueryCollection mQC;
  /** The where-clause parameters the user set, or null. */
  ArrayList<Object> mUserParams;
  /** The parameter values set for the query (the master's of a detail), or null. */
  Object[] mParamValues;
  /** The where-clause parameters of the last execution, or null. */
  ArrayList<Object> mExecuteUserParams;
  /** The parameter values of the last execution, or null. */
  Object[] mExecuteParamValues;
  private String mExecutedQuery;
  private oracle.jbo.RowMatch mExecutedRowMatch;
  private String mExecutedSortCriteria;
  private List<Object> mExecuteFilterParams;
  /** The query mode: 1, the rows come from the database. */
  private int mQueryMode = 1;
  private boolean mPassivationEnabled;
  private byte mViewLinkMode = 2;
  private RowSetStateHolder mActivationState;
  ViewRowSetIteratorImpl mDefaultView;
  private final List<ViewRowSetIteratorImpl> mIters = new ArrayList<ViewRowSetIteratorImpl>();
  private final List<RowSetIterator> mMasterRSIs = new ArrayList<RowSetIterator>();
  private boolean mExecutedEmpty;
  private byte mAccessMode;
  /** The access mode in which the collection holds one page of rows at a time. */
  private static final byte RANGE_PAGING = 2;
  /** True while the view object counts the rows of a paged row set. */
  private boolean mCountingPages;
  private boolean mForwardOnly;
  private int mRangePagingCacheFactor = 1;
  private boolean mAssocConsistent = true;
  private boolean mClosed;
  private final RowSetIterator mMasterRSI;

  /**
   * @param vo the view object
   * @param name the row set's name, or null for the view object's
   * @param masterRSI the master iterator of a detail row set, or null
   */
  public ViewRowSetImpl(ViewObjectImpl vo, String name, RowSetIterator masterRSI) {
    mViewObject = vo;
    // Without a name the row set and its default iterator take the view object's name.
    mName = name == null ? vo.getName() : name;
    mMasterRSI = masterRSI;
    if (masterRSI != null) {
      // The master given here is the first of the masters this row set follows.
      mMasterRSIs.add(masterRSI);
    }
    // The default iterator is made here and kept out of mIters. A subclass overriding
    // createRowSetIteratorImpl runs this before its own fields are set.
    mDefaultView = createRowSetIteratorImpl(mName, true);
  }

  /**
   * Makes an iterator over this row set; subclasses make their own kind.
   */
  protected ViewRowSetIteratorImpl createRowSetIteratorImpl(String name, boolean isDefault) {
    return new ViewRowSetIteratorImpl(this, name, isDefault);
  }

  /**
   * Returns the row set's own iterator.
   */
  public ViewRowSetIteratorImpl getDefaultRowSetIterator() {
    return mDefaultView;
  }

  /**
   * Adds the row set's names to a log record.
   */
  public void getLogInfo(java.util.HashSet<String> tokens, HashMap<String, String> data) {
    if (tokens.contains(LoggerUtil.ROWSET_NAME)) {
      data.put(LoggerUtil.ROWSET_NAME, mName);
    }
    if (tokens.contains(LoggerUtil.VIEW_OBJECT_NAME)) {
      data.put(LoggerUtil.VIEW_OBJECT_NAME, mViewObject.getName());
    }
  }

  // ------------------------------------------------------------- identity

  public String getName() {
    return mName;
  }

  public boolean isNameGenerated() {
    return false;
  }

  public ViewObject getViewObject() {
    return mViewObject;
  }

  /**
   * Returns the view object.
   */
  public ViewObjectImpl getViewObjectImpl() {
    return mViewObject;
  }

  public ApplicationModule getApplicationModule() {
    return mViewObject.getApplicationModule();
  }

  public RowSet getRowSet() {
    return this;
  }

  public boolean isDefaultRowSet() {
    return mViewObject.getDefaultRowSetInternal() == this;
  }

  /**
   * Returns the iterator the row set itself navigates with.
   */
  public ViewRowSetIteratorImpl getDefaultIterator() {
    return mDefaultView;
  }

  // ------------------------------------------------------------ execution

  /**
   * Returns the collection of rows of the last execution, or null.
   */
  public QueryCollection getQueryCollection() {
    return mQC;
  }

  /**
   * Uses the collection for this row set's rows.
   */
  public void setQueryCollection(QueryCollection qc) {
    mQC = qc;
    if (qc != null) {
      // The new collection is pointed back at this row set; a previous collection is not closed
      // here.
      qc.setRowSet(this);
    }
  }

  /**
   * Makes the collection for the row filter if the row set has none for it.
   * @param forceFlag 1 to make a new one even if the filter is the same
   * @param rowFilter the parameter values
   * @return true if a new collection was made
   */
  protected boolean initQueryCollection(int forceFlag, RowFilter rowFilter) {
    // The collection is reused only when not forced, the filter is equal and the collection is
    // still open. Otherwise it is replaced.
    if (mQC != null && forceFlag == 0 && mQC.getRowFilter().equals(rowFilter) && !mQC.isClosed()) {
      return false;
    }
    if (mQC != null) {
      // The old collection is closed before it is dropped, so its query state is not left behind.
      mQC.closeCollection();
    }
    mQC = new QueryCollection(mViewObject, this, rowFilter);
    return true;
  }

  /**
   * Runs the query of the row set.
   */
  public void executeQuery() {
    execute(true, true);
  }

  /**
   * Runs the query of the row set.
   * @param force true to run it even if the row set holds rows for the same parameters
   * @param notify true to tell the iterators' listeners
   */
  public void execute(boolean force, boolean notify) {
    checkNotClosed();
    Object[] params = getParameters(false, null);
    initQueryCollection(0, mViewObject.buildRowFilter(params));
    // A non-forced call on an executed collection returns here, so the iterators are not told
    // anything.
    if (!force && mQC.isExecuted()) {
      return;
    }
    mQC.reset();
    // The page holds the rows of several ranges: range size times the cache factor, with a factor
    // below 1 counted as 1. For example, range size 10 and factor 3 give pages of 30 rows; a range
    // size of -1 gives a negative size, and then range paging stays off.
    int pageSize = mDefaultView.getRangeSize() * Math.max(1, mRangePagingCacheFactor);
    // Range paging is used only in RANGE_PAGING access mode with a positive page size, and a new
    // execution always starts at row 0.
    mQC.setRangePaging(mAccessMode == RANGE_PAGING && pageSize > 0, 0, pageSize);
    // Clearing the pending activation stops a later ensureExecutedQueryCollection from running the
    // saved execution over this one.
    mExecutedEmpty = false;
    mActivationState = null;
    // Recorded before the query runs; hasParamsChanged compares the current parameters with these.
    recordExecution();
    runQuery(params);
    mDefaultView.rowSetExecuted();
    // Loop over a copy, so iterators created or removed while being notified do not break the
    // loop.
    for (ViewRowSetIteratorImpl it : new ArrayList<ViewRowSetIteratorImpl>(mIters)) {
      it.rowSetExecuted();
    }
  }

  /**
   * Runs the query again for the page of rows that starts at the row, in range paging
   * access mode; the iterators keep their places.
   */
  QueryCollection executeRangePage(int pageStart) {
    // The query runs again with the current parameters and the same page size. The execution is
    // not recorded and the iterators are not told, so they keep their places. The collection must
    // already exist.
    Object[] params = getParameters(false, null);
    mQC.reset();
    mQC.setRangePaging(true, pageStart, mQC.mPageSize);
    runQuery(params);
    return mQC;
  }

  /**
   * Runs the view object's query for the collection.
   */
  private void runQuery(Object[] params) {
    mViewObject.prepareVOForQuery();
    // A null parameter array is passed with a count of 0.
    mViewObject.executeQueryForCollection(mQC, params, params == null ? 0 : params.length);
    mQC.setExecuted(true);
  }

  /**
   * Makes the collection for the row set's parameters, without running the query.
   */
  public void ensureStorage() {
    initQueryCollection(0, mViewObject.buildRowFilter(getParameters(false, null)));
  }

  /**
   * Returns the collection, running the query first if the row set did not yet.
   */
  QueryCollection ensureExecutedQueryCollection() {
    if (mActivationState != null) {
      // This re-runs the query through execute(true, ...), so the check below then finds the
      // collection executed.
      activateExecution();
    }
    if (mQC == null || !mQC.isExecuted()) {
      execute(false, true);
    }
    return mQC;
  }

  public void executeEmptyRowSet() {
    // Flag 1 always makes a fresh collection, even for the same filter. It is marked executed and
    // fully fetched without running the query, so it holds no rows.
    initQueryCollection(1, mViewObject.buildRowFilter(getParameters(false, null)));
    mQC.setExecuted(true);
    mQC.setFetchComplete(true);
    mExecutedEmpty = true;
    mActivationState = null;
    recordExecution();
    mDefaultView.rowSetExecuted();
    for (ViewRowSetIteratorImpl it : new ArrayList<ViewRowSetIteratorImpl>(mIters)) {
      it.rowSetExecuted();
    }
  }

  public boolean cancelQuery() {
    return false;
  }

  public boolean isExecuted() {
    return mQC != null && mQC.isExecuted();
  }

  public boolean isExecutedEmpty() {
    return mExecutedEmpty;
  }

  public void resetExecuted() {
    if (mQC != null) {
      mQC.setExecuted(false);
    }
  }

  public boolean isFetchComplete() {
    return mQC != null && mQC.isFetchComplete();
  }

  public boolean isMaxFetchSizeExceeded() {
    int max = mViewObject.getMaxFetchSize();
    // A negative maximum means no limit. For example, a maximum of 100 with 100 rows fetched
    // counts as exceeded.
    return max >= 0 && mQC != null && mQC.getFetchedRowCount() >= max;
  }

  public void closeRowSet() {
    if (mQC != null) {
      mQC.closeCollection();
    }
    // After this, execute throws error 25015 for this row set.
    mClosed = true;
    mViewObject.removeRowSet(this);
  }

  private void checkNotClosed() {
    if (mClosed) {
      throw new JboException(CSMessageBundle.class, "25015", new Object[] { mName });
    }
  }

  // ----------------------------------------------------------- parameters

  /**
   * Returns the parameter values of the row set's query: the values set with
   * {@link #setParamValues}, else the where-clause parameters.
   * @param nullValueFlag unused
   * @param masterRows the master rows of a detail row set, or null
   */
  public Object[] getParameters(boolean nullValueFlag, Row[] masterRows) {
    // Values set with setParamValues override the where-clause parameters while they are set. The
    // array is returned as is, so a caller that changes it changes the row set's values.
    if (mParamValues != null) {
      return mParamValues;
    }
    return mUserParams == null ? null : mUserParams.toArray();
  }

  /**
   * Returns the parameter values converted to the types stored in the database.
   */
  public Object[] getParametersAsStorageTypes(Row[] masterRows) {
    Object[] p = getParameters(false, masterRows);
    if (p == null) {
      return null;
    }
    Object[] res = new Object[p.length];
    for (int i = 0; i < p.length; i++) {
      // Each value is converted by itself; the result has the same length.
      res[i] = BaseSQLBuilderImpl.toJdbcValue(p[i]);
    }
    return res;
  }

  /**
   * Sets the parameter values of the row set's query (e.g. the master values
   * of a detail row set).
   */
  public void setParamValues(Object[] values) {
    mParamValues = values;
  }

  public Object[] getWhereClauseParams() {
    return mUserParams == null ? null : mUserParams.toArray();
  }

  public void setWhereClauseParams(Object[] values) {
    // Copied into a growable list, because setWhereClauseParam adds to it and the list from
    // Arrays.asList is fixed-size.
    mUserParams = values == null ? null : new ArrayList<Object>(java.util.Arrays.asList(values));
  }

  public void setWhereClauseParam(int index, Object value) {
    if (mUserParams == null) {
      mUserParams = new ArrayList<Object>();
    }
    // Pads with nulls up to the index: index 3 on an empty list gives four entries, the first
    // three null.
    while (mUserParams.size() <= index) {
      mUserParams.add(null);
    }
    mUserParams.set(index, value);
  }

  /**
   * Drops the where-clause parameters past the given count.
   */
  void reduceUserParamsToSize(int size) {
    // Drops entries from the end. Nothing happens when the list is null or already no longer than
    // the size.
    while (mUserParams != null && mUserParams.size() > size) {
      mUserParams.remove(mUserParams.size() - 1);
    }
  }

  public void defineNamedWhereClauseParam(String name, Object defaultValue, int[] indices) {
    mViewObject.defineNamedWhereClauseParam(name, defaultValue, indices);
  }

  public void removeNamedWhereClauseParam(String name) {
    mViewObject.removeNamedWhereClauseParam(name);
  }

  public void skipNamedWhereClauseParam(String name) {
    mViewObject.skipNamedWhereClauseParam(name);
  }

  public Object getNamedWhereClauseParam(String name) {
    return mViewObject.getNamedWhereClauseParam(name);
  }

  public AttributeList getNamedWhereClauseParams() {
    return mViewObject.getNamedWhereClauseParams();
  }

  public void setNamedWhereClauseParam(String name, Object value) {
    mViewObject.setNamedWhereClauseParam(name, value);
  }

  public void setNamedWhereClauseParams(AttributeList attrlist) {
    mViewObject.setNamedWhereClauseParams(attrlist);
  }

  public boolean hasVariables() {
    return mViewObject.hasVariables();
  }

  public VariableValueManager getVariableManager() {
    return mViewObject.getVariableManager();
  }

  public VariableValueManager ensureVariableManager() {
    return mViewObject.ensureVariableManager();
  }

  // ------------------------------------------------------------ iterators

  public RowSetIterator createRowSetIterator(String name) {
    ViewRowSetIteratorImpl it = createRowSetIteratorImpl(name, false);
    // Only created iterators are listed; the default iterator is kept apart.
    mIters.add(it);
    return it;
  }

  public RowSetIterator findRowSetIterator(String rsiName) {
    if (rsiName == null) {
      return null;
    }
    // The default iterator is matched first, so a created iterator with the same name is never
    // found.
    if (rsiName.equals(mDefaultView.getName())) {
      return mDefaultView;
    }
    for (ViewRowSetIteratorImpl it : mIters) {
      if (rsiName.equals(it.getName())) {
        return it;
      }
    }
    return null;
  }

  public RowSetIterator[] getRowSetIterators() {
    // The default iterator is not included.
    return mIters.toArray(new RowSetIterator[mIters.size()]);
  }

  void removeRowSetIterator(ViewRowSetIteratorImpl it) {
    mIters.remove(it);
  }

  /**
   * Returns the iterators of the master row sets this row set follows.
   */
  public List<ViewRowSetIteratorImpl> getMasterViewRowSetIteratorsList() {
    List<ViewRowSetIteratorImpl> res = new ArrayList<ViewRowSetIteratorImpl>();
    for (RowSetIterator rsi : mMasterRSIs) {
      // Masters for which getImplObject gives null are left out.
      ViewRowSetIteratorImpl it = ViewObjectImpl.getImplObject(rsi);
      if (it != null) {
        res.add(it);
      }
    }
    return res;
  }

  public RowSetIterator[] getMasterRowSetIterators() {
    return mMasterRSIs.toArray(new RowSetIterator[mMasterRSIs.size()]);
  }

  public boolean setMasterRowSetIterator(RowSetIterator masterRSI) {
    // Null or an already listed master is refused with false.
    if (masterRSI == null || mMasterRSIs.contains(masterRSI)) {
      return false;
    }
    mMasterRSIs.add(masterRSI);
    return true;
  }

  public boolean removeMasterRowSetIterator(RowSetIterator masterRSI) {
    return mMasterRSIs.remove(masterRSI);
  }

  public void closeRowSetIterator() {
    // Closing the row set's own iterator closes the whole row set.
    closeRowSet();
  }

  public void addListener(Object listener) {
    mDefaultView.addListener(listener);
  }

  public void removeListener(Object listener) {
    mDefaultView.removeListener(listener);
  }

  public void addManagementListener(RowSetManagementListener listener) {
    mDefaultView.addManagementListener(listener);
  }

  public void removeManagementListener(RowSetManagementListener listener) {
    mDefaultView.removeManagementListener(listener);
  }

  // ----------------------------------------------------------------- rows

  public Row createRow() {
    return mViewObject.createInstance(this, null);
  }

  public Row createAndInitRow(AttributeList nvp) {
    return mViewObject.createInstance(this, nvp);
  }

  /**
   * Returns true if the row set holds state worth saving: it was executed.
   */
  boolean hasStateToPassivate() {
    return mQC != null && mQC.isExecuted();
  }

  /**
   * Returns the parameter values of the filter of the row set's collection, or null.
   */
  public Object[] getRowFilterValues() {
    return mQC == null || mQC.getRowFilter() == null ? null : mQC.getRowFilter().getParamValues();
  }

  /**
   * Inserts a new row at the index of the row set's collection.
   */
  void insertRowAt(int index, ViewRowImpl row) {
    // Execute first so that inserting into a row set that never ran does not leave it with no rows
    // but the new one.
    QueryCollection qc = ensureExecutedQueryCollection();
    int pageStart = mViewObject.getRangePageStartForCollection(qc);
    // The index is over the whole row set, while the collection holds one page. For example, page
    // start 20 and index 25 give local slot 5. An index before the page is clamped to the page's
    // first slot, so index 15 becomes 20.
    int local = Math.max(0, index - pageStart);
    index = local + pageStart;
    // Fetch the rows before the slot, so the new row lands after them rather than before rows not
    // yet fetched.
    qc.ensureRow(local - 1);
    qc.insertRow(local, row);
    // An initialized row becomes new once it is in the row set.
    if (row.getNewRowState() == Row.STATUS_INITIALIZED) {
      row.setNewRowState(Row.STATUS_NEW);
    }
    for (EntityImpl e : row.getEntities()) {
      // Only entities in the new state are joined to the transaction.
      if (e != null && e.getEntityState() == EntityImpl.STATUS_NEW) {
        e.addToTransactionManager();
      }
    }
    // Iterators are told the row set index, not the page-local one.
    mDefaultView.rowInserted(row, index);
    for (ViewRowSetIteratorImpl it : new ArrayList<ViewRowSetIteratorImpl>(mIters)) {
      it.rowInserted(row, index);
    }
  }

  /**
   * Takes a row out of the collection and tells the iterators.
   */
  void removeRow(ViewRowImpl row) {
    if (mQC == null) {
      return;
    }
    // The count is taken before the removal, so iterators get the fetched count the index was part
    // of.
    int count = mQC.getFetchedRowCount();
    int index = mQC.removeRow(row);
    // A row not in the collection is not removed, and no iterator is told.
    if (index >= 0) {
      index += mViewObject.getRangePageStartForCollection(mQC);
      mDefaultView.rowRemoved(row, index, count);
      for (ViewRowSetIteratorImpl it : new ArrayList<ViewRowSetIteratorImpl>(mIters)) {
        it.rowRemoved(row, index, count);
      }
    }
  }

  void notifyRowUpdated(ViewRowImpl row, int attrIndex) {
    int index = mQC == null ? -1 : mQC.indexOf(row);
    // Rows not in the collection are skipped.
    if (index < 0) {
      // a row being created is not in the row set yet
      return;
    }
    index += mViewObject.getRangePageStartForCollection(mQC);
    mDefaultView.rowUpdated(row, index, attrIndex);
    for (ViewRowSetIteratorImpl it : new ArrayList<ViewRowSetIteratorImpl>(mIters)) {
      it.rowUpdated(row, index, attrIndex);
    }
  }

  // ---------------------------------------------------------------- finds

  public Key createKey(AttributeList nvp) {
    return mViewObject.createKey(nvp);
  }

  public Row[] findByKey(Key key, int maxNumOfRows) {
    return findByKey(key, maxNumOfRows, false);
  }

  /**
   * Returns the rows of the row set whose key is the key, fetching rows as needed;
   * a key with fewer values than the view's key matches on its first values.
   * @param maxNumOfRows the most rows to return, or -1 for all
   * @param skipWhere unused: only the row set's rows are searched
   */
  public Row[] findByKey(Key key, int maxNumOfRows, boolean skipWhere) {
    QueryCollection qc = ensureExecutedQueryCollection();
    List<Row> res = new ArrayList<Row>();
    Object[] want = key.getKeyValues();
    // maxNumOfRows -1 searches all rows, and 0 returns an empty array without fetching. Rows are
    // fetched one by one until getRow gives null.
    for (int i = 0; maxNumOfRows < 0 || res.size() < maxNumOfRows; i++) {
      ViewRowImpl r = qc.getRow(i);
      if (r == null) {
        break;
      }
      if (keyMatches(r.getKey().getKeyValues(), want)) {
        res.add(r);
      }
    }
    return res.toArray(new Row[res.size()]);
  }

  static boolean keyMatches(Object[] have, Object[] want) {
    // A key longer than the row's never matches. Null values in the wanted key match anything, and
    // a null in the row matches only such a null. For example, {10} and {null, "A"} both match the
    // row key {10, "A"}.
    if (want.length > have.length) {
      return false;
    }
    for (int i = 0; i < want.length; i++) {
      if (want[i] == null) {
        continue;
      }
      if (have[i] == null || !BaseSQLBuilderImpl.valuesEqual(have[i], want[i])) {
        return false;
      }
    }
    return true;
  }

  public RowIterator findByAltKey(String keyName, Key key, int maxNumOfRows, boolean skipWhere) {
    return mViewObject.findByAltKeyInRowSet(this, keyName, key, maxNumOfRows);
  }

  public Row[] findByEntity(int eRowHandle, int maxNumOfRows) {
    return new Row[0];
  }

  public RowIterator findByViewCriteria(ViewCriteria criteria, int maxNumOfRows, int queryMode) {
    return mViewObject.findByViewCriteria(criteria, maxNumOfRows, queryMode);
  }

  /**
   * Runs the view criteria of a row finder with the finder's bind variable values and returns
   * the rows found.
   */
  RowIterator doFindByViewCriteriaWithBindVarsUsingRowFinder(ViewCriteria[] criterias, int maxNumOfRows, int queryMode,
                                                             Variable[] vars, Object[] values, RowFinder finder) {
    return mViewObject.findByViewCriteriaWithBindVars(criterias, maxNumOfRows, queryMode, vars, values, finder);
  }

  public Row[] getFilteredRows(String attrName, Object attrValue) {
    QueryCollection qc = ensureExecutedQueryCollection();
    List<Row> res = new ArrayList<Row>();
    for (int i = 0;; i++) {
      ViewRowImpl r = qc.getRow(i);
      if (r == null) {
        break;
      }
      Object v = r.getAttribute(attrName);
      // A null value matches only rows whose attribute is null.
      if (v == null ? attrValue == null : attrValue != null && BaseSQLBuilderImpl.valuesEqual(v, attrValue)) {
        res.add(r);
      }
    }
    return res.toArray(new Row[res.size()]);
  }

  public RowSet[] getDetailRowSets() {
    return new RowSet[0];
  }

  public RowSet createDetailRowSet(String rsName, String viewLinkDefName) {
    return mViewObject.createDetailRowSet(rsName, viewLinkDefName);
  }

  public Object getSyncLock() {
    return mViewObject.getSyncLock();
  }

  // ---------------------------------------------------------------- counts

  /**
   * Returns the number of rows of the query.  In range paging, a page shorter than its size
   * ends the rows; a count asked for again while the view object counts (one without a
   * count of its own counts through the iterator) gives the rows up to the page's end.
   */
  public long getEstimatedRowCount() {
    if (mQC != null && mQC.isRangePaging()) {
      // The flag stops a count asked for again while the view object counts from recursing into
      // it. A complete page shorter than its size is the last one: page start 40, page size 20 and
      // 7 rows fetched give 47.
      if (mCountingPages || isFetchComplete() && mQC.getFetchedRowCount() < mQC.mPageSize) {
        return mQC.mPageStart + mQC.size();
      }
      mCountingPages = true;
      try {
        return mViewObject.getQueryHitCount(this, null);
      } finally {
        mCountingPages = false;
      }
    }
    // Without paging, a finished fetch already knows the count, so no count query runs.
    if (isFetchComplete()) {
      return mQC.getFetchedRowCount();
    }
    return mViewObject.getQueryHitCount(this, null);
  }

  public long getDeferredEstimatedRowCount() {
    return getEstimatedRowCount();
  }

  public long getCappedRowCount(long cap) {
    long n = getEstimatedRowCount();
    // A negative cap means no cap: cap 50 with 120 rows gives 50.
    return cap >= 0 && n > cap ? cap : n;
  }

  // ---------------------------------------------------------------- modes

  public byte getAccessMode() {
    return mAccessMode;
  }

  public void setAccessMode(byte mode) {
    mAccessMode = mode;
  }

  public boolean isForwardOnly() {
    return mForwardOnly;
  }

  public void setForwardOnly(boolean forwardOnly) {
    mForwardOnly = forwardOnly;
  }

  public int getRangePagingCacheFactor() {
    return mRangePagingCacheFactor;
  }

  public void setRangePagingCacheFactor(int f) {
    mRangePagingCacheFactor = f;
  }

  public boolean isAssociationConsistent() {
    return mAssocConsistent;
  }

  public void setAssociationConsistent(boolean consistent) {
    mAssocConsistent = consistent;
  }

  // ----------------------------------------------------------- properties

  public Hashtable getProperties() {
    return mViewObject.getProperties();
  }

  public Object getProperty(String hintName) {
    return mViewObject.getProperty(hintName);
  }

  public Object getProperty(String hintName, LocaleContext locale) {
    return mViewObject.getProperty(hintName, locale);
  }

  public Object refreshProperty(String hintName) {
    return mViewObject.getProperty(hintName);
  }

  // ------------------------------------------------------------------ XML

  /**
   * Returns a new row set of the view object with the same parameters.
   */
  public RowSet deepCopy(HashMap voAttrMap, long options) {
    ViewRowSetImpl copy = (ViewRowSetImpl) mViewObject.createRowSet(null);
    // The where-clause parameters are copied into a new list. The param values array is shared
    // with the copy.
    copy.setWhereClauseParams(getWhereClauseParams());
    copy.setParamValues(mParamValues);
    return copy;
  }

  /**
   * Writes the rows of the row set as child elements of an element named after the view object.
   */
  public Node writeXML(int depthCount, long options) {
    try {
      // Each call builds its rows into a new document.
      Document doc = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
      Element root = doc.createElement(mViewObject.getName());
      doc.appendChild(root);
      QueryCollection qc = ensureExecutedQueryCollection();
      for (int i = 0;; i++) {
        ViewRowImpl r = qc.getRow(i);
        if (r == null) {
          break;
        }
        // Each row's node is imported with its subtree, since a node owned by another document
        // cannot be appended directly.
        root.appendChild(doc.importNode(r.writeXML(depthCount, options), true));
      }
      return root;
    } catch (javax.xml.parsers.ParserConfigurationException e) {
      throw new JboException(e);
    }
  }

  public Node writeXML(int depthCount, long options, XSLStylesheet xslt) {
    return writeXML(depthCount, options);
  }

  public Node writeXML(long options, HashMap voAttrMap) {
    return writeXML(1, options);
  }

  public Node writeXML(long options, HashMap voAttrMap, XSLStylesheet xslt) {
    return writeXML(1, options);
  }

  /**
   * Reads rows from the child elements of the element: each one is inserted
   * as a new row.
   */
  public void readXML(Element elem, int depthCount) {
    org.w3c.dom.NodeList kids = elem.getChildNodes();
    for (int i = 0; i < kids.getLength(); i++) {
      if (kids.item(i) instanceof Element) {
        ViewRowImpl r = (ViewRowImpl) createRow();
        r.readXML((Element) kids.item(i), depthCount);
        // Each read row goes after the rows fetched so far.
        insertRowAt(mQC == null ? 0 : mQC.getFetchedRowCount(), r);
      }
    }
  }

  public void readXML(Element elem, int depthCount, XSLStylesheet xslt) {
    readXML(elem, depthCount);
  }

  // ------------------------------------------------ navigation (default iterator)

  public boolean hasNext() {
    return getDefaultIterator().hasNext();
  }

  public boolean hasPrevious() {
    return getDefaultIterator().hasPrevious();
  }

  public Row next() {
    return getDefaultIterator().next();
  }

  public Row previous() {
    return getDefaultIterator().previous();
  }

  public Row first() {
    return getDefaultIterator().first();
  }

  public Row last() {
    return getDefaultIterator().last();
  }

  public void reset() {
    getDefaultIterator().reset();
  }

  public Row getCurrentRow() {
    return getDefaultIterator().getCurrentRow();
  }

  public boolean setCurrentRow(Row row) {
    return getDefaultIterator().setCurrentRow(row);
  }

  public int getCurrentRowIndex() {
    return getDefaultIterator().getCurrentRowIndex();
  }

  public int getCurrentRowSlot() {
    return getDefaultIterator().getCurrentRowSlot();
  }

  public boolean setCurrentRowAtRangeIndex(int index) {
    return getDefaultIterator().setCurrentRowAtRangeIndex(index);
  }

  public int getRowCount() {
    return getDefaultIterator().getRowCount();
  }

  public int getRowCountInRange() {
    return getDefaultIterator().getRowCountInRange();
  }

  public int getFetchedRowCount() {
    return getDefaultIterator().getFetchedRowCount();
  }

  public Row[] getAllRowsInRange() {
    return getDefaultIterator().getAllRowsInRange();
  }

  public Row getRowAtRangeIndex(int index) {
    return getDefaultIterator().getRowAtRangeIndex(index);
  }

  public int getRangeIndexOf(Row row) {
    return getDefaultIterator().getRangeIndexOf(row);
  }

  public int getRangeSize() {
    return getDefaultIterator().getRangeSize();
  }

  public int setRangeSize(int size) {
    return getDefaultIterator().setRangeSize(size);
  }

  public int getRangeStart() {
    return getDefaultIterator().getRangeStart();
  }

  public int setRangeStart(int start) {
    return getDefaultIterator().setRangeStart(start);
  }

  public int scrollRange(int amount) {
    return getDefaultIterator().scrollRange(amount);
  }

  public int scrollRangeTo(Row row, int index) {
    return getDefaultIterator().scrollRangeTo(row, index);
  }

  public int scrollToRangePage(int pageIndex) {
    return getDefaultIterator().scrollToRangePage(pageIndex);
  }

  public int getEstimatedRangePageCount() {
    return getDefaultIterator().getEstimatedRangePageCount();
  }

  public boolean isRangeAtBottom() {
    return getDefaultIterator().isRangeAtBottom();
  }

  public boolean isRangeAtTop() {
    return getDefaultIterator().isRangeAtTop();
  }

  public Row[] getNextRangeSet() {
    return getDefaultIterator().getNextRangeSet();
  }

  public Row[] getPreviousRangeSet() {
    return getDefaultIterator().getPreviousRangeSet();
  }

  public java.util.Enumeration enumerateRowsInRange() {
    return getDefaultIterator().enumerateRowsInRange();
  }

  public void insertRow(Row row) {
    getDefaultIterator().insertRow(row);
  }

  public void insertRowAtRangeIndex(int index, Row row) {
    getDefaultIterator().insertRowAtRangeIndex(index, row);
  }

  public void removeCurrentRow() {
    getDefaultIterator().removeCurrentRow();
  }

  public Row removeCurrentRowAndRetain() {
    return getDefaultIterator().removeCurrentRowAndRetain();
  }

  public void removeCurrentRowFromCollection() {
    getDefaultIterator().removeCurrentRowFromCollection();
  }

  public Row getRow(Key key) {
    return getDefaultIterator().getRow(key);
  }

  public Row[] getFilteredRowsInRange(String attrName, Object attrValue) {
    return getDefaultIterator().getFilteredRowsInRange(attrName, attrValue);
  }

  public boolean isRowValidation() {
    return getDefaultIterator().isRowValidation();
  }

  public void setRowValidation(boolean flag) {
    getDefaultIterator().setRowValidation(flag);
  }

  public int getIterMode() {
    return getDefaultIterator().getIterMode();
  }

  // ------------------------------------------------------ execution state

  /** What a row set's last execution gave: nothing yet, no rows, or its rows. */
  enum ExecuteState {
    none,
    empty,
    all
  }

  /**
   * Keeps what the execution about to run uses: the parameters and the query.
   */
  private void recordExecution() {
    // The list is copied so later setWhereClauseParam calls do not change the recorded values. The
    // param values array is kept as is, not copied.
    mExecuteUserParams = mUserParams == null ? null : new ArrayList<Object>(mUserParams);
    mExecuteParamValues = mParamValues;
    mExecutedQuery = mViewObject.getQuery();
  }

  /**
   * Runs again, with the parameters it had, the execution of a row set
   * brought back from saved state.
   */
  private void activateExecution() {
    RowSetStateHolder state = mActivationState;
    // Cleared before re-running, so the re-run does not see a pending activation and start it
    // again.
    mActivationState = null;
    if (state.isExecutedEmpty()) {
      executeEmptyRowSet();
    } else {
      execute(true, true);
    }
  }

  /**
   * Marks the row set to run its saved execution again when next used.
   */
  void setRowSetActivationRequired(RowSetStateHolder state) {
    mActivationState = state;
  }

  /**
   * Returns what the last execution gave.
   */
  ExecuteState getExecutedState() {
    if (!isExecuted() && mActivationState == null) {
      return ExecuteState.none;
    }
    // While activation is pending, the saved state's answer is used even though the collection was
    // not executed yet.
    if (mActivationState != null) {
      return mActivationState.mExecuted;
    }
    return mExecutedEmpty ? ExecuteState.empty : ExecuteState.all;
  }

  /**
   * Returns true if the row set was executed and gave its rows (not executed
   * empty).
   */
  public boolean isExecutedNotEmpty() {
    return getExecutedState() == ExecuteState.all;
  }

  /**
   * Sets the parameters of the last execution; when the current ones did not
   * differ from them, they become the current ones too.
   */
  void setExecuteParameters(Object[] whereParams, Object[] paramValues, boolean paramsDiffer) {
    // When the current parameters did not differ, they become equal to the executed ones, so
    // hasParamsChanged then answers false.
    mExecuteUserParams = whereParams == null ? null : new ArrayList<Object>(java.util.Arrays.asList(whereParams));
    mExecuteParamValues = paramValues;
    if (!paramsDiffer) {
      setWhereClauseParams(whereParams);
      mParamValues = paramValues;
    }
  }

  /**
   * Returns true if the parameters were changed since the last execution.
   */
  boolean hasParamsChanged() {
    // Arrays.equals treats two nulls as equal but null and an empty array as different. Setting an
    // empty array where none was set therefore counts as a change.
    return !java.util.Arrays.equals(getWhereClauseParams(),
                                    mExecuteUserParams == null ? null : mExecuteUserParams.toArray())
      || !java.util.Arrays.equals(mParamValues, mExecuteParamValues);
  }

  /**
   * Returns the query text of the last execution, or null.
   */
  String getExecutedQuery() {
    return mExecutedQuery;
  }

  oracle.jbo.RowMatch getExecutedRowMatch() {
    return mExecutedRowMatch;
  }

  void setExecutedRowMatch(oracle.jbo.RowMatch rowMatch) {
    mExecutedRowMatch = rowMatch;
  }

  String getExecutedSortCriteria() {
    return mExecutedSortCriteria;
  }

  void setExecutedSortCriteria(String sortCriteria) {
    mExecutedSortCriteria = sortCriteria;
  }

  /**
   * Sets the values of the in-memory filter of the last execution.
   */
  void setExecuteFilterParams(List<Object> params) {
    mExecuteFilterParams = params;
  }

  /**
   * Returns the query mode of the row set (a {@link ViewObject}
   * <code>QUERY_MODE_</code> mask).
   */
  public int getQueryMode() {
    return mQueryMode;
  }

  public void setQueryMode(int mode) {
    mQueryMode = mode;
  }

  /**
   * Returns true if this is the view object's own row set.
   */
  public boolean isDefaultRS() {
    return isDefaultRowSet();
  }

  /**
   * Returns true if the row set's state is saved with its module's even when
   * it is not the default one.
   */
  boolean isPassivationEnabled() {
    return mPassivationEnabled;
  }

  void setPassivationEnabledInternal(boolean enabled) {
    mPassivationEnabled = enabled;
  }

  /**
   * Returns the number of rows fetched into the row set, or -1 when it has no
   * collection.
   */
  int getQCSize() {
    // -1 tells a row set with no collection from an empty one.
    return mQC == null ? -1 : mQC.getFetchedRowCount();
  }

  /**
   * Returns how the row set follows its master (2, the default, when it is
   * kept in step).
   */
  public byte getViewLinkMode() {
    return mViewLinkMode;
  }

  void setViewLinkMode(byte mode) {
    mViewLinkMode = mode;
  }

  /**
   * Returns true if the row set has its own iterator.
   */
  public boolean hasDefaultRowSetIterator() {
    return mDefaultView != null;
  }

  /**
   * Adds a listener told when the row set's iterators are reset or closed.
   */
  public void addRowSetManagementListener(RowSetManagementListener listener) {
    addManagementListener(listener);
  }

  public void removeRowSetManagementListener(RowSetManagementListener listener) {
    removeManagementListener(listener);
  }

  public void setIterMode(int mode) {
    getDefaultIterator().setIterMode(mode);
  }

  // ------------------------------------------------- working-set marshalling

  public boolean needsRefresh() {
    return getDefaultRowSetIterator().needsRefresh();
  }

  public void setRowFilterValues(Object[] values) {
    getDefaultRowSetIterator().setRowFilterValues(values);
  }

  public oracle.jbo.common.SvcMsgIteratorState getCliIteratorState() {
    return getDefaultRowSetIterator().getCliIteratorState();
  }

  public void prepareForBatchMode(oracle.jbo.common.SvcMsgIteratorState state, boolean setCurrentRow) {
    getDefaultRowSetIterator().prepareForBatchMode(state, setCurrentRow);
  }

  public ArrayList getVariableOpers() {
    return getDefaultRowSetIterator().getVariableOpers();
  }

  public void resetVariableOpers() {
    getDefaultRowSetIterator().resetVariableOpers();
  }

  /**
   * Called after a client's variable operations were applied: the values of
   * the variables are read when the query runs, so nothing is kept to redo.
   */
  public void refreshWhereClauseParams() {
  }

  /**
   * Runs the query again if its parameters changed or it has not run, for the
   * given master rows (the view link conditions read the masters' current
   * rows).
   * @param masterRows the master rows
   * @param resetCurrency true to put the iterator before the first row
   * @param notify unused: the iterators are told whenever the query runs
   * @return the filter values of the rows
   */
  public Object[] refreshCollection(Row[] masterRows, boolean resetCurrency, boolean notify) {
    // The query runs only when the row set never ran or its parameters changed; otherwise the
    // iterator is reset only if asked.
    if (!isExecuted() || hasParamsChanged()) {
      execute(true, true);
    } else if (resetCurrency) {
      reset();
    }
    return getRowFilterValues();
  }

  /**
   * Runs the query for the given master rows.
   * @return the filter values of the rows
   */
  public Object[] executeDetailQuery(Row[] masterRows) {
    execute(true, true);
    return getRowFilterValues();
  }

  /**
   * Returns true if the filter values are those the row set's rows were
   * fetched for.
   */
  public boolean doesRowFilterMatch(Row[] masterRows, Object[] rowFilterValues) {
    // Two null arrays count as matching.
    return java.util.Arrays.equals(getRowFilterValues(), rowFilterValues);
  }

  /**
   * Returns the estimated row count of the row set for the master rows.
   */
  public long getDetailEstimatedRowCount(Row[] masterRows) {
    return getEstimatedRowCount();
  }
}
