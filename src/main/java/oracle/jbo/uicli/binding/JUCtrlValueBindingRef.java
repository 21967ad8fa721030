package oracle.jbo.uicli.binding;

import oracle.jbo.Row;

/**
 * A value binding over one row of a range binding.
 */
public class JUCtrlValueBindingRef extends JUCtrlValueBinding {
  private final JUCtrlRangeBinding mRangeBinding;
  private final Row mRow;
  private final int mRangeIndex;

  public JUCtrlValueBindingRef(JUCtrlRangeBinding rangeBinding, Row row, int rangeIndex) {
    super(null, rangeBinding.getDCIteratorBinding(), rangeBinding.getAttributeNames());
    mRangeBinding = rangeBinding;
    mRow = row;
    mRangeIndex = rangeIndex;
  }

  /**
   * Returns the range binding this row belongs to.
   */
  public JUCtrlRangeBinding getRangeBinding() {
    return mRangeBinding;
  }

  /**
   * Returns this row's index in the range.
   */
  public int getRangeIndex() {
    return mRangeIndex;
  }

  public Row getRow() {
    return mRow;
  }
}
