package oracle.jbo.server.remote;

import oracle.jbo.server.ComponentObjectImpl;

/**
 * What the piggyback manager keeps of a component object whose state travels with the service
 * messages: the object and the id the client knows it by.
 */
public class RuntimeComponentObjectInfo
{
  private final ComponentObjectImpl mObject;
  /**
   * Stays -1 until setCompId is called.
   */
  private int mCompId = -1;

  /**
   * @param manager the piggyback manager that keeps this record.
   * @param co the component object.
   */
  public RuntimeComponentObjectInfo(PiggybackManager manager, ComponentObjectImpl co)
  {
    mObject = co;
  }

  /**
   * Returns the component object.
   */
  public ComponentObjectImpl getObject()
  {
    return mObject;
  }

  /**
   * Sets the id the component was marshalled under.
   */
  public void setCompId(int id)
  {
    mCompId = id;
  }
}
