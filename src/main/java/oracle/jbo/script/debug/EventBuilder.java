/*
 * Collects the events raised for one occurrence under a single suspend policy and writes them as
 * one outgoing packet. send writes the policy byte, the event count, then each event in the order
 * it was added. Each event type is an inner class whose write method calls its superclass first.
 * So the kind byte and request id come first, then the thread id, then the location, and only then
 * the subclass's own fields. The add methods create breakpoint, step, exception, class-prepare,
 * thread start, thread death and VM start events; the other classes are not created in this file.
 * Debugger's dispatcher thread dequeues builders and calls send with its connection.
 */
package oracle.jbo.script.debug;

import com.sun.jdi.Field;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.Value;
import com.sun.jdi.connect.spi.Connection;

import java.util.ArrayList;
import java.util.List;

import oracle.jbo.script.debug.EventRequestManager.EventRequest;
import oracle.jbo.script.debug.GroovyMachineMirror.ThreadMirror;
import oracle.jbo.script.debug.ObjectManager.ObjectMirror;
import oracle.jbo.script.debug.TypeManager.ClassType;
import oracle.jbo.script.debug.TypeManager.Location;
import oracle.jbo.script.debug.TypeManager.MethodType;

class EventBuilder {
    /**
     * Copied as-is into the first byte of the packet; the constructor always sets it.
     */
    private byte mSuspendPolicy = (byte)0;
    /**
     * Kept in the order events are added, which is the order send writes them.
     */
    private List<EventImpl> mEvents = new ArrayList<EventImpl>();
    
    EventBuilder(final byte suspendPolicy) {
        this.mSuspendPolicy = suspendPolicy;
    }

    byte getSuspendPolicy() {
        return mSuspendPolicy;
    }

    List<EventImpl> getEvents() {
        return mEvents;
    }

    /**
     * The VM start event carries no request, so its request id is written as 0.
     */
    void addVMStartEvent(ThreadMirror thread) {
        mEvents.add(new VMStartEventImpl(thread));
    }
    
    void addThreadStartEvent(EventRequest request, ThreadMirror thread) {
        ThreadStartEventImpl ev = new ThreadStartEventImpl(request, thread);
        mEvents.add(ev);
    }

    void addThreadDeathEvent(EventRequest request, ThreadMirror thread) {
        ThreadDeathEventImpl ev = new ThreadDeathEventImpl(request, thread);
        mEvents.add(ev);
    }

    /**
     * Each add method appends one event tied to the request that matched it; send writes the
     * thread and location into the packet.
     */
    void addBreakpointEvent(EventRequest request, ThreadMirror thread, Location location) {
        BreakpointEventImpl ev = new BreakpointEventImpl(request, thread, location);
        mEvents.add(ev);
    }
    
    void addStepEvent(EventRequest request, ThreadMirror thread, Location location) {
        StepEventImpl ev = new StepEventImpl(request, thread, location);
        mEvents.add(ev);
    }

    /**
     * exception and catchLocation are written after the throw location; see
     * ExceptionEventImpl.write.
     */
    void addExceptionEvent(final EventRequest request, 
                           final ThreadMirror threadMirror, 
                           final Location location, 
                           final ObjectMirror exception, 
                           final Location catchLocation) {
        ExceptionEventImpl ev = new ExceptionEventImpl(request, threadMirror, location, exception, catchLocation);
        mEvents.add(ev);
    }

    void addClassPrepareEvent(EventRequest request, ThreadMirror thread, ClassType clazz) {
        ClassPrepareEventImpl ev = new ClassPrepareEventImpl(request, thread, clazz);
        mEvents.add(ev);
    }

    void send(Connection connection) {
        // The count is the list size at send time. An empty builder still sends a packet whose
        // count is 0.
        PacketStream ps = new PacketStream(64, 100);
        ps.writeByte(mSuspendPolicy);
        ps.writeInt(size());
        // Events are written one after another with no separators, so the receiver relies on each
        // event's kind byte to know how many fields follow.
        for (EventImpl event : mEvents) {
            event.write(ps);
        }
        ps.send(connection);
    }
    
    /**
     * Returns the event typed as Object, so callers cast it. An index outside 0..size()-1 throws
     * IndexOutOfBoundsException.
     */
    public Object get(int i) {
        return mEvents.get(i);
    }

    public int size() {
        return mEvents.size();
    }
    
    /**
     * Base of all events: holds the kind byte written first and the request that caused the event.
     * The event classes are non-static inner classes, so each event is tied to the builder that
     * created it.
     */
    abstract class EventImpl {
        private final byte mEvt;
        private final EventRequest mRequest;
        
        protected EventImpl(final byte evt, final EventRequest request) {
            this.mEvt = evt;
            this.mRequest = request;
        }

        /**
         * Identity equality: two events with matching fields stay distinct, so hash-based
         * collections treat each instance as its own entry.
         */
        public boolean equals(Object obj) {
            return this == obj;
        }
        
        public int hashCode() {
            return System.identityHashCode(this);
        }

        EventRequest getRequest() {
            return mRequest;
        }
        
        abstract String eventName();

        public String toString() {
            return eventName();
        }

        /**
         * Writes the kind byte, then the request id, with 0 when no request is attached.
         * Subclasses call this first and append their own fields.
         */
        void write(final PacketStream ps) { 
            ps.writeByte(mEvt);
            ps.writeInt(mRequest == null ? 0 : mRequest.getId());
        }
    }

    /**
     * Adds the thread the event occurred on; its id follows the request id in the packet.
     */
    abstract class ThreadedEventImpl extends EventImpl {
        private ThreadMirror mThread;
        
        ThreadedEventImpl(final byte evt, 
                          final EventRequest request, 
                          final ThreadMirror thread) {
            super(evt, request);
            mThread = thread;
        }
    
        public String toString() {
            // Uses the thread id, while located events print the thread name instead.
            return eventName() + " in thread " + mThread.getId();
        }

        ThreadMirror thread() {
            return mThread;
        }

        protected void write(PacketStream ps) {
            super.write(ps);
            ps.writeID(4, mThread.getId());
        }
    }
    
    /**
     * Adds the code location, written after the thread id.
     */
    abstract class LocatableEventImpl extends ThreadedEventImpl {
        Location location;
        
        LocatableEventImpl(final byte evt, 
                           final EventRequest request, 
                           final ThreadMirror thread, 
                           final Location location) {
            super(evt, request, thread);
            this.location = location;
        }

        public Location location() {
            return location;
        }

        /**
         * A null location throws NullPointerException here, unlike toString, which handles it.
         */
        public MethodType method() {
            return location.getMethod();
        }

        public String toString() {
            // A null location prints as " null", e.g. "StepEvent@ null in thread main".
            return eventName() + "@" 
                       + ((location() == null) ? " null" : location().toString())
                       + " in thread " 
                       + thread().getName();
        }

        protected void write(PacketStream ps) {
            super.write(ps);
            ps.writeLocation(location);
        }
    }
    
    /**
     * Breakpoint and step events add nothing beyond the located fields; only their kind byte
     * differs.
     */
    class BreakpointEventImpl extends LocatableEventImpl {
        BreakpointEventImpl(final EventRequest request, 
                            final ThreadMirror thread, final Location location) {
            super((byte)2, request, thread, location);
        }

        String eventName() {
            return "BreakpointEvent";
        }
    }
    
    class StepEventImpl extends LocatableEventImpl {
        StepEventImpl(final EventRequest request, 
                      final ThreadMirror thread, final Location location) {
            super((byte)1, request, thread, location);
        }

        String eventName() {
            return "StepEvent";
        }
    }

    /**
     * Method entry and exit events write nothing beyond the location.
     */
    class MethodEntryEventImpl extends LocatableEventImpl {
        MethodEntryEventImpl(final EventRequest request, 
                             final ThreadMirror tread, final Location location) {
            super((byte)40, request, tread, location);
        }

        String eventName() {
            return "MethodEntryEvent";
        }
    }

    class MethodExitEventImpl extends LocatableEventImpl {
        /**
         * Set only by the four-argument constructor; null otherwise. It is not part of the written
         * packet.
         */
        private Value returnVal = null;

        MethodExitEventImpl(final EventRequest request, 
                            final ThreadMirror thread, 
                            final Location location) {
            super((byte)41, request, thread, location);
        }

        MethodExitEventImpl(final EventRequest request, 
                            final ThreadMirror thread, 
                            final Location location, 
                            final Value value) {
            super((byte)42, 
                  request, thread, location);
            returnVal = value;
        }

        String eventName() {
            return "MethodExitEvent";
        }

        public Value returnValue() {
            return returnVal;
        }

    }
    
    /**
     * The monitor event classes add the contended object reference. None of them override write,
     * so the monitor, timeout and timed_out values are not serialized.
     */
    class MonitorContendedEnterEventImpl extends LocatableEventImpl {
        private ObjectReference monitor = null;

        MonitorContendedEnterEventImpl(final EventRequest request, 
                                       final ThreadMirror thread, 
                                       final Location location, 
                                       final ObjectReference monitor) {
            super((byte)43, 
                  request, thread, location);
            this.monitor = monitor;
        }

        String eventName() {
            return "MonitorContendedEnter";
        }

        public ObjectReference monitor() {
            return monitor;
        }
    }
    
    class MonitorContendedEnteredEventImpl extends LocatableEventImpl {
        private ObjectReference monitor = null;

        MonitorContendedEnteredEventImpl(final EventRequest request, 
                                         final ThreadMirror thread, 
                                         final Location location, 
                                         final ObjectReference monitor) {
            super((byte)44, 
                  request, thread, location);
            this.monitor = monitor;
        }

        String eventName() {
            return "MonitorContendedEntered";
        }

        public ObjectReference monitor() {
            return monitor;
        }
    }
    
    class MonitorWaitEventImpl extends LocatableEventImpl {
        private ObjectReference monitor = null;
        private long timeout;

        MonitorWaitEventImpl(final EventRequest request, 
                             final ThreadMirror thread, 
                             final Location location, 
                             final ObjectReference object, 
                             final long timeout) {
            super((byte)45, request, thread, location);
            this.monitor = object;
            this.timeout = timeout;
        }

        String eventName() {
            return "MonitorWait";
        }

        public ObjectReference monitor() {
            return monitor;
        }

        public long timeout() {
            return timeout;
        }
    }

    class MonitorWaitedEventImpl extends LocatableEventImpl {
        private ObjectReference monitor = null;
        private boolean timed_out;

        MonitorWaitedEventImpl(final EventRequest request, 
                               final ThreadMirror thread, 
                               final Location location, 
                               final ObjectReference object, 
                               final boolean timed_out) {
            super((byte)46, request, thread, location);
            this.monitor = object;
            this.timed_out = timed_out;
        }

        String eventName() {
            return "MonitorWaited";
        }

        public ObjectReference monitor() {
            return monitor;
        }

        public boolean timedout() {
            return timed_out;
        }
    }

    /**
     * Carries the prepared class. It writes no location, unlike the located event types.
     */
    class ClassPrepareEventImpl extends ThreadedEventImpl {
        private ClassType mClazz = null;
        
        ClassPrepareEventImpl(final EventRequest request, 
                              final ThreadMirror thread, 
                              final ClassType clazz) {
            super((byte)8, request, thread);
            mClazz = clazz;
        }
        
        String eventName() {
            return "ClassPrepareEvent";
        }

        /**
         * After the thread id it appends, in order, a constant byte, the class id, the class
         * signature and a constant int.
         */
        protected void write(PacketStream ps) {
            super.write(ps);
            ps.writeByte((byte)1);
            ps.writeID(4, mClazz.getId());
            ps.writeString(mClazz.getSignature());
            ps.writeInt(2);
        }
    }
    
    /**
     * Has no thread and does not override write, so only the kind byte and request id are sent.
     */
    class ClassUnloadEventImpl extends EventImpl {
        private String classSignature;
    
        ClassUnloadEventImpl(EventRequest request, String signature) {
            super((byte)9, request);
            classSignature = signature;
        }

        /**
         * Drops the first and last characters and turns slashes into dots, e.g.
         * "Ljava/lang/String;" becomes "java.lang.String". A signature shorter than 2 characters
         * makes substring throw StringIndexOutOfBoundsException.
         */
        public String className() {
            return classSignature.substring(1, classSignature.length()-1).replace('/','.');
        }

        public String classSignature() {
            return classSignature;
        }

        String eventName() {
            return "ClassUnloadEvent";
        }
    }
    
    class ExceptionEventImpl extends LocatableEventImpl {
        private ObjectMirror exception;
        private Location catchLocation;

        ExceptionEventImpl(final EventRequest request, 
                           final ThreadMirror thread, 
                           final Location location,
                           final ObjectMirror exception, 
                           final Location catchLocation) {
            super((byte)4, request, thread, location);
            this.exception = exception;
            this.catchLocation = catchLocation;
        }

        public ObjectMirror exception() {
            return exception;
        }

        public Location catchLocation() {
            return catchLocation;
        }

        String eventName() {
            return "ExceptionEvent";
        }

        /**
         * After the throw location it appends a fixed tag byte, the exception object's id and the
         * catch location.
         */
        protected void write(PacketStream ps) {
            super.write(ps);
            ps.writeByte((byte)76);
            ps.writeID(4, exception.getId());
            ps.writeLocation(catchLocation);
        }
    }
    
    class ThreadDeathEventImpl extends ThreadedEventImpl {
        ThreadDeathEventImpl(final EventRequest request, 
                             final ThreadMirror thread) {
            super((byte)7, request, thread);
        }

        String eventName() {
            return "ThreadDeathEvent";
        }
    }
    
    class ThreadStartEventImpl extends ThreadedEventImpl {
        ThreadStartEventImpl(final EventRequest request, 
                             final ThreadMirror thread) {
            super((byte)6, request, thread);
        }
        
        String eventName() {
            return "ThreadStartEvent";
        }
    }
    
    /**
     * Created only by addVMStartEvent, always with no request.
     */
    class VMStartEventImpl extends ThreadedEventImpl {
        VMStartEventImpl(final ThreadMirror thread) {
            super((byte)90, null, thread);
        }

        String eventName() {
            return "VMStartEvent";
        }
    }
    
    /**
     * VM death and disconnect events carry no thread, so they write only the kind byte and request
     * id.
     */
    class VMDeathEventImpl extends EventImpl {
        VMDeathEventImpl(final EventRequest request) {
            super((byte)99, request);
        }
        
        String eventName() {
            return "VMDeathEvent";
        }
    }
    
    class VMDisconnectEventImpl extends EventImpl {
        VMDisconnectEventImpl(final EventRequest request) {
            super((byte)100, request);
        }
        
        String eventName() {
            return "VMDisconnectEvent";
        }
    }    
    
    /**
     * Holds the field's declaring type, a field id and the object accessed. A null object makes
     * valueCurrent read the field through the reference type instead of an instance.
     */
    abstract class WatchpointEventImpl extends LocatableEventImpl {
        private final ReferenceType refType;
        private final long fieldID;
        private final ObjectReference object;
        private Field field = null;

        WatchpointEventImpl(final byte ev, final EventRequest request, 
                            final ThreadMirror thread, 
                            final Location location, 
                            final ReferenceType refType, 
                            final long fieldID, 
                            final ObjectReference object) {
            super(ev, request, thread, location);
            this.refType = refType;
            this.fieldID = fieldID;
            this.object = object;
        }

        public Field field() {
            if (field == null) {
            }
            return field;
        }

        public ObjectReference object() {
            return object;
        }

        public Value valueCurrent() { 
            if (object == null) {
                return refType.getValue(field());
            } else {
                return object.getValue(field());
            }
        }
    }
    
    class AccessWatchpointEventImpl extends WatchpointEventImpl {
        AccessWatchpointEventImpl(final EventRequest request, final ThreadMirror thread, 
                                  final Location location, final ReferenceType refType, 
                                  final long fieldID, final ObjectReference object) {
            super((byte)20, request, thread, location, 
                  refType, fieldID, object);
        }

        String eventName() {
            return "AccessWatchpoint";
        }
    }
    
    class ModificationWatchpointEventImpl extends WatchpointEventImpl {
        /**
         * The value the field is about to receive, as opposed to valueCurrent, which reads the
         * field's present value.
         */
        Value newValue;

        ModificationWatchpointEventImpl(final EventRequest request, 
                                        final ThreadMirror thread, 
                                        final Location location, 
                                        final ReferenceType refType, 
                                        final long fieldID, 
                                        final ObjectReference object, 
                                        final Value valueToBe) {
            super((byte)21, request, thread, location, 
                  refType, fieldID, object);
            this.newValue = valueToBe;
        }

        public Value valueToBe() {
            return newValue;
        }

        String eventName() {
            return "ModificationWatchpoint";
        }
    }
}
