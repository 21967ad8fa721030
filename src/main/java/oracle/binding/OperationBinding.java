package oracle.binding;

import java.util.List;
import java.util.Map;

/**
 * A binding that invokes an operation (a built-in action or a method) of a data control.
 */
public interface OperationBinding extends ControlBinding {
  /**
   * Invokes the operation with the current parameter values.
   *
   * @return the operation's result, or null
   */
  public Object execute();

  /**
   * Returns the result of the last invocation.
   */
  public Object getResult();

  /**
   * Returns the errors reported by the last invocation (an empty list when none).
   */
  public List getErrors();

  /**
   * Returns the operation's parameter values by parameter name.
   */
  public Map getParamsMap();

  /**
   * Returns what this binding invokes: data control, instance and operation name.
   */
  public OperationInfo getOperationInfo();

  /**
   * Returns whether the operation can be invoked now.
   */
  public boolean isOperationEnabled();
}
