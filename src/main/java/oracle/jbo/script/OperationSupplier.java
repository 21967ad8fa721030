package oracle.jbo.script;

import oracle.javatools.annotations.Concealed;
import oracle.jbo.ExprEval;

/**
 * Interface which should be implemented by object
 * which supplies a script evaluator for operations.
 * This interface is used internally in the JBO
 * Script argument injection layer, and should
 * not be implemented by clients.
 *
 */
@Concealed
public interface OperationSupplier
{
  /**
   * Return an ExprEval object for the operation named
   * operName, with the specified method signature, or
   * null if there is no known ExprEval registered for
   * the specified operation.
   */
  public ExprEval getOperationEvaluator(String operName, Class... args);

  /**
   * Return an ExprEval object for the operation named
   * operName, with the specified arguments to be passed and
   * invoked on (currently in groovy), or
   * null if there is no known ExprEval registered for
   * the specified operation.
   */
  public ExprEval getOperationEvaluatorWithArgs(String operName, Object... args);


  /**
   * Return a boolean indicating whether we've got an operation
   * definition for the specified operation name.
   */
  public boolean hasOperation(String operName);
}
