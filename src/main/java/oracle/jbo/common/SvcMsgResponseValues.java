package oracle.jbo.common;

import oracle.svcmsg.ResponseValues;

/**
 * A response carrying the result of an operation as arrays of values by
 * type. The order of the values in each array is agreed between the writer
 * and the reader of each operation.
 */
public class SvcMsgResponseValues extends SvcMsgResponse implements ResponseValues
{
  static final long serialVersionUID = -5216094734170337752L;

  /**
   * Every array is null until set, so readers must allow for null. Setters store the array given,
   * not a copy.
   */
  private int[] mIntValues;
  private long[] mLongValues;
  private boolean[] mBooleanValues;
  private Object[] mObjectValues;

  /**
   * @param operation the code of the operation answered.
   * @param name the name of the request answered, or null.
   */
  public SvcMsgResponseValues(int operation, String name)
  {
    super(operation, name);
  }

  /**
   * Returns the stored array itself.
   */
  public int[] getIntValues()
  {
    return mIntValues;
  }

  public void setIntValues(int[] values)
  {
    mIntValues = values;
  }

  public long[] getLongValues()
  {
    return mLongValues;
  }

  public void setLongValues(long[] values)
  {
    mLongValues = values;
  }

  public boolean[] getBooleanValues()
  {
    return mBooleanValues;
  }

  public void setBooleanValues(boolean[] values)
  {
    mBooleanValues = values;
  }

  public Object[] getObjectValues()
  {
    return mObjectValues;
  }

  public void setObjectValues(Object[] values)
  {
    mObjectValues = values;
  }
}
