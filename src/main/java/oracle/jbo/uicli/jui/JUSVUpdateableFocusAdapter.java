package oracle.jbo.uicli.jui;

import java.awt.event.FocusEvent;

import oracle.jbo.JboException;
import oracle.jbo.uicli.binding.JUCtrlValueBinding;

/**
 * A focus adapter that, when the control loses the focus, sets the bound attribute to the
 * value the control shows (when it differs); a failure is reported and the shown value
 * restored.
 */
public class JUSVUpdateableFocusAdapter extends JUSVFocusAdapter {
  public JUSVUpdateableFocusAdapter(JUCtrlValueBinding binding, int attrIndex) {
    super(binding, attrIndex);
  }

  public void focusLost(FocusEvent e) {
    Object shown = mControlBinding.getValueAt(mAttrIndex);
    Object current = mControlBinding.getAttribute(mAttrIndex);
    String shownText = shown == null ? "" : shown.toString();
    String currentText = current == null ? "" : current.toString();
    // Values are compared as text, with null counted as empty. A shown "5" and an attribute
    // Integer 5 count as equal, and nothing is set.
    if (shownText.equals(currentText)) {
      return;
    }
    try {
      // Empty text is set as null. Otherwise the shown object itself is set, not its text.
      mControlBinding.setAttribute(mAttrIndex, shownText.length() == 0 ? null : shown);
    } catch (JboException ex) {
      mControlBinding.reportException(ex, true);
    }
  }
}
