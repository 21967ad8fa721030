package oracle.jbo.common;

import oracle.jdeveloper.profiler.ProfilerAPI;

//
// Class that should be used in framework code which is instrumented
// to call the Jdeveloper profiler
// it makes the calls to the profiler api a bit easier and you can avoid
// having to check "isActive" yourself.
//

public class InstrumentedEvent
{
  /**
   * Decided once when the class loads and read by every static method below; clearing it turns
   * each call into a no-op, with startEvent returning 0.
   */
  public static boolean isActive;

  private static Instrumentation instrument;

  /**
   * Reading ProfilerAPI.isActive can throw if the profiler classes are missing at run time; the
   * catch turns that into "inactive", and the finally block always installs an instrument, so
   * isEnabled and the event methods never see a null.
   */
  static
  {
    // make sure Jdeveloper profiler stuff is around
    try 
    { 
      isActive = ProfilerAPI.isActive;
    }
    catch (Throwable e)
    { 
      if (Diagnostic.isOn())
      {
        Diagnostic.println("Exception " + e + " while loading Ojvm instrumentation: disabled"); 
      }

      isActive = false; 
    }
    finally
    {
      if (isActive)
      {
        instrument = new OjvmInstrumentation();

        if (Diagnostic.isOn())
        {
          Diagnostic.println("BC4J: Instrumentation is enabled.....");
        }
      }
      else
      {
        instrument = new Instrumentation();

        if (Diagnostic.isOn())
        {
          Diagnostic.println("BC4J: Instrumentation disabled");
        }
      }
    }
  }
  
  // static only instance
  private InstrumentedEvent()
  {
  }

  public static boolean isEnabled(EventGroup eventGroup)
  {
    
    // When inactive, startEvent returns 0 and the end and comment methods do nothing, so callers
    // can pass the handle along without checking it.
    if (isActive == true)
    {
      return instrument.isEnabled(eventGroup);
    }
    
    return false;
  }

  public static int startEvent(EventGroup eventGroup)
  {
    if (isActive == true)
    {
      return instrument.startEvent(eventGroup);
    }
    
    return 0;
  }

  public static int startEvent(EventGroup eventGroup, String comment)
  {
    if (isActive == true)
    {
      return instrument.startEvent(eventGroup, comment); 
    }
    
    return 0;
  }

  public static void endEvent(int eventHandle)
  {
    if (isActive == true)
    {
      instrument.endEvent(eventHandle);
    }
  }

  public static void endEvent(int eventHandle, String comment)
  {
    if (isActive == true)
    {
      instrument.endEvent(eventHandle, comment);
    }
  }

  public static void addComment(int eventHandle, String comment)
  {
    if (isActive == true)
    {
      instrument.addComment(eventHandle, comment);
    }
  }
}
