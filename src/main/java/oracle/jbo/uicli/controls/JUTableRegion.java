/*
 * Shows a region panel inside one table column, acting as both the column's renderer and its
 * editor. For each painted row it builds a key from the row's primary-key attributes and makes
 * that row current in the region's iterator, so the one shared panel shows that row's data. The
 * column width and the table row height grow to fit the panel's preferred size. Rows without a
 * usable key get an empty panel.
 */
package oracle.jbo.uicli.controls;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.AbstractCellEditor;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import oracle.adf.model.BindingContext;
import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.model.binding.DCIteratorBinding;
import oracle.jbo.AttributeDef;
import oracle.jbo.Key;
import oracle.jbo.Row;
import oracle.jbo.common.JBOClass;
import oracle.jbo.uicli.jui.JUPanelBinding;
import oracle.jbo.uicli.jui.JUTableBinding;

public class JUTableRegion extends AbstractCellEditor implements TableCellRenderer, TableCellEditor {

	private static final long serialVersionUID = -7230455624605355075L;
	
	private JPanel panel;
	private JTable table;	
	private JUTableBinding tableBinding;
	/**
	 * Stays -1 until a column is set; an index outside the table's columns installs nothing and
	 * sizes nothing.
	 */
	private int column = -1;
	private String columnName;
	private DCIteratorBinding iterBinding;
	private JUPanelBinding panelBinding;

	/**
	 * Constructor for JUTableRegion
	 * 
	 * @param panel JPanel    attach to column
	 * @param column int 
	 * @param iterBinding DCIteratorBinding 
	 */
	public JUTableRegion(JPanel panel, JUTableBinding tableBinding, int column, DCIteratorBinding iterBinding, JUPanelBinding panelBinding) {
		this.panel = panel;
		this.panelBinding = panelBinding;
		this.tableBinding = tableBinding;
		this.table = (JTable)tableBinding.getControl();
		setRegionColumn(column);
		Rectangle r = panel.getBounds();
		// A panel with no width is given 200 by 200 pixels at the origin, so column and row sizing
		// has a size to use.
		if (r.width == 0) panel.setBounds(new Rectangle(200,200));
		setPreferredSize(panel.getBounds().getSize());
		setIteratorBinding(iterBinding);
	}

	/**
	 * Constructor for JUTableRegion.
	 * 
	 * @param formBinding
	 * @param tableBinding
	 * @param panelClassName
	 * @param panelDefName
	 * @param columnName
	 */
	public JUTableRegion(DCBindingContainer formBinding, JUTableBinding tableBinding, String panelClassName, String panelDefName, String columnName) {
		table = (JTable) tableBinding.getControl();
		this.tableBinding = tableBinding;
		this.columnName = columnName;
		BindingContext ctx = formBinding.getBindingContext();
		// The panel class is created by name and must be a JURegionPanel; its own panel binding
		// supplies the iterator, the first in its list. A column name not among the table's
		// attributes gives index -1, so no renderer is installed.
		panel = (JPanel)JBOClass.newInstance(panelClassName);
		((JURegionPanel)panel).setBindingContext(ctx);
		panelBinding = ((JURegionPanel)panel).getPanelBinding();
		// The column is the one of the named attribute; the panel's preferred size sizes it.
		setRegionColumn(Arrays.asList(tableBinding.getAttributeNames()).indexOf(columnName));
		setPreferredSize();
		setIteratorBinding((DCIteratorBinding) panelBinding.getIterBindingList().get(0));
	}

	public void setIteratorBinding(DCIteratorBinding iterBinding) {
		this.iterBinding = iterBinding;
	}

	/**
	 * Method setPreferredSize.
	 * 
	 * @param preferredSize
	 *            Dimension
	 */
	public void setPreferredSize(Dimension preferredSize) {
		panel.setPreferredSize(preferredSize);
		setPreferredSize();
	}

	private void setPreferredSize() {
		if (column >= 0 && table.getColumnCount() > column) {
			TableColumn tableColumn = table.getColumnModel().getColumn(column);
			// Sizes only grow: the column keeps its width if already wider. The row height, shared
			// by all rows, rises to the panel's height, so a 120-pixel panel in a table with
			// 16-pixel rows makes every row 120 high.
			tableColumn.setPreferredWidth(Math.max(tableColumn.getWidth(), panel.getPreferredSize().width));
			table.setRowHeight(Math.max(table.getRowHeight(), panel.getPreferredSize().height));
		}
	}

	/**
	 * Method setRegionColumn.
	 * 
	 * @param column
	 *            int
	 */
	public void setRegionColumn(int column) {
		this.column = column;
		if (column >= 0 && table.getColumnCount() > column) {
			TableColumn tc = table.getColumnModel().getColumn(column);
			// The same object renders and edits the column, so entering a cell shows the same
			// panel.
			tc.setCellRenderer(this);
			tc.setCellEditor(this);
		}
	}

	/**
	 * Values are read from the table's row by the names of the iterator's primary-key attributes;
	 * with no row, or no such attribute, the result is null.
	 */
	private Key createKey(Row row, AttributeDef[] attributeDefs) {
		ArrayList keyValues = new ArrayList();
		if (row != null) {
			for (int i=0;i<attributeDefs.length;i++) {
				if (attributeDefs[i].isPrimaryKey()) {
					keyValues.add(row.getAttribute(attributeDefs[i].getName()));
				}
			}
		}
		return keyValues.size() == 0 ? null : new Key(keyValues.toArray());
	}

	/*
	 *  (non-Javadoc)
	 * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
	 */
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		
		// A renderer whose table was never set adopts the painting table and column on first use
		// and sizes them then.
		if (this.table == null) {
			this.table = table;
			this.column = column;
			setPreferredSize();
		}

		Row tableRow = tableBinding.getRowAtRangeIndex(row);
		Key key = createKey(tableRow, iterBinding.getAttributeDefs());
		JPanel renderer = null;
		// A missing key or a null first key value falls back to a blank panel and leaves the
		// iterator where it was.
		if (key == null || key.getKeyValues() == null || key.getKeyValues().length == 0 || key.getKeyValues()[0] == null) {
			renderer = new JPanel();
		} else { 
			renderer = panel;
			// Moving the region's current row makes the shared panel display this row before it is
			// painted.
			iterBinding.getDataControl().setCurrentRowWithKey(iterBinding, key);
		}
		
		renderer.setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
		renderer.setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
		return renderer;
		
	}
	/* (non-Javadoc)
	 * @see javax.swing.CellEditor#getCellEditorValue()
	 */
	public Object getCellEditorValue() {
		return null;
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.TableCellEditor#getTableCellEditorComponent(javax.swing.JTable, java.lang.Object, boolean, int, int)
	 */
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		// Editing returns the same panel as rendering, painted as if it had focus.
		return getTableCellRendererComponent(table, value, isSelected, true, row, column);
	}
	@Override
	public boolean stopCellEditing() {
		return super.stopCellEditing();
	}
}
