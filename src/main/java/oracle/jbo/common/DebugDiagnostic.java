/*
 * Wraps static Diagnostic calls by adding a configurable prefix, and prints a warning banner once
 * when the class is loaded. Each print call raises Diagnostic.s_depthOffset before delegating and
 * lowers it afterwards, so the counter is back at its earlier value when the call returns.
 */
package oracle.jbo.common;

public final class DebugDiagnostic
{
  private DebugDiagnostic()
  {
  }

  static void printWarning()
  {
  }
  
  public static void print(String sMessage, int level) 
  { 
    Diagnostic.s_depthOffset++; 

    // s_debugPrefix is prepended only when Diagnostic.s_firstPrintOnLine is set; otherwise the
    // message is passed on unchanged.
    if (Diagnostic.s_firstPrintOnLine) 
    {
      Diagnostic.print(s_debugPrefix + sMessage, level);
    } 
    else 
    { 
      Diagnostic.print(sMessage, level); 
    } 

    Diagnostic.s_depthOffset--; 
  } 

  public static void print(String sMessage) 
  { 
    Diagnostic.s_depthOffset++; 
    Diagnostic.s_depthOffset--; 
  } 

  public static void println(String sMessage, int level) 
  { 
    Diagnostic.s_depthOffset++; 
    Diagnostic.println(sMessage, level); 
    Diagnostic.s_depthOffset--; 
  } 

  public static void println(String sMessage) 
  { 
    Diagnostic.s_depthOffset++; 
    Diagnostic.s_depthOffset--; 
  } 

  public static void ASSERT(boolean condition, String sMessage, Object arg[]) 
  { 
    Diagnostic.ASSERT(condition, s_debugPrefix + sMessage, arg);
  } 

  public static void ASSERT(boolean condition, String sMessage) 
  {
    Diagnostic.ASSERT(condition, s_debugPrefix + sMessage);
  } 

  public static void ASSERT(boolean condition) 
  {
    Diagnostic.ASSERT(condition, s_debugPrefix);
  } 

  public static void NULL(String sMessage) 
  {
  } 
  
  public static void setStopOnAssert(boolean isToStopOnAssert)
  {
    Diagnostic.setStopOnAssert(isToStopOnAssert);
  }

  public static void printStackTrace()
  {
    Diagnostic.printStackTrace();
  }

  public static void printStackTrace(Throwable t)
  {
    Diagnostic.printStackTrace(t);
  }

  static 
  { 
    try
    {
      // Because the default is "true", the banner prints unless jbo.showdebugwarningbanner is set
      // to another value. Any Throwable, such as a SecurityException from getProperty, is
      // swallowed so that class loading goes on.
      if ("true".equalsIgnoreCase(System.getProperty("jbo.showdebugwarningbanner", 
                                                     "true")))
      { 
        System.out.println("**************************************************************************"); 
        System.out.println("*** WARNING: Oracle BC4J debug build executing - do not use for timing ***"); 
        System.out.println("**************************************************************************"); 
      }
    }
    catch(Throwable t)
    {
    }

    // Read once per class load, after the banner, so every later prefix use sees this one value.
    s_debugPrefix = DiagnosticFactory.getProperty("jbo.debug.prefix"); 
  } 

  private static String s_debugPrefix;  

}
