// Stand-in for the maker's metadata document query: lists the stored documents whose names meet a
// name condition.
package oracle.mds.query;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import oracle.mds.core.MDSInstance;
import oracle.mds.naming.DocumentName;
import oracle.mds.naming.ReferenceException;

/** A query over the documents of a store. */
public class DocumentQuery {

  private final MDSInstance mInstance;
  private final NameCondition mCondition;
  private boolean mAllTypes;

  DocumentQuery(MDSInstance instance, NameCondition condition) {
    mInstance = instance;
    mCondition = condition;
  }

  /**
   * Whether documents of every kind are returned, the store's own ones (under /mdssys: sandboxes,
   * customizations) included; by default those are left out.
   */
  public void queryAllDocumentTypes(boolean all) {
    mAllTypes = all;
  }

  /** The matching documents, by name. */
  public Iterator<DocumentResult> execute() {
    List<DocumentResult> res = new ArrayList<>();
    for (String n : mInstance.getPersistenceManager().getDocumentNames()) {
      if (!mAllTypes && n.startsWith("/mdssys/")) {
        continue;
      }
      if (mCondition.matches(n)) {
        try {
          res.add(new DocumentResult(new DocumentName(n)));
        } catch (ReferenceException e) {
          throw new IllegalStateException(e);
        }
      }
    }
    return res.iterator();
  }
}
