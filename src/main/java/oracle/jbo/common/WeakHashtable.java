package oracle.jbo.common;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A synchronized dictionary whose values are held weakly: an entry goes away
 * once its value is no longer referenced elsewhere (e.g. a row handle to a
 * row the client no longer holds). Null keys and values are not allowed.
 */
public class WeakHashtable extends Dictionary
{
  private final Map mMap;
  private final ReferenceQueue mQueue = new ReferenceQueue();

  /** The weak reference to a value, remembering the key it is stored under. */
  private static final class ValueRef extends WeakReference
  {
    /**
     * The referent is already cleared when the reference is queued, so the key has to be kept here
     * for purge to find the entry.
     */
    final Object mKey;

    ValueRef(Object key, Object value, ReferenceQueue queue)
    {
      super(value, queue);
      mKey = key;
    }
  }

  public WeakHashtable()
  {
    this(11);
  }

  public WeakHashtable(int initialCapacity)
  {
    mMap = new HashMap(initialCapacity);
  }

  /** Drops the entries whose values were collected. */
  private void purge()
  {
    ValueRef ref;
    while ((ref = (ValueRef)mQueue.poll()) != null)
    {
      // Removes the entry only if it still holds this very reference. A put under the same key
      // after the old value was collected has replaced it, and that new entry must stay.
      if (mMap.get(ref.mKey) == ref)
      {
        mMap.remove(ref.mKey);
      }
    }
  }

  public synchronized int size()
  {
    purge();
    return mMap.size();
  }

  public synchronized boolean isEmpty()
  {
    return size() == 0;
  }

  public synchronized Enumeration keys()
  {
    purge();
    return Collections.enumeration(new ArrayList(mMap.keySet()));
  }

  /**
   * Returns the values still referenced.
   */
  public synchronized Enumeration elements()
  {
    purge();
    ArrayList values = new ArrayList(mMap.size());
    for (Iterator it = mMap.values().iterator(); it.hasNext(); )
    {
      // A value can be cleared before its reference is queued, so an entry can survive purge with
      // no value. Such entries are skipped.
      Object value = ((ValueRef)it.next()).get();
      if (value != null)
      {
        values.add(value);
      }
    }
    return Collections.enumeration(values);
  }

  public synchronized Object get(Object key)
  {
    purge();
    ValueRef ref = (ValueRef)mMap.get(key);
    // Null both for an absent key and for a value collected but not yet purged.
    return (ref == null) ? null : ref.get();
  }

  public synchronized Object put(Object key, Object value)
  {
    if (key == null || value == null)
    {
      throw new NullPointerException();
    }
    purge();
    ValueRef old = (ValueRef)mMap.put(key, new ValueRef(key, value, mQueue));
    // Returns null when the replaced value was already collected, as if there had been no entry.
    return (old == null) ? null : old.get();
  }

  public synchronized Object remove(Object key)
  {
    purge();
    ValueRef old = (ValueRef)mMap.remove(key);
    return (old == null) ? null : old.get();
  }

  public synchronized void clear()
  {
    mMap.clear();
    // Drains the references of the cleared entries. purge would skip them anyway, since none of
    // their keys is mapped to them any more.
    while (mQueue.poll() != null)
    {
      // drained
    }
  }
}
