package oracle.jbo.script.debug.client;

import com.sun.jdi.ThreadReference;
import com.sun.jdi.connect.TransportTimeoutException;
import com.sun.jdi.event.ClassPrepareEvent;
import com.sun.jdi.event.Event;

import java.util.EventObject;
import java.util.Iterator;
import java.util.List;

import oracle.jbo.script.debug.client.bdi.EventRequestSpec;
import oracle.jbo.script.debug.client.bdi.NoSessionException;
import oracle.jbo.script.debug.client.event.ClassPrepareEventSet;
import oracle.jbo.script.debug.client.event.ExceptionEventSet;
import oracle.jbo.script.debug.client.event.LocationTriggerEventSet;
import oracle.jbo.script.debug.client.event.ThreadDeathEventSet;
import oracle.jbo.script.debug.client.event.ThreadStartEventSet;
import oracle.jbo.script.debug.client.event.VMDeathEventSet;
import oracle.jbo.script.debug.client.event.VMDisconnectEventSet;

/**
 * TestClient will be responsible for all the nasty stuff of waiting for the script to hit a breakpoint, stepping, and resuming.
 * After resuming it waits for the next breakpoint only if a thread was suspended.
 */
public class TestClient {

    private final BaseClient mClient;

    /**
     * Constructor.
     * @param client the debug client to drive
     */
    public TestClient(BaseClient client) {
        mClient = client;
    }

    /**
     * Connect the client.
     * @param transport transport to connect with
     * @param connargs connection arguments
     */
    public void connect(String transport, String ...connargs) {
        try {
            mClient.connect(transport, connargs);
        } catch (TransportTimeoutException tte) {
            // The timeout is rethrown unchecked so callers need not declare it.
            throw new RuntimeException(tte);
        }
    }

    /**
     * wait for the script to start, resuming its thread, or for an exception or disconnect.
     * Throws a TimeoutException if the VM dies first.
     */
    public void waitForScriptExecution() {
        EventObject ev = null;
        do {
            ev = mClient.dequeueEvent();
            // A null event ends the wait as if the script had started.
            if (ev == null) {
                return;
            } else if (ev instanceof ThreadStartEventSet) {
                // The script thread is resumed as soon as its start is seen, so it runs on to the
                // first breakpoint.
                mClient.executeCommand("resume");
                return;
            } else if (ev instanceof ExceptionEventSet) {
                return;
            } else if (ev instanceof VMDisconnectEventSet) {
                return;
            } else if (ev instanceof VMDeathEventSet) {
                // VM death is treated as a timeout, unlike disconnect, which returns quietly.
                throw new TimeoutException(ev.getClass().getName());
            }
        } while (true);
    }

    /**
     * wait (max 5 seconds) for all {@link oracle.jbo.script.debug.client.bdi.EventRequestSpec}s to resolve.
     * @throws InterruptedException if interrupted while waiting
     */
    public void waitForBreakpointsToResolve() throws InterruptedException {
        // hasUnresolvedSpecs() == true means that a breakpoint is not yet resolved.
        int loopCount = 0;
        // Ten half-second sleeps bound the wait at about 5 seconds; unresolved specs remain
        // afterwards with no signal to the caller.
        while ( mClient.hasUnresolvedSpecs() && loopCount < 10 ) {
            Thread.sleep(500); //sleep half second at a time
            loopCount++; //max 5 seconds.
        };
    }

    /**
     * add the given breakpoint, wait (max 5 seconds) for all specs to resolve, and return.
     * @param breakpointSpec breakpoint command to execute
     */
    public void addBreakpointAndWait(String breakpointSpec) {
        mClient.executeCommand(breakpointSpec);
        List specs = mClient.mRuntime.eventRequestSpecs();
        if (specs == null) {
            return; //nothing to do
        } else {
            Iterator iter = specs.iterator();
            // Fifty tenth-second sleeps across all specs bound the wait at about 5 seconds;
            // unresolved specs remain afterwards with no signal to the caller.
            int loopCount = 0;
            while ( iter.hasNext() ) {
                EventRequestSpec spec = (EventRequestSpec)iter.next();
                while ( !spec.isResolved() && loopCount < 50 ) {
                    try {
                        // sleep is static, so this pauses the calling thread whichever thread
                        // reference is used.
                        Thread.currentThread().sleep(100);
                        loopCount++;
                    } 
                    catch ( InterruptedException ie ) {
                        throw new RuntimeException(ie);
                    }
                }
            }
        }
    }

    /**
     * step, and wait for the next breakpoint, or an exception, or the end of the script.
     * @return shouldWait
     */
    public boolean stepAndWait() {
        // Only step when some thread is suspended; stepping a running VM would leave no location
        // event to wait for.
        boolean wait = shouldWait();
        if ( wait ) {
            // Old events are cleared first so the wait below cannot return on a stale event.
            mClient.clearQueue();
            mClient.executeCommand("step");
            waitForLocationEvent();
        } 
        return wait;
    }

    /**
     * step out, and wait for the next breakpoint, an exception, or the end of the script.
     * @return shouldWait
     */
    public boolean stepUpAndWait() {
        boolean wait = shouldWait();
        if ( wait ) {
            mClient.clearQueue();
            mClient.executeCommand("step up");
            waitForLocationEvent();
        }
        return wait; 
    }

    /**
     * step over, and wait for the next breakpoint, an exception, or the end of the script.
     * @return shouldWait
     */
    public boolean stepOverAndWait() {
        boolean wait = shouldWait();
        if ( wait ) {
            mClient.clearQueue();
            mClient.executeCommand("next");
            waitForLocationEvent();
        } 
        return wait;
    }

    /*
     * Crude hasAliveThreads() impl
     */
    private boolean shouldWait() {
     // True only if at least one thread is suspended; no session or a thread-state error both
     // count as nothing to wait for.
     try {
            List threads = mClient.mRuntime.allThreads();
            if ( threads != null ) {
                Iterator iter = threads.iterator();
                while( iter.hasNext() ) {
                    ThreadReference thread = (ThreadReference)iter.next();
                    if ( thread.isSuspended() ) {
                       return true;
                    }
                } //no suspended thread
                return false;
            } else {
                return false;
            }
        } catch ( NoSessionException nse ) {
                return false;
        } catch ( IllegalThreadStateException itse ) {
                return false;
        }
    }

    /**
     * wait for the next breakpoint
     */
    public void waitForBreakpoint() {
        EventObject ev = null;
        do {
            ev = mClient.dequeueEvent();
            // Unlike waitForLocationEvent, exceptions and thread death do not end this wait.
            if (ev instanceof LocationTriggerEventSet) {
                return;
            } else if (ev instanceof VMDisconnectEventSet) {
                return;
            } else if (ev instanceof VMDeathEventSet) {
                return;
            }
        } while (true);
    }
    
    /**
     * Ends on any event that means the step or resume is finished, including thread death and VM
     * loss.
     */
    private EventObject waitForLocationEvent() {
        EventObject ev = null;
        do {
            ev = mClient.dequeueEvent();
            if ( ev instanceof LocationTriggerEventSet) {
                return ev;
            } else if ( ev instanceof ExceptionEventSet ) {
                return ev;
            } else if ( ev instanceof ThreadDeathEventSet ) {
                return ev;
            } else if ( ev instanceof VMDisconnectEventSet ) {
                return ev;
            } else if ( ev instanceof VMDeathEventSet ) {
                return ev;
            }
        } while ( true );
    }
    
    /**
     * wait for the given class to be prepared. Then return
     * @param name name of the class to wait for
     */
    public void waitForClassPrepare(String name) {
        EventObject ev = null;
        do {
            List classes = null;
            try {
                // Already-loaded classes are found here, so no prepare event is needed for them.
                classes = mClient.mRuntime.findClassesByName(name);
            } catch ( NoSessionException nse ) {}
            if ( classes != null && classes.size() > 0 ) {
                return;
            }

            // Each pass consumes one event; non-matching events are discarded.
            ev = mClient.dequeueEvent();

            if (ev instanceof ClassPrepareEventSet) {
                ClassPrepareEventSet cpes = (ClassPrepareEventSet)ev;
                Iterator iter = cpes.iterator();
                while (iter.hasNext()) {
                    ClassPrepareEvent cpe = (ClassPrepareEvent)iter.next();
                    if (name.equals(cpe.referenceType().name())) {
                        return;
                    }
                }
            }
        } while (true);
    }

    /**
     * resume execution until the next break point is hit, or an exception is thrown, or the script completes.
     */
    public void resumeAndWait() {
        boolean wait = shouldWait();        
        // Clearing happens only when a wait follows, so no event is lost when no thread is
        // suspended.
        if ( wait )
            mClient.clearQueue();
        // Resume is sent even when no thread is suspended, but only then is there a wait for the
        // next stop.
        mClient.executeCommand("resume");
        if ( wait )
            waitForLocationEvent();
    }   
    
    /**
     * wait for threadstart to be completed.
     */
    public void waitForThreadStart() {
       EventObject ev = null;
       do {
          ev = mClient.dequeueEvent();

          // Every event before the thread start is discarded; there is no exit on VM death.
          if (ev instanceof ThreadStartEventSet) {
              return;
          }
       } while (true);
    }

    /**
     * wait for threadDeathEventSet to be completed.
     */
    public void waitForScriptEnd() {
        EventObject ev = null;
        do {
            ev = mClient.dequeueEvent();
            // Returns on the first thread death, which may belong to any thread.
            if (ev instanceof ThreadDeathEventSet) {
                return;
            } else if (ev instanceof VMDisconnectEventSet) {
                return;
            } else if (ev instanceof VMDeathEventSet) {
                return;
            }
        } while (true);
    }
}
