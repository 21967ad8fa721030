// Stand-in for the maker's metadata store exception for an update the store or session does not
// allow.
package oracle.mds.exception;

/** An update that is not allowed. */
public class UnsupportedUpdateException extends MDSException {

  private static final long serialVersionUID = 1L;

  public UnsupportedUpdateException(String message) {
    super(message);
  }
}
