// Stand-in for the maker's merge resolver of web service policy assembly documents: registers the
// merge manager of that document type.
package oracle.adfinternal.share.merge.resolver;

import oracle.adf.share.merge.DiffMergeMgrEntry;
import oracle.adf.share.merge.MDSMergeHandler;

/**
 * Merge registration of policy assembly documents (root element wsm-assembly).
 */
public final class WSMAssemblyMergeResolver
{
  private static final DiffMergeMgrEntry[] DOCTYPES = { new DiffMergeMgrEntry("wsm-assembly", 510) };

  private WSMAssemblyMergeResolver()
  {
  }

  /** Registers the policy assembly document type once. */
  public static void wsmAssemblyRegisterDiffMergeManagers()
  {
    MDSMergeHandler h = MDSMergeHandler.getSingleton();
    if (!h.isDiffMergeManagersRegistered(DOCTYPES[0].getDefTypeName()))
    {
      h.registerDiffMergeManager(DOCTYPES, new SandboxWinsMergeManager(), null);
    }
  }
}
