package oracle.binding.meta.criteria;

import java.util.List;

import oracle.binding.meta.NamedDefinition;

/**
 * A criteria definition: named rows of items that restrict a collection.
 */
public interface Criteria extends NamedDefinition {
  /**
   * How a row or item is joined to the one before it.
   */
  public enum Conjunction {
    /** Joined with AND. */
    AND,
    /** Joined with OR. */
    OR
  }

  /**
   * Sets the criteria's name.
   */
  public void setName(String name);

  /**
   * Returns the rows, in order.
   */
  public List getRows();

  /**
   * Appends a row.
   */
  public void addRow(CriteriaRow newRow);

  /**
   * Removes a row.
   *
   * @return true when it was held
   */
  public boolean removeRow(CriteriaRow row);

  /**
   * Returns whether rows holding nested criteria are supported.
   */
  public boolean supportsNestedViewCriteria();

  /**
   * Creates a row of simple items and appends it.
   */
  public SimpleRow createSimpleRow(String name);

  /**
   * Creates a row holding a nested criteria and appends it.
   */
  public NestedCriteriaRow createNestedCriteriaRow(String name, Criteria nestedCriteria);

  /**
   * Returns the values a property may take.
   */
  public List getPropertyListOfValues(String propertyName);

  /**
   * Sets a property.
   */
  public void setProperty(String name, String value);

  /**
   * Checks the criteria; throws when it is not valid.
   */
  public void validate() throws IllegalArgumentException;
}
