// Stand-in for the maker's metadata store namespace: a package (folder) of the store, such as the
// folder a sandbox keeps its documents in.
package oracle.mds.naming;

/** A folder of the store. */
public class Namespace extends ResourceName {

  /** The folder with the given absolute path. */
  public Namespace(String path) throws ReferenceException {
    super(toAbsolute(path.endsWith("/") && path.length() > 1 ? path.substring(0, path.length() - 1) : path));
  }

  /** Whether the document name lies in this folder or below. */
  public boolean contains(String absoluteName) {
    return absoluteName.startsWith(getAbsoluteName() + "/");
  }
}
