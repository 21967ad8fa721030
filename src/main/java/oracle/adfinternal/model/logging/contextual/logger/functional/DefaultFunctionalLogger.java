/*
 * Wraps the ADFLogger found by name and resource bundle, and keeps a stack of open activities:
 * each begin pushes an activity and writes a begin record, and each end pops the newest one and
 * writes an end record. Context data added without an activity argument goes to whichever activity
 * is on top, and is dropped when none is open. Every message or context map is copied and seeded
 * with the component name first, and any throwable adds type, message and origin keys for itself
 * and its deepest cause. After close, the logging, context and activity calls throw
 * IllegalStateException, while the isX level checks keep working.
 */
package oracle.adfinternal.model.logging.contextual.logger.functional;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;

import oracle.adf.share.logging.ADFLogger;
import oracle.adf.share.logging.ADFLoggerFactory;
import oracle.adfinternal.model.logging.contextual.ErrorHelper;

public class DefaultFunctionalLogger extends ADFLogger implements FunctionalLogger
{
  /**
   * Used as a stack, with push, peek and pop all at the head, so peek returns the most recently
   * begun activity; it is also the lock for every stack operation.
   */
  private  ArrayDeque<Activity> activities = new ArrayDeque<>();
  private final String componentName;
  /**
   * Atomic so that when two threads race to close, only one of them ends the open activities.
   */
  private final AtomicBoolean closed = new AtomicBoolean(false);
  
  protected DefaultFunctionalLogger(String loggerName, String componentName, String resourceBundle)
  {
    super(ADFLoggerFactory.getADFLogger(loggerName, resourceBundle));
    this.componentName = componentName;
  }
  
  @Override
  public String getComponent()
  {
    return componentName;
  }

  @Override
  public String getCurrentActivity()
  {
    Activity activity = getCurrentActivityWrapper();
    return activity != null ? activity.name : null;
  }

  /**
   * Returns null when no activity is open; the lock keeps the peek from running during another
   * thread's push or pop.
   */
  protected Activity getCurrentActivityWrapper()
  {
    synchronized (activities)
    {
      return activities.peek();
    }
  }
  
  @Override
  public void addContextData(String name, String value)
  {
    // The level comes from the top activity, so the data is recorded only when that activity's
    // level is loggable; with no open activity nothing happens, and the closed check is not even
    // reached.
    Activity activity = getCurrentActivityWrapper();
    if (activity != null)
      addContextData(activity.level, name, value);
  }

  @Override
  public void addContextData(Level level, String name, String value)
  {
    // Checks the closed flag before the level, so a closed logger throws even for a level that
    // would not be logged.
    if (assertLoggable(level))
    {
      Map<String, String> data = createContextDataMap();
      data.put(name, value);
      // The top activity is read again here, so the data attaches to whatever activity is on top
      // at this moment and is dropped if there is none.
      doAddContextData(getCurrentActivityWrapper(), data);
    }
  }

  @Override
  public void addContextData(Map<String, String> contextData)
  {
    Activity activity = getCurrentActivityWrapper();
    if (activity != null)
      addContextData(activity.level, contextData);
  }

  @Override
  public void addContextData(Level level, Map<String, String> contextData)
  {
    if (assertLoggable(level))
    {
      doAddContextData(getCurrentActivityWrapper(), createContextDataMap(contextData));
    }
  }
  
  /**
   * The data is stored under the activity's own level and name, not under the level the caller
   * passed in.
   */
  protected final void doAddContextData(Activity activity, Map<String, String> contextData)
  {
    if (activity != null)
      super.addContextData(activity.level, activity.name, contextData);
  }

  @Override
  public void log(Level level, String message)
  {
    if (assertLoggable(level))
    {
      // Even without caller data, the seeded map still carries the Component key.
      doLog(level, message, createContextDataMap());
    }
  }
  
  @Override
  public void log(Level level, String message, Map<String, String> contextData)
  {
    if (assertLoggable(level))
    {
      doLog(level, message, createContextDataMap(contextData));
    }
  }

  @Override
  public void log(Level level, String message, Throwable error)
  {
    // A null context map is allowed; createContextDataMap treats null as an empty map.
    log(level, message, error, null);
  }

  @Override
  public void log(Level level, Throwable error)
  {
    log(level, error, (Map<String, String>)null);
  }

  @Override
  public void log(Level level, Throwable error, Map<String, String> contextData)
  {
    // Only isLoggable is checked here, so a closed logger returns quietly for a level that is not
    // loggable and throws only when the delegated call runs assertLoggable.
    if (isLoggable(level))
    {
      // For a null error, the message becomes the literal text "null", and the four-argument log
      // then skips error capture.
      String msg = error != null ? error.getMessage() : "null";
      log(level, msg, error, contextData);
    }
  }

  @Override
  public void log(Level level, String message, Throwable error, Map<String, String> contextData)
  {
    if (!assertLoggable(level))
      return;

    // Works on a copy, so the caller's map never receives the Component or error keys.
    Map<String, String> data = createContextDataMap(contextData);

    if (error != null)
      captureErrorData(error, data);

    // Writes two entries: first the request message with the context map, then the plain log
    // record that carries the throwable.
    doLog(level, message, data);
    super.log(level, message, error); 
  }

  @Override
  public String toString()
  {
    return getName();
  }

  /**
   * Records only the outermost and the deepest throwable. For example, a RuntimeException wrapping
   * an IOException that wraps a SQLException gives Error keys for the RuntimeException and Root
   * Cause keys for the SQLException; the middle exception is not recorded.
   */
  protected void captureErrorData(Throwable error, Map<String, String> contextData)
  {
    if (error == null)
      return;

    captureErrorData(error, contextData, "Error");

    Throwable cause = getRootCause(error);

    if (cause != null)
    {
      captureErrorData(cause, contextData, "Root Cause");
    }
  }
  
  /**
   * Follows getCause to the last non-null link; it returns null when the error has no cause, and
   * in that case no Root Cause keys are written.
   */
  protected final Throwable getRootCause(Throwable error)
  {
    if (error == null)
      return null;

    Throwable rootCause = null;

    do
    {
      error = error.getCause();

      if (error != null)
        rootCause = error;
    }
    while (error != null);

    return rootCause;
  }
  
  /**
   * Writes the keys "<prefix> Type", "<prefix> Message" and "<prefix> originated at ", the last
   * one with its trailing space as written. The message value may be null, which HashMap accepts.
   */
  private void captureErrorData(Throwable error, Map<String, String> contextData, String labelPrefix)
  {
    contextData.put(labelPrefix +  " Type", error.getClass().getName());
    contextData.put(labelPrefix +  " Message", error.getMessage());

    String locationTemplate = "%s::%s (line %d)";
    StackTraceElement[] stack = error.getStackTrace();

    // A throwable with an empty stack trace gets no location key, only its type and message.
    if (stack != null && stack.length > 0)
    {
      StackTraceElement source = stack != null && stack.length > 0 ? stack[0] : null;
      String location = String.format(locationTemplate,
                                      source.getClassName(),
                                      source.getMethodName(),
                                      source.getLineNumber());
      contextData.put(labelPrefix + " originated at ", location);
    }
  }

  protected final void assertOpened()
  {
      if (closed.get())
        throw new IllegalStateException(ErrorHelper.ErrorMessage.CLOSED_LOGGER.getLocalizedMessage());
  }
  
  /**
   * The order matters: the closed check comes first, so closing takes effect whatever the level.
   */
  protected final boolean assertLoggable(Level level)
  {
    assertOpened();
    return super.isLoggable(level);
  }

  @Override
  public void close()
  {
    // Only the first call ends the activities; later calls do nothing and do not throw.
    if (closed.compareAndSet(false, true))
    {
      endAllActivities();
    }
  }
  
  @Override
  public void beginActivity(Level level, String activity)
  {
    beginActivity(level, activity, null);
  }
  
  @Override
  public void beginActivity(Level level, String activity, Map<String, String> contextData)
  {
    assertOpened();
    
    synchronized (activities)
    {
      // The push happens even when the level is not loggable, so each later end still pops the
      // matching activity. The Activity constructor throws on a null level or an empty name before
      // anything is pushed.
      pushActivity(new Activity(level, activity));
  
      if (isLoggable(level))
        super.begin(level, activity, createContextDataMap(contextData));
    }
  }

  @Override
  public void endCurrentActivity(Throwable error)
  {
    endCurrentActivity(error, null);
  }

  @Override
  public void endCurrentActivity(Throwable error, Map<String, String> contextData)
  {
    assertOpened();
    
    synchronized (activities)
    {
      // Ending when no activity is open does nothing.
      if (!activities.isEmpty())
      {
        Activity activity = popActivity();
  
        if (error != null)
        {
          // The error data is attached under the popped activity's name before its end record is
          // written.
          addErrorData(activity, error, contextData);
        }
  
        super.end(activity.level, activity.name);
      }
    }
  }

  private void addErrorData(Activity activity, Throwable error, Map<String, String> contextData)
  {
    if (isLoggable(activity.level))
    {
      // Caller data, the Component key and the error keys go into one map, attached in a single
      // call.
      Map<String,String> data = createContextDataMap(contextData);
      captureErrorData(error, data);
      super.addContextData(activity.level, activity.name, data);
    }
  }

  @Override
  public void endCurrentActivity()
  {
    assertOpened();
    
    synchronized (activities)
    {
      if (!activities.isEmpty())
      {
        Activity activity = popActivity();
        super.end(activity.level, activity.name);
      }
    }
  }

  @Override
  public void endCurrentActivity(Map<String, String> contextData)
  {
    assertOpened();
    
    synchronized (activities)
    {
      if (!activities.isEmpty())
      {
        Activity activity = popActivity();
        // Unlike the error variant, no loggable check is made here before attaching the data.
        super.addContextData(activity.level, activity.name, createContextDataMap(contextData));
        super.end(activity.level, activity.name);
      }
    }
  }
  
  /**
   * Ends activities from innermost to outermost: after beginning A and then B, close ends B and
   * then A.
   */
  private void endAllActivities()
  {
    synchronized (activities)
    {
      while (!activities.isEmpty())
      {
        Activity activity = activities.pop();
        super.end(activity.level, activity.name);
      }
    }
  }
  
  private void pushActivity(Activity activity)
  {
    synchronized (activities)
    {
      activities.push(activity);
    }
  }
  
  private Activity popActivity()
  {
    synchronized (activities)
    {
      // Returns null on an empty stack; the callers here check isEmpty under the same lock first,
      // so they never get null.
      return !activities.isEmpty() ? activities.pop() : null;
    }
  }
  
  /**
   * Runs after the caller's data has been copied, so a caller-supplied "Component" value is
   * replaced. For example, {"Component":"x"} with componentName "Orders" becomes "Orders". A null
   * componentName leaves the caller's value in place, and subclasses can override this to seed
   * more keys.
   */
  protected void seedContextData(Map<String, String> contextData)
  {
    if (componentName != null)
      contextData.put("Component", componentName); 
  }
  
  protected final Map<String, String> createContextDataMap()
  {
    return createContextDataMap(null);
  }

  protected final Map<String, String> createContextDataMap(Map<String, String> data)
  {
    // Always returns a new mutable map, whether or not the caller passed one.
    Map<String, String> map = data != null ? new HashMap<>(data) : new HashMap<>();
    seedContextData(map);
    return map;
  }
  
  /**
   * Each message goes through addRequestMessage, together with its seeded context map.
   */
  protected final void doLog(Level level, String message, Map<String, String> contextData)
  {
    super.addRequestMessage(level, message, contextData);
  }
  
  /**
   * This method and each level shortcut below only forward to the matching log overload with a
   * fixed Level, so any change to filtering or closing belongs in log.
   */
  @Override
  public void severe(String message)
  {
    log(Level.SEVERE, message);
  }

  @Override
  public void severe(String message, Throwable error)
  {
    log(Level.SEVERE, message, error);
  }

  @Override
  public void severe(String message, Throwable error, Map<String, String> contextData)
  {
    log(Level.SEVERE, message, error, contextData);
  }

  @Override
  public void severe(String message, Map<String, String> contextData)
  {
    log(Level.SEVERE, message, contextData);
  }

  @Override
  public void severe(Throwable error)
  {
    log(Level.SEVERE, error);
  }

  @Override
  public void severe(Throwable error, Map<String, String> contextData)
  {
    log(Level.SEVERE, error, contextData);
  }

  /**
   * Uses isLoggable directly, so this check and the other isX checks still answer after close
   * instead of throwing.
   */
  @Override
  public boolean isSevere()
  {
    return isLoggable(Level.SEVERE);
  }

  @Override
  public void warning(String message)
  {
    log(Level.WARNING, message);
  }

  @Override
  public void warning(String message, Throwable error)
  {
    log(Level.WARNING, message, error);
  }

  @Override
  public void warning(String message, Throwable error, Map<String, String> contextData)
  {
    log(Level.WARNING, message, error, contextData);
  }

  @Override
  public void warning(String message, Map<String, String> contextData)
  {
    log(Level.WARNING, message, contextData);
  }

  @Override
  public void warning(Throwable error)
  {
    log(Level.WARNING, error);
  }

  @Override
  public void warning(Throwable error, Map<String, String> contextData)
  {
    log(Level.WARNING, error, contextData);
  }

  @Override
  public boolean isWarning()
  {
    return isLoggable(Level.WARNING);
  }

  @Override
  public void info(String message)
  {
    log(Level.INFO, message);
  }

  @Override
  public void info(String message, Throwable error)
  {
    log(Level.INFO, message, error);
  }

  @Override
  public void info(String message, Throwable error, Map<String, String> contextData)
  {
    log(Level.INFO, message, error, contextData);
  }

  @Override
  public void info(String message, Map<String, String> contextData)
  {
    log(Level.INFO, message, contextData);
  }

  @Override
  public void info(Throwable error)
  {
    log(Level.INFO, error);
  }

  @Override
  public void info(Throwable error, Map<String, String> contextData)
  {
    log(Level.INFO, error, contextData);
  }

  /**
   * Same pattern as isSevere: no closed check, only the level test.
   */
  @Override
  public boolean isInfo()
  {
    return isLoggable(Level.INFO);
  }

  @Override
  public void config(String message)
  {
    log(Level.CONFIG, message);
  }

  @Override
  public void config(String message, Throwable error)
  {
    log(Level.CONFIG, message, error);
  }

  @Override
  public void config(String message, Throwable error, Map<String, String> contextData)
  {
    log(Level.CONFIG, message, error, contextData);
  }

  @Override
  public void config(Throwable error)
  {
    log(Level.CONFIG, error);
  }

  @Override
  public void config(Throwable error, Map<String, String> contextData)
  {
    log(Level.CONFIG, error, contextData);
  }

  @Override
  public void config(String message, Map<String, String> contextData)
  {
    log(Level.CONFIG, message, contextData);
  }

  /**
   * Same pattern: a plain level test that still works on a closed logger.
   */
  @Override
  public boolean isConfig()
  {
    return isLoggable(Level.CONFIG);
  }

  @Override
  public void fine(String message)
  {
    log(Level.FINE, message);
  }

  @Override
  public void fine(String message, Throwable error)
  {
    log(Level.FINE, message, error);
  }

  @Override
  public void fine(String message, Throwable error, Map<String, String> contextData)
  {
    log(Level.FINE, message, error, contextData);
  }

  @Override
  public void fine(String message, Map<String, String> contextData)
  {
    log(Level.FINE, message, contextData);
  }

  @Override
  public void fine(Throwable error)
  {
    log(Level.FINE, error);
  }

  @Override
  public void fine(Throwable error, Map<String, String> contextData)
  {
    log(Level.FINE, error, contextData);
  }

  @Override
  public boolean isFine()
  {
    return isLoggable(Level.FINE);
  }

  @Override
  public void finer(String message)
  {
    log(Level.FINER, message);
  }

  @Override
  public void finer(String message, Throwable error)
  {
    log(Level.FINER, message, error);
  }

  @Override
  public void finer(String message, Throwable error, Map<String, String> contextData)
  {
    log(Level.FINER, message, error, contextData);
  }

  @Override
  public void finer(String message, Map<String, String> contextData)
  {
    log(Level.FINER, message, contextData);
  }

  @Override
  public void finer(Throwable error)
  {
    log(Level.FINER, error);
  }

  @Override
  public void finer(Throwable error, Map<String, String> contextData)
  {
    log(Level.FINER, error, contextData);
  }

  @Override
  public boolean isFiner()
  {
    return isLoggable(Level.FINER);
  }

  @Override
  public void finest(String message)
  {
    log(Level.FINEST, message);
  }

  @Override
  public void finest(String message, Throwable error)
  {
    log(Level.FINEST, message, error);
  }

  @Override
  public void finest(String message, Throwable error, Map<String, String> contextData)
  {
    log(Level.FINEST, message, error, contextData);
  }

  @Override
  public void finest(String message, Map<String, String> contextData)
  {
    log(Level.FINEST, message, contextData);
  }

  @Override
  public void finest(Throwable error)
  {
    log(Level.FINEST, error);
  }

  @Override
  public void finest(Throwable error, Map<String, String> contextData)
  {
    log(Level.FINEST, error, contextData);
  }

  /**
   * Same pattern: a plain level test that still works on a closed logger.
   */
  @Override
  public boolean isFinest()
  {
    return isLoggable(Level.FINEST);
  }

  /**
   * An immutable name and level pair. The constructor is private, so only this logger creates
   * instances, and each instance is known to have a valid level and name.
   */
  protected static final class Activity
  {
    public final String name;
    public final Level level;

    private Activity(Level level, String name)
    {
      // Validation runs before the fields are set, so a failing argument throws and leaves no
      // half-built activity.
      ErrorHelper.validateNotNull("logging level", level);
      ErrorHelper.validateNotNullOrEmpty("functional activity name", name);
      this.name = name;
      this.level = level;
    }
  }
  
}
