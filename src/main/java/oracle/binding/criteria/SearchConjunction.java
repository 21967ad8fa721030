package oracle.binding.criteria;

/**
 * How the parts of a search criteria are joined.
 */
public enum SearchConjunction {
  /** The parts are joined with AND. */
  AND,
  /** The parts are joined with OR. */
  OR,
  /** The parts are joined in different ways, or not at all. */
  NONE,
  /** The conjunction is not shown and cannot be changed. */
  HIDE
}
