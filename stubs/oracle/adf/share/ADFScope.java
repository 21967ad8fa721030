// Stand-in for the maker's scope: a named, thread-safe attribute map (application, session
// or request) with transient entries and listeners told when the scope ends.
package oracle.adf.share;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;

/**
 * An attribute map of one scope. Transient entries and listeners are not serialized with the
 * scope. When the scope is kept in an HTTP session, the session's end invalidates it.
 */
public class ADFScope extends AbstractMap<String, Object> implements Serializable, HttpSessionBindingListener
{
  private static final long serialVersionUID = 1L;

  private final String mName;
  private HashMap<String, Object> mValues = new HashMap<String, Object>();
  private transient Set<String> mTransientKeys = new HashSet<String>();
  private transient List<ADFScopeListener> mListeners = new ArrayList<ADFScopeListener>();

  public ADFScope(String name)
  {
    mName = name;
  }

  @Override
  public synchronized Object get(Object key)
  {
    return mValues.get(key);
  }

  @Override
  public synchronized boolean containsKey(Object key)
  {
    return mValues.containsKey(key);
  }

  @Override
  public synchronized Object put(String key, Object value)
  {
    mTransientKeys.remove(key);
    return mValues.put(key, value);
  }

  /** Puts an entry that is not serialized with the scope. */
  public synchronized Object putTransient(String key, Object value)
  {
    mTransientKeys.add(key);
    return mValues.put(key, value);
  }

  @Override
  public synchronized Object remove(Object key)
  {
    mTransientKeys.remove(key);
    return mValues.remove(key);
  }

  @Override
  public synchronized void clear()
  {
    mTransientKeys.clear();
    mValues.clear();
  }

  @Override
  public synchronized int size()
  {
    return mValues.size();
  }

  /** A snapshot of the entries. */
  @Override
  public synchronized Set<Map.Entry<String, Object>> entrySet()
  {
    return new HashMap<String, Object>(mValues).entrySet();
  }

  /** Adds a listener told when the scope is invalidated. */
  public synchronized void addScopeListener(ADFScopeListener listener)
  {
    mListeners.add(listener);
  }

  /** Ends the scope: tells the listeners, then drops all entries. */
  public void invalidate()
  {
    List<ADFScopeListener> listeners;
    synchronized (this)
    {
      listeners = new ArrayList<ADFScopeListener>(mListeners);
      mListeners.clear();
    }
    for (ADFScopeListener l : listeners)
    {
      l.scopeInvalidated(mName);
    }
    clear();
  }

  public void valueBound(HttpSessionBindingEvent event)
  {
  }

  /** The session holding the scope ended or dropped it. */
  public void valueUnbound(HttpSessionBindingEvent event)
  {
    invalidate();
  }

  private synchronized void writeObject(ObjectOutputStream out) throws IOException
  {
    HashMap<String, Object> saved = mValues;
    HashMap<String, Object> copy = new HashMap<String, Object>(mValues);
    copy.keySet().removeAll(mTransientKeys);
    mValues = copy;
    try
    {
      out.defaultWriteObject();
    }
    finally
    {
      mValues = saved;
    }
  }

  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
  {
    in.defaultReadObject();
    mTransientKeys = new HashSet<String>();
    mListeners = new ArrayList<ADFScopeListener>();
  }
}
