/*
 * Runs one script debug server per ADF session. start creates a Debugger, starts its
 * GroovyMachineMirror, opens a shared-memory server connection and launches two daemon threads:
 * one runs a JDWPListener over the connection, the other takes event builders from the
 * EventRequestManager and sends them. The instance is kept in session scope under CURRENT, so
 * static lookups such as getCurrent, isEnabled and isDebuggerThread find it per session. The
 * volatile state goes from INITIALIZED to STARTING in startInternal, to RUNNING through
 * setRunning, and to STOPPED in stopInternal. stop runs when the session scope is invalidated,
 * when the idle timeout passes, or when a caller invokes it.
 */
package oracle.jbo.script.debug;

import com.sun.jdi.connect.spi.Connection;

import groovy.lang.Binding;
import groovy.lang.Script;

import java.io.IOException;

import oracle.adf.share.ADFContext;
import oracle.adf.share.ADFScope;
import oracle.adf.share.ADFScopeListener;
import oracle.adf.share.http.ServletEnvironment;
import oracle.adf.share.logging.ADFLogger;
import oracle.jbo.script.debug.client.bdi.SourceManager;

public class Debugger {
    private GroovyMachineMirror mMachine      = null;
    private EventRequestManager mEventRequestManager = new EventRequestManager(this);
    
    private static enum DebuggerStates {INITIALIZED, STARTING, RUNNING, STOPPED}
    /**
     * Volatile because it is written and read on different threads: the dispatcher polls it
     * without a lock while startInternal, setRunning and stopInternal write it.
     */
    private volatile DebuggerStates mState = DebuggerStates.INITIALIZED;
    
    private Connection mConnection = null;
    private Thread mEventDispatcher = null;
    private Thread mCommandProcessor = null;
    private Object mScriptLibrary = null;
    private SourceManager mSourceManager = null;
    private boolean mHandleNullAsEmptyObject = false;

    static final String DEFAULT_THREAD = "ADF Daemon GroovyMachine Thread";
    /**
     * Idle limit in milliseconds. A negative value, the default -1, turns off the idle check in
     * the dispatcher loop.
     */
    private long mIdleTimeout = -1;

    /**
     * Session-scope key, built from the class's toString, under which the active Debugger is kept.
     */
    private static final String CURRENT = Debugger.class.toString() + ".current";
    private static final ADFLogger mLogger = ADFLogger.createADFLogger(Debugger.class);
    
    private Debugger() {}

    static GroovyMachineMirror getCurrentMachine() {
        Debugger debugger = getCurrent();
        return debugger != null ? debugger.getGroovyMachine() : null;
    }
    
    public static Debugger getCurrent() {
        // Returns null when no debugger was started for the current session, or after stop removed
        // it.
        return (Debugger)ADFContext.getCurrent().getSessionScope().get(CURRENT);
    }
    
    public static ADFLogger getLogger() {
        return mLogger;
    }
    
    void setIdleTimeout(long seconds) {
        // Converts seconds to milliseconds, e.g. 300 becomes 300000. A value of 0 makes the
        // dispatcher stop at the first check once any time has passed since the machine's last
        // access.
        mIdleTimeout = seconds * 1000;
    }

    static void start() {
        start(false);
    }
    
    static void start(boolean suspendOnStartup) {
        // The class lock makes the check-and-create atomic, so two requests in one session cannot
        // both start a server. A second call while one exists returns without effect.
        synchronized (Debugger.class) {
            Debugger debugger = getCurrent();
            if (debugger != null) {
                return;
            }
            
            debugger = new Debugger();

            // The instance is put into session scope only after startInternal returns, so
            // getCurrent stays null while the threads are being launched.
            debugger.startInternal(suspendOnStartup);
            
            final ADFScope scope = (ADFScope)ADFContext.getCurrent().getSessionScope();
            scope.putTransient(CURRENT, debugger);
            // When the session scope is invalidated the listener stops the server, so a timed-out
            // session does not leave the threads and the connection open.
            scope.addScopeListener(new ADFScopeListener() {
                public void scopeInvalidated(String scopeName) {
                    mLogger.info("The debug server session has timed out. Stopping the groovy script debug server.");
                    stop();
                }
            });
        }
    }
    
    private void startInternal(boolean suspendOnStartup) {
        mMachine = new GroovyMachineMirror(this);
        
        mMachine.start(suspendOnStartup);
      
        // STARTING is set only after the machine has started. The dispatcher thread launched below
        // sleeps in one-second steps until setRunning moves the state to RUNNING.
        mState = DebuggerStates.STARTING;
        
        // Listen to the debugger
        mConnection = SharedMemoryTransportService.startServer();
        startJDWPCommandProcessor(mConnection);
        startJDWPEventDispatcher(mConnection);
    }
    
    static void stop() {
        Debugger current = null;
        // Removal happens under the class lock so stop and start do not interleave on the session
        // entry, and a second stop finds nothing and returns. The slower teardown runs outside the
        // lock.
        synchronized (Debugger.class) {
            current = (Debugger)ADFContext.getCurrent().getSessionScope().remove(CURRENT);
        }
        if (current == null) return;

        current.stopInternal();
    }

    private void stopInternal() {
        // STOPPED is set before the threads are interrupted, so the dispatcher's interrupt
        // handlers see isStopped and do not log the interruption as an illegal state.
        mState = DebuggerStates.STOPPED;

        stopJDWPEventDispatcher();
        stopJDWPCommandProcessor();

        try {
            // A failure to close is ignored so that the machine is still disposed below.
            mConnection.close();
        } catch (IOException e) { }
        mConnection = null;
        
        getGroovyMachine().dispose();
    }

    public static boolean isEnabled() {
        return getCurrent() != null;
    }
    
    public void prepareScript(final String scriptName, 
                              final Script script, 
                              final String sourceFileName, 
                              final String source, 
                              final Binding binding) {
        getGroovyMachine().getCurrentThread().prepareScript(scriptName, script, sourceFileName, source, binding);
    }
    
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
    
    public Object getScriptLibrary() {
        return mScriptLibrary;
    }
    
    public void setScriptLibrary(final Object scriptLibrary) {
        mScriptLibrary = scriptLibrary;
    }
    
    public void setSourceManager(final SourceManager sourceManager) {
        mSourceManager = sourceManager;
    }
    
    void addSource(final String name, final String sourceString) {
        if (mSourceManager != null) {
            mSourceManager.addSourceString(name, sourceString);
        }
    }
    
    public static boolean isDebuggerThread() {
        final Debugger debugger = getCurrent();
        // True only on the command processor thread of this session's debugger; false when no
        // debugger is active.
        return debugger != null && Thread.currentThread() == debugger.mCommandProcessor;
    }
    
    private static Thread startThread(final String name, final Runnable runnable) {
        // The ADF context's external context, and for a servlet environment its HTTP session, are
        // captured on the calling thread, because the new thread has no ADFContext of its own.
        final ADFContext adfCtx = ADFContext.getCurrent();
        final Object externalContext = adfCtx.hasEnvironment() ? adfCtx.getEnvironment().getContext() : null;
        final Object externalSession = 
            adfCtx.hasEnvironment() && adfCtx.getEnvironment() instanceof ServletEnvironment ? 
                                       ((ServletEnvironment)adfCtx.getEnvironment()).getSession() : null;
        Thread thread = new Thread(name) {
            public void run() {
                // The new thread builds its context from the captured objects only when it has
                // none, so the runnable can use session-scoped lookups such as getCurrent.
                if (!ADFContext.hasCurrent()) {
                    ADFContext.initADFContext(externalContext, externalSession, null, null);
                }
                runnable.run();
            }
        };
        // Daemon threads do not keep the JVM alive if stop is never called.
        thread.setDaemon(true);
        thread.start();
        return thread;
    }
 
    void startJDWPEventDispatcher(final Connection connection) {
        mEventDispatcher = startThread("ADF Script JDWP Event Dispatcher", new Runnable() {
            public void run() {
                EventBuilder ev = null;
                
                // The loop ends when the state leaves STARTING and RUNNING, when the thread is
                // interrupted, when the connection is closed, or when the idle timeout passes.
                while (isRunning() || isStarting()) { 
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
                        try {
                            // A null result is skipped below. Each non-null builder is sent to the
                            // connection as one packet.
                            ev = getEventRequestManager().dequeueEvent(1);
                        } catch (InterruptedException e) {
                            if (!isStopped()) {
                                mLogger.severe("Illegal state:  EventDispatch thread was interrupted while the debugger was still running.");
                            }
                            break;
                        }
                        
                        if (!connection.isOpen()) {
                            mLogger.severe("Illegal state:  A debug connection was closed while the EventDispatch thread was still running.");
                            break;
                        }

                        if (ev != null) {
                            ev.send(connection);
                        }
                    }
                    // Example: with mIdleTimeout 60000 and the last machine access 70000 ms ago,
                    // 70000 > 60000, so the server is stopped. With -1 the whole check is skipped.
                    if (mIdleTimeout >= 0 && 
                          (System.currentTimeMillis() - mMachine.getLastAccess()) > mIdleTimeout) {
                        mLogger.info("The maximum debug idle time has been exceeded.  Stopping the groovy script debug server.");
                        stop();
                        break;
                    }
                }
            }
        });
    }
    
    private void stopJDWPEventDispatcher() {
        if (mEventDispatcher != null) {
            // Interrupting wakes the thread from its sleep or dequeue wait. join then waits for
            // the loop to exit before the connection is closed.
            mEventDispatcher.interrupt();
            try {
                mEventDispatcher.join();
            } catch (InterruptedException e) {}
            mEventDispatcher = null;
        }
    }

    private void startJDWPCommandProcessor(final Connection conn) {
        mCommandProcessor = startThread("ADF Script JDWP Command Processor", new Runnable() {
            public void run() {
                // The listener runs on this thread until it returns. stopJDWPCommandProcessor
                // interrupts the thread and joins it.
                JDWPListener jdwpListener = new JDWPListener(Debugger.this);
                jdwpListener.run(conn);
            }
        });
    }

    private void stopJDWPCommandProcessor() {
        if (mCommandProcessor != null) {
            mCommandProcessor.interrupt();
            try {
                mCommandProcessor.join();
            } catch (InterruptedException e) {}
            mCommandProcessor = null;
        }
    }

    GroovyMachineMirror getGroovyMachine() {
        return mMachine;
    }
    
    EventRequestManager getEventRequestManager() {
        return mEventRequestManager;
    }
}
