/*
 * Wraps a JDI event set whose event is a ThreadDeathEvent. It exposes the ending thread and passes
 * itself to JDIListener.threadDeath.
 */
package oracle.jbo.script.debug.client.event;

import com.sun.jdi.ThreadReference;
import com.sun.jdi.event.EventSet;
import com.sun.jdi.event.ThreadDeathEvent;

public class ThreadDeathEventSet extends AbstractEventSet
{
    ThreadDeathEventSet (EventSet jdiEventSet)
    {
        super (jdiEventSet);
    }

    public ThreadReference getThread()
    {
        return ((ThreadDeathEvent)mOneEvent).thread();
    }

    public void notify (JDIListener listener)
    {
        listener.threadDeath (this);
    }
}
