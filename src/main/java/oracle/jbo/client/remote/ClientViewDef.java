package oracle.jbo.client.remote;

import oracle.jbo.common.AttributeDefValue;

/**
 * The client tier's copy of a view definition the middle tier sent for rows whose structure is
 * not their view object's own (the rows of a polymorphic view object): its name and its
 * attribute definitions. It is known in the client module by the id the middle tier gave it.
 */
public class ClientViewDef extends StructureDefImpl
{
  private final int mRemoteId;
  private final String mName;
  private final String mFullName;

  /**
   * @param am the client module the definition came through.
   * @param remoteId the id the middle tier gave the definition.
   * @param name its name.
   * @param fullName its full name.
   * @param attrs the descriptions of its attributes.
   */
  ClientViewDef(ApplicationModuleImpl am, int remoteId, String name, String fullName, AttributeDefValue[] attrs)
  {
    // The superclass gets null as its first argument and also receives the id. The id is kept here
    // as well, so getRemoteId needs nothing from the superclass.
    super(null, am, remoteId, attrs);
    mRemoteId = remoteId;
    mName = name;
    mFullName = fullName;
  }

  /**
   * Returns the id the middle tier gave the definition.
   */
  public int getRemoteId()
  {
    return mRemoteId;
  }

  public String getName()
  {
    return mName;
  }

  public String getFullName()
  {
    return mFullName;
  }

  /**
   * The definition's name and the object's name are the same value, and so are the two full names.
   */
  public String getDefName()
  {
    return mName;
  }

  public String getDefFullName()
  {
    return mFullName;
  }
}
