package oracle.jbo.server;

import java.util.Arrays;

/**
 * The parameter values that pick the rows of one query collection (the where
 * clause parameters, and the master row's values of a detail row set).  Two
 * filters with equal values pick the same rows.
 */
public class RowFilter {
  private final Object[] mParamValues;

  /**
   * @param paramValues the parameter values, or null
   */
  public RowFilter(Object[] paramValues) {
    mParamValues = paramValues;
  }

  /**
   * Returns the parameter values, or null.
   */
  public Object[] getParamValues() {
    return mParamValues;
  }

  /**
   * Returns the where-clause parameter values of the filter (its parameter values).
   */
  public Object[] getWhereClauseParams() {
    return mParamValues;
  }

  public boolean equals(Object o) {
    // Arrays.equals takes two null arrays as equal and compares elements with equals, so filters
    // built from different arrays with equal values pick the same rows.
    return o instanceof RowFilter && Arrays.equals(mParamValues, ((RowFilter) o).mParamValues);
  }

  public int hashCode() {
    // Matches equals: a null array hashes to 0, and elements hash in order.
    return Arrays.hashCode(mParamValues);
  }

  public String toString() {
    return "RowFilter" + Arrays.toString(mParamValues);
  }
}
