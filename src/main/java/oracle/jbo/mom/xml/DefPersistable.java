package oracle.jbo.mom.xml;

/**
 * A named definition (or named part of one) that is saved as XML: besides writing itself it keeps
 * its new and dirty state and the original object it was copied from for editing.
 */
public interface DefPersistable extends PersistentDefinition
{
  /**
   * @return the dotted full name of this definition.
   */
  public String getFullName();

  /**
   * @return true if this definition has not been saved yet.
   */
  public boolean isNew();

  public void setNew(boolean isNew);

  /**
   * @return true if this definition changed since it was loaded or saved.
   */
  public boolean isDirty();

  /**
   * ListForDefPersistable calls this with true when its children change, so an owner's flag also
   * covers its child lists.
   */
  public void setDirty(boolean dirty);

  /**
   * @return the object this one was copied from for editing, or null.
   */
  public DefPersistable getOrigObject();

  /**
   * Holds the pre-edit object; null when this one was not copied for editing.
   */
  public void setOrigObject(DefPersistable oldObj);
}
