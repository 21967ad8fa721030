package oracle.binding.meta.criteria;

import java.util.List;

import oracle.binding.meta.AttributeDefinition;

/**
 * A criteria item on an attribute.
 */
public interface SimpleItem extends Item {
  /**
   * Returns the attribute the item is on, or null.
   */
  public AttributeDefinition getAttribute();

  /**
   * Returns the operators the item supports.
   */
  public List getSupportedOperators();

  /**
   * Returns the operators the item supports with a sub-select.
   */
  public List getSupportedSubSelectOperators();
}
