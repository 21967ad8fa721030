/*
 * Keeps one Groovy script debug server per ADF session, stored in the session scope. start builds
 * a GroovyMachineMirror, opens a shared-memory connection, and launches two daemon threads: a
 * command processor and an event dispatcher. stop removes the server from the session and tears
 * these down in reverse. The state field moves from INITIALIZED to STARTING in startInternal, to
 * RUNNING only through setRunning, and to STOPPED in stopInternal; the dispatcher loop reads it to
 * know when to exit. Script preparation calls feed the type manager, the event request manager and
 * the source manager.
 */
package oracle.jbo.script.debug.server;

import com.sun.jdi.connect.spi.Connection;

import groovy.lang.Script;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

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
import oracle.jbo.script.debug.common.connect.pipe.PipeTransportService;

public class Debugger {
  static final String DEFAULT_THREAD = "ADF Daemon GroovyMachine Thread";
  private GroovyMachineMirror mMachine = null;


  private EventRequestManager mEventRequestManager = new EventRequestManager(this);

  private enum DebuggerStates {INITIALIZED, STARTING, RUNNING, STOPPED}
  ;
  /**
   * Volatile because the dispatcher thread reads it while other threads change it.
   */
  private volatile DebuggerStates mState = DebuggerStates.INITIALIZED;
  private Connection mConnection = null;
  private Thread mEventDispatcher = null;

  private Thread mCommandProcessor = null;

  private Object mScriptLibrary = null;

  /**
   * The debug session id the session's end of the pipe is registered under, or null.
   */
  private String mDebugSessionId = null;

  private volatile SourceManager mSourceManager = null;
  /**
   * The sources of the scripts prepared so far, by name. A script may be prepared before the
   * client that attached sets its source manager (its requests run as soon as the debugger runs),
   * so the source manager gets them when it is set.
   */
  private final Map<String, String> mSources = new ConcurrentHashMap<String, String>();
  private boolean mHandleNullAsEmptyObject = false;
  /**
   * Milliseconds; a negative value turns off the idle check in the dispatcher loop. The default
   * -1, and setIdleTimeout(-1) giving -1000, both leave it off.
   */
  private long mIdleTimeout = -1;
  @CodeSharingSafe("MutableStaticField")
  private static final String CURRENT = Debugger.class.toString() + ".current";
  private static final ADFLogger mLogger = ADFLogger.createADFLogger(Debugger.class);
  
  /**
   * These flag values are passed unchanged through start(int, long) to GroovyMachineMirror.start.
   */
  public static final int SUSPEND_ON_STARTUP_FLAG = 1;
  public static final int AUTO_SUSPEND_ON_METHOD_ENTRY_FLAG = 2;
  /**
   * True only on the command processor threads, which set it themselves; every other thread gets
   * false from initialValue.
   */
  private static final ThreadLocal<Boolean> mIsDebuggerThread =
    new ThreadLocal<Boolean>() {
      @Override
      protected Boolean initialValue() {
        return false;
      }
    };
  /**
   * Request-scope key; when it is absent, isDebuggableRequest treats the request as debuggable.
   */
  private static final String IS_DEBUGGABLE_REQUEST = "__oracle.jbo.script.debug.server.Debugger.isDebuggableRequest__";

  private Debugger() {
    super();
    // Instances are created through start()
  }

  /**
   * Null when no debugger has been started in this session, or when it has been stopped.
   */
  static GroovyMachineMirror getCurrentMachine() {
    Debugger debugger = getCurrent();
    return (debugger != null ? debugger.getGroovyMachine() : null);
  }

  public static Debugger getCurrent() {
    // The running Debugger is kept in the session scope
    return (Debugger)ADFContext.getCurrent().getSessionScope().get(CURRENT);
  }

  public static ADFLogger getLogger() {
    return mLogger;
  }

  /**
   * Converts seconds to milliseconds, so 300 seconds becomes 300000.
   */
  private void setIdleTimeout(long seconds) {
    mIdleTimeout = seconds * 1000;
  }

  /**
   * No flags, and a timeout of -1, which disables the idle check.
   */
  static void start() {
    start(0, -1);
  }

  @Concealed
  public static void start(int flags, long idleTimeoutSeconds) {
    // The lookup and the later put run under the class lock, so two concurrent starts in one
    // session cannot both create a debugger; stop takes the same lock.
    synchronized (Debugger.class) {
      final Debugger localDebugger;
      Debugger debugger = getCurrent();
      if (debugger != null) {
        return;
      }
      debugger = new Debugger();
      debugger.setIdleTimeout(idleTimeoutSeconds);
      // The machine, connection and threads are all running before the debugger becomes visible
      // through getCurrent.
      debugger.startInternal(flags);
      // A final copy so the anonymous scope listener can refer to it.
      localDebugger = debugger;
      
      final ADFScope scope = (ADFScope)ADFContext.getCurrent().getSessionScope();
      scope.putTransient(CURRENT, debugger);
      // When the session scope is invalidated, this debugger is stopped.
      scope.addScopeListener(new ADFScopeListener() {
        @Override
        public void scopeInvalidated(String scopeName) {
          mLogger.info("The debug server session has timed out. Stopping the groovy script debug server.");
          localDebugger.stop();
        }
      });
    }
  }

  /**
   * Starts the debug server of the current session as {@link #start(int, long)} does, and
   * registers the session's end of the pipe under the debug session id, so that the commands
   * RESTCommandProcessor relays for that id are answered by this session's debugger.
   */
  @Concealed
  public static void start(int flags, long idleTimeoutSeconds, String debugSessionId) {
    // If a debugger already exists, start returns early. The id is then registered only if none
    // was registered before, so a second, different id is ignored.
    start(flags, idleTimeoutSeconds);
    Debugger debugger = getCurrent();
    if (debugger.mDebugSessionId == null) {
      debugger.mDebugSessionId = debugSessionId;
      PipeTransportService.startTargetListener(new SessionTargetListener(debugSessionId, debugger));
    }
  }

  /**
   * The machine is created and started before the threads, because the dispatcher loop reads
   * mMachine.getLastAccess.
   */
  private void startInternal(int flags) {
    mMachine = new GroovyMachineMirror(this);
    mMachine.start(flags);
    mState = DebuggerStates.STARTING;
    // The client connects through the SharedMemoryTransportService.
    mConnection = SharedMemoryTransportService.startServer();
    // Start the threads that process client commands and dispatch queued events.
    startJDWPCommandProcessor(mConnection);
    startJDWPEventDispatcher(mConnection);
  }

  /**
   * Reached from client code, from the scope listener and from the dispatcher's idle check. The
   * session key is removed only if it still points at this instance.
   */
  public void stop() {
    Debugger current = null;
    synchronized (Debugger.class) {
      current = getCurrent();
      if (this == current) {
        ADFContext.getCurrent().getSessionScope().remove(CURRENT);
      }
    }
    if (mDebugSessionId != null) {
      PipeTransportService.stopTargetListener(mDebugSessionId);
    }
    stopInternal();
  }

  private void stopInternal() {
    // A second call returns here, so the threads, connection and machine are released only once.
    if (mState == DebuggerStates.STOPPED) {
      return;
    }
    // Set before the threads are interrupted, so that an interrupted dispatcher sees isStopped and
    // does not log an illegal state.
    mState = DebuggerStates.STOPPED;

    stopJDWPEventDispatcher();
    stopJDWPCommandProcessor();

    // The connection is closed only after both threads have been joined. A failure to close is
    // ignored.
    try {
      mConnection.close();
    } catch (IOException e) {
      ;
    }

    mConnection = null;

    // The machine is disposed last, after nothing is left reading from it.
    getGroovyMachine().dispose();
  }

  /**
   * Enabled means a debugger is stored in the current session scope.
   */
  public static boolean isEnabled() {
    return getCurrent() != null;
  }

  /**
   * Passes the machine's current thread along with the script.
   */
  public void prepareScript(Script script, ExprDef exprDef) {
    getGroovyMachine().getTypeManager().prepareScript(script, exprDef,
                                                      getGroovyMachine().getCurrentThread());
  }

  /**
   * Registers a class that the script class loader defined for a debuggable script, so the
   * debugger mirrors it as a type; clients are told it is prepared the first time only.
   */
  public void prepareScriptClass(Class scriptClass) {
    TypeManager.ClassType type = getGroovyMachine().getTypeManager().prepareScriptClass(scriptClass);
    // A null type means the class was already known, so no class prepare event is published.
    if (type != null) {
      getEventRequestManager().publishClassPrepareEvent(getGroovyMachine().getCurrentThread(), type);
    }
  }

  /**
   * The only place that moves the state to RUNNING; until then the dispatcher only sleeps.
   */
  void setRunning() {
    mState = DebuggerStates.RUNNING;
  }

  public boolean isRunning() {
    return mState == DebuggerStates.RUNNING;
  }

  public boolean isStarting() {
    return mState == DebuggerStates.STARTING;
  }

  public boolean isStopped() {
    return mState == DebuggerStates.STOPPED;
  }

  @Concealed
  public Object getScriptLibrary() {
    return mScriptLibrary;
  }

  @Concealed
  public void setScriptLibrary(Object scriptLibrary) {
    mScriptLibrary = scriptLibrary;
  }

  @Concealed
  public void setSourceManager(SourceManager sourceManager) {
    mSourceManager = sourceManager;
    // Replays every source collected so far. Sources added afterwards reach the manager directly
    // through addSource.
    for (Map.Entry<String, String> source : mSources.entrySet()) {
      sourceManager.addSourceString(source.getKey(), source.getValue());
    }
  }

  void addSource(String name, String sourceString) {
    // Stored first, so that a source manager set later still receives it through the replay in
    // setSourceManager.
    mSources.put(name, sourceString);
    // The volatile field is read once, so the null check and the call use the same manager.
    SourceManager sourceManager = mSourceManager;
    if (sourceManager != null) {
      sourceManager.addSourceString(name, sourceString);
    }
  }

  static boolean isDebuggableRequest() {
    Boolean bool = (Boolean)ADFContext.getCurrent().getRequestScope().get(IS_DEBUGGABLE_REQUEST);
    // Absent means true: a request is debuggable unless setDebuggableRequest(false) was called in
    // it.
    return (bool == null ? true : bool);
  }

  @Concealed
  public static void setDebuggableRequest(boolean isDebuggable) {
    if (isDebuggable) {
      ADFContext.getCurrent().getRequestScope().put(IS_DEBUGGABLE_REQUEST, Boolean.TRUE);
    } else {
      ADFContext.getCurrent().getRequestScope().put(IS_DEBUGGABLE_REQUEST, Boolean.FALSE);
    }
  }
  
  public static boolean isDebuggerThread() {
    return mIsDebuggerThread.get();
  }

  private static Thread startThread(String name, final Runnable runnable) {
    // Captured on the calling thread, because the new thread may have no ADFContext and must build
    // one from the caller's context and servlet session.
    final ADFContext adfCtx = ADFContext.getCurrent();
    final Object externalContext = (adfCtx.hasEnvironment() ? adfCtx.getEnvironment().getContext() : null);
    final Object externalSession = (adfCtx.hasEnvironment() && adfCtx.getEnvironment() instanceof ServletEnvironment ? ((ServletEnvironment)adfCtx.getEnvironment()).getSession() : null);
    Thread thread = new Thread(name) {
          @Override
          public void run() {
            if (!ADFContext.hasCurrent()) {
              ADFContext.initADFContext(externalContext, externalSession, null, null);
            }
            runnable.run();
          }
        };
    // Daemon threads, so they do not keep the JVM alive.
    thread.setDaemon(true);
    thread.start();
    return thread;
  }

  void startJDWPEventDispatcher(final Connection connection) {
    mEventDispatcher =
        startThread("ADF Script JDWP Event Dispatcher", new Runnable() {
          // Dequeues the events queued by the EventRequestManager and sends
          // them to the client; stops the debugger once the idle timeout
          // has been exceeded.
          public void run() {
            while (isRunning() || isStarting()) {
              // While STARTING, the loop only sleeps in one-second steps; queued events stay
              // queued until the state becomes RUNNING.
              if (isStarting()) {
                try {
                  Thread.currentThread().sleep(1000);
                } catch (InterruptedException e) {
                  if (!isStopped()) {
                    mLogger.severe("Illegal state:  EventDispatch thread was interrupted while the debugger was still running.");
                  }
                  break;
                }
              } else {
                EventBuilder ev = null;
                try {
                  // Waits at most one second, so the idle check below runs about once a second
                  // even when no events arrive.
                  ev = getEventRequestManager().dequeueEvent(1);
                } catch (InterruptedException e) {
                  if (!isStopped()) {
                    mLogger.severe("Illegal state:  EventDispatch thread was interrupted while the debugger was still running.");
                  }
                  break;
                }
                // Checked after dequeuing, so an event taken while the connection is closed is not
                // sent.
                if (!connection.isOpen()) {
                  mLogger.severe("Illegal state:  A debug connection was closed while the EventDispatch thread was still running.");
                  break;
                }
                if (ev != null) {
                  ev.send(connection);
                }
              }
              // For example, a timeout of 600000 ms stops the debugger once more than ten minutes
              // have passed since the machine was last accessed.
              if (mIdleTimeout >= 0 && System.currentTimeMillis() - mMachine.getLastAccess() > mIdleTimeout) {
                mLogger.info("The maximum debug idle time has been exceeded.  Stopping the groovy script debug server.");
                stop();
                break;
              }
            }
          }
        });
  }

  private void stopJDWPEventDispatcher() {
    if (mEventDispatcher == null) {
      return;
    }
    // The interrupt wakes the loop from its sleep or poll; join then waits for it to exit. An
    // interrupt of the joining thread is ignored.
    mEventDispatcher.interrupt();
    try {
      mEventDispatcher.join();
    } catch (InterruptedException e) {
      ;
    }
    mEventDispatcher = null;
  }

  private void startJDWPCommandProcessor(final Connection conn) {
    mCommandProcessor =
        startThread("ADF Script JDWP Command Processor", new Runnable() {
          public void run() {
            // Marks this thread, so isDebuggerThread returns true for code that the command
            // processor runs.
            mIsDebuggerThread.set(true);
            new CommandProcessor(Debugger.this).run(conn);
          }
        });
  }

  /**
   * Answers the commands of one relayed request on the given pipe, on a thread of its own.
   */
  void startRelayedCommandProcessor(final Connection pipe) {
    // This thread is not stored, so stopInternal neither interrupts it nor joins it.
    startThread("ADF Script JDWP Relayed Command Processor", new Runnable() {
          public void run() {
            mIsDebuggerThread.set(true);
            new CommandProcessor(Debugger.this).relay(pipe);
          }
        });
  }

  private void stopJDWPCommandProcessor() {
    if (mCommandProcessor == null) {
      return;
    }
    // Same interrupt-then-join sequence as the event dispatcher.
    mCommandProcessor.interrupt();
    try {
      mCommandProcessor.join();
    } catch (InterruptedException e) {
      ;
    }
    mCommandProcessor = null;
  }

  GroovyMachineMirror getGroovyMachine() {
    return mMachine;
  }

  EventRequestManager getEventRequestManager() {
    return mEventRequestManager;
  }
}
