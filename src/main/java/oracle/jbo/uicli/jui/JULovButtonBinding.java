package oracle.jbo.uicli.jui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JComponent;

import oracle.adf.model.binding.DCIteratorBinding;
import oracle.jbo.AttributeDef;
import oracle.jbo.InvalidParamException;
import oracle.jbo.Row;
import oracle.jbo.RowSetIterator;
import oracle.jbo.ViewObject;
import oracle.jbo.uicli.binding.JUCtrlListBinding;
import oracle.jbo.uicli.controls.JUComboLovDialog;
import oracle.jbo.uicli.controls.JULovPanel;

/**
 * A list of values bound to a button: pressing it shows the list rows in a dialog, and the
 * row picked sets the target attributes of the current row. A typed display value can
 * also pick the row ({@link #setValueFromLov}); a filter restricts the rows shown.
 */
public class JULovButtonBinding extends JUCtrlListBinding implements ActionListener {
  /**
   * Keys are attribute names and values are prefixes; null means no filter.
   */
  private Map mFilter;
  /**
   * Reset at the start of every button press.
   */
  private boolean mValueSelectedFromDialog;

  public JULovButtonBinding(AbstractButton button, DCIteratorBinding iterBinding, String[] attrNames,
                            DCIteratorBinding listIterBinding, String[] listAttrNames, String[] listDisplayAttrNames) {
    super(button, iterBinding, attrNames);
    setListIterBinding(listIterBinding);
    setListAttrNames(listAttrNames);
    setListDisplayAttrNames(listDisplayAttrNames);
    if (button != null) {
      button.addActionListener(this);
    }
  }

  /**
   * Returns the list attributes shown for each row.
   */
  public String[] getDisplayAttributeNames() {
    return getListDisplayAttrNames();
  }

  /**
   * Returns the text shown for null.
   */
  public String getNullValueString() {
    return "";
  }

  /**
   * Returns the row set iterator of the list rows, or null.
   */
  public RowSetIterator getLOVRowSetIterator() {
    DCIteratorBinding li = getListIterBinding();
    return li == null ? null : li.getRowSetIterator();
  }

  /**
   * Sets a filter: attribute values the rows must start with (null: none). The dialog opens
   * on the first row that passes it.
   */
  public void filterList(Map filter) {
    mFilter = filter;
  }

  /**
   * Returns the list rows that pass the filter.
   */
  public Row[] getFilteredListRows() {
    Row[] rows = getListRows();
    // An empty map counts as no filter.
    if (mFilter == null || mFilter.isEmpty()) {
      return rows;
    }
    List<Row> out = new ArrayList<Row>();
    for (Row r : rows) {
      boolean match = true;
      for (Object k : mFilter.keySet()) {
        Object v = r.getAttribute((String)k);
        Object want = mFilter.get(k);
        // A null wanted value passes every row, and a null attribute fails any other. The test is
        // a case-sensitive prefix of toString: "Sm" passes "Smith" but not "smith".
        match &= want == null || v != null && v.toString().startsWith(want.toString());
      }
      if (match) {
        out.add(r);
      }
    }
    return out.toArray(new Row[out.size()]);
  }

  private Row findListRowByDisplay(Object display) {
    String[] disp = getListDisplayAttrNames();
    for (Row r : getListRows()) {
      Object v = r.getAttribute(disp[0]);
      // Exact toString match on the first display attribute; the first matching row wins. The
      // display value must not be null.
      if (v != null && v.toString().equals(display.toString())) {
        return r;
      }
    }
    return null;
  }

  private Row findListRowByValue(Object value) {
    String[] la = getListAttrNames();
    for (Row r : getListRows()) {
      Object v = r.getAttribute(la[0]);
      // Matched with equals against the first list attribute.
      if (v != null && v.equals(value)) {
        return r;
      }
    }
    return null;
  }

  /**
   * Returns the display value of an attribute value: the first display attribute of the
   * list row with that value, else the value.
   */
  public Object buildDisplayValue(Object value) {
    Row r = findListRowByValue(value);
    // With no matching list row, the value itself is returned.
    return r == null ? value : r.getAttribute(getListDisplayAttrNames()[0]);
  }

  /**
   * Returns whether a typed display value is empty or names a list row.
   */
  public boolean __isValidValue(Object display) {
    // An empty or null display value is valid, since it picks no row.
    return display == null || display.toString().length() == 0 || findListRowByDisplay(display) != null;
  }

  /**
   * Returns whether the last dialog ended with a row picked.
   */
  public boolean isValueSelectedFromLOVDialog() {
    return mValueSelectedFromDialog;
  }

  /**
   * Sets the target attributes of a row from the list row a display value names.
   *
   * @throws InvalidParamException when no list row has that display value
   */
  public void setValueFromLov(Row target, Object display) {
    // A null display value also throws.
    Row listRow = display == null ? null : findListRowByDisplay(display);
    if (listRow == null) {
      throw new InvalidParamException("LOV", getName(), display == null ? null : display.toString());
    }
    copy(listRow, target);
  }

  private void copy(Row listRow, Row target) {
    String[] targetNames = getAttributeNames();
    String[] la = getListAttrNames();
    // Target and list attributes are paired by position, up to the shorter array; a null target
    // sets nothing. Targets [DeptId, DeptName] with list [Id] set only DeptId.
    for (int i = 0; target != null && i < targetNames.length && i < la.length; i++) {
      target.setAttribute(targetNames[i], listRow.getAttribute(la[i]));
    }
  }

  /**
   * The button was pressed: the list rows are shown in a dialog; the row picked sets the
   * target attributes.
   */
  public void actionPerformed(ActionEvent e) {
    // Cleared first, so a cancelled dialog or an early return reports no pick.
    mValueSelectedFromDialog = false;
    final DCIteratorBinding li = getListIterBinding();
    RowSetIterator rsi = getLOVRowSetIterator();
    // Without list rows no dialog is shown.
    if (li == null || rsi == null) {
      return;
    }
    JULovPanel panel = new JULovPanel(this, false, mFilter != null, null, null) {
      protected void setupLovListItems() {
      }

      protected AttributeDef[] getLovDisplayAttributeDefs() {
        ViewObject vo = li.getViewObject();
        String[] names = getListDisplayAttrNames();
        AttributeDef[] defs = new AttributeDef[names.length];
        for (int i = 0; i < names.length; i++) {
          // Same order as the display names; without a view object every entry is null.
          defs[i] = vo == null ? null : vo.findAttributeDef(names[i]);
        }
        return defs;
      }
    };
    Row[] passing = getFilteredListRows();
    // Here the filter hides no rows: it only moves the list's current row to the first row that
    // passes, before the panel binds. When no row passes, the current row stays.
    if (mFilter != null && passing.length > 0) {
      rsi.setCurrentRow(passing[0]);
    }
    panel.bindRowSetIterator(li.getDataControl(), rsi, getListDisplayAttrNames());
    Object src = e.getSource();
    JUComboLovDialog dlg = panel.createLovDialog(src instanceof JComponent ? (JComponent)src : null);
    dlg.setLovPanel(panel);
    // The result is read right after, so this call has to block until the dialog closes, as a
    // modal dialog's does.
    dlg.setVisible(true);
    if (dlg.isAccepted() && panel.getSelectedRow() != null) {
      DCIteratorBinding iter = getIteratorBinding();
      // The picked row goes into the target iterator's current row. Without one nothing is copied,
      // but the pick is still reported.
      copy(panel.getSelectedRow(), iter == null ? null : iter.getCurrentRow());
      mValueSelectedFromDialog = true;
    }
    // Disposed only after the accepted state and the selected row are read.
    dlg.dispose();
  }
}
