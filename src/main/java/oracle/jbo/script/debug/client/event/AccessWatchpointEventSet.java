package oracle.jbo.script.debug.client.event;

import com.sun.jdi.event.EventSet;

/**
 * Event set of a watched field being read.
 */
public class AccessWatchpointEventSet extends WatchpointEventSet
{
    AccessWatchpointEventSet (EventSet jdiEventSet)
    {
        super (jdiEventSet);
    }

    /**
     * Double dispatch: the set picks the listener callback for its own kind, so callers need no
     * type checks.
     */
    public void notify (JDIListener listener)
    {
        listener.accessWatchpoint (this);
    }
}
