package oracle.jbo.server.ejb.facade;

import java.util.Iterator;

/**
 * What a view object over entity beans keeps for each query collection: the iterator over the
 * beans its finder returned.
 */
public class VOForEntityBeanUserData
{
  /**
   * One iterator per query collection; each row made advances it, so the beans are read once. A
   * new query replaces it.
   */
  private Iterator mBeans;

  /**
   * Returns the iterator over the beans not yet made into rows, or null before the query.
   */
  Iterator getBeans()
  {
    return mBeans;
  }

  /**
   * Sets the iterator over the beans the finder returned.
   */
  void setBeans(Iterator beans)
  {
    mBeans = beans;
  }
}
