package oracle.jbo.uicli.binding;

import oracle.adf.model.binding.DCIteratorBinding;

/**
 * A control binding over one or more attributes of the current row (a text field, a
 * label, a check box).
 */
public class JUCtrlAttrsBinding extends JUCtrlValueBinding {
  public JUCtrlAttrsBinding() {
  }

  public JUCtrlAttrsBinding(Object control, DCIteratorBinding iterBinding, String[] attrNames) {
    super(control, iterBinding, attrNames);
  }

  /**
   * Shows a value for the bound attribute at an index; a binding without a control of its
   * own shows the attribute itself, so the attribute is set.
   */
  public void setValueAt(Object value, int index) {
    // setAttribute takes the index first, the reverse of this method's parameter order.
    setAttribute(index, value);
  }
}
