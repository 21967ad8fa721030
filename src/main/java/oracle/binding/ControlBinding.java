package oracle.binding;

/**
 * A binding of one control of a page or panel to data. The binding belongs to a
 * {@link BindingContainer}; the control it drives may be null for bindings used
 * only programmatically.
 */
public interface ControlBinding {
  /**
   * Returns the name of this binding in its binding container.
   */
  public String getName();

  /**
   * Returns the binding container this binding belongs to.
   */
  public BindingContainer getBindingContainer();

  /**
   * Returns the control this binding drives, or null.
   */
  public Object getControl();
}
