/*
 * Process-wide registry of resource pools that also runs one shared timer task to wake them at
 * intervals. Adding the first pool creates a ResourcePoolMonitor, scheduled once after the
 * configured interval. Each monitor run wakes every pool and calls createPoolMonitor again to
 * re-arm, until the manager is destroyed or the last pool is removed. mLock guards the timer, the
 * timer thread's saved context, the monitor and pool registration; the pool map is concurrent, so
 * destroy and wakeup iterate it without the lock. Removing the monitor detaches the timer and
 * queues a final task that restores the timer thread's context and then cancels the timer.
 */
package oracle.jbo.pool;

import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;
import java.util.Stack;
import java.util.Timer;
import java.util.concurrent.ConcurrentHashMap;

import oracle.adf.share.ADFContext;
import oracle.adf.share.ADFScope;
import oracle.jbo.JboException;
import oracle.jbo.common.JboEnvUtil;
import oracle.jbo.common.PropertyMetadata;

public class ResourcePoolManager {

    private static final ResourcePoolManager mInstance = new ResourcePoolManager();
    /**
     * Shared lock for all mutable manager state apart from iteration over the concurrent map.
     */
    protected final Integer mLock = new Integer(0);

    // created lazily by getResourcePoolTimer(), discarded by removePoolMonitor()
    private Timer mTimer;
    /**
     * Holds the context class loader and ADF context saved on the timer thread by the first
     * monitor run; a non-null value means that thread has been set up.
     */
    private Stack mTimerHolder = null;

    /**
     * Keys and values may be of any type, but only ResourcePool values are woken, destroyed or
     * emptied.
     */
    private Map mResourcePools = new ConcurrentHashMap(10);
    private ResourcePoolMonitor mPoolMonitor = null;

    /**
     * Set once the manager is destroyed or its class loader shuts down,
     * so that the pool monitor is not recreated.
     */
    private boolean mIsDestroyed = false;

    public static ResourcePoolManager getManagerInstance() {
        return mInstance;
    }

    public Timer getResourcePoolTimer() {
        synchronized (mLock) {
            // Timer(true) runs its thread as a daemon, so that thread does not keep the JVM alive.
            if (mTimer == null)
                mTimer = new Timer(true);
        }
        return mTimer;
    }

    boolean isTimerInitialized() {
        boolean rtnVal = false;
        synchronized (mLock) {
            rtnVal = mTimerHolder != null;
        }
        return rtnVal;
    }

    void setTimerInitialized(Stack timerHolder) {
        synchronized (mLock) {
            mTimerHolder = timerHolder;
        }
    }

    public Object
        getResourcePool(Object poolKey) {
        Object pool = null;

        synchronized (mLock) {
            pool = mResourcePools.get(poolKey);
        }
        return pool;
    }

    public void addResourcePool(Object poolKey, Object pool) {

        synchronized (mLock) {
            // A duplicate key throws rather than replacing the pool already registered.
            if (mResourcePools.get(poolKey) != null)
                throw new JboException("Specified application pool already exists");

            mResourcePools.put(poolKey, pool);

            // Only the change from zero pools to one starts the monitor; pools added later are
            // reached by the running monitor, because it iterates the map.
            if (mResourcePools.size() == 1)
                // the first pool starts the monitor
                createPoolMonitor();
        }
    }

    public void removeResourcePool(Object poolKey) {
        Object resourcePool = null;

        synchronized (mLock) {
            resourcePool = mResourcePools.remove(poolKey);

            // Also reached when the key was absent; removePoolMonitor then does nothing if no
            // monitor exists.
            if (mResourcePools.size() <= 0)
                removePoolMonitor();
        }

        // Resources are released outside the lock, once the pool can no longer be reached through
        // the manager.
        if (resourcePool != null && resourcePool instanceof ResourcePool)
            ((ResourcePool)resourcePool).removeResources();
    }

    public Enumeration getResourcePools() {
        Enumeration pools = null;
        synchronized (mLock) {
            pools = Collections.enumeration(mResourcePools.values());
        }
        return pools;
    }

    /**
     * Returns the keys of the registered resource pools.
     */
    public Enumeration getResourcePoolKeys() {
        Enumeration names = null;
        synchronized (mLock) {
            names = Collections.enumeration(mResourcePools.keySet());
        }
        return names;
    }

    /**
     * Marks the manager destroyed, then destroys and wakes up every resource pool.
     */
    public void destroy() {
        Enumeration pools = null;

        synchronized (mLock) {
            // Setting this first stops the monitor from re-arming itself through
            // createPoolMonitor.
            mIsDestroyed = true;
        }

        for (Object pool : mResourcePools.values()) {
            if (pool instanceof ResourcePool) {
                // destroy first, then wakeup
                ((ResourcePool)pool).destroy();
                ((ResourcePool)pool).wakeup(this);
            }
        }
    }

    /**
     * A TimerTask can be scheduled only once, so each cycle builds a new monitor.
     */
    protected void createPoolMonitor() {

        synchronized (mLock) {
            if (mIsDestroyed)
                return;

            if (mResourcePools.size() <= 0)
                return;

            // Read as an int in milliseconds and used as the one-shot delay.
            final long interval = getMonitorSleepInterval();
            mPoolMonitor =
                    (ResourcePoolMonitor)AccessController.doPrivileged(new PrivilegedAction() {
                        @Override
                        public Object run() {
                            return new ResourcePoolMonitor(ResourcePoolManager.this,
                                                           Thread.currentThread().getContextClassLoader(),
                                                           (ADFScope)ADFContext.getCurrent().getApplicationScope(),
                                                           interval);
                        }
                    });
            getResourcePoolTimer().schedule(mPoolMonitor, interval);
        }
    }

    /**
     * Marks the manager destroyed and removes the pool monitor if it was created
     * with the current context class loader.
     */
    public void classLoaderShuttingDown() {
        synchronized (mLock) {
            mIsDestroyed = true;
            if (mPoolMonitor != null) {
                Object cl = AccessController.doPrivileged(new PrivilegedAction() {
                    @Override
                    public Object run() {
                        return Thread.currentThread().getContextClassLoader();
                    }
                });
                // Identity check. If the monitor's loader has been garbage collected,
                // getClassLoader returns null, and this matches only when the current loader is
                // also null.
                if (cl == mPoolMonitor.getClassLoader())
                    removePoolMonitor();
            }
        }
    }

    protected void removePoolMonitor() {
        synchronized (mLock) {
            if (mPoolMonitor != null) {
                mPoolMonitor.cancel();
                mPoolMonitor = null;
                // Drops the cancelled task from the timer queue.
                mTimer.purge();

                // Detach the timer, then run one last task on its thread that
                // restores the thread context and cancels the timer.
                final Timer myTimer = mTimer;
                final Stack myTimerHolder = mTimerHolder;
                mTimer = null;
                mTimerHolder = null;
                myTimer.schedule(new ResourcePoolMonitor(this, null, 0l) {
                    @Override
                    public void run() {
                        // Restores the old timer thread's loader and ADF context from the saved
                        // holder, then stops the timer; a null holder skips the restore.
                        resetThreadContext(myTimerHolder);
                        myTimer.cancel();
                    }
                }, 0l);
            }
        }
    }

    /*
     * Return the amount of sleep time required during the monitor's execution
     */
    protected int getMonitorSleepInterval() {
        return getProperty(PropertyMetadata.ENV_AMPOOL_MONITOR_SLEEP_INTERVAL.getName(), null,
                           Integer.valueOf(PropertyMetadata.ENV_AMPOOL_MONITOR_SLEEP_INTERVAL.getDefault()));
    }

    /**
     * An environment value wins over the global setting. Example: if the environment maps the name
     * to "30000", the result is 30000, and a non-numeric value makes Integer.parseInt throw
     * NumberFormatException. Without an entry, JboEnvUtil supplies the value or defaultValue.
     */
    public static final int getProperty(String name, Hashtable environment, int defaultValue) {
        int rtn = -1;
        String value = null;
        if (environment != null) {
            value = (String)environment.get(name);
        }
        if (value != null) {
            rtn = Integer.parseInt(value);
        } else {
            rtn = JboEnvUtil.getPropertyAsInt(name, defaultValue);
        }
        return rtn;
    }

    /**
     * Called from the monitor's run on the timer thread.
     */
    protected void wakeup() {
        for (Object pool : mResourcePools.values()) {
            if (pool instanceof ResourcePool) {
                ((ResourcePool)pool).wakeup(this);
            }
        }
    }
}
