package oracle.jbo.common.ws;

import oracle.jbo.RowSet;

/**
 * A working-set stand-in of a row set (a row set, or a view object standing
 * for its default row set).
 */
public interface WSRowSet extends RowSet
{
  /**
   * Marks the row set to be executed with the working set.
   * @param resetCurrency whether the current row is reset.
   * @param force whether the query runs even when its rows are fetched.
   * @param emptyRowSet whether the row set is executed to hold no rows.
   */
  void executeQuery2(boolean resetCurrency, boolean force, boolean emptyRowSet);

  /**
   * Whether the row set is marked to be executed.
   */
  boolean isExecuteQuery();

  /**
   * Whether the rows of the row set are sent again with the working set.
   */
  boolean isRefreshDataModel();
}
