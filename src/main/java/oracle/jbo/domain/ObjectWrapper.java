package oracle.jbo.domain;

/**
 * An object that wraps another one for a script engine and can give it back.
 */
public interface ObjectWrapper
{
  /**
   * Returns the wrapped object.
   */
  Object unwrapObject();
}
