// Stand-in for the maker's metadata store I/O exception: reading or writing the store failed.
package oracle.mds.persistence;

import oracle.mds.exception.MDSException;

/** A store read or write failed. */
public class MDSIOException extends MDSException {

  private static final long serialVersionUID = 1L;

  public MDSIOException(String message) {
    super(message);
  }

  public MDSIOException(String message, Throwable cause) {
    super(message, cause);
  }
}
