package oracle.jbo.uicli.binding;

import java.util.EventObject;

/**
 * The event of an action binding being performed.
 */
public class JUCtrlActionBindingEvent extends EventObject {
  private static final long serialVersionUID = 1L;

  public JUCtrlActionBindingEvent(JUCtrlActionBinding binding) {
    super(binding);
  }

  /**
   * Returns the action binding.
   */
  public JUCtrlActionBinding getBinding() {
    // The cast holds because the only constructor takes an action binding as the source.
    return (JUCtrlActionBinding)getSource();
  }
}
