package oracle.jbo.uicli.binding;

import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.model.binding.DCControlBinding;
import oracle.adf.model.binding.DCIteratorBinding;
import oracle.jbo.AttributeDef;
import oracle.jbo.JboException;
import oracle.jbo.Row;
import oracle.jbo.ViewObject;

/**
 * A control binding over attributes of the current row of its iterator binding.
 */
public class JUCtrlValueBinding extends DCControlBinding {
  private String[] mAttrNames;

  public JUCtrlValueBinding() {
  }

  public JUCtrlValueBinding(Object control, DCIteratorBinding iterBinding, String[] attrNames) {
    super(control, iterBinding);
    mAttrNames = attrNames;
  }

  /**
   * Returns the names of the bound attributes: the ones set, else the definition's.
   */
  public String[] getAttributeNames() {
    // Names set to null, here or by setAttributeNames(null), fall back to the definition's names.
    // Without a definition the result is null.
    if (mAttrNames == null && getDef() != null) {
      return getDef().getAttrNames();
    }
    return mAttrNames;
  }

  /**
   * Sets the names of the bound attributes.
   */
  public void setAttributeNames(String[] names) {
    mAttrNames = names;
  }

  /**
   * Returns the iterator binding.
   */
  public DCIteratorBinding getIteratorBinding() {
    return getDCIteratorBinding();
  }

  /**
   * Returns the form binding the control belongs to (its binding container when that is a
   * form binding), or null.
   */
  public JUFormBinding getFormBinding() {
    DCBindingContainer bc = getBindingContainer();
    return bc instanceof JUFormBinding ? (JUFormBinding)bc : null;
  }

  /**
   * Returns the row the binding shows: the iterator's current row.
   */
  public Row getRow() {
    DCIteratorBinding iter = getDCIteratorBinding();
    return iter == null ? null : iter.getCurrentRow();
  }

  /**
   * Returns the definitions of the bound attributes.
   */
  public AttributeDef[] getAttributeDefs() {
    String[] names = getAttributeNames();
    DCIteratorBinding iter = getDCIteratorBinding();
    ViewObject vo = iter == null ? null : iter.getViewObject();
    if (names == null || vo == null) {
      // No names or no view object gives an empty array, never null. Otherwise the array holds one
      // entry per name, in the same order.
      return new AttributeDef[0];
    }
    AttributeDef[] defs = new AttributeDef[names.length];
    for (int i = 0; i < names.length; i++) {
      defs[i] = vo.findAttributeDef(names[i]);
    }
    return defs;
  }

  /**
   * Returns the value of the bound attribute at an index in the current row, or null.
   */
  public Object getAttribute(int index) {
    Row row = getRow();
    String[] names = getAttributeNames();
    // An index past the last name gives null instead of throwing.
    return row == null || names == null || index >= names.length ? null : row.getAttribute(names[index]);
  }

  /**
   * Returns the value of the first bound attribute.
   */
  public Object getAttributeValue() {
    return getAttribute(0);
  }

  /**
   * Returns the value of the bound attribute at an index (as a table cell would).
   */
  public Object getValueAt(int index) {
    return getAttribute(index);
  }

  /**
   * Sets the bound attribute at an index in the current row; a failure is reported.
   */
  public void setAttribute(int index, Object value) {
    Row row = getRow();
    String[] names = getAttributeNames();
    // With no current row, or an index past the last name, nothing is set and nothing is reported.
    if (row == null || names == null || index >= names.length) {
      return;
    }
    try {
      row.setAttribute(names[index], value);
    } catch (JboException e) {
      // Only a JboException goes to reportException; any other exception reaches the caller.
      // Whether it is recorded or thrown is up to the container, for example JUFormBinding.
      reportException(e);
    }
  }

  /**
   * Sets the first bound attribute.
   */
  public void setAttributeValue(Object value) {
    setAttribute(0, value);
  }

  /**
   * Reports an exception to the binding container.
   *
   * @param ex the exception
   * @param notifyControl true when the control is to show it too (the container decides)
   */
  public void reportException(JboException ex, boolean notifyControl) {
    reportException(ex);
  }
}
