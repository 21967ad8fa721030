package oracle.jbo.common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * A synchronized dictionary whose keys are held weakly: an entry goes away
 * once its key is no longer referenced elsewhere. Keys are compared by
 * equals, as in a Hashtable; null keys and values are not allowed.
 */
public class WeakKeyHashtable extends Dictionary
{
  private final Map mMap;

  public WeakKeyHashtable()
  {
    this(11);
  }

  public WeakKeyHashtable(int initialCapacity)
  {
    // WeakHashMap is not synchronized itself, so every access here goes through a synchronized
    // method.
    mMap = new WeakHashMap(initialCapacity);
  }

  public synchronized int size()
  {
    return mMap.size();
  }

  public synchronized boolean isEmpty()
  {
    return mMap.isEmpty();
  }

  public synchronized Enumeration keys()
  {
    // Returns copies, so the enumeration does not see later changes and holds its keys strongly
    // while it is used.
    return Collections.enumeration(new ArrayList(mMap.keySet()));
  }

  public synchronized Enumeration elements()
  {
    return Collections.enumeration(new ArrayList(mMap.values()));
  }

  public synchronized Object get(Object key)
  {
    return mMap.get(key);
  }

  public synchronized boolean containsKey(Object key)
  {
    return mMap.containsKey(key);
  }

  public synchronized Object put(Object key, Object value)
  {
    // WeakHashMap would accept nulls; they are refused here so that the table acts as a Hashtable
    // does.
    if (key == null || value == null)
    {
      throw new NullPointerException();
    }
    return mMap.put(key, value);
  }

  public synchronized Object remove(Object key)
  {
    return mMap.remove(key);
  }

  public synchronized void clear()
  {
    mMap.clear();
  }
}
