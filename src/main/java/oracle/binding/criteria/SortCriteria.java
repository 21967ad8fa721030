package oracle.binding.criteria;

import java.util.List;

/**
 * The sort order a data control applies.
 */
public interface SortCriteria {
  /**
   * Returns the sort items, most significant first.
   */
  public List<SortItem> getSortItems();
}
