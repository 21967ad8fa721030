package oracle.binding.meta.criteria;

import java.util.List;

/**
 * A criteria row of items.
 */
public interface SimpleRow extends CriteriaRow {
  /**
   * Returns the items, in order.
   */
  public List getItems();

  /**
   * Creates an item on the named attribute and appends it.
   */
  public SimpleItem createSimpleItem(String name);

  /**
   * Creates an item holding a nested row and appends it.
   */
  public NestedRowItem createNestedRowItem(String name, SimpleRow nestedRow);

  /**
   * Appends an item.
   */
  public void addItem(Item item);

  /**
   * Removes the item of the given name.
   *
   * @return true when one was removed
   */
  public boolean removeItem(String itemName);

  /**
   * Returns whether items with a sub-select are supported.
   */
  public boolean supportsSubSelectItem();

  /**
   * Returns whether items holding a nested row are supported.
   */
  public boolean supportsNestedRowItem();

  /**
   * Returns whether an expression may stand as an item name.
   */
  public boolean supportsExpressionAsItemName();
}
