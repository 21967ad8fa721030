package oracle.jbo.server.ejb.facade;

import oracle.jbo.server.AssociationDefImpl;

/**
 * An association accessor served by a container-managed relationship of an entity bean: the
 * accessor's rows are what the bean's relationship getter returns.
 */
public class CmrAccessorDefImpl extends AssociationDefImpl
{
  private String mCmrAccessorName;

  public CmrAccessorDefImpl()
  {
  }

  /**
   * Returns the name of the bean's getter of the relationship: the one set, else "get" and the
   * accessor's name.
   */
  public String getCmrAccessorName()
  {
    // The derived name is kept once made, so a later rename of the accessor does not change it.
    if (mCmrAccessorName == null)
    {
      String name = getName();
      // Example: accessor "employees" gives "getEmployees". An empty name throws at charAt(0).
      mCmrAccessorName = "get" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
    }
    return mCmrAccessorName;
  }

  /**
   * Sets the name of the bean's getter of the relationship.
   */
  public void setCmrAccessorName(String name)
  {
    // Null makes the next get derive the name from the accessor again.
    mCmrAccessorName = name;
  }
}
