package oracle.jbo.common.remote;

import java.io.Serializable;

import java.util.Hashtable;

/**
 * What a client sends when it creates a remote application module: the environment of its
 * session.
 */
public class SessionInfo implements Serializable
{
  private static final long serialVersionUID = 1L;

  /**
   * May be null; the table is stored as given, so the caller's later changes to it show through.
   */
  private Hashtable mContextEnvironment;

  /**
   * Creates an empty session info.
   */
  public SessionInfo()
  {
  }

  /**
   * Sets the session's environment.
   */
  public void setContextEnvironment(Hashtable env)
  {
    mContextEnvironment = env;
  }

  /**
   * Returns the session's environment, or null.
   */
  public Hashtable getContextEnvironment()
  {
    return mContextEnvironment;
  }
}
