package oracle.binding.meta.criteria;

/**
 * A criteria item that holds a nested row.
 */
public interface NestedRowItem extends Item {
  /**
   * Returns the nested row.
   */
  public SimpleRow getNestedRow();
}
