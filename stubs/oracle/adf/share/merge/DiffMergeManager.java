// Stand-in for the maker's diff-merge manager: merges one conflicting document of a sandbox
// refresh.
package oracle.adf.share.merge;

import oracle.mds.sandbox.SandboxConflict;
import oracle.mds.sandbox.merge.MergeContext;

/**
 * Merges documents of the types it is registered for with {@link MDSMergeHandler}.
 */
public abstract class DiffMergeManager
{
  /** Merges the document of conflict: branch point, mainline and sandbox of mergeContext. */
  public abstract void mergeDocumentForRefresh(MergeContext mergeContext, SandboxConflict conflict);
}
