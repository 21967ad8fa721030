package oracle.jbo.mom;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;

/**
 * Soft reference to a retired cached definition, remembering its cache key so that the entry can
 * be dropped once the definition is collected.
 */
public class DefObjSoftReference extends SoftReference
{
  /**
   * The key is kept apart from the referent. After collection, get() returns null, but the queued
   * reference still names its cache entry.
   */
  private final String mKey;

  public DefObjSoftReference(String key, Object referent, ReferenceQueue q)
  {
    super(referent, q);
    mKey = key;
  }

  public String getKey()
  {
    return mKey;
  }
}
