/*
 * Mirrors a running Groovy script runtime as a debuggee machine. Instrumentation hooks call into
 * the current ThreadMirror, which keeps a stack of FrameMirror objects, publishes thread start,
 * location, exception and death events through the debugger's event request manager, and parks the
 * calling Java thread while the mirror is suspended. The daemon mirror thread created by start is
 * the entry point: a top-level method entry on it creates a non-daemon execution thread, which
 * becomes current and terminates when its outermost script frame pops. Types and objects are
 * tracked through the shared TypeManager and ObjectManager, which identify everything by numeric
 * id.
 */
package oracle.jbo.script.debug.server;

import groovy.lang.Binding;

import java.util.Collection;
import java.util.Deque;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import oracle.jbo.script.ExprScriptContext;

public class GroovyMachineMirror {

  final Debugger                        mDebugger;
  /**
   * Must stay declared before mObjectManager, because the ObjectManager constructor looks up
   * java.lang.Object through getTypeManager(), which would still be null if this field were
   * initialized later.
   */
  final TypeManager                     mTypeManager   = new TypeManager(this);
  private final ObjectManager           mObjectManager = new ObjectManager(this);
  /**
   * Machine-wide counter, so frame ids are unique across all threads and getFrame can match a
   * frame by id alone; ids start at 1.
   */
  private AtomicLong                    mFrameID       = new AtomicLong(1);
  /**
   * Registry of live mirror threads keyed by their object id; entries are added by
   * ThreadMirror.start and removed by terminate.
   */
  private Map<Long, ThreadMirror>       mThreads       = new ConcurrentHashMap(4);
  /**
   * The thread group takes an ordinary id from the ObjectManager counter, so it cannot collide
   * with any mirrored object id.
   */
  private long                          mThreadGroupId = mObjectManager.allocateId();
  /**
   * The thread that instrumentation hooks act on; it is replaced whenever a thread starts or
   * terminates.
   */
  private ThreadMirror                  mCurrentThread = null;
  private long                          mLastAccess    = System.currentTimeMillis();
  private volatile boolean              mIsDisposed    = false;  

  /**
   * Set by start flag 2 and read in methodEntry to suspend each new execution thread before it
   * starts.
   */
  private boolean          mAutoSuspendOnMethodEntry = false;

  GroovyMachineMirror(Debugger debugger) {
    mDebugger = debugger;
  }

  public ThreadMirror getCurrentThread() {
    return mCurrentThread;
  }

  ThreadMirror getThread(long threadId) {
    return mThreads.get(threadId);
  }

  TypeManager getTypeManager() {
    return mTypeManager;
  }

  ObjectManager getObjectManager() {
    return mObjectManager;
  }

  /**
   * Flags are bit tests: for example, flags 3 starts the daemon suspended and also auto-suspends
   * on method entry, while 0 does neither. The VM-started event is published only after the thread
   * is registered and any suspension is in place.
   */
  void start(int flags) {
    ThreadMirror thread = createThread("ADF Daemon GroovyMachine Thread", true);
    thread.start();
    
    // flag 1: start suspended
    if ((flags & 1) == 1) {
      thread.suspend();
    }

    // flag 2: suspend each new execution thread on method entry
    if ((flags & 2) == 2) {
      mAutoSuspendOnMethodEntry = true;
    }
    
    mDebugger.getEventRequestManager().publishVMStarted(thread);
  }

  /**
   * Locks on the machine, while suspension locks on each ThreadMirror; suspend reads this inside
   * its own lock, so no new suspension is set once disposal has begun.
   */
  private synchronized boolean isDisposed() {
     return mIsDisposed;
  }
  
  private synchronized void setDisposed(boolean isDisposed) {
     mIsDisposed = isDisposed;
  }
  
  /**
   * The flag is set first so that suspend calls arriving afterwards are ignored; every parked
   * thread is then woken.
   */
  void dispose() {
     setDisposed(true);
     resumeAllThreads();
  }
  
  ThreadMirror createThread(String name, boolean isDaemon) {
    // The Thread class type routes to ObjectManager with tag 't', which builds a ThreadMirror from
    // the trailing arguments in the order name, group id, daemon flag. Pinning keeps the
    // placeholder Thread strongly reachable, and the returned id is resolved back to the mirror.
    Long id = (Long) mTypeManager.findClass("java.lang.Thread").newInstance(new Thread(), true, name, mThreadGroupId, isDaemon);  
    return (ThreadMirror) mObjectManager.getObject(id);
  }

  void suspendAllThreads() {
    for (ThreadMirror thread : allThreads()) {
      thread.suspend();
    }
  }

  void resumeAllThreads() {
    for (ThreadMirror thread : allThreads()) {
      thread.resume();
    }
  }

  /**
   * A live view of the ConcurrentHashMap, so iterating it in resumeAllThreads tolerates threads
   * being added or removed concurrently.
   */
  Collection<ThreadMirror> allThreads() {
    return mThreads.values();
  }

  long getThreadGroupId() {
    return mThreadGroupId;
  }

  String getThreadGroupName() {
    return "Groovy Machine Thread Group";
  }

  /**
   * Called from every hook, so getLastAccess reports the time of the latest script activity.
   */
  private void updateLastAccess() {
    mLastAccess = System.currentTimeMillis();
  }

  long getLastAccess() {
    return mLastAccess;
  }

  boolean isAutoSuspendOnMethodEntry() {
    return mAutoSuspendOnMethodEntry;
  }

  /**
   * One script execution thread, mirrored as an object whose id is also its thread id; the Java
   * thread running the script blocks inside checkSuspended while this mirror is suspended.
   */
  class ThreadMirror extends ObjectManager.ObjectMirror {

    private final static byte STATUS_RUNNING = 1;

    private final String        mName;
    private final long          mThreadGroupId;
    private Deque<FrameMirror>  mStack    = new LinkedList<FrameMirror>();
    private volatile byte       mStatus   = STATUS_RUNNING;
    private volatile boolean    mIsSuspended  = false;
    private boolean             mIsDaemon = false;
    

    ThreadMirror(TypeManager.ClassType type, Object theObject, boolean pin, Object... args) {
      mObjectManager.super(type, theObject, pin);
      mName = (String) args[0];
      mThreadGroupId = (Long) args[1];
      mIsDaemon = (Boolean) args[2];
    }

    long getThreadGroupId() {
      return mThreadGroupId;
    }

    String getName() {
      return mName;
    }

    GroovyMachineMirror getMachine() {
      return GroovyMachineMirror.this;
    }

    Deque<FrameMirror> getStack() {
      return mStack;
    }

    FrameMirror getCurrentFrame() {
       return mStack.peek();
    }

    /**
     * Linear scan from the top of the stack; returns null when no frame on this thread has the id.
     */
    FrameMirror getFrame(long frameId) {
      for ( FrameMirror frame : mStack ) {
        if (frameId == frame.getId()) {
          return frame;
        }
      }
      return null;
    }
    /**
     * Registers this thread and makes it current, then pushes a synthetic Thread.run frame at code
     * index 1 and depth 1, so the stack keeps a bottom frame for as long as the thread lives;
     * methodExit relies on that frame.
     */
    void start() {
      mThreads.put(getId(), this);
      mCurrentThread = this;

      TypeManager.MethodType method = getTypeManager().findClass("java.lang.Thread").getMethod("run");
      pushFrame(method, 1, null, null);
      mDebugger.getEventRequestManager().publishThreadStartEvent(this);
    }

    /**
     * The death event is published while the thread is still registered; the new current thread is
     * whichever entry the map iterator returns first.
     */
    void terminate() {
      mDebugger.getEventRequestManager().publishThreadDeathEvent(this);
      
      mThreads.remove(getId());

      // Switch to one of the remaining threads
      mCurrentThread = mThreads.values().iterator().next();
    }

    boolean isSuspended() {
      synchronized(this) {
        return mIsSuspended;
      }      
    }

    /**
     * Only sets the flag; the actual pause happens the next time the executing thread reaches
     * checkSuspended.
     */
    void suspend() {
      synchronized(this) {
        if (isDisposed()) {
          return;
        }
        mIsSuspended = true;
      }
    }
    
    /**
     * Resets the script timeout before waking the waiters, so the time spent paused in the debugger
     * does not count against it. The wake-up runs in finally, so it still happens even if there is
     * no current frame.
     */
    void resume() {
      try {
        FrameMirror frame = getCurrentFrame();
        if (frame.mScriptContext != null) {
          frame.mScriptContext.resetTimeout();
        }
      } finally {
        synchronized(this) {
          if (mIsSuspended) {
            mIsSuspended = false;
            notifyAll();
          }
        }
      }
    }

    /**
     * wait(0) has no timeout and ends only on notifyAll from resume; the loop re-checks the flag,
     * so spurious wake-ups and interrupts do not release the thread.
     */
    void checkSuspended() {
      synchronized(this) {
        while (mIsSuspended) {
          try {
            wait(0);
          } catch (InterruptedException e) {
            // Keep waiting until resumed.
          }
        }
      }
    }

    //methodEntry() and methodExit() will push and pop frames onto a Deque
    //one for each method
    //serve as container for local variables, parameter, and objects on the virtual machine operand stack
    private FrameMirror pushFrame(TypeManager.MethodType method, long index, ExprScriptContext scriptContext, Binding binding) {
      // Depth is the new stack size, so a method frame pushed directly above the run frame gets
      // depth 2.
      FrameMirror frame = new FrameMirror(mFrameID.getAndIncrement(), method,
       getTypeManager().createLocation(method, index, mStack.size() + 1), scriptContext, binding);
      mStack.push(frame);
      return frame;
    }

    private FrameMirror popFrame() {
      FrameMirror frame = mStack.pop();
      // Resets the popped frame's variables to their initial values.
      frame.destroy();
      return frame;
    }

    /**
     * Maps the source line to a code index of the current method and replaces the frame location,
     * keeping its method and depth. The location event is published before the suspension check,
     * so a breakpoint request can suspend this thread and hold the script at that line.
     */
    void startExpression(int linenum) {
      updateLastAccess();

      FrameMirror frame = getCurrentFrame();
      TypeManager.MethodType method = frame.getMethod();
      long index = method.getCodeIndex(linenum);

      frame.mLocation = getTypeManager().createLocation(frame.mLocation.getMethod(), index, frame.getLocation().getDepth());

      mDebugger.getEventRequestManager().publishLocationEvent(this);
      checkSuspended();
    }

    void endExpression() {
      updateLastAccess();
    }

    /**
     * On the daemon thread, a top-level call first waits out any start suspension, then creates an
     * execution thread. When auto-suspend is on, that thread is suspended before start, so it is
     * already suspended when its start event is published, and the caller blocks until it is
     * resumed; the frame is pushed on the new thread. On an execution thread, nested calls push
     * onto the same stack.
     */
    void methodEntry(ExprScriptContext scriptContext, Binding binding, TypeManager.MethodType method) {
      updateLastAccess();

      ThreadMirror thread = this;
      if (mIsDaemon) {
        checkSuspended();
        thread = createThread("ADF Script Execution GroovyMachine Thread", false);
        if ( mAutoSuspendOnMethodEntry ) {
            thread.suspend();
        }
        thread.start();
        thread.checkSuspended();
      }
      thread.pushFrame(method, 0, scriptContext, binding);
    }

    void methodExit() {
      updateLastAccess();

      // A stack size of 1 means only the run frame remains, so the outermost script method has
      // returned and the thread ends.
      popFrame();
      if (mStack.size() == 1) {
        terminate();
      }
    }

    /**
     * Exceptions on the daemon thread are not reported. Otherwise the exception is mirrored pinned
     * and reported with a catch location at code index 0 and depth 0 of the current method, and
     * the thread blocks if a request suspended it.
     */
    void throwException(Exception e) {
      updateLastAccess();
      if ( mIsDaemon ) {
         return;
      }

      Long exceptionId = (Long) mTypeManager.findClass("java.lang.Exception").newInstance(e, true);
      FrameMirror frame = getCurrentFrame();
      TypeManager.Location catchLocation = getTypeManager().createLocation(frame.mLocation.getMethod(), 0, 0);
      mDebugger.getEventRequestManager().publishExceptionEvent(this, getCurrentFrame(), getObjectManager().getObject(exceptionId), catchLocation);
      checkSuspended();
   }

    /**
     * Per-call activation record whose variable values are stored by slot; non-primitive variables
     * hold object ids.
     */
    class FrameMirror {
      private final long                mId;
      private final TypeManager.MethodType    mMethod;
      private final ExprScriptContext   mScriptContext;
      private final Binding             mBinding;
      private TypeManager.Location            mLocation = null;
      private final Object[]            mVariableValues;

      private FrameMirror(long id, TypeManager.MethodType method, TypeManager.Location location, ExprScriptContext scriptContext, Binding binding) {
        mId = id;
        mMethod = method;
        mScriptContext = scriptContext;
        mBinding = binding;
        mLocation = location;
        // One slot per declared variable; Variable.mSlot indexes this array.
        mVariableValues = new Object[mMethod.getVariables().size()];
        initValues();
      }

      private void initValues() {
        for ( TypeManager.MethodType.Variable variable : mMethod.getVariables() ) {
          setValueInternal(variable, variable.initialValue());
        }
      }

      long getId() {
        return mId;
      }

      /**
       * Mirrors the expression definition, unpinned, on each call and returns the new object id.
       */
      Object getThisObject() {
        return mMethod.getClassType().newInstance(mMethod.getExprDef(), false);
      }

      /**
       * Binding-backed variables are refreshed from the Groovy Binding on every read, which
       * replaces and releases the previous mirror, so the debugger sees values set outside
       * instrumented assignments.
       */
      Object getValue(int slot) {
        TypeManager.MethodType.Variable variable = mMethod.getVariables().get(slot);
        if ( variable.mIsBindingVariable ) {
          setValue(variable, mBinding.getVariable(variable.getName()));
        }
        return mVariableValues[slot];    // returns the ObjectId
      }

      /**
       * An unknown name raises a RuntimeException that names both the variable and the method.
       */
      void setValue(String varName, Object value) {
        updateLastAccess();
        
        TypeManager.MethodType.Variable variable = mMethod.getVariable(varName);
        if ( variable == null ) {
          throw new RuntimeException("Illegal assignment to variable "+varName+" in method "+mMethod.getName()+".  Variable does not exist.");
        }
        setValue(variable, value);
      }

      /**
       * Converts the raw value through the variable's type and releases the object id it replaces;
       * the null mirror's id 0 is never removed by ObjectManager.
       */
      private Object setValue(TypeManager.MethodType.Variable variable, Object theObject) {
        Object value = variable.newInstance(theObject);
        Object old = setValueInternal(variable, value);
        if ( !variable.getType().isPrimitive() ) {
          mObjectManager.removeObject((Long)old);
        }
        return value;
      }

      private Object setValueInternal(TypeManager.MethodType.Variable variable, Object value) {
        Object old = mVariableValues[variable.mSlot];
        mVariableValues[variable.mSlot] = value;
        return old;
      }

      private void destroy() {
        initValues();
      }

      TypeManager.MethodType getMethod() {
        return mMethod;
      }

      TypeManager.Location getLocation() {
        return mLocation;
      }
    } // end of FrameMirror 
  }
  
}
