package oracle.jbo.common;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.Set;

/**
 * A map whose entries are computed on demand: get(key) with a String key
 * calls {@link #internalGet(String)}, put(key, value) calls
 * {@link #internalPut(String, Object)}. Such a map serves lookups (e.g. the
 * variables of a script); it has no enumerable entries.
 * <p>
 * When internalGet fails for an unknown property (throws a runtime
 * exception), get rethrows it if {@link #setThrowIfPropertyNotFoundOnGet}
 * was set, and returns null otherwise.
 */
public abstract class JboAbstractMap extends AbstractMap
{
  /**
   * Marker a value supplier may return for "a value that is null", to tell
   * it apart from "no such value". Readers turn it into null.
   */
  public static final Object MAP_NULL_VALUE = new Object()
  {
    // Gives the marker a readable name in trace and debug output.
    public String toString()
    {
      return "MAP_NULL_VALUE";
    }
  };

  private boolean mThrowIfPropertyNotFoundOnGet = false;

  protected JboAbstractMap()
  {
  }

  /**
   * Returns the value of a property.
   */
  protected abstract Object internalGet(String key);

  /**
   * Sets the value of a property. This map is read-only unless a subclass
   * overrides this.
   *
   * @throws UnsupportedOperationException always here.
   */
  protected void internalPut(String key, Object value)
  {
    throw new UnsupportedOperationException("put " + key);
  }

  /**
   * Sets whether get rethrows the failure of internalGet for an unknown
   * property (true) or returns null (false, the default).
   */
  public void setThrowIfPropertyNotFoundOnGet(boolean b)
  {
    mThrowIfPropertyNotFoundOnGet = b;
  }

  public boolean isThrowIfPropertyNotFoundOnGet()
  {
    return mThrowIfPropertyNotFoundOnGet;
  }

  public Object get(Object key)
  {
    if (!(key instanceof String))
    {
      // Non-String keys never reach internalGet.
      return null;
    }
    try
    {
      Object value = internalGet((String)key);
      // The marker is turned into null so callers of get never see it.
      return value == MAP_NULL_VALUE ? null : value;
    }
    catch (RuntimeException e)
    {
      // Any runtime exception from internalGet is swallowed here, not only one for an unknown
      // property, unless the flag is set.
      if (mThrowIfPropertyNotFoundOnGet)
      {
        throw e;
      }
      return null;
    }
  }

  /**
   * Puts a value through internalPut; returns null (the old value is not
   * read).
   */
  public Object put(Object key, Object value)
  {
    // A non-String key throws ClassCastException.
    internalPut((String)key, value);
    return null;
  }

  /**
   * Whether get(key) finds a value.
   */
  public boolean containsKey(Object key)
  {
    if (!(key instanceof String))
    {
      return false;
    }
    try
    {
      // A MAP_NULL_VALUE counts as present, so containsKey is true where get returns null.
      // Failures give false whatever the throw flag says.
      return internalGet((String)key) != null;
    }
    catch (RuntimeException e)
    {
      return false;
    }
  }

  /**
   * No entries can be enumerated: the set is empty.
   */
  public Set entrySet()
  {
    // AbstractMap then reports size 0 and isEmpty true, even though get may find values.
    return Collections.EMPTY_SET;
  }

  /**
   * A map over an object's properties is that object: equal only to itself
   * (with no entries to compare, all such maps would otherwise be equal).
   */
  public boolean equals(Object o)
  {
    return this == o;
  }

  public int hashCode()
  {
    // Identity hash, matching the identity equals.
    return System.identityHashCode(this);
  }
}
