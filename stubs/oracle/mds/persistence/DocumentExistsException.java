// Stand-in for the maker's metadata store exception for creating a document that already exists.
package oracle.mds.persistence;

/** A document of that name exists already. */
public class DocumentExistsException extends MDSIOException {

  private static final long serialVersionUID = 1L;

  public DocumentExistsException(String name) {
    super("Document already exists: " + name);
  }
}
