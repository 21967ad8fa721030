/*
 * Keeps an ordered list of monitor expression strings. At construction it registers a listener on
 * the environment's context manager, and that listener calls invalidate on every current-frame
 * change. Callers add and remove entries by value or by index, and read them through an
 * unmodifiable view or that view's iterator.
 */
package oracle.jbo.script.debug.client.bdi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import oracle.jbo.script.debug.client.Environment;

public class MonitorListModel {
    private final List mMonitors = new ArrayList();
    
    public MonitorListModel(Environment env) {
        MonitorListListener listener = new MonitorListListener();
        env.getContextManager().addContextListener(listener);
    }
    
    public Object getElementAt(int index) {
        return mMonitors.get(index);
    }
    
    public int getSize() {
        return mMonitors.size();
    }
    
    public void add(String expr) {
        mMonitors.add(expr);
        int newIndex = mMonitors.size() - 1;
    }
   
    public void remove(String expr) {
	// indexOf returns -1 for an absent expression, so remove(-1) then throws
	// IndexOutOfBoundsException; with duplicates, only the first match is removed.
	int index = mMonitors.indexOf(expr);
        remove(index);
    }
    
    public void remove(int index) {
        mMonitors.remove(index);
    }
    
    public List monitors() {
	return Collections.unmodifiableList(mMonitors);
    }
    
    public Iterator iterator() {
	return monitors().iterator();
    }
    
    private void invalidate() {
    }
    private class MonitorListListener implements ContextListener {
        public void currentFrameChanged(CurrentFrameChangedEvent e) {
            invalidate();
        }
    }
}
