package oracle.jbo.datasource;

import java.util.ArrayList;
import java.util.List;

import oracle.jbo.common.types.SortAttribute;
import oracle.jbo.common.types.SortOrder;

/**
 * The attributes to sort by, the first one first.
 */
public class SortOrderImpl implements SortOrder {
  /**
   * There is no setter: callers add attributes to the live list that the getter returns.
   */
  private final List<SortAttribute> mSortAttribute = new ArrayList<SortAttribute>();

  public List<SortAttribute> getSortAttribute() {
    return mSortAttribute;
  }
}
