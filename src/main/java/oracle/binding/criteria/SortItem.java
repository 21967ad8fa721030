package oracle.binding.criteria;

/**
 * One attribute of a sort order.
 */
public interface SortItem {
  /**
   * Returns the name of the attribute to sort on.
   */
  public String getAttributeName();

  /**
   * Returns true for a descending sort.
   */
  public boolean isDescending();
}
