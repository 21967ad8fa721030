package oracle.jbo.uicli.binding;

import oracle.jbo.Row;

/**
 * A value binding over one row of a range binding (the referenced binding): its attributes
 * are the referenced binding's, read from its own row through
 * {@link #resolveAttributeValue(String, Object)}.
 */
public class JUCtrlValueBindingRef extends JUCtrlValueBinding {
  private final JUCtrlValueBinding mRangeBinding;
  private final Row mRow;
  private final int mRangeIndex;

  public JUCtrlValueBindingRef(JUCtrlRangeBinding rangeBinding, Row row, int rangeIndex) {
    // The same as the other constructor; only the order of the row and index arguments differs.
    this(rangeBinding, rangeIndex, row);
  }

  /**
   * Makes the value binding of a row of a binding.
   * @param binding the referenced binding
   * @param index the row's index in the binding's range
   * @param row the row
   */
  public JUCtrlValueBindingRef(JUCtrlValueBinding binding, int index, Row row) {
    // The binding has no control of its own. Its iterator and attribute names are those of the
    // referenced binding, which must not be null.
    super(null, binding.getDCIteratorBinding(), binding.getAttributeNames());
    mRangeBinding = binding;
    mRow = row;
    mRangeIndex = index;
  }

  /**
   * Returns the range binding this row belongs to, or null when the referenced binding is
   * no range binding.
   */
  public JUCtrlRangeBinding getRangeBinding() {
    return mRangeBinding instanceof JUCtrlRangeBinding ? (JUCtrlRangeBinding)mRangeBinding : null;
  }

  /**
   * Returns the binding this row belongs to.
   */
  public JUCtrlValueBinding getReferencedBinding() {
    return mRangeBinding;
  }

  /**
   * Returns this row's index in the range.
   */
  public int getRangeIndex() {
    return mRangeIndex;
  }

  /**
   * The fixed row given at construction, not the iterator's current row.
   */
  public Row getRow() {
    return mRow;
  }

  /**
   * Returns the value of an attribute of this row, as {@link #resolveAttributeValue} gives it.
   */
  public Object getAttribute(int index) {
    String[] names = getAttributeNames();
    if (mRow == null || names == null || index >= names.length) {
      return null;
    }
    // Subclasses override resolveAttributeValue to change how a value reads; the raw value comes
    // from this row.
    return resolveAttributeValue(names[index], mRow.getAttribute(names[index]));
  }

  /**
   * Gives the value an attribute of this row is read as; here the attribute's value itself.
   * @param attrName the attribute's name
   * @param attrValue the attribute's value in the row
   */
  protected Object resolveAttributeValue(String attrName, Object attrValue) {
    return attrValue;
  }
}
