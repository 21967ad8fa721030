package oracle.jbo.common.ws;

import oracle.jbo.Row;

/**
 * A row set whose queries a working set drives from the other side: it
 * refreshes its rows for given master rows and answers the row filter values
 * of the collection it ends on.
 */
public interface WSRowSetMarshaller
{
  /**
   * Applies the where-clause parameters of the row set's variables again.
   */
  void refreshWhereClauseParams();

  /**
   * Executes the row set so that it holds no rows.
   */
  void executeEmptyRowSet();

  /**
   * Fetches the rows of the collection of the master rows (null for a row set
   * without masters).
   * @param resetCurrency whether the current row is reset.
   * @param notify whether the row set's listeners are told.
   * @return the row filter values of the collection.
   */
  Object[] refreshCollection(Row[] masterRows, boolean resetCurrency, boolean notify);

  /**
   * Executes the query of the collection of the master rows.
   * @return the row filter values of the collection.
   */
  Object[] executeDetailQuery(Row[] masterRows);

  /**
   * Whether the row filter values are those of the collection of the master
   * rows.
   */
  boolean doesRowFilterMatch(Row[] masterRows, Object[] rowFilterValues);

  /**
   * Returns the estimated row count of the collection of the master rows.
   */
  long getDetailEstimatedRowCount(Row[] masterRows);
}
