package oracle.jbo.common;

/**
 * The instrumentation used when no profiler is active: events are never
 * enabled, starting one gives the invalid handle 0, and ending or commenting
 * does nothing. OjvmInstrumentation passes events on to the profiler.
 */
class Instrumentation
{
  Instrumentation()
  {
  }

  public boolean isEnabled(EventGroup eventGroup)
  {
    return false;
  }

  public int startEvent(EventGroup eventGroup)
  {
    // Handle 0 goes back to endEvent and addComment, which ignore it here, so callers need no
    // check.
    return 0;
  }

  public int startEvent(EventGroup eventGroup, String comment)
  {
    return 0;
  }

  public void endEvent(int eventHandle)
  {
  }

  public void endEvent(int eventHandle, String comment)
  {
  }

  public void addComment(int eventHandle, String comment)
  {
  }
}
