package oracle.jbo.uicli.jui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;

import oracle.adf.model.binding.DCIteratorBinding;
import oracle.jbo.uicli.binding.JUCtrlActionBinding;

/**
 * A binding of a Swing button to an action: pressing the button performs the action; the
 * button is enabled while the action can be performed.
 */
public class JUActionBinding extends JUCtrlActionBinding {
  public JUActionBinding(AbstractButton button, DCIteratorBinding iterBinding, int actionId) {
    super(button, iterBinding, actionId);
    // A binding can be made without a button; it then has no listener.
    if (button != null) {
      button.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          // Runs on the event dispatch thread.
          execute();
        }
      });
    }
  }

  /**
   * Returns the button model of a control (a button), or null.
   */
  public ButtonModel getModelImpl(Object control) {
    return control instanceof AbstractButton ? ((AbstractButton)control).getModel() : null;
  }

  /**
   * Enables the button while the action can be performed.
   */
  public void updateValuesFromRows() {
    // Controls that are not buttons are left unchanged.
    ButtonModel model = getModelImpl(getControl());
    if (model != null) {
      model.setEnabled(isOperationEnabled());
    }
  }
}
