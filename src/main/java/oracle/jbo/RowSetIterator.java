package oracle.jbo;

/**
 * An iterator over a row set.
 */
public interface RowSetIterator extends RowIterator
{
  /**
   * Returns the name of this iterator.
   */
  public String getName();

  /**
   * Tells whether the name was made up by the framework.
   */
  public boolean isNameGenerated();

  /**
   * Returns the row set this iterator runs over.
   */
  public RowSet getRowSet();

  /**
   * Closes this iterator.
   */
  public void closeRowSetIterator();

  /**
   * Adds a listener for row set events (a RowSetListener).
   */
  public void addListener(Object listener);

  /**
   * Removes a listener for row set events.
   */
  public void removeListener(Object listener);

  /**
   * Adds a listener for management events.
   */
  public void addManagementListener(RowSetManagementListener listener);

  /**
   * Removes a listener for management events.
   */
  public void removeManagementListener(RowSetManagementListener listener);
}
