package oracle.jbo.mom;

import java.util.Arrays;

import oracle.jbo.mom.DifferChangeEntry.DifferChangeOper;

/**
 * Base of the change sets a diff produces: {@link DifferDetails} for the attributes and children
 * of one object, {@link DifferChildren} for one child collection. A change set knows the object it
 * was taken from, the element (property) it stands for, its parent change set and, while
 * merging, the change set it is resolved against and the conflict that brought it in.
 */
public abstract class DifferBase
{
  private DiffMergeable mDef;
  private String mElemToMerge;
  private boolean mIsEditObj;
  private DifferBase mParent;
  private DifferBase mToMerge;
  private int mConflictId;
  private String mTransMajor;
  private String mTransMinor;
  /**
   * A merge counts as resolved until a resolver cancels one of its conflicts; only
   * setConflictsResolved(false) changes that.
   */
  private boolean mConflictsResolved = true;

  /**
   * @param def the object the changes were taken from
   * @param elemToMerge the element (property) these changes stand for
   * @param isEditObj true if def is the edited copy
   */
  public DifferBase(DiffMergeable def, String elemToMerge, boolean isEditObj)
  {
    mDef = def;
    mElemToMerge = elemToMerge;
    mIsEditObj = isEditObj;
  }

  /**
   * Copies the object, element and edit flag of base; parent, merge state and changes start
   * empty.
   */
  public DifferBase(DifferBase base)
  {
    // Only the object, element and edit flag are taken over; the parent, toMerge, conflict id and
    // transaction names of base are not copied.
    this(base.mDef, base.mElemToMerge, base.mIsEditObj);
  }

  /**
   * @return true if there is at least one change.
   */
  public abstract boolean hasDiffs();

  /**
   * Three-way merge: resolves these changes (made on one side) against toMerge (made on the
   * other side, from the same original), calling the resolver on conflicts.
   * @param conflictId the conflict code that applies to nested conflicts
   * @param docDef the root object of the document
   * @param toMerge the other side's changes
   * @param resolver resolves conflicts; without one a conflict throws
   * @param parResolveResult the parent result, null at the top
   * @return the changes to apply, or null if there are none
   */
  public abstract DifferBase resolveDiffs(int conflictId, DiffMergeable docDef, DifferBase toMerge,
                                          DiffResolver resolver, DifferBase parResolveResult);

  public DiffMergeable getDef()
  {
    return mDef;
  }

  /**
   * Points these changes at another object, e.g. the copy they are to be applied to.
   */
  public void setDef(DiffMergeable def)
  {
    mDef = def;
  }

  public String getElemToMerge()
  {
    return mElemToMerge;
  }

  public boolean isEditObj()
  {
    return mIsEditObj;
  }

  public DifferBase getParent()
  {
    return mParent;
  }

  public void setParent(DifferBase parent)
  {
    mParent = parent;
  }

  public DifferBase getToMerge()
  {
    return mToMerge;
  }

  public void setToMerge(DifferBase toMerge)
  {
    mToMerge = toMerge;
  }

  public int getConflictId()
  {
    return mConflictId;
  }

  public void setConflictId(int conflictId)
  {
    mConflictId = conflictId;
  }

  public String getTransMajor()
  {
    return mTransMajor;
  }

  public void setTransMajor(String transMajor)
  {
    mTransMajor = transMajor;
  }

  public String getTransMinor()
  {
    return mTransMinor;
  }

  public void setTransMinor(String transMinor)
  {
    mTransMinor = transMinor;
  }

  /**
   * @return false if a resolver cancelled a conflict of this merge.
   */
  public boolean isConflictsResolved()
  {
    return mConflictsResolved;
  }

  /**
   * Marks the merge as (not) resolved; an unresolved mark is passed up to the parents.
   */
  public void setConflictsResolved(boolean resolved)
  {
    mConflictsResolved = resolved;
    // Only an unresolved mark travels up. Setting true touches just this set, so a parent once
    // marked unresolved stays so.
    if (!resolved && mParent != null)
      mParent.setConflictsResolved(false);
  }

  /**
   * Walks up the parents for the nearest change set matching the given filters.
   * @param defClass the class of its object, or null for any
   * @param elemToMerge its element, or null for any
   * @param isDetails true to find only {@link DifferDetails}
   */
  public DifferBase findParent(Class defClass, String elemToMerge, boolean isDetails)
  {
    // The search starts at the parent, so this change set itself never matches.
    for (DifferBase par = mParent; par != null; par = par.mParent)
    {
      // A null filter matches anything; all three filters must hold for a match.
      if ((defClass == null || defClass.isInstance(par.mDef)) &&
          (elemToMerge == null || elemToMerge.equals(par.mElemToMerge)) &&
          (!isDetails || par instanceof DifferDetails))
        return par;
    }
    return null;
  }

  /**
   * The path name of these changes, e.g. "pkg.Emp|Emp&lt;Attribute&gt;|Ename" for the changes of
   * attribute Ename, used to find saved changes again (see DiffResolver.findSavedDiff).
   */
  public String getDiffName()
  {
    String name;
    // A children set is named by its object's short name plus the collection in angle brackets.
    // Details use the full name only at the top and the short name below it.
    if (this instanceof DifferChildren)
      name = getDiffNameForDef(mDef, true) + "<" + mElemToMerge + ">";
    else
      name = getDiffNameForDef(mDef, mParent != null);
    // Built recursively up to the root and joined with "|", so only the topmost part carries a
    // full name.
    return (mParent != null) ? mParent.getDiffName() + "|" + name : name;
  }

  /**
   * @param def a mergeable object
   * @param useShortName true for its name, false for its full name
   */
  public static String getDiffNameForDef(DiffMergeable def, boolean useShortName)
  {
    // No object gives no name.
    if (def == null)
      return null;
    return useShortName ? def.getMergeableName() : def.getMergeableFullName();
  }

  /**
   * Asks the object's skip rules ({@link DiffSkippable}) and then the resolver whether a change
   * is to be taken into the merge result.
   * @return true to take the change
   */
  protected boolean checkBeforeResolve(DiffResolver resolver, DifferChangeOper oper,
                                       DifferBase resolveResult, Object key, Class type,
                                       Object newValue, Object oldValue)
  {
    // Skip rules come from the object of the result being built when there is one, otherwise from
    // this set's object.
    DiffMergeable def = (resolveResult != null) ? resolveResult.getDef() : getDef();
    if (def instanceof DiffSkippable)
    {
      DifferSkip skip = ((DiffSkippable)def).getDifferSkip();
      if (skip != null)
      {
        String keyStr = (key != null) ? key.toString() : null;
        // Attribute changes are skipped by value type. Only String, Integer and Boolean have skip
        // lists, so changes of other types always go on to the resolver.
        if (oper == DifferChangeOper.detail)
        {
          if ((type == String.class && skip.isSkipString(keyStr)) ||
              (type == Integer.class && skip.isSkipInteger(keyStr)) ||
              (type == Boolean.class && skip.isSkipBoolean(keyStr)))
            return false;
        }
        else if (skip.isSkipChildValue(resolveResult != null ? resolveResult.getElemToMerge()
                                                             : getElemToMerge(), key))
        {
          return false;
        }
      }
    }
    // Skip rules come first, so a skipped change never reaches the resolver. Without a resolver,
    // every change that is not skipped is taken.
    if (resolver != null)
      return resolver.checkBeforeResolve(oper, resolveResult, key, type, newValue, oldValue);
    return true;
  }

  //----------------------------------------------------------------------------
  // Value diffs
  //----------------------------------------------------------------------------

  /**
   * @return true if the two values differ (null-safe; arrays compared by content).
   */
  public static boolean diffValues(Object newValue, Object oldValue)
  {
    // The same reference, or both null, is no change.
    if (newValue == oldValue)
      return false;
    if (newValue == null || oldValue == null)
      return true;
    // Arrays are compared element by element (deeply), since equals on arrays compares identity.
    // This applies only when both are Object[].
    if (newValue instanceof Object[] && oldValue instanceof Object[])
      return !Arrays.deepEquals((Object[])newValue, (Object[])oldValue);
    return !newValue.equals(oldValue);
  }

  /**
   * @return true if the two strings differ, a null and an empty string counting as equal.
   */
  public static boolean diffStringValues(String newValue, String oldValue)
  {
    // An empty string is read as null, so "" against null is no change. diffValues alone would
    // report it as one.
    if (newValue != null && newValue.length() == 0)
      newValue = null;
    if (oldValue != null && oldValue.length() == 0)
      oldValue = null;
    return diffValues(newValue, oldValue);
  }

  /**
   * Adds a String detail for each name whose value differs from the original one (from null when
   * there are no original values).
   * @return the details (created on the first change), or difDetails when nothing differs
   */
  public static DifferDetails diffStringArray(DiffMergeable def, String[] names, String[] values,
                                              String[] orgValues, DifferDetails difDetails)
  {
    // Values are read at the position of each name, so values and orgValues, when given, must be
    // at least as long as names.
    for (int j = 0; j < names.length; j++)
    {
      String val = (values != null) ? values[j] : null;
      String org = (orgValues != null) ? orgValues[j] : null;
      if (diffValues(val, org))
      {
        // The details are made only on the first difference, so an unchanged object returns the
        // difDetails passed in, which may be null.
        difDetails = def.ensureDifferDetails(difDetails);
        difDetails.addDiffDetail(names[j], String.class, val, org);
      }
    }
    return difDetails;
  }

  /**
   * As {@link #diffStringArray} for boolean values (false when there are no original values).
   */
  public static DifferDetails diffBoolArray(DiffMergeable def, String[] names, boolean[] values,
                                            boolean[] orgValues, DifferDetails difDetails)
  {
    for (int j = 0; j < names.length; j++)
    {
      // Missing arrays read as false. Example: values {true} with no originals gives the detail
      // (true, null); values {false} gives none.
      boolean val = (values != null) && values[j];
      boolean org = (orgValues != null) && orgValues[j];
      if (val != org)
      {
        difDetails = def.ensureDifferDetails(difDetails);
        // Without originals the old value is recorded as null, not as false.
        difDetails.addDiffDetail(names[j], Boolean.class, Boolean.valueOf(val),
                                 (orgValues != null) ? Boolean.valueOf(org) : null);
      }
    }
    return difDetails;
  }

  /**
   * As {@link #diffStringArray} for int values (0 when there are no original values).
   */
  public static DifferDetails diffIntArray(DiffMergeable def, String[] names, int[] values,
                                           int[] orgValues, DifferDetails difDetails)
  {
    for (int j = 0; j < names.length; j++)
    {
      // Missing arrays read as 0. Example: values {5} with no originals gives (5, null); values
      // {0} gives no detail.
      int val = (values != null) ? values[j] : 0;
      int org = (orgValues != null) ? orgValues[j] : 0;
      if (val != org)
      {
        difDetails = def.ensureDifferDetails(difDetails);
        difDetails.addDiffDetail(names[j], Integer.class, Integer.valueOf(val),
                                 (orgValues != null) ? Integer.valueOf(org) : null);
      }
    }
    return difDetails;
  }

  public String toString()
  {
    // Uses the full name of the object, unlike getDiffName below the top.
    return getClass().getSimpleName() + "[" + getDiffNameForDef(mDef, false) + "<" +
           mElemToMerge + ">]";
  }
}
