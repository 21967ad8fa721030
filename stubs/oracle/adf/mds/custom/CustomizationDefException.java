// Stand-in for the maker's customization definition exception (older metadata runtime): a
// customization could not be read or applied.
package oracle.adf.mds.custom;

import oracle.adf.mds.MetadataDefException;

/** An error reading or applying a customization. */
public class CustomizationDefException extends MetadataDefException {

  private static final long serialVersionUID = 1L;

  public CustomizationDefException(String message, Throwable cause) {
    super(message, cause);
  }
}
