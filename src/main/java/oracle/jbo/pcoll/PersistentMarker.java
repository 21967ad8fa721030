package oracle.jbo.pcoll;

/**
 * Stands in a node for an element (a child node or an object) that has been written out and
 * dropped from memory: it keeps the element's persistent id and the number of objects it holds.
 */
final class PersistentMarker
{
  final long mId;
  /**
   * Count of objects inside the written-out element, readable without loading the element back.
   */
  final long mNumOfObjs;

  PersistentMarker(long id, long numOfObjs)
  {
    mId = id;
    mNumOfObjs = numOfObjs;
  }

  public String toString()
  {
    return "[marker " + mId + ", #objs=" + mNumOfObjs + "]";
  }
}
