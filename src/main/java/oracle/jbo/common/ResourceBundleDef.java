package oracle.jbo.common;

import java.util.Locale;
import java.util.ResourceBundle;

import oracle.javatools.resourcebundle.BundleFactory;

/**
 * The definition of a resource bundle a definition object takes its texts
 * from: the bundle id (a class name, or a properties file base name) and the
 * class loader that finds it. The bundle is loaded for a locale on demand.
 */
public class ResourceBundleDef
{
  private final String mBundleId;
  private final ClassLoader mLoader;

  /**
   * A definition of the bundle id, found through the loader (the current
   * class loader when null).
   */
  public ResourceBundleDef(String bundleId, ClassLoader loader)
  {
    // Neither value is checked here. equals and hashCode call methods on the bundle id, so it has
    // to be non-null.
    mBundleId = bundleId;
    mLoader = loader;
  }

  /**
   * Returns the definition of the bundle of the given class name, or null
   * when the name is null or empty.
   */
  public static ResourceBundleDef getResourceBundleDef(String className, ClassLoader loader)
  {
    if (className == null || className.length() == 0)
    {
      return null;
    }
    return new ResourceBundleDef(className, loader);
  }

  /**
   * Returns the id of the bundle.
   */
  public String getResourceBundleId()
  {
    return mBundleId;
  }

  /**
   * Returns the key under which the bundle is loaded for the locale.
   */
  public MsgBundleKey getMsgBundleKey(Locale locale)
  {
    return new MsgBundleKey(mBundleId, locale);
  }

  /**
   * Loads the bundle for the locale (the default locale when null).
   *
   * @throws java.util.MissingResourceException when there is no such bundle.
   */
  public ResourceBundle createResourceBundle(Locale locale)
  {
    // The loader is chosen on each call, so a null loader means whatever the current class loader
    // is at the moment the bundle is loaded.
    ClassLoader loader = (mLoader != null) ? mLoader : JBOClass.getCurrentClassLoader();
    return BundleFactory.getBundle(mBundleId, (locale == null) ? Locale.getDefault() : locale, loader);
  }

  public boolean equals(Object o)
  {
    // Only the id counts: two definitions with the same id but different loaders are equal, and
    // hashCode agrees with that.
    return (o instanceof ResourceBundleDef)
      && mBundleId.equals(((ResourceBundleDef)o).mBundleId);
  }

  public int hashCode()
  {
    return mBundleId.hashCode();
  }

  public String toString()
  {
    return mBundleId;
  }

  /**
   * A bundle name with the locale it is loaded for.
   */
  public static final class MsgBundleKey
  {
    private final String mBundleName;
    private final Locale mLocale;

    MsgBundleKey(String bundleName, Locale locale)
    {
      mBundleName = bundleName;
      mLocale = locale;
    }

    public String getBundleName()
    {
      return mBundleName;
    }

    public Locale getLocale()
    {
      return mLocale;
    }

    public String toString()
    {
      // For example, "Msgs" with Locale.US gives "Msgs_en_US"; with no locale it gives the bare
      // name.
      return (mLocale == null) ? mBundleName : mBundleName + "_" + mLocale;
    }
  }
}
