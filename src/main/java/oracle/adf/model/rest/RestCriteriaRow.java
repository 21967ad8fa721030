/*
 * Represents one item row of a RestCriteria, keeping its items in insertion order with a
 * conjunction that starts as AND. createSimpleItem names a new RestCriteriaItem, links it to this
 * row and appends it, and addItem and removeItem edit the same list. Nested rows, sub-selects and
 * expression item names are all reported as unsupported, and setProperty discards its input.
 */
package oracle.adf.model.rest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import oracle.adf.model.bc4j.meta.AbstractNamedDefinition;
import oracle.binding.meta.criteria.Criteria;
import oracle.binding.meta.criteria.CriteriaRow;
import oracle.binding.meta.criteria.Item;
import oracle.binding.meta.criteria.NestedRowItem;
import oracle.binding.meta.criteria.SimpleItem;
import oracle.binding.meta.criteria.SimpleRow;

public class RestCriteriaRow extends AbstractNamedDefinition implements SimpleRow {
  private RestCriteria mParentCriteria;
  private List<Item> mItems = new ArrayList<Item>(5);
  private Criteria.Conjunction mConjunction = Criteria.Conjunction.AND;

  public RestCriteriaRow(RestCriteria parentCriteria) {
    this.mParentCriteria = parentCriteria;
  }

  public int getDefinitionType() {
    return 0;
  }

  public List getItems() {
    return mItems;
  }

  public SimpleItem createSimpleItem(String name) {
    RestCriteriaItem item = new RestCriteriaItem(this);
    item.setName(name);
    mItems.add(item);
    return item;
  }

  /**
   * Returns null, so callers must check the result before using it.
   */
  public NestedRowItem createNestedRowItem(String name, SimpleRow nestedRow) {
    // Not Yet Implemented
    return null;
  }

  public void addItem(Item item) {
    mItems.add(item);
  }

  public boolean removeItem(String itemName) {
    // Removes only the first item whose name matches and returns inside the loop, so the list is
    // never changed while the iteration continues; itemName must not be null, since equals is
    // called on it.
    for (Item item : mItems) {
      if (itemName.equals(item.getName())) {
        return mItems.remove(item);
      }
    }
    return false;
  }

  public boolean supportsSubSelectItem() {
    return false;
  }

  public boolean supportsNestedRowItem() {
    // Not Yet Implemented
    return false;
  }

  public boolean supportsExpressionAsItemName() {
    return false;
  }

  public Criteria.Conjunction getConjunction() {
    return mConjunction;
  }

  public void setConjunction(Criteria.Conjunction conjunction) {
    this.mConjunction = conjunction;
  }

  public CriteriaRow.RowType getRowType() {
    return CriteriaRow.RowType.ITEM_ROW;
  }

    public void setProperty(String name, String value) {
    // Not Yet Implemented
  }

  public List getPropertyListOfValues(String propertyName) {
    // Not Yet Implemented
    return Collections.emptyList();
  }


  public void validate() throws IllegalArgumentException {
    // Not Yet Implemented

  }
}
