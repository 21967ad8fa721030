package oracle.jbo.common.ws;

import java.util.ArrayList;
import java.util.BitSet;

import oracle.jbo.RowSetIterator;
import oracle.jbo.RowSetManagementListener;
import oracle.jbo.common.SvcMsgResponseException;

/**
 * The base of the working-set stand-ins of row sets and row set iterators.
 * <p>
 * On the client side a stand-in records what is asked of it in change flags,
 * to be sent with the working set; on the server side it is bound to the
 * implementation object and passes the row navigation and row calls on to it
 * (they need the bound object on either side). The listeners added to a
 * stand-in are kept and added to the implementation object when it is bound.
 */
public abstract class WSRowSetIteratorBase extends WSObject implements RowSetIterator
{
  private static final long serialVersionUID = 4916617025937711730L;

  String mName;

  private BitSet mChangeFlags;

  /**
   * Listeners are kept here as well as on the bound iterator, so they can be added to an
   * implementation object bound later. They are transient, so they are not sent with the working
   * set.
   */
  private transient ArrayList mListeners;
  private transient ArrayList mManagementListeners;

  WSRowSetIteratorBase(String name)
  {
    mName = name;
  }

  public String getName()
  {
    return mName;
  }

  /**
   * Returns the implementation iterator (for a row set, the row set itself),
   * or null while none is bound.
   */
  abstract RowSetIterator getRowSetIterator();

  /**
   * Returns the number of change flags of the stand-in.
   */
  abstract int getNumChangeFlags();

  /**
   * Called by the constructors of the stand-ins once they are registered.
   */
  void afterCreate()
  {
    // Replaces any set made earlier by setChangeFlag, so a flag set before this call is dropped
    // and every flag starts clear.
    mChangeFlags = new BitSet(getNumChangeFlags());
  }

  boolean getChangeFlag(int flag)
  {
    // A missing set reads as every flag clear, so a flag can be read before afterCreate has run.
    return mChangeFlags != null && mChangeFlags.get(flag);
  }

  void setChangeFlag(int flag, boolean value)
  {
    // A flag written before afterCreate makes the set here, so the write is kept until afterCreate
    // replaces the set.
    if (mChangeFlags == null)
    {
      mChangeFlags = new BitSet(getNumChangeFlags());
    }
    mChangeFlags.set(flag, value);
  }

  void clearChangeFlags()
  {
    if (mChangeFlags != null)
    {
      mChangeFlags.clear();
    }
  }

  /**
   * Returns the working set this stand-in belongs to, or null.
   */
  WSApplicationModuleImpl getWorkingSet()
  {
    WSObject obj = this;
    while (obj.getParent() != null)
    {
      obj = obj.getParent();
    }
    return (obj instanceof WSApplicationModuleImpl) ? (WSApplicationModuleImpl)obj : null;
  }

  /**
   * Whether this stand-in is on the client side of its working set.
   */
  boolean isClient()
  {
    WSApplicationModuleImpl wsAM = getWorkingSet();
    return wsAM != null && wsAM.isClient();
  }

  /**
   * Reports an exception raised while the stand-in's work was done on the
   * server: it goes back as a response for this stand-in, and the stand-in is
   * marked in error.
   */
  void processWSException(Exception ex)
  {
    WSApplicationModuleImpl wsAM = getWorkingSet();
    if (wsAM != null)
    {
      // A response is added only when a working set is found; the error mark below is set in any
      // case.
      wsAM.addResponse(new SvcMsgResponseException(wsAM.getResponseName(), ex, getId(), false));
    }
    // The second argument tells markForError whether an implementation object is bound.
    markForError(ex, getImplObject() != null);
  }

  /**
   * Adds the listeners kept by this stand-in to the implementation object
   * just bound.
   */
  void registerWSListeners()
  {
    RowSetIterator rsi = getRowSetIterator();
    // Nothing is bound yet; the kept listeners stay here.
    if (rsi == null)
    {
      return;
    }
    for (int i = 0; mListeners != null && i < mListeners.size(); i++)
    {
      rsi.addListener(mListeners.get(i));
    }
    for (int i = 0; mManagementListeners != null && i < mManagementListeners.size(); i++)
    {
      rsi.addManagementListener((RowSetManagementListener)mManagementListeners.get(i));
    }
  }

  /**
   * Returns the implementation iterator for an operation; throws when none
   * is bound.
   */
  RowSetIterator rowSetIterator(String oper)
  {
    RowSetIterator rsi = getRowSetIterator();
    if (rsi == null)
    {
      invalidOperation(oper);
    }
    return rsi;
  }

  protected Object internalGet(String key)
  {
    return get(key);
  }

  public void addListener(Object listener)
  {
    if (mListeners == null)
    {
      mListeners = new ArrayList(2);
    }
    // Kept even while nothing is bound, so registerWSListeners can add it on binding; when already
    // bound it is added at once too.
    mListeners.add(listener);
    RowSetIterator rsi = getRowSetIterator();
    if (rsi != null)
    {
      rsi.addListener(listener);
    }
  }

  public void removeListener(Object listener)
  {
    if (mListeners != null)
    {
      // Removed from both the kept list and the bound iterator, so a later bind does not add it
      // again.
      mListeners.remove(listener);
    }
    RowSetIterator rsi = getRowSetIterator();
    if (rsi != null)
    {
      rsi.removeListener(listener);
    }
  }

  public void addManagementListener(RowSetManagementListener listener)
  {
    if (mManagementListeners == null)
    {
      mManagementListeners = new ArrayList(2);
    }
    // Same rule as addListener: kept, and added at once when bound.
    mManagementListeners.add(listener);
    RowSetIterator rsi = getRowSetIterator();
    if (rsi != null)
    {
      rsi.addManagementListener(listener);
    }
  }

  public void removeManagementListener(RowSetManagementListener listener)
  {
    if (mManagementListeners != null)
    {
      mManagementListeners.remove(listener);
    }
    RowSetIterator rsi = getRowSetIterator();
    if (rsi != null)
    {
      rsi.removeManagementListener(listener);
    }
  }

  // ---- row calls, passed on to the implementation iterator

  public oracle.jbo.Row createAndInitRow(oracle.jbo.AttributeList nvp)
  {
    // Every row call needs a bound iterator and goes through rowSetIterator, which throws while
    // none is bound.
    return rowSetIterator("createAndInitRow").createAndInitRow(nvp);
  }

  public oracle.jbo.Key createKey(oracle.jbo.AttributeList nvp)
  {
    return rowSetIterator("createKey").createKey(nvp);
  }

  public oracle.jbo.Row createRow()
  {
    return rowSetIterator("createRow").createRow();
  }

  public java.util.Enumeration enumerateRowsInRange()
  {
    return rowSetIterator("enumerateRowsInRange").enumerateRowsInRange();
  }

  public oracle.jbo.RowIterator findByAltKey(String keyName, oracle.jbo.Key key, int maxNumOfRows, boolean skipWhere)
  {
    return rowSetIterator("findByAltKey").findByAltKey(keyName, key, maxNumOfRows, skipWhere);
  }

  public oracle.jbo.Row[] findByEntity(int eRowHandle, int maxNumOfRows)
  {
    return rowSetIterator("findByEntity").findByEntity(eRowHandle, maxNumOfRows);
  }

  public oracle.jbo.Row[] findByKey(oracle.jbo.Key key, int maxNumOfRows)
  {
    return rowSetIterator("findByKey").findByKey(key, maxNumOfRows);
  }

  public oracle.jbo.RowIterator findByViewCriteria(oracle.jbo.ViewCriteria criteria, int maxNumOfRows, int queryMode)
  {
    return rowSetIterator("findByViewCriteria").findByViewCriteria(criteria, maxNumOfRows, queryMode);
  }

  public oracle.jbo.Row first()
  {
    return rowSetIterator("first").first();
  }

  public oracle.jbo.Row[] getAllRowsInRange()
  {
    return rowSetIterator("getAllRowsInRange").getAllRowsInRange();
  }

  public oracle.jbo.Row getCurrentRow()
  {
    return rowSetIterator("getCurrentRow").getCurrentRow();
  }

  public int getCurrentRowIndex()
  {
    return rowSetIterator("getCurrentRowIndex").getCurrentRowIndex();
  }

  public int getCurrentRowSlot()
  {
    return rowSetIterator("getCurrentRowSlot").getCurrentRowSlot();
  }

  public int getEstimatedRangePageCount()
  {
    return rowSetIterator("getEstimatedRangePageCount").getEstimatedRangePageCount();
  }

  public int getFetchedRowCount()
  {
    return rowSetIterator("getFetchedRowCount").getFetchedRowCount();
  }

  public oracle.jbo.Row[] getFilteredRows(String attrName, Object attrValue)
  {
    return rowSetIterator("getFilteredRows").getFilteredRows(attrName, attrValue);
  }

  public oracle.jbo.Row[] getFilteredRowsInRange(String attrName, Object attrValue)
  {
    return rowSetIterator("getFilteredRowsInRange").getFilteredRowsInRange(attrName, attrValue);
  }

  public oracle.jbo.Row[] getNextRangeSet()
  {
    return rowSetIterator("getNextRangeSet").getNextRangeSet();
  }

  public oracle.jbo.Row[] getPreviousRangeSet()
  {
    return rowSetIterator("getPreviousRangeSet").getPreviousRangeSet();
  }

  public int getRangeIndexOf(oracle.jbo.Row row)
  {
    return rowSetIterator("getRangeIndexOf").getRangeIndexOf(row);
  }

  public oracle.jbo.Row getRow(oracle.jbo.Key key)
  {
    return rowSetIterator("getRow").getRow(key);
  }

  public oracle.jbo.Row getRowAtRangeIndex(int index)
  {
    return rowSetIterator("getRowAtRangeIndex").getRowAtRangeIndex(index);
  }

  public int getRowCount()
  {
    return rowSetIterator("getRowCount").getRowCount();
  }

  public int getRowCountInRange()
  {
    return rowSetIterator("getRowCountInRange").getRowCountInRange();
  }

  public boolean hasNext()
  {
    return rowSetIterator("hasNext").hasNext();
  }

  public boolean hasPrevious()
  {
    return rowSetIterator("hasPrevious").hasPrevious();
  }

  public void insertRow(oracle.jbo.Row row)
  {
    rowSetIterator("insertRow").insertRow(row);
  }

  public void insertRowAtRangeIndex(int index, oracle.jbo.Row row)
  {
    rowSetIterator("insertRowAtRangeIndex").insertRowAtRangeIndex(index, row);
  }

  public boolean isNameGenerated()
  {
    return rowSetIterator("isNameGenerated").isNameGenerated();
  }

  public boolean isRangeAtBottom()
  {
    return rowSetIterator("isRangeAtBottom").isRangeAtBottom();
  }

  public boolean isRangeAtTop()
  {
    return rowSetIterator("isRangeAtTop").isRangeAtTop();
  }

  public oracle.jbo.Row last()
  {
    return rowSetIterator("last").last();
  }

  public oracle.jbo.Row next()
  {
    return rowSetIterator("next").next();
  }

  public oracle.jbo.Row previous()
  {
    return rowSetIterator("previous").previous();
  }

  public void removeCurrentRow()
  {
    rowSetIterator("removeCurrentRow").removeCurrentRow();
  }

  public oracle.jbo.Row removeCurrentRowAndRetain()
  {
    return rowSetIterator("removeCurrentRowAndRetain").removeCurrentRowAndRetain();
  }

  public void removeCurrentRowFromCollection()
  {
    rowSetIterator("removeCurrentRowFromCollection").removeCurrentRowFromCollection();
  }

  public void reset()
  {
    rowSetIterator("reset").reset();
  }

  public int scrollToRangePage(int pageIndex)
  {
    return rowSetIterator("scrollToRangePage").scrollToRangePage(pageIndex);
  }

  public boolean setCurrentRow(oracle.jbo.Row row)
  {
    return rowSetIterator("setCurrentRow").setCurrentRow(row);
  }

  public boolean setCurrentRowAtRangeIndex(int index)
  {
    return rowSetIterator("setCurrentRowAtRangeIndex").setCurrentRowAtRangeIndex(index);
  }
}
