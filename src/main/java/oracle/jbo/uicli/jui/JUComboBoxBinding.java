package oracle.jbo.uicli.jui;

import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.MutableComboBoxModel;

import oracle.adf.model.binding.DCIteratorBinding;
import oracle.jbo.AttributeHints;
import oracle.jbo.LocaleContext;
import oracle.jbo.Row;
import oracle.jbo.uicli.binding.JUCtrlListDef;
import oracle.jbo.uicli.binding.JUIteratorBinding;

/**
 * Model implementation for a JComboBox control. 
 * The model is attached directly to a JComboBox control, implementing the ComboBoxModel interface.
 * A combo box model is populated with entries from an iterator binding.
 * 
 * @see oracle.adf.model.binding.DCIteratorBinding
 * 
 */
public class JUComboBoxBinding extends JUComboBoxCtrlBinding 
                               implements ActionListener, MutableComboBoxModel
{


  public JUComboBoxBinding(Object cb, JUIteratorBinding iterBinding,
                             String[] attrNames, int listOperMode)
  {
    super(cb, iterBinding, attrNames, listOperMode);
  }

  public JUComboBoxBinding(Object cb, JUIteratorBinding iterBinding,
                             String[] attrNames, Object[] valueList)
  {
    super(cb, iterBinding, attrNames, valueList);
  }

  protected JUComboBoxBinding(Object cb, DCIteratorBinding iterBinding,
                             String[] attrNames, String lbName)
  {
    super(cb, iterBinding, attrNames, lbName);
  }

  public JUComboBoxBinding(Object cb, JUIteratorBinding iterBinding,
                            String[] attrNames,
                            JUIteratorBinding listIterBinding,
                           String[] listAttrNames, String[] listDisplayAttrNames)
  {
    super(cb, iterBinding, attrNames, listIterBinding, listAttrNames, listDisplayAttrNames);
  }


  protected void init(JComboBox cb)
  {
    super.init(cb);
    // The focus listener is only attached when a control is present, while the superclass init
    // runs either way.
    if(cb != null)
      cb.addFocusListener(new JUSVFocusAdapter(this, 0));
  }

  /**
   * Util method used internally to pick up the bind name of the server bound iterator.
   */
  protected void initFromServerBinding()
  {
    // The name is captured before the superclass re-reads it so that a change can be detected
    // afterward.
    String serverName = getServerBindingName();
    super.initFromServerBinding();

    // reload the setup list runner if binding name has changed
    if(usesServerBinding())
    {
      String newName = getServerBindingName();
      if(newName != null && !newName.equals(serverName))
      {
        // Dropping the runner and doing a clean refresh rebuilds the list from the new server
        // binding without keeping the old selected index.
        mSetupListRunner = null;
        refreshComboList(true, false, false);
      }
    }
  }


  /**
   * The third refresh flag is always false on this path.
   */
  protected void setupListItems(boolean clean, boolean keepSelectedIndex)
  {
    refreshComboList(clean, keepSelectedIndex, false);
  }

  protected boolean hasServerBindingChanged()
  {
    if(usesServerBinding())
    {
      String currentServerBindingName = getServerBindingName();
      DCIteratorBinding iter = getIteratorBinding();
      JUCtrlListDef def = getDef();
      String newServerBindingName = getListBindingName(iter, def);
      return !currentServerBindingName.equals(newServerBindingName);
    }
    return false;
  }

  public void updateValuesFromRow(Row row)
  {
    /*
     * If the server binding has changed then set the valueList to null forcing
     * updateValues to reset value at UI
     */
    if(hasServerBindingChanged())
      mValueList = null;
    super.updateValuesFromRow(row);
  }
  
  /**
  * return number of columns of the display
  * @return number of columns of the display
  */
  public int getDisplayWidth()
  {
    // The list is populated first, keeping the selected index, so the inherited width is computed
    // against loaded list items.
    if(mListIterBinding == null)
      setupListItems(false, true);
    
    int width = super.getDisplayWidth();
    AttributeHints hints = getAttributeDef().getUIHelper();
    LocaleContext locale = getLocaleContext();
    
    /* The inherited display width can be overridden by the
     * DISPLAYWIDTH hint.
     */
    String hintValue = hints.getHintValue(locale, "DISPLAYWIDTH");    
    // The hint replaces the computed width rather than bounding it. A hint of "20" yields 20, and
    // a non-numeric hint throws NumberFormatException.
    if (hintValue != null)
     width = new Integer(hintValue).intValue();
    
    return width;
  }  
}
