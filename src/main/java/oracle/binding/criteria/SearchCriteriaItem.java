package oracle.binding.criteria;

import java.util.List;

/**
 * A SearchCriteriaItem is used to define a single piece of a search criteria used
 * with the data control findCriteria methods.
 */
public interface SearchCriteriaItem {
    /**
     * Returns the conjunction associated with this search item.
     */
    public SearchConjunction getConjunction();

    /**
     * Returns true if this search item will be performed on the item's upper case value.
     */
    public boolean isUpperCaseCompare();

    /**
     * Returns the name of the item associated with this search item.
     */
    public String getItemName();

    /**
     * Gets the name of the operator used to compare the value associated with
     * this search criteria. The list of available operators depends on the
     * data control which provides the findCriteria operation but the set below
     * is a good start.
     *
     * <pre>
     *          OPER_CONTAINS
     *          OPER_EQUALS
     *          OPER_LESS_THAN
     *          OPER_LESS_THAN_OR_EQUAL
     *          OPER_GREATER_THAN
     *          OPER_GREATER_THAN_OR_EQUAL
     *          OPER_STARTS_WITH
     *          OPER_BETWEEN
     * </pre>
     *
     * @return the operator name
     */
    public String getOperator();

    /**
     * Returns a list of all of the values associated with this search item.
     * Can include zero or more non-null values.
     */
    public List getItemValues();

    /**
     * Returns a list of all of the search values associated with this search item.
     * Can include zero or more non-null values.
     */
    public List getItemSearchValues();

    /**
     * @return a search criteria if this search item has a nested search criteria. Any
     * nested search criteria is "one level" deeper in a criteria expression.
     * @see SearchCriteria
     */
    public SearchCriteria getNestedSearchCriteria();
}
