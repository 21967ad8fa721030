/*
 * Locatable event set for a thrown exception. It adds the exception object and its catch location
 * to the inherited location and thread, and passes itself to JDIListener.exception.
 */
package oracle.jbo.script.debug.client.event;

import com.sun.jdi.Location;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.event.EventSet;
import com.sun.jdi.event.ExceptionEvent;

public class ExceptionEventSet extends LocatableEventSet
{
    ExceptionEventSet (EventSet jdiEventSet)
    {
        super (jdiEventSet);
    }

    public ObjectReference getException()
    {
        return ((ExceptionEvent)mOneEvent).exception();
    }

    public Location getCatchLocation()
    {
        // JDI returns null here when the exception is not caught.
        return ((ExceptionEvent)mOneEvent).catchLocation();
    }

    public void notify (JDIListener listener)
    {
        listener.exception (this);
    }
}
