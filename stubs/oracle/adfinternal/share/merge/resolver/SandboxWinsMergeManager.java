// Stand-in for the maker's merge managers of shared documents (connections, web service policy
// assemblies): without the maker's merge rules, the sandbox copy of the document is kept and the
// conflict is marked resolved.
package oracle.adfinternal.share.merge.resolver;

import oracle.adf.share.merge.DiffMergeManager;
import oracle.adf.share.merge.MDSMergeHandler;
import oracle.mds.sandbox.SandboxConflict;
import oracle.mds.sandbox.merge.MergeContext;

/**
 * Keeps the sandbox version of a conflicting document.
 */
class SandboxWinsMergeManager extends DiffMergeManager
{
  public void mergeDocumentForRefresh(MergeContext mergeContext, SandboxConflict conflict)
  {
    MDSMergeHandler.getSingleton().markAsResolved(mergeContext, conflict);
  }
}
