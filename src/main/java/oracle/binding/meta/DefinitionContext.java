package oracle.binding.meta;

/**
 * Values handed to the code that builds definitions (connection, flags, names).
 */
public interface DefinitionContext {
  /**
   * Returns the value held under a key, or null.
   */
  public Object get(String key);
}
