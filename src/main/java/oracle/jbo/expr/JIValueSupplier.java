package oracle.jbo.expr;

/**
 * Supplies values for expression variables.
 * Contains methods that can be called by the expression engine to read or write
 * expression values.
 */
public interface JIValueSupplier {

    /** Identifies a class method. */
    int METHOD_CLASS = 0;

    /** Identifies a non-SQL-mappable builtin method.
     ** Use this ID when all parameters to the method are to be interpreted as expression values. */
    int METHOD_BUILTIN_VALUE_PARAMS = 1;

    /** Identifies a non-SQL-mappable builtin method.
     ** Use this ID when some (or all) parameters to the method 
     ** are to be interpreted as a string containing an expression. */
    int METHOD_BUILTIN_EXPR_PARAMS = 2;      

    /** Gets expression variable value
     ** @param varName Variable name
     ** @param valOwner optional RowValueSupplier passed in to ExprEval that may be used to retrieve runtime context
     ** @see oracle.jbo.Row#getAttribute(String attrName)
     */
    Object getExprVarVal(String varName, Object valOwner);

    /** Sets expression variable value
     ** @param varName Variable name
     ** @param val Variable value
     ** @param valOwner optional paritcipant record
     ** @see oracle.jbo.Row#setAttribute(String attrName, Object value)
     */
    void setExprVarVal(String varName, Object val, Object valOwner);

    /** Performs a call to an expression function.
     ** @param methodName Name of the method as it appears in the expression
     ** @param params Parameters to the method as found - expression values have been interpreted already 
     ** @param valOwner optional paritcipant record: Row or Transaction in the case of ADF BC
     ** @return Resulting object of the method call.
     */
    Object getExprMethodVal(String methodName, Object[] params, Object valOwner);

    /** Gets the kind of a given expression function.
     ** @param methodName Name of the method as it appears in the expression
     ** @param valOwner optional paritcipant record: Row or Transaction in the case of ADF BC
     ** @return one of the METHOD_ kinds
     */
    int getMethodKind(String methodName, Object valOwner);

    /** Performs a unary operation on an expression value
     * @param val The value to apply to
     * @param opType Denotes the operation
     **/
    Object unaryOperation(Object val, int opType);

    /** Performs a binary operation on expression values
     * @param firstVal The first value to apply
     * @param secondVal The second value to apply
     * @param opType Denotes the operation
     **/
    Object binaryOperation(Object firstVal, Object secondVal, int opType);

    /** Performs a comparison between expression values
     * @param firstVal The first value to apply
     * @param secondVal The second value to apply
     * @param opType Denotes the comparison
     **/
    Boolean compareValues(Object firstVal, Object secondVal, int opType);

    /** Performs a test for matching a regular expression.
     * @param strToTest String under test
     * @param regExp regular expression
     * @param modifiers match modifiers string
     **/
    boolean isRegExpMatch(String strToTest, String regExp, String modifiers);

    /** Returns an object stored against an internally managed variable
     * @param ownerRow optional paritcipant record
     **/
    Object getExprObjVal(Object ownerRow);

    /** Stores object against an internally managed variable
     * @param ownerRow optional paritcipant record
     * @param obj object to store
     **/
    void setExprObjVal(Object ownerRow, Object obj);
    
    /** Receives direct output from an expression eval call: non-line terminated.
     * @param s string to output
     **/
    void print (String s);

    /** Receives direct output from an expression eval call: line terminated.
     * @param s string to output
     **/
    void println (String s);
}
