package oracle.jbo.script;

import oracle.javatools.annotations.Concealed;

/**
 * Interface which should be implemented by object
 * which supplies a script evaluator for global operations.
 * This interface is used internally in the JBO
 * Script argument injection layer, and should
 * not be implemented by clients.
 *
 */
@Concealed
public interface GlobalOperationsSupplier
{

  /**
   * Returns the supplier of operations that are not tied to a data control or a row.
   */
  @Concealed
  public  OperationSupplier getGlobalOperations();
  
}
