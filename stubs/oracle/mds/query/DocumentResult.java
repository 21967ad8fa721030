// Stand-in for the maker's metadata query result: one document found by a query.
package oracle.mds.query;

import oracle.mds.naming.DocumentName;
import oracle.mds.naming.ResourceName;

/** A document found by a query. */
public class DocumentResult {

  private final DocumentName mName;

  DocumentResult(DocumentName name) {
    mName = name;
  }

  /** The name of the document found (a DocumentName). */
  public ResourceName getResourceName() {
    return mName;
  }
}
