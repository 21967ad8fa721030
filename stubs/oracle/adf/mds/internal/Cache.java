// Stand-in for the maker's metadata cache (older metadata runtime): the paths of metadata
// references, handed out locked to one thread at a time.
package oracle.adf.mds.internal;

import java.util.HashMap;
import java.util.Map;

import oracle.adf.mds.MDSContext;
import oracle.adf.mds.MElement;
import oracle.cabo.ui.AttributeKey;

/** Cached paths by metadata reference. */
public class Cache {

  private final Map<String, Path> mPaths = new HashMap<>();

  /** The path of ref, locked for the calling thread, or null when there is none. */
  public Path getPath(MDSContext context, String ref) {
    Path p;
    synchronized (mPaths) {
      p = mPaths.get(ref);
    }
    if (p != null) {
      p.lockExclusive();
    }
    return p;
  }

  /** The path of ref without locking it, or null. */
  public Path peekPath(String ref) {
    synchronized (mPaths) {
      return mPaths.get(ref);
    }
  }

  /** Makes the path of ref, locked for the calling thread when lock is set. */
  public Path createPath(MDSContext context, String ref, boolean lock) throws DuplicateRefException {
    Path p;
    synchronized (mPaths) {
      if (mPaths.containsKey(ref)) {
        throw new DuplicateRefException(ref);
      }
      p = new Path(ref);
      mPaths.put(ref, p);
    }
    if (lock) {
      p.lockExclusive();
    }
    return p;
  }

  /** Sets an attribute of a cached element. */
  public void setAttribute(MDSContext context, MElement element, AttributeKey key, Object value) {
    element.setAttributeValue(key, value);
  }
}
