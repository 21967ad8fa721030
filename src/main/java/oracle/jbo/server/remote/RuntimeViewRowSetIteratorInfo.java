package oracle.jbo.server.remote;

import oracle.jbo.Row;
import oracle.jbo.RowSetIterator;
import oracle.jbo.StructureDef;
import oracle.jbo.common.AccTravDef;
import oracle.jbo.common.DataCollector;
import oracle.jbo.common.SvcMsgDataRow;
import oracle.jbo.server.ViewObjectImpl;
import oracle.jbo.server.ViewRowImpl;
import oracle.jbo.server.ViewRowSetImpl;
import oracle.jbo.server.ViewRowSetIteratorImpl;

import oracle.svcmsg.ResponseRef;

/**
 * What the piggyback manager keeps of a row set iterator whose rows travel to a client: the
 * iterator (the server's implementation of it) and the id the client knows it by. It also makes
 * the message form of the iterator's rows.
 */
public class RuntimeViewRowSetIteratorInfo implements DataCollector
{
  private final PiggybackManager mManager;
  private ViewRowSetIteratorImpl mRowSetIterator;
  private int mIteratorId = -1;
  private boolean mForOneRow;

  /**
   * @param manager the piggyback manager that keeps this record.
   * @param rsi the iterator, or a row set or view object standing for its default iterator.
   */
  public RuntimeViewRowSetIteratorInfo(PiggybackManager manager, RowSetIterator rsi)
  {
    mManager = manager;
    // A row set or view object passed here is turned into its default iterator, so every later
    // call works on an iterator.
    mRowSetIterator = ViewObjectImpl.getImplObject(rsi);
  }

  /**
   * Returns the iterator.
   */
  public RowSetIterator getRowSetIterator()
  {
    return mRowSetIterator;
  }

  /**
   * Sets the id the iterator was marshalled under.
   */
  public void setIteratorId(int id)
  {
    mIteratorId = id;
  }

  /**
   * Returns the id the iterator was marshalled under; -1 before.
   */
  public int getIteratorId()
  {
    return mIteratorId;
  }

  /**
   * Returns the row of the iterator's range, its current row or another row it fetched, that has
   * the handle; null when the iterator holds no such row.
   */
  public Row getRowFromHandle(Integer handle)
  {
    // After close the iterator is null, so no handle finds a row; a null handle finds none either.
    if (mRowSetIterator == null || handle == null)
    {
      return null;
    }
    // Searches the range first, then the current row, which may lie outside the range, and only
    // then asks the iterator itself.
    Row[] rows = mRowSetIterator.getAllRowsInRange();
    for (int j = 0; j < rows.length; j++)
    {
      // Only ViewRowImpl rows carry a handle; the boxed handle is compared by value.
      if (rows[j] instanceof ViewRowImpl && ((ViewRowImpl)rows[j]).getHandle() == handle.intValue())
      {
        return rows[j];
      }
    }
    Row curr = mRowSetIterator.getCurrentRow();
    if (curr instanceof ViewRowImpl && ((ViewRowImpl)curr).getHandle() == handle.intValue())
    {
      return curr;
    }
    return mRowSetIterator.getRowFromHandle(handle);
  }

  /**
   * Sets whether the record serves a single row: the current row of its iterator.
   */
  public void setForOneRow(boolean forOneRow)
  {
    mForOneRow = forOneRow;
  }

  /**
   * Returns the message form of the rows of the iterator's range (of its current row only when
   * the record serves one row), following the accessors the definition names.
   * @param accTravDef the accessors to follow, or null.
   * @param accTravLimit how deep to follow them.
   * @param force unused: the rows are collected on each call.
   */
  public Object collectDataRows(AccTravDef accTravDef, int accTravLimit, boolean force)
  {
    Row[] rows;
    // In one-row mode an absent current row gives an empty array rather than an array holding
    // null.
    if (mForOneRow)
    {
      Row curr = mRowSetIterator.getCurrentRow();
      rows = curr == null ? new Row[0] : new Row[] { curr };
    }
    else
    {
      rows = mRowSetIterator.getAllRowsInRange();
    }
    SvcMsgDataRow[] dataRows = new SvcMsgDataRow[rows.length];
    for (int j = 0; j < rows.length; j++)
    {
      // Every row collected must be a ViewRowImpl, or the cast throws ClassCastException.
      ViewRowImpl row = (ViewRowImpl)rows[j];
      // The index is the position in the collected array, so in one-row mode it is always 0
      // whatever the row's range index. The rows carry mIteratorId, which is -1 until
      // setIteratorId is called.
      dataRows[j] = new SvcMsgDataRow(mManager.getMarshaller(), SvcMsgDataRow.DATAROW_ROW, mIteratorId, j, row,
                                      Integer.valueOf(row.getHandle()), row.getNewRowState(), null, accTravDef,
                                      accTravLimit);
    }
    return dataRows;
  }

  /**
   * Lets go of the iterator; the record is no longer used.
   */
  public void close()
  {
    // The manager is handed the iterator before the field is cleared. After close, collectDataRows
    // must not be called, since the iterator is null.
    mManager.removeRowSetIterator(mRowSetIterator);
    mRowSetIterator = null;
    mIteratorId = -1;
  }

  /**
   * Returns the values that select the rows of a (detail) row set, sent with its iterators so the
   * client can tell its detail sets apart.
   */
  public static Object[] getRowFilterValues(ViewRowSetImpl vrs)
  {
    // A null row set gives null rather than an empty array.
    return vrs == null ? null : vrs.getRowFilterValues();
  }

  /**
   * Makes the message form of a row of an iterator.
   * @param marshaller the marshaller of the message.
   * @param rowType the kind of row entry (see the DATAROW_ constants of SvcMsgDataRow).
   * @param rsiId the id of the iterator the row belongs to.
   * @param rowIndex the index of the row in the iterator's range.
   * @param row the row.
   * @param rowHandle the handle of the row.
   * @param newRowState the new-row state of the row.
   * @param attrIndices the indices of the attributes to send; null for all.
   * @param ownUpdate true when the change was made by the client the message goes to.
   * @param hintsChanged true when the attribute hints of the row changed.
   */
  public static SvcMsgDataRow sMakeSvcMsgRow(ObjectMarshallerImpl marshaller, int rowType, int rsiId, int rowIndex,
                                             ViewRowImpl row, Object rowHandle, byte newRowState, int[] attrIndices,
                                             boolean ownUpdate, boolean hintsChanged)
  {
    SvcMsgDataRow dataRow = new SvcMsgDataRow(marshaller, rowType, rsiId, rowIndex, row, rowHandle, newRowState,
                                              attrIndices, ownUpdate, hintsChanged);
    // Rows of the view object's own structure get -1 as their view definition id.
    dataRow.setViewDefId(checkStructureDefForRow(marshaller, row));
    return dataRow;
  }

  /**
   * Returns the id of the structure of a row whose structure is not its view object's (a row of
   * a polymorphic view object), marshalling the structure into the message; -1 for a row of the
   * view object's own structure.
   */
  public static int checkStructureDefForRow(ObjectMarshallerImpl marshaller, ViewRowImpl row)
  {
    StructureDef rowDef = row.getStructureDef();
    ViewObjectImpl vo = row.getViewObject();
    // A row's structure counts as its own when it is the view object itself or the view object's
    // definition. A missing structure or view object also gives -1.
    if (rowDef == null || vo == null || rowDef == vo || rowDef == vo.getViewDef())
    {
      return -1;
    }
    // Marshalling the structure puts it into the message; the client refers to it by the returned
    // reference id.
    return ((ResponseRef)marshaller.marshalStructureDef(rowDef)).getRefId();
  }
}
