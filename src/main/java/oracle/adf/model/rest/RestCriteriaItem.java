/*
 * Represents one simple item inside a RestCriteriaRow, holding its name, its conjunction and its
 * custom properties. It reports no attribute, no supported operators and no list of values, and
 * validate accepts any state.
 */
package oracle.adf.model.rest;

import java.util.Collections;
import java.util.List;

import oracle.adf.model.bc4j.meta.AbstractNamedDefinition;
import oracle.binding.meta.AttributeDefinition;
import oracle.binding.meta.criteria.Criteria;
import oracle.binding.meta.criteria.Item;
import oracle.binding.meta.criteria.SimpleItem;

class RestCriteriaItem extends AbstractNamedDefinition implements SimpleItem {
  private RestCriteriaRow mParentRow ;
  private String mName ;
  /**
   * Stays AND until setConjunction changes it.
   */
  private Criteria.Conjunction mConjunction = Criteria.Conjunction.AND;

  public RestCriteriaItem(RestCriteriaRow parentRow) {
    this.mParentRow = parentRow;
  }

  public int getDefinitionType() {
    return 0;
  }

  /**
   * Callers always get null here, so no attribute definition can be read from an item.
   */
  public AttributeDefinition getAttribute() {
    return null;
  }

  /** Returns an empty list of values. */
  public List getPropertyListOfValues(String propertyName) {
    return Collections.emptyList();
  }

  /** Sets the property values on a property identified by name. Use this to set custom properties. */
  public void setProperty(String name, String value) {
    // Unlike RestCriteria, which keeps a separate local map, this writes straight into the map
    // inherited from AbstractNamedDefinition.
    this.getProperties().put(name, value);
    return;
  }

  /** No validation is done. */
  public void validate() throws IllegalArgumentException {
  }

  public void setName(String name) throws IllegalArgumentException {
    mName = name;
  }

  public String getName() {
    return mName;
  }

  public List getSupportedOperators() {
    return Collections.emptyList();
  }

  public List getSupportedSubSelectOperators() {
    return Collections.emptyList();
  }

  public Item.ItemType getItemType() {
    return Item.ItemType.SIMPLE;
  }

  public Criteria.Conjunction getConjunction() {
    return mConjunction;
  }

  public void setConjunction(Criteria.Conjunction conjunction) {
    mConjunction = conjunction;
  }

}
