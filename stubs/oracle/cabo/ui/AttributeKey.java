// Stand-in for the maker's UI framework attribute key: an interned key of a component attribute.
package oracle.cabo.ui;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One key per attribute name.
 */
public final class AttributeKey
{
  private static final Map<String, AttributeKey> sKeys = new ConcurrentHashMap<String, AttributeKey>();

  private final String mName;

  private AttributeKey(String name)
  {
    mName = name;
  }

  /** The key of the attribute name. */
  public static AttributeKey getAttributeKey(String name)
  {
    return sKeys.computeIfAbsent(name, AttributeKey::new);
  }

  @Override
  public String toString()
  {
    return mName;
  }
}
