/*
 * Each group is returned before its nested groups, which are pushed only after the group is taken.
 * So for A containing B and C, the order is A, B, B's subgroups, then C. The stack never holds an
 * exhausted iterator, which lets hasNext simply test for emptiness.
 */
package oracle.jbo.script.debug.client.bdi;

import com.sun.jdi.ThreadGroupReference;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

/*
 * Depth-first iterator over thread groups and all of their nested
 * thread groups, using a stack of list iterators.
 */
public class ThreadGroupIterator implements Iterator {
    private final Stack mStack = new Stack();

    public ThreadGroupIterator(List tgl) {
        push(tgl);
    }

    public ThreadGroupIterator(ThreadGroupReference tg) {
        List tgl = new ArrayList();
        tgl.add(tg);
        push(tgl);
    }

    private Iterator top() {
        return (Iterator)mStack.peek();
    }

    private void push(List tgl) {
	mStack.push(tgl.iterator());
	// Popping exhausted iterators, including one over an empty child list, leaves a top that still
	// has an element for next.
	while (!mStack.isEmpty() && !top().hasNext()) {
            mStack.pop();
	}
    }

    public boolean hasNext() {
        return !mStack.isEmpty();
    }

    public Object next() {
	return nextThreadGroup();
    }
	
    public ThreadGroupReference nextThreadGroup() {
        ThreadGroupReference tg = (ThreadGroupReference) top().next();
        push(tg.threadGroups());
        return tg;
    }

    public void remove() {
	throw new UnsupportedOperationException();
    }
}
