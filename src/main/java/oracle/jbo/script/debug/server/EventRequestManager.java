package oracle.jbo.script.debug.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import oracle.jbo.script.debug.server.EventBuilder.EventImpl;
import oracle.jbo.script.debug.server.GroovyMachineMirror.ThreadMirror;
import oracle.jbo.script.debug.server.GroovyMachineMirror.ThreadMirror.FrameMirror;
import oracle.jbo.script.debug.server.ObjectManager.ObjectMirror;
import oracle.jbo.script.debug.server.TypeManager.ClassType;
import oracle.jbo.script.debug.server.TypeManager.Location;

/**
 * Manages the EventRequests sent from client.
 */
class EventRequestManager {
  /**
   * Request IDs start at 1 and are never reused, even after a request is cleared.
   */
  private final Debugger mDebugger;
  // Contains pending EventRequests.  Indexed by event type.
  private Map<Byte, Queue<EventRequest>> mEventRequests = new HashMap<Byte, Queue<EventRequest>>(4);
  // Contains events awaiting transmission to the client
  private LinkedBlockingQueue<EventBuilder> mEventQ =
    new LinkedBlockingQueue<EventBuilder>();
  // Contains events held back from the client because the threads
  // that generated them are suspended
  private LinkedBlockingQueue<EventBuilder> mCacheQ =
    new LinkedBlockingQueue<EventBuilder>();
  /**
   * IDs start at 1 and increase atomically, so each request gets a unique ID even when requests
   * are set from more than one thread.
   */
  private AtomicInteger mRequestID = new AtomicInteger(1);

  EventRequestManager(Debugger debugger) {
    mDebugger = debugger;
  }

  /**
   * Process the EventRequest.Set JDWP packet.
   *
   * @param out Input stream from client
   * @param reply Output stream to client
   * @param typeManager Type manager used to read location modifiers
   * @return the newly defined EventRequest, or null if no request was defined
   */
  EventRequest processSetEventRequest(PacketStream out, PacketStream reply, TypeManager typeManager) {
    byte evt = out.readByte();
    byte suspendPolicy = out.readByte();
    // The ID is used up even when the request is later rejected for an invalid thread.
    EventRequest request = new EventRequest(mRequestID.getAndIncrement(), evt, suspendPolicy);
    int modifiers = out.readInt();
    // Each modifier's data is read even when it is not stored, so the packet stream stays aligned
    // for the next modifier.
    for (int i = 0; i < modifiers; i++) {
      byte modKind = out.readByte();
      switch (modKind) {
      case 1: // Count
        request.setCount(out.readInt());
        break;
      case 2: // Conditional
        int exprId = out.readInt();
        break;
      case 3: // ThreadOnly
        request.setThreadId(out.readID(4));
        break;
      case 4: // ScriptOnly
        request.setScriptId(out.readID(4));
        break;
      case 5: // ClassMatch
        request.setClassMatchPattern(out.readString());
        break;
      case 6: // ClassExclude
        request.setClassExcludePattern(out.readString());
        break;
      case 7: // LocationOnly
        request.setLocation(out.readLocation(typeManager), true);
        break;
      case 8: // ExceptionOnly
        long exceptionTypeId = out.readID(4); // Exception type
        boolean caught = out.readBoolean(); // Generates an Exception.Catch event
        boolean uncaught = out.readBoolean(); // Generates an Exception.Uncaught event
        break;
      case 9: // FieldOnly
        long declaringTypeId = out.readID(4); // Declaring type
        long fieldId = out.readID(4);
        break;
      case 10: // Step
        long threadId = out.readID(4);
        ThreadMirror thread = mDebugger.getGroovyMachine().getThread(threadId);
        request.setThreadId(threadId);
        if (thread == null) {
          reply.pkt.errorCode = 10; // INVALID_THREAD
          // On an invalid thread the remaining modifiers are left unread, and the request is not
          // registered.
          return null;
        }
        request.setStepSize((byte)out.readInt());
        request.setStepDepth((byte)out.readInt());
        // Stores the thread's current location as the starting point for the step, not as a
        // breakpoint.
        request.setLocation(thread.getCurrentFrame().getLocation(), false);
        break;
      case 11: // InstanceOnly
        long objId = out.readID(4);
        break;
      case 12: // SourceNameMatch
        String sourceNamePattern = out.readString();
        break;
      }
    }
    addEventRequest(request);
    return request;
  }

  /**
   * Clear (remove) the EventRequest.
   *
   * @param evt Kind of event to end the request
   * @param requestId ID of the request.
   * @return the EventRequest that was cleared from mEventRequests,
   * or null if the EventRequest wasn't found.
   */
  EventRequest clearEventRequest(byte evt, int requestId) {
    // The map of requests is changed under its own lock. Per-event queues are concurrent so that
    // they can be iterated alongside qualification checks.
    synchronized (mEventRequests) {
      Queue<EventRequest> requests = mEventRequests.get(evt);
      if (requests != null) {
        EventRequest request;
        for (Iterator i = requests.iterator(); i.hasNext();) {
          request = (EventRequest)i.next();
          if (request.getId() == requestId) {
            requests.remove(request);
            // Empty queues are removed, so a missing key means there are no requests for that
            // event kind.
            if (requests.size() == 0) {
              mEventRequests.remove(request.mEvt);
            }
            return request;
          }
        }
      }
    }

    // if method wasn't able to find request to clear, return null
    return null;
  }

  // Add EventRequest to mEventRequests
  private void addEventRequest(EventRequest request) {
    synchronized (mEventRequests) {
      Queue<EventRequest> requests = mEventRequests.get(request.mEvt);
      if (requests == null) {
        requests = new ConcurrentLinkedQueue<EventRequest>();
        mEventRequests.put(request.mEvt, requests);
      }
      requests.add(request);
    }
  }

  private void sendIfRunning(ThreadMirror thread, EventBuilder eb) {
    // Events from a suspended thread are held in mCacheQ. The next send() delivers them ahead of
    // the new events.
    if (thread.isSuspended()) {
      mCacheQ.add(eb);
    } else {
      send(eb);
    }
  }

  void sendCache() {
    if (mCacheQ.size() > 0) {
      List<EventBuilder> cachedEvents = new ArrayList<EventBuilder>();
      // drainTo takes the whole cache at once, so events added later wait for the next send.
      mCacheQ.drainTo(cachedEvents);
      for (EventBuilder eb : cachedEvents) {
        send(eb);
      }
    }
  }

  private void send(EventBuilder eb) {
    // Send held events before sending new event
    sendCache();

    // Wait until each request behind the events has been enabled
    // before queuing the events for the client.
    for (EventImpl ev : eb.getEvents()) {
      if (ev.getRequest() != null) { // Not VMStart event
        // Blocks until setEnabled() is called on the request. Interrupts are swallowed, so this
        // can wait indefinitely.
        ev.getRequest().checkEnabled();
      }
    }
    enqueueEvent(eb);
  }

  private void enqueueEvent(EventBuilder event) {
    // The queue has no size limit, so offer always succeeds.
    mEventQ.offer(event);
  }

  /**
   * The wait is in seconds. Returns null on timeout.
   */
  EventBuilder dequeueEvent(long wait) throws InterruptedException {
    return mEventQ.poll(wait, TimeUnit.SECONDS);
  }

  void publishThreadStartEvent(ThreadMirror thread) {
    List<EventRequest> requests = eventQualifies((byte)6); // THREAD_START
    if (requests != null) {
      EventBuilder eb = null;
      for (EventRequest request : requests) {
        if (eb == null) {
          eb = new EventBuilder(request.getSuspendPolicy());
        }
        eb.addThreadStartEvent(request, thread);
      }
      send(eb);
    }
  }

  void publishThreadDeathEvent(ThreadMirror thread) {
    List<EventRequest> requests = eventQualifies((byte)7); // THREAD_DEATH
    if (requests != null) {
      EventBuilder eb = null;
      for (EventRequest request : requests) {
        if (eb == null) {
          eb = new EventBuilder(request.getSuspendPolicy());
        }
        eb.addThreadDeathEvent(request, thread);
      }
      send(eb);
    }
  }

  void publishLocationEvent(ThreadMirror thread) {
    EventBuilder eb = null;

    Location loc = thread.getCurrentFrame().getLocation();
    // Step events and breakpoint events at the same location are combined into one EventBuilder.
    // The first qualifying request sets the suspend policy.
    List<EventRequest> requests = eventQualifies((byte)1, loc, thread); // SINGLE_STEP
    if (requests != null) {
      for (EventRequest gReq : requests) {
        if (eb == null) {
          eb = new EventBuilder(gReq.getSuspendPolicy());
        }
        eb.addStepEvent(gReq, thread, loc);
      }
    }

    requests = eventQualifies((byte)2, loc, thread); // BREAKPOINT
    if (requests != null) {
      for (EventRequest gReq : requests) {
        if (eb == null) {
          eb = new EventBuilder(gReq.getSuspendPolicy());
        }
        eb.addBreakpointEvent(gReq, thread, loc);
      }
    }

    if (eb != null) {
      // Policy 2 suspends every thread before the event is queued.
      if (eb.getSuspendPolicy() == 2) { // suspend all
        thread.getMachine().suspendAllThreads();
      }
      send(eb);
    }
  }

  void publishClassPrepareEvent(ThreadMirror thread, ClassType clazz) {
    List<EventRequest> requests = eventQualifies((byte)8); // CLASS_PREPARE
    if (requests != null) {
      EventBuilder eb = null;
      for (EventRequest request : requests) {
        if (eb == null) {
          eb = new EventBuilder(request.getSuspendPolicy());
        }
        eb.addClassPrepareEvent(request, thread, clazz);
      }
      sendIfRunning(thread, eb);
    }
  }

  void publishExceptionEvent(ThreadMirror thread, FrameMirror frame,
                                   ObjectMirror exception, Location catchLocation) {
    List<EventRequest> requests = eventQualifies((byte)4); // EXCEPTION
    if (requests != null) {
      EventBuilder eb = null;
      for (EventRequest request : requests) {
        if (eb == null) {
          eb = new EventBuilder(request.getSuspendPolicy());
        }
        eb.addExceptionEvent(request, thread, frame.getLocation(), exception, catchLocation);
      }
      // eb is never null here, because eventQualifies only returns a list when a queue exists, and
      // queues are only kept while they are non-empty.
      if (eb.getSuspendPolicy() == 2) { // suspend all
        thread.getMachine().suspendAllThreads();
      }
      send(eb);
    }
  }

  void publishVMStarted(ThreadMirror thread) {
    EventBuilder eb = new EventBuilder((byte)0); // suspend none
    eb.addVMStartEvent(thread);
    send(eb);
  }

  /**
   * Returns null when there are no requests for this event kind. Checking a counted request uses
   * up one count.
   */
  private List<EventRequest> eventQualifies(byte evt) {
    synchronized (mEventRequests) {
      List<EventRequest> rtn = null;
      Queue<EventRequest>requests = mEventRequests.get(evt);
      if (requests != null) {
        rtn = new ArrayList<EventRequest>();
        for (EventRequest request : requests) {
          if (request.eventQualifies()) {
            rtn.add(request);
          }
        }
      }
      return rtn;
    }
  }

  // Only requests without a thread filter (a breakpoint has none), or for the given thread, are
  // checked, so the count of a request for another thread is not used up.
  private List<EventRequest> eventQualifies(byte evt, Location location, ThreadMirror thread) {
    synchronized (mEventRequests) {
      List<EventRequest> rtn = null;
      Queue<EventRequest>requests = mEventRequests.get(evt);
      if (requests != null) {
        rtn = new ArrayList<EventRequest>();
        for (EventRequest request : requests) {
          if ((request.mThreadId == -1 ||
               mDebugger.getGroovyMachine().getThread(request.mThreadId) == thread) &&
              request.eventQualifies(location)) {
            rtn.add(request);
          }
        }
      }
      return rtn;
    }
  }

  /**
   * Stores all data received in the EventRequest.Set JDWP packet.
   */
  class EventRequest {
    private final int mId;
    private final byte mEvt;
    private final byte mSuspendPolicy;

    private int mCount = -1;
    private long mThreadId = -1;
    private long mScriptId = -1;
    private String mClassMatchPattern = null;
    private String mClassExcludePattern = null;
    private Location mLocation = null;
    private boolean mIsBreakpoint = false;
    private byte mStepSize = -1;
    private byte mStepDepth = -1;

    /**
     * Events for this request are held in send() until the request is enabled.
     */
    private boolean mIsEnabled = false;

    private EventRequest(int id, byte evt, byte policy) {
      mId = id;
      mEvt = evt;
      mSuspendPolicy = policy;
    }

    int getId() {
      return mId;
    }

    byte getSuspendPolicy() {
      return mSuspendPolicy;
    }

    byte getEvent() {
      return mEvt;
    }

    void setEnabled() {
      synchronized (this) {
        mIsEnabled = true;
        notifyAll();
      }
    }

    void checkEnabled() {
      synchronized (this) {
        while (!mIsEnabled) {
          try {
            wait(0);
          } catch (InterruptedException ex) {
          }
        }
      }
    }

    boolean eventQualifies() {
      boolean rtn = false;
      // -1 means there is no count modifier. Once the count reaches 0 the request never qualifies
      // again.
      if (mCount == -1) {
        // There is no count modifier
        rtn = true;
      } else if (mCount > 0) {
        // Event qualifies, but there's a countdown.
        rtn = true;
        // A count of 3 lets the event through three times. The request is cleared on the third
        // time.
        mCount--;
        if (mCount == 0) {
          // Count has expired, clear the EventRequest
          clearEventRequest(getEvent(), getId());
        }
      }
      return rtn;
    }

    boolean eventQualifies(Location location) {
      if (mIsBreakpoint) {
        // The count is only used up when the location matches.
        return location.equals(mLocation) && eventQualifies();
      }
      // Step depth 0 means step into, 1 means step over, and any other value means step out.
      if (mStepDepth == 0) {
        // step into: any location
        return eventQualifies();
      } else if (mStepDepth == 1) {
        if (location.getDepth() == mLocation.getDepth() &&
            location.getIndex() > mLocation.getIndex()) {
          // next instruction in same depth frame
          return eventQualifies();
        } else if (location.getDepth() < mLocation.getDepth()) {
          // returned to a calling frame
          return eventQualifies();
        } else {
          return false;
        }
      } else {
        // Step out only fires once the frame depth is less than the depth where the step began.
        return location.getDepth() < mLocation.getDepth() && eventQualifies();
      }
    }

    void setCount(int count) {
      mCount = count;
    }

    void setThreadId(long threadId) {
      mThreadId = threadId;
    }

    void setScriptId(long scriptId) {
      mScriptId = scriptId;
    }

    void setClassMatchPattern(String pattern) {
      mClassMatchPattern = pattern;
    }

    void setClassExcludePattern(String pattern) {
      mClassExcludePattern = pattern;
    }

    void setLocation(Location location, boolean isBreakpoint) {
      mLocation = location;
      mIsBreakpoint = isBreakpoint;
    }

    void setStepDepth(byte stepDepth) {
      mStepDepth = stepDepth;
    }

    void setStepSize(byte stepSize) {
      mStepSize = stepSize;
    }
  }
}
