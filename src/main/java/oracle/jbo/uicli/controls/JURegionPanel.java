package oracle.jbo.uicli.controls;

import oracle.adf.model.BindingContext;

/**
 * A Swing panel shown as a region of another panel (for example in a table column); it
 * binds itself in the binding context it is given.
 */
public interface JURegionPanel extends JUPanel {
  /**
   * Sets the binding context the panel binds in.
   */
  public void setBindingContext(BindingContext ctx);
}
