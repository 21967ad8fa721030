// Stand-in for the maker's metadata store exception for a document that is not in the store.
package oracle.mds.core;

import oracle.mds.exception.MDSException;

/** No metadata object of the given name. */
public class MetadataNotFoundException extends MDSException {

  private static final long serialVersionUID = 1L;

  public MetadataNotFoundException(String name) {
    super("Metadata object not found: " + name);
  }
}
