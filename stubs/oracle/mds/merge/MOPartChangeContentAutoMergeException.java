// Stand-in for the maker's metadata merge exception: an auto-merge plugin could not merge the
// content of a part of a metadata object.
package oracle.mds.merge;

import oracle.mds.exception.MDSException;

/** An automatic merge of changed content failed. */
public class MOPartChangeContentAutoMergeException extends MDSException {

  private static final long serialVersionUID = 1L;

  public MOPartChangeContentAutoMergeException(String message) {
    super(message);
  }
}
