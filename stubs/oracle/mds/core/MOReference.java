// Stand-in for the maker's metadata object reference: names a metadata object of the store.
package oracle.mds.core;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import oracle.mds.naming.MOName;
import oracle.mds.naming.ReferenceException;

/** A reference to a metadata object by its absolute name. */
public class MOReference {

  private final MOName mName;

  /** A reference to the named object; a leading "/" is added when missing. */
  public MOReference(String name) throws ReferenceException {
    mName = new MOName(name);
  }

  /** The absolute name of the object. */
  public String getName() {
    return mName.getAbsoluteName();
  }

  public MOName getMOName() {
    return mName;
  }

  /** A stable id of the object, derived from its name. */
  public String getGUID() {
    return UUID.nameUUIDFromBytes(getName().getBytes(StandardCharsets.UTF_8)).toString();
  }

  public boolean equals(Object o) {
    return o instanceof MOReference && ((MOReference) o).mName.equals(mName);
  }

  public int hashCode() {
    return mName.hashCode();
  }

  public String toString() {
    return getName();
  }
}
