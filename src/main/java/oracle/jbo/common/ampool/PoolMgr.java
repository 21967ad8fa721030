package oracle.jbo.common.ampool;

import oracle.jbo.JboException;
import oracle.jbo.common.JBOClass;
import oracle.jbo.common.PropertyMetadata;
import oracle.jbo.pool.ResourcePoolManager;

/**
 * The manager of the application pools of a process: pools are registered and found by name.
 * The class named by the jbo.poolmanager setting, when there is one, is used instead.
 */
public class PoolMgr extends ResourcePoolManager
{
  /**
   * Set once, under the class lock, by getInstance.
   */
  private static PoolMgr sInstance;

  /**
   * Creates a pool manager; use {@link #getInstance}.
   */
  protected PoolMgr()
  {
  }

  /**
   * Returns the pool manager of the process, made on first use.
   * @throws JboException when the configured manager class cannot be made.
   */
  public static synchronized PoolMgr getInstance()
  {
    if (sInstance == null)
    {
      String clsName = PropertyMetadata.PN_POOL_MANAGER.getProperty();
      // An empty setting counts as no setting.
      if (clsName == null || clsName.length() == 0)
      {
        sInstance = new PoolMgr();
      }
      else
      {
        try
        {
          // The named class must extend PoolMgr and have a no-argument constructor. Any failure,
          // the cast included, becomes a JboException, and sInstance stays null so the next call
          // tries again.
          sInstance = (PoolMgr) JBOClass.forName(clsName).getDeclaredConstructor().newInstance();
        }
        catch (Exception e)
        {
          throw new JboException(e);
        }
      }
    }
    return sInstance;
  }
}
