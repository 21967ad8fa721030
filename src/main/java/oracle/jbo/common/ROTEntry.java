package oracle.jbo.common;

import java.io.Serializable;

/**
 * An entry of the running object table of a client: an object the client
 * knows by the id the server gave it, with its kind (0 row set iterator, 1
 * row set, 2 view object, 3 application module, 4 component object) and its
 * full name, so that a server that lost its state can find the object again
 * under the same id. An iterator also carries its row filter values and its
 * navigation state.
 */
public class ROTEntry implements Serializable
{
  /**
   * Kept fixed so entries written on one side of the wire still read on the other. Change it only
   * together with the fields' serialized form.
   */
  static final long serialVersionUID = -4047519226108393412L;

  /**
   * One of the kinds 0 to 4 listed above; the constructor does not check the range.
   */
  private byte mObjectType;
  private int mRemoteObjectId;
  private String mFullObjectName;
  private Object[] mRowFilterValues;
  private SvcMsgIteratorState mCliIteratorState;

  /**
   * @param objectType the kind of object.
   * @param remoteObjectId the id the server gave the object.
   * @param fullObjectName the full name of the object.
   * @param rowFilterValues the row filter values of an iterator, or null.
   * @param cliIteratorState the navigation state of an iterator, or null.
   */
  public ROTEntry(byte objectType, int remoteObjectId, String fullObjectName,
                  Object[] rowFilterValues, SvcMsgIteratorState cliIteratorState)
  {
    mObjectType = objectType;
    mRemoteObjectId = remoteObjectId;
    mFullObjectName = fullObjectName;
    // The array and the state are stored as given, not copied, so changes the caller makes
    // afterwards show through the getters.
    mRowFilterValues = rowFilterValues;
    mCliIteratorState = cliIteratorState;
  }

  public byte getObjectType()
  {
    return mObjectType;
  }

  public int getRemoteObjectId()
  {
    return mRemoteObjectId;
  }

  public String getFullObjectName()
  {
    return mFullObjectName;
  }

  public Object[] getRowFilterValues()
  {
    return mRowFilterValues;
  }

  public SvcMsgIteratorState getCliIteratorState()
  {
    return mCliIteratorState;
  }
}
