/*
 * Stands on the client for one row set of the middle tier, which it names by a remote id. Calls on
 * the row set go through the module's invokeOnObject: invoke for plain calls, invokeAndRefresh for
 * calls that change the rows, so that the default iterator is brought up to date. Row iterator
 * calls go to a default iterator, which is made on first use. A few values are kept locally so
 * that reading them needs no call: the client's iterators, the execution state, the forward-only
 * flag, the estimated row count and the variable manager. setRowSetState loads most of these from
 * the middle tier's description.
 */
package oracle.jbo.client.remote;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;

import oracle.jbo.ApplicationModule;
import oracle.jbo.AttributeList;
import oracle.jbo.Key;
import oracle.jbo.LocaleContext;
import oracle.jbo.Row;
import oracle.jbo.RowIterator;
import oracle.jbo.RowSet;
import oracle.jbo.RowSetIterator;
import oracle.jbo.RowSetManagementListener;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewObject;
import oracle.jbo.VariableValueManager;
import oracle.jbo.common.NamedObjectImpl;

import oracle.xml.parser.v2.XSLStylesheet;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The client tier's copy of a row set of the middle tier: it holds the iterators the client
 * opened on it and serves the row iterator calls through its default iterator; the calls on the
 * row set itself are sent to the middle tier's row set, known by its id.
 */
public class RowSetImpl extends NamedObjectImpl implements RowSet, ClientComponentObject
{
  /** How much of the row set the middle tier has executed. */
  enum ExecuteState
  {
    /** Not executed. */
    none,
    /** Executed. */
    all
  }

  /** The client module the row set came through. */
  ApplicationModuleImpl am;
  /** Set when the middle tier reported that the query fetched more rows than allowed. */
  boolean mMaxFetchSizeExceeded;
  /** The estimated row count last read from the middle tier; -1 when it must be read again. */
  long mEstimatedRowCount = -1;

  /**
   * Every invoke and invokeAndRefresh sends its call to this id, so setRowSetState must set the id
   * before any call reaches the middle tier.
   */
  private int mRemoteId;
  /**
   * Null when the row set is itself a view object; the subclass overrides the getters to return
   * itself.
   */
  private ViewUsageImpl mViewObject;
  /**
   * Made lazily by getDefaultRowSetIteratorImpl and cleared by removeRowSetIterator, so the next
   * use after a removal makes a fresh one.
   */
  private RowSetIteratorImpl mDefaultRSI;
  /**
   * The client's open iterators, in the order they were added and without duplicates;
   * findRowSetIterator and getRowSetIterators read only this list.
   */
  private final ArrayList mIterators = new ArrayList(2);
  /**
   * Starts as none; executeQuery sets all, resetExecuted sets none, and setRowSetState sets either
   * one.
   */
  private ExecuteState mExecuteState = ExecuteState.none;
  /**
   * Read by isForwardOnly without a call; kept in step by setRowSetState and setForwardOnly.
   */
  private boolean mForwardOnly;
  /**
   * False until setRowSetState reports otherwise, so a new row set counts as a detail row set.
   */
  private boolean mDefaultRowSet;
  /**
   * Null until ensureVariableManager is called; hasVariables tests exactly this.
   */
  private ClientVariableValueManager mVariableManager;

  /**
   * @param am the client module.
   * @param vo the view object of the row set (null for a view object, which is its own).
   * @param remoteId the id the middle tier gave the row set.
   * @param name the row set's name.
   */
  RowSetImpl(ApplicationModuleImpl am, ViewUsageImpl vo, int remoteId, String name)
  {
    // Execution state, default flag and forward-only flag keep their initial values until
    // setRowSetState is called.
    this.am = am;
    mViewObject = vo;
    mRemoteId = remoteId;
    setName(name);
  }

  /**
   * Sets what the middle tier's description of the row set tells: its id, whether it is the
   * default row set of its view object, whether it was executed and whether it is forward-only.
   */
  void setRowSetState(int remoteId, boolean isDefault, boolean executed, boolean forwardOnly)
  {
    // The id may change here, and every later call then goes to the new id.
    mRemoteId = remoteId;
    mDefaultRowSet = isDefault;
    // Only two states exist, so a false executed flag resets a row set that was executed earlier.
    mExecuteState = executed ? ExecuteState.all : ExecuteState.none;
    mForwardOnly = forwardOnly;
  }

  /**
   * Returns the id of the middle tier's row set.
   */
  public int getRemoteId()
  {
    return mRemoteId;
  }

  public byte getROTEntryType()
  {
    return 0;
  }

  // ------------------------------------------------------------ iterators

  void addRowSetIterator(RowSetIteratorImpl rsi)
  {
    // contains compares with equals in a linear scan, so adding the same iterator twice leaves a
    // single entry.
    if (!mIterators.contains(rsi))
    {
      mIterators.add(rsi);
    }
  }

  /**
   * Clearing the default as well keeps getDefaultRowSetIteratorImpl from handing out an iterator
   * that is no longer in the list.
   */
  void removeRowSetIterator(RowSetIteratorImpl rsi)
  {
    mIterators.remove(rsi);
    if (mDefaultRSI == rsi)
    {
      mDefaultRSI = null;
    }
  }

  /**
   * Only replaces the default; it does not add the iterator to mIterators.
   */
  void setDefaultRowSetIteratorImpl(RowSetIteratorImpl rsi)
  {
    mDefaultRSI = rsi;
  }

  /**
   * Returns the default iterator the client has, or null.
   */
  RowSetIteratorImpl peekDefaultRowSetIteratorImpl()
  {
    return mDefaultRSI;
  }

  /**
   * Returns the default iterator, asking the middle tier for it the first time.
   */
  RowSetIteratorImpl getDefaultRowSetIteratorImpl()
  {
    // Only the first call, or the first after the default was removed, reaches the middle tier;
    // later calls return the same iterator.
    if (mDefaultRSI == null)
    {
      mDefaultRSI = RowSetIteratorImpl.createDefaultRowSetIterator(this);
    }
    return mDefaultRSI;
  }

  /**
   * Returns the object the default iterator is exposed as: the row set itself.
   */
  RowSetIterator getRowSetIterator()
  {
    // The row set itself serves as its default iterator, because every iterator method delegates
    // to getDefaultRowSetIteratorImpl.
    return this;
  }

  public RowSet getRowSet()
  {
    return this;
  }

  public ViewObject getViewObject()
  {
    return mViewObject;
  }

  ViewUsageImpl getViewObjectImpl()
  {
    return mViewObject;
  }

  /**
   * Returns the module, so all row sets of one module share a single lock.
   */
  public Object getSyncLock()
  {
    return am;
  }

  /**
   * Whether this is a detail row set: one that is not its view object's default row set.
   */
  boolean isDetailRowSet()
  {
    // True until setRowSetState marks the row set as the default one.
    return !mDefaultRowSet;
  }

  void setExecutedState(ExecuteState state)
  {
    mExecuteState = state;
  }

  public boolean isExecuted()
  {
    // With two states this is true only for all.
    return mExecuteState != ExecuteState.none;
  }

  /**
   * Returns the iterators of the master row sets this row set is a detail of; none on the client
   * (the middle tier keeps master and detail in step and sends the detail rows).
   */
  RowSetIterator[] getMasterRSIsInternal()
  {
    // Returns null, not an empty array, so callers must test for null.
    return null;
  }

  /**
   * When the count is unknown (-1), nothing changes and false tells the caller so. For example, a
   * count of 10 with adj -1 becomes 9 and returns true; a count of 0 with adj -1 becomes -1, and
   * the next getEstimatedRowCount reads it again.
   */
  boolean adjustEstimatedRowCount(int adj)
  {
    if (mEstimatedRowCount < 0)
    {
      return false;
    }
    mEstimatedRowCount += adj;
    return true;
  }

  /**
   * Makes the next getEstimatedRowCount ask the middle tier.
   */
  void resetEstimatedRowCount()
  {
    mEstimatedRowCount = -1;
  }

  void setEstimatedRowCount(long erc)
  {
    mEstimatedRowCount = erc;
  }

  /**
   * Sends a call to the middle tier's row set and returns its result.
   */
  Object invoke(String method, String[] types, Object[] args)
  {
    // The final false means no refresh of the client's rows follows the call.
    return am.invokeOnObject(mRemoteId, method, types, args, false);
  }

  /**
   * Sends a call that moves or fills the rows of the middle tier's row set: the default iterator
   * is brought up to date with the middle tier's rows afterwards.
   */
  Object invokeAndRefresh(String method, String[] types, Object[] args)
  {
    // The final true brings the default iterator up to date with the middle tier's rows once the
    // call returns.
    return am.invokeOnObject(mRemoteId, method, types, args, true);
  }

  /**
   * Shared empty type and argument arrays for calls that take no arguments.
   */
  private static final String[] NO_TYPES = new String[0];
  private static final Object[] NO_ARGS = new Object[0];

  // ------------------------------------------------------------ RowSet

  public ApplicationModule getApplicationModule()
  {
    return am;
  }

  public void executeQuery()
  {
    // Runs with a refresh because the rows are replaced. The count is reset and the state set only
    // after the call returns, so a failing call leaves both as they were.
    invokeAndRefresh("executeQuery", NO_TYPES, NO_ARGS);
    resetEstimatedRowCount();
    mExecuteState = ExecuteState.all;
  }

  public void executeEmptyRowSet()
  {
    // Clears the cached count but leaves mExecuteState unchanged.
    invokeAndRefresh("executeEmptyRowSet", NO_TYPES, NO_ARGS);
    resetEstimatedRowCount();
  }

  public boolean cancelQuery()
  {
    return ((Boolean)invoke("cancelQuery", NO_TYPES, NO_ARGS)).booleanValue();
  }

  public boolean isExecutedEmpty()
  {
    return ((Boolean)invoke("isExecutedEmpty", NO_TYPES, NO_ARGS)).booleanValue();
  }

  public void resetExecuted()
  {
    invoke("resetExecuted", NO_TYPES, NO_ARGS);
    // Set after the remote call, so a failing call leaves the local state as it was.
    mExecuteState = ExecuteState.none;
  }

  public boolean isFetchComplete()
  {
    return ((Boolean)invoke("isFetchComplete", NO_TYPES, NO_ARGS)).booleanValue();
  }

  public boolean isMaxFetchSizeExceeded()
  {
    // Once the local flag is set, the answer is true without a call; otherwise the middle tier is
    // asked each time.
    return mMaxFetchSizeExceeded || ((Boolean)invoke("isMaxFetchSizeExceeded", NO_TYPES, NO_ARGS)).booleanValue();
  }

  public void closeRowSet()
  {
    invoke("closeRowSet", NO_TYPES, NO_ARGS);
    // Loops over a snapshot, so changes to mIterators during the loop do not change which
    // iterators get cleared.
    Object[] iters = mIterators.toArray();
    for (int j = 0; j < iters.length; j++)
    {
      ((RowSetIteratorImpl)iters[j]).clearClientSide(false);
    }
  }

  public boolean isDefaultRowSet()
  {
    return mDefaultRowSet;
  }

  public RowSetIterator createRowSetIterator(String name)
  {
    // The middle tier makes the iterator; nothing is added to mIterators here.
    return (RowSetIterator)invoke("createRowSetIterator", new String[] { "java.lang.String" }, new Object[] { name });
  }

  public RowSetIterator findRowSetIterator(String rsiName)
  {
    // The first local iterator whose name matches wins, and no call is made. A null name skips the
    // local search and goes straight to the middle tier.
    for (int j = 0; j < mIterators.size(); j++)
    {
      RowSetIteratorImpl rsi = (RowSetIteratorImpl)mIterators.get(j);
      if (rsiName != null && rsiName.equals(rsi.getName()))
      {
        return rsi.getRowSetIterator();
      }
    }
    return (RowSetIterator)invoke("findRowSetIterator", new String[] { "java.lang.String" }, new Object[] { rsiName });
  }

  public RowSetIterator[] getRowSetIterators()
  {
    // Built only from the client's own iterators, in list order; the middle tier is not asked.
    RowSetIterator[] iters = new RowSetIterator[mIterators.size()];
    for (int j = 0; j < iters.length; j++)
    {
      iters[j] = ((RowSetIteratorImpl)mIterators.get(j)).getRowSetIterator();
    }
    return iters;
  }

  public RowSetIterator[] getMasterRowSetIterators()
  {
    Object[] iters = (Object[])invoke("getMasterRowSetIterators", NO_TYPES, NO_ARGS);
    // A null remote result gives an empty array, and each element is cast to RowSetIterator.
    RowSetIterator[] ret = new RowSetIterator[iters == null ? 0 : iters.length];
    for (int j = 0; j < ret.length; j++)
    {
      ret[j] = (RowSetIterator)iters[j];
    }
    return ret;
  }

  public boolean setMasterRowSetIterator(RowSetIterator masterRSI)
  {
    // Runs with a refresh because a new master changes the detail rows; removeMasterRowSetIterator
    // below does not refresh.
    return ((Boolean)invokeAndRefresh("setMasterRowSetIterator", new String[] { "oracle.jbo.RowSetIterator" },
                                      new Object[] { masterRSI })).booleanValue();
  }

  public boolean removeMasterRowSetIterator(RowSetIterator masterRSI)
  {
    return ((Boolean)invoke("removeMasterRowSetIterator", new String[] { "oracle.jbo.RowSetIterator" },
                            new Object[] { masterRSI })).booleanValue();
  }

  public long getEstimatedRowCount()
  {
    // A negative value means unknown. For example, after a reset the value is -1, the middle tier
    // answers 42, and later calls return 42 until a reset or an adjustment.
    if (mEstimatedRowCount < 0)
    {
      mEstimatedRowCount = ((Long)invoke("getEstimatedRowCount", NO_TYPES, NO_ARGS)).longValue();
    }
    return mEstimatedRowCount;
  }

  public long getDeferredEstimatedRowCount()
  {
    // The deferred count is the same cached estimate.
    return getEstimatedRowCount();
  }

  public long getCappedRowCount(long cap)
  {
    // Not cached: each call asks the middle tier with the cap boxed as a Long.
    return ((Long)invoke("getCappedRowCount", new String[] { "long" }, new Object[] { Long.valueOf(cap) })).longValue();
  }

  public byte getAccessMode()
  {
    return ((Byte)invoke("getAccessMode", NO_TYPES, NO_ARGS)).byteValue();
  }

  public void setAccessMode(byte mode)
  {
    invoke("setAccessMode", new String[] { "byte" }, new Object[] { Byte.valueOf(mode) });
  }

  public boolean isForwardOnly()
  {
    return mForwardOnly;
  }

  public void setForwardOnly(boolean forwardOnly)
  {
    invoke("setForwardOnly", new String[] { "boolean" }, new Object[] { Boolean.valueOf(forwardOnly) });
    // The local flag changes only after the remote call returns, so a failure leaves it as it was.
    mForwardOnly = forwardOnly;
  }

  public int getRangePagingCacheFactor()
  {
    return ((Integer)invoke("getRangePagingCacheFactor", NO_TYPES, NO_ARGS)).intValue();
  }

  public void setRangePagingCacheFactor(int f)
  {
    invoke("setRangePagingCacheFactor", new String[] { "int" }, new Object[] { Integer.valueOf(f) });
  }

  public boolean isAssociationConsistent()
  {
    return ((Boolean)invoke("isAssociationConsistent", NO_TYPES, NO_ARGS)).booleanValue();
  }

  public void setAssociationConsistent(boolean consistent)
  {
    invoke("setAssociationConsistent", new String[] { "boolean" }, new Object[] { Boolean.valueOf(consistent) });
  }

  public Object[] getWhereClauseParams()
  {
    return (Object[])invoke("getWhereClauseParams", NO_TYPES, NO_ARGS);
  }

  public void setWhereClauseParams(Object[] values)
  {
    invoke("setWhereClauseParams", new String[] { "java.lang.Object[]" }, new Object[] { values });
  }

  public void setWhereClauseParam(int index, Object value)
  {
    invoke("setWhereClauseParam", new String[] { "int", "java.lang.Object" }, new Object[] { Integer.valueOf(index), value });
  }

  public void defineNamedWhereClauseParam(String name, Object defaultValue, int[] indices)
  {
    invoke("defineNamedWhereClauseParam", new String[] { "java.lang.String", "java.lang.Object", "int[]" },
           new Object[] { name, defaultValue, indices });
  }

  public void removeNamedWhereClauseParam(String name)
  {
    invoke("removeNamedWhereClauseParam", new String[] { "java.lang.String" }, new Object[] { name });
  }

  public void skipNamedWhereClauseParam(String name)
  {
    invoke("skipNamedWhereClauseParam", new String[] { "java.lang.String" }, new Object[] { name });
  }

  public Object getNamedWhereClauseParam(String name)
  {
    return invoke("getNamedWhereClauseParam", new String[] { "java.lang.String" }, new Object[] { name });
  }

  public AttributeList getNamedWhereClauseParams()
  {
    return (AttributeList)invoke("getNamedWhereClauseParams", NO_TYPES, NO_ARGS);
  }

  public void setNamedWhereClauseParam(String name, Object value)
  {
    invoke("setNamedWhereClauseParam", new String[] { "java.lang.String", "java.lang.Object" }, new Object[] { name, value });
  }

  public void setNamedWhereClauseParams(AttributeList attrlist)
  {
    invoke("setNamedWhereClauseParams", new String[] { "oracle.jbo.AttributeList" }, new Object[] { attrlist });
  }

  public Hashtable getProperties()
  {
    Hashtable props = (Hashtable)invoke("getProperties", NO_TYPES, NO_ARGS);
    // A null table from the middle tier becomes an empty one, so getProperty returns null instead
    // of failing.
    return props == null ? new Hashtable() : props;
  }

  public Object getProperty(String hintName)
  {
    // Each lookup fetches the whole table from the middle tier again.
    return getProperties().get(hintName);
  }

  public Object getProperty(String hintName, LocaleContext locale)
  {
    // The locale is ignored; the lookup is the same as for getProperty(hintName).
    return getProperty(hintName);
  }

  public Object refreshProperty(String hintName)
  {
    // Reads the property from the middle tier again, as getProperty does on every call.
    return getProperty(hintName);
  }

  public RowSet deepCopy(HashMap voAttrMap, long options)
  {
    return (RowSet)invoke("deepCopy", new String[] { "java.util.HashMap", "long" },
                          new Object[] { voAttrMap, Long.valueOf(options) });
  }

  public Node writeXML(int depthCount, long options)
  {
    return (Node)invoke("writeXML", new String[] { "int", "long" },
                        new Object[] { Integer.valueOf(depthCount), Long.valueOf(options) });
  }

  public Node writeXML(int depthCount, long options, XSLStylesheet xslt)
  {
    // The variants that take a stylesheet pass this row set to JboXMLUtil together with the
    // stylesheet instead of sending the stylesheet to the middle tier.
    return oracle.jbo.common.JboXMLUtil.writeAndProcessXML(this, depthCount, options, xslt);
  }

  public Node writeXML(long options, HashMap voAttrMap)
  {
    return (Node)invoke("writeXML", new String[] { "long", "java.util.HashMap" },
                        new Object[] { Long.valueOf(options), voAttrMap });
  }

  public Node writeXML(long options, HashMap voAttrMap, XSLStylesheet xslt)
  {
    return oracle.jbo.common.JboXMLUtil.writeAndProcessXML(this, options, voAttrMap, xslt);
  }

  public void readXML(Element elem, int depthCount)
  {
    // Runs with a refresh because reading XML can change the rows.
    invokeAndRefresh("readXML", new String[] { "org.w3c.dom.Element", "int" }, new Object[] { elem, Integer.valueOf(depthCount) });
  }

  public void readXML(Element elem, int depthCount, XSLStylesheet xslt)
  {
    oracle.jbo.common.JboXMLUtil.processAndReadXML(this, elem, depthCount, xslt);
  }

  /**
   * Tells the default iterator that a master iterator navigated.
   */
  void masterNavigated(oracle.jbo.NavigationEvent event, boolean doNotify)
  {
    // This and the two methods below make the default iterator if there is none, so a master event
    // can cause a call to the middle tier.
    getDefaultRowSetIteratorImpl().masterNavigated(event, doNotify);
  }

  void masterRowHandleChanged(RowSetIterator masterRSI, Object oldHandle, Object newHandle)
  {
    getDefaultRowSetIteratorImpl().masterRowHandleChanged(masterRSI, oldHandle, newHandle);
  }

  void masterRowHandlesChanged(RowSetIterator masterRSI, Object[] oldHandles, Object[] newHandles, int noHandles)
  {
    getDefaultRowSetIteratorImpl().masterRowHandlesChanged(masterRSI, oldHandles, newHandles, noHandles);
  }

  // ------------------------------------------------------------ variables

  public boolean hasVariables()
  {
    // True only after ensureVariableManager has made a manager.
    return mVariableManager != null;
  }

  public VariableValueManager getVariableManager()
  {
    return mVariableManager;
  }

  public VariableValueManager ensureVariableManager()
  {
    if (mVariableManager == null)
    {
      // Made once, with the module, this row set and an empty array of managers.
      mVariableManager = new ClientVariableValueManager(am, this, new ClientVariableValueManager[0]);
    }
    return mVariableManager;
  }

  // ------------------------------------------------------------ RowSetIterator, through the default iterator

  public boolean isNameGenerated()
  {
    // Every delegate below goes through getDefaultRowSetIteratorImpl, so the first iterator call
    // on a row set may ask the middle tier for the default iterator.
    return getDefaultRowSetIteratorImpl().isNameGenerated();
  }

  public void closeRowSetIterator()
  {
    getDefaultRowSetIteratorImpl().closeRowSetIterator();
  }

  public void addListener(Object listener)
  {
    getDefaultRowSetIteratorImpl().addListener(listener);
  }

  public void removeListener(Object listener)
  {
    getDefaultRowSetIteratorImpl().removeListener(listener);
  }

  public void addManagementListener(RowSetManagementListener listener)
  {
    getDefaultRowSetIteratorImpl().addManagementListener(listener);
  }

  public void removeManagementListener(RowSetManagementListener listener)
  {
    getDefaultRowSetIteratorImpl().removeManagementListener(listener);
  }

  public boolean hasNext()
  {
    return getDefaultRowSetIteratorImpl().hasNext();
  }

  public boolean hasPrevious()
  {
    return getDefaultRowSetIteratorImpl().hasPrevious();
  }

  public Row next()
  {
    return getDefaultRowSetIteratorImpl().next();
  }

  public Row previous()
  {
    return getDefaultRowSetIteratorImpl().previous();
  }

  public Row first()
  {
    return getDefaultRowSetIteratorImpl().first();
  }

  public Row last()
  {
    return getDefaultRowSetIteratorImpl().last();
  }

  public void reset()
  {
    getDefaultRowSetIteratorImpl().reset();
  }

  public Row getCurrentRow()
  {
    return getDefaultRowSetIteratorImpl().getCurrentRow();
  }

  public boolean setCurrentRow(Row row)
  {
    return getDefaultRowSetIteratorImpl().setCurrentRow(row);
  }

  public int getCurrentRowIndex()
  {
    return getDefaultRowSetIteratorImpl().getCurrentRowIndex();
  }

  public int getCurrentRowSlot()
  {
    return getDefaultRowSetIteratorImpl().getCurrentRowSlot();
  }

  public boolean setCurrentRowAtRangeIndex(int index)
  {
    return getDefaultRowSetIteratorImpl().setCurrentRowAtRangeIndex(index);
  }

  /**
   * Returns the number of rows of the row set, counted by the middle tier.
   */
  public int getRowCount()
  {
    // Counted remotely on every call and never cached, unlike the estimated row count.
    return ((Integer)invoke("getRowCount", NO_TYPES, NO_ARGS)).intValue();
  }

  public int getRowCountInRange()
  {
    return getDefaultRowSetIteratorImpl().getRowCountInRange();
  }

  public int getFetchedRowCount()
  {
    return getDefaultRowSetIteratorImpl().getFetchedRowCount();
  }

  public Row[] getAllRowsInRange()
  {
    return getDefaultRowSetIteratorImpl().getAllRowsInRange();
  }

  public Row getRowAtRangeIndex(int index)
  {
    return getDefaultRowSetIteratorImpl().getRowAtRangeIndex(index);
  }

  public int getRangeIndexOf(Row row)
  {
    return getDefaultRowSetIteratorImpl().getRangeIndexOf(row);
  }

  public int getRangeSize()
  {
    return getDefaultRowSetIteratorImpl().getRangeSize();
  }

  public int setRangeSize(int size)
  {
    return getDefaultRowSetIteratorImpl().setRangeSize(size);
  }

  public int getRangeStart()
  {
    return getDefaultRowSetIteratorImpl().getRangeStart();
  }

  public int setRangeStart(int start)
  {
    return getDefaultRowSetIteratorImpl().setRangeStart(start);
  }

  public int scrollRange(int amount)
  {
    return getDefaultRowSetIteratorImpl().scrollRange(amount);
  }

  public int scrollRangeTo(Row row, int index)
  {
    return getDefaultRowSetIteratorImpl().scrollRangeTo(row, index);
  }

  public int scrollToRangePage(int pageIndex)
  {
    return getDefaultRowSetIteratorImpl().scrollToRangePage(pageIndex);
  }

  public int getEstimatedRangePageCount()
  {
    return getDefaultRowSetIteratorImpl().getEstimatedRangePageCount();
  }

  public boolean isRangeAtBottom()
  {
    return getDefaultRowSetIteratorImpl().isRangeAtBottom();
  }

  public boolean isRangeAtTop()
  {
    return getDefaultRowSetIteratorImpl().isRangeAtTop();
  }

  public Row[] getNextRangeSet()
  {
    return getDefaultRowSetIteratorImpl().getNextRangeSet();
  }

  public Row[] getPreviousRangeSet()
  {
    return getDefaultRowSetIteratorImpl().getPreviousRangeSet();
  }

  public Enumeration enumerateRowsInRange()
  {
    return getDefaultRowSetIteratorImpl().enumerateRowsInRange();
  }

  public Row createRow()
  {
    return getDefaultRowSetIteratorImpl().createRow();
  }

  public Row createAndInitRow(AttributeList nvp)
  {
    return getDefaultRowSetIteratorImpl().createAndInitRow(nvp);
  }

  public void insertRow(Row row)
  {
    getDefaultRowSetIteratorImpl().insertRow(row);
  }

  public void insertRowAtRangeIndex(int index, Row row)
  {
    getDefaultRowSetIteratorImpl().insertRowAtRangeIndex(index, row);
  }

  public void removeCurrentRow()
  {
    getDefaultRowSetIteratorImpl().removeCurrentRow();
  }

  public Row removeCurrentRowAndRetain()
  {
    return getDefaultRowSetIteratorImpl().removeCurrentRowAndRetain();
  }

  public void removeCurrentRowFromCollection()
  {
    getDefaultRowSetIteratorImpl().removeCurrentRowFromCollection();
  }

  /**
   * Makes the key of the given key attribute values, in the order of the view object's key
   * attributes.
   */
  public Key createKey(AttributeList nvp)
  {
    // The key holds values in the order of the key attributes. For key attributes A and B it holds
    // nvp's value for A, then for B; null key definitions give an empty key.
    oracle.jbo.AttributeDef[] keyDefs = mViewObject.getKeyAttributeDefs();
    Object[] vals = new Object[keyDefs == null ? 0 : keyDefs.length];
    for (int j = 0; j < vals.length; j++)
    {
      // Takes whatever nvp returns for each key attribute's name, even when nvp has no such
      // attribute.
      vals[j] = nvp.getAttribute(keyDefs[j].getName());
    }
    return new Key(vals);
  }

  public Row getRow(Key key)
  {
    return getDefaultRowSetIteratorImpl().getRow(key);
  }

  public Row[] findByKey(Key key, int maxNumOfRows)
  {
    return getDefaultRowSetIteratorImpl().findByKey(key, maxNumOfRows);
  }

  public RowIterator findByAltKey(String keyName, Key key, int maxNumOfRows, boolean skipWhere)
  {
    return getDefaultRowSetIteratorImpl().findByAltKey(keyName, key, maxNumOfRows, skipWhere);
  }

  public Row[] findByEntity(int eRowHandle, int maxNumOfRows)
  {
    return getDefaultRowSetIteratorImpl().findByEntity(eRowHandle, maxNumOfRows);
  }

  public RowIterator findByViewCriteria(ViewCriteria criteria, int maxNumOfRows, int queryMode)
  {
    return getDefaultRowSetIteratorImpl().findByViewCriteria(criteria, maxNumOfRows, queryMode);
  }

  public Row[] getFilteredRows(String attrName, Object attrValue)
  {
    return getDefaultRowSetIteratorImpl().getFilteredRows(attrName, attrValue);
  }

  public Row[] getFilteredRowsInRange(String attrName, Object attrValue)
  {
    return getDefaultRowSetIteratorImpl().getFilteredRowsInRange(attrName, attrValue);
  }

  public boolean isRowValidation()
  {
    return getDefaultRowSetIteratorImpl().isRowValidation();
  }

  public void setRowValidation(boolean flag)
  {
    getDefaultRowSetIteratorImpl().setRowValidation(flag);
  }

  public int getIterMode()
  {
    return getDefaultRowSetIteratorImpl().getIterMode();
  }

  public void setIterMode(int mode)
  {
    // Sets the mode on the default iterator only; the other iterators keep their own modes.
    getDefaultRowSetIteratorImpl().setIterMode(mode);
  }

  public RowSet[] getDetailRowSets()
  {
    // The detail row sets are those of the default iterator, not those of the row set's other
    // iterators.
    return getDefaultRowSetIteratorImpl().getDetailRowSets();
  }

  public RowSet createDetailRowSet(String rsName, String viewLinkDefName)
  {
    // The detail row set is made through the default iterator, so it follows that iterator's
    // current row.
    return getDefaultRowSetIteratorImpl().createDetailRowSet(rsName, viewLinkDefName);
  }
}
