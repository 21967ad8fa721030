package oracle.jbo.script.debug.client.bdi;

import com.sun.jdi.AbsentInformationException;
import com.sun.jdi.Location;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.request.EventRequest;

import java.util.List;

/**
 * A breakpoint asked for by source name and line. It is deferred until a loaded type matches its
 * source name; it is then resolved to a breakpoint request at the first location of the line, or
 * becomes erroneous when the line has no code.
 */
public class EventRequestSpec {

    static final String STATUS_RESOLVED = "resolved";
    static final String STATUS_DEFERRED = "deferred";
    static final String STATUS_ERROR = "erroneous";

    /**
     * The runtime holding the spec list; spec events come from it.
     */
    final ExecutionManager mSpecs;
    private final ReferenceTypeSpec mRefSpec;
    private final int mLine;
    private EventRequest mRequest = null;
    private Exception mError = null;

    EventRequestSpec(ExecutionManager specs, ReferenceTypeSpec refSpec, int line) {
        mSpecs = specs;
        mRefSpec = refSpec;
        mLine = line;
    }

    /**
     * The breakpoint request, once resolved; null before.
     */
    public EventRequest getEventRequest() {
        return mRequest;
    }

    public boolean isResolved() {
        return mRequest != null;
    }

    public boolean isErroneous() {
        return mError != null;
    }

    /**
     * "resolved", "erroneous" or "deferred".
     */
    public String getStatusString() {
        if (isResolved()) {
            return STATUS_RESOLVED;
        }
        if (isErroneous()) {
            return STATUS_ERROR;
        }
        return STATUS_DEFERRED;
    }

    Exception getError() {
        return mError;
    }

    /**
     * Tries the given type: when it matches, the breakpoint request is created and enabled.
     * Returns true when this call resolved the spec or put it in error.
     */
    boolean attemptResolve(ReferenceType refType) {
        // A spec resolves or fails once: after that, and for types that do not match, the call
        // returns false so callers go on to other types or specs.
        if (isResolved() || isErroneous() || !mRefSpec.matches(refType)) {
            return false;
        }
        try {
            // Throws AbsentInformationException when the type has no line information, caught
            // below.
            List<Location> locs = refType.locationsOfLine(mLine);
            if (locs.isEmpty()) {
                mError = new LineNotFoundException("No code at line " + mLine + " in " + refType.name());
                return true;
            }
            // Only the first location of the line gets the breakpoint, so a line with code in
            // several places stops once.
            EventRequest request =
                refType.virtualMachine().eventRequestManager().createBreakpointRequest(locs.get(0));
            // Suspending the whole VM makes the hit count as a stop in ExecutionManager.dispatch.
            request.setSuspendPolicy(EventRequest.SUSPEND_ALL);
            request.enable();
            mRequest = request;
        } catch (AbsentInformationException e) {
            mError = new LineNotFoundException("No line information in " + refType.name());
        } catch (RuntimeException e) {
            // Any other failure puts the spec in error too, and the call still reports that it
            // settled the spec.
            mError = e;
        }
        return true;
    }

    /**
     * Deletes the breakpoint request, if there is one.
     */
    void remove() {
        if (mRequest != null) {
            try {
                mRequest.virtualMachine().eventRequestManager().deleteEventRequest(mRequest);
            } catch (RuntimeException e) {
                // the VM has gone; nothing left to delete
            }
            // Cleared even when the delete failed, so the spec then reads as deferred.
            mRequest = null;
        }
    }

    boolean matches(String sourceName, int line) {
        // Builds the type spec the same way createSourceLineBreakpoint does, so equal source name
        // and line find the spec.
        return mRefSpec.equals(new SourceNameReferenceTypeSpec(sourceName, line));
    }

    @Override
    public String toString() {
        return mRefSpec.toString();
    }
}
