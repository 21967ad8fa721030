package oracle.adf.model.binding;

/**
 * Keeps a user's searches of a search region.
 */
public interface SearchPersonalizer extends Personalizer {
  /**
   * Records the search (criteria) the user picked.
   */
  public void setCriteriaName(DCBindingContainer bc, String criteriaName);
}
