package oracle.jbo.script;

import oracle.javatools.annotations.Concealed;

/**
 * Interface which should be implemented by object
 * which supplies a script evaluator for operations
 * in a DataControl.  This interface is used internally 
 * in the JBO Script argument injection layer, and should
 * not be implemented by clients.
 *
 */
@Concealed
public interface OperationsSupplier extends GlobalOperationsSupplier
{
  /**
   * Returns the operations scoped to this data control, as opposed to the global ones.
   */
  @Concealed
  public OperationSupplier getScriptOperations();
}
