// Stand-in for the maker's metadata store exception for a stored document changed since it was
// read by the transaction saving it.
package oracle.mds.persistence;

/** The document changed in the store since it was read. */
public class ConcurrentDocChangeException extends MDSIOException {

  private static final long serialVersionUID = 1L;

  public ConcurrentDocChangeException(String name) {
    super("Document changed in the store since it was read: " + name);
  }
}
