// Stand-in for the maker's application bundle information: which bundles the application lets
// be overridden at run time, read from META-INF/adf-resourcebundles.properties files
// (bundle id = true when overridable).
package oracle.javatools.resourcebundle;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;

/**
 * The application's registered bundles.
 */
public class AppBundleInfo
{
  /** The registration files read. */
  public static final String REGISTRY = "META-INF/adf-resourcebundles.properties";

  private final Properties mBundles = new Properties();

  /** Reads the registrations the loader sees. */
  public AppBundleInfo(ClassLoader loader)
  {
    try
    {
      Enumeration<URL> urls = loader.getResources(REGISTRY);
      while (urls.hasMoreElements())
      {
        try (InputStream in = urls.nextElement().openStream())
        {
          mBundles.load(in);
        }
      }
    }
    catch (IOException e)
    {
      throw new IllegalStateException("Cannot read " + REGISTRY, e);
    }
  }

  /** The ids of the registered bundles. */
  public List<String> getBundleIds()
  {
    return new ArrayList<String>(mBundles.stringPropertyNames());
  }

  /** True if the bundle may be overridden at run time. */
  public boolean isBundleOverridden(String bundleId)
  {
    return Boolean.parseBoolean(mBundles.getProperty(bundleId, "false").trim());
  }
}
