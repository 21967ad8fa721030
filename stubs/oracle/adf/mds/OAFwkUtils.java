// Stand-in for the maker's metadata framework utilities (older metadata runtime).
package oracle.adf.mds;

import oracle.adf.mds.internal.MetadataManagerBase;

/** Metadata element helpers. */
public final class OAFwkUtils {

  private OAFwkUtils() {
  }

  /** A new, empty element of the given namespace and name for the manager's caches. */
  public static MElement createMElement(MetadataManagerBase mdm, String namespace, String localName) {
    return new MElement(namespace, localName);
  }
}
