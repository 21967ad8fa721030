/*
 * Links ADF Business Components definitions into MDS conflict resolution by supplying a factory
 * that builds DefAutoMergePlugin for every merge operation type.
 */
package oracle.jbo.mom.mdsmerge;

import oracle.adf.share.merge.MDSConflictResolutionHook;
import oracle.mds.merge.AutoMergePluginFactory;
import oracle.mds.merge.MergeOperationType;

public class DefConflictResolutionHook extends MDSConflictResolutionHook {
    public AutoMergePluginFactory getAutoMergePluginFactory(MergeOperationType operationType) {
        return new DefAutoMergePluginFactory();
    }
}
