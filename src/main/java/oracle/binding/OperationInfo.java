package oracle.binding;

/**
 * Describes the operation an {@link OperationBinding} invokes.
 */
public interface OperationInfo {
  /**
   * Returns the name of the data control that owns the operation.
   */
  public String getDataControlName();

  /**
   * Returns the name of the data control instance (collection or object) the operation runs on.
   */
  public String getInstanceName();

  /**
   * Returns the name of the operation (method name or built-in action name).
   */
  public String getOperationName();

  /**
   * Returns the path the operation's result is kept under, or null.
   */
  public String getReturnName();
}
