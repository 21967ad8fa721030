package oracle.jbo.common;

import oracle.jbo.SessionContext;

/**
 * Keeps the session context of the running thread: the HTTP session of the
 * request it serves, or the context a data control frame pushed over it.
 * Each thread sees only the context set on it.
 */
public final class SessionContextManagerImpl
{
  private static final SessionContextManagerImpl sInstance = new SessionContextManagerImpl();

  private final ThreadLocal<SessionContext> mCurrent = new ThreadLocal<SessionContext>();

  private SessionContextManagerImpl()
  {
  }

  public static SessionContextManagerImpl getInstance()
  {
    return sInstance;
  }

  /**
   * Returns the session context of the running thread, or null.
   */
  public SessionContext getCurrentSession()
  {
    return mCurrent.get();
  }

  /**
   * Sets the session context of the running thread; null removes it.
   */
  public void setCurrentSession(SessionContext context)
  {
    if (context == null)
    {
      // remove drops the thread's entry outright. A thread reused for another request keeps the
      // last context until it is cleared here.
      mCurrent.remove();
    }
    else
    {
      mCurrent.set(context);
    }
  }
}
