// Stand-in for the maker's metadata store exception for a change asked of a read-only store.
package oracle.mds.exception;

/** The store (or the document's part of it) is read-only. */
public class ReadOnlyStoreException extends UnsupportedUpdateException {

  private static final long serialVersionUID = 1L;

  public ReadOnlyStoreException(String message) {
    super(message);
  }
}
