package oracle.jbo.mom.xml;

import java.util.ArrayList;

/**
 * A list of the children of a definition: adding or removing a child marks the list, and the
 * owning definition, dirty.
 */
public class ListForDefPersistable<T> extends ArrayList<T>
{
  private static final long serialVersionUID = 1L;

  /**
   * Transient, so a deserialized list has no owner and marks only itself dirty.
   */
  private final transient DefPersistable mOwner;
  private boolean mDirty;

  public ListForDefPersistable(DefPersistable owner, int initialCapacity)
  {
    super(initialCapacity);
    mOwner = owner;
  }

  /**
   * @return true if children were added or removed, or a child is dirty.
   */
  public boolean isDirty()
  {
    // A dirty child counts too, so edits below the list show without the list being marked.
    if (mDirty)
      return true;
    for (T t : this)
    {
      if (t instanceof DefPersistable && ((DefPersistable)t).isDirty())
        return true;
    }
    return false;
  }

  public void setDirty(boolean dirty)
  {
    mDirty = dirty;
    // setDirty(false) clears only this list's flag; the children and the owner keep theirs.
    if (dirty && mOwner != null)
      mOwner.setDirty(true);
  }

  @Override
  public boolean add(T t)
  {
    boolean b = super.add(t);
    setDirty(true);
    return b;
  }

  @Override
  public void add(int index, T t)
  {
    super.add(index, t);
    setDirty(true);
  }

  @Override
  public T remove(int index)
  {
    T t = super.remove(index);
    // Marked unconditionally: a bad index throws before this line, so reaching it means something
    // was removed.
    setDirty(true);
    return t;
  }

  @Override
  public boolean remove(Object o)
  {
    boolean b = super.remove(o);
    // Removing an object that is not in the list leaves the flag alone.
    if (b)
      setDirty(true);
    return b;
  }

  @Override
  public void clear()
  {
    super.clear();
    // Clearing a list that is already empty still marks it dirty.
    setDirty(true);
  }
}
