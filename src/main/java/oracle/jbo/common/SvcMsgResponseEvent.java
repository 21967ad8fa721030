package oracle.jbo.common;

/**
 * A response reporting an event of an object of the sending side (an
 * iterator reset, a row set closed, an object not found, ...): the code of the
 * event, the id of the object and the sequence number of the event, so that
 * the receiver can drop events older than what it already applied. The object
 * values, when set, hold the row filter values of the row set the event is
 * for.
 */
public class SvcMsgResponseEvent extends SvcMsgResponseValues
{
  static final long serialVersionUID = 6713930129465016253L;

  private int mObjectId;
  private int mSeqId;

  /**
   * @param operation the code of the event.
   * @param name the name of the request answered, or null.
   * @param objectId the id of the object the event is for.
   * @param seqId the sequence number of the event.
   */
  public SvcMsgResponseEvent(int operation, String name, int objectId, int seqId)
  {
    super(operation, name);
    mObjectId = objectId;
    // The receiver compares this number with the last one it applied, to drop events that are
    // older.
    mSeqId = seqId;
  }

  /**
   * Returns the id of the object the event is for.
   */
  public int getObjectId()
  {
    return mObjectId;
  }

  /**
   * Returns the sequence number of the event.
   */
  public int getSeqId()
  {
    return mSeqId;
  }

  /**
   * Returns the row filter values of the row set the event is for, or null.
   */
  public Object[] getRowFilterValues()
  {
    // The row filter values are the object values under another name. Setting either one replaces
    // the other, so an event must not use its object values for anything else.
    return getObjectValues();
  }

  /**
   * Sets the row filter values of the row set the event is for.
   */
  public void setRowFilterValues(Object[] rowFilterValues)
  {
    setObjectValues(rowFilterValues);
  }
}
