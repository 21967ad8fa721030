package oracle.jbo.uicli.binding;

import oracle.adf.model.binding.DCIteratorBinding;
import oracle.jbo.Row;

/**
 * A control binding over the range of rows of its iterator binding (a table).
 */
public class JUCtrlRangeBinding extends JUCtrlValueBinding {
  public JUCtrlRangeBinding() {
  }

  public JUCtrlRangeBinding(Object control, DCIteratorBinding iterBinding, String[] attrNames) {
    super(control, iterBinding, attrNames);
  }

  /**
   * Returns the rows in range.
   */
  public Row[] getAllRowsInRange() {
    DCIteratorBinding iter = getDCIteratorBinding();
    return iter == null ? new Row[0] : iter.getAllRowsInRange();
  }

  /**
   * Returns the value of a bound attribute of the row at a range index.
   */
  public Object getValueAt(int rowIndex, int attrIndex) {
    DCIteratorBinding iter = getDCIteratorBinding();
    Row row = iter == null ? null : iter.getRowAtRangeIndex(rowIndex);
    String[] names = getAttributeNames();
    return row == null || names == null ? null : row.getAttribute(names[attrIndex]);
  }
}
