package oracle.jbo;

/**
 * Listens to the management of a row set iterator: reset and close.
 */
public interface RowSetManagementListener extends java.util.EventListener
{
  /**
   * Called after the iterator was reset.
   */
  public void iteratorReset(RowSetManagementEvent event);

  /**
   * Called after the iterator was closed.
   */
  public void iteratorClosed(RowSetManagementEvent event);
}
