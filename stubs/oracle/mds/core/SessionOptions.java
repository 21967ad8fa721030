// Stand-in for the maker's metadata session options: isolation level, locale and customization
// configuration of a session.
package oracle.mds.core;

import java.util.Locale;

import oracle.mds.config.CustConfig;

/** The options a session is created with. */
public class SessionOptions {

  private final IsolationLevel mIsolationLevel;
  private final Locale mLocale;
  private final CustConfig mCustConfig;

  public SessionOptions(IsolationLevel isolationLevel, Locale locale, CustConfig custConfig) {
    mIsolationLevel = isolationLevel == null ? IsolationLevel.READ_COMMITTED : isolationLevel;
    mLocale = locale;
    mCustConfig = custConfig;
  }

  public IsolationLevel getIsolationLevel() {
    return mIsolationLevel;
  }

  public Locale getLocale() {
    return mLocale;
  }

  /** The session's customization configuration, or null for the instance's. */
  public CustConfig getCustConfig() {
    return mCustConfig;
  }
}
