package oracle.jbo.uicli.jui;

import javax.swing.table.TableCellRenderer;

import oracle.adf.model.binding.DCBindingContainer;

/**
 * A cell renderer of a bound table; the table binding tells it the binding container and
 * itself when the renderer is installed.
 */
public interface JUTableCellRenderer extends TableCellRenderer {
  /**
   * Sets the binding container of the table.
   */
  public void setBindingContainer(DCBindingContainer bindings);

  /**
   * Sets the table binding whose cells the renderer draws.
   */
  public void setTableBinding(JUTableBinding binding);
}
