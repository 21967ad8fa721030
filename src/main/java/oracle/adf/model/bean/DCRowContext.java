package oracle.adf.model.bean;

import oracle.binding.RowContext;
import oracle.jbo.Row;
import oracle.jbo.RowSetIterator;
import oracle.jbo.StructureDef;

/**
 * The context of a row of a bean collection that a bean data control gets when it creates,
 * removes, reads or updates the row's bean: the row, the collection (row set iterator) it
 * belongs to, and the structure of its beans.
 */
public class DCRowContext implements RowContext {
  private final Row mRow;
  private final RowSetIterator mRowSetIterator;
  private final StructureDef mStructureDef;

  /**
   * Creates the context of a row.
   * @param row the row (null while a row is being created).
   * @param rsi the collection the row belongs to.
   * @param structureDef the structure of the row's bean.
   */
  public DCRowContext(Row row, RowSetIterator rsi, StructureDef structureDef) {
    mRow = row;
    mRowSetIterator = rsi;
    mStructureDef = structureDef;
  }

  public Row getRow() {
    return mRow;
  }

  public RowSetIterator getRowSetIterator() {
    return mRowSetIterator;
  }

  /**
   * Returns the structure of the row's bean.
   */
  public StructureDef getStructureDef() {
    return mStructureDef;
  }

  /**
   * Returns the row's bean, or null.
   */
  public Object getRowDataProvider() {
    // Only a DCDataRow carries a bean. Any other row, or a null row while creating, gives null.
    return (mRow instanceof DCDataRow) ? ((DCDataRow)mRow).getDataProvider() : null;
  }

  /**
   * Returns the full name of the bean's structure.
   */
  public String getRowDataProviderType() {
    // A null structure gives null.
    return mStructureDef != null ? mStructureDef.getFullName() : null;
  }

  /**
   * Returns the collection (of beans) the row belongs to, or null.
   */
  public Object getRowDataContainer() {
    // A DCDataVO is itself the iterator, so its data provider is the collection. Otherwise the
    // view object behind the iterator's row set is asked for this iterator's collection.
    if (mRowSetIterator instanceof DCDataVO) {
      return ((DCDataVO)mRowSetIterator).getDataProvider();
    }
    // Each link in the chain may be null, and any gap gives null instead of an exception.
    if (mRowSetIterator != null && mRowSetIterator.getRowSet() != null &&
        mRowSetIterator.getRowSet().getViewObject() instanceof DCDataVO) {
      return ((DCDataVO)mRowSetIterator.getRowSet().getViewObject()).getDataProvider(mRowSetIterator);
    }
    return null;
  }

  /**
   * Returns the index of the row in its collection, or -1.
   */
  public int getCurrentRowIndex() {
    if (mRow == null || mRowSetIterator == null) {
      return -1;
    }
    // The range index is relative to the current range, so the range start is added: range start
    // 20 with range index 3 gives 23. A row outside the range gives -1.
    int rangeIndex = mRowSetIterator.getRangeIndexOf(mRow);
    return rangeIndex < 0 ? -1 : mRowSetIterator.getRangeStart() + rangeIndex;
  }

  /**
   * Returns the bean of the master row of the collection, or null.
   */
  public Object getMasterRowDataProvider() {
    DCDataVO vo = getViewObject();
    return vo != null ? vo.getMasterRowDataProvider() : null;
  }

  /**
   * Returns the name of the master's accessor that gives the collection, or null.
   */
  public String getMasterAccessorName() {
    DCDataVO vo = getViewObject();
    return vo != null ? vo.getAccessorName() : null;
  }

  /**
   * The same lookup as getRowDataContainer: the iterator itself, else the view object of its row
   * set, else null.
   */
  private DCDataVO getViewObject() {
    if (mRowSetIterator instanceof DCDataVO) {
      return (DCDataVO)mRowSetIterator;
    }
    if (mRowSetIterator != null && mRowSetIterator.getRowSet() != null &&
        mRowSetIterator.getRowSet().getViewObject() instanceof DCDataVO) {
      return (DCDataVO)mRowSetIterator.getRowSet().getViewObject();
    }
    return null;
  }
}
