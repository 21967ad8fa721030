package oracle.binding;

import java.util.Map;

/**
 * A data control: the object through which the binding layer reaches a business service.
 */
public interface DataControl {
  /**
   * Returns the data control's name, as the application's binding definitions know it.
   */
  public String getName();

  /**
   * Returns the business service object this data control exposes.
   */
  public Object getDataProvider();

  /**
   * Invokes an operation the data control implements itself.
   *
   * @param bindingContext the binding context (as a map)
   * @param action the operation binding to invoke
   * @return true when the data control handled the operation
   */
  public boolean invokeOperation(Map bindingContext, OperationBinding action);

  /**
   * Releases the data control's resources.
   */
  public void release();
}
