package oracle.jbo.common;

import oracle.jbo.RowSetIterator;

/**
 * Collects the rows of a row set iterator for a client response, following
 * accessors as an accessor traversal definition says.
 */
public interface DataCollector
{
  /**
   * Returns the rows collected as a response entry.
   *
   * @param accTravDef the accessors to follow, or null.
   * @param accTravLimit the depth limit, -1 for none.
   * @param force true to collect even rows the client already has.
   */
  Object collectDataRows(AccTravDef accTravDef, int accTravLimit, boolean force);

  /**
   * Sets whether the collector serves a single row (its iterator was made
   * for one row of a row set) rather than the iterator's range.
   */
  void setForOneRow(boolean forOneRow);

  /**
   * Returns the iterator whose rows are collected.
   */
  RowSetIterator getRowSetIterator();
}
