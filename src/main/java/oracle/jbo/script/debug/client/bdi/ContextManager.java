package oracle.jbo.script.debug.client.bdi;

import com.sun.jdi.StackFrame;
import com.sun.jdi.ThreadReference;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

import oracle.jbo.script.debug.client.event.AccessWatchpointEventSet;
import oracle.jbo.script.debug.client.event.ClassPrepareEventSet;
import oracle.jbo.script.debug.client.event.ClassUnloadEventSet;
import oracle.jbo.script.debug.client.event.ExceptionEventSet;
import oracle.jbo.script.debug.client.event.JDIListener;
import oracle.jbo.script.debug.client.event.LocationTriggerEventSet;
import oracle.jbo.script.debug.client.event.ModificationWatchpointEventSet;
import oracle.jbo.script.debug.client.event.ThreadDeathEventSet;
import oracle.jbo.script.debug.client.event.ThreadStartEventSet;
import oracle.jbo.script.debug.client.event.VMDeathEventSet;
import oracle.jbo.script.debug.client.event.VMDisconnectEventSet;
import oracle.jbo.script.debug.client.event.VMStartEventSet;

/**
 * Keeps the current thread and frame of the front end: the thread of the last event that stopped
 * at a location becomes current, at its top frame. Listeners hear of each change.
 */
public class ContextManager {

    private final ExecutionManager mRuntime;
    /**
     * Guarded by its own lock. Notification copies the list under the lock and calls listeners
     * outside it, so a listener may add or remove itself while being notified.
     */
    private final List<ContextListener> mListeners = new ArrayList<ContextListener>();
    private ThreadInfo mCurrentThread = null;
    private int mCurrentFrameIndex = 0;

    public ContextManager(ExecutionManager runtime) {
        mRuntime = runtime;
        Listener listener = new Listener();
        // One listener object serves both the event callbacks and the session callbacks.
        runtime.addJDIListener(listener);
        runtime.addSessionListener(listener);
    }

    public void addContextListener(ContextListener cl) {
        synchronized (mListeners) {
            mListeners.add(cl);
        }
    }

    public void removeContextListener(ContextListener cl) {
        synchronized (mListeners) {
            mListeners.remove(cl);
        }
    }

    /**
     * The current thread, or null before any thread stopped.
     */
    public ThreadReference getCurrentThread() {
        // Read once into a local, so a concurrent clear between the null test and the use cannot
        // cause a NullPointerException.
        ThreadInfo info = mCurrentThread;
        return info == null ? null : info.thread();
    }

    /**
     * The current frame of the given thread: the selected index for the current thread, else its
     * top frame.
     */
    public StackFrame getCurrentFrame(ThreadReference thread) throws VMNotInterruptedException {
        if (thread == null) {
            return null;
        }
        ThreadInfo info = mRuntime.threadInfo(thread);
        // The selected index applies only to the current thread. Any other thread gets its top
        // frame, index 0.
        return info.getFrame(info == mCurrentThread ? mCurrentFrameIndex : 0);
    }

    /**
     * The index of the current frame in the current thread, 0 being the top.
     */
    public int getCurrentFrameIndex() {
        return mCurrentFrameIndex;
    }

    void setCurrentThread(ThreadReference thread) {
        mCurrentThread = (thread == null ? null : mRuntime.threadInfo(thread));
        // A newly current thread always starts at its top frame.
        mCurrentFrameIndex = 0;
        // Listeners are told even when the thread is null or the same thread stops again.
        notifyCurrentFrameChanged(true);
    }

    private void notifyCurrentFrameChanged(boolean invalidate) {
        CurrentFrameChangedEvent evt =
            new CurrentFrameChangedEvent(this, mCurrentThread, mCurrentFrameIndex, invalidate);
        List<ContextListener> listeners;
        synchronized (mListeners) {
            listeners = new ArrayList<ContextListener>(mListeners);
        }
        for (ContextListener cl : listeners) {
            cl.currentFrameChanged(evt);
        }
    }

    /**
     * Follows the events: a stop at a location or an exception makes its thread current; the end
     * of the session clears it.
     */
    private class Listener implements JDIListener, SessionListener {

        public void locationTrigger(LocationTriggerEventSet e) {
            setCurrentThread(e.getThread());
        }

        public void exception(ExceptionEventSet e) {
            setCurrentThread(e.getThread());
        }

        public void accessWatchpoint(AccessWatchpointEventSet e) {
            setCurrentThread(e.getThread());
        }

        public void modificationWatchpoint(ModificationWatchpointEventSet e) {
            setCurrentThread(e.getThread());
        }

        public void threadDeath(ThreadDeathEventSet e) {
            // Only the death of the current thread clears it, and listeners are not notified.
            if (e.getThread().equals(getCurrentThread())) {
                mCurrentThread = null;
                mCurrentFrameIndex = 0;
            }
        }

        public void vmDeath(VMDeathEventSet e) {
            // With the VM gone, no thread can be current. Listeners are not notified.
            mCurrentThread = null;
        }

        public void vmDisconnect(VMDisconnectEventSet e) {
            mCurrentThread = null;
        }

        /**
         * These events leave the current thread and frame unchanged.
         */
        public void classPrepare(ClassPrepareEventSet e) {
        }

        public void classUnload(ClassUnloadEventSet e) {
        }

        public void threadStart(ThreadStartEventSet e) {
        }

        public void vmStart(VMStartEventSet e) {
        }

        public void sessionStart(EventObject e) {
        }

        public void sessionInterrupt(EventObject e) {
        }

        public void sessionContinue(EventObject e) {
            // Once the VM runs again, the selected frame no longer holds. The current thread is
            // kept and its top frame selected.
            mCurrentFrameIndex = 0;
        }
    }
}
