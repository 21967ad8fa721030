// Stand-in for the maker's bundle utilities: the bundle information of the current application.
package oracle.javatools.resourcebundle;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Bundle helpers.
 */
public final class ResourceBundleUtils
{
  private static final Map<ClassLoader, AppBundleInfo> sInfos = new WeakHashMap<ClassLoader, AppBundleInfo>();

  private ResourceBundleUtils()
  {
  }

  static ClassLoader loader()
  {
    ClassLoader l = Thread.currentThread().getContextClassLoader();
    return l != null ? l : ResourceBundleUtils.class.getClassLoader();
  }

  /** The bundle information of the application (its class loader). */
  public static AppBundleInfo getAppBundleInfo()
  {
    ClassLoader l = loader();
    synchronized (sInfos)
    {
      AppBundleInfo info = sInfos.get(l);
      if (info == null)
      {
        info = new AppBundleInfo(l);
        sInfos.put(l, info);
      }
      return info;
    }
  }
}
