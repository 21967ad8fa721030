package oracle.jbo;

/**
 * Listens to the changes of a row set: rows inserted, deleted and updated, the range refreshed or scrolled, the current row moved.
 */
public interface RowSetListener extends java.util.EventListener
{
  /**
   * Called after the range was refreshed.
   */
  public void rangeRefreshed(RangeRefreshEvent event);

  /**
   * Called after the range was scrolled.
   */
  public void rangeScrolled(ScrollEvent event);

  /**
   * Called after a row was inserted.
   */
  public void rowInserted(InsertEvent event);

  /**
   * Called after a row was deleted.
   */
  public void rowDeleted(DeleteEvent event);

  /**
   * Called after a row was updated.
   */
  public void rowUpdated(UpdateEvent event);

  /**
   * Called after the current row changed.
   */
  public void navigated(NavigationEvent event);
}
