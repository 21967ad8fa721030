// Stand-in for the maker's metadata store exception: the checked base of the store's errors.
package oracle.mds.exception;

/** An error of the metadata store. */
public class MDSException extends Exception {

  private static final long serialVersionUID = 1L;

  public MDSException(String message) {
    super(message);
  }

  public MDSException(String message, Throwable cause) {
    super(message, cause);
  }

  /** The message of the error. */
  public String getErrorMessage() {
    return getMessage();
  }
}
