package oracle.jbo.server;

import oracle.jbo.common.ListBindingDef;

/**
 * A list of values of a row: the list definition it was made from.  Fetching
 * the list's rows belongs to the runtime.
 */
public class ListBinding {
  private final ListBindingDef mDef;

  /**
   * @param def the list definition
   */
  public ListBinding(ListBindingDef def) {
    // The definition is fixed here; nothing checks it for null.
    mDef = def;
  }

  /**
   * Returns the list definition.
   */
  public ListBindingDef getDef() {
    return mDef;
  }
}
