/*
 * Models one simple criteria item that belongs to a RestCriteriaRow, keeping its own name and a
 * conjunction that starts as AND. It attaches no attribute definition and offers no operators,
 * sub-select operators or property value lists, returning null or empty lists for these. String
 * properties go into the inherited properties map, and validation accepts any state.
 */
package oracle.adf.model.rest.describe;

import java.util.Collections;
import java.util.List;

import oracle.adf.model.bc4j.meta.AbstractNamedDefinition;
import oracle.adf.model.rest.RestCriteriaRow;
import oracle.binding.meta.AttributeDefinition;
import oracle.binding.meta.criteria.Criteria;
import oracle.binding.meta.criteria.Item;
import oracle.binding.meta.criteria.SimpleItem;

/**
 * A simple (single selection) item of a RestCriteria
 **/
class RestCriteriaItem extends AbstractNamedDefinition implements SimpleItem {
    
    private RestCriteriaRow mParentRow;
    private String mName;
    /**
     * Defaults to AND, so an item whose conjunction is never set joins its neighbours with AND.
     */
    private Criteria.Conjunction mConjunction = Criteria.Conjunction.AND;
    
    public RestCriteriaItem(RestCriteriaRow parentRow) {
        super();
        mParentRow = parentRow;
    }
    
    public int getDefinitionType() {
        return 0;
    }

    @Override
    public AttributeDefinition getAttribute() {
        // Always null, because no attribute definition is attached to this item.
        return null;
    }

    @Override
    public void setName(String name) throws IllegalArgumentException {
        mName = name;
    }

    @Override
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

    public List getPropertyListOfValues(String propertyName) {
        return Collections.emptyList();
    }

    public void setProperty(String name, String value) {
        getProperties().put(name, value);
    }

    public void validate() throws IllegalArgumentException {
    }
}
