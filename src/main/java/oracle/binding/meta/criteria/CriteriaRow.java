package oracle.binding.meta.criteria;

import java.util.List;

import oracle.binding.meta.NamedDefinition;

/**
 * A row of a criteria definition.
 */
public interface CriteriaRow extends NamedDefinition {
  /**
   * The kinds of rows.
   */
  public enum RowType {
    /** A row of items. */
    ITEM_ROW,
    /** A row holding a nested criteria. */
    NESTED_CRITERIA_ROW
  }

  /**
   * Returns the kind of this row.
   */
  public RowType getRowType();

  /**
   * Returns how this row is joined to the one before it.
   */
  public Criteria.Conjunction getConjunction();

  /**
   * Sets how this row is joined to the one before it.
   */
  public void setConjunction(Criteria.Conjunction conjunction);

  /**
   * Returns the values a property may take.
   */
  public List getPropertyListOfValues(String propertyName);

  /**
   * Sets a property.
   */
  public void setProperty(String name, String value);

  /**
   * Checks the row; throws when it is not valid.
   */
  public void validate() throws IllegalArgumentException;
}
