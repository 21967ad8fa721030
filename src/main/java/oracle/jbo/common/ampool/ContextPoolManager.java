package oracle.jbo.common.ampool;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * A pool manager that keeps a separate pool manager for each application context of a server, so
 * applications do not share pools.
 */
public class ContextPoolManager extends PoolMgr
{
  /**
   * Weak keys: once a context is no longer referenced elsewhere, its pool manager goes with it.
   * Contexts are matched by equals.
   */
  private final Map<Object, PoolMgr> mContextManagers = new WeakHashMap<Object, PoolMgr>();

  /**
   * Creates the manager; it is made by {@link PoolMgr#getInstance} when named by jbo.poolmanager.
   */
  public ContextPoolManager()
  {
  }

  /**
   * Returns the pool manager of the given application context, made on first use.
   */
  public synchronized PoolMgr getApplicationPoolMgr(Object context)
  {
    PoolMgr mgr = mContextManagers.get(context);
    if (mgr == null)
    {
      mgr = new PoolMgr();
      mContextManagers.put(context, mgr);
    }
    return mgr;
  }
}
