/*
 * Watchpoint event set for field writes. It adds the value about to be stored to the inherited
 * field, object and current value, and passes itself to JDIListener.modificationWatchpoint.
 */
package oracle.jbo.script.debug.client.event;

import com.sun.jdi.Value;
import com.sun.jdi.event.EventSet;
import com.sun.jdi.event.ModificationWatchpointEvent;

public class ModificationWatchpointEventSet extends WatchpointEventSet
{
    ModificationWatchpointEventSet (EventSet jdiEventSet)
    {
        super (jdiEventSet);
    }

    public Value getValueToBe()
    {
        return ((ModificationWatchpointEvent)mOneEvent).valueToBe();
    }

    public void notify (JDIListener listener)
    {
        listener.modificationWatchpoint (this);
    }
}
