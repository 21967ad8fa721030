package oracle.jbo;

/**
 * The locale in which messages and hints are given.
 */
public interface LocaleContext
{
  /**
   * Returns the locale.
   */
  public java.util.Locale getLocale();
}
