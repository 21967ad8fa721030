package oracle.jbo;

/**
 * An iterator over rows with a current row and a range of rows.
 */
public interface RowIterator
{
  /**
   * Tells whether there is a row after the current one.
   */
  public boolean hasNext();

  /**
   * Tells whether there is a row before the current one.
   */
  public boolean hasPrevious();

  /**
   * Moves to the next row and returns it.
   */
  public Row next();

  /**
   * Moves to the previous row and returns it.
   */
  public Row previous();

  /**
   * Moves to the first row and returns it.
   */
  public Row first();

  /**
   * Moves to the last row and returns it.
   */
  public Row last();

  /**
   * Moves before the first row.
   */
  public void reset();

  /**
   * Returns the current row.
   */
  public Row getCurrentRow();

  /**
   * Makes a row the current row.
   */
  public boolean setCurrentRow(Row row);

  /**
   * Returns the index of the current row.
   */
  public int getCurrentRowIndex();

  /**
   * Returns the slot of the current row (SLOT_ constants).
   */
  public int getCurrentRowSlot();

  /**
   * Makes the row at a range index current.
   */
  public boolean setCurrentRowAtRangeIndex(int index);

  /**
   * Returns the number of rows.
   */
  public int getRowCount();

  /**
   * Returns the number of rows in the range.
   */
  public int getRowCountInRange();

  /**
   * Returns the number of rows fetched so far.
   */
  public int getFetchedRowCount();

  /**
   * Returns the rows in the range.
   */
  public Row[] getAllRowsInRange();

  /**
   * Returns the row at an index of the range.
   */
  public Row getRowAtRangeIndex(int index);

  /**
   * Returns the range index of a row, or -1.
   */
  public int getRangeIndexOf(Row row);

  /**
   * Returns the size of the range (-1: all rows).
   */
  public int getRangeSize();

  /**
   * Sets the size of the range.
   */
  public int setRangeSize(int size);

  /**
   * Returns the absolute index of the first row of the range.
   */
  public int getRangeStart();

  /**
   * Sets the absolute index of the first row of the range.
   */
  public int setRangeStart(int start);

  /**
   * Scrolls the range by an amount of rows.
   */
  public int scrollRange(int amount);

  /**
   * Scrolls the range so that a row is at a range index.
   */
  public int scrollRangeTo(Row row, int index);

  /**
   * Scrolls to a page of the range.
   */
  public int scrollToRangePage(int pageIndex);

  /**
   * Returns the estimated number of range pages.
   */
  public int getEstimatedRangePageCount();

  /**
   * Tells whether the range is at the last rows.
   */
  public boolean isRangeAtBottom();

  /**
   * Tells whether the range is at the first rows.
   */
  public boolean isRangeAtTop();

  /**
   * Scrolls to the next range and returns its rows.
   */
  public Row[] getNextRangeSet();

  /**
   * Scrolls to the previous range and returns its rows.
   */
  public Row[] getPreviousRangeSet();

  /**
   * Returns an enumeration of the rows in the range.
   */
  public java.util.Enumeration enumerateRowsInRange();

  /**
   * Creates a row.
   */
  public Row createRow();

  /**
   * Creates a row initialized with attribute values.
   */
  public Row createAndInitRow(AttributeList nvp);

  /**
   * Inserts a row at the current position.
   */
  public void insertRow(Row row);

  /**
   * Inserts a row at a range index.
   */
  public void insertRowAtRangeIndex(int index, Row row);

  /**
   * Removes the current row.
   */
  public void removeCurrentRow();

  /**
   * Removes the current row and keeps it for a later insert.
   */
  public Row removeCurrentRowAndRetain();

  /**
   * Removes the current row from the collection without deleting it.
   */
  public void removeCurrentRowFromCollection();

  /**
   * Creates a key from attribute values.
   */
  public Key createKey(AttributeList nvp);

  /**
   * Returns the row with a key.
   */
  public Row getRow(Key key);

  /**
   * Finds the rows with a key (at most maxNumOfRows; -1: all).
   */
  public Row[] findByKey(Key key, int maxNumOfRows);

  /**
   * Finds the rows with an alternate key.
   */
  public RowIterator findByAltKey(String keyName, Key key, int maxNumOfRows, boolean skipWhere);

  /**
   * Finds the rows based on an entity row.
   */
  public Row[] findByEntity(int eRowHandle, int maxNumOfRows);

  /**
   * Finds the rows that match a view criteria.
   */
  public RowIterator findByViewCriteria(ViewCriteria criteria, int maxNumOfRows, int queryMode);

  /**
   * Returns the rows whose attribute has a value.
   */
  public Row[] getFilteredRows(String attrName, Object attrValue);

  /**
   * Returns the rows of the range whose attribute has a value.
   */
  public Row[] getFilteredRowsInRange(String attrName, Object attrValue);

  /**
   * Tells whether rows are validated when the current row changes.
   */
  public boolean isRowValidation();

  /**
   * Sets whether rows are validated when the current row changes.
   */
  public void setRowValidation(boolean flag);

  /**
   * Returns the iteration mode (ITER_MODE_ constants).
   */
  public int getIterMode();

  /**
   * Sets the iteration mode.
   */
  public void setIterMode(int mode);

  /**
   * Returns the detail row sets of this iterator.
   */
  public RowSet[] getDetailRowSets();

  /**
   * Creates a detail row set through a view link definition.
   */
  public RowSet createDetailRowSet(String rsName, String viewLinkDefName);

  /**
   * Returns the lock for synchronizing on this iterator.
   */
  public Object getSyncLock();
}
