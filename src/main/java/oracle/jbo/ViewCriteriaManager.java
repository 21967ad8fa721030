package oracle.jbo;

/**
 * Holds the named view criteria of a view object and the ones applied to it.
 */
public interface ViewCriteriaManager
{
  /**
   * Returns the view criteria with a name, or null.
   */
  public ViewCriteria getViewCriteria(String name);

  /**
   * Adds or replaces a view criteria under a name.
   */
  public void putViewCriteria(String name, ViewCriteria vc);

  /**
   * Sets the names of the view criteria applied.
   */
  public void setApplyViewCriteriaNames(String[] names);

  /**
   * Returns the clause of the applied view criteria (for the database query or for in-memory rows).
   */
  public String getViewCriteriaClause(boolean forQuery);

  /**
   * Returns the names of all view criteria.
   */
  public String[] getAllViewCriteriaNames();

  /**
   * Returns all view criteria.
   */
  public ViewCriteria[] getAllViewCriterias();

  /**
   * Removes the view criteria with a name.
   */
  public ViewCriteria removeViewCriteria(String name);

  /**
   * Applies a view criteria in addition to the applied ones.
   */
  public void applyViewCriteria(ViewCriteria vc);

  /**
   * Returns the names of the view criteria applied.
   */
  public String[] getApplyViewCriteriaNames();

  /**
   * Takes a view criteria out of the applied ones.
   */
  public void removeApplyViewCriteriaName(String name);
}
