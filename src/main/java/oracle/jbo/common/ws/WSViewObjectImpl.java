package oracle.jbo.common.ws;

import java.util.ArrayList;
import java.util.List;

import oracle.jbo.ApplicationModule;
import oracle.jbo.NoObjException;
import oracle.jbo.RowSet;
import oracle.jbo.ViewObject;
import oracle.jbo.common.SvcMsgResponseException;

/**
 * The working-set stand-in of a view object: it holds the stand-ins of the
 * view object's row sets, the default one first, and is bound on the server
 * side to the view object of the application module it names (found there,
 * or created from its definition for a new one). The row set calls go to the
 * default row set stand-in; the other view object calls need the bound view
 * object.
 */
public class WSViewObjectImpl extends WSObject implements WSRowSet, ViewObject
{
  private static final long serialVersionUID = -1934810482931722395L;

  private String mName;
  /**
   * Definition name, read only when the status is CHANGE_OBJ_TO_CREATE and passed to
   * createViewObject; it may be null for a view object that is only found.
   */
  private String mDefName;
  private ArrayList mRowSets = new ArrayList(2);
  private WSRowSetImpl mDefaultRowSet;

  /**
   * Transient, so it is null after deserialization until resolveAfterLoad sets it; isOnLine,
   * getSyncLock and createRowSet dereference it.
   */
  private transient WSApplicationModuleImpl mParent;
  /**
   * Transient binding to the live view object; it is set by doInit through setImplObject, or
   * looked up lazily on the client side by getViewObjectImpl.
   */
  private transient ViewObject mVO;

  /**
   * @param name the name of the view object in its application module.
   * @param defName the definition of a new view object, or null.
   * @param isNew whether the view object is to be created.
   * @param parent the working set.
   */
  WSViewObjectImpl(String name, String defName, boolean isNew, WSApplicationModuleImpl parent)
  {
    mName = name;
    mDefName = defName;
    mParent = parent;
    // The id comes from the working set's register and is the id that processed failures carry
    // back in their responses.
    mId = parent.registerObject(this);
    // A new view object is to be created on the server from mDefName rather than looked up there.
    if (isNew)
    {
      mObjStat = CHANGE_OBJ_TO_CREATE;
    }
    else
    {
      // On the client side the status starts as CHANGE_OBJ_CHECK_CLIENT, so getViewObjectImpl may
      // find it in the client's application module; on the server side it starts as
      // CHANGE_OBJ_TO_FIND, so doInit looks it up.
      mObjStat = parent.isClient() ? CHANGE_OBJ_CHECK_CLIENT : CHANGE_OBJ_TO_FIND;
    }
    mDefaultRowSet = new WSRowSetImpl(name, isNew, true, this);
    mRowSets.add(mDefaultRowSet);
  }

  public String getName()
  {
    return mName;
  }

  public WSObject getParent()
  {
    return mParent;
  }

  int registerObject(Object o)
  {
    return mParent.registerObject(o);
  }

  /**
   * Returns the bound view object; on the client side one of the
   * application module's view objects of this name is looked up once.
   */
  ViewObject getViewObjectImpl()
  {
    // The lookup runs only while mVO is null and the status is still CHANGE_OBJ_CHECK_CLIENT. If
    // the application module is not bound yet, the status is unchanged and the lookup is tried
    // again on the next call.
    if (mVO == null && mObjStat == CHANGE_OBJ_CHECK_CLIENT && mParent != null)
    {
      ApplicationModule am = (ApplicationModule)mParent.getImplObject();
      if (am != null)
      {
        mVO = am.findViewObject(mName);
        // Once a lookup is made the status leaves CHANGE_OBJ_CHECK_CLIENT either way, so a miss is
        // not retried: with no match the status becomes CHANGE_OBJ_TO_FIND and later calls return
        // null.
        mObjStat = (mVO != null) ? CHANGE_OBJ_FOUND_CLIENT : CHANGE_OBJ_TO_FIND;
      }
    }
    return mVO;
  }

  public Object getImplObject()
  {
    // Going through getViewObjectImpl means asking for the impl object can itself trigger the one
    // client-side lookup.
    return getViewObjectImpl();
  }

  public void setImplObject(Object o)
  {
    mVO = (ViewObject)o;
    if (mVO != null)
    {
      mParent.registerImplToWSObject(mVO, this);
    }
  }

  public void markForError(Exception ex, boolean hasImplObject)
  {
    // The exception is not kept here; the status changes only when no view object is bound.
    // CHANGE_OBJ_IN_ERROR then makes doInit return at once for this view object and all its row
    // sets.
    if (!hasImplObject)
    {
      mObjStat = CHANGE_OBJ_IN_ERROR;
    }
  }

  public boolean isOnLine()
  {
    // Both this and getSyncLock take the working set's answer, so they need mParent set, which
    // after deserialization means after resolveAfterLoad.
    return mParent.isOnLine();
  }

  public Object getSyncLock()
  {
    return mParent.getSyncLock();
  }

  public ApplicationModule getApplicationModule()
  {
    return mParent;
  }

  /**
   * The view object stands for its own default row set.
   */
  public RowSet getRowSet()
  {
    return this;
  }

  /**
   * On the client side a new row set stand-in is made, to be created on the
   * server; on the server side the bound view object makes the row set.
   */
  public RowSet createRowSet(String name)
  {
    if (mParent.isClient())
    {
      // Made with isNew true and the non-default flag, added to the list so that later steps and
      // findRowSet reach it; it is not bound to anything yet.
      WSRowSetImpl rs = new WSRowSetImpl(name, true, false, this);
      mRowSets.add(rs);
      return rs;
    }
    // On the server side nothing is added to mRowSets; the row set returned is the bound view
    // object's own.
    return viewObject("createRowSet").createRowSet(name);
  }

  /**
   * Returns the row set stand-in of a name; on the client side one is made
   * for a row set of the server not known yet.
   */
  public RowSet findRowSet(String name)
  {
    for (int i = 0; i < mRowSets.size(); i++)
    {
      WSRowSetImpl rs = (WSRowSetImpl)mRowSets.get(i);
      if (!rs.isDefault() && rs.getName().equals(name))
      {
        return rs;
      }
    }
    if (mParent.isClient())
    {
      WSRowSetImpl rs = new WSRowSetImpl(name, false, false, this);
      mRowSets.add(rs);
      return rs;
    }
    return viewObject("findRowSet").findRowSet(name);
  }

  void removeRowSet(WSRowSetImpl rs)
  {
    mRowSets.remove(rs);
    if (rs == mDefaultRowSet)
    {
      mDefaultRowSet = null;
    }
  }

  public void executeQuery2(boolean resetCurrency, boolean force, boolean emptyRowSet)
  {
    mDefaultRowSet.executeQuery2(resetCurrency, force, emptyRowSet);
  }

  public boolean isExecuteQuery()
  {
    return mDefaultRowSet.isExecuteQuery();
  }

  public boolean isRefreshDataModel()
  {
    return mDefaultRowSet.isRefreshDataModel();
  }

  protected Object internalGet(String key)
  {
    return get(key);
  }

  /**
   * Returns the bound view object for an operation; throws when none is
   * bound.
   */
  ViewObject viewObject(String oper)
  {
    // Unlike getViewObjectImpl, this turns a missing binding into a failure of the named
    // operation; all view-object-level forwarders below go through it.
    ViewObject vo = getViewObjectImpl();
    if (vo == null)
    {
      invalidOperation(oper);
    }
    return vo;
  }

  // ---- the steps of the working set, run on the server side

  void beforeSend(List reqs)
  {
    getVariableOpers();
    for (int j = 0; j < mRowSets.size(); j++)
    {
      ((WSRowSetImpl)mRowSets.get(j)).beforeSend(reqs);
    }
  }

  void afterSend()
  {
    // Recorded variable operations are forgotten once the working set has been sent.
    resetVariableOpers();
    // Any of the four pending states becomes CHANGE_OBJ_OLD, so the next round neither creates nor
    // looks up the view object again; CHANGE_OBJ_IN_ERROR is left unchanged.
    if (mObjStat == CHANGE_OBJ_TO_CREATE || mObjStat == CHANGE_OBJ_TO_FIND
        || mObjStat == CHANGE_OBJ_FOUND_CLIENT || mObjStat == CHANGE_OBJ_CHECK_CLIENT)
    {
      mObjStat = CHANGE_OBJ_OLD;
    }
    for (int j = 0; j < mRowSets.size(); j++)
    {
      ((WSRowSetImpl)mRowSets.get(j)).afterSend();
    }
  }

  void afterActivation(int activationMode)
  {
    for (int j = 0; j < mRowSets.size(); j++)
    {
      ((WSRowSetImpl)mRowSets.get(j)).afterActivation(activationMode);
    }
  }

  /**
   * Binds the view object: a new one is created from its definition, any
   * other is looked up and must exist. Then the variable operations recorded
   * are done again on it, and its row sets are bound.
   */
  void doInit()
  {
    // A view object already marked in error is neither bound nor are its row sets initialised.
    if (mObjStat == CHANGE_OBJ_IN_ERROR)
    {
      return;
    }
    try
    {
      // If the working set has no bound application module, am is null and the call below fails
      // inside this try, so it is reported like any other failure.
      ApplicationModule am = (ApplicationModule)mParent.getImplObject();
      ViewObject vo;
      if (mObjStat == CHANGE_OBJ_TO_CREATE)
      {
        vo = am.createViewObject(mName, mDefName);
      }
      else
      {
        vo = am.findViewObject(mName);
        if (vo == null)
        {
          // A missing view object becomes an exception so that it goes through the same reporting
          // path as a failed create.
          throw new NoObjException(111, mName);
        }
      }
      // Bound before applyVariableOpers, so if that call throws, getImplObject is non-null in the
      // catch and markForError leaves the status unchanged.
      setImplObject(vo);
      applyVariableOpers();
    }
    catch (Exception ex)
    {
      mParent.addResponse(new SvcMsgResponseException(mParent.getResponseName(), ex, getId(), false));
      markForError(ex, getImplObject() != null);
      // Returning here skips the row sets' doInit, since they cannot be bound without the view
      // object.
      return;
    }
    // Reached only once the view object is bound and its variable operations have been applied.
    for (int j = 0; j < mRowSets.size(); j++)
    {
      ((WSRowSetImpl)mRowSets.get(j)).doInit();
    }
  }

  void doInit2()
  {
    for (int j = 0; j < mRowSets.size(); j++)
    {
      ((WSRowSetImpl)mRowSets.get(j)).doInit2();
    }
  }

  void doWork()
  {
    for (int j = 0; j < mRowSets.size(); j++)
    {
      ((WSRowSetImpl)mRowSets.get(j)).doWork();
    }
  }

  void doWorkPart2()
  {
    for (int j = 0; j < mRowSets.size(); j++)
    {
      ((WSRowSetImpl)mRowSets.get(j)).doWorkPart2();
    }
  }

  void doFinish(boolean isEndOfSvcMsg)
  {
    for (int j = 0; j < mRowSets.size(); j++)
    {
      ((WSRowSetImpl)mRowSets.get(j)).doFinish(isEndOfSvcMsg);
    }
  }

  /**
   * Links the stand-ins again to their parents once the working set is read.
   */
  void resolveAfterLoad(WSApplicationModuleImpl parent)
  {
    mParent = parent;
    for (int j = 0; j < mRowSets.size(); j++)
    {
      ((WSRowSetImpl)mRowSets.get(j)).resolveAfterLoad(this);
    }
  }

  // ---- row set calls, through the default row set stand-in; view object
  // ---- calls, through the bound view object

public void addCriteriaInPDef(oracle.jbo.ViewCriteria vc, oracle.jbo.common.PDefViewObjectInterface pdefVO)
  {
    // Criteria and definition calls act on the bound view object and fail when none is bound,
    // unlike the row set calls.
    viewObject("addCriteriaInPDef").addCriteriaInPDef(vc, pdefVO);
  }

  public void addListener(Object listener)
  {
    mDefaultRowSet.addListener(listener);
  }

  public void addManagementListener(oracle.jbo.RowSetManagementListener listener)
  {
    mDefaultRowSet.addManagementListener(listener);
  }

  public void applyViewCriteria(oracle.jbo.ViewCriteria vc, boolean bAppend)
  {
    viewObject("applyViewCriteria").applyViewCriteria(vc, bAppend);
  }

  public boolean cancelQuery()
  {
    return mDefaultRowSet.cancelQuery();
  }

  public void clearCache()
  {
    // Clearing the cache is a view-object call, so it needs a bound view object even though it
    // concerns rows.
    viewObject("clearCache").clearCache();
  }

  public void closeRowSet()
  {
    mDefaultRowSet.closeRowSet();
  }

  public void closeRowSetIterator()
  {
    mDefaultRowSet.closeRowSetIterator();
  }

  public oracle.jbo.Row createAndInitRow(oracle.jbo.AttributeList nvp)
  {
    return mDefaultRowSet.createAndInitRow(nvp);
  }

  public oracle.jbo.RowSet createDetailRowSet(String rsName, String viewLinkDefName)
  {
    return mDefaultRowSet.createDetailRowSet(rsName, viewLinkDefName);
  }

  public oracle.jbo.Key createKey(oracle.jbo.AttributeList nvp)
  {
    return mDefaultRowSet.createKey(nvp);
  }

  public oracle.jbo.Row createRow()
  {
    return mDefaultRowSet.createRow();
  }

  public oracle.jbo.RowSetIterator createRowSetIterator(String name)
  {
    return mDefaultRowSet.createRowSetIterator(name);
  }

  public oracle.jbo.ViewCriteria createViewCriteria()
  {
    return viewObject("createViewCriteria").createViewCriteria();
  }

  public oracle.jbo.RowSet deepCopy(java.util.HashMap voAttrMap, long options)
  {
    return mDefaultRowSet.deepCopy(voAttrMap, options);
  }

  public void defineNamedWhereClauseParam(String name, Object defaultValue, int[] indices)
  {
    mDefaultRowSet.defineNamedWhereClauseParam(name, defaultValue, indices);
  }

  public void deleteCriteriaInPDef(String vcName, oracle.jbo.common.PDefViewObjectInterface pdefVO)
  {
    viewObject("deleteCriteriaInPDef").deleteCriteriaInPDef(vcName, pdefVO);
  }

  public java.util.Enumeration enumerateRowsInRange()
  {
    return mDefaultRowSet.enumerateRowsInRange();
  }

  public void executeEmptyRowSet()
  {
    mDefaultRowSet.executeEmptyRowSet();
  }

  public void executeQuery()
  {
    mDefaultRowSet.executeQuery();
  }

  public oracle.jbo.AttributeDef findAttributeDef(String name)
  {
    return viewObject("findAttributeDef").findAttributeDef(name);
  }

  public oracle.jbo.RowIterator findByAltKey(String keyName, oracle.jbo.Key key, int maxNumOfRows, boolean skipWhere)
  {
    return mDefaultRowSet.findByAltKey(keyName, key, maxNumOfRows, skipWhere);
  }

  public oracle.jbo.Row[] findByEntity(int eRowHandle, int maxNumOfRows)
  {
    return mDefaultRowSet.findByEntity(eRowHandle, maxNumOfRows);
  }

  public oracle.jbo.Row[] findByKey(oracle.jbo.Key key, int maxNumOfRows)
  {
    return mDefaultRowSet.findByKey(key, maxNumOfRows);
  }

  public oracle.jbo.RowIterator findByViewCriteria(oracle.jbo.ViewCriteria criteria, int maxNumOfRows, int queryMode)
  {
    return mDefaultRowSet.findByViewCriteria(criteria, maxNumOfRows, queryMode);
  }

  public oracle.jbo.RowSetIterator findRowSetIterator(String rsiName)
  {
    return mDefaultRowSet.findRowSetIterator(rsiName);
  }

  public oracle.jbo.AttributeDef findViewLinkAccessor(oracle.jbo.ViewLink vl)
  {
    return viewObject("findViewLinkAccessor").findViewLinkAccessor(vl);
  }

  public oracle.jbo.Row first()
  {
    return mDefaultRowSet.first();
  }

  public byte getAccessMode()
  {
    return mDefaultRowSet.getAccessMode();
  }

  public oracle.jbo.Row[] getAllRowsInRange()
  {
    return mDefaultRowSet.getAllRowsInRange();
  }

  public String[] getAllViewCriteriaNames()
  {
    return viewObject("getAllViewCriteriaNames").getAllViewCriteriaNames();
  }

  public int getAttributeCount()
  {
    return viewObject("getAttributeCount").getAttributeCount();
  }

  public oracle.jbo.AttributeDef getAttributeDef(int index)
  {
    return viewObject("getAttributeDef").getAttributeDef(index);
  }

  public oracle.jbo.AttributeDef[] getAttributeDefs()
  {
    return viewObject("getAttributeDefs").getAttributeDefs();
  }

  public int getAttributeIndexOf(String name)
  {
    return viewObject("getAttributeIndexOf").getAttributeIndexOf(name);
  }

  public long getCappedRowCount(long cap)
  {
    return mDefaultRowSet.getCappedRowCount(cap);
  }

  public String getColumnNameForQuery(int index)
  {
    return viewObject("getColumnNameForQuery").getColumnNameForQuery(index);
  }

  public oracle.jbo.Row getCurrentRow()
  {
    return mDefaultRowSet.getCurrentRow();
  }

  public int getCurrentRowIndex()
  {
    return mDefaultRowSet.getCurrentRowIndex();
  }

  public int getCurrentRowSlot()
  {
    return mDefaultRowSet.getCurrentRowSlot();
  }

  public oracle.jbo.SortCriteria[] getDBSortCriteria()
  {
    return viewObject("getDBSortCriteria").getDBSortCriteria();
  }

  public String getDefFullName()
  {
    return viewObject("getDefFullName").getDefFullName();
  }

  public String getDefName()
  {
    return viewObject("getDefName").getDefName();
  }

  public long getDeferredEstimatedRowCount()
  {
    return mDefaultRowSet.getDeferredEstimatedRowCount();
  }

  public oracle.jbo.RowSet[] getDetailRowSets()
  {
    return mDefaultRowSet.getDetailRowSets();
  }

  public int getEstimatedRangePageCount()
  {
    return mDefaultRowSet.getEstimatedRangePageCount();
  }

  public long getEstimatedRowCount()
  {
    return mDefaultRowSet.getEstimatedRowCount();
  }

  public int getFetchedRowCount()
  {
    return mDefaultRowSet.getFetchedRowCount();
  }

  public oracle.jbo.Row[] getFilteredRows(String attrName, Object attrValue)
  {
    return mDefaultRowSet.getFilteredRows(attrName, attrValue);
  }

  public oracle.jbo.Row[] getFilteredRowsInRange(String attrName, Object attrValue)
  {
    return mDefaultRowSet.getFilteredRowsInRange(attrName, attrValue);
  }

  public String getFullNameForPersDef()
  {
    return viewObject("getFullNameForPersDef").getFullNameForPersDef();
  }

  public int getIterMode()
  {
    return mDefaultRowSet.getIterMode();
  }

  public oracle.jbo.AttributeDef[] getKeyAttributeDefs()
  {
    return viewObject("getKeyAttributeDefs").getKeyAttributeDefs();
  }

  public oracle.jbo.RowSetIterator[] getMasterRowSetIterators()
  {
    return mDefaultRowSet.getMasterRowSetIterators();
  }

  public Object getNamedWhereClauseParam(String name)
  {
    return mDefaultRowSet.getNamedWhereClauseParam(name);
  }

  public oracle.jbo.AttributeList getNamedWhereClauseParams()
  {
    return mDefaultRowSet.getNamedWhereClauseParams();
  }

  public oracle.jbo.Row[] getNextRangeSet()
  {
    return mDefaultRowSet.getNextRangeSet();
  }

  public oracle.jbo.Row[] getPreviousRangeSet()
  {
    return mDefaultRowSet.getPreviousRangeSet();
  }

  public java.util.Hashtable getProperties()
  {
    return mDefaultRowSet.getProperties();
  }

  public Object getProperty(String hintName)
  {
    return mDefaultRowSet.getProperty(hintName);
  }

  public Object getProperty(String hintName, oracle.jbo.LocaleContext locale)
  {
    return mDefaultRowSet.getProperty(hintName, locale);
  }

  public int getRangeIndexOf(oracle.jbo.Row row)
  {
    return mDefaultRowSet.getRangeIndexOf(row);
  }

  public int getRangePagingCacheFactor()
  {
    return mDefaultRowSet.getRangePagingCacheFactor();
  }

  public int getRangeSize()
  {
    return mDefaultRowSet.getRangeSize();
  }

  public int getRangeStart()
  {
    return mDefaultRowSet.getRangeStart();
  }

  public oracle.jbo.Row getRow(oracle.jbo.Key key)
  {
    return mDefaultRowSet.getRow(key);
  }

  public oracle.jbo.Row getRowAtRangeIndex(int index)
  {
    return mDefaultRowSet.getRowAtRangeIndex(index);
  }

  public int getRowCount()
  {
    return mDefaultRowSet.getRowCount();
  }

  public int getRowCountInRange()
  {
    return mDefaultRowSet.getRowCountInRange();
  }

  public oracle.jbo.RowSetIterator[] getRowSetIterators()
  {
    return mDefaultRowSet.getRowSetIterators();
  }

  public oracle.jbo.SortCriteria[] getSortCriteria()
  {
    return viewObject("getSortCriteria").getSortCriteria();
  }

  public oracle.jbo.ViewCriteriaManager getViewCriteriaManager()
  {
    return viewObject("getViewCriteriaManager").getViewCriteriaManager();
  }

  public oracle.jbo.AttributeHints getViewCriteriaRowAttributeHints(oracle.jbo.AttributeDef attrDef, oracle.jbo.ViewCriteriaRow vcr, oracle.jbo.ViewCriteria vc)
  {
    return viewObject("getViewCriteriaRowAttributeHints").getViewCriteriaRowAttributeHints(attrDef, vcr, vc);
  }

  public oracle.jbo.ViewObject getViewObject()
  {
    return mDefaultRowSet.getViewObject();
  }

  public Object[] getWhereClauseParams()
  {
    return mDefaultRowSet.getWhereClauseParams();
  }

  public boolean hasNext()
  {
    return mDefaultRowSet.hasNext();
  }

  public boolean hasPrevious()
  {
    return mDefaultRowSet.hasPrevious();
  }

  public void insertRow(oracle.jbo.Row row)
  {
    mDefaultRowSet.insertRow(row);
  }

  public void insertRowAtRangeIndex(int index, oracle.jbo.Row row)
  {
    mDefaultRowSet.insertRowAtRangeIndex(index, row);
  }

  public boolean isAssociationConsistent()
  {
    return mDefaultRowSet.isAssociationConsistent();
  }

  public boolean isDefaultRowSet()
  {
    return mDefaultRowSet.isDefaultRowSet();
  }

  public boolean isExecuted()
  {
    return mDefaultRowSet.isExecuted();
  }

  public boolean isExecutedEmpty()
  {
    return mDefaultRowSet.isExecutedEmpty();
  }

  public boolean isFetchComplete()
  {
    return mDefaultRowSet.isFetchComplete();
  }

  public boolean isForwardOnly()
  {
    return mDefaultRowSet.isForwardOnly();
  }

  public boolean isInternal()
  {
    return viewObject("isInternal").isInternal();
  }

  public boolean isMaxFetchSizeExceeded()
  {
    return mDefaultRowSet.isMaxFetchSizeExceeded();
  }

  public boolean isNameGenerated()
  {
    return mDefaultRowSet.isNameGenerated();
  }

  public boolean isRangeAtBottom()
  {
    return mDefaultRowSet.isRangeAtBottom();
  }

  public boolean isRangeAtTop()
  {
    return mDefaultRowSet.isRangeAtTop();
  }

  public boolean isRowValidation()
  {
    return mDefaultRowSet.isRowValidation();
  }

  public oracle.jbo.Row last()
  {
    return mDefaultRowSet.last();
  }

  public oracle.jbo.AttributeDef lookupAttributeDef(String name)
  {
    return viewObject("lookupAttributeDef").lookupAttributeDef(name);
  }

  public oracle.jbo.common.ListBindingDef lookupListBindingDef(String name)
  {
    return viewObject("lookupListBindingDef").lookupListBindingDef(name);
  }

  public oracle.jbo.Row next()
  {
    return mDefaultRowSet.next();
  }

  public oracle.jbo.Row previous()
  {
    return mDefaultRowSet.previous();
  }

  public void readXML(org.w3c.dom.Element elem, int depthCount)
  {
    mDefaultRowSet.readXML(elem, depthCount);
  }

  public void readXML(org.w3c.dom.Element elem, int depthCount, oracle.xml.parser.v2.XSLStylesheet xslt)
  {
    mDefaultRowSet.readXML(elem, depthCount, xslt);
  }

  public Object refreshProperty(String hintName)
  {
    return mDefaultRowSet.refreshProperty(hintName);
  }

  public void removeCurrentRow()
  {
    mDefaultRowSet.removeCurrentRow();
  }

  public oracle.jbo.Row removeCurrentRowAndRetain()
  {
    return mDefaultRowSet.removeCurrentRowAndRetain();
  }

  public void removeCurrentRowFromCollection()
  {
    mDefaultRowSet.removeCurrentRowFromCollection();
  }

  public void removeListener(Object listener)
  {
    mDefaultRowSet.removeListener(listener);
  }

  public void removeManagementListener(oracle.jbo.RowSetManagementListener listener)
  {
    mDefaultRowSet.removeManagementListener(listener);
  }

  public boolean removeMasterRowSetIterator(oracle.jbo.RowSetIterator masterRSI)
  {
    return mDefaultRowSet.removeMasterRowSetIterator(masterRSI);
  }

  public void removeNamedWhereClauseParam(String name)
  {
    mDefaultRowSet.removeNamedWhereClauseParam(name);
  }

  public void reset()
  {
    mDefaultRowSet.reset();
  }

  public void resetExecuted()
  {
    mDefaultRowSet.resetExecuted();
  }

  public int scrollRange(int amount)
  {
    return mDefaultRowSet.scrollRange(amount);
  }

  public int scrollRangeTo(oracle.jbo.Row row, int index)
  {
    return mDefaultRowSet.scrollRangeTo(row, index);
  }

  public int scrollToRangePage(int pageIndex)
  {
    return mDefaultRowSet.scrollToRangePage(pageIndex);
  }

  public void setAccessMode(byte mode)
  {
    mDefaultRowSet.setAccessMode(mode);
  }

  public void setAssociationConsistent(boolean consistent)
  {
    mDefaultRowSet.setAssociationConsistent(consistent);
  }

  public boolean setCurrentRow(oracle.jbo.Row row)
  {
    return mDefaultRowSet.setCurrentRow(row);
  }

  public boolean setCurrentRowAtRangeIndex(int index)
  {
    return mDefaultRowSet.setCurrentRowAtRangeIndex(index);
  }

  public void setForwardOnly(boolean forwardOnly)
  {
    mDefaultRowSet.setForwardOnly(forwardOnly);
  }

  public void setIterMode(int mode)
  {
    mDefaultRowSet.setIterMode(mode);
  }

  public boolean setMasterRowSetIterator(oracle.jbo.RowSetIterator masterRSI)
  {
    return mDefaultRowSet.setMasterRowSetIterator(masterRSI);
  }

  public void setMaxFetchSize(int size)
  {
    // Fetch size is a view-object setting, so unlike setRangeSize it needs a bound view object.
    viewObject("setMaxFetchSize").setMaxFetchSize(size);
  }

  public void setNamedWhereClauseParam(String name, Object value)
  {
    mDefaultRowSet.setNamedWhereClauseParam(name, value);
  }

  public void setNamedWhereClauseParams(oracle.jbo.AttributeList attrlist)
  {
    mDefaultRowSet.setNamedWhereClauseParams(attrlist);
  }

  public void setRangePagingCacheFactor(int factor)
  {
    mDefaultRowSet.setRangePagingCacheFactor(factor);
  }

  public int setRangeSize(int size)
  {
    return mDefaultRowSet.setRangeSize(size);
  }

  public int setRangeStart(int start)
  {
    return mDefaultRowSet.setRangeStart(start);
  }

  public void setRowValidation(boolean flag)
  {
    mDefaultRowSet.setRowValidation(flag);
  }

  public void setWhereClauseParam(int index, Object value)
  {
    mDefaultRowSet.setWhereClauseParam(index, value);
  }

  public void setWhereClauseParams(Object[] values)
  {
    mDefaultRowSet.setWhereClauseParams(values);
  }

  public void skipNamedWhereClauseParam(String name)
  {
    mDefaultRowSet.skipNamedWhereClauseParam(name);
  }

  public void updateCriteriaInPDef(oracle.jbo.ViewCriteria vc, oracle.jbo.common.PDefViewObjectInterface pdefVO)
  {
    // Like the other criteria definition calls, this acts on the bound view object.
    viewObject("updateCriteriaInPDef").updateCriteriaInPDef(vc, pdefVO);
  }

  public org.w3c.dom.Node writeXML(int depthCount, long options)
  {
    return mDefaultRowSet.writeXML(depthCount, options);
  }

  public org.w3c.dom.Node writeXML(long options, java.util.HashMap voAttrMap)
  {
    return mDefaultRowSet.writeXML(options, voAttrMap);
  }

  public org.w3c.dom.Node writeXML(int depthCount, long options, oracle.xml.parser.v2.XSLStylesheet xslt)
  {
    return mDefaultRowSet.writeXML(depthCount, options, xslt);
  }

  public org.w3c.dom.Node writeXML(long options, java.util.HashMap voAttrMap, oracle.xml.parser.v2.XSLStylesheet xslt)
  {
    return mDefaultRowSet.writeXML(options, voAttrMap, xslt);
  }
}
