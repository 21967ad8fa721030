// Stand-in for the maker's metadata store resource name: the absolute, slash-separated name of a
// document or package in the store.
package oracle.mds.naming;

/** An absolute name in the store, e.g. "/model/Emp.xml". */
public abstract class ResourceName {

  private final String mAbsoluteName;

  protected ResourceName(String absoluteName) {
    mAbsoluteName = absoluteName;
  }

  /** The name as given to the store, starting with "/". */
  public String getAbsoluteName() {
    return mAbsoluteName;
  }

  /**
   * The absolute form of name: a leading "/" is added when missing. Throws ReferenceException for
   * an empty name or one with an empty, "." or ".." segment.
   */
  public static String toAbsolute(String name) throws ReferenceException {
    if (name == null || name.trim().isEmpty()) {
      throw new ReferenceException("Empty metadata name");
    }
    String abs = name.startsWith("/") ? name : "/" + name;
    for (String seg : abs.substring(1).split("/", -1)) {
      if (seg.isEmpty() || seg.equals(".") || seg.equals("..")) {
        throw new ReferenceException("Invalid metadata name: " + name);
      }
    }
    return abs;
  }

  public boolean equals(Object o) {
    return o != null && o.getClass() == getClass() && mAbsoluteName.equals(((ResourceName) o).mAbsoluteName);
  }

  public int hashCode() {
    return mAbsoluteName.hashCode();
  }

  public String toString() {
    return mAbsoluteName;
  }
}
