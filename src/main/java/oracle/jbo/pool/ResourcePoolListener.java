package oracle.jbo.pool;

/**
 * Told about what happens in a resource pool.
 */
public interface ResourcePoolListener
{
  /** A resource was created. */
  byte INSTANCE_CREATED = 0;
  /** A resource was removed from the pool. */
  byte INSTANCE_REMOVED = 1;
  /** A resource was returned to the pool. */
  byte INSTANCE_CHECKED_IN = 2;
  /** A resource was handed out. */
  byte INSTANCE_CHECKED_OUT = 3;
  /** No resource could be handed out. */
  byte CHECKOUT_FAILURE = 9;

  /**
   * Called, under the pool's lock, for each event of the pool.
   */
  void handleEvent(byte eventType);
}
