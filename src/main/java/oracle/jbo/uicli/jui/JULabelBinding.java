package oracle.jbo.uicli.jui;

import javax.swing.JLabel;

import oracle.adf.model.binding.DCIteratorBinding;
import oracle.jbo.uicli.binding.JUCtrlAttrsBinding;

/**
 * A binding of a Swing label to an attribute of the current row: the label shows the
 * attribute's value.
 */
public class JULabelBinding extends JUCtrlAttrsBinding {
  public JULabelBinding(JLabel label, DCIteratorBinding iterBinding, String attrName) {
    super(label, iterBinding, new String[] { attrName });
    // The label shows the current value as soon as it is bound.
    updateValuesFromRows();
  }

  /**
   * Shows the attribute's value of the current row (empty without a row or value).
   */
  public void updateValuesFromRows() {
    Object control = getControl();
    if (control instanceof JLabel) {
      // No row or a null value gives an empty label; otherwise the value's toString is shown.
      Object value = getRow() == null ? null : getAttributeValue();
      ((JLabel)control).setText(value == null ? "" : value.toString());
    }
  }
}
