package oracle.jbo.script.debug.client.event;

import com.sun.jdi.event.EventSet;

/**
 * Event set of the debugged VM ending.
 */
public class VMDeathEventSet extends AbstractEventSet
{
    VMDeathEventSet (EventSet jdiEventSet)
    {
        super (jdiEventSet);
    }

    /**
     * Tells the listener the debugged VM has ended; this set carries no code location.
     */
    public void notify (JDIListener listener)
    {
        listener.vmDeath (this);
    }
}
