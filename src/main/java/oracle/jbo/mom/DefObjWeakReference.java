package oracle.jbo.mom;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

/**
 * Weak reference to a retired cached definition, remembering its cache key so that the entry can
 * be dropped once the definition is collected.
 */
public class DefObjWeakReference extends WeakReference
{
  /**
   * The key is kept apart from the referent. After collection, get() returns null, but this key
   * still leads to the cache entry.
   */
  private final String mKey;

  public DefObjWeakReference(String key, Object referent, ReferenceQueue q)
  {
    super(referent, q);
    mKey = key;
  }

  public String getKey()
  {
    return mKey;
  }
}
