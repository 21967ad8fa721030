package oracle.jbo.client.remote;

/**
 * An object of the client tier whose events also go to the framework's own listeners, ahead of
 * the application's.
 */
public interface InternalListenerManager
{
  /**
   * Adds a framework listener.
   */
  void addInternalListener(Object target);

  /**
   * Removes a framework listener.
   */
  void removeInternalListener(Object target);
}
