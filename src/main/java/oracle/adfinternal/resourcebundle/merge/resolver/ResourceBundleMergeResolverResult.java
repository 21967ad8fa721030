package oracle.adfinternal.resourcebundle.merge.resolver;

import oracle.mds.core.MOReference;

/**
 * The outcome of resolving the conflicts of one resource bundle document in a merge: whether
 * all its conflicts were resolved, and whether a resolver signals a failure through an
 * exception.
 */
public class ResourceBundleMergeResolverResult {
  /**
   * Fixed at construction, as passed.
   */
  private final MOReference mMORef;
  /**
   * Starts out true. A resolver sets it to false when a conflict stays unresolved.
   */
  private boolean mConflictsResolved = true;
  /**
   * The flag and the exception are set separately. The exception stays null until it is set.
   */
  private boolean mSignalThroughException;
  private Exception mSignalException;

  /**
   * Creates the result of the document a reference names.
   */
  public ResourceBundleMergeResolverResult(MOReference moRef) {
    mMORef = moRef;
  }

  /**
   * Returns the reference of the resource bundle document.
   */
  public MOReference getMORef() {
    return mMORef;
  }

  public boolean isConflictsResolved() {
    return mConflictsResolved;
  }

  public void setConflictsResolved(boolean resolved) {
    mConflictsResolved = resolved;
  }

  public boolean isSignalThroughException() {
    return mSignalThroughException;
  }

  public void setSignalThroughException(boolean signal) {
    mSignalThroughException = signal;
  }

  public Exception getSignalException() {
    return mSignalException;
  }

  public void setSignalException(Exception ex) {
    mSignalException = ex;
  }
}
