// Stand-in for the maker's sandbox merge context: the sessions on the branch point, mainline and
// sandbox a conflict is merged with, and the parts the merge resolved.
package oracle.mds.sandbox.merge;

import java.util.ArrayList;
import java.util.List;

import oracle.mds.core.MDSSession;
import oracle.mds.mopart.MOPart;

/** The sessions of one sandbox merge. */
public class MergeContext {

  private final MDSSession mBranchPoint;
  private final MDSSession mMainline;
  private final MDSSession mSandbox;
  private List<MOPart> mResolved = new ArrayList<>();

  public MergeContext(MDSSession branchPoint, MDSSession mainline, MDSSession sandbox) {
    mBranchPoint = branchPoint;
    mMainline = mainline;
    mSandbox = sandbox;
  }

  /** The session reading the documents as they were when the sandbox was made. */
  public MDSSession getBranchPointSession() {
    return mBranchPoint;
  }

  public MDSSession getMainlineSession() {
    return mMainline;
  }

  public MDSSession getSandboxSession() {
    return mSandbox;
  }

  /** Records the parts the merge resolved. */
  public void setResolvedConflicts(List<MOPart> parts) {
    mResolved = new ArrayList<>(parts);
  }

  /** The parts the merge resolved. */
  public List<MOPart> getResolvedConflicts() {
    return mResolved;
  }
}
