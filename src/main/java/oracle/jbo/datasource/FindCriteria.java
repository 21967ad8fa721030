package oracle.jbo.datasource;

import java.util.List;

import oracle.jbo.common.types.SortOrder;
import oracle.jbo.common.types.ViewCriteria;

/**
 * What a view object asks of its external data source: the rows matching
 * the filter, in the sort order, from a start row, at most a fetch size of
 * them, with the attributes named.
 */
public interface FindCriteria {
  /** Returns the view object's query text (for sources that understand it), or null. */
  String getSQL();

  /** Returns the query's parameter values, or null. */
  List getParameters();

  /** Returns the filter, or null for all rows. */
  ViewCriteria getFilter();

  /** Returns the sort order, or null. */
  SortOrder getSortOrder();

  /** Returns the names of the attributes wanted. */
  List getFindAttribute();

  /** Returns the index of the first row wanted (0 for the first). */
  int getFetchStart();

  /** Returns the most rows wanted; -1 for all. */
  int getFetchSize();
}
