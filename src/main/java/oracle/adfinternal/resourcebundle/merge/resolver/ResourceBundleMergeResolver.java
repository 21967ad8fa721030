package oracle.adfinternal.resourcebundle.merge.resolver;

import oracle.adf.share.merge.DiffMergeManager;
import oracle.adf.share.merge.DiffMergeMgrEntry;
import oracle.adf.share.merge.MDSMergeHandler;
import oracle.mds.sandbox.SandboxConflict;
import oracle.mds.sandbox.merge.MergeContext;

/**
 * Merge registration of resource bundle documents (XLIFF): a conflicting bundle keeps its
 * sandbox version, and the conflict is marked resolved.
 */
public final class ResourceBundleMergeResolver {
  /**
   * The same array is handed to the registration. Its type name "xliff" is also the key of the
   * registration check.
   */
  private static final DiffMergeMgrEntry[] DOCTYPES = { new DiffMergeMgrEntry("xliff", 500) };

  private ResourceBundleMergeResolver() {
  }

  /**
   * Registers the resource bundle document type once.
   */
  public static void resbundleRegisterDiffMergeManagers() {
    MDSMergeHandler handler = MDSMergeHandler.getSingleton();
    // Only the first entry's name is checked, so repeated calls register the manager only once.
    if (!handler.isDiffMergeManagersRegistered(DOCTYPES[0].getDefTypeName())) {
      handler.registerDiffMergeManager(DOCTYPES, new BundleMergeManager(), null);
    }
  }

  private static final class BundleMergeManager extends DiffMergeManager {
    /**
     * Nothing is merged: the conflict is only marked resolved, so the sandbox version of the
     * bundle stays.
     */
    public void mergeDocumentForRefresh(MergeContext mergeContext, SandboxConflict conflict) {
      MDSMergeHandler.getSingleton().markAsResolved(mergeContext, conflict);
    }
  }
}
