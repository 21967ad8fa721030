// Stand-in for the maker's metadata store reference: a reference to a metadata object of a store,
// as given by the sandbox utilities.
package oracle.mds.core;

/** A reference to an object of the store. */
public class MDSReference {

  private final MOReference mRef;

  public MDSReference(MOReference ref) {
    mRef = ref;
  }

  public MOReference getMOReference() {
    return mRef;
  }
}
