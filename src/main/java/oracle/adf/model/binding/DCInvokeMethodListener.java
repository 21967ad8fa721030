package oracle.adf.model.binding;

import java.util.EventListener;

/**
 * Listens to an operation binding invoking its method.
 */
public interface DCInvokeMethodListener extends EventListener {
  /**
   * Called before the method is invoked.
   */
  public void beforeInvokeMethod(DCInvokeMethodEvent ev);

  /**
   * Called after the method was invoked (also when it failed).
   */
  public void afterInvokeMethod(DCInvokeMethodEvent ev);
}
