/*
 * Turns a filter operator and its operands into a query string by passing them to String.format
 * with a pattern. buildQuery resolves a token through FilterOperator.getEnum, rejects null and
 * dispatches to one builder per operator. Each builder uses the pattern registered for its
 * operator in operatorsPattern, or else its built-in default. buildQueryUsingPattern checks the
 * operand count and passes one, two or three operands according to the operator. Without a
 * registered pattern, BETWEEN and NOT_BETWEEN are assembled from two two-operand queries joined by
 * '&' or '|'. Registrations live on the instance, so each instance can produce its own query
 * syntax.
 */
package oracle.adf.model.rest.filter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Filter query builder has inbuilt default patterns for all the filter operators.
 * 
 * Users can also register their own pattern for each of the filter operators to build their own kind of Rest Query
 * 
 * Example:-
 * FilterOperatorQuery query = new FilterOperatorQuery();
 * query.registerOperatorPattern(FilterOperator.EQUALS, "q[%s]=%s");
 * query.buildQueryEquals(Arrays.asList("RegionName", "Asia"));
 * output: q[RegionName]=Asia
 * 
 * default query looks like 'RegionName=Asia', change query built for '=' operator by overriding the default pattern registered.
 * 
 */
public class FilterOperatorQuery {
    
    /**
     * Per-instance overrides keyed by operator; a second registration for the same operator
     * replaces the first. The map is read on every build, so a registration affects only builds
     * made after it.
     */
    Map<FilterOperator, String> operatorsPattern = new HashMap<FilterOperator, String>();
    
    /**
     * Defaults format the first operand as the attribute and the second as the value, so EQUALS
     * with ["RegionName", "Asia"] gives "RegionName=Asia". The date-style operators reuse the
     * comparison symbols, so BEFORE and LESS_THAN produce identical text unless one of them is
     * overridden.
     */
    private String DEFAULT_EQUALS_PATTERN = "%s=%s";
    private  String DEFAULT_DOES_NOT_EQUAL_PATTERN = "%s!=%s";
    private String DEFAULT_LESS_THAN_PATTERN = "%s<%s";
    private  String DEFAULT_BEFORE_PATTERN = "%s<%s";
    private String DEFAULT_LESS_THAN_EQUAL_PATTERN = "%s<=%s";
    private  String DEFAULT_ON_OR_BEFORE_PATTERN = "%s<=%s";
    private String DEFAULT_GREATER_THAN_PATTERN = "%s>%s";
    private  String DEFAULT_AFTER_PATTERN = "%s>%s";
    private String DEFAULT_GREATER_THAN_EQUAL_PATTERN = "%s>=%s";
    private  String DEFAULT_ON_OR_AFTER_PATTERN = "%s>=%s";

    /**
     * The blank checks take only the attribute and write the word null literally, so IS_BLANK with
     * ["Phone"] gives "Phone=null".
     */
    private String DEFAULT_IS_BLANK_PATTERN = "%s=null";
    private String DEFAULT_IS_NOT_BLANK_PATTERN = "%s!=null";
    /**
     * The text operators mark wildcards with '*' around the value: STARTS_WITH with ["Name", "Jo"]
     * gives "Name=Jo*", ENDS_WITH gives "Name=*Jo" and CONTAINS gives "Name=*Jo*".
     */
    private String DEFAULT_STARTS_WITH_PATTERN = "%s=%s*";
    private String DEFAULT_ENDS_WITH_PATTERN = "%s=*%s";
    private  String DEFAULT_CONTAINS_PATTERN = "%s=*%s*";
    private  String DEFAULT_DOES_NOT_CONTAIN_PATTERN = "%s!=*%s*";
    
    /**
     * Joiners used only when BETWEEN or NOT_BETWEEN fall back to combining two comparisons.
     */
    private static final char DEFAULT_QUERY_OR='|';
    private static final char DEFAULT_QUERY_AND='&';
    
    /**
     * The pattern is stored as given and is checked only when a query is built. A pattern with
     * more %s placeholders than the operator's operand count makes String.format throw at that
     * point, while surplus operands are ignored. Registering null leaves the default in effect,
     * because lookups treat a null entry as no override.
     */
    public void registerOperatorPattern(FilterOperator op, String pattern){
        operatorsPattern.put(op, pattern);

    }
    
    /**
     * Token matching in getEnum is exact and case-sensitive, so "=" resolves to EQUALS, but an
     * unknown token such as "eq" yields null, which the overload turns into a
     * FilterQueryBuildException.
     */
    public String buildQuery(String operator, List<Object> operands) throws FilterQueryBuildException{

        FilterOperator oper = FilterOperator.getEnum(operator);    
        return buildQuery(oper, operands);
    }
    
    /**
     * Builds the rest query for the operator specified
     * 
     * If pattern is registered for the same, it utilizes that or else it uses default built-in handlers
     * 
     * If given operator is unsupported while handling with filter query builder then FilterQueryBuildException is raised
     * 
     * 
     * @param operator
     * @throws FilterQueryBuildException
     */
     public String buildQuery(FilterOperator operator, List<Object> operands) throws FilterQueryBuildException {

         if(operator == null ){
             throw new FilterQueryBuildException("Operator is not supported");
         }
        
        // Every FilterOperator constant has a case in the handler, so after the null check each
        // operator reaches its typed builder.
        return buildQueryUsingBuiltInHandler(operator,operands);
        
    }
    
    /**************************************************************************************************
     Filter Operator String Pattern Builder API
     ***************************************************************************************************/
    
    
     public String  buildQueryIsBlank( List<Object> operands) throws FilterQueryBuildException {
        // Each single-pattern builder below delegates to buildQueryUsingRegisteredPattern, so an
        // override registered for its operator replaces the default shown beside it.
        return buildQueryUsingRegisteredPattern(FilterOperator.IS_BLANK,DEFAULT_IS_BLANK_PATTERN,operands);
    }

     public String  buildQueryIsNotBlank( List<Object> operands) throws FilterQueryBuildException {
        return buildQueryUsingRegisteredPattern(FilterOperator.IS_NOT_BLANK,DEFAULT_IS_NOT_BLANK_PATTERN,operands);
    }

     public String  buildQueryEquals( List<Object> operands) throws FilterQueryBuildException {
        return buildQueryUsingRegisteredPattern(FilterOperator.EQUALS,DEFAULT_EQUALS_PATTERN,operands);
    }

     public String  buildQueryDoesNotEquals( List<Object> operands) throws FilterQueryBuildException {
        return buildQueryUsingRegisteredPattern(FilterOperator.DOES_NOT_EQUAL,DEFAULT_DOES_NOT_EQUAL_PATTERN,operands);
    }

     public String  buildQueryLessThan( List<Object> operands) throws FilterQueryBuildException {
        return buildQueryUsingRegisteredPattern(FilterOperator.LESS_THAN,DEFAULT_LESS_THAN_PATTERN,operands);
    }

     public String  buildQueryBefore( List<Object> operands) throws FilterQueryBuildException {
        return buildQueryUsingRegisteredPattern(FilterOperator.BEFORE,DEFAULT_BEFORE_PATTERN,operands);
    }

     public String  buildQueryLessThanEqual( List<Object> operands) throws FilterQueryBuildException {
        return buildQueryUsingRegisteredPattern(FilterOperator.LESS_THAN_EQUAL,DEFAULT_LESS_THAN_EQUAL_PATTERN,operands);
    }

     public String  buildQueryOnOrBefore( List<Object> operands) throws FilterQueryBuildException {
        return buildQueryUsingRegisteredPattern(FilterOperator.ON_OR_BEFORE,DEFAULT_ON_OR_BEFORE_PATTERN,operands);
    }

     public String  buildQueryGreaterThan( List<Object> operands) throws FilterQueryBuildException {
        return buildQueryUsingRegisteredPattern(FilterOperator.GREATER_THAN,DEFAULT_GREATER_THAN_PATTERN,operands);

    }

     public String  buildQueryAfter( List<Object> operands) throws FilterQueryBuildException {
        return buildQueryUsingRegisteredPattern(FilterOperator.AFTER,DEFAULT_AFTER_PATTERN,operands);

    }

     public String  buildQueryGreaterThanEqual( List<Object> operands) throws FilterQueryBuildException {
        return buildQueryUsingRegisteredPattern(FilterOperator.GREATER_THAN_EQUAL,DEFAULT_GREATER_THAN_EQUAL_PATTERN,operands);

    }

     public String  buildQueryOnOrAfter( List<Object> operands) throws FilterQueryBuildException {
        return buildQueryUsingRegisteredPattern(FilterOperator.ON_OR_AFTER,DEFAULT_ON_OR_AFTER_PATTERN,operands);
    }

     public String  buildQueryStartsWith( List<Object> operands) throws FilterQueryBuildException {
        return buildQueryUsingRegisteredPattern(FilterOperator.STARTS_WITH,DEFAULT_STARTS_WITH_PATTERN,operands);
    }

     public String  buildQueryEndsWith( List<Object> operands) throws FilterQueryBuildException {
        return buildQueryUsingRegisteredPattern(FilterOperator.ENDS_WITH,DEFAULT_ENDS_WITH_PATTERN,operands);
    }

     public String  buildQueryContains(List<Object> operands) throws FilterQueryBuildException {
        return buildQueryUsingRegisteredPattern(FilterOperator.CONTAINS,DEFAULT_CONTAINS_PATTERN,operands);
    }

     public String  buildQueryDoesNotContain( List<Object> operands) throws FilterQueryBuildException {
        return buildQueryUsingRegisteredPattern(FilterOperator.DOES_NOT_CONTAIN,DEFAULT_DOES_NOT_CONTAIN_PATTERN,operands);
    }
    
     public String  buildQueryBetween( List<Object> operands) throws FilterQueryBuildException{
        String pattern = operatorsPattern.get(FilterOperator.BETWEEN);
        if(pattern != null){
         return buildQueryUsingPattern(FilterOperator.BETWEEN,pattern,operands);
        }else{
           // The default form expects [attribute, low, high] and builds two lists that share the
           // attribute: ["Salary", 1000, 2000] becomes "Salary>=1000&Salary<=2000". The halves go
           // through buildQueryGreaterThanEqual and buildQueryLessThanEqual, so patterns
           // registered for GREATER_THAN_EQUAL or LESS_THAN_EQUAL also change this output.
           List<Object> operands1 = new ArrayList<Object>(2);
           List<Object> operands2 = new ArrayList<Object>(2);
           //Split value greaterThanEqual and lessThanEqual to combine and provide DEFAULT query
           operands1.add(operands.get(0));operands1.add(operands.get(1));
           operands2.add(operands.get(0));operands2.add(operands.get(2));
           
           return buildQueryGreaterThanEqual(operands1) +DEFAULT_QUERY_AND + buildQueryLessThanEqual(operands2);
        }
    }
    
     public String  buildQueryNotBetween( List<Object> operands) throws FilterQueryBuildException{
        String pattern = operatorsPattern.get(FilterOperator.NOT_BETWEEN);
        if(pattern != null){
            return buildQueryUsingPattern(FilterOperator.NOT_BETWEEN,pattern,operands);
        }else{
           // The default negation uses strict comparisons joined by '|', so ["Salary", 1000, 2000]
           // becomes "Salary<1000|Salary>2000". Overrides registered for LESS_THAN or GREATER_THAN
           // flow into the result.
           List<Object> operands1 = new ArrayList<Object>(2);
           List<Object> operands2 = new ArrayList<Object>(2);
           //Split value lessThan and greaterThan to combine and provide DEFAULT query
           operands1.add(operands.get(0));operands1.add(operands.get(1));
           operands2.add(operands.get(0));operands2.add(operands.get(2));
            
           return buildQueryLessThan(operands1) + DEFAULT_QUERY_OR + buildQueryGreaterThan(operands2);
        }
    }
   
    /**************************************************************************************************
     End of Filter Operator String Pattern Builder API
     ***************************************************************************************************/
    
    
    
   
    private String buildQueryUsingBuiltInHandler(FilterOperator operator, List<Object> operands) throws FilterQueryBuildException {
    
        // Each of the 18 constants has a case here, so the default branch is reached only by a
        // constant that has none.
        switch(operator){
        case IS_BLANK:
            return buildQueryIsBlank(operands);
        case IS_NOT_BLANK:
            return buildQueryIsNotBlank(operands);
        case EQUALS:
            return buildQueryEquals(operands);
        case DOES_NOT_EQUAL:
            return buildQueryDoesNotEquals(operands);
        case LESS_THAN:
            return buildQueryLessThan(operands);
        case BEFORE:
            return buildQueryBefore(operands);
        case LESS_THAN_EQUAL:
            return buildQueryLessThanEqual(operands);
        case ON_OR_BEFORE:
            return buildQueryOnOrBefore(operands);
        case GREATER_THAN:
            return buildQueryGreaterThan(operands);
        case AFTER:
            return buildQueryAfter(operands);
        case GREATER_THAN_EQUAL:
            return buildQueryGreaterThanEqual(operands);
        case ON_OR_AFTER:
            return buildQueryOnOrAfter(operands);
        case STARTS_WITH:
            return buildQueryStartsWith(operands);
        case ENDS_WITH:
            return buildQueryEndsWith(operands);
        case CONTAINS:
            return buildQueryContains(operands);
        case DOES_NOT_CONTAIN:
            return buildQueryDoesNotContain(operands);
        case BETWEEN:
            return buildQueryBetween(operands);
        case NOT_BETWEEN:
            return buildQueryNotBetween(operands);
        default:
            throw new FilterQueryBuildException("Filter is not supported");
        }
    }

    private String buildQueryUsingRegisteredPattern(FilterOperator operator,String defaultPattern, List<Object> operands ) throws FilterQueryBuildException{
        // A stored override wins over the default; a missing or null entry falls back to
        // defaultPattern.
        String pattern = operatorsPattern.get(operator);
       
        return buildQueryUsingPattern(operator,pattern != null ? pattern : defaultPattern,operands);
    }
    
    private String buildQueryUsingPattern(FilterOperator operator,String pattern, List<Object> operands) throws FilterQueryBuildException{
        
            // Only a minimum is enforced. An empty list fails for every operator, while extra
            // operands pass the check and are dropped because each case below passes a fixed
            // number; for example, IS_BLANK with ["Phone", "x"] gives "Phone=null".
            if(operands.size() < operator.getExpectedOperandsCount()){
                throw new FilterQueryBuildException("Insufficient operands");
            }
        // The argument count follows the operator, not the pattern, so a registered pattern must
        // use no more placeholders than that count. Operands are formatted with %s, so a null
        // operand becomes the text "null".
        switch(operator){
        case IS_BLANK:
        case IS_NOT_BLANK:
            return String.format(pattern, operands.get(0));
        case EQUALS:
        case DOES_NOT_EQUAL:
        case LESS_THAN:
        case BEFORE:
        case LESS_THAN_EQUAL:
        case ON_OR_BEFORE:
        case GREATER_THAN:
        case AFTER:
        case GREATER_THAN_EQUAL:
        case ON_OR_AFTER:
        case STARTS_WITH:
        case ENDS_WITH:
        case CONTAINS:
        case DOES_NOT_CONTAIN:
            return String.format(pattern,operands.get(0),operands.get(1));
        case BETWEEN:
        case NOT_BETWEEN:
            return String.format(pattern,operands.get(0),operands.get(1),operands.get(2));
        default:
            throw new FilterQueryBuildException("Filter is not supported");
        }
    }
}
