package oracle.binding.meta;

import java.util.HashMap;

/**
 * A definition context over a map.
 */
public class DefaultDefinitionContext implements DefinitionContext {
  private final HashMap mValues = new HashMap();

  /**
   * Creates an empty context.
   */
  public DefaultDefinitionContext() {
  }

  /**
   * Sets the value held under a key.
   *
   * @return the value held before, or null
   */
  public Object put(String key, Object value) {
    // HashMap allows null keys and values. get then returns null both for an absent key and for a
    // key held with null.
    return mValues.put(key, value);
  }

  public Object get(String key) {
    return mValues.get(key);
  }
}
