/*
 * Translates ADF filter operators into OData $filter expressions. The constructor maps each
 * comparison operator to an OData operator or function pattern, while the range operators are
 * rebuilt from two of the single comparisons joined by a logical keyword.
 */
package oracle.adf.model.rest.odata;

import java.util.ArrayList;
import java.util.List;

import oracle.adf.model.rest.filter.FilterOperator;
import oracle.adf.model.rest.filter.FilterOperatorQuery;
import oracle.adf.model.rest.filter.FilterQueryBuildException;

class ODataFilterQuery extends FilterOperatorQuery {

    private static final String QUERY_AND_KEYWORD = " and ";

    private static final String QUERY_OR_KEYWORD = " or ";


    public ODataFilterQuery() {
        // Date operators share the numeric patterns, so BEFORE becomes lt and ON_OR_AFTER becomes
        // ge; the text operators map to the OData functions startswith, endswith and contains.
        registerOperatorPattern(FilterOperator.EQUALS, "%s eq %s");
        registerOperatorPattern(FilterOperator.DOES_NOT_EQUAL, "%s ne %s");
        registerOperatorPattern(FilterOperator.LESS_THAN, "%s lt %s");
        registerOperatorPattern(FilterOperator.BEFORE, "%s lt %s");
        registerOperatorPattern(FilterOperator.LESS_THAN_EQUAL, "%s le %s");
        registerOperatorPattern(FilterOperator.ON_OR_BEFORE, "%s le %s");
        registerOperatorPattern(FilterOperator.GREATER_THAN, "%s gt %s");
        registerOperatorPattern(FilterOperator.AFTER, "%s gt %s");
        registerOperatorPattern(FilterOperator.GREATER_THAN_EQUAL, "%s ge %s");
        registerOperatorPattern(FilterOperator.ON_OR_AFTER, "%s ge %s");
        registerOperatorPattern(FilterOperator.STARTS_WITH, "startswith(%s,%s)");
        registerOperatorPattern(FilterOperator.ENDS_WITH, "endswith(%s,%s)");
        registerOperatorPattern(FilterOperator.CONTAINS, "contains(%s,%s)");
    }

    @Override
    public String buildQueryBetween(List<Object> operands) throws FilterQueryBuildException {
        // Operands are attribute, lower bound and upper bound; for Price between 10 and 20 the
        // result is the ge test on 10 joined by " and " with the le test on 20. Fewer than three
        // operands makes List.get throw.
        List operands1 = new ArrayList(2);
        List operands2 = new ArrayList(2);
        operands1.add(operands.get(0));
        operands1.add(operands.get(1));
        operands2.add(operands.get(0));
        operands2.add(operands.get(2));
        return  buildQueryGreaterThanEqual(operands1) + QUERY_AND_KEYWORD +
                buildQueryLessThanEqual(operands2);

    }

    @Override
    public String buildQueryDoesNotContain(List<Object> operands) throws FilterQueryBuildException {

        // No OData pattern is registered for this operator, so building it always fails with
        // FilterQueryBuildException.
        throw new FilterQueryBuildException("Odata does not support operator 'Does Not Contain'");
    }

    @Override
    public String buildQueryNotBetween(List<Object> operands) throws FilterQueryBuildException {
        // The complement of a range is below the lower bound or above the upper one, so 10 to 20
        // becomes a lt test on 10 joined by " or " with a gt test on 20.
        List operands1 = new ArrayList(2);
        List operands2 = new ArrayList(2);
        operands1.add(operands.get(0));
        operands1.add(operands.get(1));
        operands2.add(operands.get(0));
        operands2.add(operands.get(2));
        return  buildQueryLessThan(operands1) + QUERY_OR_KEYWORD +
                buildQueryGreaterThan(operands2);
    }
}
