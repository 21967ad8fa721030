// Stand-in for the maker's metadata object name: the absolute name of the document a metadata
// object is read from.
package oracle.mds.naming;

/** The name of a metadata object. */
public class MOName extends ResourceName {

  /** The name of the object; a leading "/" is added when missing. */
  public MOName(String name) throws ReferenceException {
    super(toAbsolute(name));
  }
}
