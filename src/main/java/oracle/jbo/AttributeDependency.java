package oracle.jbo;

/**
 * A dependency of an attribute on another.
 */
public interface AttributeDependency
{
  /**
   * Tells whether the dependency only notifies and does not recalculate.
   */
  public boolean isNotifyOnly();
}
