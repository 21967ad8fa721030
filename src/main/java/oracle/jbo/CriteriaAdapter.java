package oracle.jbo;

/**
 * Turns a view criteria into the clause of a query.
 */
public interface CriteriaAdapter
{
  /**
   * Returns the clause for a view criteria.
   */
  public String getCriteriaClause(ViewCriteria criteria);
}
