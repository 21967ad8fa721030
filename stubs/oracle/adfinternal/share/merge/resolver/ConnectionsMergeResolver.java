// Stand-in for the maker's merge resolver of connections documents: registers the merge manager
// of the connections document type.
package oracle.adfinternal.share.merge.resolver;

import oracle.adf.share.merge.DiffMergeMgrEntry;
import oracle.adf.share.merge.MDSMergeHandler;

/**
 * Merge registration of connections.xml (root element References).
 */
public final class ConnectionsMergeResolver
{
  private static final DiffMergeMgrEntry[] DOCTYPES = { new DiffMergeMgrEntry("References", 500) };

  private ConnectionsMergeResolver()
  {
  }

  /** Registers the connections document type once. */
  public static void connectionRegisterDiffMergeManagers()
  {
    MDSMergeHandler h = MDSMergeHandler.getSingleton();
    if (!h.isDiffMergeManagersRegistered(DOCTYPES[0].getDefTypeName()))
    {
      h.registerDiffMergeManager(DOCTYPES, new SandboxWinsMergeManager(), null);
    }
  }
}
