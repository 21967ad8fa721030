package oracle.jbo;

/**
 * A handle to an application module taken from a pool.
 */
public interface ApplicationModuleHandle
{
  /**
   * Returns the application module for use.
   */
  public ApplicationModule useApplicationModule();
}
