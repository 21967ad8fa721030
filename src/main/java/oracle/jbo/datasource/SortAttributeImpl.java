/*
 * A bean holding one sort key; SortOrderImpl keeps these in order.
 */
package oracle.jbo.datasource;

import oracle.jbo.common.types.SortAttribute;

/**
 * An attribute to sort by and its direction.
 */
public class SortAttributeImpl implements SortAttribute {
  private String mName;
  /**
   * False by default, so the attribute sorts ascending until setDescending(true).
   */
  private boolean mDescending;

  public String getName() {
    return mName;
  }

  public void setName(String name) {
    mName = name;
  }

  public boolean isDescending() {
    return mDescending;
  }

  public void setDescending(boolean descending) {
    mDescending = descending;
  }
}
