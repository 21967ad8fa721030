// Stand-in for the maker's metadata sandbox: a folder of the store (/mdssys/sandbox/<name>) that
// holds changed copies of mainline documents under their mainline names.
package oracle.mds.sandbox;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import oracle.mds.change.MOChange;
import oracle.mds.core.MDSInstance;
import oracle.mds.core.MOReference;
import oracle.mds.naming.Namespace;
import oracle.mds.naming.ReferenceException;

/** A sandbox of a metadata instance. */
public class Sandbox {

  /** The folder under which sandboxes keep their documents. */
  public static final String SANDBOX_ROOT = "/mdssys/sandbox";

  private final MDSInstance mInstance;
  private final String mName;
  private final Namespace mNamespace;

  /** The sandbox of that name in instance. */
  public Sandbox(MDSInstance instance, String name) throws ReferenceException {
    mInstance = instance;
    mName = name;
    mNamespace = new Namespace(SANDBOX_ROOT + "/" + name);
  }

  public String getName() {
    return mName;
  }

  /** The folder holding this sandbox's documents. */
  public Namespace getNamespace() {
    return mNamespace;
  }

  /** A change for each document the sandbox holds, by its sandbox name. */
  public Iterator<MOChange> getChanges() {
    List<MOChange> changes = new ArrayList<>();
    for (String n : mInstance.getPersistenceManager().getDocumentNames()) {
      if (mNamespace.contains(n)) {
        try {
          changes.add(new MOChange(new MOReference(n)));
        } catch (ReferenceException e) {
          throw new IllegalStateException(e);
        }
      }
    }
    return changes.iterator();
  }
}
