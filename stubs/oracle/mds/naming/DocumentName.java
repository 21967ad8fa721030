// Stand-in for the maker's metadata store document name.
package oracle.mds.naming;

/** The name of a stored document. */
public class DocumentName extends ResourceName {

  /** The name of the document; a leading "/" is added when missing. */
  public DocumentName(String name) throws ReferenceException {
    super(toAbsolute(name));
  }
}
