package oracle.binding.criteria;

import java.util.List;

/**
 * A group of search criteria items.
 */
public interface SearchCriteriaItemsGroup extends SearchCriteriaGroup {
  /**
   * Returns the items of this group, in order.
   */
  public List<SearchCriteriaItem> getSearchCriteriaItems();
}
