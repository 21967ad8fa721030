package oracle.binding.criteria;

import java.util.List;

/**
 * A search passed to a data control: an ordered list of groups.
 */
public interface SearchCriteria extends SearchCriteriaGroup {
  /**
   * Returns the groups of this search, in order.
   */
  public List<SearchCriteriaGroup> getSearchGroups();
}
