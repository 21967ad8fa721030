package oracle.jbo.common.ws;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.StringTokenizer;

import oracle.jbo.ApplicationModule;
import oracle.jbo.AttributeDef;
import oracle.jbo.AttributeList;
import oracle.jbo.CSMessageBundle;
import oracle.jbo.DeleteEvent;
import oracle.jbo.InsertEvent;
import oracle.jbo.InvalidOperException;
import oracle.jbo.InvalidParamException;
import oracle.jbo.LocaleContext;
import oracle.jbo.NameValuePairs;
import oracle.jbo.NavigationEvent;
import oracle.jbo.NoDefException;
import oracle.jbo.NoObjException;
import oracle.jbo.RangeRefreshEvent;
import oracle.jbo.Row;
import oracle.jbo.RowSet;
import oracle.jbo.RowSetIterator;
import oracle.jbo.RowSetListener;
import oracle.jbo.ScrollEvent;
import oracle.jbo.UpdateEvent;
import oracle.jbo.Variable;
import oracle.jbo.VariableManager;
import oracle.jbo.VariableManagerOwnerBase;
import oracle.jbo.VariableValueManager;
import oracle.jbo.ViewObject;
import oracle.jbo.common.AccTravDef;
import oracle.jbo.common.AccTravDefImpl;
import oracle.jbo.common.AccTravInvoke;
import oracle.jbo.common.AccTravInvokeImpl;
import oracle.jbo.common.AccTravQualAllImpl;
import oracle.jbo.common.AccTravQualifier;
import oracle.jbo.common.DataCollector;
import oracle.jbo.common.JboEnvUtil;
import oracle.jbo.common.SvcMsgResponseValues;
import oracle.jbo.server.ViewRowImpl;
import oracle.svcmsg.ResponseValues;
import oracle.xml.parser.v2.XSLStylesheet;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

// This class represents a client-side view of the Rowset in viewobject model
// of current AM.
public class WSRowSetImpl
  extends WSRowSetIteratorBase
  implements WSRowSet, Serializable, RowSetListener
{
  private static final long serialVersionUID = -5414037920376229704L;

  /**
   * Iterators owned by this row set, the default one included; every batch hook walks this list in
   * insertion order.
   */
  private ArrayList mRowSetIterators;
  private boolean mIsDefault;
  /**
   * Positional where-clause values kept locally; slot j is replayed as where-clause param j in
   * doInit.
   */
  private ArrayList mWhereClauseParams;
  private boolean mIsForwardOnly;
  private byte mAccessMode;
  /**
   * Starts at 1 and is sent to the row set only once its change flag is raised.
   */
  private int mRangePagingCacheFactor;
  private boolean mIsAssociationConsistent;
  /**
   * The three execute flags are only ever turned on by markForExecuteQuery and are cleared
   * together in afterSend.
   */
  private boolean mExecuteQuery;
  private boolean mExecuteQueryResetCurr;
  private boolean mExecuteQueryForce;
  /**
   * Set by refreshDataModel, refreshDataModel2 and afterActivation mode 1; afterSend leaves it
   * unchanged, unlike the execute flags.
   */
  private boolean mRefreshDataModel;
  /**
   * When a forced execution runs, this picks executeEmptyRowSet over executeQuery; each
   * markForExecuteQuery call overwrites it.
   */
  private boolean mEmptyRowSet;
  private boolean mRequestEstimatedRowCount;
  private String[] mAttributeAccessorPath;
  private AccTravDef mAccTravDef;
  /**
   * Slot indices into the base class change flags; CHANGE_RS_END is the slot count returned by
   * getNumChangeFlags.
   */
  private static final int CHANGE_RS_WHERE_CLAUSE_PARAMS = 0;
  private static final int CHANGE_RS_IS_FORWARD_ONLY = 1;
  private static final int CHANGE_RS_ACCESS_MODE = 2;
  private static final int CHANGE_RS_RANGE_PAGING_CACHE_FACTOR = 3;
  private static final int CHANGE_RS_IS_ASSOCIATION_CONSISTENT = 4;
  private static final int CHANGE_RS_END = 5;

  /**
   * Set through setRangeSizeChanged and read in doWorkPart2Internal to decide whether the default
   * iterator keeps its currency.
   */
  private boolean mIsRangeSizeChanged;

  /**
   * The transient fields are not serialized: mRS is looked up again lazily by getRowSetImpl, and
   * mParent is restored by resolveAfterLoad.
   */
  private transient RowSet mRS;
  private transient WSViewObjectImpl mParent;
  private transient WSRowSetIteratorImpl mDefaultRSI;
  /**
   * True only while this object is registered as a listener on its row set; doFinish uses it to
   * deregister exactly once.
   */
  private transient boolean mIsListening;
  /**
   * Captured in doInit; a non-empty array means this row set acts as a master for detail row sets.
   */
  private transient RowSet[] mDetailRowSets;

  /**
   * Registers with the parent to obtain mId, so parent must be non-null. The status starts at 0
   * for a new row set; otherwise it is 3 on the client and 1 elsewhere. For example, isNew false
   * with isClient() true gives 3, which lets getRowSetImpl look the row set up lazily.
   */
  WSRowSetImpl(String rsName, boolean isNew, boolean isDefault, WSViewObjectImpl parent)
  {
    super(rsName);

    // Initializations
    mRowSetIterators = new ArrayList(4);
    mWhereClauseParams = new ArrayList(4);
    mIsForwardOnly = false;
    mAccessMode = 0;
    mRangePagingCacheFactor = 1;
    mIsAssociationConsistent = false;
    mExecuteQuery = false;
    mExecuteQueryResetCurr = false;
    mExecuteQueryForce = false;
    mRefreshDataModel = false;
    mEmptyRowSet = false;
    mRequestEstimatedRowCount = false;
    mAccTravDef = null;
    mIsRangeSizeChanged = false;
    mRS = null;
    mParent = null;
    mDefaultRSI = null;
    mIsListening = false;
    mDetailRowSets = null;

    mIsDefault = isDefault;
    mParent = parent;
    mId = parent.registerObject(this);
    mObjStat = (isNew ? 0 : (isClient() ? 3 : 1));
    
    afterCreate();
    
    // Creates the default iterator up front, so it is always the first entry in mRowSetIterators.
    getDefaultRowSetIterator();
  }

  /**
   * Tells the base class to size its change flags for the five slots declared above.
   */
  int getNumChangeFlags()
  {
    return CHANGE_RS_END;
  }

  public boolean isOnLine()
  {
    return mParent.isOnLine();
  }

  public WSObject getParent()
  {
    return mParent;
  }

  /**
   * Each path is split on "/" into a chain in which every step's invoke carries a traversal def
   * for the next step. For example, "Emp/Dept" gives a qualifier for Emp whose invoke holds a def
   * with a qualifier for Dept. Only the root qualifier of each path is collected. A null or empty
   * array, or paths with no tokens at all such as "" or "///", clear the def. Every outcome ends
   * in setAccessorTraversalDef, which also queues a data-model refresh.
   */
  public void setAccessorTraversalByNamePaths(String[] namePaths)
  {
    if (namePaths == null || namePaths.length == 0)
    {
      setAccessorTraversalDef(null);
      return;
    }

    ArrayList arr = new ArrayList(namePaths.length);

    for (int j = 0; j < namePaths.length; j++)
    {
      StringTokenizer tokenizer = new StringTokenizer(namePaths[j], "/");
      AccTravQualifier rootQual = null;
      AccTravInvoke parent = null;

      while (tokenizer.hasMoreTokens())
      {
        AccTravInvoke accTravInvoke = new AccTravInvokeImpl(tokenizer.nextToken());
        AccTravQualifier accTravQual = new AccTravQualAllImpl(new AccTravInvoke[]{accTravInvoke});

        // Links the previous step to this one, so the chain nests one level deeper per token.
        if (parent != null)
          parent.setAccTravDef(new AccTravDefImpl(null, new AccTravQualifier[]{accTravQual}));
        if (rootQual == null)
          rootQual = accTravQual;
        parent = accTravInvoke;
      }
      // A path made only of separators leaves rootQual null and adds nothing.
      if (rootQual != null)
        arr.add(rootQual);
    }

    if (arr.size() > 0)
    {
      AccTravQualifier[] accTravQuals = new AccTravQualifier[arr.size()];
      arr.toArray(accTravQuals);
      setAccessorTraversalDef(new AccTravDefImpl(null, accTravQuals));
    }
    else
    {
      setAccessorTraversalDef(null);
      return;
    }
  }

  public AccTravDef getAccessorTraversalDef()
  {
    return mAccTravDef;
  }

  /**
   * Replacing the def, even with null, marks an unforced data-model refresh that does not reset
   * currency.
   */
  public void setAccessorTraversalDef(AccTravDef accTravDef)
  {
    mAccTravDef = accTravDef;
    refreshDataModel2(false, false);
  }

  public boolean hasAccessorTraversalDef()
  {
    return mAccTravDef != null;
  }

  RowSetIterator getRowSetIterator()
  {
    return getRowSetImpl();
  }

  /**
   * The lookup happens only in status 3 on the client with a parent view object present: a found
   * row set moves the status to 4, and a missing one moves it to 1. In every other state this
   * returns mRS as it is, which may be null.
   */
  RowSet getRowSetImpl()
  {
    ViewObject vo;

    if (mRS == null && mObjStat == 3 && mParent != null && isClient()
        && (vo = mParent.getViewObjectImpl()) != null)
    {
      mRS = vo.findRowSet(mName);
      if (mRS != null)
        mObjStat = 4;
      else
        mObjStat = 1;
    }
    return mRS;
  }

  /**
   * Maps the impl back to this wrapper on the application module, which is how getWSObjectFromImpl
   * later finds the wrapper from a detail RowSet.
   */
  void setRowSetImpl(RowSet rs)
  {
    mRS = rs;
    registerWSListeners();
    if (rs != null)
      ((WSApplicationModuleImpl)getApplicationModule()).registerImplToWSObject(mRS, this);
  }

  public Object getImplObject()
  {
    return getRowSetImpl();
  }

  public void setImplObject(Object o)
  {
    setRowSetImpl((RowSet)o);
  }

  /**
   * Bit mask from the application module; the methods below test bits 0x40, 4 and 0x20 to decide
   * whether a direct call on mRS is allowed.
   */
  int getBatchCommMode()
  {
    return ((WSApplicationModuleImpl)getApplicationModule()).getBatchCommMode();
  }

  /**
   * Acts only when no impl object exists: the status becomes -1, which every batch hook checks to
   * return early, and this row set leaves its parent.
   */
  public void markForError(Exception ex, boolean hasImplObject)
  {
    if (!hasImplObject)
    {
      mObjStat = -1;
      mParent.removeRowSet(this);
      mParent = null;
    }
  }

  boolean isDefault()
  {
    return mIsDefault;
  }

  public boolean isDefaultRowSet()
  {
    return isDefault();
  }

  int registerObject(Object o)
  {
    return mParent.registerObject(o);
  }

  /**
   * Creates the default iterator on first use with mode 1 and the default flag set. After
   * removeRowSetIterator drops it, the next call builds a fresh one.
   */
  RowSetIterator getDefaultRowSetIterator()
  {
    if (mDefaultRSI == null)
    {
      mDefaultRSI = new WSRowSetIteratorImpl(getName(), 1, true, this);
      mRowSetIterators.add(mDefaultRSI);
    }
    return mDefaultRSI;
  }

  /**
   * Removes the first matching entry and forgets it as the default when it is the current default.
   */
  void removeRowSetIterator(RowSetIterator rsi)
  {
    if (mRowSetIterators.contains(rsi))
      mRowSetIterators.remove(rsi);
    if (mDefaultRSI == rsi)
      mDefaultRSI = null;
  }

  void beforeSend(List reqs)
  {
    // Runs the lazy lookup first, so that status 3 has become 4 or 1 before the collapse below;
    // both 3 and 4 end up as 1 for the send.
    getRowSetImpl();
    if (mObjStat == 3 || mObjStat == 4)
    {
      mObjStat = 1;
    }

    // Collects pending variable operations before the iterators add their own requests to reqs.
    getVariableOpers();

    for (int j = 0; j < mRowSetIterators.size(); j++)
    {
      WSRowSetIteratorImpl wsRSI = (WSRowSetIteratorImpl)mRowSetIterators.get(j);
      wsRSI.beforeSend(reqs);
    }
  }

  /**
   * A row set closed with status 100 is removed from its parent here, and the per-batch reset is
   * skipped. Otherwise the status becomes 5 and the one-shot request flags are cleared;
   * mEmptyRowSet and mRefreshDataModel stay as they were.
   */
  void afterSend()
  {
    resetVariableOpers();

    if (mObjStat == 100)
    {
      mParent.removeRowSet(this);
      return;
    }
    mObjStat = 5; // get ready for next batch
    mExecuteQuery = false;
    mExecuteQueryResetCurr = false;
    mExecuteQueryForce = false;
    mRequestEstimatedRowCount = false;
    mAttributeAccessorPath = null;
    mIsRangeSizeChanged = false;

    clearChangeFlags();

    for (int j = 0; j < mRowSetIterators.size(); j++)
    {
      WSRowSetIteratorImpl wsRSI = (WSRowSetIteratorImpl)mRowSetIterators.get(j);
      wsRSI.afterSend();
    }
  }

  /**
   * Activation mode 1 schedules a full data-model refresh and query for the next batch; every mode
   * is passed on to the iterators.
   */
  void afterActivation(int activationMode)
  {
    if (activationMode == 1)
    {
      mRefreshDataModel = true;
      mExecuteQuery = true;
    }

    for (int j = 0; j < mRowSetIterators.size(); j++)
    {
      WSRowSetIteratorImpl wsRSI = (WSRowSetIteratorImpl)mRowSetIterators.get(j);
      wsRSI.afterActivation(activationMode);
    }
  }

  void setRangeSizeChanged(boolean b)
  {
    mIsRangeSizeChanged = b;
  }

  /**
   * Binds this wrapper to a real row set and replays the flagged settings. A default wrapper uses
   * the view object itself as its row set. Status 0 creates a named row set. Any other status
   * finds it by name and throws NoObjException when it is absent. A row set with status 100 is
   * closed on the view object and never bound. Any exception goes to processWSException.
   */
  void doInit()
  {
    if (mObjStat == -1)
      return;

    try
    {
      ViewObject vo = mParent.getViewObjectImpl();
      RowSet rs;

      if (mIsDefault)
      {
        rs = vo;
      }
      else
      {
        if (mObjStat == 0)
        {
          rs = vo.createRowSet(getName());
        }
        else
        {
          rs = vo.findRowSet(getName());
          if (rs == null)
            throw new NoObjException(112, getName());
          if (mObjStat == 100)
          {
            rs.closeRowSet();
            return;
          }
        }
      }

      // Binding must happen before the settings below, because it registers listeners and the
      // impl-to-wrapper mapping.
      setRowSetImpl(rs);

      // If variable operations were applied, let the marshaller reapply
      // the where clause params on the underlying rowset.
      if (applyVariableOpers())
        ((WSRowSetMarshaller)rs).refreshWhereClauseParams();

      // Clears first and then re-sets every slot, so the row set ends up with exactly the local
      // list. For example, a local list [a, b] gives a cleared list, then param 0 = a and param 1
      // = b.
      if (getChangeFlag(CHANGE_RS_WHERE_CLAUSE_PARAMS))
      {
        rs.setWhereClauseParams(null); // reset
        for (int j = 0; j < mWhereClauseParams.size(); j++)
          rs.setWhereClauseParam(j, mWhereClauseParams.get(j)); // set pos params
      }
      if (getChangeFlag(CHANGE_RS_IS_ASSOCIATION_CONSISTENT))
        rs.setAssociationConsistent(mIsAssociationConsistent);
      if (getChangeFlag(CHANGE_RS_IS_FORWARD_ONLY))
        rs.setForwardOnly(mIsForwardOnly);
      if (getChangeFlag(CHANGE_RS_ACCESS_MODE))
        rs.setAccessMode(mAccessMode);
      if (getChangeFlag(CHANGE_RS_RANGE_PAGING_CACHE_FACTOR))
        rs.setRangePagingCacheFactor(mRangePagingCacheFactor);

      // Re-establishes mDefaultRSI from the iterator flagged as default; if several carry the
      // flag, the last one in the list wins.
      for (int j = 0; j < mRowSetIterators.size(); j++)
      {
        WSRowSetIteratorImpl rsi = (WSRowSetIteratorImpl)mRowSetIterators.get(j);
        if (rsi.isDefault())
        {
          mDefaultRSI = rsi;
        }
      }

      // Iterators start only after the row set is bound and the default iterator is known.
      for (int j = 0; j < mRowSetIterators.size(); j++)
      {
        WSRowSetIteratorImpl wsRSI = (WSRowSetIteratorImpl)mRowSetIterators.get(j);
        wsRSI.doInit();
      }
      
      //-- Si ce rowset a des rowsets de détail, on s'enregistre comme
      //-- listener pour suivre les changements de range du master.
      mDetailRowSets = rs.getDetailRowSets();
      if (mDetailRowSets != null && mDetailRowSets.length > 0)
      {
        rs.addListener(this);
        mIsListening = true;
      }
    }
    catch (Exception ex)
    {
      processWSException(ex);
    }
  }

  /**
   * Propagates refresh upward. A row set that is both a detail, because it has masters, and a
   * master, because it has details, schedules its own data-model refresh when any wrapped detail
   * is set to execute with a data-model refresh. It skips errored or closed row sets and row sets
   * already scheduled for that refresh.
   */
  void doInit2()
  {
    if (mObjStat == -1 || mObjStat == 100)
    {
      return;
    }

    if (mExecuteQuery && mRefreshDataModel)
    {
      return;
    }

    RowSet rs = getRowSetImpl();

    RowSetIterator[] masterRSIs = rs.getMasterRowSetIterators();
    if (masterRSIs != null && masterRSIs.length > 0 && mDetailRowSets != null && mDetailRowSets.length > 0)
    {
      WSApplicationModuleImpl wsAM = (WSApplicationModuleImpl)getApplicationModule();

      for (int j = 0; j < mDetailRowSets.length; j++)
      {
        // A detail row set without a wrapper yields null here and fails the instanceof test, so it
        // is ignored.
        WSObject wsObj = wsAM.getWSObjectFromImpl(mDetailRowSets[j]);
        if (wsObj instanceof WSRowSet)
        {
          WSRowSet wsRS = (WSRowSet)wsObj;
          if (wsRS.isExecuteQuery() && wsRS.isRefreshDataModel())
          {
            //-- Un détail sera rafraîchi: on marque aussi ce rowset
            //-- pour refresh.
            refreshDataModel2(false, false);
          }
        }
      }
    }
  }

  /**
   * Adds a response of type 4199 whose only value is the remote id of rs; doWork emits it before a
   * data-model execution, and doFinish emits it before refetching details.
   */
  void addDMMarker(WSApplicationModuleImpl wsAM, RowSet rs)
  {
    int remoteObjectId = wsAM.getRemoteObjectId(rs);

    ResponseValues respVals = new SvcMsgResponseValues(4199, wsAM
        .getResponseName());

    respVals.setIntValues(new int[]{remoteObjectId});
    wsAM.addResponse(respVals);
  }

  /**
   * Adds an empty response of type 4200 that closes each execution section in the response stream.
   */
  private void addEndExecuteMarker()
  {
    WSApplicationModuleImpl wsAM = (WSApplicationModuleImpl)getApplicationModule();
    ResponseValues respVals = new SvcMsgResponseValues(4200, wsAM
        .getResponseName());
    wsAM.addResponse(respVals);
  }

  /**
   * Runs the main query work for a batch. When a query is pending, a forced execution with no
   * masters runs executeQuery or executeEmptyRowSet. A forced detail is only emptied here, because
   * doWorkPart2 executes it once per master-row combination. An unforced execution refreshes only
   * master-less row sets. The end marker is added whenever a query was pending, and an
   * estimated-count response of type 4151 follows if one was requested.
   */
  void doWork()
  {
    if (mObjStat == -1)
      return;
    if (mObjStat == 100)
      return;

    try
    {
      RowSet rs = getRowSetImpl();
      if (mExecuteQuery)
      {
        WSApplicationModuleImpl wsAM = (WSApplicationModuleImpl)getApplicationModule();

        // The data-model marker must come before the execution so that its results fall inside the
        // marked section.
        if (mRefreshDataModel)
        {
          addDMMarker(wsAM, rs);
        }

        RowSetIterator[] masterRSIs = rs.getMasterRowSetIterators();

        if (mExecuteQueryForce)
        {
          if (masterRSIs == null || masterRSIs.length == 0)
          {
            if (!mEmptyRowSet)
              rs.executeQuery();
            else
              rs.executeEmptyRowSet();
          }
          else
          {
            ((WSRowSetMarshaller)rs).executeEmptyRowSet();
          }
        }
        else
        {
          // Unforced detail row sets are left for doWorkPart2Internal, which refreshes them per
          // master-row combination.
          if (masterRSIs == null || masterRSIs.length == 0)
          {
            ((WSRowSetMarshaller)rs).refreshCollection(null, mExecuteQueryResetCurr, true);
          }
        }

        addEndExecuteMarker();
      }

      if (mRequestEstimatedRowCount)
      {
        WSApplicationModuleImpl wsAM = (WSApplicationModuleImpl)getApplicationModule();
        int remoteObjectId = wsAM.getRemoteObjectId(rs);

        // Carries the remote id as its int value and the current estimated row count as its long
        // value.
        ResponseValues respVals = new SvcMsgResponseValues(4151, wsAM
            .getResponseName());
        respVals.setIntValues(new int[]{remoteObjectId});
        respVals.setLongValues(new long[]{rs.getEstimatedRowCount()});
        wsAM.addResponse(respVals);
      }

      for (int j = 0; j < mRowSetIterators.size(); j++)
      {
        WSRowSetIteratorImpl wsRSI = (WSRowSetIteratorImpl)mRowSetIterators.get(j);
        wsRSI.doWork();
      }
    }
    catch (Exception ex)
    {
      processWSException(ex);
    }
  }

  /**
   * Gives every owned iterator its second work step, in list order.
   */
  void callRSIWorkPart2()
  {
    for (int j = 0; j < mRowSetIterators.size(); j++)
    {
      WSRowSetIteratorImpl wsRSI = (WSRowSetIteratorImpl)mRowSetIterators.get(j);
      wsRSI.doWorkPart2();
    }
  }

  /**
   * Skips errored (-1) and closed (100) row sets and sends any exception to processWSException.
   */
  void doWorkPart2()
  {
    if (mObjStat == -1)
      return;
    if (mObjStat == 100)
      return;

    try
    {
      doWorkPart2Internal();
    }
    catch (Exception ex)
    {
      processWSException(ex);
    }
  }

  /**
   * Acts only when a query with data-model refresh is pending. For a detail row set it gathers the
   * data-model master rows of each master iterator through its wrapper among all the application
   * module's iterators. If every master yields rows, it emits a start response (4331), one section
   * per combination of master rows and an end response (4332). If any master has no wrapper or no
   * rows, it does one plain refresh instead. Accessor traversal data and the iterators' second
   * step follow in both cases.
   */
  private void doWorkPart2Internal()
  {
    if (mExecuteQuery && mRefreshDataModel)
    {

      WSApplicationModuleImpl wsAM = (WSApplicationModuleImpl)getApplicationModule();
      RowSet rs = getRowSetImpl();
      RowSetIterator[] masterRSIs = rs.getMasterRowSetIterators();

      if (masterRSIs != null && masterRSIs.length > 0)
      {
        Object[] marshalledMasterRSIs = new Object[masterRSIs.length];

        Row[] masterRows;
        ArrayList masterRowsArr = new ArrayList(masterRSIs.length);

        ArrayList wsRSIs = wsAM.getAllRowSetIterators();
        int[] masterRowCounts = new int[masterRSIs.length];
        boolean foundRows = true;

        for (int j = 0; j < masterRSIs.length; j++)
        {
          RowSetIterator masterRSI = masterRSIs[j];

          // The loop index is kept outside the loop so the check below can tell whether a wrapper
          // was found.
          int wsRSIIndx = 0;
          for (; wsRSIIndx < wsRSIs.size(); wsRSIIndx++)
          {
            WSRowSetIteratorImpl wsRSI = (WSRowSetIteratorImpl)wsRSIs.get(wsRSIIndx);
            if (wsRSI.getRowSetIterator() != masterRSI)
              continue;
            masterRows = wsRSI.getDataModelMasterRows();
            if (masterRows == null || masterRows.length == 0)
            {
              foundRows = false;
            }
            else
            {

              masterRowsArr.add(masterRows);
              masterRowCounts[j] = masterRows.length;
            }
            break;
          }

          // Also catches a master iterator with no wrapper, where the index reaches the list size;
          // the first failure stops the scan, so when foundRows holds, masterRowsArr lines up
          // index for index with masterRSIs.
          if (!foundRows || wsRSIIndx >= wsRSIs.size())
          {
            foundRows = false;
            break;
          }
          marshalledMasterRSIs[j] = wsAM.marshal(masterRSI);
        }

        if (foundRows)
        {
          WSRowSetIteratorImpl wsRSI = (WSRowSetIteratorImpl)getDefaultRowSetIterator();
          // The default iterator's filter values are captured once, before any combination resyncs
          // them.
          Object[] dfltRowFilterValues = wsRSI.getRowFilterValues();

          masterRows = new Row[masterRowCounts.length];
          int[] masterRowIndices = new int[masterRowCounts.length];

          Row[] firstMasterRows = (Row[])masterRowsArr.get(0);

          int remoteObjectId = wsAM.getRemoteObjectId(rs);

          // The data-model refresh mode stays on until the finally block, even when an execution
          // throws.
          wsAM.setDataModelRefresh(true);

          ResponseValues respVals = new SvcMsgResponseValues(4331, wsAM
              .getResponseName());
          respVals.setIntValues(new int[]{remoteObjectId});
          respVals.setObjectValues(marshalledMasterRSIs);
          wsAM.addResponse(respVals);

          try
          {
            int j = 0;

            // Refresh the detail once for every combination of master rows.
            for (; j < firstMasterRows.length; j++)
            {

              // The first master's row index drives the outer loop; the indices of the other
              // masters restart at 0 for each of its rows.
              masterRowIndices[0] = j;
              for (int j2 = 1; j2 < masterRowCounts.length; j2++)
              {
                masterRowIndices[j2] = 0;
              }

              // Walks every combination of the remaining masters' indices like an odometer. For
              // example, row counts [2,3] give six sections: (0,0), (0,1), (0,2), (1,0), (1,1) and
              // (1,2).
              for (;;)
              {
                int[] intVals = new int[masterRows.length];
                int j2;
                for (j2 = 0; j2 < masterRowIndices.length; j2++)
                {

                  masterRows[j2] = ((Row[])masterRowsArr.get(j2))[masterRowIndices[j2]];
                  // Each master row must be a ViewRowImpl whose handle is an Integer, since the
                  // value is cast and unboxed to fill intVals.
                  intVals[j2] = (Integer)((ViewRowImpl)masterRows[j2]).getHandle();
                }
                // The master row handles identify this combination in the response.
                respVals = new SvcMsgResponseValues(4198, wsAM.getResponseName());
                respVals.setIntValues(intVals);
                wsAM.addResponse(respVals);

                Object[] filterValues;

                // A forced execution runs the detail query for this master combination and returns
                // its filter values.
                if (mExecuteQueryForce)
                {
                  filterValues = ((WSRowSetMarshaller)rs).executeDetailQuery(masterRows);
                }
                else
                {
                  boolean resetCurr = mExecuteQueryResetCurr;
                  // After a range-size change, a combination that matches the default iterator's
                  // earlier filter keeps its currency by resyncing the iterator, while a
                  // non-matching one forces a currency reset.
                  if (mIsRangeSizeChanged)
                  {
                    boolean filterMatch = ((WSRowSetMarshaller)rs).doesRowFilterMatch(masterRows,
                                                                                         dfltRowFilterValues);
                    if (filterMatch)
                    {
                      wsRSI.setRowFilterValues();
                      wsRSI.syncIteratorState();
                    }
                    else
                    {
                      resetCurr = true;
                    }
                  }

                  filterValues = ((WSRowSetMarshaller)rs).refreshCollection(masterRows, resetCurr, true);
                }

                // The long value is the detail's estimated row count for this combination when one
                // was requested, or -1 otherwise.
                respVals
                    .setLongValues(new long[]{(mRequestEstimatedRowCount ? ((WSRowSetMarshaller)rs)
                        .getDetailEstimatedRowCount(masterRows) : -1L)});
                respVals.setObjectValues(filterValues);

                addEndExecuteMarker();

                // Advances from the last index leftward. An index that reaches its count is set to
                // -1 and carries into the next one to the left. For counts [2,2,2] and indices
                // (j,0,1): index 2 overflows and becomes -1, index 1 becomes 1 and stops the
                // carry, then the reset loop sets index 2 to 0, giving (j,1,0). When the carry
                // runs past index 1, j2 ends at 0 and the inner loop exits. With a single master
                // the carry loop never runs, so each master row gets exactly one section.
                for (j2 = masterRowCounts.length - 1; j2 > 0; j2--)
                {
                  if (++masterRowIndices[j2] != masterRowCounts[j2])
                    break;
                  masterRowIndices[j2] = -1;
                }
                if (j2 == 0)
                  break;
                for (j2 = j2 + 1; j2 < masterRowIndices.length; j2++)
                {
                  masterRowIndices[j2] = 0;
                }
              }
            }
          }
          finally
          {
            // Always closes the refresh with a 4332 response carrying the remote id and turns the
            // refresh mode off.
            respVals = new SvcMsgResponseValues(4332, wsAM.getResponseName());
            respVals.setIntValues(new int[]{remoteObjectId});
            wsAM.addResponse(respVals);
            wsAM.setDataModelRefresh(false);
          }
        }
        else
        {
          // No master rows found: refresh the detail without master rows.
          ((WSRowSetMarshaller)rs).refreshCollection(null, mExecuteQueryResetCurr, true);
        }
      }
      // Vérifie s'il y a un accessorTraversalDef et si oui va chercher les
      // rangeSets

      processAccessorAttributes();
      // The iterators' second step runs after the traversal data so their responses follow it.
      callRSIWorkPart2();
    }
    else
    {
      callRSIWorkPart2();
    }
  }

  /**
   * Finishes the batch. Iterators finish first. At the end of the service message the range
   * listener is removed. Otherwise a master with detail row sets whose default iterator holds
   * cached data-model master rows refetches each wrapped detail immediately: a single 4199 marker
   * for this row set, then an unforced executeQuery2 and the detail's doWorkPart2. For a
   * WSRowSetImpl detail, that second step emits per-master sections only if the detail already has
   * its data-model refresh flag set.
   */
  void doFinish(boolean isEndOfSvcMsg)
  {
    if (mObjStat == -1)
      return;
    if (mObjStat == 100)
      return;

    try
    {
      for (int j = 0; j < mRowSetIterators.size(); j++)
      {
        WSRowSetIteratorImpl wsRSI = (WSRowSetIteratorImpl)mRowSetIterators.get(j);
        wsRSI.doFinish(isEndOfSvcMsg);
      }
      
      if (isEndOfSvcMsg)
      {
        if (mIsListening)
        {
          getRowSetImpl().removeListener(this);
          mIsListening = false;
        }
      }
      else
      {
        //-- Cette section est exécutée seulement pour les rowsets qui ont un
        //-- rowset de détail.
        if (mDetailRowSets != null && mDetailRowSets.length > 0)
        {
          WSRowSetIteratorImpl wsRSI = (WSRowSetIteratorImpl)getDefaultRowSetIterator();
          Row[] cachedRows = wsRSI.getCachedDataModelMasterRows();
          
          if (cachedRows != null)
          {
            boolean addedDetail = false;
            //--
            //-- Capturé le rangeSetChange sur le master, refetch tous les détails.
            for (int j = 0; j < mDetailRowSets.length; j++)
            {
              WSApplicationModuleImpl wsAM = (WSApplicationModuleImpl)getApplicationModule();
              RowSet rs = mDetailRowSets[j];
              WSObject wsObj = wsAM.getWSObjectFromImpl(rs);
  
              if (wsObj instanceof WSRowSet)
              {
                if (!addedDetail)
                {
                  // Adds the marker once, before the first wrapped detail; unwrapped details add
                  // nothing.
                  addDMMarker(wsAM, getRowSetImpl());
                  addedDetail = true;
                }
  
                WSRowSet wsRS = (WSRowSet)wsObj;
                //-- Le refetch du rowset de détail va générer les messages
                //-- de réponse pour renvoyer les nouvelles rangerow du détails
                //-- au client.
                wsRS.executeQuery2(false, false, false);
  
                if (wsRS instanceof WSViewObjectImpl)
                {
                  WSViewObjectImpl wsVO = (WSViewObjectImpl)wsRS;
                  wsVO.doWorkPart2();
                }
                else if (wsRS instanceof WSRowSetImpl)
                {
                  WSRowSetImpl wsRowSet = (WSRowSetImpl)wsRS;
                  wsRowSet.doWorkPart2();
                }
              }
            }
          }
        }
      }
    }
    catch (Exception ex)
    {
      processWSException(ex);
    }
  }

  /**
   * Appends this row set's iterators to arr and returns the same list, so callers can chain across
   * row sets.
   */
  ArrayList collectRowSetIterators(ArrayList arr)
  {
    for (int j = 0; j < mRowSetIterators.size(); j++)
    {
      WSRowSetIteratorImpl wsRSI = (WSRowSetIteratorImpl)mRowSetIterators.get(j);
      arr.add(wsRSI);
    }
    return arr;
  }

  /**
   * Allowed only with a bound impl and batch bit 0x40 set; otherwise invalidOperation is called
   * and false is returned.
   */
  public boolean setMasterRowSetIterator(RowSetIterator masterRSI)
  {
    if ((mRS != null) && ((getBatchCommMode() & 0x40) != 0))
    {
      return mRS.setMasterRowSetIterator(masterRSI);
    }
    invalidOperation("setMasterRowSetIterator");
    return false;
  }

  public ViewObject getViewObject()
  {
    return mParent;
  }

  /**
   * A null array leaves the local list empty. Off the client the values go straight to the row
   * set; on the client the flag defers the replay to doInit.
   */
  public void setWhereClauseParams(Object[] values)
  {
    mWhereClauseParams.clear();

    if (values != null)
    {
      for (int j = 0; j < values.length; j++)
      {
        mWhereClauseParams.add(values[j]);
      }
    }

    if (!isClient())
    {
      RowSet rs = getRowSetImpl();
      rs.setWhereClauseParams(values);
    }
    else
    {
      setChangeFlag(CHANGE_RS_WHERE_CLAUSE_PARAMS, true);
    }
  }

  public void setWhereClauseParam(int index, Object value)
  {
    // Grows the list to index + 1 first. For example, size 1 and index 3 make size 4, so the set
    // below cannot go out of bounds.
    if (index >= mWhereClauseParams.size())
    {
      JboEnvUtil.setSizeInArrayList(mWhereClauseParams, index + 1);
    }

    mWhereClauseParams.set(index, value);

    if (!isClient())
    {
      RowSet rs = getRowSetImpl();
      rs.setWhereClauseParam(index, value);
    }
    else
    {
      setChangeFlag(CHANGE_RS_WHERE_CLAUSE_PARAMS, true);
    }
  }

  /**
   * Works on the parent view object's variable manager. The expected owner is the parent wrapper
   * while this wrapper has no impl, and the parent's impl once it has one. A variable owned
   * elsewhere is ignored and a new one is added under the same name. An owned variable with no
   * kind becomes a "where" variable, while any other kind raises InvalidParamException.
   */
  public void defineNamedWhereClauseParam(String name, Object defaultValue, int[] indices)
  {
    VariableValueManager varMgr = mParent.ensureVariableManager();

    Variable var = varMgr.lookupVariable(name);

    VariableManagerOwnerBase owner = (getImplObject() == null ? mParent : (VariableManagerOwnerBase)mParent.getImplObject());

    if (var != null)
    {
      VariableManager varImmMgr = var.getVariableManager();
      if (varImmMgr.getVarMgrOwnerBase() != owner)
      {
        var = null;
      }
      else
      {
        String varKind = var.getVariableKind();
        if (varKind != null && !varKind.equals("where"))
        {
          throw new InvalidParamException(CSMessageBundle.class, "25064",
                  new Object[] {getName(), name, varKind});
        }
        else if (varKind == null)
        {
          var.setVariableKind("where");
        }
        var.setExtendedData(indices);
        var.setDefaultValue(defaultValue);
      }
    }

    if (var == null)
    {
      var = varMgr.addVariable(name);
      var.setVariableKind("where");
      var.setExtendedData(indices);
      var.setDefaultValue(defaultValue);
    }
  }

  /**
   * Requires an existing variable manager (NoDefException otherwise). The variable must belong to
   * the same owner as in defineNamedWhereClauseParam, or InvalidOperException is thrown, and it
   * must be of kind "where". It is removed from the manager that holds it.
   */
  public void removeNamedWhereClauseParam(String name)
  {
    VariableValueManager varMgr = mParent.getVariableManager();
    if (varMgr == null)
      throw new NoDefException(132, name, getName());

    Variable var = varMgr.findVariable(name);

    VariableManager varImmMgr = var.getVariableManager();
    VariableManagerOwnerBase varOwner = varImmMgr.getVarMgrOwnerBase();
    VariableManagerOwnerBase owner = (getImplObject() == null ? mParent : (VariableManagerOwnerBase)mParent.getImplObject());
    if (varOwner != owner)
      throw new InvalidOperException(CSMessageBundle.class, "25065", new Object[] {name, mParent.getName(), varOwner.getClass().getName()});

    if (!"where".equals(var.getVariableKind()))
    {
      throw new InvalidParamException(CSMessageBundle.class, "25064", new Object[] {getName(), name, var.getVariableKind()});
    }

    varImmMgr.removeVariable(name);
  }

  /**
   * Reads from this object's own variable manager; unlike defineNamedWhereClauseParam, a null kind
   * is rejected here rather than upgraded.
   */
  public Object getNamedWhereClauseParam(String name)
  {
    VariableValueManager varMgr = ensureVariableManager();

    Variable var = varMgr.findVariable(name);

    String varKind = var.getVariableKind();
    if (varKind == null || !varKind.equals("where"))
    {
      throw new InvalidParamException(CSMessageBundle.class, "25064", new Object[] {getName(), name, varKind});
    }

    return varMgr.getVariableValue(var);
  }

  /**
   * Names and values are paired by index, so both arrays from attrlist must have the same length.
   */
  public void setNamedWhereClauseParams(AttributeList attrlist)
  {
    String[] names = attrlist.getAttributeNames();
    Object[] value = attrlist.getAttributeValues();

    for (int i = 0; i < names.length; i++)
    {
      setNamedWhereClauseParam(names[i], value[i]);
    }
  }

  /**
   * Lists the variables of the parent view object's manager in order and reads each value through
   * getNamedWhereClauseParam, which applies its "where" kind check to every name.
   */
  public AttributeList getNamedWhereClauseParams()
  {
    String[] names;
    Object[] values;
    VariableValueManager varMgr = mParent.getViewObjectImpl().ensureVariableManager();
    Variable[] vars = varMgr.getVariables();

    values = new Object[vars.length];
    names = new String[vars.length];

    for (int i = 0; i < vars.length; i++)
    {
      names[i] = vars[i].getName();
      values[i] = getNamedWhereClauseParam(names[i]);
    }
    return new NameValuePairs(names, values);
  }

  /**
   * Same kind check as the getter; the value is stored through the variable manager.
   */
  public void setNamedWhereClauseParam(String name, Object value)
  {
    VariableValueManager varMgr = ensureVariableManager();

    Variable var = varMgr.findVariable(name);

    String varKind = var.getVariableKind();
    if (varKind == null || !varKind.equals("where"))
    {
      throw new InvalidParamException(CSMessageBundle.class, "25064", new Object[] {getName(), name, varKind});
    }

    varMgr.setVariableValue(var, value);
  }

  @Override
  public void skipNamedWhereClauseParam(String name)
  {

  }
  
  /**
   * Returns a fresh array, so changing it does not touch the local list.
   */
  public Object[] getWhereClauseParams()
  {
    return mWhereClauseParams.toArray();
  }

  boolean willRefresh()
  {
    return mExecuteQuery;
  }

  /**
   * True only when a pending query also carries a data-model refresh, the same condition
   * doWorkPart2Internal tests.
   */
  boolean willRefreshDataModel()
  {
    return mExecuteQuery && mRefreshDataModel;
  }

  /**
   * A plain executeQuery both resets currency and forces execution; executeEmptyRowSet does the
   * same with the empty flag set.
   */
  public void executeQuery()
  {
    executeQuery2(true, true, false);
  }

  public void executeEmptyRowSet()
  {
    executeQuery2(true, true, true);
  }

  /** Marks the rowset for executequery; off the client the query runs right away, on the client detail rowsets awaiting a data model refresh are marked too. */
  public void executeQuery2(boolean resetCurrency, boolean force, boolean emptyRowSet)
  {
    markForExecuteQuery(resetCurrency, force, emptyRowSet);
    WSApplicationModuleImpl wsAM = (WSApplicationModuleImpl)getApplicationModule();

    if (!isClient())
    {
      RowSet rs = getRowSetImpl();

      // Off the client the query runs now: forced with the empty flag, forced, or an unforced
      // refresh that honors the reset flag. The pending flags are then cleared because nothing is
      // left for a batch to do.
      if (mExecuteQueryForce && mEmptyRowSet)
        rs.executeEmptyRowSet();
      else if (mExecuteQueryForce)
        rs.executeQuery();
      else
        ((WSRowSetMarshaller)rs).refreshCollection(null, mExecuteQueryResetCurr, true);

      mExecuteQuery = false;
      mExecuteQueryForce = false;
    }
    else
    {
      // On the client the request cascades to each iterator's detail row sets, but only to wrapped
      // details with a data-model refresh pending, which receive the same three arguments
      // recursively.
      for (int j = 0; j < mRowSetIterators.size(); j++)
      {
        WSRowSetIteratorImpl wsRSI = (WSRowSetIteratorImpl)mRowSetIterators.get(j);
        RowSetIterator rsi = wsRSI.getRowSetIterator();
        if (rsi != null)
        {
          RowSet[] dtlRSs = rsi.getDetailRowSets();
          if (dtlRSs != null)
          {
            for (int k = 0; k < dtlRSs.length; k++)
            {
              WSObject wsObj = wsAM.getWSObjectFromImpl(dtlRSs[k]);
              if (wsObj instanceof RowSet && ((WSRowSet)wsObj).isRefreshDataModel())
              {
                ((WSRowSet)wsObj).executeQuery2(resetCurrency, force, emptyRowSet);
              }
            }
          }
        }
      }
    }
  }

  /** Marks the rowset for executequery but not the variable operations, that's done in beforeSend. */
  public void markForExecuteQuery(boolean resetCurrency, boolean force, boolean emptyRowSet)
  {
    WSApplicationModuleImpl wsAM = (WSApplicationModuleImpl)getApplicationModule();
    mExecuteQuery = true;
    mEmptyRowSet = emptyRowSet;
    wsAM.setIsSyncNeeded(true);

    if (resetCurrency)
    {
      mExecuteQueryResetCurr = true;
    }
    if (force)
    {
      mExecuteQueryForce = true;
    }
    getDefaultRowSetIterator();
  }

  public boolean cancelQuery()
  {
    return false;
  }

  public boolean isExecuteQuery()
  {
    return mExecuteQuery;
  }

  public boolean isRefreshDataModel()
  {
    return mRefreshDataModel;
  }

  /**
   * Forces a reset and a full execution; refreshDataModel2 lets the caller choose both.
   */
  public void refreshDataModel()
  {
    mRefreshDataModel = true;
    executeQuery();
  }

  public void refreshDataModel2(boolean resetCurrency, boolean force)
  {
    mRefreshDataModel = true;
    executeQuery2(resetCurrency, force, false);
  }

  /**
   * Uses only an already bound impl and returns false before binding; it does not trigger the lazy
   * lookup.
   */
  public boolean isExecuted()
  {
    if (mRS != null)
      return mRS.isExecuted();
    return false;
  }

  public boolean isExecutedEmpty()
  {
    if (mRS != null)
      return mRS.isExecutedEmpty();
    return false;
  }

  /**
   * Uses mode 0 and does not check for an existing name, so duplicates are possible;
   * findWSRowSetIterator then returns the earliest one.
   */
  public RowSetIterator createRowSetIterator(String name)
  {
    RowSetIterator rsi = new WSRowSetIteratorImpl(name, 0, false, this);
    mRowSetIterators.add(rsi);
    return rsi;
  }

  public RowSetIterator[] getRowSetIterators()
  {
    RowSetIterator[] rsis = new RowSetIterator[mRowSetIterators.size()];
    mRowSetIterators.toArray(rsis);
    return rsis;
  }

  /**
   * Never returns null: an unknown name gets a new mode-1 iterator added to this row set.
   */
  public RowSetIterator findRowSetIterator(String name)
  {
    WSRowSetIteratorImpl wsRSI = findWSRowSetIterator(name);
    if (wsRSI == null)
    {
      wsRSI = new WSRowSetIteratorImpl(name, 1, false, this);
      mRowSetIterators.add(wsRSI);
    }
    return wsRSI;
  }

  public RowSetIterator findOrCreateRowSetIterator(String name)
  {
    WSRowSetIteratorImpl wsRSI = findWSRowSetIterator(name);
    if (wsRSI == null)
    {
      wsRSI = new WSRowSetIteratorImpl(name, 2, false, this);
      mRowSetIterators.add(wsRSI);
    }
    return wsRSI;
  }

  /**
   * A null name matches an iterator whose name is null; the first match in list order is returned.
   */
  public WSRowSetIteratorImpl findWSRowSetIterator(String name)
  {
    for (int j = 0; j < mRowSetIterators.size(); j++)
    {
      WSRowSetIteratorImpl rsi = (WSRowSetIteratorImpl)mRowSetIterators.get(j);
      if (rsi.getName() == null && name == null)
        return rsi;
      else if (name != null && name.equals(rsi.getName()))
        return rsi;
    }
    return null;
  }

  public boolean removeMasterRowSetIterator(RowSetIterator masterRSI)
  {
    if ((mRS != null) && ((getBatchCommMode() & 0x40) != 0))
    {
      return mRS.removeMasterRowSetIterator(masterRSI);
    }
    invalidOperation("removeMasterRowSetIterator");
    return false;
  }

  /**
   * Without a bound impl this calls invalidOperation and then returns null.
   */
  public RowSetIterator[] getMasterRowSetIterators()
  {
    if (mRS != null)
      return mRS.getMasterRowSetIterators();
    invalidOperation("getMasterRowSetIterators");
    return null;
  }

  public ApplicationModule getApplicationModule()
  {
    return mParent.getApplicationModule();
  }

  /**
   * Only sets a flag; the count is sent in doWork, or per master combination in
   * doWorkPart2Internal, and afterSend clears it.
   */
  public void requestEstimatedRowCount()
  {
    mRequestEstimatedRowCount = true;
  }

  public long getEstimatedRowCount()
  {
    if (mRS != null)
      return mRS.getEstimatedRowCount();
    invalidOperation("getEstimatedRowCount");
    return -1;
  }

  /**
   * Returns -1 without a bound impl, and unlike getEstimatedRowCount it does not call
   * invalidOperation.
   */
  public long getDeferredEstimatedRowCount()
  {
    if (mRS != null)
      return mRS.getDeferredEstimatedRowCount();
    return -1;
  }

  public long getCappedRowCount(long cap)
  {
    if (mRS != null)
      return mRS.getCappedRowCount(cap);
    return -1;
  }

  public boolean isForwardOnly()
  {
    return mIsForwardOnly;
  }

  /**
   * This setter and the three that follow share one pattern: keep the value locally, then apply it
   * now off the client or flag it for doInit on the client.
   */
  public void setForwardOnly(boolean isForwardOnly)
  {
    mIsForwardOnly = isForwardOnly;
    if (!isClient())
    {
      RowSet rs = getRowSetImpl();
      rs.setForwardOnly(isForwardOnly);
    }
    else
    {
      setChangeFlag(CHANGE_RS_IS_FORWARD_ONLY, true);
    }
  }

  public byte getAccessMode()
  {
    return mAccessMode;
  }

  public void setAccessMode(byte mode)
  {
    mAccessMode = mode;
    if (!isClient())
    {
      RowSet rs = getRowSetImpl();
      rs.setAccessMode(mode);
    }
    else
    {
      setChangeFlag(CHANGE_RS_ACCESS_MODE, true);
    }
  }

  public int getRangePagingCacheFactor()
  {
    return mRangePagingCacheFactor;
  }

  public void setRangePagingCacheFactor(int f)
  {
    mRangePagingCacheFactor = f;
    if (!isClient())
    {
      RowSet rs = getRowSetImpl();
      rs.setRangePagingCacheFactor(f);
    }
    else
    {
      setChangeFlag(CHANGE_RS_RANGE_PAGING_CACHE_FACTOR, true);
    }
  }

  public void setAssociationConsistent(boolean isAssociationConsistent)
  {
    mIsAssociationConsistent = isAssociationConsistent;
    if (!isClient())
    {
      RowSet rs = getRowSetImpl();
      rs.setAssociationConsistent(isAssociationConsistent);
    }
    else
    {
      setChangeFlag(CHANGE_RS_IS_ASSOCIATION_CONSISTENT, true);
    }
  }

  public boolean isAssociationConsistent()
  {
    return mIsAssociationConsistent;
  }
 
  /**
   * A row set never sent (status 0) leaves its parent at once. Every row set gets status 100,
   * which makes the work hooks skip it, makes doInit close it on the view object and makes
   * afterSend remove it from the parent.
   */
  public void closeRowSet()
  {
    if (mObjStat == 0)
    {
      // Destroy it now, no need to send it to the server.
      mParent.removeRowSet(this);
    }
    mObjStat = 100;
  }

  public boolean isFetchComplete()
  {
    return false;

  }

  public boolean isMaxFetchSizeExceeded()
  {
    return false;
  }

  public Object getProperty(String hintName)
  {
    return getProperty(hintName, null);
  }

  public Object getProperty(String hintName, LocaleContext locale)
  {
    // Property access needs a bound impl and batch bit 4; otherwise invalidOperation is called and
    // null is returned.
    if ((mRS != null) && ((getBatchCommMode() & 4) != 0))
    {
      return mRS.getProperty(hintName, locale);
    }
    invalidOperation("getProperty");
    return null;
  }

  public Object refreshProperty(String hintName)
  {
    if ((mRS != null) && ((getBatchCommMode() & 4) != 0))
    {
      return mRS.refreshProperty(hintName);
    }
    invalidOperation("refreshProperty");
    return null;
  }

  public Hashtable getProperties()
  {
    if ((mRS != null) && ((getBatchCommMode() & 4) != 0))
    {
      return mRS.getProperties();
    }
    invalidOperation("getProperties");
    return null;
  }

  public Node writeXML(int depthCount, long options)
  {
    return writeXML(depthCount, options, null);
  }

  public Node writeXML(int depthCount, long options, XSLStylesheet xslt)
  {
    // The XML methods require a bound impl and batch bit 0x20.
    if (mRS != null && (getBatchCommMode() & 0x20) != 0)
    {
      return mRS.writeXML(depthCount, options, xslt);
    }
    invalidOperation("writeXML");
    return null;
  }

  public void readXML(Element elem, int depthCount)
  {
    readXML(elem, depthCount, null);
  }

  public void readXML(Element elem, int depthCount, XSLStylesheet xslt)
  {
    if (mRS != null && (getBatchCommMode() & 0x20) != 0)
    {
      mRS.readXML(elem, depthCount, xslt);
    }
    else
    {
      invalidOperation("readXML");
    }
  }

  public Node writeXML(long options, HashMap voAttrMap)
  {
    return writeXML(options, voAttrMap, null);
  }

  public Node writeXML(long options, HashMap voAttrMap, XSLStylesheet xslt)
  {
    if (mRS != null && (getBatchCommMode() & 0x20) != 0)
    {
      return mRS.writeXML(options, voAttrMap, xslt);
    }
    invalidOperation("writeXML");
    return null;
  }

  public RowSet getRowSet()
  {
    // A default wrapper returns its parent's row set; any other wrapper returns itself.
    return isDefault() ? mParent.getRowSet() : this;
  }

  /**
   * This method and the range and iteration methods below all delegate to the default iterator,
   * creating it if needed.
   */
  public RowSet[] getDetailRowSets()
  {
    return this.getDefaultRowSetIterator().getDetailRowSets();
  }

  public RowSet createDetailRowSet(String rsName, String linkDefName)
  {
    return this.getDefaultRowSetIterator().createDetailRowSet(rsName, linkDefName);
  }

  public void closeRowSetIterator()
  {
    // do nothing!
  }

  public Object getSyncLock()
  {
    return mParent.getSyncLock();
  }

  public int setRangeSize(int size)
  {
    return this.getDefaultRowSetIterator().setRangeSize(size);
  }

  public int getRangeSize()
  {
    return this.getDefaultRowSetIterator().getRangeSize();
  }

  public int getRangeStart()
  {
    return this.getDefaultRowSetIterator().getRangeStart();
  }

  public int setRangeStart(int start)
  {
    return this.getDefaultRowSetIterator().setRangeStart(start);
  }

  public int scrollRange(int amount)
  {
    return this.getDefaultRowSetIterator().scrollRange(amount);
  }

  public int scrollRangeTo(Row row, int index)
  {
    return this.getDefaultRowSetIterator().scrollRangeTo(row, index);
  }

  public void setRowValidation(boolean flag)
  {
    this.getDefaultRowSetIterator().setRowValidation(flag);
  }

  public boolean isRowValidation()
  {
    return this.getDefaultRowSetIterator().isRowValidation();
  }

  public int getIterMode()
  {
    return this.getDefaultRowSetIterator().getIterMode();
  }

  public void setIterMode(int mode)
  {
    this.getDefaultRowSetIterator().setIterMode(mode);
  }

  /**
   * After deserialization this restores the transient parent link and lets each iterator relink to
   * this row set.
   */
  void resolveAfterLoad(WSViewObjectImpl parent)
  {
    mParent = parent;

    for (int j = 0; j < mRowSetIterators.size(); j++)
    {
      WSRowSetIteratorImpl rsi = (WSRowSetIteratorImpl)mRowSetIterators.get(j);
      rsi.resolveAfterLoad(this);
    }
  }

  /**
   * Runs only when a traversal def is set. With data-model refresh mode on, it syncs the default
   * iterator's filter and state, then collects the traversal rows through the marshaller's data
   * collector for this row set and adds the result as one response. The finally block turns the
   * refresh mode off even when collection fails.
   */
  void processAccessorAttributes()
  {
    if (hasAccessorTraversalDef())
    {
      WSApplicationModuleImpl wsAM = (WSApplicationModuleImpl)getApplicationModule();
      WSRowSetIteratorImpl wsRSI = (WSRowSetIteratorImpl)getDefaultRowSetIterator();

      try
      {
        wsAM.setDataModelRefresh(true);
        wsRSI.setRowFilterValues();
        wsRSI.syncIteratorState();

        DataCollector dc = wsAM.getObjectMarshaller().findOrCreateDataCollector(getRowSetImpl());
        int accTravLimit = mAccTravDef.getAccTravLimit();

        // A limit of Integer.MIN_VALUE is passed on to the collector as -1.
        if (accTravLimit == Integer.MIN_VALUE)
          accTravLimit = -1;

        Object resp = dc.collectDataRows(mAccTravDef, accTravLimit, mExecuteQueryForce);
        wsAM.addResponse((Serializable)resp);
      }
      finally
      {
        wsAM.setDataModelRefresh(false);
      }
    }
  }

  /**
   * Consumes attribute names from the shared tokenizer. Unknown names and kinds other than 6 and 2
   * are skipped. For kind 6, each row in range yields a RowSet value that is marshalled into a
   * response, fetched, and then recursed into with the same tokenizer, so deeper levels read the
   * following names.
   */
  static void addAttribute(WSApplicationModuleImpl wsAM,
                           RowSet rs,
                           StringTokenizer attrTokenizer)
  {
    while (attrTokenizer.hasMoreTokens())
    {
      String attrName = attrTokenizer.nextToken();
      AttributeDef attrDef = rs.getViewObject().findAttributeDef(attrName);
      if (attrDef != null)
      {
        byte attrKind = attrDef.getAttributeKind();
        if (attrKind != 6 && attrKind != 2)
          continue;

        Row[] rows = rs.getAllRowsInRange();
        for (int i = 0; i < rows.length; i++)
        {
          if (attrKind == 6)
          {
            RowSet rsi = (RowSet)rows[i].getAttribute(attrName);
            wsAM.addResponse( (ResponseValues)wsAM.marshal(rsi) );
            rsi.getAllRowsInRange(); // Executes the query!
            addAttribute(wsAM, rsi, attrTokenizer);
          }
        }
      }
    }

  }

  /**
   * Range events only reach this method after doInit registers the listener; the rows are handed
   * to the default iterator as data-model master rows.
   */
  void processDataModelMasterRows(Row[] rows)
  {
    //--Ajouter la ligne seulement si on est le master
    if (mDetailRowSets != null)
    {
      ((WSRowSetIteratorImpl)getDefaultRowSetIterator()).addDataModelMasterRows(rows);
    }
  }

  /**
   * Both range callbacks pass every row of the new range, so a refresh and a scroll feed master
   * rows in the same way.
   */
  public void rangeRefreshed(RangeRefreshEvent event)
  {
    processDataModelMasterRows(event.getAllRowsInRange());
  }

  public void rangeScrolled(ScrollEvent event)
  {
    processDataModelMasterRows(event.getAllRowsInRange());
  }
  
  //-- RowSetListener
  public void rowInserted(InsertEvent event)
  {
  }
  
  //-- RowSetListener
  public void rowDeleted(DeleteEvent event)
  {
  }
  
  //-- RowSetListener
  public void rowUpdated(UpdateEvent event)
  {
  }
  
  //-- RowSetListener
  public void navigated(NavigationEvent event)
  {
  }

  /**
   * Copie le rowset sous-jacent, ou retourne null s'il n'existe pas.
   * @param voAttrMap
   * @param options
   */
  public RowSet deepCopy(HashMap voAttrMap, long options) 
  {
    // Delegates to the bound impl only, with no batch-mode check.
    if (mRS != null) 
    {
      return mRS.deepCopy(voAttrMap, options);
    }
    return null;
  }
  
  /**
   * Cette méthode va rendre le rowset isExecuted = false 
   */
  public void resetExecuted()
  {
    // Does nothing until an impl is bound.
    if (mRS != null) 
    {
      mRS.resetExecuted();
    }
  }
}
