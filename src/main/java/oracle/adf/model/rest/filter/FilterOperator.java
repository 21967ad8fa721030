/*
 * Pairs each filter operator with the token it is written as and the number of operands a query
 * for it needs, counting the attribute. getEnum turns a token back into a constant. The count
 * defaults to two and is overridden to three for the range operators and to one for the blank
 * checks.
 */
package oracle.adf.model.rest.filter;

public enum FilterOperator {
    
    EQUALS("="), 
    DOES_NOT_EQUAL("<>"),
    LESS_THAN("<"), 
    BEFORE("BEFORE"),
    LESS_THAN_EQUAL("<="), 
    ON_OR_BEFORE("ONORBEFORE"),
    GREATER_THAN(">"), 
    AFTER("AFTER"), 
    GREATER_THAN_EQUAL(">="),
    ON_OR_AFTER("ONORAFTER"),
    BETWEEN("BETWEEN"){
        public int getExpectedOperandsCount() {
            return FilterOperator.THREE;
        }
    },
    NOT_BETWEEN("NOTBETWEEN"){
        public int getExpectedOperandsCount() {
            return FilterOperator.THREE;
        }
    },    
    IS_BLANK("ISBLANK"){
        public int getExpectedOperandsCount() {
            return FilterOperator.ONE;
        }
    },
    IS_NOT_BLANK("ISNOTBLANK"){
        public int getExpectedOperandsCount() {
            return FilterOperator.ONE;
        }
    },
    STARTS_WITH("STARTSWITH"),
    ENDS_WITH("ENDSWITH"),
    CONTAINS("CONTAINS"),
    DOES_NOT_CONTAIN("DOESNOTCONTAIN");
    
    private String operator;
    private static final int ONE= 1;
    private static final int TWO= 2;
    private static final int THREE= 3;
    
    FilterOperator(String operator) {
        this.operator = operator;
    }
    
    /**
     * Linear, case-sensitive scan over values(); an unknown or null token returns null instead of
     * throwing.
     */
    public static FilterOperator getEnum(String operator){
        for(FilterOperator e: values()){
            if(e.operator.equals(operator)) return e;
        }
        return null;
    }
    
    public String getOperator(){
        return operator;
    }

    /**
     * Two means the attribute plus one value; only BETWEEN, NOT_BETWEEN, IS_BLANK and IS_NOT_BLANK
     * override this.
     */
    public int getExpectedOperandsCount() {
        return FilterOperator.TWO;
    }
}
