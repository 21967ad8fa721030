package oracle.jbo.common.ampool;

import java.util.Properties;

/**
 * Makes the session cookies of an application pool. The class named by the
 * jbo.ampool.sessioncookiefactoryclass setting must implement it.
 */
public interface SessionCookieFactory
{
  /**
   * Returns a new cookie for the session of the given application.
   * @param applicationId the application (pool) name.
   * @param sessionId the session id.
   * @param pool the pool the cookie belongs to.
   * @param properties settings of the cookie; may be null.
   */
  SessionCookie createSessionCookie(String applicationId, String sessionId, ApplicationPool pool,
                                    Properties properties);
}
