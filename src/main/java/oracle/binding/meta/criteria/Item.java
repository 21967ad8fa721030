package oracle.binding.meta.criteria;

import java.util.List;

import oracle.binding.meta.NamedDefinition;

/**
 * An item of a criteria row.
 */
public interface Item extends NamedDefinition {
  /**
   * The kinds of items.
   */
  public enum ItemType {
    /** An item on an attribute. */
    SIMPLE,
    /** An item holding a nested row. */
    NESTED_ROW
  }

  /**
   * Returns the kind of this item.
   */
  public ItemType getItemType();

  /**
   * Sets the item's name.
   */
  public void setName(String name) throws IllegalArgumentException;

  /**
   * Returns how this item is joined to the one before it.
   */
  public Criteria.Conjunction getConjunction();

  /**
   * Sets how this item is joined to the one before it.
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
   * Checks the item; throws when it is not valid.
   */
  public void validate() throws IllegalArgumentException;
}
