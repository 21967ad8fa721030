// Stand-in for the maker's unchecked metadata runtime exception.
package oracle.adf.mds.exception;

/** An unchecked error of the metadata runtime. */
public class MDSRuntimeException extends RuntimeException {

  private static final long serialVersionUID = 1L;

  public MDSRuntimeException(String message) {
    super(message);
  }
}
