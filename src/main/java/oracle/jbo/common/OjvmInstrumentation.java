package oracle.jbo.common;

import oracle.jdeveloper.profiler.ProfilerAPI;

/**
 * Instrumentation that forwards events to the JDeveloper profiler. The handles it gives out are
 * the profiler's handle plus one, so 0 can mean "no event".
 */
class OjvmInstrumentation extends Instrumentation
{
  OjvmInstrumentation()
  {
  }

  public boolean isEnabled(EventGroup eventGroup)
  {
    return ProfilerAPI.isActive;
  }

  public int startEvent(EventGroup eventGroup)
  {
    // When the profiler is off, 0 is returned, and endEvent and addComment then ignore that
    // handle.
    if (ProfilerAPI.isActive)
    {
      return startEvent(eventGroup, null);
    }
    else
    {
      return 0;
    }
  }

  public int startEvent(EventGroup eventGroup, String comment)
  {
    if (ProfilerAPI.isActive)
    {
      if (Diagnostic.isOn())
      {
        Diagnostic.println("{{ type: '" + eventGroup + "' " + comment, 2);
      }

      // always add one to the eventhandle returned by the profiler,
      // so that zero can mark an invalid handle
      return (ProfilerAPI.startEvent(eventGroup.getID(), eventGroup + " - " + comment) + 1);
    }
    else
    {
      return 0;
    }
  }

  public void endEvent(int eventHandle)
  {
    if (ProfilerAPI.isActive)
    {
      endEvent(eventHandle, null);
    }
  }

  public void endEvent(int eventHandle, String comment)
  {
    // A zero handle came from a start made while the profiler was off, so it is skipped and never
    // becomes -1.
    if (ProfilerAPI.isActive && eventHandle != 0)
    {
      if (Diagnostic.isOn())
      {
        Diagnostic.println("}}+++ End Event" + eventHandle + " " + comment, 2);
      }

      // subtract the one added in startEvent before handing the handle
      // back to the profiler
      ProfilerAPI.endEvent(eventHandle - 1, comment);
    }
  }

  public void addComment(int eventHandle, String comment)
  {
    if (ProfilerAPI.isActive && eventHandle != 0)
    {
      if (Diagnostic.isOn())
      {
        Diagnostic.println("--+++ EventComment" + eventHandle + " " + comment, 2);
      }

      // subtract the one added in startEvent before handing the handle
      // back to the profiler
      ProfilerAPI.addComment(eventHandle - 1, comment);
    }
  }
}
