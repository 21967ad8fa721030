package oracle.jbo.common;

import oracle.svcmsg.Response;

/**
 * A response entry of a service message: the code of the operation it
 * answers or reports, and the name of the request it belongs to.
 */
public class SvcMsgResponse implements Response
{
  static final long serialVersionUID = 4471093871269357329L;

  /**
   * The operation code and the name are fixed at construction. There are no setters.
   */
  private int mOperation;
  private String mName;

  /**
   * @param operation the code of the operation answered or reported.
   * @param name the name of the request answered, or null.
   */
  public SvcMsgResponse(int operation, String name)
  {
    mOperation = operation;
    mName = name;
  }

  public int getOperation()
  {
    return mOperation;
  }

  /**
   * Returns the name of the request answered.
   */
  public String getName()
  {
    return mName;
  }

  /**
   * Whether this response refers to an object that the receiver resolves
   * itself when it needs it, so that it is kept as it came when read from a
   * message. False here.
   */
  public boolean isReference()
  {
    // Subclasses that refer to objects of the sender override this to return true, so the reader
    // keeps them unresolved.
    return false;
  }

  public String toString()
  {
    // Subclasses print their class name through getClass(), but only the operation and the name.
    return getClass().getName() + "[" + mOperation + ", " + mName + "]";
  }
}
