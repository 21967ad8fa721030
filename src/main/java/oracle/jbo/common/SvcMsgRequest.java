package oracle.jbo.common;

import oracle.svcmsg.RequestParams;

/**
 * A request entry of a service message: the code of the operation asked for,
 * the id of the object it is asked of (the id the other side gave it; -1 for
 * none), an optional name, and the parameters of the operation as arrays of
 * values by type. The order of the values in each array is agreed between the
 * writer and the reader of each operation.
 */
public class SvcMsgRequest implements RequestParams
{
  static final long serialVersionUID = 3184215679213430102L;

  private int mOperation;
  private int mSourceId;
  private String mName;
  /**
   * The parameter arrays are null until they are set. Getters return the stored arrays themselves,
   * so a caller that changes one changes the request.
   */
  private int[] mIntParams;
  private boolean[] mBooleanParams;
  private Object[] mObjectParams;

  /**
   * @param operation the code of the operation.
   * @param sourceId the id of the object the operation is on, -1 for none.
   * @param name the name of the request, or null.
   */
  public SvcMsgRequest(int operation, int sourceId, String name)
  {
    mOperation = operation;
    mSourceId = sourceId;
    mName = name;
  }

  /**
   * Returns the code of the operation asked for.
   */
  public int getOperation()
  {
    return mOperation;
  }

  /**
   * Returns the id of the object the operation is on, or -1.
   */
  public int getSourceId()
  {
    return mSourceId;
  }

  /**
   * Returns the name of the request.
   */
  public String getName()
  {
    return mName;
  }

  public int[] getIntParams()
  {
    return mIntParams;
  }

  public void setIntParams(int[] params)
  {
    mIntParams = params;
  }

  public boolean[] getBooleanParams()
  {
    return mBooleanParams;
  }

  public void setBooleanParams(boolean[] params)
  {
    mBooleanParams = params;
  }

  public Object[] getObjectParams()
  {
    return mObjectParams;
  }

  /**
   * Sets the object parameters.
   */
  protected void setObjectParamsInternal(Object[] params)
  {
    mObjectParams = params;
  }

  public String toString()
  {
    // This shows the operation code, the source id and the name, but no parameters.
    return getClass().getName() + "[" + mOperation + ", " + mSourceId + ", " + mName + "]";
  }
}
