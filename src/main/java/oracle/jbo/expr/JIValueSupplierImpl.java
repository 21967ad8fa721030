package oracle.jbo.expr;

import java.util.HashMap;

/**
 * Support for supplying values of expression variables.
 * Contains methods that can be called by the expression engine to read or write
 * expression values.
 */
public abstract class JIValueSupplierImpl implements JIValueSupplier {

    /** mValues - objects stored per owner */
    private HashMap mValues = null;

    /** Gets expression variable value
     ** @param varName Variable name
     ** @param ownerRow Row or other row-level object where variable is defined in case applicable 
     ** @see oracle.jbo.Row#getAttribute(String attrName)
     */
    public abstract Object getExprVarVal(String varName, Object ownerRow);

    /** Sets expression variable value
     ** @param varName Variable name
     ** @param val Variable value
     ** @param ownerRow Row or other row-level object where variable is defined in case applicable
     ** @see oracle.jbo.Row#setAttribute(String attrName, Object value)
     */
    public abstract void setExprVarVal(String varName, Object val, Object ownerRow);

    /** Gets the kind of a given expression function.
     ** @param methodName Name of the method as it appears in the expression
     ** @param ownerRow Row or other row-level object where variable is defined in case applicable
     ** @return one of the METHOD_ kinds
     */
    public abstract int getMethodKind(String methodName, Object ownerRow);

    /** Performs a call to an expression function.
     ** @param methodName Name of the method as it appears in the expression
     ** @param params Parameters to the method as found - expression values have been interpreted already 
     ** @param ownerRow Row or other row-level object where variable is defined in case applicable
     ** @return Resulting object of the method call.
     */
    public abstract Object getExprMethodVal(String methodName, Object []params, Object ownerRow);

    /** Performs a unary operation on an expression value
     * @param val The value to apply to
     * @param opType Denotes the operation
     **/
    public abstract Object unaryOperation(Object val, int opType);

    /** Performs a binary operation on expression values
     * @param firstVal The first value to apply
     * @param secondVal The second value to apply
     * @param opType Denotes the operation
     **/
    public abstract Object binaryOperation(Object firstVal, Object secondVal, int opType);

    /** Performs a comparison between expression values
     * @param firstVal The first value to apply
     * @param secondVal The second value to apply
     * @param opType Denotes the comparison
     **/
    public abstract Boolean compareValues(Object firstVal, Object secondVal, int opType);

    /** Performs a test for matching a regular expression.
     * @param strToTest String under test
     * @param regExp regular expression
     * @param modifiers match modifiers string
     **/
    public abstract boolean isRegExpMatch(String strToTest, String regExp, String modifiers);

    /**
     * Receives direct output from an expression eval call without a line terminator.
     */
    public abstract void print(String s);
    
    /**
     * Receives direct output from an expression eval call as a full line.
     */
    public abstract void println(String s);

    /** Returns an object stored against an internally managed variable
     * @param ownerRow optional paritcipant record
     **/
    public Object getExprObjVal(Object ownerRow) {
        // Before anything is stored, every owner reads as null.
        if (mValues != null) {
            return mValues.get(ownerRow);
        }
        return null;
    }

    /** Stores object against an internally managed variable
     * @param ownerRow optional paritcipant record
     * @param obj object to store
     **/
    public void setExprObjVal(Object ownerRow, Object obj) {
        // The map is only created on the first store, so suppliers that never store objects never
        // allocate it.
        if (mValues == null) {
            mValues = new HashMap(40);
        }
        // The owner is the key, so storing again for the same owner replaces the earlier object; a
        // null owner is accepted as a key.
        mValues.put(ownerRow, obj);
    }
}
