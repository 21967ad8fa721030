// Stand-in for the maker's internal auto-merge context: a merge context that also gives the
// sessions each version of the object was read with.
package oracle.mds.internal.merge;

import oracle.mds.core.MDSSession;
import oracle.mds.core.MOReference;
import oracle.mds.core.MetadataObject;
import oracle.mds.merge.MergeContext;

/** The versions of one object being merged, with their sessions. */
public class InternalMergeContext implements MergeContext {

  private final MOReference mRef;
  private final MetadataObject mInitial;
  private final MetadataObject mTarget;
  private final MetadataObject mToMerge;
  private final MDSSession mBranchPoint;
  private final MDSSession mMainline;
  private final MDSSession mSandbox;

  public InternalMergeContext(MOReference ref, MetadataObject initial, MetadataObject target,
                              MetadataObject toMerge, MDSSession branchPoint, MDSSession mainline,
                              MDSSession sandbox) {
    mRef = ref;
    mInitial = initial;
    mTarget = target;
    mToMerge = toMerge;
    mBranchPoint = branchPoint;
    mMainline = mainline;
    mSandbox = sandbox;
  }

  public MetadataObject getInitialMO() {
    return mInitial;
  }

  public MetadataObject getTargetMO() {
    return mTarget;
  }

  public MetadataObject getMOToMerge() {
    return mToMerge;
  }

  public MOReference getMOReference() {
    return mRef;
  }

  /** The session of the initial (branch point) object. */
  public MDSSession getBranchPointMDSSession() {
    return mBranchPoint;
  }

  /** The session of the target (mainline) object. */
  public MDSSession getMainlineMDSSession() {
    return mMainline;
  }

  /** The session of the object to merge (sandbox). */
  public MDSSession getSandboxMDSSession() {
    return mSandbox;
  }
}
