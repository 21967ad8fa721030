/*
 * Wraps a JDI event set whose representative event, mOneEvent, is a ClassPrepareEvent. It exposes
 * that event's thread and prepared type, and passes itself to the listener's classPrepare
 * callback.
 */
package oracle.jbo.script.debug.client.event;

import com.sun.jdi.ReferenceType;
import com.sun.jdi.ThreadReference;
import com.sun.jdi.event.ClassPrepareEvent;
import com.sun.jdi.event.EventSet;

public class ClassPrepareEventSet extends AbstractEventSet
{
    /**
     * The constructor is package-private, so only classes in this package can create instances.
     */
    ClassPrepareEventSet (EventSet jdiEventSet)
    {
        super (jdiEventSet);
    }

    public ThreadReference getThread()
    {
        return ((ClassPrepareEvent)mOneEvent).thread();
    }

    public ReferenceType getReferenceType()
    {
        return ((ClassPrepareEvent)mOneEvent).referenceType();
    }

    public void notify (JDIListener listener)
    {
        listener.classPrepare (this);
    }
}
