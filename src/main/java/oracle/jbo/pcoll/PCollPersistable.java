package oracle.jbo.pcoll;

/**
 * An element of a persistent collection: it has a persistent id, knows the node that holds it
 * and whether it changed since it was last written.
 */
public interface PCollPersistable
{
  /**
   * Returns whether the element can be written out now.
   */
  boolean canBePersisted();

  /**
   * Returns whether the element has a row in the persistence store.
   */
  boolean getHasBeenPersisted();

  /**
   * Records whether the element has a row in the persistence store.
   */
  void setHasBeenPersisted(boolean persisted);

  /**
   * Returns whether the element changed since it was last written.
   */
  boolean getPCollChanged();

  /**
   * Records whether the element changed since it was last written.
   */
  void setPCollChanged(boolean changed);

  /**
   * Returns the element's persistent id; 0 when none is assigned yet.
   */
  long getPersistentId();

  /**
   * Sets the element's persistent id.
   */
  void setPersistentId(long id);

  /**
   * Returns the persistent id of the node that holds the element; 0 for none.
   */
  long getPCollParentId();

  /**
   * Records the persistent id of the node that holds the element.
   */
  void setPCollParentId(long parentId);
}
