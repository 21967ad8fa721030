package oracle.jbo.script;

import oracle.javatools.annotations.Concealed;

/**
 * Interface which should be implemented by object
 * which supplies a script evaluator for operations
 * in a Row.  This interface is used internally 
 * in the JBO Script argument injection layer, and should
 * not be implemented by clients.
 *
 */
@Concealed
public interface RowOperationsSupplier extends GlobalOperationsSupplier
{
  /**
   * Returns the operations scoped to this row, as opposed to the global ones.
   */
  @Concealed
  public OperationSupplier getScriptRowOperations();
}
