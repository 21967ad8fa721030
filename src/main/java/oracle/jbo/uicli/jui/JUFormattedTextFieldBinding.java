package oracle.jbo.uicli.jui;

import javax.swing.JFormattedTextField;

import oracle.adf.model.binding.DCIteratorBinding;
import oracle.jbo.uicli.binding.JUCtrlAttrsBinding;

/**
 * A binding of a formatted text field to an attribute of the current row; a convertor
 * turns attribute values (domain objects) into values the field's formatter understands
 * and back.
 */
public class JUFormattedTextFieldBinding extends JUCtrlAttrsBinding {
  /**
   * Converts between attribute values and formatter values.
   */
  public interface Convertor {
    /**
     * Returns the formatter value of an attribute value.
     */
    public Object domainToObject(Object domainValue);

    /**
     * Returns the attribute value of a formatter value.
     */
    public Object objectToDomain(Object value);
  }

  private final Convertor mConvertor;

  public JUFormattedTextFieldBinding(JFormattedTextField field, DCIteratorBinding iterBinding, String attrName,
                                     Convertor convertor) {
    super(field, iterBinding, new String[] { attrName });
    // Must be set before the call below, which already converts values.
    mConvertor = convertor;
    updateValuesFromRows();
  }

  /**
   * Shows the attribute's value of the current row.
   */
  public void updateValuesFromRows() {
    Object control = getControl();
    if (control instanceof JFormattedTextField) {
      // Without a current row, null is shown; a convertor must accept null.
      Object value = getRow() == null ? null : getAttributeValue();
      ((JFormattedTextField)control).setValue(mConvertor != null ? mConvertor.domainToObject(value) : value);
    }
  }

  /**
   * Sets the attribute from the field's value.
   */
  public void updateAttributeFromControl() {
    Object control = getControl();
    if (control instanceof JFormattedTextField) {
      Object value = ((JFormattedTextField)control).getValue();
      // Without a convertor, the field's value is stored as it is.
      setAttributeValue(mConvertor != null ? mConvertor.objectToDomain(value) : value);
    }
  }
}
