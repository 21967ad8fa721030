// Stand-in for the maker's metadata merge handler: the registry of diff-merge managers by
// document type and the record of resolved conflicts.
package oracle.adf.share.merge;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import oracle.mds.merge.AutoMergePluginFactory;
import oracle.mds.sandbox.SandboxConflict;
import oracle.mds.sandbox.merge.MergeContext;

/**
 * Registry of diff-merge managers: a document type maps to its manager, auto-merge plugin
 * factory and priority.
 */
public final class MDSMergeHandler
{
  private static final MDSMergeHandler sInstance = new MDSMergeHandler();

  private final Map<String, Object[]> mManagers = new HashMap<String, Object[]>();
  private final Map<MergeContext, Set<SandboxConflict>> mResolved =
    new WeakHashMap<MergeContext, Set<SandboxConflict>>();

  private MDSMergeHandler()
  {
  }

  public static MDSMergeHandler getSingleton()
  {
    return sInstance;
  }

  /** True if a manager is registered for the document type. */
  public synchronized boolean isDiffMergeManagersRegistered(String defTypeName)
  {
    return mManagers.containsKey(defTypeName);
  }

  /** Registers manager and factory for each entry's document type. */
  public synchronized void registerDiffMergeManager(DiffMergeMgrEntry[] entries, DiffMergeManager manager,
                                                    AutoMergePluginFactory factory)
  {
    for (DiffMergeMgrEntry e : entries)
    {
      mManagers.put(e.getDefTypeName(), new Object[] { manager, factory, Integer.valueOf(e.getPriority()) });
    }
  }

  /** The manager of the document type, or null. */
  public synchronized DiffMergeManager getDiffMergeManager(String defTypeName)
  {
    Object[] reg = mManagers.get(defTypeName);
    return reg == null ? null : (DiffMergeManager)reg[0];
  }

  /** Records conflict as resolved in the merge. */
  public synchronized void markAsResolved(MergeContext mergeContext, SandboxConflict conflict)
  {
    Set<SandboxConflict> set = mResolved.get(mergeContext);
    if (set == null)
    {
      set = Collections.newSetFromMap(new java.util.IdentityHashMap<SandboxConflict, Boolean>());
      mResolved.put(mergeContext, set);
    }
    set.add(conflict);
  }

  /** True if conflict was marked resolved in the merge. */
  public synchronized boolean isResolved(MergeContext mergeContext, SandboxConflict conflict)
  {
    Set<SandboxConflict> set = mResolved.get(mergeContext);
    return set != null && set.contains(conflict);
  }
}
