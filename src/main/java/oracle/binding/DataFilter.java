package oracle.binding;

import oracle.binding.criteria.SearchCriteria;
import oracle.binding.criteria.SortCriteria;

/**
 * The search and sort a data control applies when it returns a collection.
 */
public interface DataFilter {
  /**
   * Returns the search to apply, or null.
   */
  public SearchCriteria getSearchCriteria();

  /**
   * Returns the sort to apply, or null.
   */
  public SortCriteria getSortCriteria();
}
