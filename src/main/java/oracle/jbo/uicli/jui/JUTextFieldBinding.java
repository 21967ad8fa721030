package oracle.jbo.uicli.jui;

import javax.swing.text.JTextComponent;

import oracle.adf.model.binding.DCIteratorBinding;
import oracle.jbo.uicli.binding.JUCtrlAttrsBinding;

/**
 * A binding of a text component to an attribute of the current row: the component shows
 * the attribute's value; {@link #getValueAt(int)} is the text shown, which a focus adapter
 * pushes into the attribute.
 */
public class JUTextFieldBinding extends JUCtrlAttrsBinding {
  public JUTextFieldBinding(JTextComponent control, DCIteratorBinding iterBinding, String attrName) {
    super(control, iterBinding, new String[] { attrName });
    // The new field shows the current row's value at once, without a refresh.
    updateValuesFromRows();
  }

  /**
   * Shows the attribute's value of the current row.
   */
  public void updateValuesFromRows() {
    // With no current row the field is shown empty.
    setValueAt(getRow() == null ? null : getAttributeValue(), 0);
  }

  /**
   * Returns the text shown.
   */
  public Object getValueAt(int index) {
    Object control = getControl();
    // For a text component this is the text typed, not the attribute value. The focus adapter
    // compares the two.
    return control instanceof JTextComponent ? ((JTextComponent)control).getText() : super.getValueAt(index);
  }

  /**
   * Shows a value (its text; empty for null).
   */
  public void setValueAt(Object value, int index) {
    Object control = getControl();
    // Other controls are left unchanged. The index is not used; the binding has a single
    // attribute.
    if (control instanceof JTextComponent) {
      ((JTextComponent)control).setText(value == null ? "" : value.toString());
    }
  }
}
