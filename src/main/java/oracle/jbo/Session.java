package oracle.jbo;

/**
 * The session of a root application module: user data, environment and locale.
 */
public interface Session
{
  /**
   * Returns the user data.
   */
  public java.util.Hashtable getUserData();

  /**
   * Returns the environment.
   */
  public java.util.Hashtable getEnvironment();

  /**
   * Returns the locale.
   */
  public java.util.Locale getLocale();

  /**
   * Returns the locale context.
   */
  public LocaleContext getLocaleContext();
}
