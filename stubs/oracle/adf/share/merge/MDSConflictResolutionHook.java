// Stand-in for the maker's conflict resolution hook of metadata merges: gives the auto-merge
// plugins of an operation.
package oracle.adf.share.merge;

import oracle.mds.merge.AutoMergePluginFactory;
import oracle.mds.merge.MergeOperationType;

/**
 * Supplies the auto-merge plugin factory for a merge operation.
 */
public abstract class MDSConflictResolutionHook
{
  /** The factory of auto-merge plugins for the operation. */
  public abstract AutoMergePluginFactory getAutoMergePluginFactory(MergeOperationType operationType);
}
