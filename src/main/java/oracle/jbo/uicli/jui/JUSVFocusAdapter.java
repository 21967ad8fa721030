package oracle.jbo.uicli.jui;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import oracle.adf.model.binding.DCBindingContainer;
import oracle.jbo.uicli.binding.JUCtrlValueBinding;

/**
 * Tells the panel binding which control binding (and attribute) has the focus.
 */
public class JUSVFocusAdapter extends FocusAdapter {
  /** The binding of the control listened to. */
  protected final JUCtrlValueBinding mControlBinding;
  /** The index of the attribute the control shows. */
  protected final int mAttrIndex;

  public JUSVFocusAdapter(JUCtrlValueBinding binding, int attrIndex) {
    mControlBinding = binding;
    mAttrIndex = attrIndex;
  }

  public void focusGained(FocusEvent e) {
    DCBindingContainer bc = mControlBinding.getBindingContainer();
    // Only a panel binding records the focus. A control whose binding sits in another kind of
    // container, or in none yet, changes nothing.
    if (bc instanceof JUPanelBinding) {
      ((JUPanelBinding)bc).focusGained(mControlBinding.getIteratorBinding(), mControlBinding, mAttrIndex);
    }
  }
}
