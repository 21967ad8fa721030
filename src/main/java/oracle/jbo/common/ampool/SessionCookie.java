package oracle.jbo.common.ampool;

/**
 * Identifies a client session of an application pool: the application (pool) it uses and the
 * session's id.
 */
public interface SessionCookie
{
  /**
   * Returns the id of the application, the name of its pool.
   */
  String getApplicationId();

  /**
   * Returns the id of the session.
   */
  String getSessionId();
}
