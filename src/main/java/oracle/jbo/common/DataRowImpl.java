package oracle.jbo.common;

import oracle.jbo.Row;

import oracle.svcmsg.DataRow;

/**
 * A row's values kept for a change of a row set (a row deleted, ...): the
 * kind of change, the row, the id of the row set it belongs to, its index
 * there and its attribute values.
 */
class DataRowImpl implements DataRow
{
  /**
   * Keep it unchanged while the serialized fields stay compatible.
   */
  static final long serialVersionUID = 2740458290573417741L;

  private int mRowType;
  /**
   * Transient: after deserialization the row is null, and only the type, row set id, index and
   * values remain.
   */
  private transient Row mRow;
  private Object mRowSetId;
  private int mRowIndex;
  private Object[] mAttrVals;

  /**
   * @param rowType the kind of change (the row types of SvcMsgDataRow).
   * @param row the row changed.
   * @param rowSetId the id of the row set of the row.
   * @param rowIndex the index of the row in the row set.
   */
  DataRowImpl(int rowType, Row row, Object rowSetId, int rowIndex)
  {
    mRowType = rowType;
    mRow = row;
    mRowSetId = rowSetId;
    mRowIndex = rowIndex;
  }

  /**
   * Sets the attribute values, by attribute index.
   */
  void setAttributes(Object[] attrVals)
  {
    // The array is kept, not copied, so later changes to it show through getAttribute.
    mAttrVals = attrVals;
  }

  /**
   * Returns the value at an attribute index, or null past the values.
   */
  public Object getAttribute(int index)
  {
    // Before setAttributes, every index returns null.
    if (mAttrVals == null || index < 0 || index >= mAttrVals.length)
    {
      return null;
    }
    return mAttrVals[index];
  }
}
