// Stand-in for the maker's run-time bundle manager: the registered bundles and their editable
// wrappers per locale.
package oracle.javatools.resourcebundle;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps one {@link ResourceBundleWrapper} per registered bundle and locale.
 */
public class ResourceBundleManagerRT extends ResourceBundleManager
{
  private final Map<String, ResourceBundleWrapper> mWrappers = new ConcurrentHashMap<String, ResourceBundleWrapper>();

  public ResourceBundleManagerRT()
  {
  }

  /** The ids of the application's registered bundles. */
  public List<String> getRegisteredBundles()
  {
    return ResourceBundleUtils.getAppBundleInfo().getBundleIds();
  }

  /** The wrapper of a registered bundle in locale, or null if the bundle is not registered. */
  public ResourceBundleWrapper getBundle(String bundleId, Locale locale)
  {
    if (!getRegisteredBundles().contains(bundleId))
    {
      return null;
    }
    Locale l = locale == null ? Locale.getDefault() : locale;
    return mWrappers.computeIfAbsent(bundleId + "_" + l, k -> {
      ResourceBundle base;
      try
      {
        base = ResourceBundle.getBundle(bundleId, l, ResourceBundleUtils.loader());
      }
      catch (MissingResourceException e)
      {
        base = null;
      }
      return new ResourceBundleWrapper(bundleId, l, base);
    });
  }

  /** The wrapper already made for the bundle in locale, or null. */
  ResourceBundleWrapper findBundle(String bundleId, Locale locale)
  {
    return mWrappers.get(bundleId + "_" + (locale == null ? Locale.getDefault() : locale));
  }

  /** Drops the wrappers (and their overrides) of the bundle. */
  void release(String bundleId)
  {
    mWrappers.keySet().removeIf(k -> k.startsWith(bundleId + "_"));
  }
}
