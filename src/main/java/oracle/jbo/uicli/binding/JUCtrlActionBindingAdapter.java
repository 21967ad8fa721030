package oracle.jbo.uicli.binding;

/**
 * An action binding listener whose methods do nothing; subclasses override what they need.
 */
public class JUCtrlActionBindingAdapter implements JUCtrlActionBindingListener {
  /**
   * Empty, so a listener that needs only one of the two hooks can extend this and override it.
   */
  public void beforeActionPerformed(JUCtrlActionBindingEvent ev) {
  }

  public void afterActionPerformed(JUCtrlActionBindingEvent ev) {
  }
}
