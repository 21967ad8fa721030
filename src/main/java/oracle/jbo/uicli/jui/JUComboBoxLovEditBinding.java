package oracle.jbo.uicli.jui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.JButton;

import oracle.jbo.Row;
import oracle.jbo.uicli.binding.JUIteratorBinding;

/**
 * A combo box list with a list of values button: a typed text that matches no entry gives
 * {@link #NO_MATCH_VALUE}, and then (or when the button is pressed) the list of values
 * ({@link #invokeLOVAction}) picks the row.
 */
public class JUComboBoxLovEditBinding extends JUComboBoxBinding implements ActionListener {
  /** The item of a typed text that matches no entry. */
  public static final Object NO_MATCH_VALUE = new Object() {
    // An empty text, so the combo box shows nothing for the no-match item. It is recognised by
    // identity, not by its text.
    public String toString() {
      return "";
    }
  };

  private final JULovButtonBinding mLovBinding;
  private boolean mRefreshingList;

  /**
   * @param cb the combo box
   * @param button the list of values button, or null
   * @param iterBinding the iterator binding of the target row
   * @param attrNames the target attributes
   * @param listIterBinding the iterator binding of the list rows
   * @param listAttrNames the list attributes copied into the target attributes
   * @param listDisplayAttrNames the list attributes shown
   */
  public JUComboBoxLovEditBinding(Object cb, JButton button, JUIteratorBinding iterBinding, String[] attrNames,
                                  JUIteratorBinding listIterBinding, String[] listAttrNames,
                                  String[] listDisplayAttrNames) {
    super(cb, iterBinding, attrNames, listIterBinding, listAttrNames, listDisplayAttrNames);
    // The list of values binding gets no button. Button presses reach it through this class's
    // actionPerformed.
    mLovBinding = new JULovButtonBinding(null, iterBinding, attrNames, listIterBinding, listAttrNames,
                                         listDisplayAttrNames);
    if (button != null) {
      button.addActionListener(this);
    }
  }

  /**
   * Returns whether the list is being re-read (its events are then side effects).
   */
  public boolean isRefreshingList() {
    return mRefreshingList;
  }

  protected void refreshComboList(boolean clean, boolean keepSelectedIndex, boolean notify) {
    mRefreshingList = true;
    // The finally block clears the flag even when the refresh throws.
    try {
      super.refreshComboList(clean, keepSelectedIndex, notify);
    } finally {
      mRefreshingList = false;
    }
  }

  /**
   * Restricts the rows the list of values opens on (null: none).
   */
  public void filterList(Map filter) {
    mLovBinding.filterList(filter);
  }

  /**
   * Shows the list of values; returns true when a row was picked.
   */
  public boolean invokeLOVAction() {
    // The event source is the combo box, or this binding when there is no control. Only a
    // component source places the dialog.
    mLovBinding.actionPerformed(new ActionEvent(getControl() == null ? this : getControl(),
                                                ActionEvent.ACTION_PERFORMED, "lov"));
    if (mLovBinding.isValueSelectedFromLOVDialog()) {
      // Keeps the entries and the selection, and re-reads them so the picked row's value shows.
      refreshComboList(false, true, true);
      return true;
    }
    return false;
  }

  /**
   * The list of values button was pressed (or the combo box's selection changed).
   */
  public void actionPerformed(ActionEvent e) {
    // Only a button opens the list of values; any other source is a selection change.
    if (e.getSource() instanceof JButton) {
      invokeLOVAction();
    } else {
      super.actionPerformed(e);
    }
  }

  /**
   * Returns the item shown for a typed text: the matching entry, or {@link #NO_MATCH_VALUE}.
   */
  public Object findItem(String text) {
    for (Object o : getValueList()) {
      // Row entries are compared by their first display attribute, other entries by themselves.
      // The toString match is exact and case sensitive.
      Object shown = o instanceof Row ? ((Row)o).getAttribute(getListDisplayAttrNames()[0]) : o;
      if (shown != null && shown.toString().equals(text)) {
        return o;
      }
    }
    return NO_MATCH_VALUE;
  }
}
