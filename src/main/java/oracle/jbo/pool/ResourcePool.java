package oracle.jbo.pool;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import oracle.jbo.CSMessageBundle;
import oracle.jbo.JboException;

/**
 * A pool of reusable resources. Resources are created on demand up to the maximum pool size,
 * handed out with {@link #useResource} and given back with {@link #releaseResource}. When the
 * pool is full, a request waits for a resource to come back. The pool monitor wakes the pool up
 * now and then ({@link #wakeup}): resources left unused longer than the maximum inactive age are
 * then removed, keeping the minimum number of available ones.
 * <p>
 * The sizes come from the environment given to the constructor (jbo.ampool.maxpoolsize,
 * jbo.ampool.minavailablesize, jbo.ampool.maxinactiveage in ms, jbo.ampool.maxwait in ms), else
 * from the system settings.
 */
public abstract class ResourcePool
{
  /** Environment key of the maximum number of resources. */
  public static final String MAX_POOL_SIZE = "jbo.ampool.maxpoolsize";
  /** Environment key of the number of available resources the monitor keeps. */
  public static final String MIN_AVAILABLE_SIZE = "jbo.ampool.minavailablesize";
  /** Environment key of the time (ms) after which an unused resource may be removed. */
  public static final String MAX_INACTIVE_AGE = "jbo.ampool.maxinactiveage";
  /** Environment key of the time (ms) a request waits for a resource when the pool is full. */
  public static final String MAX_WAIT = "jbo.ampool.maxwait";

  private final Object mSyncLock = new Object();
  private final List<ResourceInfo> mResources = new ArrayList<ResourceInfo>();
  private final List<ResourcePoolListener> mListeners = new ArrayList<ResourcePoolListener>();
  private final ResourcePoolLogger mLogger;
  private final String mName;
  private final int mMaxPoolSize;
  private final int mMinAvailableSize;
  private final long mMaxInactiveAge;
  private final long mMaxWait;
  private boolean mIsDestroyed = false;

  /** A pooled resource with its state. */
  private static final class ResourceInfo
  {
    final Object mResource;
    boolean mAvailable;
    long mLastUsed;

    ResourceInfo(Object resource)
    {
      mResource = resource;
      mLastUsed = System.currentTimeMillis();
    }
  }

  /**
   * Creates an empty pool.
   * @param name the pool's name, used in messages.
   * @param env the settings (see the class comment); may be null.
   */
  protected ResourcePool(String name, Hashtable env)
  {
    mName = name;
    // Defaults: up to 4096 resources, none kept available, removal after 600000 ms (10 minutes)
    // unused, and no waiting, so a full pool fails a request at once.
    mMaxPoolSize = ResourcePoolManager.getProperty(MAX_POOL_SIZE, env, 4096);
    mMinAvailableSize = ResourcePoolManager.getProperty(MIN_AVAILABLE_SIZE, env, 0);
    mMaxInactiveAge = ResourcePoolManager.getProperty(MAX_INACTIVE_AGE, env, 600000);
    mMaxWait = ResourcePoolManager.getProperty(MAX_WAIT, env, 0);
    // The logger is the first listener, so it sees each event before any listener added later.
    mLogger = new ResourcePoolLogger(this);
    mListeners.add(mLogger);
  }

  /**
   * Makes a new resource for the pool.
   */
  protected abstract Object instantiateResource();

  /**
   * Releases what a resource holds when it leaves the pool; does nothing here.
   */
  protected void finalizeResource(Object resource)
  {
  }

  /**
   * Returns the pool's name.
   */
  public String getName()
  {
    return mName;
  }

  /**
   * Returns the lock all state changes of the pool are made under.
   */
  public Object getSyncLock()
  {
    return mSyncLock;
  }

  /**
   * Returns the statistics collector of the pool.
   */
  public ResourcePoolLogger getResourcePoolLogger()
  {
    return mLogger;
  }

  /**
   * Adds a listener told of each pool event.
   */
  public void addResourcePoolListener(ResourcePoolListener listener)
  {
    synchronized (mSyncLock)
    {
      mListeners.add(listener);
    }
  }

  /**
   * Callers hold mSyncLock. Listeners run under that lock, and the lock also keeps
   * addResourcePoolListener from changing the list during the loop.
   */
  private void fire(byte eventType)
  {
    for (ResourcePoolListener l : mListeners)
    {
      l.handleEvent(eventType);
    }
  }

  /**
   * Hands out an available resource, creating one while the pool is below its maximum size;
   * when full, waits up to the maximum wait for one to be released.
   * @throws JboException 28102 when none came back in time, 28100 when a resource cannot be
   *         created.
   */
  public Object useResource()
  {
    synchronized (mSyncLock)
    {
      // The deadline is fixed once, so wakeups that find nothing free do not extend the total
      // wait.
      long deadline = System.currentTimeMillis() + mMaxWait;
      while (true)
      {
        // Available resources are reused before the pool grows.
        for (ResourceInfo info : mResources)
        {
          if (info.mAvailable)
          {
            return checkOut(info);
          }
        }
        if (mResources.size() < mMaxPoolSize)
        {
          Object res;
          try
          {
            // Created under the lock, so other requests wait while it runs; on failure nothing is
            // added to the pool.
            res = instantiateResource();
          }
          catch (RuntimeException e)
          {
            fire(ResourcePoolListener.CHECKOUT_FAILURE);
            JboException ex = new JboException(CSMessageBundle.class, "28100", new Object[] { mName });
            ex.addToDetails(e);
            throw ex;
          }
          ResourceInfo info = new ResourceInfo(res);
          mResources.add(info);
          fire(ResourcePoolListener.INSTANCE_CREATED);
          return checkOut(info);
        }
        long left = deadline - System.currentTimeMillis();
        // Reached only when the pool is full; a maximum wait of 0 fails here without waiting.
        if (left <= 0 || mIsDestroyed)
        {
          fire(ResourcePoolListener.CHECKOUT_FAILURE);
          throw new JboException(CSMessageBundle.class, "28102", new Object[] { mName });
        }
        try
        {
          // left is positive here, so wait(0), which would wait with no limit, never happens.
          // After waking, the loop searches again, since another request may have taken the
          // released resource.
          mSyncLock.wait(left);
        }
        catch (InterruptedException e)
        {
          // Keeps the interrupt visible to the caller.
          Thread.currentThread().interrupt();
          fire(ResourcePoolListener.CHECKOUT_FAILURE);
          throw new JboException(CSMessageBundle.class, "28102", new Object[] { mName });
        }
      }
    }
  }

  private Object checkOut(ResourceInfo info)
  {
    info.mAvailable = false;
    info.mLastUsed = System.currentTimeMillis();
    fire(ResourcePoolListener.INSTANCE_CHECKED_OUT);
    return info.mResource;
  }

  /**
   * Gives a resource back to the pool.
   * @throws JboException 28103 when the resource is not of this pool, 28101 when it is already
   *         available.
   */
  public void releaseResource(Object resource)
  {
    synchronized (mSyncLock)
    {
      // Matched by identity, not equals.
      ResourceInfo info = find(resource);
      if (info == null)
      {
        throw new JboException(CSMessageBundle.class, "28103", null);
      }
      if (info.mAvailable)
      {
        throw new JboException(CSMessageBundle.class, "28101", null);
      }
      info.mAvailable = true;
      info.mLastUsed = System.currentTimeMillis();
      fire(ResourcePoolListener.INSTANCE_CHECKED_IN);
      // Wakes requests waiting in useResource.
      mSyncLock.notifyAll();
    }
  }

  private ResourceInfo find(Object resource)
  {
    for (ResourceInfo info : mResources)
    {
      if (info.mResource == resource)
      {
        return info;
      }
    }
    return null;
  }

  /**
   * Returns the number of resources in the pool.
   */
  public int getResourceCount()
  {
    synchronized (mSyncLock)
    {
      return mResources.size();
    }
  }

  /**
   * Returns the number of resources not handed out.
   */
  public int getAvailableResourceCount()
  {
    synchronized (mSyncLock)
    {
      int n = 0;
      for (ResourceInfo info : mResources)
      {
        if (info.mAvailable)
        {
          n++;
        }
      }
      return n;
    }
  }

  /**
   * Counts each resource of the pool by the time it was last handed out or returned.
   */
  public void computeResourceAgeHistogram(AgeHistogram histogram)
  {
    synchronized (mSyncLock)
    {
      for (ResourceInfo info : mResources)
      {
        // Handed-out resources are counted too, by their checkout time.
        histogram.count(info.mLastUsed);
      }
    }
  }

  /**
   * Called by the pool monitor: removes the available resources unused longer than the maximum
   * inactive age, least recently used first, while more than the minimum are available.
   */
  public void wakeup(ResourcePoolManager manager)
  {
    List<Object> removed = new ArrayList<Object>();
    synchronized (mSyncLock)
    {
      // Example: a maximum inactive age of 600000 and a current time of 1000000 give 400000, so a
      // resource last used at 399999 may be removed.
      long oldest = System.currentTimeMillis() - mMaxInactiveAge;
      int available = getAvailableResourceCount();
      // Once destroyed, the minimum is ignored and every available resource is removed regardless
      // of age; handed-out ones always stay.
      while (available > mMinAvailableSize || mIsDestroyed)
      {
        ResourceInfo lru = null;
        for (ResourceInfo info : mResources)
        {
          if (info.mAvailable && (mIsDestroyed || info.mLastUsed < oldest)
              && (lru == null || info.mLastUsed < lru.mLastUsed))
          {
            lru = info;
          }
        }
        if (lru == null)
        {
          break;
        }
        mResources.remove(lru);
        removed.add(lru.mResource);
        fire(ResourcePoolListener.INSTANCE_REMOVED);
        // Counted down instead of recounting the list.
        available--;
      }
      // The pool may now be below its maximum size, so waiting requests can create a resource.
      mSyncLock.notifyAll();
    }
    // Finalized outside the lock so slow cleanup does not hold up other pool calls.
    for (Object res : removed)
    {
      finalizeResource(res);
    }
  }

  /**
   * Removes every resource from the pool, handed out or not.
   */
  public void removeResources()
  {
    List<Object> removed = new ArrayList<Object>();
    synchronized (mSyncLock)
    {
      for (Iterator<ResourceInfo> it = mResources.iterator(); it.hasNext(); )
      {
        // Handed-out resources are dropped too; releasing one later throws 28103.
        removed.add(it.next().mResource);
        it.remove();
        fire(ResourcePoolListener.INSTANCE_REMOVED);
      }
    }
    for (Object res : removed)
    {
      finalizeResource(res);
    }
  }

  /**
   * Marks the pool destroyed: waiting requests fail, and the next wakeup removes every available
   * resource.
   */
  public void destroy()
  {
    synchronized (mSyncLock)
    {
      mIsDestroyed = true;
      // Waiting requests wake and, if the pool is still full, fail with 28102.
      mSyncLock.notifyAll();
    }
  }
}
