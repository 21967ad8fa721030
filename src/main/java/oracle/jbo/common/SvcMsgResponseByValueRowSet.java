package oracle.jbo.common;

import oracle.svcmsg.ResponseRef;

/**
 * The value of an accessor attribute sent with its rows: the reference of the
 * iterator over the accessor's rows and the event carrying them. The receiver
 * turns it into the row set (or its first row) when the attribute is read, so
 * it is kept as it came when a message is read.
 */
public class SvcMsgResponseByValueRowSet extends SvcMsgResponse
{
  static final long serialVersionUID = 8467062251366640291L;

  private ResponseRef mRowSetIteratorRef;
  private SvcMsgResponseRowEvent mRowSetData;
  private boolean mForRowSet;

  /**
   * @param rsiRef the reference of the iterator over the rows.
   * @param rowSetData the event carrying the rows.
   * @param forRowSet true when the attribute's value is a row set, false
   *        when it is a single row.
   */
  public SvcMsgResponseByValueRowSet(ResponseRef rsiRef, SvcMsgResponseRowEvent rowSetData, boolean forRowSet)
  {
    // With no row event, the response has operation 0 and no name. Otherwise it takes the event's
    // operation and name, so it is matched like the event it carries.
    super(rowSetData == null ? 0 : rowSetData.getOperation(),
          rowSetData == null ? null : rowSetData.getName());
    mRowSetIteratorRef = rsiRef;
    mRowSetData = rowSetData;
    mForRowSet = forRowSet;
  }

  public ResponseRef getRowSetIteratorRef()
  {
    return mRowSetIteratorRef;
  }

  public SvcMsgResponseRowEvent getRowSetData()
  {
    return mRowSetData;
  }

  /**
   * Whether the attribute's value is the row set rather than its first row.
   */
  public boolean isForRowSet()
  {
    return mForRowSet;
  }

  public boolean isReference()
  {
    // Returns true so that the reader keeps this value as it came, until the attribute is read and
    // it is turned into rows.
    return true;
  }
}
