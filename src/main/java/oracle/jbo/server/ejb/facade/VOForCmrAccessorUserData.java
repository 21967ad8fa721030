package oracle.jbo.server.ejb.facade;

import oracle.jbo.Row;

/**
 * What a view object over a container-managed relationship keeps for each query collection:
 * besides the beans' iterator, the master row whose relationship gives the beans.
 */
public class VOForCmrAccessorUserData extends VOForEntityBeanUserData
{
  /**
   * Null until set.
   */
  private Row mMasterRow;

  /**
   * Returns the master row.
   */
  public Row getMasterRow()
  {
    return mMasterRow;
  }

  /**
   * Sets the master row.
   */
  public void setMasterRow(Row masterRow)
  {
    mMasterRow = masterRow;
  }
}
