/*
 * Wraps a JDI event set holding a ClassUnloadEvent. It exposes the unloaded class only by name and
 * signature, because JDI gives no type reference for it, and passes itself to
 * JDIListener.classUnload.
 */
package oracle.jbo.script.debug.client.event;

import com.sun.jdi.event.ClassUnloadEvent;
import com.sun.jdi.event.EventSet;

public class ClassUnloadEventSet extends AbstractEventSet
{
    ClassUnloadEventSet (EventSet jdiEventSet)
    {
        super (jdiEventSet);
    }

    public String getClassName()
    {
        return ((ClassUnloadEvent)mOneEvent).className();
    }

    public String getClassSignature()
    {
        return ((ClassUnloadEvent)mOneEvent).classSignature();
    }

    public void notify (JDIListener listener)
    {
        listener.classUnload (this);
    }
}
