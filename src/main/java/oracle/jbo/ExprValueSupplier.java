/*
 * Reads and writes script variables by name; ExprEval wraps this interface in an adapter for
 * evaluation.
 */
package oracle.jbo;

import oracle.jbo.script.ExprWrappable;

public interface ExprValueSupplier extends ExprWrappable {
  public Object getExprVarVal(String varName);
  public void setExprVarVal(String varName, Object val);
  
}
