/*
 * Renders a table cell by passing its value, converted first when a convertor is given, through a
 * formatted text field's formatter factory, then putting the field's text on the default label
 * renderer. The binding-container and table-binding hooks do nothing.
 */
package oracle.jbo.uicli.jui;

import java.awt.Component;

import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.text.DefaultFormatterFactory;

import oracle.adf.model.binding.DCBindingContainer;

// ------------------------------------------------------
// Standard renderer to wild up a formatted text field for 
// rendering purposes
// ------------------------------------------------------
public class JUTableFormatRenderer extends DefaultTableCellRenderer 
                                   implements JUTableCellRenderer {
    private static final long serialVersionUID = 3087758872787558153L;
    /**
     * One field is reused for every cell and only supplies text, never returned, so each call
     * overwrites its value.
     */
    JFormattedTextField mJFormattedTextField = new JFormattedTextField();
    JUFormattedTextFieldBinding.Convertor mConvertor = null;
    
    public JUTableFormatRenderer(DefaultFormatterFactory fFactory, 
                                 JUFormattedTextFieldBinding.Convertor convertor) {
        super();
        mJFormattedTextField.setFormatterFactory(fFactory);
        mConvertor = convertor;
    }

    public Component getTableCellRendererComponent(JTable table, 
                  Object value, boolean isSelected, boolean hasFocus, 
                  int row, int column) {
        // With a convertor, domainToObject turns the cell value into the object the formatter
        // expects; otherwise the raw value is formatted.
        if(mConvertor != null)
             mJFormattedTextField.setValue
                 (mConvertor.domainToObject(value));
        else
            mJFormattedTextField.setValue(value);
        JLabel comp = 
           (JLabel)super.getTableCellRendererComponent(table, value, 
                                                       isSelected, hasFocus, 
                                                       row, column);
        // Replaces the superclass's default text while keeping its selection and focus styling.
        comp.setText(mJFormattedTextField.getText());
        return comp;
    }


    @Override
    public void setBindingContainer(DCBindingContainer bindings) {
    }

    @Override
    public void setTableBinding(JUTableBinding binding) {
    }
}
