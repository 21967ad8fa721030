/*
 * Plugs ADF Business Components definition merging into MDS document auto-merge. Each
 * mergeDocument call gathers the initial, target and to-merge metadata objects and their MDS
 * sessions from the merge context. It hands them to MergeHelper, which parses each into a
 * definition object, merges the changes and saves the result into the target. The init, postMerge
 * and dispose hooks are empty, so all work happens in mergeDocument.
 */
package oracle.jbo.mom.mdsmerge;

import oracle.mds.core.MDSSession;
import oracle.mds.core.MetadataObject;
import oracle.mds.internal.merge.InternalMergeContext;
import oracle.mds.merge.AutoMergePluginContext;
import oracle.mds.merge.DocumentAutoMergePlugin;
import oracle.mds.merge.MOPartChangeContentAutoMergeException;
import oracle.mds.merge.MergeContext;

public class DefAutoMergePlugin extends DocumentAutoMergePlugin {

    private static final String PERS_DEF_PREFIX = "persdef.";

    // Known MDS file extensions
    private static final String[] KNOWN_FILE_EXTS = {"xml", "jpx", "dcx" };

    public DefAutoMergePlugin(AutoMergePluginContext ctxt) {
        super(ctxt);
    }

    /**
     * Returns the ID for the Plugin.
     * @return String id
     */
    public String getIdentifier() {
        return "DefAutoMergePlugin";
    }

    public String getDescription() {
        return "AutoMergePlugin for ADFbc";
    }

    public void init(MergeContext mergeContext) {
    }

    public void mergeDocument(MergeContext mergeContext) {

        MetadataObject initMO = mergeContext.getInitialMO();
        MetadataObject targetMO = mergeContext.getTargetMO();
        MetadataObject toMergeMO = mergeContext.getMOToMerge();
        // The cast through Object treats the public MergeContext as the internal context that
        // exposes the branch point, mainline and sandbox sessions; any other context
        // implementation fails here with ClassCastException.
        InternalMergeContext intMergeCtx = (InternalMergeContext)(Object)mergeContext;
        MDSSession initMDSSess = intMergeCtx.getBranchPointMDSSession();
        MDSSession targetMDSSess = intMergeCtx.getMainlineMDSSession();
        MDSSession toMergeMDSSess = intMergeCtx.getSandboxMDSSession();
        String moAbsName = mergeContext.getMOReference().getName();
        // The list of saved document names that MergeHelper returns is dropped.
        MergeHelper.mergeDocument(initMO, targetMO, toMergeMO, moAbsName, initMDSSess, targetMDSSess, toMergeMDSSess);
    }
    
    public void postMerge(MergeContext mergeContext) throws MOPartChangeContentAutoMergeException {
    }
	
    public void dispose() {        
    }

}
