// Stand-in for the maker's duplicate reference exception (older metadata runtime): a path or
// element of that reference exists already.
package oracle.adf.mds.internal;

import oracle.adf.mds.MetadataDefException;

/** The reference exists already. */
public class DuplicateRefException extends MetadataDefException {

  private static final long serialVersionUID = 1L;

  public DuplicateRefException(String ref) {
    super("Duplicate metadata reference: " + ref);
  }
}
