package oracle.binding.meta.criteria;

/**
 * A criteria row that holds a nested criteria.
 */
public interface NestedCriteriaRow extends CriteriaRow {
  /**
   * Returns the nested criteria.
   */
  public Criteria getNestedCriteria();
}
