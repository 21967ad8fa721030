// Stand-in for the maker's metadata object key: names one version of a metadata object, so a
// holder can tell whether the object changed since it was read.
package oracle.mds.core;

import java.io.Serializable;

/** An object name with the store version it was read at. */
public final class MOKey implements Serializable {

  private static final long serialVersionUID = 1L;

  private final String mName;
  private final long mVersion;

  MOKey(String name, long version) {
    mName = name;
    mVersion = version;
  }

  /** The absolute name of the object. */
  public String getName() {
    return mName;
  }

  public boolean equals(Object o) {
    return o instanceof MOKey && ((MOKey) o).mName.equals(mName) && ((MOKey) o).mVersion == mVersion;
  }

  public int hashCode() {
    return mName.hashCode() * 31 + Long.hashCode(mVersion);
  }

  public String toString() {
    return mName + "#" + mVersion;
  }
}
