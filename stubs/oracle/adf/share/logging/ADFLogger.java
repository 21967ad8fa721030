// Stand-in for the maker's logger: a java.util.logging.Logger with level checks, parameterised
// messages and nested begin/end diagnostic contexts.
package oracle.adf.share.logging;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.Logger;

/**
 * A named logger over java.util.logging. Loggers are registered with the JDK log manager, so
 * logging.properties levels and handlers apply to them.
 */
public class ADFLogger extends Logger
{
  /** Level between WARNING and SEVERE, for errors the application can survive. */
  public static final Level ERROR = new ADFLevel("ERROR", 980);

  private static final Map<String, ADFLogger> sLoggers = new ConcurrentHashMap<String, ADFLogger>();

  /** Per-thread stack of open begin/end contexts. */
  private final ThreadLocal<Deque<Object[]>> mContexts = new ThreadLocal<Deque<Object[]>>();

  protected ADFLogger(String name)
  {
    super(name, null);
  }

  /**
   * A logger that hands its records to delegate and takes its level from it (for loggers that
   * add behaviour to an existing one).
   */
  protected ADFLogger(java.util.logging.Logger delegate)
  {
    super(delegate.getName(), null);
    setParent(delegate);
  }

  /** Returns the logger of the given name, creating it on first use. */
  public static ADFLogger createADFLogger(String name)
  {
    ADFLogger logger = sLoggers.get(name);
    if (logger != null)
    {
      return logger;
    }
    synchronized (sLoggers)
    {
      logger = sLoggers.get(name);
      if (logger == null)
      {
        logger = new ADFLogger(name);
        if (!LogManager.getLogManager().addLogger(logger))
        {
          // a plain JDK logger of that name exists: forward to it and take its level
          logger.setParent(Logger.getLogger(name));
        }
        sLoggers.put(name, logger);
      }
      return logger;
    }
  }

  /** Returns the logger named after the class. */
  public static ADFLogger createADFLogger(Class clazz)
  {
    return createADFLogger(clazz.getName());
  }

  /** Returns the logger of the given package. */
  public static ADFLogger createADFLogger(Package pkg)
  {
    return createADFLogger(pkg.getName());
  }

  public boolean isFinest()  { return isLoggable(Level.FINEST); }
  public boolean isFiner()   { return isLoggable(Level.FINER); }
  public boolean isFine()    { return isLoggable(Level.FINE); }
  public boolean isConfig()  { return isLoggable(Level.CONFIG); }
  public boolean isInfo()    { return isLoggable(Level.INFO); }
  public boolean isWarning() { return isLoggable(Level.WARNING); }
  public boolean isSevere()  { return isLoggable(Level.SEVERE); }

  public void finest(Object msg)           { logObject(Level.FINEST, msg); }
  public void finest(String msg, Object param)   { logParam(Level.FINEST, msg, param); }
  public void finest(String msg, Throwable t)    { log(Level.FINEST, msg, t); }

  public void finer(String msg, Object param)    { logParam(Level.FINER, msg, param); }
  public void finer(String msg, Throwable t)     { log(Level.FINER, msg, t); }

  public void fine(Object msg)             { logObject(Level.FINE, msg); }
  public void fine(String msg, Object param)     { logParam(Level.FINE, msg, param); }
  public void fine(String msg, Throwable t)      { log(Level.FINE, msg, t); }

  public void config(String msg, Object param)   { logParam(Level.CONFIG, msg, param); }
  public void config(String msg, Throwable t)    { log(Level.CONFIG, msg, t); }

  public void info(Object msg)             { logObject(Level.INFO, msg); }
  public void info(String msg, Object param)     { logParam(Level.INFO, msg, param); }
  public void info(String msg, Throwable t)      { log(Level.INFO, msg, t); }

  public void warning(Object msg)          { logObject(Level.WARNING, msg); }
  public void warning(String msg, Object param)  { logParam(Level.WARNING, msg, param); }
  public void warning(String msg, Throwable t)   { log(Level.WARNING, msg, t); }

  public void severe(Object msg)           { logObject(Level.SEVERE, msg); }
  public void severe(String msg, Object param)   { logParam(Level.SEVERE, msg, param); }
  public void severe(String msg, Throwable t)    { log(Level.SEVERE, msg, t); }

  /** Logs a message at the INFO level. */
  public void log(String msg)              { log(Level.INFO, msg); }

  /** Logs an object as the message; a throwable is logged with its stack. */
  private void logObject(Level level, Object msg)
  {
    if (msg instanceof Throwable)
    {
      log(level, msg.toString(), (Throwable) msg);
    }
    else
    {
      log(level, String.valueOf(msg));
    }
  }

  /**
   * Logs msg with one parameter; a message without a {0} placeholder gets the parameter appended.
   */
  private void logParam(Level level, String msg, Object param)
  {
    if (!isLoggable(level))
    {
      return;
    }
    if (msg != null && msg.contains("{0"))
    {
      log(level, msg, param);
    }
    else
    {
      log(level, msg + " " + param);
    }
  }

  /** Logs msg as written by sourceMethod of sourceClass. */
  public void warning(String sourceClass, String sourceMethod, String msg)
  {
    logp(Level.WARNING, sourceClass, sourceMethod, msg);
  }

  /** Logs msg with params as written by sourceMethod of sourceClass. */
  public void finest(String sourceClass, String sourceMethod, String msg, Object[] params)
  {
    logp(Level.FINEST, sourceClass, sourceMethod, msg, params);
  }

  /**
   * Logs a message of the current request with its context data. This and the context methods
   * log through Logger's own log, so a subclass that overrides log may call them back.
   */
  public void addRequestMessage(Level level, String msg, Map contextData)
  {
    if (isLoggable(level))
    {
      super.log(level, msg + (contextData == null || contextData.isEmpty() ? "" : " " + contextData));
    }
  }

  /**
   * Opens a diagnostic context: logs its start with the data and keeps it open on this thread
   * until the matching {@link #end}.
   */
  public void begin(Level level, String op, Map data)
  {
    Deque<Object[]> stack = mContexts.get();
    if (stack == null)
    {
      stack = new ArrayDeque<Object[]>();
      mContexts.set(stack);
    }
    stack.push(new Object[] { op, Long.valueOf(System.nanoTime()) });
    if (isLoggable(level))
    {
      super.log(level, "begin " + op + (data == null || data.isEmpty() ? "" : " " + data));
    }
  }

  /** Logs more data of the open context op. */
  public void addContextData(Level level, String op, Map data)
  {
    if (isLoggable(level))
    {
      super.log(level, op + " " + data);
    }
  }

  /** Closes the innermost open context, logging its elapsed time. */
  public void end(Level level)
  {
    end(level, null);
  }

  /**
   * Closes the innermost open context of name op (null: the innermost one) and the contexts
   * opened inside it, logging its elapsed time.
   */
  public void end(Level level, String op)
  {
    Deque<Object[]> stack = mContexts.get();
    if (stack == null || stack.isEmpty())
    {
      return;
    }
    if (op != null)
    {
      boolean open = false;
      for (Object[] c : stack)
      {
        open |= op.equals(c[0]);
      }
      if (!open)
      {
        return;
      }
      while (!op.equals(stack.peek()[0]))
      {
        stack.pop();
      }
    }
    Object[] ctx = stack.pop();
    if (stack.isEmpty())
    {
      mContexts.remove();
    }
    if (isLoggable(level))
    {
      long ms = (System.nanoTime() - ((Long)ctx[1]).longValue()) / 1000000L;
      super.log(level, "end " + ctx[0] + " (" + ms + " ms)");
    }
  }

  /** The ERROR level. */
  private static final class ADFLevel extends Level
  {
    ADFLevel(String name, int value)
    {
      super(name, value);
    }
  }
}
