package oracle.jbo.mom;

import java.util.ArrayList;
import java.util.List;

import oracle.jbo.common.NamedObjectImpl;

/**
 * A definition that contains other named definitions (e.g. a package of definitions).
 */
public abstract class ContainerDefImpl extends PersistableDefObject
{
  private final List<NamedObjectImpl> mObjects = new ArrayList<NamedObjectImpl>();

  protected ContainerDefImpl(DefinitionManager defMgr, int defScope)
  {
    super(defMgr, defScope);
  }

  /**
   * @return the contained definitions.
   */
  public List<NamedObjectImpl> getObjects()
  {
    // The live list is returned. Adding through it bypasses addObject, so the definition is not
    // marked dirty.
    return mObjects;
  }

  public void addObject(NamedObjectImpl obj)
  {
    // Duplicates are not checked, so findObject returns the first match added.
    mObjects.add(obj);
    setDirty(true);
  }

  /**
   * @return the contained definition with that name (or full name), or null.
   */
  public NamedObjectImpl findObject(String name)
  {
    for (NamedObjectImpl obj : mObjects)
    {
      // A match on either the short or the full name counts.
      if (name.equals(obj.getName()) || name.equals(obj.getFullName()))
        return obj;
    }
    return null;
  }
}
