package oracle.jbo;

/**
 * A sort criterion: an attribute and a direction.
 */
public interface SortCriteria
{
  /**
   * Returns the attribute name.
   */
  public String getAttributeName();

  /**
   * Tells whether the sort is descending.
   */
  public boolean isDescending();
}
