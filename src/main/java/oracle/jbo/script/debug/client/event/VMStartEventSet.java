/*
 * Wraps a JDI event set holding a VMStartEvent. It exposes the VM's initial thread and passes
 * itself to JDIListener.vmStart.
 */
package oracle.jbo.script.debug.client.event;

import com.sun.jdi.ThreadReference;
import com.sun.jdi.event.EventSet;
import com.sun.jdi.event.VMStartEvent;

public class VMStartEventSet extends AbstractEventSet
{
    VMStartEventSet (EventSet jdiEventSet)
    {
        super (jdiEventSet);
    }

    public ThreadReference getThread()
    {
        return ((VMStartEvent)mOneEvent).thread();
    }

    public void notify (JDIListener listener)
    {
        listener.vmStart (this);
    }
}
