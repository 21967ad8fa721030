package oracle.jbo.uicli.controls;

import oracle.jbo.uicli.jui.JUPanelBinding;

/**
 * A Swing panel whose controls are bound through a panel binding.
 */
public interface JUPanel {
  /**
   * Returns the panel's binding.
   */
  public JUPanelBinding getPanelBinding();
}
