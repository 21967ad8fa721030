package oracle.jbo.mom;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.jbo.mom.DifferChangeEntry.DifferChangeOper;

/**
 * Takes part in a three-way merge: decides merge conflicts, may take over the merge or the
 * application of changes, and keeps the data of one merge (auxiliary data, saved change sets,
 * errors, transaction names) until {@link #endMerge(boolean)}.
 * <p>
 * Conflict codes given to {@link #resolveMergeConflict}: 11 - a child inserted on one side was
 * deleted on the other; 12 - a child updated on one side was deleted on the other; 13 - the same
 * child was inserted differently on both sides; 14 - the same value was updated differently on
 * both sides. Result codes: 0 - not resolved (the merge throws), 1 - keep this side, 2 - turn the
 * insert into an update, 3 - cancel (the merge is marked unresolved), 4 - take the other side.
 */
public class DiffResolver
{
  public static final int CONFLICT_INSERT_DELETED = 11;
  public static final int CONFLICT_UPDATE_DELETED = 12;
  public static final int CONFLICT_INSERT_INSERTED = 13;
  public static final int CONFLICT_UPDATE_UPDATED = 14;

  public static final int RESOLVE_ERROR = 0;
  public static final int RESOLVE_KEEP_ORIGINAL = 1;
  public static final int RESOLVE_CONVERT_TO_UPDATE = 2;
  public static final int RESOLVE_CANCEL = 3;
  public static final int RESOLVE_KEEP_TO_MERGE = 4;

  private int mResolveWinner;
  /**
   * Defaults: the merge starts from this side (1), and no side wins conflicts (mResolveWinner 0).
   */
  private int mMergeOrigin = 1;
  private String mTransMajor;
  private String mTransMinor;
  /**
   * Errors are thrown by default. They are logged into mMergeExceptions only after this is set to
   * false.
   */
  private boolean mFailOnFirstError = true;
  private List<Exception> mMergeExceptions;
  private Map<String, Map<Object, DifferAuxData>> mAuxData;
  private Map<String, DifferBase> mSavedDiffs;
  private Map<KeyPersistentObjMap, Object> mPersistentObjs;

  public DiffResolver()
  {
  }

  //----------------------------------------------------------------------------
  // Conflicts
  //----------------------------------------------------------------------------

  /**
   * Decides a merge conflict (see the class comment for the codes).
   * @param conflict the conflict code, 11 to 14
   * @param resolveResult the merge result the change would go to
   * @param id the id of the child or the name of the value
   * @param editValue this side's value
   * @param toMergeValue the other side's value
   * @param oldValue the original value, if known
   * @param childDifDetails the differences of two inserted children, for code 13
   * @return the result code; this base resolves nothing (0)
   */
  public int resolveMergeConflict(int conflict, DifferBase resolveResult, Object id,
                                  Object editValue, Object toMergeValue, Object oldValue,
                                  Object childDifDetails)
  {
    // The base resolver answers 0 for every conflict, so any conflict fails the merge unless a
    // subclass overrides this.
    return RESOLVE_ERROR;
  }

  /**
   * Called when both sides inserted the same child: may report that it is a renamed one.
   * @return the change set to keep in place of the duplicate insert, or null if it is the same
   * change
   */
  public DifferBase checkForRename(DifferBase resolveResult, Object id, Object editValue,
                                   Object toMergeValue, DifferDetails childDif)
  {
    return null;
  }

  /**
   * Records a rename decided for a child: a "Name" detail whose new value is
   * {newName, resolution, editValue} and whose old value is the other side's object.
   */
  public void renameChildDef(DifferDetails childDif, Object newVal, int resolution,
                             Object editValue, Object toMergeValue)
  {
    // Readers of this detail depend on the array order: [0] the new name, [1] the resolution as an
    // Integer, [2] this side's value.
    childDif.addDiffDetail("Name", Object.class,
                           new Object[] { newVal, Integer.valueOf(resolution), editValue },
                           toMergeValue);
  }

  /**
   * Lets a resolver merge two change sets itself.
   * @return true if it did, and the caller is to use resolveResult as it is
   */
  public boolean mergeDiffs(DifferBase dif, DifferBase resolveResult)
  {
    return false;
  }

  /**
   * Asked before a change goes into a merge result.
   * @return true to take it (the default)
   */
  public boolean checkBeforeResolve(DifferChangeOper oper, DifferBase resolveResult, Object key,
                                    Class type, Object newValue, Object oldValue)
  {
    return true;
  }

  //----------------------------------------------------------------------------
  // Applying changes
  //----------------------------------------------------------------------------

  /**
   * Applies the value changes of dif to its object.
   */
  public void applyDiffContents(DifferDetails dif)
  {
    // Delegates to the definition and passes this resolver along, so nested applies go through the
    // same resolver and can be intercepted by a subclass.
    dif.getDef().applyDiffContents(dif, this);
  }

  /**
   * Applies the child changes of dif to its object.
   */
  public void applyDiffChildren(DifferDetails dif)
  {
    dif.getDef().applyDiffChildren(dif, this);
  }

  public void insertChild(DifferChildren dif, DiffChildrenMerge dm, Object id, Object value)
  {
    // Passes straight through to the collection's owner. Override to intercept or veto child
    // inserts.
    dm.insertChild(id, value);
  }

  public void updateChild(DifferChildren dif, DiffChildrenMerge dm, Object id, Object value,
                          Object oldValue)
  {
    dm.updateChild(id, value, oldValue);
  }

  public void removeChild(DifferChildren dif, DiffChildrenMerge dm, Object id)
  {
    dm.removeChild(id);
  }

  /**
   * Registers the diff-merge managers of the document types this resolver handles; none here.
   */
  public void registerDiffMergeManagers()
  {
  }

  /**
   * Ends a merge: the data kept for it is dropped.
   * @param isOnError true if the merge failed
   */
  public void endMerge(boolean isOnError)
  {
    // Only the per-merge data is dropped. Logged errors, transaction names, winner, origin and
    // fail-first stay set. Errors therefore still show after the merge ends, and they build up if
    // the resolver is reused.
    mAuxData = null;
    mSavedDiffs = null;
    mPersistentObjs = null;
  }

  /**
   * @return the side that wins conflicts by default: 0 none, 1 this side (the edited copy),
   * 2 the other side (the copy merged in).
   */
  public int getResolveWinner()
  {
    return mResolveWinner;
  }

  public void setResolveWinner(int resolveWinner)
  {
    mResolveWinner = resolveWinner;
  }

  /**
   * @return the side the merge was started from: 1 this side (the edited copy), 2 the other side.
   */
  public int getMergeOrigin()
  {
    return mMergeOrigin;
  }

  public void setMergeOrigin(int mergeOrigin)
  {
    mMergeOrigin = mergeOrigin;
  }

  //----------------------------------------------------------------------------
  // Transaction names
  //----------------------------------------------------------------------------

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

  //----------------------------------------------------------------------------
  // Errors
  //----------------------------------------------------------------------------

  /**
   * @return true (the default) if the first merge error is to be thrown rather than logged.
   */
  public boolean isFailOnFirstError()
  {
    return mFailOnFirstError;
  }

  public void setFailOnFirstError(boolean failOnFirstError)
  {
    mFailOnFirstError = failOnFirstError;
  }

  /**
   * Keeps a merge error, when errors are collected rather than thrown.
   */
  public void logException(Exception ex)
  {
    // The list is created on first use, so getMergeExceptions returns null until an error is
    // logged.
    if (mMergeExceptions == null)
      mMergeExceptions = new ArrayList<Exception>();
    mMergeExceptions.add(ex);
  }

  public boolean hasMergeError()
  {
    return mMergeExceptions != null && !mMergeExceptions.isEmpty();
  }

  /**
   * @return the merge errors logged, or null.
   */
  public List<Exception> getMergeExceptions()
  {
    return mMergeExceptions;
  }

  //----------------------------------------------------------------------------
  // Auxiliary data
  //----------------------------------------------------------------------------

  /**
   * Keeps aux data under its category and its own key.
   */
  public void addAuxData(DifferAuxData auxData)
  {
    // The key is taken from the aux data itself. Use addAuxDataWithKey to file the same data under
    // another key.
    addAuxDataWithKey(auxData.getKey(), auxData);
  }

  /**
   * Keeps aux data under its category and the given key.
   */
  public void addAuxDataWithKey(Object key, DifferAuxData auxData)
  {
    if (mAuxData == null)
      mAuxData = new HashMap<String, Map<Object, DifferAuxData>>();
    // Categories are kept unordered. Within a category, keys keep the order of their first
    // insertion. Adding again under an existing key replaces the data but keeps its position.
    Map<Object, DifferAuxData> cat = mAuxData.get(auxData.getCategory());
    if (cat == null)
    {
      cat = new LinkedHashMap<Object, DifferAuxData>();
      mAuxData.put(auxData.getCategory(), cat);
    }
    cat.put(key, auxData);
  }

  public DifferAuxData getAuxData(String category, Object key)
  {
    Map<Object, DifferAuxData> cat = (mAuxData != null) ? mAuxData.get(category) : null;
    return (cat != null) ? cat.get(key) : null;
  }

  /**
   * @return the keys of the category, or null if it has no data.
   */
  public Set getAuxDataKeySet(String category)
  {
    Map<Object, DifferAuxData> cat = (mAuxData != null) ? mAuxData.get(category) : null;
    // The returned set is a live view of the category, not a copy, and it is dropped at endMerge.
    return (cat != null) ? cat.keySet() : null;
  }

  //----------------------------------------------------------------------------
  // Saved change sets and objects per conflict
  //----------------------------------------------------------------------------

  /**
   * Keeps a change set under its path name ({@link DifferBase#getDiffName()}).
   */
  public void addSavedDiff(DifferBase dif)
  {
    // A null change set is ignored. A later set with the same diff name replaces the earlier one.
    if (dif == null)
      return;
    if (mSavedDiffs == null)
      mSavedDiffs = new HashMap<String, DifferBase>();
    mSavedDiffs.put(dif.getDiffName(), dif);
  }

  public DifferBase findSavedDiff(String diffName)
  {
    return (mSavedDiffs != null) ? mSavedDiffs.get(diffName) : null;
  }

  /**
   * Keeps an object for the conflict on an element of a definition.
   */
  public void setPersistentObj(String defFullName, String conflictElem, Object obj)
  {
    if (mPersistentObjs == null)
      mPersistentObjs = new HashMap<KeyPersistentObjMap, Object>();
    mPersistentObjs.put(new KeyPersistentObjMap(defFullName, conflictElem), obj);
  }

  public Object getPersistentObj(String defFullName, String conflictElem)
  {
    // Returns null before any object was kept and after endMerge.
    if (mPersistentObjs == null)
      return null;
    return mPersistentObjs.get(new KeyPersistentObjMap(defFullName, conflictElem));
  }
}
