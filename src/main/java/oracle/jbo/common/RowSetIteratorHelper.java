package oracle.jbo.common;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import oracle.jbo.DeleteEvent;
import oracle.jbo.InsertEvent;
import oracle.jbo.NavigationEvent;
import oracle.jbo.RangeRefreshEvent;
import oracle.jbo.Row;
import oracle.jbo.RowSetListener;
import oracle.jbo.RowSetManagementEvent;
import oracle.jbo.RowSetManagementListener;
import oracle.jbo.ScrollEvent;
import oracle.jbo.UpdateEvent;

/**
 * The named base of row set iterators: the current row and the listeners of
 * the iterator's row events and management events, with the methods that
 * fire those events to them. Listeners added while an event is delivered get
 * the next event, not the current one.
 */
public abstract class RowSetIteratorHelper extends NamedObjectImpl
{
  /** The current row of the iterator, or null. */
  protected Row mCurrentRow;

  /**
   * Copy-on-write lists let a listener add or remove listeners while an event is being fired. Each
   * fire loop walks the snapshot taken when it started.
   */
  private final List<RowSetListener> mListeners = new CopyOnWriteArrayList<RowSetListener>();
  private final List<RowSetManagementListener> mMgmtListeners =
    new CopyOnWriteArrayList<RowSetManagementListener>();

  protected RowSetIteratorHelper()
  {
  }

  /**
   * Adds a row set listener; other objects are ignored.
   */
  public void addListener(Object listener)
  {
    // Duplicates are checked by equals, so a listener added twice is notified once. Null and
    // non-listener objects are dropped silently.
    if (listener instanceof RowSetListener && !mListeners.contains(listener))
    {
      mListeners.add((RowSetListener)listener);
    }
  }

  public void removeListener(Object listener)
  {
    mListeners.remove(listener);
  }

  public void addManagementListener(RowSetManagementListener listener)
  {
    if (listener != null && !mMgmtListeners.contains(listener))
    {
      mMgmtListeners.add(listener);
    }
  }

  public void removeManagementListener(RowSetManagementListener listener)
  {
    mMgmtListeners.remove(listener);
  }

  /**
   * Returns the row set listeners.
   */
  public ArrayList getListeners()
  {
    // A copy, so callers can change it without touching the registered listeners.
    return new ArrayList(mListeners);
  }

  public boolean hasListeners()
  {
    return !mListeners.isEmpty();
  }

  public boolean hasManagementListeners()
  {
    return !mMgmtListeners.isEmpty();
  }

  protected void fireRangeRefreshed(RangeRefreshEvent event)
  {
    // A listener that throws stops delivery to the listeners after it, and the exception reaches
    // the caller. The same holds for every fire method here.
    for (RowSetListener l : mListeners)
    {
      l.rangeRefreshed(event);
    }
  }

  protected void fireRangeScrolled(ScrollEvent event)
  {
    for (RowSetListener l : mListeners)
    {
      l.rangeScrolled(event);
    }
  }

  protected void fireRowInserted(InsertEvent event)
  {
    for (RowSetListener l : mListeners)
    {
      l.rowInserted(event);
    }
  }

  protected void fireRowDeleted(DeleteEvent event)
  {
    for (RowSetListener l : mListeners)
    {
      l.rowDeleted(event);
    }
  }

  protected void fireRowUpdated(UpdateEvent event)
  {
    for (RowSetListener l : mListeners)
    {
      l.rowUpdated(event);
    }
  }

  protected void fireNavigationEvent(NavigationEvent event)
  {
    for (RowSetListener l : mListeners)
    {
      l.navigated(event);
    }
  }

  protected void fireMgmtIteratorReset(RowSetManagementEvent event)
  {
    for (RowSetManagementListener l : mMgmtListeners)
    {
      l.iteratorReset(event);
    }
  }

  protected void fireMgmtIteratorClosed(RowSetManagementEvent event)
  {
    for (RowSetManagementListener l : mMgmtListeners)
    {
      l.iteratorClosed(event);
    }
  }

  /**
   * Returns the rows of an iterator's row set whose attribute has a value, read through a
   * secondary iterator so that the iterator's own position does not move (only its range is
   * searched when it has no row set).
   */
  protected static Row[] getFilteredRows(oracle.jbo.RowIterator it, String attrName, Object attrValue)
  {
    // Only a RowSetIterator exposes its row set. Any other iterator, or one without a row set, is
    // searched over its current range only.
    oracle.jbo.RowSet rs = it instanceof oracle.jbo.RowSetIterator ? ((oracle.jbo.RowSetIterator)it).getRowSet() : null;
    if (rs == null)
    {
      return getFilteredRowsInRange(it, attrName, attrValue);
    }
    // A secondary iterator, closed in finally, so the caller's current row and range stay where
    // they were.
    oracle.jbo.RowSetIterator all = rs.createRowSetIterator(null);
    try
    {
      ArrayList found = new ArrayList();
      while (all.hasNext())
      {
        Row row = all.next();
        if (matches(row, attrName, attrValue))
        {
          found.add(row);
        }
      }
      return (Row[])found.toArray(new Row[found.size()]);
    }
    finally
    {
      all.closeRowSetIterator();
    }
  }

  /**
   * Returns the rows of an iterator's range whose attribute has a value.
   */
  protected static Row[] getFilteredRowsInRange(oracle.jbo.RowIterator it, String attrName, Object attrValue)
  {
    Row[] rows = it.getAllRowsInRange();
    ArrayList found = new ArrayList();
    for (int j = 0; j < rows.length; j++)
    {
      if (matches(rows[j], attrName, attrValue))
      {
        found.add(rows[j]);
      }
    }
    return (Row[])found.toArray(new Row[found.size()]);
  }

  private static boolean matches(Row row, String attrName, Object attrValue)
  {
    // A null row never matches.
    if (row == null)
    {
      return false;
    }
    Object value = row.getAttribute(attrName);
    // A null value matches rows whose attribute is null. Otherwise equals on the given value
    // decides, so an Integer 10 does not match a BigDecimal 10.
    return attrValue == null ? value == null : attrValue.equals(value);
  }
}
