// Stand-in for the maker's sandbox utilities: maps a document's name in a sandbox to its mainline
// name.
package oracle.mds.internal.sandbox;

import oracle.mds.core.MDSReference;
import oracle.mds.core.MOReference;
import oracle.mds.naming.MOName;
import oracle.mds.naming.ReferenceException;
import oracle.mds.sandbox.Sandbox;

/** Sandbox name helpers. */
public final class SandboxUtils {

  private SandboxUtils() {
  }

  /**
   * The mainline object of a sandbox object: "/mdssys/sandbox/sb1/model/Emp.xml" gives
   * "/model/Emp.xml". A name outside any sandbox is its own mainline name.
   */
  public static MDSReference getMainlineReference(MOName name) {
    String n = name.getAbsoluteName();
    String root = Sandbox.SANDBOX_ROOT + "/";
    if (n.startsWith(root)) {
      int i = n.indexOf('/', root.length());
      if (i > 0) {
        n = n.substring(i);
      }
    }
    try {
      return new MDSReference(new MOReference(n));
    } catch (ReferenceException e) {
      throw new IllegalArgumentException(e.getMessage(), e);
    }
  }
}
