package oracle.jbo.server;

import java.lang.ref.SoftReference;

import oracle.jbo.mom.PersistableDefObject;

/**
 * A reference to an object cached for a definition.  For a base definition
 * the object can be read again from its document, so it is held softly; for
 * a personalized, user or session definition it is held strongly, as its
 * changes exist only in memory.
 * @param <T> the type of the cached object
 */
public class ScopeCachedSoftReference<T> {
  private final SoftReference<T> mSoft;
  private final T mStrong;

  /**
   * Caches an object for the given definition.
   * @param obj the object
   * @param owner the definition that owns it
   */
  public ScopeCachedSoftReference(T obj, PersistableDefObject owner) {
    // A null owner counts as base scope, so its object is held softly and may be collected.
    if (owner != null && owner.getDefScope() != PersistableDefObject.SCOPE_BASE) {
      mStrong = obj;
      mSoft = null;
    } else {
      mStrong = null;
      mSoft = new SoftReference<T>(obj);
    }
  }

  /**
   * Returns the cached object, or null if it was collected.
   */
  public T get() {
    // Exactly one of the two fields is used, so get() on a strongly held object returns null only
    // if null was cached.
    return mSoft != null ? mSoft.get() : mStrong;
  }
}
