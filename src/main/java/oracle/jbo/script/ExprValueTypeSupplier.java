package oracle.jbo.script;

/**
 * Provides an optional type hint for variable names, returning the value
 * type to be used for the variable with a given name.
 */
public interface ExprValueTypeSupplier extends ExprWrappable {
  /**
   * Returns the value type hint for the named variable.
   */
  public Class getExprVarValType(String name);
}
