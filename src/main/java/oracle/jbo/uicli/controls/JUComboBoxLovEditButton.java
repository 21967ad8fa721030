/*
 * Builds an editable combo box with a square "..." button beside it for picking a value from a
 * list of values. Adding the LOV binding as the button's action listener also stores it as the
 * binding that the combo and its focus handling use. When the editor holds the no-match value, the
 * combo runs the LOV action instead of normal selection. When focus leaves with an invalid value,
 * the list is filtered by the typed text and the LOV dialog is opened.
 */
package oracle.jbo.uicli.controls;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.HashMap;

import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTextField;

import oracle.jbo.InvalidParamException;
import oracle.jbo.JboException;
import oracle.jbo.Key;
import oracle.jbo.Row;
import oracle.jbo.uicli.binding.JUCtrlAttrsBinding;
import oracle.jbo.uicli.binding.JUFormBinding;
import oracle.jbo.uicli.jui.JUComboBoxLovEditBinding;
import oracle.jbo.uicli.jui.JUSVUpdateableFocusAdapter;

public class JUComboBoxLovEditButton extends JUComboBox
{
  private static final long serialVersionUID = 2270223370866913242L;
  private Button button;
  private JUComboBoxLovEditBinding lovBinding;
  private JUComboBoxLovEditButton instance;
  private boolean extraLengthAdded = false;
  
  
  /**
   * Default constructor.
   */
  public JUComboBoxLovEditButton() {
    // Passing false keeps the parent from creating a plain JComboBox, so this class's ComboBox
    // subclass is the one placed in the panel, ahead of the button.
    super(false);
    button = new Button();
    combo = new ComboBox();
    add(combo);
    add(button);
    combo.setEditable(true);
    button.setText("...");
    instance = this;
  }
  
  public JButton getButton()
  {
    return button;
  }

  
  
  public void setModel(ButtonModel buttonModel)
  {
    button.setModel(buttonModel);
  }

  public ButtonModel getModel()
  {
    return button.getModel();
  }

  public void setText(String text)
  {
    button.setText(text);
  }

  public String getText()
  {
    return button.getText();
  }

  private class ComboBox extends JComboBox {
    boolean runningLov = false;
    
    
    /**
     * Accepts every listener except plain JUSVUpdateableFocusAdapter instances; those are replaced
     * by this class's FocusAdapter subclass, built on the LOV binding.
     */
    public synchronized void addFocusListener(FocusListener listener){
        // A plain JUSVUpdateableFocusAdapter is swapped for a FocusAdapter built on lovBinding; if
        // no binding is stored yet, it is not registered at all.
        if(!(listener instanceof JUSVUpdateableFocusAdapter) || 
            (listener instanceof JUComboBoxLovEditButton.FocusAdapter))
            super.addFocusListener(listener);
        else if(lovBinding != null)
            super.addFocusListener(new FocusAdapter(lovBinding));
    }
    
    public void actionPerformed(ActionEvent e)
    {
      Object oldItem = getSelectedItem();
      Object newItem = getEditor().getItem();
      
      // The no-match value means the typed text matched no list row.
      if (newItem != null &&
          newItem.equals(JUComboBoxLovEditBinding.NO_MATCH_VALUE)) {
        String text = ((JTextField) getEditor().getEditorComponent()).getText();
        if (text != null && text.length() > 0) {
          // While the binding is refreshing its list, this action comes from the list filtering,
          // so the LOV is not started again.
          if (!lovBinding.isRefreshingList()) {
            if (!lovBinding.invokeLOVAction()) {
              // LOV did not run, or the user did not select any
              // row in the modal dialog: put the focus back inside
              // the editor and set the selected item to null, so the
              // displayed value does not stay stale.
              this.requestFocusInWindow();
              setSelectedItem(null); // clean up bad value
            }
          }
          else {
            // in here by the side affect of the action from the list filtering
          }
        }
        else {
          // handle the clear to null case
          setSelectedItem(null);
        }
      }
      else {
        //Row identity check is not effective here
        //need to be checking the row key
        if(oldItem != null && oldItem instanceof Row && newItem != null && newItem instanceof Row){
          // Both items are rows, so they are compared by key: reselecting a row with the same key
          // does not fire the normal action, but a null old key always does.
          Key oldItemKey = ((Row)oldItem).getKey();
          if(oldItemKey==null || !oldItemKey.equals(((Row)newItem).getKey())){
            super.actionPerformed(e);
          }
        }
        else{
          super.actionPerformed(e);
        }
      }
    }
  }
  
  private class Button extends javax.swing.JButton
  {
    public void addActionListener(ActionListener l)
    {
      super.addActionListener(l);
      // Registering the binding as a listener is one way lovBinding gets set; setBinding is the
      // other.
      if (l instanceof JUComboBoxLovEditBinding) {
        lovBinding = (JUComboBoxLovEditBinding)l;
      }
    }
  }

    private class FocusAdapter extends JUSVUpdateableFocusAdapter{
        /**
         * Index 0 is used both as the attribute index and as the index into the list display
         * attribute names.
         */
        private static final int mAttrIndex = 0;
    
        public FocusAdapter(JUComboBoxLovEditBinding comboBoxBinding)
        {
            super(comboBoxBinding,mAttrIndex);
        }
      
        public void focusLost(FocusEvent e)
        {
            JUCtrlAttrsBinding binding = (JUCtrlAttrsBinding)mControlBinding;
            JUFormBinding formBinding = binding.getFormBinding();
            boolean errorHandlerActive = formBinding.isErrorHandlerActive();
            
            // The form's error handler is switched off while the value is pushed, and the earlier
            // state is kept so it can be put back.
            formBinding.setErrorHandlerActive(false);
      
            // The old attribute value is read before super.focusLost so a failed update can be
            // rolled back to it.
            Object oldValue = binding.getAttributeValue();
            Object newValue = binding.getValueAt(mAttrIndex);
            
            try{                
                super.focusLost(e);
            }catch(InvalidParamException ipe){
                // An invalid value opens the LOV. The list is filtered on the first display
                // attribute with the typed value, the button is clicked to fire its action
                // listeners, and then the filter is cleared.
                HashMap map = new HashMap();
                map.put(lovBinding.getListDisplayAttrNames()[mAttrIndex],newValue);
                lovBinding.filterList(map);
                button.doClick();
                lovBinding.filterList(null);
                return;
            }catch(JboException ex){
                // The handler is switched back on before the exception is reported, and the flag
                // is cleared so the finally block does not switch it on a second time.
                if(errorHandlerActive){
                    formBinding.setErrorHandlerActive(true);
                    errorHandlerActive = false;
                }
                
                binding.reportException(ex,true);
                binding.setAttribute(mAttrIndex,oldValue);
                return;
            }finally{
                if(errorHandlerActive){
                    formBinding.setErrorHandlerActive(true);
                }
            }
        }
    }
    
    /**
     * Override JPanel's method, so that the size is also set
     * on the JComboBox will will line up.
     */
    public void setBounds(int x, int y, int width, int height){
        if(width < height) width = height;
        
        // The extra 10 pixels are added only on this class's first call, using its own flag. For
        // example, width 10 and height 20 gives width 20; a preferred combo width of 80 becomes
        // 90.
        int comboWidth = (int)combo.getPreferredSize().getWidth();
      
        if(!extraLengthAdded){
            comboWidth += 10;
            extraLengthAdded = true;
        }
        
        // The button is square: for the height of 20, it is 20 wide, placed at x + 90, and the
        // panel is 110 wide.
        int buttonWidth = height;
        
        if(comboWidth < width) comboWidth = width;
        
        super.setBounds(x,y,comboWidth + buttonWidth,height);
        combo.setBounds(x,y,comboWidth,height);
        button.setBounds(x + comboWidth,y,buttonWidth,height);
        
        // Preferred sizes are matched to the new bounds so the FlowLayout keeps the combo and
        // button at these widths.
        this.getComboBox().setPreferredSize(new Dimension(comboWidth,height));
        this.getButton().setPreferredSize(new Dimension(buttonWidth,height));
    }
    
    public void setBinding(JUComboBoxLovEditBinding binding){
        lovBinding = binding;
    }
    
    public JUComboBoxLovEditBinding getBinding(){
        return lovBinding;
    }

}
