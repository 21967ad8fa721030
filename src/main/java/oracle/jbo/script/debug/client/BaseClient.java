/*
 * Wraps a JDI debugging session with a target VM, attached over shared memory, behind a blocking
 * event queue that front-end code reads from. The constructor wires the environment's execution
 * and context managers to an inner listener, which logs events when asked and pushes most of them
 * onto the queue. `connect` starts the session, creates the command interpreter and drains the
 * queue up to the VM start event. Callers then issue commands, wait on queued events, and read
 * values from the current stack frame. Value inspection needs the VM to be interrupted;
 * `executeCommand` needs a prior successful `connect`.
 */
package oracle.jbo.script.debug.client;

import com.sun.jdi.ArrayReference;
import com.sun.jdi.ClassType;
import com.sun.jdi.Location;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.StackFrame;
import com.sun.jdi.StringReference;
import com.sun.jdi.ThreadReference;
import com.sun.jdi.Value;
import com.sun.jdi.connect.Connector;
import com.sun.jdi.connect.TransportTimeoutException;
import com.sun.jdi.event.BreakpointEvent;
import com.sun.jdi.event.Event;
import com.sun.jdi.event.EventIterator;
import com.sun.jdi.event.MethodEntryEvent;
import com.sun.jdi.event.MethodExitEvent;
import com.sun.jdi.event.StepEvent;

import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import oracle.adf.share.logging.ADFLogger;
import oracle.javatools.annotations.Concealed;
import oracle.jbo.script.debug.client.bdi.ContextListener;
import oracle.jbo.script.debug.client.bdi.ContextManager;
import oracle.jbo.script.debug.client.bdi.CurrentFrameChangedEvent;
import oracle.jbo.script.debug.client.bdi.EventRequestSpec;
import oracle.jbo.script.debug.client.bdi.ExecutionManager;
import oracle.jbo.script.debug.client.bdi.NoSessionException;
import oracle.jbo.script.debug.client.bdi.SessionListener;
import oracle.jbo.script.debug.client.bdi.SourceModel;
import oracle.jbo.script.debug.client.bdi.SpecErrorEvent;
import oracle.jbo.script.debug.client.bdi.SpecEvent;
import oracle.jbo.script.debug.client.bdi.SpecListener;
import oracle.jbo.script.debug.client.bdi.Utils;
import oracle.jbo.script.debug.client.bdi.VMLaunchFailureException;
import oracle.jbo.script.debug.client.bdi.VMNotInterruptedException;
import oracle.jbo.script.debug.client.connect.SharedMemoryAttachingConnector;
import oracle.jbo.script.debug.client.event.AccessWatchpointEventSet;
import oracle.jbo.script.debug.client.event.ClassPrepareEventSet;
import oracle.jbo.script.debug.client.event.ClassUnloadEventSet;
import oracle.jbo.script.debug.client.event.ExceptionEventSet;
import oracle.jbo.script.debug.client.event.JDIListener;
import oracle.jbo.script.debug.client.event.LocatableEventSet;
import oracle.jbo.script.debug.client.event.LocationTriggerEventSet;
import oracle.jbo.script.debug.client.event.ModificationWatchpointEventSet;
import oracle.jbo.script.debug.client.event.ThreadDeathEventSet;
import oracle.jbo.script.debug.client.event.ThreadStartEventSet;
import oracle.jbo.script.debug.client.event.VMDeathEventSet;
import oracle.jbo.script.debug.client.event.VMDisconnectEventSet;
import oracle.jbo.script.debug.client.event.VMStartEventSet;
import oracle.jbo.script.debug.server.Debugger;

/**
 * Subclasses reach the session through the package-visible fields, and reach the event queue
 * through the protected queue methods.
 */
public abstract class BaseClient {
    /**
     * `hasUnresolvedSpecs` compares each spec's status string against this value.
     */
    static final String STATUS_UNRESOLVED = "deferred";

    Environment mEnvironment = null;
    ContextManager mContext = null;
    ExecutionManager mRuntime = null;
    private DebugListener mListener = null;
    /**
     * Stays null until `connect` succeeds, and is set back to null by `disconnect`, so
     * `executeCommand` only works between those two calls.
     */
    CommandInterpreter mInterpreter = null;
    /**
     * Set only by the `OutputStream` constructor; when the `Writer` constructor is used alone,
     * `getOutputBuffer` returns null.
     */
    private OutputStream mOutputBuffer = null;
    PrintWriter mOutputWriter = null;
    /**
     * Controls only the diagnostic lines printed by the listener; events are queued whether or not
     * this is set.
     */
    private boolean mIsLogDebugEvents = false;
    /**
     * Decides which connector argument the no-argument `connect` passes.
     */
    private boolean testMode = false;

    /**
     * The stream is wrapped in an auto-flushing `PrintWriter`, which the `Writer` constructor
     * wraps once more, and the raw stream is kept for `getOutputBuffer`.
     */
    BaseClient(OutputStream commandOutputBuffer) {
        this(new PrintWriter(commandOutputBuffer, true));
        this.mOutputBuffer = commandOutputBuffer;
    }

    /**
     * The environment is built first, because the context manager, execution manager and
     * typescript writer all come from it.
     */
    BaseClient(Writer commandOutputWriter) {
        this.mEnvironment = new Environment();
        this.mOutputWriter = new PrintWriter(commandOutputWriter, true);
        mEnvironment.setTypeScript(this.mOutputWriter);
        this.mContext = mEnvironment.getContextManager();
        this.mRuntime = mEnvironment.getExecutionManager();
        this.mListener = new DebugListener(this.mOutputWriter);

        // One listener instance serves all four listener roles, so every kind of notification ends
        // up in the same queue and goes to the same diagnostics writer.
        this.mRuntime.addJDIListener(mListener);
        this.mRuntime.addSessionListener(mListener);
        this.mRuntime.addSpecListener(mListener);
        this.mContext.addContextListener(mListener);
    }

    public static boolean isDebuggingEnabled() {
        return Debugger.isEnabled();
    }

    public void flushOutput() {
        this.mOutputWriter.flush();
    }

    public OutputStream getOutputBuffer() {
        return mOutputBuffer;
    }

    public void setLogDebugEvents(boolean logDebugEvents) {
        this.mIsLogDebugEvents = logDebugEvents;
    }

    /**
     * The interpreter is cleared before detaching, so commands fail even when detach reports that
     * no session exists; that case is reported on the output writer rather than thrown.
     */
    public void disconnect() {
        this.mInterpreter = null;
        try {
            this.mRuntime.detach();
        } catch (NoSessionException e) {
            mOutputWriter.println("Invalid attempt to disconnect from an unconnected front-end:  " + e.toString());
        }
    }

    /**
     * In test mode the connector gets `auto_suspend_on_method_entry=true`; otherwise it gets
     * `address=mySession`.
     */
    public void connect() throws TransportTimeoutException {

        if (testMode) {
            connect("oracle.jbo.script.debug.SharedMemoryAttach",
                "auto_suspend_on_method_entry", "true");
        } else {
            connect("oracle.jbo.script.debug.SharedMemoryAttach",
                "address", "mySession");
        }
    }

    /**
     * `connargs` is read as name/value pairs, e.g. `("address", "mySession")` sets the connector's
     * `address` argument. An odd count makes the last `i + 1` index overflow, and a name the
     * connector does not define makes `args.get` return null.
     */
    public void connect(String connname, String... connargs) throws TransportTimeoutException {
        Connector conn = new SharedMemoryAttachingConnector();
        Map<String, Connector.Argument> args = conn.defaultArguments();
        for (int i = 0; i < connargs.length; i += 2) {
            args.get(connargs[i]).setValue(connargs[i + 1]);
        }
        try {
            // A launch failure is rethrown unchecked, so only `TransportTimeoutException` stays in
            // the signature.
            this.mRuntime.explictStart(conn, args);
        } catch (VMLaunchFailureException e) {
            throw new RuntimeException(e);
        }
        // The interpreter exists only once the session has started, which is why `executeCommand`
        // cannot run before `connect`.
        this.mInterpreter = new CommandInterpreter(mEnvironment, true);
        Debugger.getCurrent().setSourceManager(mEnvironment.getSourceManager());

        // Blocks, throwing away every queued event up to and including the VM start set, so later
        // dequeues see only events that come after start. A null from an interrupted take also
        // ends the wait.
        EventObject ev = null;
        do {
            ev = mListener.dequeueEvent();
        } while (ev != null && !(ev instanceof VMStartEventSet));
    }

    public void executeCommand(String cmd) {
        this.mInterpreter.executeCommand(cmd);
    }

    /**
     * Prints a refusal naming the operation and returns false when the VM is running. In the stack
     * trace, index 2 skips `getStackTrace` and this method, so it names the method that called
     * `checkInterrupted`.
     */
    protected boolean checkInterrupted() {
        if (!this.mRuntime.isInterrupted()) {
            mOutputWriter.println("The target VM is not in an interrupted state.  Cannot perform client operation:  " +
                Thread.currentThread().getStackTrace()[2].getMethodName());
            return false;
        }
        return true;
    }

    /**
     * Returns null both when the VM is not interrupted and when the context manager reports that
     * it is not interrupted.
     */
    protected StackFrame currentFrame() {
        if (!checkInterrupted())
            return null;
        ThreadReference thread = mContext.getCurrentThread();
        try {
            return mContext.getCurrentFrame(thread);
        } catch (VMNotInterruptedException e) {
            return null;
        }
    }

    protected Value evaluate(String expr) {
        return evaluate(0, expr);
    }

    /**
     * The frame index counts within the current frame's thread, with 0 as the top frame, the one
     * `evaluate(expr)` uses. Any failure, including a null current frame, is printed to the output
     * writer and produces null.
     */
    protected Value evaluate(int frameIndex, String expr) {
        try {
            return this.mRuntime.evaluate(currentFrame().thread().frame(frameIndex), expr);
        } catch (Exception e) {
            e.printStackTrace(mOutputWriter);
        }
        return null;
    }

    /**
     * Turns a mirrored value into text. Strings give their contents, arrays and non-class objects
     * use the mirror's own `toString`, and primitives use `val.toString()`. Class instances have
     * `toString` invoked inside the target VM on the current thread, with no invoke options. Any
     * JDI failure is rethrown unchecked.
     */
    protected String toString(Value val) {
        if (val == null)
            return "null";
        try {
            if (val instanceof StringReference)
                return ((StringReference)val).value();
            if (val instanceof ArrayReference)
                return val.toString(); //Might have quotes/formatting/etc.
            if (val instanceof ObjectReference) {
                ObjectReference obj = (ObjectReference)val;
                ReferenceType refType = obj.referenceType();
                // Interface and array reference types fall through to the mirror's text, since
                // only a `ClassType` can look up a concrete method.
                if (obj.referenceType() instanceof ClassType) {
                    return ((StringReference)obj.invokeMethod(mContext.getCurrentThread(),
                        ((ClassType)refType).concreteMethodByName("toString", "()Ljava.lang.String;"),
                        new ArrayList(), 0)
                    ).value();
                }
                return val.toString();
            }
            return val.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Object values are shown through their `debug_displayValue` field instead of their own
     * `toString`, so the displayed text comes from a field the target object carries. Arrays and
     * primitives go straight to `toString`, and null gives null rather than "null".
     */
    protected String displayValue(Value val) {
        if (val == null)
            return null;
        if (val instanceof ArrayReference) {
            return toString(val);
        }
        if (val instanceof ObjectReference) {
            ObjectReference obj = (ObjectReference)val;
            return toString(obj.getValue(obj.referenceType().fieldByName("debug_displayValue")));
        }
        return toString(val);
    }

    /**
     * The declared type is returned only when `val` is null. Arrays and primitives report their
     * runtime type name, and other objects report the text of their `debug_displayType` field.
     */
    protected String displayType(Value val, String declaredType) {
        String type = declaredType;
        if (val != null) {
            if (val instanceof ArrayReference) {
                type = val.type().name(); //TBD:  Need [].::length::
            }
            else if (val instanceof ObjectReference) {
                ObjectReference obj = (ObjectReference)val;
                type = toString(obj.getValue(obj.referenceType().fieldByName("debug_displayType")));
            }
            else {
                type = val.type().name();
            }
        }
        return type;
    }

    protected void clearQueue() {
        mListener.clearQueue();
    }

    protected EventObject peekEvent() {
        return mListener.peekEvent();
    }

    protected EventObject dequeueEvent() {
        return mListener.dequeueEvent();
    }

    protected EventObject dequeueEvent(long timeout) {
        return mListener.dequeueEvent(timeout);
    }

    private String locationString(LocatableEventSet e) {
        Location loc = e.getLocation();
        return "thread=\"" + e.getThread().name() + "\", " + Utils.locationString(loc);
    }

    /**
     * Blocks until the script's thread starts and is resumed, an exception or disconnect set
     * arrives, or the queue yields null. A VM death set throws instead, and every other event is
     * dequeued and dropped.
     */
    @Concealed
    public void waitForScriptExecution() {
        EventObject ev = null;
        do {
            ev = dequeueEvent();
            if (ev == null)
                break;
            if (ev instanceof ThreadStartEventSet) {
                executeCommand("resume");
                break;
            }
            if (ev instanceof ExceptionEventSet) {
                break; //TBD:  Uncaught exception.
            }
            if (ev instanceof VMDisconnectEventSet) {
                break; //TBD:  VM has gone away.
            }
            if (ev instanceof VMDeathEventSet) {
                throw new TimeoutException(ev.getClass().getName());  //TBD:  VM has exited.
            }
        } while (true);
    }

    /**
     * Polls every 500 ms at most 10 times, so it returns after about 5 seconds even if specs are
     * still unresolved; callers must check `hasUnresolvedSpecs` themselves when they need
     * resolution.
     */
    @Concealed
    public void waitForBreakpointsToResolve() throws InterruptedException {
        int loopCount = 0;
        for (; hasUnresolvedSpecs() && loopCount < 10; loopCount += 1) {
            Thread.sleep(500);
        }
    }

    /**
     * True as soon as any spec, such as a breakpoint set before its class loaded, still has the
     * deferred status.
     */
    boolean hasUnresolvedSpecs() {
        for (Iterator iter = mRuntime.eventRequestSpecs().iterator(); iter.hasNext();) {
            EventRequestSpec eventReqSpec = (EventRequestSpec)iter.next();
            if (eventReqSpec.getStatusString().equals(BaseClient.STATUS_UNRESOLVED)) {
                return true;
            }
        }
        return false;
    }
    
    public void setTestMode(boolean isTestMode) {
        this.testMode = isTestMode;
    }
    
    public boolean isTestMode() {
        return testMode;
    }

    /**
     * Receives session, spec, context and JDI callbacks, writes optional diagnostics, and enqueues
     * the events front-end code waits on. Access watchpoints, session start and interrupt,
     * breakpoint deletion, and all watchpoint and exception-intercept spec callbacks are not
     * queued.
     */
    private class DebugListener implements JDIListener, SessionListener, SpecListener, ContextListener {
        /**
         * Queue activity goes to this logger at info level, separate from the `mIsLogDebugEvents`
         * diagnostics.
         */
        private ADFLogger mLogger = ADFLogger.createADFLogger(BaseClient.class.getName() + ".jdiListener");
        private PrintWriter mDiagnostics = null;

        private DebugListener(PrintWriter diagnostics) {
            this.mDiagnostics = diagnostics;
        }

        //These events are enqueued so that the front-end applications can
        //extract them from the queue and react to them.
        private BlockingQueue<EventObject> mEventQ = new LinkedBlockingQueue();

        /**
         * The queue is a `LinkedBlockingQueue` created without a capacity, so `offer` does not
         * reject events and nothing is dropped here.
         */
        private void enqueueEvent(EventObject e) {
            mEventQ.offer(e);
        }

        /**
         * Non-blocking; returns null on an empty queue and leaves the head in place.
         */
        private EventObject peekEvent() {
            EventObject ev = null;
            ev = mEventQ.peek();
            if (ev != null)
                mLogger.info("EventQ Peeked:  " + ev.getClass().getName());
            return ev;
        }

        /**
         * Waits indefinitely for an event; if the waiting thread is interrupted, the interruption
         * is logged at finest level and null is returned.
         */
        private EventObject dequeueEvent() {
            EventObject ev = null;
            try {
                ev = mEventQ.take();
            } catch (InterruptedException e) {
                mLogger.finest(e);
            }
            if (ev != null)
                mLogger.info("EventQ Dequeued:  " + ev.getClass().getName());
            return ev;
        }

        /**
         * Waits up to `timeout` milliseconds and returns null both on timeout and on interrupt, so
         * callers cannot tell the two apart.
         */
        private EventObject dequeueEvent(long timeout) {
            try {
                return mEventQ.poll(timeout, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {

            }
            return null;
        }

        /**
         * Drains the queue in one step and logs the discarded event types only when info logging
         * is enabled.
         */
        private void clearQueue() {
            List<EventObject> events = new ArrayList();
            mEventQ.drainTo(events);
            if (mLogger.isInfo()) {
                for (EventObject ev : events) {
                    mLogger.info("EventQ Cleared:  " + ev.getClass().getName());
                }
            }
        }

        /*============================= JDIListener ===========================*/

        @Override
        public void accessWatchpoint(AccessWatchpointEventSet e) {
            EventIterator it = e.eventIterator();
            while (it.hasNext()) {
                it.nextEvent();
                if (mIsLogDebugEvents)
                    mDiagnostics.println("Watchpoint hit: " + locationString(e));
            }
        }

        @Override
        public void classPrepare(ClassPrepareEventSet e) {
            String name = e.getReferenceType().name();
            if (mIsLogDebugEvents)
                mDiagnostics.println("Class " + name + " loaded");
            enqueueEvent(e);
        }

        @Override
        public void classUnload(ClassUnloadEventSet e) {
            if (mIsLogDebugEvents)
                mDiagnostics.println("Class " + e.getClassName() + " unloaded.");
            enqueueEvent(e);
        }

        /**
         * The exception set is logged and queued, and execution is resumed first, so the target
         * keeps running by the time a consumer sees the exception.
         */
        @Override
        public void exception(ExceptionEventSet e) {
            String name = e.getException().referenceType().name();
            if (mIsLogDebugEvents)
                mDiagnostics.println("Exception: " + name);
            executeCommand("resume");
            enqueueEvent(e);
        }

        /**
         * The location string and source line are computed once per set and printed for each
         * contained event, each labelled by its JDI event type; unknown types print the whole set.
         */
        @Override
        public void locationTrigger(LocationTriggerEventSet e) {
            if (mIsLogDebugEvents) {
                String locString = locationString(e);
                Location loc = e.getLocation();
                // The source model can be absent for a location, in which case no source line is
                // printed.
                SourceModel src = mEnvironment.getSourceManager().sourceForLocation(loc);
                String srcLine = null;
                if (src != null) {
                    srcLine = src.sourceLine(loc.lineNumber());
                }
                EventIterator it = e.eventIterator();
                while (it.hasNext()) {
                    Event evt = it.nextEvent();
                    if (evt instanceof BreakpointEvent) {
                        mDiagnostics.println("Breakpoint hit: " + locString);
                    } else if (evt instanceof StepEvent) {
                        mDiagnostics.println("Step completed: " + locString);
                    } else if (evt instanceof MethodEntryEvent) {
                        mDiagnostics.println("Method entered: " + locString);
                    } else if (evt instanceof MethodExitEvent) {
                        mDiagnostics.println("Method exited: " + locString);
                    } else {
                        mDiagnostics.println("UNKNOWN event: " + e);
                    }
                    if (srcLine != null)
                        mDiagnostics.println(srcLine);
                }
            }
            enqueueEvent(e);
        }

        @Override
        public void modificationWatchpoint(ModificationWatchpointEventSet e) {
            if (mIsLogDebugEvents) {
                EventIterator it = e.eventIterator();
                while (it.hasNext()) {
                    it.nextEvent();
                    mDiagnostics.println("Watchpoint hit: " + locationString(e));
                }
            }
            enqueueEvent(e);
        }

        @Override
        public void threadDeath(ThreadDeathEventSet e) {
            if (mIsLogDebugEvents)
                mDiagnostics.println("Thread ended.");
            enqueueEvent(e);
        }

        @Override
        public void threadStart(ThreadStartEventSet e) {
            if (mIsLogDebugEvents)
                mDiagnostics.println("Thread " + e.getThread() + " started.");
            enqueueEvent(e);
        }

        @Override
        public void vmDeath(VMDeathEventSet e) {
            if (mIsLogDebugEvents)
                mDiagnostics.println("VM exited");
            enqueueEvent(e);
        }

        @Override
        public void vmDisconnect(VMDisconnectEventSet e) {
            if (mIsLogDebugEvents)
                mDiagnostics.println("Disconnected from VM");
            enqueueEvent(e);
        }

        @Override
        public void vmStart(VMStartEventSet e) {
            if (mIsLogDebugEvents)
                mDiagnostics.println("VM started");
            enqueueEvent(e);
        }

        /*=========================== SessionListener =========================*/

        @Override
        public void sessionStart(EventObject e) {
        }

        /**
         * Yields the thread and may log the interrupt, but does not queue it, so waiters are not
         * woken by a user interrupt.
         */
        @Override
        public void sessionInterrupt(EventObject e) {
            //Just log this
            Thread.yield();
            if (mIsLogDebugEvents)
                mDiagnostics.println("VM interrupted by user.");
        }

        /**
         * Queued so that consumers can see that the target resumed.
         */
        @Override
        public void sessionContinue(EventObject e) {
            if (mIsLogDebugEvents)
                mDiagnostics.println("Execution resumed.");
            enqueueEvent(e);
        }

        /*============================= SpecListener ==========================*/

        @Override
        public void breakpointSet(SpecEvent e) {
            EventRequestSpec spec = e.getEventRequestSpec();
            if (mIsLogDebugEvents)
                mDiagnostics.println("Breakpoint set at " + spec + ".");
            enqueueEvent(e);
        }

        @Override
        public void breakpointDeferred(SpecEvent e) {
            EventRequestSpec spec = e.getEventRequestSpec();
            if (mIsLogDebugEvents)
                mDiagnostics.println("Breakpoint will be set at " + spec + " when its class is loaded.");
            enqueueEvent(e);
        }

        /**
         * Unlike the other breakpoint callbacks, deletion is only logged, so no queued event
         * reports it.
         */
        @Override
        public void breakpointDeleted(SpecEvent e) {
            EventRequestSpec spec = e.getEventRequestSpec();
            if (mIsLogDebugEvents)
                mDiagnostics.println("Breakpoint at " + spec.toString() + " deleted.");
            //enqueue deleted events?
        }

        @Override
        public void breakpointResolved(SpecEvent e) {
            EventRequestSpec spec = e.getEventRequestSpec();
            if (mIsLogDebugEvents)
                mDiagnostics.println("Breakpoint resolved to " + spec.toString() + ".");
            enqueueEvent(e);
        }

        @Override
        public void breakpointError(SpecErrorEvent e) {
            EventRequestSpec spec = e.getEventRequestSpec();
            if (mIsLogDebugEvents)
                mDiagnostics.println("Deferred breakpoint at " + spec +
                        " could not be resolved:" + e.getReason());
            enqueueEvent(e);
        }

        /**
         * Watchpoint and exception-intercept spec callbacks are accepted and ignored.
         */
        @Override
        public void watchpointSet(SpecEvent e) {
        }

        @Override
        public void watchpointDeferred(SpecEvent e) {
        }

        @Override
        public void watchpointDeleted(SpecEvent e) {
        }

        @Override
        public void watchpointResolved(SpecEvent e) {
        }

        @Override
        public void watchpointError(SpecErrorEvent e) {
        }

        @Override
        public void exceptionInterceptSet(SpecEvent e) {
        }

        @Override
        public void exceptionInterceptDeferred(SpecEvent e) {
        }

        @Override
        public void exceptionInterceptDeleted(SpecEvent e) {
        }

        @Override
        public void exceptionInterceptResolved(SpecEvent e) {
        }

        @Override
        public void exceptionInterceptError(SpecErrorEvent e) {
        }

        /*========================= ContextListener ===========================*/

        @Override
        public void currentFrameChanged(CurrentFrameChangedEvent e) {
            // Logs the thread name with the new frame index, then queues the event.
            if (mIsLogDebugEvents)
                mDiagnostics.println("CurrentFrameChanged:  " + e.getThread().name() + "[" + e.getIndex() + "]");
            //TBD:  This should be more informative
            enqueueEvent(e);
        }
    }

}
