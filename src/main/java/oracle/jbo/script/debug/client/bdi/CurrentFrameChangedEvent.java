/*
 * Immutable event that carries a thread record, a stack frame index and an invalidate flag to each
 * ContextListener's currentFrameChanged. getThread unwraps the ThreadInfo's ThreadReference for
 * callers that need the raw JDI thread.
 */
package oracle.jbo.script.debug.client.bdi;

import com.sun.jdi.ThreadReference;

import java.util.EventObject;

public class CurrentFrameChangedEvent extends EventObject {
    private ThreadInfo mThreadInfo;
    private int mIndex;
    private boolean mInvalidate;
    
    public CurrentFrameChangedEvent(Object source, ThreadInfo tinfo,
                                    int index, boolean invalidate) {
        super(source);
        mThreadInfo = tinfo;
        mIndex = index;
        mInvalidate = invalidate;
    }
      
    public ThreadReference getThread() {
	// A null thread record yields a null thread rather than throwing.
	return mThreadInfo == null ? null : mThreadInfo.thread();
    }
    
    public ThreadInfo getThreadInfo() {
	return mThreadInfo;
    }
    
    //Stack frame number 0-N (frame 0, frame 1, ...).
    public int getIndex() {
	return mIndex;
    }
    
    public boolean getInvalidate() {
	return mInvalidate;
    }
}
