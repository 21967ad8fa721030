// Stand-in for the maker's sandbox conflict: a metadata object changed both in a sandbox and in
// the mainline since the sandbox was made.
package oracle.mds.sandbox;

import oracle.mds.core.MOReference;

/** A conflicting object of a sandbox refresh or apply. */
public class SandboxConflict {

  private final MOReference mRef;

  public SandboxConflict(MOReference ref) {
    mRef = ref;
  }

  /** The conflicting object, by its mainline name. */
  public MOReference getMOReference() {
    return mRef;
  }
}
