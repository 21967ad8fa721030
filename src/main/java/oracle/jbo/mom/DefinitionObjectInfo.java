package oracle.jbo.mom;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;

/**
 * Cache entry of an ageable definition context: holds the definition strongly until it is
 * retired, then only through a soft or weak reference, and links the entry into the context's
 * use chain (most recently used first).
 */
public class DefinitionObjectInfo
{
  private final String mName;
  private Object mDefObj;
  private Reference mRef;
  private final boolean mAgeable;
  private boolean mRetired;
  private long mLastAccessTime;
  private DefinitionObjectInfo mPrev;
  private DefinitionObjectInfo mNext;

  /**
   * @param name the cache key
   * @param defObj the definition
   * @param isAgeable true if the definition may be retired
   * @param isRetired true to start retired
   * @param useSoftRef true to hold a retired definition softly, false weakly
   * @param refQ the queue collected definitions are reported to
   */
  public DefinitionObjectInfo(String name, Object defObj, boolean isAgeable, boolean isRetired,
                              boolean useSoftRef, ReferenceQueue refQ)
  {
    mName = name;
    mDefObj = defObj;
    mAgeable = isAgeable;
    mLastAccessTime = System.currentTimeMillis();
    // Only an ageable entry can start retired. A non-ageable one is held strongly even when
    // isRetired is true.
    if (isRetired && isAgeable)
      retire(useSoftRef, refQ);
  }

  public String getName()
  {
    return mName;
  }

  /**
   * @return the definition, or null once a retired one was collected.
   */
  public Object getDefinitionObject()
  {
    if (mDefObj != null)
      return mDefObj;
    // After retirement this may return null once the collector has cleared the reference.
    return (mRef != null) ? mRef.get() : null;
  }

  public boolean isAgeable()
  {
    return mAgeable;
  }

  public boolean isRetired()
  {
    return mRetired;
  }

  /**
   * Drops the strong hold on the definition, keeping a soft or weak one.
   * @return true if it was retired now
   */
  public boolean retire(boolean useSoftRef, ReferenceQueue refQ)
  {
    if (mRetired || !mAgeable)
      return false;
    Object obj = mDefObj;
    // With no definition, no reference is made, yet the entry is still marked retired. It then
    // returns null and can never be unretired.
    if (obj != null)
    {
      mRef = useSoftRef ? new DefObjSoftReference(mName, obj, refQ)
                        : new DefObjWeakReference(mName, obj, refQ);
    }
    // Dropping the strong reference is what lets the collector reclaim the definition.
    mDefObj = null;
    mRetired = true;
    return true;
  }

  /**
   * Holds the definition strongly again, if it was not collected yet.
   * @return true if it is held again
   */
  public boolean unretire()
  {
    if (!mRetired)
      return false;
    Object obj = (mRef != null) ? mRef.get() : null;
    // If the definition was already collected, the entry stays retired and false is returned. The
    // caller has to load the definition again.
    if (obj == null)
      return false;
    mDefObj = obj;
    mRef = null;
    mRetired = false;
    return true;
  }

  public void setLastAccessTime()
  {
    mLastAccessTime = System.currentTimeMillis();
  }

  public long getLastAccessTime()
  {
    return mLastAccessTime;
  }

  public DefinitionObjectInfo getPrev()
  {
    return mPrev;
  }

  public void setPrev(DefinitionObjectInfo prev)
  {
    mPrev = prev;
  }

  public DefinitionObjectInfo getNext()
  {
    return mNext;
  }

  public void setNext(DefinitionObjectInfo next)
  {
    mNext = next;
  }

  public String toString()
  {
    return mName + (mRetired ? " (retired)" : "");
  }
}
