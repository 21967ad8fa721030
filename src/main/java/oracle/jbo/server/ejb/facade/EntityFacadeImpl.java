package oracle.jbo.server.ejb.facade;

import javax.ejb.EJBLocalObject;

import oracle.jbo.server.EntityImpl;

/**
 * An entity row that stands for an entity bean: it keeps the bean's local object, whose
 * container-managed relationships give the rows of detail view objects.
 */
public class EntityFacadeImpl extends EntityImpl
{
  /**
   * Transient: a row that was serialized comes back without its bean, and getEJBLocalObject then
   * returns null.
   */
  private transient EJBLocalObject mEJBLocalObject;

  /**
   * Returns the bean's local object, or null for a row not yet posted.
   */
  public EJBLocalObject getEJBLocalObject()
  {
    return mEJBLocalObject;
  }

  /**
   * Sets the bean's local object.
   */
  protected void setEJBLocalObject(EJBLocalObject ejbObject)
  {
    mEJBLocalObject = ejbObject;
  }
}
