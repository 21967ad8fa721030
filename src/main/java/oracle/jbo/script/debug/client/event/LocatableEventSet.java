/*
 * Abstract base for event sets whose representative event is a JDI LocatableEvent. It gives
 * subclasses such as ExceptionEventSet and WatchpointEventSet shared access to the code location
 * and the thread.
 */
package oracle.jbo.script.debug.client.event;

import com.sun.jdi.Location;
import com.sun.jdi.ThreadReference;
import com.sun.jdi.event.EventSet;
import com.sun.jdi.event.LocatableEvent;

public abstract class LocatableEventSet extends AbstractEventSet
{
    LocatableEventSet (EventSet jdiEventSet)
    {
        super (jdiEventSet);
    }

    public Location getLocation()
    {
        return ((LocatableEvent)mOneEvent).location();
    }

    public ThreadReference getThread()
    {
        return ((LocatableEvent)mOneEvent).thread();
    }
}
