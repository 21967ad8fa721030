package oracle.jbo.uicli.jui;

import javax.swing.ButtonModel;

import oracle.jbo.uicli.binding.JUCtrlActionBindingEvent;

/**
 * JUActionBindingEvent facilitates accessing the control data and value
 * when the action binding is invoked.
 * 
 * <p>This class extends the JUCtrlActionBindingEvent class and hence inherits
 * all its methods.</p>
 * 
 */
public class JUActionBindingEvent extends JUCtrlActionBindingEvent 
{
  private static final long serialVersionUID = -5023687497536759510L;
  public JUActionBindingEvent(JUActionBinding ab)
  {
    super(ab);
  }

  /**
   * Gets the ActionBinding that the action operated on.
   * 
   * @return the ActionBinding object
   */
  public final JUActionBinding getActionBinding()
  {
    // The constructor only accepts a JUActionBinding, so this cast holds for events created
    // through it.
    return (JUActionBinding)getBinding();
  }

  /**
   * Gets the currently selected action control associated with action binding.
   * 
   * @return the control object
   */
  public final Object getActionControl()
  {
    return getActionBinding().getControl();
  }

  /**
   * Gets the model of the currently selected action control.
   * 
   * @return the model object
   */
  public final ButtonModel getButtonModel()
  {
    // The model is looked up for whatever control the binding reports at call time, not one
    // captured when the event was built.
    return getActionBinding().getModelImpl(getActionControl());
  }

}
