package oracle.jbo.server;

import java.util.Hashtable;
import java.util.Locale;

import oracle.jbo.LocaleContext;
import oracle.jbo.Session;
import oracle.jbo.common.DefLocaleContext;

/**
 * The session of a root application module: the settings it was made with,
 * the user's data, and the user's locale.
 */
public class SessionImpl implements Session {
  private final Hashtable mEnvironment;
  private final Hashtable mUserData = new Hashtable();
  private Locale mLocale;

  /**
   * @param env the settings of the application module, or null
   */
  public SessionImpl(Hashtable env) {
    // A null table is replaced by an empty one, so getEnvironment never returns null.
    mEnvironment = env == null ? new Hashtable() : env;
  }

  public Hashtable getUserData() {
    return mUserData;
  }

  public Hashtable getEnvironment() {
    return mEnvironment;
  }

  public Locale getLocale() {
    // With no locale set, the JVM default is read on each call, so later changes to the default
    // show.
    return mLocale == null ? Locale.getDefault() : mLocale;
  }

  /**
   * Sets the user's locale.
   */
  public void setLocale(Locale locale) {
    mLocale = locale;
  }

  public LocaleContext getLocaleContext() {
    // A new context is made on each call, from the locale at that time.
    return new DefLocaleContext(getLocale());
  }
}
