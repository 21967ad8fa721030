package oracle.jbo.common.ampool;

/**
 * A pool of application module instances of one configuration, registered with the pool
 * manager under its name. The class named by the PoolClassName setting must implement it.
 */
public interface ApplicationPool
{
  /**
   * Returns the pool's name, its key in the pool manager.
   */
  String getName();
}
