// Stand-in for the maker's metadata store exception for a metadata object changed by another
// session since this one read it.
package oracle.mds.core;

import oracle.mds.exception.MDSException;

/** The object was changed concurrently. */
public class ConcurrentMOChangeException extends MDSException {

  private static final long serialVersionUID = 1L;

  public ConcurrentMOChangeException(String name) {
    super("Metadata object changed by another session: " + name);
  }
}
