package oracle.jbo.uicli.jui;

import java.awt.event.ActionEvent;

import javax.swing.JComponent;
import javax.swing.JPanel;

import oracle.adf.model.binding.DCDataControl;
import oracle.adf.model.binding.DCIteratorBinding;
import oracle.jbo.Row;
import oracle.jbo.RowSetIterator;
import oracle.jbo.uicli.controls.JUComboLovDialog;

/**
 * A list of values panel: it shows the rows of a list's row set and gives the row the user
 * picked.
 */
public interface JULovPanelInterface {
  /**
   * Returns the panel.
   */
  public JPanel getPanel();

  /**
   * Shows the rows of a row set iterator of a data control, with the given attributes.
   */
  public void bindRowSetIterator(DCDataControl dc, RowSetIterator rsi, String[] lovVODisplayedAttrNames);

  /**
   * Returns the iterator binding of the shown rows.
   */
  public DCIteratorBinding getLovIteratorBinding();

  /**
   * Returns the row the user picked, or null.
   */
  public Row getSelectedRow();

  /**
   * Creates the dialog the panel is shown in, placed by the control that opens it.
   */
  public JUComboLovDialog createLovDialog(JComponent control);

  /**
   * Handles the dialog's help button.
   */
  public void helpAction(ActionEvent ev);

  /**
   * Returns the dialog's title.
   */
  public String getPanelTitle();
}
