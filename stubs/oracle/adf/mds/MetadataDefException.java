// Stand-in for the maker's metadata definition exception (older metadata runtime): a metadata
// element or path could not be found or defined.
package oracle.adf.mds;

/** An error of the metadata runtime. */
public class MetadataDefException extends Exception {

  private static final long serialVersionUID = 1L;

  public MetadataDefException(String message) {
    super(message);
  }

  public MetadataDefException(String message, Throwable cause) {
    super(message, cause);
  }
}
