package oracle.jbo.script.debug.client.event;

import com.sun.jdi.event.EventSet;

/**
 * Event set of the connection to the debugged VM being lost or closed.
 */
public class VMDisconnectEventSet extends AbstractEventSet
{
    VMDisconnectEventSet (EventSet jdiEventSet)
    {
        super (jdiEventSet);
    }

    /**
     * Kept apart from vmDeath so the listener can react to a lost or closed connection on its own.
     */
    public void notify (JDIListener listener)
    {
        listener.vmDisconnect (this);
    }
}
