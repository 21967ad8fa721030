package oracle.jbo.common;

/**
 * Finds the context of the application the running thread serves, as a key
 * for state kept per application in a shared server: the class loader the
 * application's code runs in (the thread's context class loader).
 */
public final class ContextUtil
{
  /**
   * The class holds no state, so one instance serves every thread.
   */
  private static final ContextUtil sInstance = new ContextUtil();

  private ContextUtil()
  {
  }

  public static ContextUtil getInstance()
  {
    return sInstance;
  }

  /**
   * Returns the object that stands for the current application.
   */
  public Object findCurrentContext()
  {
    // The result depends on the calling thread, so call this on the thread serving the
    // application.
    return JBOClass.getCurrentClassLoader();
  }
}
