package oracle.jbo.server;

import oracle.jbo.RowValueSupplier;
import oracle.jbo.expr.JIEvalException;
import oracle.jbo.expr.JIValueSupplier;

/**
 * Supplies the values of the where expression of a view object over row
 * sets for one candidate row: a source's name gives that source's row, a
 * plain name the attribute of the candidate row, or of the first source row
 * that has it, or else a value of the outer supplier.
 */
class VOOnRSValSupplier extends RowValueSupplier {
  private final QueryCollection mQC;
  private final ViewRowImpl mRow;

  /**
   * @param qc the collection the row is being built for
   * @param row the candidate row
   */
  VOOnRSValSupplier(QueryCollection qc, ViewRowImpl row) {
    super(row);
    mQC = qc;
    mRow = row;
  }

  public Object getExprVarVal(String varName, Object ownerRow) {
    // With an owner row the base lookup is used unchanged; the source names below apply only
    // without one.
    if (ownerRow != null) {
      return super.getExprVarVal(varName, ownerRow);
    }
    ViewObjectOnRowSets vo = (ViewObjectOnRowSets) mQC.getViewObjectImpl();
    int dot = varName.indexOf('.');
    // A leading dot is not a source prefix, and an unknown prefix falls through to lookup of the
    // whole dotted name.
    if (dot > 0) {
      int src = vo.getFromSourceIndex(varName.substring(0, dot));
      if (src >= 0) {
        return vo.getExprVarValFromBaseRow(mRow, src, varName.substring(dot + 1));
      }
    }
    int src = vo.getFromSourceIndex(varName);
    if (src >= 0) {
      // The last attribute holds the source rows, one per source index; a missing array or an
      // index past its end gives null.
      oracle.jbo.Row[] base = (oracle.jbo.Row[]) mRow.getAttribute(mRow.getAttributeCount() - 1);
      return base == null || src >= base.length ? null : base[src];
    }
    int index = mRow.getAttributeIndexOf(varName);
    // The last attribute is left out, as it holds the source rows, not a value.
    if (index >= 0 && index < mRow.getAttributeCount() - 1) {
      return mRow.getAttribute(index);
    }
    try {
      // -1 searches the source rows; if that fails, the outer supplier answers, and without one
      // the error is thrown again.
      return vo.getExprVarValFromBaseRow(mRow, -1, varName);
    } catch (JIEvalException e) {
      JIValueSupplier outer = vo.getOuterValSupplier(mQC);
      if (outer == null) {
        throw e;
      }
      return outer.getExprVarVal(varName, null);
    }
  }
}
