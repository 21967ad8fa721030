// Stand-in for the maker's metadata query factory.
package oracle.mds.query;

import oracle.mds.core.MDSInstance;

/** Makes queries over a metadata instance's store. */
public final class QueryFactory {

  private QueryFactory() {
  }

  /** A query for the documents of instance whose names meet condition. */
  public static DocumentQuery createDocumentQuery(MDSInstance instance, NameCondition condition) {
    return new DocumentQuery(instance, condition);
  }
}
