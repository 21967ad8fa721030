package oracle.jbo.mom;

import java.util.LinkedHashMap;

/**
 * The changes of a differ, keyed by attribute name or child id, in the order they were found.
 */
public class DifferChangeMap extends LinkedHashMap<String, DifferChangeEntry>
{
  private static final long serialVersionUID = 1L;

  public DifferChangeMap(int initialCapacity)
  {
    super(initialCapacity);
  }

  /**
   * @return the value of the entry for the key (a nested differ or a {new, old} value pair), or
   * null if there is no such entry.
   */
  public Object getValue(Object key)
  {
    DifferChangeEntry entry = get(key);
    return (entry != null) ? entry.getValue() : null;
  }
}
