// Stand-in for the maker's metadata store exception for a name that is not a valid document name.
package oracle.mds.naming;

import oracle.mds.exception.MDSException;

/** An invalid metadata name. */
public class ReferenceException extends MDSException {

  private static final long serialVersionUID = 1L;

  public ReferenceException(String message) {
    super(message);
  }
}
