// Stand-in for the maker's metadata cache path (older metadata runtime): the elements cached for
// one metadata reference, with an exclusive lock and the shared-customization flag.
package oracle.adf.mds.internal;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

import oracle.adf.mds.MElement;

/** The cached elements of one reference. */
public class Path {

  private final String mRef;
  private final Map<String, MElement> mElements = new HashMap<>();
  private final ReentrantLock mLock = new ReentrantLock();
  private volatile boolean mSharedCust;

  Path(String ref) {
    mRef = ref;
  }

  public String getReference() {
    return mRef;
  }

  /** Puts an element under id (null: the top element); an existing one stays unless replace. */
  public synchronized void putElement(String id, MElement element, boolean replace) throws DuplicateRefException {
    String key = id == null ? "" : id;
    if (!replace && mElements.containsKey(key)) {
      throw new DuplicateRefException(mRef + (id == null ? "" : "#" + id));
    }
    mElements.put(key, element);
  }

  /** The top element, or null. */
  public synchronized MElement getElement() {
    return mElements.get("");
  }

  public void setHasSharedCustomizations(boolean flag) {
    mSharedCust = flag;
  }

  public boolean hasSharedCustomizations() {
    return mSharedCust;
  }

  void lockExclusive() {
    mLock.lock();
  }

  /** Releases the exclusive lock the current thread holds on this path (if any). */
  public void unlockExclusive() {
    if (mLock.isHeldByCurrentThread()) {
      mLock.unlock();
    }
  }
}
