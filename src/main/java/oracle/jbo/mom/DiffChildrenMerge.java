package oracle.jbo.mom;

/**
 * Receives the child changes of one child collection when a change set is applied: the owner of
 * the collection supplies one (usually anonymous) implementation per collection.
 */
public interface DiffChildrenMerge
{
  /**
   * Adds the child value under the given id.
   */
  public void insertChild(Object id, Object value);

  /**
   * Replaces the child with the given id.
   */
  public void updateChild(Object id, Object value, Object oldValue);

  /**
   * Removes the child with the given id.
   */
  public void removeChild(Object id);

  /**
   * Applies nested changes to the child with the given id.
   */
  public void applyDiffChanges(Object id, DifferDetails difDetails, DiffResolver resolver);
}
