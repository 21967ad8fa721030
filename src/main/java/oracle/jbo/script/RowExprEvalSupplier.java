package oracle.jbo.script;

import oracle.javatools.annotations.Concealed;
import oracle.jbo.ExprEval;

/**
 * Adds row scoped operations to an expression evaluation supplier.
 */
@Concealed
public interface RowExprEvalSupplier extends ExprEvalSupplier {
  /**
   * Return a version of ExprEval that provides row scoped operations.
   */
  @Concealed
  ExprEval getRowOperations();
}
