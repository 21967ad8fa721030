package oracle.jbo.mom;

import java.util.LinkedHashMap;

/**
 * The changes of a differ, keyed by attribute name or child id, in the order they were found.
 */
public class DifferChangeMap extends LinkedHashMap<String, DifferChangeEntry>
{
  /**
   * Needed because LinkedHashMap is Serializable.
   */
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

  /**
   * @return the new value of the {new, old} value pair for the key, or the current value if
   * there is no such entry.
   */
  public Object getNewValue(Object key, Object current)
  {
    // Only for keys whose entry holds a {new, old} pair; an entry holding a nested differ fails
    // this cast.
    Object[] v = (Object[]) getValue(key);
    // An entry whose new value is null returns null, not current.
    return (v != null) ? v[0] : current;
  }
}
