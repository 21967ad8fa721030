/*
 * Caches a suspended thread's status and frame count, fetching both lazily from JDI on first use
 * after each invalidate. validate must run before any status or frame accessor, or those accessors
 * throw VMNotInterruptedException. invalidate clears the flag and the cache together.
 */
package oracle.jbo.script.debug.client.bdi;

import com.sun.jdi.IncompatibleThreadStateException;
import com.sun.jdi.StackFrame;
import com.sun.jdi.ThreadReference;

/**
 * Associates status, frame and user information with a thread.
 * Status and frame accessors throw VMNotInterruptedException
 * unless the thread is marked as interrupted.
 */
public class ThreadInfo {
    private ThreadReference mThread;
    
    private int mStatus;
    private int mFrameCount;
    
    Object mUserObject;
    
    private boolean mInterrupted = false;

    private void assureInterrupted() throws VMNotInterruptedException {
        if (!mInterrupted) {
            throw new VMNotInterruptedException();
        }
    }

    ThreadInfo(ThreadReference thread) {
        mThread = thread;
        // -1 marks status and frame count as not yet fetched; update checks only this field.
        mFrameCount = -1;  //sentinel
    }
    
    public ThreadReference thread() {
        return mThread;
    }

    public int getStatus() throws VMNotInterruptedException {
        assureInterrupted();
        update();
        return mStatus;
    }
    
    public int getFrameCount() throws VMNotInterruptedException {
        assureInterrupted();
	update();
	return mFrameCount;
    }
    
    public StackFrame getFrame(int index) throws VMNotInterruptedException {
        assureInterrupted();
	update();
        try {
            // Frames are not cached; each call asks the thread directly.
            return mThread.frame(index);
        } catch (IncompatibleThreadStateException itse) {
	    // The thread has resumed, so the flag is cleared and later calls fail fast until validate
	    // runs again.
	    mInterrupted = false;
            throw new VMNotInterruptedException();
        }
    }

    public Object getUserObject() {
        return mUserObject;
    }

    public void setUserObject(Object obj) {
        mUserObject = obj;
    }
    
    void update() throws VMNotInterruptedException {
        // Values are fetched once and reused until invalidate resets the count to -1.
        if (mFrameCount == -1) {
            try {
                mStatus = mThread.status();
                mFrameCount = mThread.frameCount();
            } catch (IncompatibleThreadStateException itse) {
                /*
                 * The thread is no longer suspended.
		 */
                mInterrupted = false;
                throw new VMNotInterruptedException();
            }
        }
    }

    void validate() {
        // Sets only the flag; any cached values stay until invalidate runs.
        mInterrupted = true;
    }

    void invalidate() {
	mInterrupted = false;
	mFrameCount = -1;
	mStatus = -1;
    }
}
