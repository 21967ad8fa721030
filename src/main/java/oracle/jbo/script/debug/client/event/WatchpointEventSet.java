/*
 * Abstract base for field watchpoint event sets. It adds the watched field, the owning object and
 * the field's current value to the location and thread accessors, all read from mOneEvent cast to
 * WatchpointEvent.
 */
package oracle.jbo.script.debug.client.event;

import com.sun.jdi.Field;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.Value;
import com.sun.jdi.event.EventSet;
import com.sun.jdi.event.WatchpointEvent;

public abstract class WatchpointEventSet extends LocatableEventSet
{
    WatchpointEventSet (EventSet jdiEventSet)
    {
        super (jdiEventSet);
    }

    public Field getField()
    {
        return ((WatchpointEvent)mOneEvent).field();
    }

    public ObjectReference getObject()
    {
        // JDI returns null here for a static field, because no instance is involved.
        return ((WatchpointEvent)mOneEvent).object();
    }

    public Value getValueCurrent()
    {
        return ((WatchpointEvent)mOneEvent).valueCurrent();
    }
}
