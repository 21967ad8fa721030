// Stand-in for the maker's metadata object change: a metadata object changed in a sandbox.
package oracle.mds.change;

import oracle.mds.core.MOReference;

/** A changed object. */
public class MOChange {

  private final MOReference mRef;

  public MOChange(MOReference ref) {
    mRef = ref;
  }

  /** The changed object, by its name in the sandbox. */
  public MOReference getMOReference() {
    return mRef;
  }
}
