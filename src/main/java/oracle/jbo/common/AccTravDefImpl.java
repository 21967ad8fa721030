package oracle.jbo.common;

import java.io.Serializable;

import oracle.jbo.Row;

/**
 * An accessor traversal definition over a list of qualifiers; the first
 * qualifier matching a row applies to it.
 */
public class AccTravDefImpl implements AccTravDef, Serializable
{
  private static final long serialVersionUID = 1L;

  private final int mLimit;
  private final AccTravQualifier[] mQualifiers;
  private boolean mAllLevels;
  private AccTravDef mAllLevelsDef;

  /**
   * @param limit the depth limit, or null for none.
   * @param qualifiers the qualifiers, in the order they are tried; each gets
   *        this definition as its parent.
   */
  public AccTravDefImpl(Integer limit, AccTravQualifier[] qualifiers)
  {
    // Integer.MIN_VALUE marks no limit, so it can never be a real limit: new AccTravDefImpl(null,
    // q) gives getAccTravLimit() == Integer.MIN_VALUE.
    mLimit = (limit == null) ? Integer.MIN_VALUE : limit.intValue();
    // The given array is kept without copying. A null array becomes an empty one, and findMatch
    // then always returns null.
    mQualifiers = (qualifiers == null) ? new AccTravQualifier[0] : qualifiers;
    for (int i = 0; i < mQualifiers.length; i++)
    {
      // A qualifier placed in two definitions keeps the last one as its parent; a null entry
      // throws NullPointerException.
      mQualifiers[i].setParent(this);
    }
  }

  public int getAccTravLimit()
  {
    return mLimit;
  }

  public AccTravQualifier findMatch(Row row)
  {
    for (int i = 0; i < mQualifiers.length; i++)
    {
      // Order decides: an earlier qualifier that matches every row hides all later ones.
      if (mQualifiers[i].matches(row))
      {
        return mQualifiers[i];
      }
    }
    return null;
  }

  public AccTravQualifier[] getAccTravQualifiers()
  {
    return mQualifiers;
  }

  public boolean isAllLevels()
  {
    return mAllLevels;
  }

  /**
   * Sets whether this definition applies at every level below it.
   */
  public void setAllLevels(boolean allLevels)
  {
    mAllLevels = allLevels;
  }

  public AccTravDef getAllLevelsAccTravDef()
  {
    // A definition set explicitly wins; otherwise this one when its all-levels flag is set, else
    // null.
    return (mAllLevelsDef == null && mAllLevels) ? this : mAllLevelsDef;
  }

  public void setAllLevelsAccTravDef(AccTravDef def)
  {
    mAllLevelsDef = def;
  }
}
