// Stand-in for the maker's metadata store persistence context: the store a set of persistence
// calls works on.
package oracle.mds.persistence;

/** A context of persistence calls on one store. */
public class PContext {

  private final PManager mManager;

  PContext(PManager manager) {
    mManager = manager;
  }

  /** The store of this context. */
  public PManager getPManager() {
    return mManager;
  }
}
