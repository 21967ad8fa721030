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
  private String mDefName;
  private ArrayList mRowSets = new ArrayList(2);
  private WSRowSetImpl mDefaultRowSet;

  private transient WSApplicationModuleImpl mParent;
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
    mId = parent.registerObject(this);
    if (isNew)
    {
      mObjStat = CHANGE_OBJ_TO_CREATE;
    }
    else
    {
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
    if (mVO == null && mObjStat == CHANGE_OBJ_CHECK_CLIENT && mParent != null)
    {
      ApplicationModule am = (ApplicationModule)mParent.getImplObject();
      if (am != null)
      {
        mVO = am.findViewObject(mName);
        mObjStat = (mVO != null) ? CHANGE_OBJ_FOUND_CLIENT : CHANGE_OBJ_TO_FIND;
      }
    }
    return mVO;
  }

  public Object getImplObject()
  {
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
    if (!hasImplObject)
    {
      mObjStat = CHANGE_OBJ_IN_ERROR;
    }
  }

  public boolean isOnLine()
  {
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
      WSRowSetImpl rs = new WSRowSetImpl(name, true, false, this);
      mRowSets.add(rs);
      return rs;
    }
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
    resetVariableOpers();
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
    if (mObjStat == CHANGE_OBJ_IN_ERROR)
    {
      return;
    }
    try
    {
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
          throw new NoObjException(111, mName);
        }
      }
      setImplObject(vo);
      applyVariableOpers();
    }
    catch (Exception ex)
    {
      mParent.addResponse(new SvcMsgResponseException(mParent.getResponseName(), ex, getId(), false));
      markForError(ex, getImplObject() != null);
      return;
    }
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

public void addCriteriaInPDef(oracle.jbo.ViewCriteria p0, oracle.jbo.common.PDefViewObjectInterface p1)
  {
    viewObject("addCriteriaInPDef").addCriteriaInPDef(p0, p1);
  }

  public void addListener(Object p0)
  {
    mDefaultRowSet.addListener(p0);
  }

  public void addManagementListener(oracle.jbo.RowSetManagementListener p0)
  {
    mDefaultRowSet.addManagementListener(p0);
  }

  public void applyViewCriteria(oracle.jbo.ViewCriteria p0, boolean p1)
  {
    viewObject("applyViewCriteria").applyViewCriteria(p0, p1);
  }

  public boolean cancelQuery()
  {
    return mDefaultRowSet.cancelQuery();
  }

  public void clearCache()
  {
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

  public oracle.jbo.Row createAndInitRow(oracle.jbo.AttributeList p0)
  {
    return mDefaultRowSet.createAndInitRow(p0);
  }

  public oracle.jbo.RowSet createDetailRowSet(String p0, String p1)
  {
    return mDefaultRowSet.createDetailRowSet(p0, p1);
  }

  public oracle.jbo.Key createKey(oracle.jbo.AttributeList p0)
  {
    return mDefaultRowSet.createKey(p0);
  }

  public oracle.jbo.Row createRow()
  {
    return mDefaultRowSet.createRow();
  }

  public oracle.jbo.RowSetIterator createRowSetIterator(String p0)
  {
    return mDefaultRowSet.createRowSetIterator(p0);
  }

  public oracle.jbo.ViewCriteria createViewCriteria()
  {
    return viewObject("createViewCriteria").createViewCriteria();
  }

  public oracle.jbo.RowSet deepCopy(java.util.HashMap p0, long p1)
  {
    return mDefaultRowSet.deepCopy(p0, p1);
  }

  public void defineNamedWhereClauseParam(String p0, Object p1, int[] p2)
  {
    mDefaultRowSet.defineNamedWhereClauseParam(p0, p1, p2);
  }

  public void deleteCriteriaInPDef(String p0, oracle.jbo.common.PDefViewObjectInterface p1)
  {
    viewObject("deleteCriteriaInPDef").deleteCriteriaInPDef(p0, p1);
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

  public oracle.jbo.AttributeDef findAttributeDef(String p0)
  {
    return viewObject("findAttributeDef").findAttributeDef(p0);
  }

  public oracle.jbo.RowIterator findByAltKey(String p0, oracle.jbo.Key p1, int p2, boolean p3)
  {
    return mDefaultRowSet.findByAltKey(p0, p1, p2, p3);
  }

  public oracle.jbo.Row[] findByEntity(int p0, int p1)
  {
    return mDefaultRowSet.findByEntity(p0, p1);
  }

  public oracle.jbo.Row[] findByKey(oracle.jbo.Key p0, int p1)
  {
    return mDefaultRowSet.findByKey(p0, p1);
  }

  public oracle.jbo.RowIterator findByViewCriteria(oracle.jbo.ViewCriteria p0, int p1, int p2)
  {
    return mDefaultRowSet.findByViewCriteria(p0, p1, p2);
  }

  public oracle.jbo.RowSetIterator findRowSetIterator(String p0)
  {
    return mDefaultRowSet.findRowSetIterator(p0);
  }

  public oracle.jbo.AttributeDef findViewLinkAccessor(oracle.jbo.ViewLink p0)
  {
    return viewObject("findViewLinkAccessor").findViewLinkAccessor(p0);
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

  public oracle.jbo.AttributeDef getAttributeDef(int p0)
  {
    return viewObject("getAttributeDef").getAttributeDef(p0);
  }

  public oracle.jbo.AttributeDef[] getAttributeDefs()
  {
    return viewObject("getAttributeDefs").getAttributeDefs();
  }

  public int getAttributeIndexOf(String p0)
  {
    return viewObject("getAttributeIndexOf").getAttributeIndexOf(p0);
  }

  public long getCappedRowCount(long p0)
  {
    return mDefaultRowSet.getCappedRowCount(p0);
  }

  public String getColumnNameForQuery(int p0)
  {
    return viewObject("getColumnNameForQuery").getColumnNameForQuery(p0);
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

  public oracle.jbo.Row[] getFilteredRows(String p0, Object p1)
  {
    return mDefaultRowSet.getFilteredRows(p0, p1);
  }

  public oracle.jbo.Row[] getFilteredRowsInRange(String p0, Object p1)
  {
    return mDefaultRowSet.getFilteredRowsInRange(p0, p1);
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

  public Object getNamedWhereClauseParam(String p0)
  {
    return mDefaultRowSet.getNamedWhereClauseParam(p0);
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

  public Object getProperty(String p0)
  {
    return mDefaultRowSet.getProperty(p0);
  }

  public Object getProperty(String p0, oracle.jbo.LocaleContext p1)
  {
    return mDefaultRowSet.getProperty(p0, p1);
  }

  public int getRangeIndexOf(oracle.jbo.Row p0)
  {
    return mDefaultRowSet.getRangeIndexOf(p0);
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

  public oracle.jbo.Row getRow(oracle.jbo.Key p0)
  {
    return mDefaultRowSet.getRow(p0);
  }

  public oracle.jbo.Row getRowAtRangeIndex(int p0)
  {
    return mDefaultRowSet.getRowAtRangeIndex(p0);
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

  public oracle.jbo.AttributeHints getViewCriteriaRowAttributeHints(oracle.jbo.AttributeDef p0, oracle.jbo.ViewCriteriaRow p1, oracle.jbo.ViewCriteria p2)
  {
    return viewObject("getViewCriteriaRowAttributeHints").getViewCriteriaRowAttributeHints(p0, p1, p2);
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

  public void insertRow(oracle.jbo.Row p0)
  {
    mDefaultRowSet.insertRow(p0);
  }

  public void insertRowAtRangeIndex(int p0, oracle.jbo.Row p1)
  {
    mDefaultRowSet.insertRowAtRangeIndex(p0, p1);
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

  public oracle.jbo.AttributeDef lookupAttributeDef(String p0)
  {
    return viewObject("lookupAttributeDef").lookupAttributeDef(p0);
  }

  public oracle.jbo.common.ListBindingDef lookupListBindingDef(String p0)
  {
    return viewObject("lookupListBindingDef").lookupListBindingDef(p0);
  }

  public oracle.jbo.Row next()
  {
    return mDefaultRowSet.next();
  }

  public oracle.jbo.Row previous()
  {
    return mDefaultRowSet.previous();
  }

  public void readXML(org.w3c.dom.Element p0, int p1)
  {
    mDefaultRowSet.readXML(p0, p1);
  }

  public void readXML(org.w3c.dom.Element p0, int p1, oracle.xml.parser.v2.XSLStylesheet p2)
  {
    mDefaultRowSet.readXML(p0, p1, p2);
  }

  public Object refreshProperty(String p0)
  {
    return mDefaultRowSet.refreshProperty(p0);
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

  public void removeListener(Object p0)
  {
    mDefaultRowSet.removeListener(p0);
  }

  public void removeManagementListener(oracle.jbo.RowSetManagementListener p0)
  {
    mDefaultRowSet.removeManagementListener(p0);
  }

  public boolean removeMasterRowSetIterator(oracle.jbo.RowSetIterator p0)
  {
    return mDefaultRowSet.removeMasterRowSetIterator(p0);
  }

  public void removeNamedWhereClauseParam(String p0)
  {
    mDefaultRowSet.removeNamedWhereClauseParam(p0);
  }

  public void reset()
  {
    mDefaultRowSet.reset();
  }

  public void resetExecuted()
  {
    mDefaultRowSet.resetExecuted();
  }

  public int scrollRange(int p0)
  {
    return mDefaultRowSet.scrollRange(p0);
  }

  public int scrollRangeTo(oracle.jbo.Row p0, int p1)
  {
    return mDefaultRowSet.scrollRangeTo(p0, p1);
  }

  public int scrollToRangePage(int p0)
  {
    return mDefaultRowSet.scrollToRangePage(p0);
  }

  public void setAccessMode(byte p0)
  {
    mDefaultRowSet.setAccessMode(p0);
  }

  public void setAssociationConsistent(boolean p0)
  {
    mDefaultRowSet.setAssociationConsistent(p0);
  }

  public boolean setCurrentRow(oracle.jbo.Row p0)
  {
    return mDefaultRowSet.setCurrentRow(p0);
  }

  public boolean setCurrentRowAtRangeIndex(int p0)
  {
    return mDefaultRowSet.setCurrentRowAtRangeIndex(p0);
  }

  public void setForwardOnly(boolean p0)
  {
    mDefaultRowSet.setForwardOnly(p0);
  }

  public void setIterMode(int p0)
  {
    mDefaultRowSet.setIterMode(p0);
  }

  public boolean setMasterRowSetIterator(oracle.jbo.RowSetIterator p0)
  {
    return mDefaultRowSet.setMasterRowSetIterator(p0);
  }

  public void setMaxFetchSize(int p0)
  {
    viewObject("setMaxFetchSize").setMaxFetchSize(p0);
  }

  public void setNamedWhereClauseParam(String p0, Object p1)
  {
    mDefaultRowSet.setNamedWhereClauseParam(p0, p1);
  }

  public void setNamedWhereClauseParams(oracle.jbo.AttributeList p0)
  {
    mDefaultRowSet.setNamedWhereClauseParams(p0);
  }

  public void setRangePagingCacheFactor(int p0)
  {
    mDefaultRowSet.setRangePagingCacheFactor(p0);
  }

  public int setRangeSize(int p0)
  {
    return mDefaultRowSet.setRangeSize(p0);
  }

  public int setRangeStart(int p0)
  {
    return mDefaultRowSet.setRangeStart(p0);
  }

  public void setRowValidation(boolean p0)
  {
    mDefaultRowSet.setRowValidation(p0);
  }

  public void setWhereClauseParam(int p0, Object p1)
  {
    mDefaultRowSet.setWhereClauseParam(p0, p1);
  }

  public void setWhereClauseParams(Object[] p0)
  {
    mDefaultRowSet.setWhereClauseParams(p0);
  }

  public void skipNamedWhereClauseParam(String p0)
  {
    mDefaultRowSet.skipNamedWhereClauseParam(p0);
  }

  public void updateCriteriaInPDef(oracle.jbo.ViewCriteria p0, oracle.jbo.common.PDefViewObjectInterface p1)
  {
    viewObject("updateCriteriaInPDef").updateCriteriaInPDef(p0, p1);
  }

  public org.w3c.dom.Node writeXML(int p0, long p1)
  {
    return mDefaultRowSet.writeXML(p0, p1);
  }

  public org.w3c.dom.Node writeXML(long p0, java.util.HashMap p1)
  {
    return mDefaultRowSet.writeXML(p0, p1);
  }

  public org.w3c.dom.Node writeXML(int p0, long p1, oracle.xml.parser.v2.XSLStylesheet p2)
  {
    return mDefaultRowSet.writeXML(p0, p1, p2);
  }

  public org.w3c.dom.Node writeXML(long p0, java.util.HashMap p1, oracle.xml.parser.v2.XSLStylesheet p2)
  {
    return mDefaultRowSet.writeXML(p0, p1, p2);
  }
}
