// Stand-in for the maker's bundle factory: loads resource bundles, giving a bundle's run-time
// overrides where the application made some.
package oracle.javatools.resourcebundle;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Loads bundles by id.
 */
public final class BundleFactory
{
  private BundleFactory()
  {
  }

  /** The bundle id in locale, seen through the current class loader. */
  public static ResourceBundle getBundle(String bundleId, Locale locale)
  {
    return getBundle(bundleId, locale, ResourceBundleUtils.loader());
  }

  /**
   * The bundle id in locale: its overridden form if the application changed its entries, else the
   * class path bundle of loader.
   */
  public static ResourceBundle getBundle(String bundleId, Locale locale, ClassLoader loader)
  {
    ResourceBundleManager mgr = ResourceBundleManager.getResourceBundleManager();
    if (mgr instanceof ResourceBundleManagerRT)
    {
      ResourceBundleWrapper w = ((ResourceBundleManagerRT)mgr).findBundle(bundleId, locale);
      if (w != null)
      {
        return w;
      }
    }
    return ResourceBundle.getBundle(bundleId, locale == null ? Locale.getDefault() : locale,
                                    loader != null ? loader : ResourceBundleUtils.loader());
  }

  /** Forgets the loaded forms of the bundle (they are loaded again on next use). */
  public static void releaseBundle(String bundleId)
  {
    ResourceBundleManager mgr = ResourceBundleManager.getResourceBundleManager();
    if (mgr instanceof ResourceBundleManagerRT)
    {
      ((ResourceBundleManagerRT)mgr).release(bundleId);
    }
    ResourceBundle.clearCache(ResourceBundleUtils.loader());
  }
}
