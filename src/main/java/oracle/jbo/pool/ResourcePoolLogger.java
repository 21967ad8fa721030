/*
 * Gathers usage statistics for one resource pool as a listener. handleEvent counts creations,
 * removals, check-ins, check-outs and checkout failures in a single live ResourcePoolStatistics
 * holder, and samples running averages of pool size as it goes. Both handleEvent and the snapshot
 * method lock on the pool's sync lock, so counters and averages change together.
 * getResourcePoolStatistics refreshes the current counts, takes a forced sample and returns a
 * copy, then attaches to that copy a fresh age histogram filled by the pool. dumpPoolStatistics
 * prints that copy as localized lines: section headers are prefixed with "head:" and each value
 * follows a delimiter.
 */
package oracle.jbo.pool;

import java.io.PrintWriter;
import java.util.Date;
import java.util.Iterator;

import oracle.jbo.CSMessageBundle;
import oracle.jbo.common.JboEnvUtil;
import oracle.jbo.common.StringManager;

public class ResourcePoolLogger implements ResourcePoolListener {

    /**
     * Live holder, updated in place under the pool lock; callers outside this class get only
     * clones of it.
     */
    private ResourcePoolStatistics mStatistics = new ResourcePoolStatistics();

    /**
     * Running sums of sampled counts; each average is its sum divided by mAvgCounter, the number
     * of samples taken so far.
     */
    private long mAvgNumOfAvailableInstancesAccum = 0;
    private long mAvgNumOfUnavailableInstancesAccum = 0;
    private long mAvgNumOfInstancesAccum = 0;
    private long mAvgCounter = 0;

    private final ResourcePool mPool;

    public ResourcePoolLogger(ResourcePool pool) {
        mPool = pool;
    }

    @Override
    public void handleEvent(byte eventType) {
        // Same lock as getResourcePoolStatistics, so a snapshot never sees a half-updated set of
        // counters and averages.
        synchronized (mPool.getSyncLock()) {
            switch (eventType) {
            // The peak is checked only on creation, against the pool's count as read at that
            // moment. Event codes not matched below are ignored.
            case 0: // instance created
                getStatisticsHolder().mNumOfInstanceCreations++;
                long instanceCount = mPool.getResourceCount();
                if (instanceCount > getStatisticsHolder().mMaxNumOfInstances)
                    getStatisticsHolder().mMaxNumOfInstances = instanceCount;
                break;
            case 1: // instance removed
                getStatisticsHolder().mNumOfInstanceRemovals++;
                break;
            case 2: // instance checked in
                getStatisticsHolder().mNumOfCheckins++;
                // The counter is bumped before sampling, so a sample is taken on the 100th, 200th
                // and later combined check-in and check-out.
                calculateAverages(false);
                break;
            case 3: // instance checked out
                getStatisticsHolder().mNumOfCheckouts++;
                calculateAverages(false);
                break;
            case 9: // checkout failure
                getStatisticsHolder().mNumOfCheckoutFailures++;
                break;
            }
        }
    }

    protected ResourcePoolStatistics getStatisticsHolder() {
        return mStatistics;
    }

    protected ResourcePoolStatistics getResourcePoolStatistics() {
        Iterator<?> resources = null;
        ResourcePoolStatistics stats = null;
        ResourcePoolStatistics clonedStats = null;

        synchronized (mPool.getSyncLock()) {
            // refresh the current counts in the live statistics holder
            stats = getStatisticsHolder();
            stats.mResourceCount = mPool.getResourceCount();
            stats.mAvailableResourceCount = mPool.getAvailableResourceCount();
            // Forced sample, so every snapshot also adds one data point to the running averages
            // and shifts them.
            calculateAverages(true);

            // clone the stats, so that the original is not modified
            clonedStats = (ResourcePoolStatistics)stats.clone();
        }

        // Runs outside the lock, working only on the copy.
        computeResourceAgeHistogram(clonedStats);

        return clonedStats;
    }

    protected void computeResourceAgeHistogram(ResourcePoolStatistics stats) {
        // setup the histogram: 1, 5 and 10 minutes ago
        long time = System.currentTimeMillis();
        // Cut-off times 60000, 300000 and 600000 ms back, that is 1, 5 and 10 minutes before now.
        Date[] dates =
            { new Date(time - 60000L), new Date(time - 300000L),
              new Date(time - 600000L) };
        stats.mResourceAgeHistogram = new AgeHistogram(dates);
        mPool.computeResourceAgeHistogram(stats.mResourceAgeHistogram);
    }

    public void dumpPoolStatistics(PrintWriter pw) {
        // remember, these are cloned stats
        ResourcePoolStatistics stats = getResourcePoolStatistics();

        // Every int and long value here resolves to the long overload of printStatisticLine,
        // because Java's overload rules treat it as more specific than the float one.
        printHeaderLine("10012", CSMessageBundle.class, pw);
        printStatisticLine("10000", CSMessageBundle.class, null, stats.mNumOfInstanceCreations,
                           pw);
        printStatisticLine("10001", CSMessageBundle.class, null, stats.mNumOfInstanceRemovals,
                           pw);
        printHeaderLine("10013", CSMessageBundle.class, pw);
        printStatisticLine("10002", CSMessageBundle.class, null, stats.mNumOfCheckouts, pw);
        printStatisticLine("10003", CSMessageBundle.class, null, stats.mNumOfCheckins, pw);
        printStatisticLine("10016", CSMessageBundle.class, null,
                           stats.mNumOfCheckoutFailures, pw);
        printHeaderLine("10014", CSMessageBundle.class, pw);
        printStatisticLine("10004", CSMessageBundle.class, null,
                           stats.mResourceCount, pw);
        printStatisticLine("10005", CSMessageBundle.class, null, stats.mMaxNumOfInstances, pw);
        printStatisticLine("10006", CSMessageBundle.class, null, stats.mAvgNumOfInstances,
                           pw);
        printStatisticLine("10007", CSMessageBundle.class, null,
                           stats.mAvailableResourceCount, pw);
        printStatisticLine("10008", CSMessageBundle.class, null,
                           stats.mAvgNumOfAvailableInstances, pw);
        printStatisticLine("10009", CSMessageBundle.class, null,
                           stats.mAvgNumOfUnavailableInstances, pw);
        printHeaderLine("10015", CSMessageBundle.class, pw);
        // Buckets are printed from index 3 down to 0. Indexes 3, 2 and 1 share message 10010 with
        // arguments 10, 5 and 1, and index 0 uses 10011 with argument 1.
        printStatisticLine("10010", CSMessageBundle.class,
                           new String[] { "10" }, stats.mResourceAgeHistogram.mBuckets[3], pw);
        printStatisticLine("10010", CSMessageBundle.class, new String[] { "5" },
                           stats.mResourceAgeHistogram.mBuckets[2], pw);
        printStatisticLine("10010", CSMessageBundle.class, new String[] { "1" },
                           stats.mResourceAgeHistogram.mBuckets[1], pw);
        printStatisticLine("10011", CSMessageBundle.class, new String[] { "1" },
                           stats.mResourceAgeHistogram.mBuckets[0], pw);
    }

    /**
     * The caller must hold the pool sync lock, as both callers here do. Example: if the available
     * counts at the first two samples are 4 and then 5, the sum goes 4 then 9 and the average 4
     * then 4, since 9 / 2 truncates.
     */
    protected void calculateAverages(boolean force) {
        ResourcePoolStatistics stats = getStatisticsHolder();
        // calculate average every 100 operations
        if (force || (stats.mNumOfCheckouts + stats.mNumOfCheckins) % 100 == 0) {
            ++mAvgCounter;
            stats.mAvgNumOfAvailableInstances = (mAvgNumOfAvailableInstancesAccum += mPool.getAvailableResourceCount()) / mAvgCounter;
            stats.mAvgNumOfUnavailableInstances =
                (mAvgNumOfUnavailableInstancesAccum += (mPool.getResourceCount() - mPool.getAvailableResourceCount())) / mAvgCounter;
            stats.mAvgNumOfInstances = (mAvgNumOfInstancesAccum += mPool.getResourceCount()) / mAvgCounter;
        }
    }

    protected void printHeaderLine(String messageKey, Class messageBundleClass, PrintWriter pw) {
        String localizedMsg =
            StringManager.getLocalizedString(messageBundleClass.getName(), messageKey, null, null, /*args=*/(Object[])null);
        // The "head:" prefix sets section headers apart from value lines.
        StringBuffer buffer = new StringBuffer("head:").append(localizedMsg);
        pw.println(buffer.toString());
    }

    /**
     * The printed line is the localized message, the environment diagnostic delimiter, then the
     * value as text.
     */
    protected void printStatisticLine(String messageKey, Class messageBundleClass, Object[] args, float value, PrintWriter pw) {
        String localizedMsg =
            StringManager.getLocalizedString(messageBundleClass.getName(), messageKey, null, null, /*args=*/args);
        StringBuffer buffer =
            new StringBuffer(localizedMsg).append(JboEnvUtil.IAS_EM_DIAGNOSTIC_DELIM).append(value);
        pw.println(buffer.toString());
    }

    protected void printStatisticLine(String messageKey, Class messageBundleClass, Object[] args, long value, PrintWriter pw) {
        String localizedMsg =
            StringManager.getLocalizedString(messageBundleClass.getName(), messageKey, null, null, /*args=*/args);
        StringBuffer buffer =
            new StringBuffer(localizedMsg).append(JboEnvUtil.IAS_EM_DIAGNOSTIC_DELIM).append(value);
        pw.println(buffer.toString());
    }
}
