package oracle.jbo.script.debug.client.event;

import com.sun.jdi.event.EventSet;

/**
 * Event set of events that stop at a code location: breakpoints, completed steps, method entry and
 * exit.
 */
public class LocationTriggerEventSet extends LocatableEventSet
{
    LocationTriggerEventSet (EventSet jdiEventSet)
    {
        super (jdiEventSet);
    }

    /**
     * Breakpoints, completed steps and method entry and exit all reach the listener through this
     * one locationTrigger callback.
     */
    public void notify (JDIListener listener)
    {
        listener.locationTrigger (this);
    }
}
