package oracle.jbo.script.debug.client.bdi;

import com.sun.jdi.AbsentInformationException;
import com.sun.jdi.Field;
import com.sun.jdi.LocalVariable;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.StackFrame;
import com.sun.jdi.ThreadReference;
import com.sun.jdi.VMDisconnectedException;
import com.sun.jdi.Value;
import com.sun.jdi.VirtualMachine;
import com.sun.jdi.connect.AttachingConnector;
import com.sun.jdi.connect.Connector;
import com.sun.jdi.connect.IllegalConnectorArgumentsException;
import com.sun.jdi.connect.TransportTimeoutException;
import com.sun.jdi.event.EventQueue;
import com.sun.jdi.event.EventSet;
import com.sun.jdi.request.EventRequest;
import com.sun.jdi.request.EventRequestManager;
import com.sun.jdi.request.StepRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.jbo.script.debug.client.event.AbstractEventSet;
import oracle.jbo.script.debug.client.event.ClassPrepareEventSet;
import oracle.jbo.script.debug.client.event.JDIListener;
import oracle.jbo.script.debug.client.event.LocatableEventSet;
import oracle.jbo.script.debug.client.event.VMDeathEventSet;
import oracle.jbo.script.debug.client.event.VMDisconnectEventSet;

/**
 * The front end's session with the debugged VM: it attaches through a connector, turns the VM's
 * events into event sets for its JDI listeners, keeps the breakpoint specs (resolving deferred
 * ones as their classes are prepared), and resumes, steps and evaluates on request.
 *
 * <p>The VM counts as interrupted from an event that stopped at a location (breakpoint, step,
 * exception, watchpoint) until the next resume or step.</p>
 */
public class ExecutionManager {

    private VirtualMachine mVm = null;
    private Thread mEventThread = null;
    /**
     * Written by the event thread and by callers of go and step, read by pollers.
     */
    private volatile boolean mInterrupted = false;

    private final List<JDIListener> mJdiListeners = new ArrayList<JDIListener>();
    private final List<SessionListener> mSessionListeners = new ArrayList<SessionListener>();
    private final List<SpecListener> mSpecListeners = new ArrayList<SpecListener>();
    private final List<EventRequestSpec> mSpecs = new ArrayList<EventRequestSpec>();
    private final Map<ThreadReference, ThreadInfo> mThreadInfos = new HashMap<ThreadReference, ThreadInfo>();

    public ExecutionManager() {
    }

    /*========================== listeners ==========================*/

    public void addJDIListener(JDIListener listener) {
        synchronized (mJdiListeners) {
            mJdiListeners.add(listener);
        }
    }

    public void addSessionListener(SessionListener listener) {
        synchronized (mSessionListeners) {
            mSessionListeners.add(listener);
        }
    }

    public void addSpecListener(SpecListener listener) {
        synchronized (mSpecListeners) {
            mSpecListeners.add(listener);
        }
    }

    /*========================== session ==========================*/

    /**
     * Attaches through the given connector with the given arguments and starts handling the VM's
     * events. A transport that times out is reported as such; any other failure to attach as a
     * launch failure.
     */
    public void explictStart(Connector connector, Map<String, ? extends Connector.Argument> args)
        throws VMLaunchFailureException, TransportTimeoutException {
        // Launching or listening connectors are refused before any attach is tried.
        if (!(connector instanceof AttachingConnector)) {
            throw new IllegalArgumentException("Not an attaching connector: " + connector.name());
        }
        VirtualMachine vm;
        try {
            vm = ((AttachingConnector)connector).attach(args);
        } catch (TransportTimeoutException e) {
            throw e;
        } catch (IOException | IllegalConnectorArgumentsException e) {
            VMLaunchFailureException failure = new VMLaunchFailureException();
            // The attach failure is kept as the cause.
            failure.initCause(e);
            throw failure;
        }
        startSession(vm);
    }

    private void startSession(VirtualMachine vm) {
        mVm = vm;
        mInterrupted = false;
        EventRequestManager erm = vm.eventRequestManager();
        // Thread starts and ends are followed without stopping anything.
        EventRequest req = erm.createThreadStartRequest();
        req.setSuspendPolicy(EventRequest.SUSPEND_NONE);
        req.enable();
        req = erm.createThreadDeathRequest();
        req.setSuspendPolicy(EventRequest.SUSPEND_NONE);
        req.enable();
        // A class prepare holds its thread until the deferred breakpoints are resolved against it.
        req = erm.createClassPrepareRequest();
        req.setSuspendPolicy(EventRequest.SUSPEND_EVENT_THREAD);
        req.enable();

        // The event thread reads mVm when it starts; mVm is set above, before start.
        mEventThread = new Thread("Script debugger JDI event handler") {
            @Override
            public void run() {
                handleEvents(mVm.eventQueue());
            }
        };
        // A daemon thread does not keep the debugger's own JVM alive.
        mEventThread.setDaemon(true);
        mEventThread.start();
        // Spec listeners hear of specs resolved below only after the session start.
        notifySession(0, new EventObject(vm));
        // Breakpoints asked for before the session started may match classes already loaded.
        resolveAll(vm.allClasses());
    }

    /**
     * Ends the session: the VM connection is disposed of.
     */
    public void detach() throws NoSessionException {
        VirtualMachine vm = ensureActiveSession();
        // The session is ended before dispose, so calls made meanwhile get NoSessionException.
        endSession();
        try {
            vm.dispose();
        } catch (VMDisconnectedException e) {
            // already gone
        }
    }

    /**
     * Locked on this like dispatch and isInterrupted, so a poll never sees a half-ended session.
     */
    private synchronized void endSession() {
        mVm = null;
        mInterrupted = false;
        synchronized (mThreadInfos) {
            mThreadInfos.clear();
        }
    }

    private VirtualMachine ensureActiveSession() throws NoSessionException {
        // Read once into a local so a concurrent endSession cannot null it between the check and
        // the use.
        VirtualMachine vm = mVm;
        if (vm == null) {
            throw new NoSessionException();
        }
        return vm;
    }

    /**
     * True while the VM is stopped at a location event and not resumed since.
     */
    public synchronized boolean isInterrupted() {
        // False with no session, even if the flag was left set.
        return mVm != null && mInterrupted;
    }

    public List<ThreadReference> allThreads() throws NoSessionException {
        return ensureActiveSession().allThreads();
    }

    /**
     * The loaded types of the given name.
     */
    public List<ReferenceType> findClassesByName(String name) throws NoSessionException {
        return ensureActiveSession().classesByName(name);
    }

    /**
     * A copy of the breakpoint specs, in the order they were made.
     */
    public List<EventRequestSpec> eventRequestSpecs() {
        synchronized (mSpecs) {
            return new ArrayList<EventRequestSpec>(mSpecs);
        }
    }

    /**
     * Infos are made on first use; one made while the VM is stopped is validated at once, like
     * those refreshed in dispatch.
     */
    ThreadInfo threadInfo(ThreadReference thread) {
        synchronized (mThreadInfos) {
            ThreadInfo info = mThreadInfos.get(thread);
            if (info == null) {
                info = new ThreadInfo(thread);
                if (mInterrupted) {
                    info.validate();
                }
                mThreadInfos.put(thread, info);
            }
            return info;
        }
    }

    /*========================== execution ==========================*/

    /**
     * Resumes the whole VM.
     */
    public void go() throws NoSessionException {
        VirtualMachine vm = ensureActiveSession();
        // Marked continued before the resume: a stop that arrives right after the resume sets the
        // flag again and is not wiped by this call.
        continued();
        vm.resume();
    }

    /**
     * Steps into the next line of the given thread, then resumes.
     */
    public void stepIntoLine(ThreadReference thread) throws NoSessionException {
        step(thread, StepRequest.STEP_INTO);
    }

    /**
     * Steps to the next line of the given thread's current method, then resumes.
     */
    public void stepOverLine(ThreadReference thread) throws NoSessionException {
        step(thread, StepRequest.STEP_OVER);
    }

    /**
     * Runs the given thread until its current method returns.
     */
    public void stepOut(ThreadReference thread) throws NoSessionException {
        step(thread, StepRequest.STEP_OUT);
    }

    private void step(ThreadReference thread, int depth) throws NoSessionException {
        VirtualMachine vm = ensureActiveSession();
        EventRequestManager erm = vm.eventRequestManager();
        // Only one step request per thread is allowed.
        for (StepRequest old : new ArrayList<StepRequest>(erm.stepRequests())) {
            if (old.thread().equals(thread)) {
                erm.deleteEventRequest(old);
            }
        }
        StepRequest request = erm.createStepRequest(thread, StepRequest.STEP_LINE, depth);
        // Fires once, on the next line reached.
        request.addCountFilter(1);
        // Suspends the whole VM so the step's end counts as a stop.
        request.setSuspendPolicy(EventRequest.SUSPEND_ALL);
        request.enable();
        continued();
        vm.resume();
    }

    private void continued() {
        mInterrupted = false;
        synchronized (mThreadInfos) {
            for (ThreadInfo info : mThreadInfos.values()) {
                info.invalidate();
            }
        }
        notifySession(2, new EventObject(this));
    }

    /**
     * Evaluates a variable path in the given frame: a local variable, "this" or a field of this,
     * followed by any number of ".field" steps.
     */
    public Value evaluate(StackFrame frame, String expr)
        throws ParseException, EvaluationException, AbsentInformationException {
        // "a.b.c" gives a, b, c; "" gives one empty name and "." gives none, both refused below.
        String[] names = expr.trim().split("\\.");
        if (names.length == 0 || names[0].length() == 0) {
            throw new ParseException();
        }
        Value value;
        if ("this".equals(names[0])) {
            // Null in a static frame; any field step after it then fails in fieldValue.
            value = frame.thisObject();
        } else {
            // Throws AbsentInformationException when the frame has no local variable information.
            LocalVariable var = frame.visibleVariableByName(names[0]);
            if (var != null) {
                value = frame.getValue(var);
            } else {
                // A name that is not a visible local is read as a field of this.
                value = fieldValue(frame.thisObject(), names[0]);
            }
        }
        for (int i = 1; i < names.length; i++) {
            value = fieldValue(value, names[i]);
        }
        return value;
    }

    private static Value fieldValue(Value value, String name) throws EvaluationException {
        // Primitives and null have no fields.
        if (!(value instanceof ObjectReference)) {
            throw new EvaluationException();
        }
        ObjectReference obj = (ObjectReference)value;
        Field field = obj.referenceType().fieldByName(name);
        if (field == null) {
            throw new EvaluationException();
        }
        return obj.getValue(field);
    }

    /*========================== breakpoints ==========================*/

    /**
     * Makes a breakpoint at the given line of the type with the given source name. It resolves at
     * once when such a type is loaded, else when one is prepared.
     */
    public EventRequestSpec createSourceLineBreakpoint(String sourceName, int line) {
        EventRequestSpec spec =
            new EventRequestSpec(this, new SourceNameReferenceTypeSpec(sourceName, line), line);
        // Listed before resolving, so the spec is kept even when it is erroneous.
        synchronized (mSpecs) {
            mSpecs.add(spec);
        }
        VirtualMachine vm = mVm;
        if (vm != null) {
            // Stops at the first type that resolved the spec or put it in error.
            for (ReferenceType refType : vm.allClasses()) {
                if (spec.attemptResolve(refType)) {
                    break;
                }
            }
        }
        // Listeners hear once, with the outcome: error, set, or deferred.
        if (spec.isErroneous()) {
            notifySpecs(4, spec);
        } else if (spec.isResolved()) {
            notifySpecs(0, spec);
        } else {
            notifySpecs(1, spec);
        }
        return spec;
    }

    /**
     * The spec made for the given source name and line, or null.
     */
    public EventRequestSpec findSourceLineBreakpoint(String sourceName, int line) {
        synchronized (mSpecs) {
            // Creation order: when specs repeat, the earliest is returned.
            for (EventRequestSpec spec : mSpecs) {
                if (spec.matches(sourceName, line)) {
                    return spec;
                }
            }
        }
        return null;
    }

    /**
     * Removes the spec and its breakpoint request.
     */
    public void delete(EventRequestSpec spec) {
        synchronized (mSpecs) {
            // Taken out of the list first so later resolveAll passes no longer try it.
            mSpecs.remove(spec);
        }
        spec.remove();
        notifySpecs(2, spec);
    }

    private void resolveAll(List<ReferenceType> refTypes) {
        // Iterates a copy so listeners may add or delete specs while they are told.
        for (EventRequestSpec spec : eventRequestSpecs()) {
            for (ReferenceType refType : refTypes) {
                if (spec.attemptResolve(refType)) {
                    // A deferred spec settled now is reported as resolved (3) or in error (4).
                    notifySpecs(spec.isErroneous() ? 4 : 3, spec);
                    break;
                }
            }
        }
    }

    /*========================== events ==========================*/

    private void handleEvents(EventQueue queue) {
        // Only a disconnect ends the loop; an interrupted wait is retried.
        while (true) {
            EventSet jdiEventSet;
            try {
                jdiEventSet = queue.remove();
            } catch (InterruptedException e) {
                continue;
            } catch (VMDisconnectedException e) {
                break;
            }
            try {
                if (!dispatch(jdiEventSet)) {
                    break;
                }
            } catch (VMDisconnectedException e) {
                // detached while the set was handled
                break;
            }
        }
    }

    /**
     * Hands one event set to the listeners, resolving deferred breakpoints first on a class
     * prepare. Returns false once the VM is disconnected.
     */
    private boolean dispatch(EventSet jdiEventSet) {
        AbstractEventSet es = AbstractEventSet.toSpecificEventSet(jdiEventSet);
        // Resolved before listeners run and before the set is resumed, so breakpoints are in place
        // before the prepared class runs.
        if (es instanceof ClassPrepareEventSet) {
            List<ReferenceType> prepared = new ArrayList<ReferenceType>();
            prepared.add(((ClassPrepareEventSet)es).getReferenceType());
            resolveAll(prepared);
        }
        // Only location events that suspended something count as a stop.
        boolean interrupt = (es instanceof LocatableEventSet) && !es.suspendedNone();
        // isInterrupted() waits while a stop is handed on: a poll that sees it sees the current
        // thread the context manager takes from the same event
        synchronized (this) {
            if (interrupt) {
                mInterrupted = true;
                synchronized (mThreadInfos) {
                    for (ThreadInfo info : mThreadInfos.values()) {
                        // Every known thread's info is refreshed for the new stop.
                        info.invalidate();
                        info.validate();
                    }
                }
            }
            List<JDIListener> listeners;
            synchronized (mJdiListeners) {
                listeners = new ArrayList<JDIListener>(mJdiListeners);
            }
            for (JDIListener listener : listeners) {
                es.notify(listener);
            }
            // After a stop the VM stays suspended until go or a step; a class prepare is resumed
            // here once listeners are done.
            if (interrupt) {
                notifySession(1, es);
            } else if (es instanceof ClassPrepareEventSet && !es.suspendedNone()) {
                jdiEventSet.resume();
            }
        }
        // VM death also ends the session, but the loop goes on to dispatch the disconnect that
        // follows it.
        if (es instanceof VMDisconnectEventSet || es instanceof VMDeathEventSet) {
            endSession();
        }
        return !(es instanceof VMDisconnectEventSet);
    }

    /**
     * kind: 0 start, 1 interrupt, 2 continue.
     */
    private void notifySession(int kind, EventObject e) {
        List<SessionListener> listeners;
        synchronized (mSessionListeners) {
            listeners = new ArrayList<SessionListener>(mSessionListeners);
        }
        for (SessionListener listener : listeners) {
            switch (kind) {
            case 0:
                listener.sessionStart(e);
                break;
            case 1:
                listener.sessionInterrupt(e);
                break;
            // Any kind other than 0 and 1 is a continue.
            default:
                listener.sessionContinue(e);
            }
        }
    }

    /**
     * kind: 0 set, 1 deferred, 2 deleted, 3 resolved, 4 error.
     */
    private void notifySpecs(int kind, EventRequestSpec spec) {
        List<SpecListener> listeners;
        synchronized (mSpecListeners) {
            listeners = new ArrayList<SpecListener>(mSpecListeners);
        }
        // Only kind 4 builds the error event; the cast in the default branch relies on it, so
        // kinds above 4 must not be passed.
        SpecEvent e = (kind == 4 ? new SpecErrorEvent(spec, spec.getError()) : new SpecEvent(spec));
        for (SpecListener listener : listeners) {
            switch (kind) {
            case 0:
                listener.breakpointSet(e);
                break;
            case 1:
                listener.breakpointDeferred(e);
                break;
            case 2:
                listener.breakpointDeleted(e);
                break;
            case 3:
                listener.breakpointResolved(e);
                break;
            default:
                listener.breakpointError((SpecErrorEvent)e);
            }
        }
    }
}
