package oracle.jbo.uicli.jui;

import oracle.adf.model.binding.DCBindingContainer;
import oracle.jbo.uicli.binding.JUFormDef;

/**
 * The definition of a Swing panel's binding container; its containers are
 * {@link JUPanelBinding}s.
 */
public class JUPanelDef extends JUFormDef {
  public JUPanelDef() {
  }

  /**
   * Every container this definition builds is a JUPanelBinding, so its controls can be bound with
   * bindUIControl.
   */
  protected DCBindingContainer createBindingContainerInstance() {
    return new JUPanelBinding();
  }
}
