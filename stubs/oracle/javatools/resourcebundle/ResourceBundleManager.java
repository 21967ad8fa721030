// Stand-in for the maker's resource bundle manager: the registry of the application's bundles.
package oracle.javatools.resourcebundle;

/**
 * Gives the bundle manager of the running application.
 */
public abstract class ResourceBundleManager
{
  private static final ResourceBundleManager sManager = new ResourceBundleManagerRT();

  protected ResourceBundleManager()
  {
  }

  /** The manager of this run time. */
  public static ResourceBundleManager getResourceBundleManager()
  {
    return sManager;
  }
}
