package oracle.jbo.script;

import oracle.javatools.annotations.Concealed;
import oracle.jbo.ExprEval;

/**
 * Supplies the evaluator of the global (application wide) operations.
 */
public interface ExprEvalSupplier {
  /**
   * Returns the evaluator of the global operations, or null.
   */
  @Concealed
  ExprEval getGlobalOperations();
}
