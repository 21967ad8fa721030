package oracle.jbo.common.ws;

import oracle.jbo.common.SvcMsgIteratorState;

/**
 * A row set iterator whose state a working set takes over to the other side:
 * its row filter values, its navigation state, and whether it needs a refresh.
 */
public interface WSRowSetIteratorMarshaller
{
  /**
   * Whether the iterator's rows must be fetched again.
   */
  boolean needsRefresh();

  /**
   * Returns the row filter values of the iterator's row set.
   */
  Object[] getRowFilterValues();

  /**
   * Sets the row filter values of the iterator's row set.
   */
  void setRowFilterValues(Object[] rowFilterValues);

  /**
   * Returns the navigation state of the iterator.
   */
  SvcMsgIteratorState getCliIteratorState();

  /**
   * Brings the iterator to a navigation state.
   * @param setCurrentRow whether the current row is set as well.
   */
  void prepareForBatchMode(SvcMsgIteratorState iteratorState, boolean setCurrentRow);
}
