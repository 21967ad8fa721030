package oracle.jbo.uicli.jui;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import oracle.adf.model.binding.DCIteratorBinding;
import oracle.jbo.AttributeDef;
import oracle.jbo.AttributeHints;
import oracle.jbo.JboException;
import oracle.jbo.Row;
import oracle.jbo.uicli.binding.JUCtrlRangeBinding;

/**
 * A binding of a Swing table to the rows in range of an iterator binding: the table's
 * model shows one row per row in range and one column per bound attribute; edits set the
 * attributes.
 */
public class JUTableBinding extends JUCtrlRangeBinding implements TableModel {
  private final List<TableModelListener> mListeners = new ArrayList<TableModelListener>();

  /**
   * Binds a table: the table's model becomes this binding.
   *
   * @param table the table, or null
   * @param iterBinding the iterator binding of the rows
   * @param attrNames the attributes shown, one per column
   */
  public JUTableBinding(JTable table, DCIteratorBinding iterBinding, String[] attrNames) {
    super(table, iterBinding, attrNames);
    if (table != null) {
      // From here on the table asks this binding for its rows and columns. A null table is
      // allowed, and then nothing is installed.
      table.setModel(this);
    }
  }

  /**
   * Installs a cell renderer for the column of an attribute.
   */
  public void setCellRenderer(String attrName, TableCellRenderer renderer) {
    JTable table = (JTable)getControl();
    int col = indexOf(attrName);
    // Nothing happens without a table or when the attribute is not bound. The column is the
    // attribute's position in the bound names.
    if (table != null && col >= 0) {
      // A JUTableCellRenderer is told the container and this binding before it is installed.
      if (renderer instanceof JUTableCellRenderer) {
        ((JUTableCellRenderer)renderer).setBindingContainer(getBindingContainer());
        ((JUTableCellRenderer)renderer).setTableBinding(this);
      }
      table.getColumnModel().getColumn(col).setCellRenderer(renderer);
    }
  }

  private int indexOf(String attrName) {
    String[] names = getAttributeNames();
    for (int i = 0; names != null && i < names.length; i++) {
      // Names match exactly, so case counts; a null attrName matches nothing.
      if (names[i].equals(attrName)) {
        return i;
      }
    }
    return -1;
  }

  public int getRowCount() {
    // Counts only the rows in range, not all rows of the iterator, and is recomputed on every
    // call.
    return getAllRowsInRange().length;
  }

  public int getColumnCount() {
    String[] names = getAttributeNames();
    return names == null ? 0 : names.length;
  }

  /**
   * Returns the attribute's label hint, else its name.
   */
  public String getColumnName(int col) {
    AttributeDef[] defs = getAttributeDefs();
    // The attribute definitions may be fewer than the names or hold nulls; then the heading is the
    // attribute name. The label is asked in the container's locale, or with null without a
    // container.
    if (col < defs.length && defs[col] != null) {
      AttributeHints hints = defs[col].getUIHelper();
      String label = hints == null ? null : hints.getLabel(getBindingContainer() == null ? null
                                                                   : getBindingContainer().getLocaleContext());
      if (label != null) {
        return label;
      }
    }
    return getAttributeNames()[col];
  }

  public Class getColumnClass(int col) {
    AttributeDef[] defs = getAttributeDefs();
    Class c = col < defs.length && defs[col] != null ? defs[col].getJavaType() : null;
    // Without a known type Object is reported, and JTable uses its default renderer.
    return c != null ? c : Object.class;
  }

  /**
   * Returns the row at a range index.
   */
  public Row getRowAtRangeIndex(int index) {
    DCIteratorBinding iter = getDCIteratorBinding();
    return iter == null ? null : iter.getRowAtRangeIndex(index);
  }

  public Object getValueAt(int row, int col) {
    Row r = getRowAtRangeIndex(row);
    // The table row is the range index and the column the index into the bound names. A range
    // index with no row gives null.
    return r == null ? null : r.getAttribute(getAttributeNames()[col]);
  }

  public boolean isCellEditable(int row, int col) {
    Row r = getRowAtRangeIndex(row);
    if (r == null) {
      return false;
    }
    AttributeDef[] defs = getAttributeDefs();
    // The row is asked about the attribute's index in its definition, not about the column number.
    return col < defs.length && defs[col] != null && r.isAttributeUpdateable(defs[col].getIndex());
  }

  public void setValueAt(Object value, int row, int col) {
    Row r = getRowAtRangeIndex(row);
    if (r == null) {
      return;
    }
    try {
      r.setAttribute(getAttributeNames()[col], value);
      // Only the changed row is announced. When setAttribute throws a JboException, it is reported
      // and no event is fired.
      fireTableChanged(new TableModelEvent(this, row));
    } catch (JboException e) {
      reportException(e);
    }
  }

  public void addTableModelListener(TableModelListener l) {
    mListeners.add(l);
  }

  public void removeTableModelListener(TableModelListener l) {
    mListeners.remove(l);
  }

  private void fireTableChanged(TableModelEvent ev) {
    // Listeners are called on a copy, so one may add or remove listeners while it is being told.
    for (TableModelListener l : new ArrayList<TableModelListener>(mListeners)) {
      l.tableChanged(ev);
    }
  }

  /**
   * The iterator's rows were re-read: the table shows them again.
   */
  public void updateValuesFromRows() {
    // An event with only a source means all row data changed; listeners ask for the row count and
    // values again.
    fireTableChanged(new TableModelEvent(this));
  }
}
