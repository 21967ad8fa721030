package oracle.jbo.uicli.binding;

import java.util.EventListener;

/**
 * Listens to an action binding being performed.
 */
public interface JUCtrlActionBindingListener extends EventListener {
  /**
   * Called before the action is performed.
   */
  public void beforeActionPerformed(JUCtrlActionBindingEvent ev);

  /**
   * Called after the action was performed.
   */
  public void afterActionPerformed(JUCtrlActionBindingEvent ev);
}
