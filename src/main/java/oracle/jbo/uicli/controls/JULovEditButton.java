/*
 * Edits a list-of-values attribute through a text field next to a "..." button. When an LOV button
 * binding is registered as the button's action listener, the button builds a text field binding
 * that shows the LOV's display value rather than the stored one, and attaches a focus adapter to
 * the field. On focus loss the adapter checks the typed text. Accepted text is written through the
 * LOV binding; rejected text opens the LOV dialog by clicking the button; other errors are
 * reported and the old value is restored.
 */
package oracle.jbo.uicli.controls;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.HashMap;

import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import oracle.jbo.InvalidParamException;
import oracle.jbo.JboException;
import oracle.jbo.uicli.binding.JUCtrlAttrsBinding;
import oracle.jbo.uicli.jui.JULovButtonBinding;
import oracle.jbo.uicli.jui.JUSVUpdateableFocusAdapter;
import oracle.jbo.uicli.jui.JUTextFieldBinding;

public class JULovEditButton extends JPanel
{
  private static final long serialVersionUID = 2498477326196374517L;
  private Button button = new Button(); 
  private TextField textField = new TextField();   
  private JULovButtonBinding lovBinding;
  /**
   * Stays null until the button receives a JULovButtonBinding listener.
   */
  JUTextFieldBinding mTextFieldBinding;

  public JULovEditButton()
  {
    super(new FlowLayout(FlowLayout.LEFT, 0, 0));                 
    this.setFocusable(false);
    this.add(this.textField);
    this.add(this.button);      
    this.button.setText("...");
  }
  
  public JButton getButton() { return this.button; }
  public void setModel(ButtonModel buttonModel) { this.button.setModel(buttonModel);}
  public ButtonModel getModel() { return this.button.getModel(); }
  public JTextField getTextField() { return textField; }   
  public JUCtrlAttrsBinding getTextFieldBinding() { return this.mTextFieldBinding; }
  public int getColumns() { return textField.getColumns(); }
  public void setColumns(int columns) { this.textField.setColumns(columns); }
  public void setText(String text) { this.button.setText(text); }
  public String getText() { return this.button.getText(); }

  public void setBounds(int x, int y, int width, int height)
  {      
    // Keeps the text field width (width minus height) from going negative. For example, 20x24
    // becomes 24x24, which leaves a zero-width field and a 24x24 button.
    if (width < height)
    {
      width = height;
    }
    super.setBounds(x, y, width, height);
    // The button is a square of side height at the right edge. For example, 150x20 gives a
    // 130-wide field and a 20x20 button starting at x+130.
    this.textField.setBounds(x, y, width - height, height);
    this.button.setBounds(x+width-height, y, height, height);
    this.getTextField().setPreferredSize(new Dimension(width-height, height));
    this.getButton().setPreferredSize(new Dimension(height, height));    
  }

  private class TextField extends JTextField
  {
    public synchronized void addFocusListener(FocusListener l)
    {
      // Drops every generic updateable focus adapter except this class's own FocusAdapter, so only
      // the LOV-aware handler reacts when focus leaves the field.
      if (!(l instanceof JUSVUpdateableFocusAdapter) || l instanceof FocusAdapter)
        super.addFocusListener(l);
    }      
  }
  
  private class Button extends JButton
  {    
    public void addActionListener(ActionListener l)
    {
      super.addActionListener(l);
      // Only an LOV binding starts the setup. Each such registration replaces the bindings and
      // adds one more focus adapter to the field.
      if(l instanceof JULovButtonBinding)
      {
        JULovEditButton.this.lovBinding = (JULovButtonBinding)l;
        //set up the text field binder
        JULovEditButton.this.mTextFieldBinding = new TextFieldBinding(
                                 JULovEditButton.this.textField, //control
                                 JULovEditButton.this.lovBinding, // The LOV binding
                                 JULovEditButton.this.lovBinding.getAttributeNames()[0], //bound attr name 
                                 JULovEditButton.this.lovBinding.getDisplayAttributeNames() //lov attribute name                             
                                 ); 
        JULovEditButton.this.textField.addFocusListener(new FocusAdapter(JULovEditButton.this.mTextFieldBinding)); //update/validate when focus leaves                                         
      }
    }
  }  


  
  //Add a TextFieldBinding which allows the text field value displayed 
  //to be different than what is __really__ bound... 
  private class TextFieldBinding extends JUTextFieldBinding
  {
    String[] displayAttrNames;
    JULovButtonBinding _lovBinding;
  
    TextFieldBinding(JTextComponent control, JULovButtonBinding lovBinding, String attrName, String[] lovDisplayAttrNames)
    {
      super(control, lovBinding.getIteratorBinding(), attrName);
      this.displayAttrNames = lovDisplayAttrNames;
      this._lovBinding = lovBinding;
    }
    
    //Whenever this manager is going to display a new value into it's text field, see if we can get something better
    //looking than a bunch of stupid numbers like "121" or be more informative like "New York"
    public void setValueAt(Object value, int attrIndex)
    {
       // A null value is shown as the LOV's null-value string. Any other value goes through
       // buildDisplayValue before the superclass puts it in the field.
       if (value != null)
         value = _lovBinding.buildDisplayValue(value);
       else
         value = _lovBinding.getNullValueString();
       super.setValueAt(value, attrIndex);
    }
  }

    
  private class FocusAdapter extends JUSVUpdateableFocusAdapter
  {
    private final static int mAttrIndex = 0;
    
    public FocusAdapter(JUTextFieldBinding textFieldBinding)
    {
      super(textFieldBinding, mAttrIndex);
    }

    public void focusLost(FocusEvent e)
    {
      JUCtrlAttrsBinding     control     = (JUCtrlAttrsBinding)mControlBinding;
      control.getFormBinding();
      Object         oDisplayCurrent = control.getAttributeValue(); // old (current) display value
      // Compares the value read from the field (index 0) with the attribute value held before the
      // edit.
      Object         oDisplayNew     = control.getValueAt(0);  // new display value
      
      boolean isValidValue = JULovEditButton.this.lovBinding.__isValidValue(oDisplayNew);
      if (!isValidValue)
      {
        // Clears any earlier filter so the dialog lists every LOV row. doClick then notifies the
        // LOV binding as an action listener, which opens the dialog.
        JULovEditButton.this.lovBinding.filterList(null);
        JULovEditButton.this.button.doClick();        
        if (JULovEditButton.this.lovBinding.isValueSelectedFromLOVDialog())
        {
          // A row picked in the dialog updates the attribute, so the field is refreshed from the
          // real attribute value instead of the rejected text.
          control.setValueAt(control.getAttributeValue(), 0);   // restore control display value to whatever the actual value is
        }
        // Puts focus back on the field so the user can keep editing.
        JULovEditButton.this.textField.requestFocusInWindow();
      }
      else
      {  
        try
        {
          //Set the new value in the LOV Button binding.
          JULovEditButton.this.lovBinding.setValueFromLov(control.getIteratorBinding().getCurrentRow(), oDisplayNew);
          // Returns so that the restore step below runs only after a JboException.
          return;
        }
        catch(InvalidParamException rre)
        {    
          // open the LOV dialog filtered on the first list display attribute
          JULovEditButton.this.lovBinding.getLOVRowSetIterator();
          HashMap map = new HashMap();
          // Uses the typed text as a filter on the first list display attribute. The dialog
          // therefore opens already narrowed to matching rows.
          map.put(JULovEditButton.this.lovBinding.getListDisplayAttrNames()[0], oDisplayNew);
          JULovEditButton.this.lovBinding.filterList(map);
          JULovEditButton.this.button.doClick();
          
          // Removes the filter once the dialog closes, so later openings start from the full list.
          JULovEditButton.this.lovBinding.filterList(null);
          return;
        }
        catch(JboException aipe)// any other problem
        {          
          control.reportException(aipe, true);
          // Writes back the value saved before the edit, undoing the rejected input.
          control.setAttribute(mAttrIndex, oDisplayCurrent); // restore db value when an exception occurs
        }  
      }
    }   
  }
  
}
