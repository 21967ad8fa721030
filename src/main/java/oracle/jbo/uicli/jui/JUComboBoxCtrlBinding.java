package oracle.jbo.uicli.jui;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import oracle.adf.model.binding.DCIteratorBinding;
import oracle.jbo.AttributeDef;
import oracle.jbo.LocaleContext;
import oracle.jbo.Row;
import oracle.jbo.uicli.binding.JUCtrlListBinding;
import oracle.jbo.uicli.binding.JUCtrlListDef;
import oracle.jbo.uicli.binding.JUIteratorBinding;

/**
 * The model of a combo box over a list binding: its entries are the list's entries (of a
 * list over rows, each row's list display attribute), the selected item follows (and sets)
 * the list's selection. Entries come from a static list,
 * from list rows, or from the binding's own rows (navigation).
 */
public class JUComboBoxCtrlBinding extends JUCtrlListBinding {
  /** Fills the list when it is first needed; null once run. */
  protected Runnable mSetupListRunner;
  private final List<ListDataListener> mListeners = new ArrayList<ListDataListener>();
  /**
   * Items added through the model's mutator methods. They come after the list's entries, and
   * indexes past the list's length reach them. A clean refresh drops them.
   */
  private final List<Object> mAddedItems = new ArrayList<Object>();

  public JUComboBoxCtrlBinding(Object cb, JUIteratorBinding iterBinding, String[] attrNames, int listOperMode) {
    super(cb, iterBinding, attrNames);
    setListOperMode(listOperMode);
    init(cb);
  }

  public JUComboBoxCtrlBinding(Object cb, JUIteratorBinding iterBinding, String[] attrNames, Object[] valueList) {
    super(cb, iterBinding, attrNames);
    setStaticList(true);
    setValueList(valueList);
    init(cb);
  }

  protected JUComboBoxCtrlBinding(Object cb, DCIteratorBinding iterBinding, String[] attrNames, String lbName) {
    super(cb, iterBinding, attrNames);
    setServerBindingName(lbName);
    init(cb);
  }

  public JUComboBoxCtrlBinding(Object cb, JUIteratorBinding iterBinding, String[] attrNames,
                               JUIteratorBinding listIterBinding, String[] listAttrNames,
                               String[] listDisplayAttrNames) {
    super(cb, iterBinding, attrNames);
    setListIterBinding(listIterBinding);
    setListAttrNames(listAttrNames);
    setListDisplayAttrNames(listDisplayAttrNames);
    init(cb);
  }

  private void init(Object cb) {
    if (cb instanceof JComboBox) {
      init((JComboBox)cb);
    }
  }

  /**
   * Makes this binding the combo box's model (when it is one) and key selection manager.
   */
  protected void init(JComboBox cb) {
    // The model is replaced only when a subclass implements ComboBoxModel. The key selection
    // manager is always installed.
    if (this instanceof ComboBoxModel) {
      cb.setModel((ComboBoxModel)this);
    }
    cb.setKeySelectionManager(new JUCBKeySelectionManager(this));
  }

  /**
   * Returns the name of the business layer's list binding for the attribute of a list
   * definition, or the one this binding uses.
   */
  protected String getListBindingName(DCIteratorBinding iter, JUCtrlListDef def) {
    // The definition's "ListBindingName" init value wins; without a definition or that value, the
    // binding's own server binding name is used.
    String name = def == null ? null : (String)def.getInitValue("ListBindingName");
    return name != null ? name : getServerBindingName();
  }

  /**
   * Re-reads the entries and tells the combo box.
   *
   * @param clean true to drop the entries read before
   * @param keepSelectedIndex true to keep the selection
   * @param notify unused; the listeners are always told
   */
  protected void refreshComboList(boolean clean, boolean keepSelectedIndex, boolean notify) {
    if (clean) {
      mAddedItems.clear();
    }
    // The flag is inverted: keeping the selected index passes false.
    super.setupListItems(clean, !keepSelectedIndex);
    // The list is now filled, so the lazy setup must not run again.
    mSetupListRunner = null;
    fireContentsChanged();
  }

  public void updateValuesFromRows() {
    fireContentsChanged();
  }

  /**
   * Shows the values of a row: the combo box's selection follows.
   */
  public void updateValuesFromRow(Row row) {
    fireContentsChanged();
  }

  /**
   * Returns the definition of the (first) bound attribute, or null.
   */
  public AttributeDef getAttributeDef() {
    AttributeDef[] defs = getAttributeDefs();
    // With no bound attributes this returns null.
    return defs.length > 0 ? defs[0] : null;
  }

  /**
   * Returns the locale of the binding container, or null.
   */
  public LocaleContext getLocaleContext() {
    return getBindingContainer() == null ? null : getBindingContainer().getLocaleContext();
  }

  /**
   * Returns the display width: the longest entry's text length (at least 1).
   */
  public int getDisplayWidth() {
    // Starts at 1, so an empty list still gives width 1. A null entry counts as 0. For "Yes" and
    // "No" the width is 3.
    int width = 1;
    for (Object o : getShownList()) {
      width = Math.max(width, o == null ? 0 : o.toString().length());
    }
    return width;
  }

  // ---------------------------------------------------------------- combo box model

  /**
   * Returns the entries as the combo box shows them: for a list over rows, the first list
   * display attribute of each row (a null entry stays null); else the list's entries.
   */
  protected Object[] getShownList() {
    Object[] values = getValueList();
    String[] display = getListDisplayAttrNames();
    // Static lists and lists without display attributes are shown as they are.
    if (isStaticList() || display == null || display.length == 0) {
      return values;
    }
    Row[] rows = getListRows();
    // Rows fill the tail of the entries, so leading entries stay unchanged. With 5 entries and 3
    // rows, rows go to indexes 2 to 4.
    for (int i = 0, off = values.length - rows.length; i < rows.length; i++) {
      values[off + i] = rows[i].getAttribute(display[0]);
    }
    return values;
  }

  public int getSize() {
    // The list's entries plus the added items.
    return getValueList().length + mAddedItems.size();
  }

  public Object getElementAt(int index) {
    Object[] values = getShownList();
    // With 4 entries and 2 added items, index 5 returns added item 1.
    return index < values.length ? values[index] : mAddedItems.get(index - values.length);
  }

  public Object getSelectedItem() {
    int i = getSelectedIndex();
    // A negative index means no selection, which gives null.
    return i < 0 ? null : getElementAt(i);
  }

  public void setSelectedItem(Object item) {
    // Matched with equals against the shown entries only. An added item or an unknown item gives
    // -1.
    setSelectedIndex(Arrays.asList(getShownList()).indexOf(item));
    fireContentsChanged();
  }

  public void addElement(Object item) {
    mAddedItems.add(item);
    fireContentsChanged();
  }

  public void insertElementAt(Object item, int index) {
    // The index counts across the whole model and is clamped to the added items. With 4 entries,
    // index 2 inserts at the front of the added items; index 10 with 1 added item inserts at the
    // end.
    mAddedItems.add(Math.max(0, Math.min(mAddedItems.size(), index - getValueList().length)), item);
    fireContentsChanged();
  }

  public void removeElement(Object item) {
    mAddedItems.remove(item);
    fireContentsChanged();
  }

  public void removeElementAt(int index) {
    // Indexes inside the list's entries are ignored; only added items can be removed.
    int i = index - getValueList().length;
    if (i >= 0 && i < mAddedItems.size()) {
      mAddedItems.remove(i);
      fireContentsChanged();
    }
  }

  public void addListDataListener(ListDataListener l) {
    mListeners.add(l);
  }

  public void removeListDataListener(ListDataListener l) {
    mListeners.remove(l);
  }

  private void fireContentsChanged() {
    // The -1, -1 range reports the whole contents as changed.
    ListDataEvent ev = new ListDataEvent(this, ListDataEvent.CONTENTS_CHANGED, -1, -1);
    // Iterates over a copy, so a listener can add or remove listeners while being notified.
    for (ListDataListener l : new ArrayList<ListDataListener>(mListeners)) {
      l.contentsChanged(ev);
    }
  }

  /**
   * The combo box's selection changed (its action event).
   */
  public void actionPerformed(ActionEvent e) {
    Object src = e.getSource();
    if (src instanceof JComboBox) {
      // The combo box gives -1 when nothing is selected.
      setSelectedIndex(((JComboBox)src).getSelectedIndex());
    }
  }
}
