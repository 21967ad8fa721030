package oracle.jbo.common;

/**
 * Gives the id of the container that view objects a script creates at run
 * time ("new view") are kept in, set once per root script binding.
 */
public interface NewViewContainerIdProvider
{
  /**
   * Returns the container id, or null when none is set yet.
   */
  Integer getContainerId();

  /**
   * Sets the container id; it can be set only once.
   */
  void setContainerId(Integer id);
}
