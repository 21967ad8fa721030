/*
 * Picks the combo box entry to select when a key is typed by comparing the key, in lower case,
 * with the first character of each entry's display value. The display attribute name is resolved
 * on first use and then cached. The search starts just after the binding's selected index and
 * wraps around to the top, so repeated presses cycle through the matching entries.
 */
package oracle.jbo.uicli.jui;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

import oracle.jbo.AttributeDef;
import oracle.jbo.Row;

/**
 * JUCBKeySelectionManager facilitates selection of combo box entries in response
 * to keyboard navigation. It uses the display attribute to search the current selection.
 * 
 */
public class JUCBKeySelectionManager 
implements JComboBox.KeySelectionManager 
{
  private JUComboBoxCtrlBinding cb;
  private String displayName;

  public JUCBKeySelectionManager(JUComboBoxCtrlBinding cb) 
  {
    this.cb = cb;
  }

  /**
   * @return the index to select when the given key is pressed 
   */
  public int selectionForKey(char aKey, ComboBoxModel aModel) 
  {
    if (displayName == null)
      init();
    
    // With 5 entries and index 2 selected, this checks 3..4 and then 0..1, so the current entry is
    // never returned; with -1 selected, the first pass covers every entry.
    int i = cb.getSelectedIndex();
    char lKey = getFirstCharInLowerCase(aKey+"");
    int idx = selectionForKey(aModel, i + 1, aModel.getSize(), lKey);
    return (idx >=0 ? idx : selectionForKey(aModel, 0, i, lKey));
  }

  private int selectionForKey(ComboBoxModel aModel, int start, int end, char lKey) 
  {
    for (int j = start; j < end; j++) 
    {
      if (firstCharacterMatches(aModel, j, lKey))
        return j;
    }
    return -1;
  }
  
  private boolean firstCharacterMatches(ComboBoxModel aModel, int idx, char lKey) 
  {
    Object mo = aModel.getElementAt(idx);
    // Row entries are matched on the display attribute; any other entry is matched on its own
    // toString value.
    Object val = mo instanceof Row ? ((Row)mo).getAttribute(displayName) : mo;
    String sVal = val != null ? val.toString() : null;
    return sVal != null && sVal.length() > 0 &&  getFirstCharInLowerCase(sVal.substring(0, 1)) == lKey;
  }

  private char getFirstCharInLowerCase(String s) 
  {
    return s.toLowerCase().charAt(0);
  }
  
  private void init()
  {
    // The first list display attribute wins; otherwise the bound attribute's name is used, and
    // this stays null when there is no attribute definition.
    String[] displayNames = cb.getListDisplayAttrNames();
    if (displayNames != null && displayNames.length > 0)
      displayName = displayNames[0];
    else
    {
      AttributeDef adef = cb.getAttributeDef();
      displayName = adef != null ? adef.getName() : null;
    }
  }
}
