package oracle.jbo.common.types;

import java.util.List;

/**
 * The order a data source sorts its rows in: the sort attributes, most
 * significant first.
 */
public interface SortOrder
{
  /**
   * Returns the live list of sort attributes; callers add to it.
   */
  List<SortAttribute> getSortAttribute();
}
