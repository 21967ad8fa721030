package oracle.jbo;

import java.io.Serializable;

/**
 * One value of a view criteria item: a literal, the name of a bind variable
 * or a SQL fragment.
 */
public class ViewCriteriaItemValue implements Serializable
{
  static final long serialVersionUID = -5412066713618063006L;

  /**
   * The item the value belongs to.
   */
  protected ViewCriteriaItem mOwner;

  /**
   * The value.
   */
  protected Object mValue;

  /**
   * True when the value is the name of a bind variable (":name").
   */
  protected boolean mIsBindVar;

  /**
   * True when the value is a SQL fragment put in the clause as it is.
   */
  protected boolean mIsSqlFragment;

  private int mIndex;

  /**
   * Creates an empty value at an index of an item.
   * @param owner the item.
   * @param index the index of the value in the item.
   */
  public ViewCriteriaItemValue(ViewCriteriaItem owner, int index)
  {
    mOwner = owner;
    mIndex = index;
  }

  /**
   * Creates a value at an index of an item.
   * @param owner the item.
   * @param value the value.
   * @param isBindVar true when the value names a bind variable.
   * @param isSqlFragment true when the value is a SQL fragment.
   * @param index the index of the value in the item.
   */
  public ViewCriteriaItemValue(ViewCriteriaItem owner, Object value, boolean isBindVar,
                               boolean isSqlFragment, int index)
  {
    mOwner = owner;
    mValue = value;
    mIsBindVar = isBindVar;
    mIsSqlFragment = isSqlFragment;
    mIndex = index;
  }

  /**
   * Returns the item the value belongs to.
   */
  public ViewCriteriaItem getViewCriteriaItem()
  {
    return mOwner;
  }

  /**
   * Returns the index of the value in its item.
   */
  public int getIndex()
  {
    return mIndex;
  }

  /**
   * This is package-private, so only code in oracle.jbo can renumber a value.
   */
  void setIndex(int index)
  {
    mIndex = index;
  }

  public Object getValue()
  {
    return mValue;
  }

  /**
   * Sets the value and tells the item.
   */
  public void setValue(Object value)
  {
    mValue = value;
    // A value made without an item has no owner, so only the value changes and nobody is notified.
    if (mOwner != null)
    {
      mOwner.notifyChanged();
    }
  }

  public boolean getIsBindVar()
  {
    return mIsBindVar;
  }

  public void setIsBindVar(boolean isBindVar)
  {
    mIsBindVar = isBindVar;
    if (mOwner != null)
    {
      mOwner.notifyChanged();
    }
  }

  public boolean getIsSqlFragment()
  {
    return mIsSqlFragment;
  }

  public void setIsSqlFragment(boolean isSqlFragment)
  {
    mIsSqlFragment = isSqlFragment;
  }

  /**
   * Returns the value a search form shows for this value: the value.
   */
  public Object getSearchValue()
  {
    return mValue;
  }

  /**
   * Sets the value from a search form: the value, told to the item.
   */
  public void setSearchValue(Object searchValue)
  {
    // This goes through setValue so that the owning item is notified, just as for a direct set.
    setValue(searchValue);
  }

  /**
   * Tells whether the value is set: a non-null value or, for a bind variable,
   * a name.
   */
  boolean hasData()
  {
    // A nested view criteria counts as set only when it has data of its own.
    if (mValue instanceof ViewCriteria)
    {
      return ((ViewCriteria) mValue).hasData();
    }
    // A literal string counts as set only when it is non-empty. A bind-variable string counts
    // whenever it is non-null, so "" is unset as a literal but set as a bind variable.
    if (mValue instanceof String && !mIsBindVar)
    {
      return ((String) mValue).length() > 0;
    }
    return mValue != null;
  }
}
