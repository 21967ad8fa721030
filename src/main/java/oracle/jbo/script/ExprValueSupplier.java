package oracle.jbo.script;

/**
 * Supplies and stores the values of the variable names used in expressions.
 */
public interface ExprValueSupplier extends ExprWrappable {
  /**
   * Returns the value of the named variable.
   */
  public Object getExprVarVal(String varName);

  /**
   * Sets the value of the named variable.
   */
  public void setExprVarVal(String varName, Object val);

  /**
   * Returns true if the supplier has a value for the named variable.
   */
  public default boolean hasExprVarVal(String varName) {
    // A variable holding null counts as absent. A supplier that stores nulls has to override this.
    return getExprVarVal(varName) != null;
  }
}
