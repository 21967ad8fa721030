/*
 * Wraps a JDI event set whose event is a ThreadStartEvent. It exposes the new thread and passes
 * itself to JDIListener.threadStart.
 */
package oracle.jbo.script.debug.client.event;

import com.sun.jdi.ThreadReference;
import com.sun.jdi.event.EventSet;
import com.sun.jdi.event.ThreadStartEvent;

public class ThreadStartEventSet extends AbstractEventSet
{
    ThreadStartEventSet (EventSet jdiEventSet)
    {
        super (jdiEventSet);
    }

    public ThreadReference getThread()
    {
        return ((ThreadStartEvent)mOneEvent).thread();
    }

    public void notify (JDIListener listener)
    {
        listener.threadStart (this);
    }
}
