package oracle.binding.criteria;

/**
 * A part of a search criteria: either a nested criteria or a group of items.
 */
public interface SearchCriteriaGroup {
  /**
   * Returns how this group is joined to the group before it.
   */
  public SearchConjunction getConjunction();
}
