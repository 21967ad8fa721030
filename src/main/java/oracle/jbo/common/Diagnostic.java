package oracle.jbo.common;

import java.io.PrintStream;

import java.util.Map;

/**
 * The framework's trace. It is off unless the system property <code>jbo.debugoutput</code>
 * is set to <code>console</code>; then the messages go to the console. Context tracing
 * (begin, end and data of the framework's sub operations) is on when
 * <code>jbo.debugoutput.context</code> is <code>true</code> as well.
 * <p>
 * A message level above the one set by <code>jbo.debuglevel</code> (default 1) is not printed.
 */
public class Diagnostic
{
  /** Number of frames a wrapper such as DebugDiagnostic adds between the caller and this class. */
  public static int s_depthOffset = 0;

  /** True while the next print starts a new line. */
  public static boolean s_firstPrintOnLine = true;

  private static boolean s_on;
  private static boolean s_contextOn;
  private static int s_level;
  /**
   * init does not touch this flag, so reading the properties again keeps it.
   */
  private static boolean s_stopOnAssert = false;
  private static PrintStream s_out = System.out;
  private static final Diagnostic s_instance = new Diagnostic();

  static
  {
    init();
  }

  protected Diagnostic()
  {
  }

  /**
   * Reads the trace settings from the system properties again.
   */
  public static void init()
  {
    s_on = "console".equalsIgnoreCase(DiagnosticFactory.getProperty("jbo.debugoutput"));
    // Context tracing also needs the main trace on; jbo.debugoutput.context alone prints nothing.
    s_contextOn = s_on && Boolean.parseBoolean(DiagnosticFactory.getProperty("jbo.debugoutput.context"));
    String level = DiagnosticFactory.getProperty("jbo.debuglevel");
    try
    {
      // A level of " 3 " is trimmed and allows levels 1 to 3; a missing or non-numeric value gives
      // 1.
      s_level = level == null ? 1 : Integer.parseInt(level.trim());
    }
    catch (NumberFormatException e)
    {
      s_level = 1;
    }
  }

  /**
   * Returns the instance through which context data is traced.
   */
  public static Diagnostic getInstance()
  {
    return s_instance;
  }

  /**
   * Returns true when the trace is on.
   */
  public static boolean isOn()
  {
    return s_on;
  }

  /**
   * Returns true when context tracing is on.
   */
  public static boolean isContextOn()
  {
    return s_contextOn;
  }

  /**
   * Prints a message and ends the line.
   */
  public static void println(String msg)
  {
    println(msg, 1);
  }

  /**
   * Prints a message of the given level and ends the line.
   */
  public static synchronized void println(String msg, int level)
  {
    // With the default level 1, a message of level 2 is dropped.
    if (s_on && level <= s_level)
    {
      // The caller prefix goes only at the start of a line, so print then println gives one
      // prefix.
      s_out.println(s_firstPrintOnLine ? prefix() + msg : msg);
      s_firstPrintOnLine = true;
    }
  }

  /**
   * Prints a message without ending the line.
   */
  public static void print(String msg)
  {
    print(msg, 1);
  }

  /**
   * Prints a message of the given level without ending the line.
   */
  public static synchronized void print(String msg, int level)
  {
    if (s_on && level <= s_level)
    {
      s_out.print(s_firstPrintOnLine ? prefix() + msg : msg);
      // The next print continues this line and gets no prefix.
      s_firstPrintOnLine = false;
    }
  }

  /**
   * Prints the current stack.
   */
  public static void printStackTrace()
  {
    printStackTrace(new Exception("Stack trace"));
  }

  /**
   * Prints the stack of a throwable when the trace is on.
   */
  public static synchronized void printStackTrace(Throwable t)
  {
    if (s_on && t != null)
    {
      t.printStackTrace(s_out);
      // A stack trace ends its last line, so the next print starts a new one.
      s_firstPrintOnLine = true;
    }
  }

  /**
   * When a failed assertion is to stop the caller, it throws an AssertionError; else it is
   * only printed.
   */
  public static void setStopOnAssert(boolean stop)
  {
    s_stopOnAssert = stop;
  }

  public static void ASSERT(boolean condition)
  {
    ASSERT(condition, "Assertion failed");
  }

  public static void ASSERT(boolean condition, String msg)
  {
    ASSERT(condition, msg, null);
  }

  /**
   * Checks an internal condition. A failure is printed and, if stop on assert is set, thrown.
   */
  public static void ASSERT(boolean condition, String msg, Object[] args)
  {
    if (condition)
    {
      return;
    }
    StringBuilder sb = new StringBuilder("ASSERT FAILED: ").append(msg);
    if (args != null)
    {
      for (int i = 0; i < args.length; i++)
      {
        sb.append(i == 0 ? " [" : ", ").append(args[i]);
      }
      // Arguments {a, b} append " [a, b]"; an empty array appends nothing.
      sb.append(args.length > 0 ? "]" : "");
    }
    // Throwing does not depend on the trace being on; printing the failure does.
    if (s_stopOnAssert)
    {
      throw new AssertionError(sb.toString());
    }
    // Locks the same monitor as the static synchronized print methods, so the trace does not
    // interleave with their output.
    synchronized (Diagnostic.class)
    {
      if (s_on)
      {
        new Exception(sb.toString()).printStackTrace(s_out);
      }
    }
  }

  /**
   * Traces the start of a sub operation with its data.
   */
  public void begin(String context, Map data)
  {
    if (s_contextOn)
    {
      println("[begin " + context + "] " + (data == null ? "" : data));
    }
  }

  /**
   * Traces the end of a sub operation.
   */
  public void end(String context)
  {
    if (s_contextOn)
    {
      println("[end " + context + "]");
    }
  }

  /**
   * Traces data of the current sub operation.
   */
  public void addContextData(String context, Map data)
  {
    if (s_contextOn)
    {
      println("[" + context + "] " + data);
    }
  }

  /**
   * The caller's class name in brackets: the first frame outside this class, passed over
   * s_depthOffset more frames for the wrappers in between.
   */
  private static String prefix()
  {
    StackTraceElement[] stack = new Throwable().getStackTrace();
    int i = 0;
    // Frames of this class (prefix, print, println) are skipped; only an exact class name match
    // counts.
    while (i < stack.length && stack[i].getClassName().equals(Diagnostic.class.getName()))
    {
      i++;
    }
    i += s_depthOffset;
    // An offset past the end of the stack gives no prefix instead of an index error.
    if (i >= stack.length)
    {
      return "";
    }
    String cls = stack[i].getClassName();
    // E.g. a caller in oracle.jbo.server.ViewObjectImpl gives "[ViewObjectImpl] ".
    return "[" + cls.substring(cls.lastIndexOf('.') + 1) + "] ";
  }
}
