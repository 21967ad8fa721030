package oracle.jbo.common;

import oracle.svcmsg.ResponseRef;

/**
 * A response that refers to an object of the sending side by the id it was
 * given there. The receiver keeps it as it came and resolves the id to its own
 * object when it needs it.
 */
public class SvcMsgResponseRef extends SvcMsgResponseValues implements ResponseRef, Cloneable
{
  static final long serialVersionUID = 1032578406186338174L;

  private int mRefId;

  /**
   * @param operation the code of the operation.
   * @param name the name of the request answered, or null.
   * @param refId the id of the object referred to; -1 for none.
   */
  public SvcMsgResponseRef(int operation, String name, int refId)
  {
    super(operation, name);
    mRefId = refId;
  }

  /**
   * Returns the id of the object referred to.
   */
  public int getRefId()
  {
    return mRefId;
  }

  public boolean isReference()
  {
    return true;
  }

  /**
   * Returns a copy of this reference (the value arrays are shared).
   */
  public Object clone()
  {
    try
    {
      // Object.clone makes a shallow copy. The value arrays are shared, so changing an element
      // through the copy changes the original too.
      return super.clone();
    }
    catch (CloneNotSupportedException e)
    {
      // This cannot happen, because the class implements Cloneable.
      throw new InternalError(e);
    }
  }
}
