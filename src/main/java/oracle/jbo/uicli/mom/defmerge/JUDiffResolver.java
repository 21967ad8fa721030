/*
 * Registers diff-merge managers for the thick-client document types after running the
 * business-component, connections and web-service assembly registrations. The resolver's
 * constructors pass straight through to VODiffResolver. Registration is guarded by asking the
 * singleton merge handler about the first entry's def type name only, and the whole entry array is
 * then registered in a single call.
 */
package oracle.jbo.uicli.mom.defmerge;

import oracle.adf.share.merge.DiffMergeMgrEntry;
import oracle.adf.share.merge.MDSMergeHandler;
import oracle.adfinternal.share.merge.resolver.ConnectionsMergeResolver;
import oracle.adfinternal.share.merge.resolver.WSMAssemblyMergeResolver;
import oracle.jbo.ApplicationModule;
import oracle.jbo.ViewObject;
import oracle.jbo.mom.mdsmerge.DefAutoMergePluginFactory;
import oracle.jbo.server.defmerge.BCDiffMergeManager;
import oracle.jbo.server.defmerge.VODiffResolver;

/*
    ***************************************************************************
    VO thick client merge resolvers.
    ***************************************************************************
*/

public class JUDiffResolver extends VODiffResolver {
    /**
     * Document types this resolver adds to the merge handler, each paired with a number passed to
     * DiffMergeMgrEntry; only the first entry's name is checked to decide whether the array has
     * already been registered.
     */
    public static final DiffMergeMgrEntry[] JU_DOCTYPES_FOR_MERGE = {
        new DiffMergeMgrEntry("Application", 5000)
            , new DiffMergeMgrEntry("pageDefinition", 5010)
    };

    public JUDiffResolver(ApplicationModule appMod, String compNamespace, 
                            String relPath, int opType) {
        super(appMod, compNamespace, relPath, opType);
    }
    public JUDiffResolver(ViewObject vo, int opType) {
        super(vo, opType);
    }
    /**
     * The base registrations run first on every call; the add below is skipped once the handler
     * reports the first entry as registered.
     */
    public static void juRegisterDiffMergeManagers() {
        VODiffResolver.bcRegisterDiffMergeManagers();
        ConnectionsMergeResolver.connectionRegisterDiffMergeManagers();
        WSMAssemblyMergeResolver.wsmAssemblyRegisterDiffMergeManagers();

        MDSMergeHandler mdsMergeHandler = MDSMergeHandler.getSingleton();
      if(!mdsMergeHandler.isDiffMergeManagersRegistered(JU_DOCTYPES_FOR_MERGE[0].getDefTypeName()))
      {
        mdsMergeHandler.registerDiffMergeManager(JU_DOCTYPES_FOR_MERGE,
                                                 BCDiffMergeManager.getSingleton(),
                                                 DefAutoMergePluginFactory.getSingleton());
      }
    }
    /**
     * Instance hook that routes to the static method, so callers on either path get the same set
     * of managers.
     */
    public void registerDiffMergeManagers() {
        juRegisterDiffMergeManagers();
    }
}
