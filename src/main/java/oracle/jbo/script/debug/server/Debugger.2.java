package oracle.jbo.script.debug.server;

import com.sun.jdi.connect.spi.Connection;

import groovy.lang.Script;

import java.io.IOException;

import oracle.adf.share.ADFContext;
import oracle.adf.share.ADFScope;
import oracle.adf.share.ADFScopeListener;
import oracle.adf.share.codesharing.audit.annotation.CodeSharingSafe;
import oracle.adf.share.http.ServletEnvironment;
import oracle.adf.share.logging.ADFLogger;
import oracle.javatools.annotations.Concealed;
import oracle.jbo.script.ExprDef;
import oracle.jbo.script.debug.client.bdi.SourceManager;
import oracle.jbo.script.debug.common.connect.SharedMemoryTransportService;

/**
 * Manages the lifecycle of the JDWP engine.
 */
public class Debugger
{
  /**
   * Name reserved for the thread the Groovy machine runs scripts on; it is package-visible so
   * other server classes share one spelling.
   */
  static final String DEFAULT_THREAD = "ADF Daemon GroovyMachine Thread";

  /**
   * Lifecycle moves INITIALIZED, then STARTING once the machine and transport are up, then RUNNING
   * when setRunning is called, and finally STOPPED. STOPPED is terminal; stopInternal returns
   * early once it is reached.
   */
  private static enum DebuggerStates { INITIALIZED,
                                       STARTING,
                                       RUNNING,
                                       STOPPED }

  private GroovyMachineMirror mMachine = null;
  private EventRequestManager mEventRequestManager = new EventRequestManager(Debugger.this);
  /**
   * Volatile because the dispatcher and command processor threads poll the state while other
   * threads change it.
   */
  private volatile DebuggerStates mState = DebuggerStates.INITIALIZED;
  private Connection mConnection = null;
  private Thread mEventDispatcher = null;
  private Thread mCommandProcessor = null;
  private Object mScriptLibrary = null;
  private SourceManager mSourceManager = null;
  private boolean mHandleNullAsEmptyObject = false;
  /**
   * Milliseconds after setIdleTimeout; a negative value turns the idle check in the event
   * dispatcher off.
   */
  private long mIdleTimeout = -1L;

  /**
   * The key is derived from the class name, so one debugger is stored per session scope.
   */
  @CodeSharingSafe("MutableStaticField")
  private static final String CURRENT = Debugger.class.toString() + ".current";

  private static final ADFLogger mLogger = ADFLogger.createADFLogger(Debugger.class);

  public static final int SUSPEND_ON_STARTUP_FLAG = 1;
  public static final int AUTO_SUSPEND_ON_METHOD_ENTRY_FLAG = 2;

  /**
   * Marks the command processor thread, so code running on it can tell it apart from script
   * threads; every other thread reads FALSE.
   */
  private static final ThreadLocal<Boolean> mIsDebuggerThread = new ThreadLocal<Boolean>()
                                                                {
                                                                  @Override
                                                                  protected Boolean initialValue()
                                                                  {
                                                                    return Boolean.FALSE;
                                                                  }
                                                                };
  /**
   * Request-scope key; when absent, a request counts as debuggable.
   */
  private static final String IS_DEBUGGABLE_REQUEST = "__oracle.jbo.script.debug.server.Debugger.isDebuggableRequest__";

  /**
   * Don't allow others to create an instance.
   */
  private Debugger()
  {
  }

  static GroovyMachineMirror getCurrentMachine()
  {
    Debugger debugger = getCurrent();

    return (debugger != null ? debugger.getGroovyMachine()
                             : null);
  }

  public static Debugger getCurrent()
  {
    // At most one debugger exists per session. It is stored transiently in session scope, so it is
    // not carried along when the session is persisted.
    return (Debugger)ADFContext.getCurrent().getSessionScope().get(CURRENT);
  }

  public static ADFLogger getLogger()
  {
    return mLogger;
  }

  private void setIdleTimeout(long seconds)
  {
    // Seconds to milliseconds; for example 300 becomes 300000. The default of -1 becomes -1000,
    // which is still negative, so the idle check stays disabled.
    mIdleTimeout = seconds * 1000;
  }

  static void start()
  {
    start(0, -1L);
  }

  @Concealed
  public static void start(int flags, long idleTimeout)
  {
    // Locking the class makes the check-then-create sequence atomic, so two concurrent calls
    // cannot both start a debugger for the same session. The lock is JVM-wide, not per session.
    synchronized (Debugger.class)
    {
      Debugger debugger = getCurrent();

      // A second start in the same session is ignored; the flags and timeout of the first start
      // stay in effect.
      if (debugger != null)
      {
        return;
      }

      debugger = new Debugger();

      debugger.setIdleTimeout(idleTimeout);
      // The debugger is started before it is published in the scope, so getCurrent never returns a
      // half-started instance.
      debugger.startInternal(flags);

      final Debugger localDebugger = debugger;
      ADFScope scope = (ADFScope)ADFContext.getCurrent().getSessionScope();

      scope.putTransient(CURRENT, debugger);
      // Stops the server when the session scope is invalidated, so its threads and transport do
      // not outlive the session.
      scope.addScopeListener(
               new ADFScopeListener()
               {
                 public void scopeInvalidated(String scopeName)
                 {
                   mLogger.info("The debug server session has timed out. Stopping the groovy script debug server.");
                   localDebugger.stop();
                 }
               });
    }
  }

  /**
   * The order matters. The machine must exist and the state must be STARTING before the threads
   * start, because the dispatcher loop exits at once unless the state is STARTING or RUNNING.
   */
  private void startInternal(int flags)
  {
    mMachine = new GroovyMachineMirror(this);
    mMachine.start(flags);
    mState = DebuggerStates.STARTING;
    mConnection = SharedMemoryTransportService.startServer();
    startJDWPCommandProcessor(mConnection);
    startJDWPEventDispatcher(mConnection);
  }

  /**
   * Only unpublishes itself if it is still the current instance. The shutdown itself runs outside
   * the class lock, because joining the worker threads there could block other sessions.
   */
  void stop()
  {
    Debugger current = null;

    synchronized (Debugger.class)
    {
      current = getCurrent();

      if (this == current)
      {
        ADFContext.getCurrent().getSessionScope().remove(CURRENT);

      }
    }

    this.stopInternal();
  }

  private void stopInternal()
  {
    // Makes repeated stops harmless, since both the idle timeout and scope invalidation can
    // trigger one.
    if (mState == DebuggerStates.STOPPED)
    {
      return;
    }

    // State is set before the interrupts, so the worker threads treat their interruption as a
    // normal shutdown rather than logging it as an error.
    mState = DebuggerStates.STOPPED;
    stopJDWPEventDispatcher();
    stopJDWPCommandProcessor();

    try
    {
      // A failure to close is ignored; the connection is dropped either way.
      mConnection.close();
    }
    catch (IOException ioe)
    {
    }

    mConnection = null;
    getGroovyMachine().dispose();
  }

  public static boolean isEnabled()
  {
    return (getCurrent() != null);
  }

  public void prepareScript(Script script, ExprDef exprDef)
  {
    getGroovyMachine().getTypeManager().prepareScript(script, exprDef, getGroovyMachine().getCurrentThread());
  }

  void setRunning()
  {
    mState = DebuggerStates.RUNNING;
  }

  public boolean isRunning()
  {
    return (mState == DebuggerStates.RUNNING);
  }

  public boolean isStarting()
  {
    return (mState == DebuggerStates.STARTING);
  }

  public boolean isStopped()
  {
    return (mState == DebuggerStates.STOPPED);
  }

  @Concealed
  public Object getScriptLibrary()
  {
    return mScriptLibrary;
  }

  @Concealed
  public void setScriptLibrary(Object scriptLibrary)
  {
    mScriptLibrary = scriptLibrary;
  }

  @Concealed
  public void setSourceManager(SourceManager sourceManager)
  {
    mSourceManager = sourceManager;
  }

  void addSource(String name, String sourceString)
  {
    if (mSourceManager != null)
      mSourceManager.addSourceString(name, sourceString);
  }

  /**
   * True unless setDebuggableRequest(false) was called during the current request.
   */
  static boolean isDebuggableRequest()
  {
    Boolean bool = (Boolean)ADFContext.getCurrent().getRequestScope().get(IS_DEBUGGABLE_REQUEST);
    return (bool == null ? true
                         : bool);
  }

  @Concealed
  public static void setDebuggableRequest(boolean isDebuggable)
  {
    if (isDebuggable)
    {
      ADFContext.getCurrent().getRequestScope().put(IS_DEBUGGABLE_REQUEST, Boolean.TRUE);
    }
    else
    {
      ADFContext.getCurrent().getRequestScope().put(IS_DEBUGGABLE_REQUEST, Boolean.FALSE);
    }
  }

  public static boolean isDebuggerThread()
  {
    return (mIsDebuggerThread.get()).booleanValue();
  }

  /**
   * The new thread inherits the caller's environment context and, for servlets, the HTTP session.
   * This lets it build an ADFContext of its own, since the caller's context is not visible on a
   * new thread. It is a daemon, so it never keeps the JVM alive.
   */
  private static Thread startThread(String name, final Runnable runnable)
  {
    final ADFContext adfCtx = ADFContext.getCurrent();
    Object externalContext = (adfCtx.hasEnvironment() ? adfCtx.getEnvironment().getContext()
                                                      : null);
    Object externalSession = ((adfCtx.hasEnvironment() && adfCtx.getEnvironment() instanceof ServletEnvironment) ? ((ServletEnvironment)adfCtx.getEnvironment()).getSession()
                                                                                                                : null);
    Thread thread = new Thread(name)
                    {
                      public void run()
                      {
                        if (!ADFContext.hasCurrent())
                        {
                          ADFContext.initADFContext(externalContext, externalSession, null, null);
                        }

                        runnable.run();
                      }
                    };

    thread.setDaemon(true);
    thread.start();

    return thread;
  }

  void startJDWPEventDispatcher(final Connection connection)
  {
    mEventDispatcher = startThread("ADF Script JDWP Event Dispatcher",
                                   new Runnable()
                                   {
                                     public void run()
                                     {
                                       // While STARTING, the loop only polls once a second. Events
                                       // are dequeued, with a 1 ms wait, only after setRunning is
                                       // called.
                                       while (isRunning() || isStarting())
                                       {
                                         if (isStarting())
                                         {
                                           try
                                           {
                                             Thread.currentThread();
                                             Thread.sleep(1000);
                                           }
                                           catch (InterruptedException interruptedException)
                                           {
                                             if (!isStopped())
                                             {
                                               mLogger.severe("Illegal state:  EventDispatch thread was interrupted while the debugger was " +
                                                              "still running.");
                                             }

                                             break;
                                           }
                                         }
                                         else
                                         {
                                           EventBuilder ev = null;

                                           try
                                           {
                                             ev = getEventRequestManager().dequeueEvent(1L);
                                           }
                                           catch (InterruptedException interruptedException)
                                           {
                                             if (!isStopped())
                                             {
                                               mLogger.severe("Illegal state:  EventDispatch thread was interrupted while the debugger was " +
                                                              "still running.");
                                             }

                                             break;
                                           }

                                           if (!connection.isOpen())
                                           {
                                             mLogger.severe("Illegal state:  A debug connection was closed while the EventDispatch" +
                                                            " thread was still running.");
                                             break;
                                           }
                                           else if (ev != null)
                                           {
                                             ev.send(connection);
                                           }
                                         }

                                         // Idle time is measured from the machine's last access.
                                         // For example, with a limit of 300000 ms and last access
                                         // 301 s ago, the server stops itself.
                                         if (mIdleTimeout >= 0L && System.currentTimeMillis() -
                                             mMachine.getLastAccess() > mIdleTimeout)
                                         {
                                           mLogger.info("The maximum debug idle time has been exceeded.  Stopping the groovy script debug server.");
                                           // Calls stop from the dispatcher thread itself.
                                           // stopJDWPEventDispatcher then joins its own thread, so
                                           // this break relies on shutdown reaching here first.
                                           Debugger.this.stop();

                                           break;
                                         }
                                       }
                                     }
                                   });
  }

  private void stopJDWPEventDispatcher()
  {
    if (mEventDispatcher != null)
    {
      mEventDispatcher.interrupt();
      try
      {
        mEventDispatcher.join();
      }
      catch (InterruptedException interruptedException)
      {
      }

      mEventDispatcher = null;
    }
  }

  private void startJDWPCommandProcessor(final Connection conn)
  {
    mCommandProcessor = startThread("ADF Script JDWP Command Processor",
                                    new Runnable()
                                    {
                                      public void run()
                                      {
                                        // Set on this thread only; the flag is thread-local.
                                        mIsDebuggerThread.set(Boolean.TRUE);
                                        new CommandProcessor(Debugger.this).run(conn);
                                      }
                                    });
  }

  private void stopJDWPCommandProcessor()
  {
    if (mCommandProcessor != null)
    {
      mCommandProcessor.interrupt();
      try
      {
        mCommandProcessor.join();
      }
      catch (InterruptedException interruptedException)
      {
      }

      mCommandProcessor = null;
    }
  }

  GroovyMachineMirror getGroovyMachine()
  {
    return mMachine;
  }

  EventRequestManager getEventRequestManager()
  {
    return mEventRequestManager;
  }
}
