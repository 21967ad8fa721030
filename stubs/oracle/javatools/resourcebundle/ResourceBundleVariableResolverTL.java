// Stand-in for the maker's thread-local locale of bundle lookups from EL (adfBundle).
package oracle.javatools.resourcebundle;

import java.util.Locale;

/**
 * The locale the current thread's EL bundle lookups use instead of the context's.
 */
public final class ResourceBundleVariableResolverTL
{
  private static final ThreadLocal<Locale> sLocale = new ThreadLocal<Locale>();

  private ResourceBundleVariableResolverTL()
  {
  }

  public static void set(Locale locale)
  {
    sLocale.set(locale);
  }

  /** The thread's locale, or null. */
  public static Locale get()
  {
    return sLocale.get();
  }

  public static void remove()
  {
    sLocale.remove();
  }
}
