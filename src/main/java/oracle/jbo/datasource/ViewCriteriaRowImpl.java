package oracle.jbo.datasource;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of conditions of a filter, joined to the group before it by its
 * conjunction (And, Or).
 */
public class ViewCriteriaRowImpl {
  /**
   * Defaults to Or. The first group's conjunction is never used in matching.
   */
  private String mConjunction = "Or";
  private List mItem = new ArrayList();

  public String getConjunction() {
    return mConjunction;
  }

  public void setConjunction(String conjunction) {
    mConjunction = conjunction;
  }

  public List getItem() {
    return mItem;
  }

  /**
   * A null list becomes an empty one, and such a row matches every row.
   */
  public void setItem(List items) {
    mItem = items == null ? new ArrayList() : items;
  }
}
