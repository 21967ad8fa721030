/*
 * Flattens the threads of one or more thread groups into a single iterator: mThreadGroupIter
 * supplies the groups, and each group's threads() list is used up before the next group is
 * fetched.
 */
package oracle.jbo.script.debug.client.bdi;

import com.sun.jdi.ThreadGroupReference;
import com.sun.jdi.ThreadReference;

import java.util.Iterator;
import java.util.List;

public class ThreadIterator implements Iterator
{
    Iterator mIter = null;
    ThreadGroupIterator mThreadGroupIter;
    
    public ThreadIterator (ThreadGroupReference tg) 
    {
        mThreadGroupIter = new ThreadGroupIterator (tg);
    }

    public ThreadIterator (List tgl) 
    {
        mThreadGroupIter = new ThreadGroupIterator (tgl);
    }

    public boolean hasNext() 
    {
        // Loops rather than fetching once so that groups with no threads are skipped until a
        // thread is found or the groups run out.
        while (mIter == null || ! mIter.hasNext()) {
            if (!mThreadGroupIter.hasNext()) {
                return false;
            } else {
                mIter = mThreadGroupIter.nextThreadGroup().threads().iterator();
            }
        }
        return true;    
    }

    /**
     * Callers must call hasNext first, because mIter starts null and only hasNext advances it.
     */
    public Object next() 
    {
        return mIter.next();
    }

    public ThreadReference nextThread() 
    {
        return (ThreadReference)next();
    }

    public void remove()
    {
        throw new UnsupportedOperationException();
    }
}
