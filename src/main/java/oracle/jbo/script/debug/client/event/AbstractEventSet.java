/*
 * Wraps a JDI event set as an EventObject whose source is the debugged virtual machine, and lets a
 * listener be called through notify without testing event types itself. toSpecificEventSet is the
 * factory: it reads the set's first event and picks the subclass that matches it. Constructors are
 * package-private, so code outside the package gets sets only through that factory. Read-only
 * EventSet and Collection calls pass straight to the wrapped JDI set, and every mutating call
 * throws, so the wrapper always shows exactly what the JDI set holds.
 */
package oracle.jbo.script.debug.client.event;

import com.sun.jdi.VirtualMachine;
import com.sun.jdi.event.AccessWatchpointEvent;
import com.sun.jdi.event.ClassPrepareEvent;
import com.sun.jdi.event.ClassUnloadEvent;
import com.sun.jdi.event.Event;
import com.sun.jdi.event.EventIterator;
import com.sun.jdi.event.EventSet;
import com.sun.jdi.event.ExceptionEvent;
import com.sun.jdi.event.LocatableEvent;
import com.sun.jdi.event.ModificationWatchpointEvent;
import com.sun.jdi.event.ThreadDeathEvent;
import com.sun.jdi.event.ThreadStartEvent;
import com.sun.jdi.event.VMDeathEvent;
import com.sun.jdi.event.VMDisconnectEvent;
import com.sun.jdi.event.VMStartEvent;
import com.sun.jdi.request.EventRequest;

import java.util.Collection;
import java.util.EventObject;
import java.util.Iterator;

/**
 * A JDI event set as an EventObject that listeners receive through notify. The sets of this
 * package hold events of one kind; mOneEvent is the first of them and answers the getters.
 */
public abstract class AbstractEventSet extends EventObject implements EventSet
{
    private final EventSet mJdiEventSet;
    /**
     * Package-private so the subclasses' getters can read it without going back to the JDI set.
     */
    final Event mOneEvent;

    AbstractEventSet (EventSet jdiEventSet)
    {
        // EventObject rejects a null source, so the virtual machine serves as the source, and
        // listeners can ask the event which VM it came from.
        super (jdiEventSet.virtualMachine());
        mJdiEventSet = jdiEventSet;
        // A fresh iterator is taken here, so this is the same first event that toSpecificEventSet
        // examined, and iterating the wrapped set later still starts at the beginning.
        mOneEvent = jdiEventSet.eventIterator().nextEvent();
    }

    /**
     * Wraps a JDI event set in the set class of its first event.
     */
    public static AbstractEventSet toSpecificEventSet (EventSet jdiEventSet)
    {
        // Only the first event chooses the class. For example, a set whose first event is a
        // BreakpointEvent is a LocatableEvent but matches none of the three tests below, so it
        // becomes a LocationTriggerEventSet.
        Event evt = jdiEventSet.eventIterator().nextEvent();
        if (evt instanceof LocatableEvent) {
            // Exception and watchpoint events are LocatableEvents as well, so they must be tested
            // before the catch-all branch or they would be treated as location triggers.
            if (evt instanceof ExceptionEvent) {
                return new ExceptionEventSet (jdiEventSet);
            } else if (evt instanceof AccessWatchpointEvent) {
                return new AccessWatchpointEventSet (jdiEventSet);
            } else if (evt instanceof ModificationWatchpointEvent) {
                return new ModificationWatchpointEventSet (jdiEventSet);
            } else {
                return new LocationTriggerEventSet (jdiEventSet);
            }
        } else if (evt instanceof ClassPrepareEvent) {
            return new ClassPrepareEventSet (jdiEventSet);
        } else if (evt instanceof ClassUnloadEvent) {
            return new ClassUnloadEventSet (jdiEventSet);
        } else if (evt instanceof ThreadDeathEvent) {
            return new ThreadDeathEventSet (jdiEventSet);
        } else if (evt instanceof ThreadStartEvent) {
            return new ThreadStartEventSet (jdiEventSet);
        } else if (evt instanceof VMDeathEvent) {
            return new VMDeathEventSet (jdiEventSet);
        } else if (evt instanceof VMDisconnectEvent) {
            return new VMDisconnectEventSet (jdiEventSet);
        } else if (evt instanceof VMStartEvent) {
            return new VMStartEventSet (jdiEventSet);
        } else {
            // An event type with no matching set class is rejected here instead of being wrapped
            // in a set that no listener method would handle.
            throw new IllegalArgumentException ("Unknown event " + evt);
        }
    }

    /**
     * Calls the listener method for this kind of set.
     */
    public abstract void notify (JDIListener listener);

    /**
     * Each of these three checks compares against one JDI policy constant, so at most one of them
     * is true for a given set.
     */
    public boolean suspendedAll ()
    {
        return mJdiEventSet.suspendPolicy() == EventRequest.SUSPEND_ALL;
    }

    public boolean suspendedThread ()
    {
        return mJdiEventSet.suspendPolicy() == EventRequest.SUSPEND_EVENT_THREAD;
    }

    public boolean suspendedNone ()
    {
        return mJdiEventSet.suspendPolicy() == EventRequest.SUSPEND_NONE;
    }

    @Override
    public String toString ()
    {
        // The class name is joined to the JDI set's own text with no separator between them.
        return getClass().getName() + mJdiEventSet;
    }

    /* EventSet, delegated to the JDI set; the set cannot be changed. */

    @Override
    public VirtualMachine virtualMachine ()
    {
        return mJdiEventSet.virtualMachine();
    }

    @Override
    public int suspendPolicy ()
    {
        return mJdiEventSet.suspendPolicy();
    }

    @Override
    public EventIterator eventIterator ()
    {
        return mJdiEventSet.eventIterator();
    }

    @Override
    public void resume ()
    {
        mJdiEventSet.resume();
    }

    @Override
    public int size ()
    {
        return mJdiEventSet.size();
    }

    @Override
    public boolean isEmpty ()
    {
        return mJdiEventSet.isEmpty();
    }

    @Override
    public boolean contains (Object o)
    {
        return mJdiEventSet.contains (o);
    }

    @Override
    public Iterator<Event> iterator ()
    {
        return mJdiEventSet.iterator();
    }

    @Override
    public Object[] toArray ()
    {
        return mJdiEventSet.toArray();
    }

    @Override
    public <T> T[] toArray (T[] a)
    {
        return mJdiEventSet.toArray (a);
    }

    @Override
    public boolean containsAll (Collection<?> c)
    {
        return mJdiEventSet.containsAll (c);
    }

    @Override
    public boolean add (Event e)
    {
        // Every mutator throws, so this wrapper can never drift from the JDI set that its read
        // methods pass through to.
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean remove (Object o)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean addAll (Collection<? extends Event> coll)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean removeAll (Collection<?> coll)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean retainAll (Collection<?> coll)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void clear ()
    {
        throw new UnsupportedOperationException();
    }
}
