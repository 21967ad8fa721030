/*
 * Plain mutable holder of pool counters, current counts and averages. clone copies it for
 * snapshots, and add combines the figures of several pools.
 */
package oracle.jbo.pool;

/**
 * Used to hold the ResourcePool Statistics
 */
public class ResourcePoolStatistics implements Cloneable {

    public long mNumOfInstanceCreations = 0;
    public long mNumOfInstanceRemovals = 0;
    public long mNumOfCheckouts = 0;
    public long mNumOfCheckins = 0;
    public long mNumOfCheckoutFailures = 0;
    /**
     * Current-count fields, refreshed only when a snapshot is taken.
     */
    public int mResourceCount = 0;
    public long mMaxNumOfInstances = 0;
    public long mAvgNumOfInstances = 0;
    public int mAvailableResourceCount = 0;
    public long mAvgNumOfAvailableInstances = 0;
    public long mAvgNumOfUnavailableInstances = 0;
    public AgeHistogram mResourceAgeHistogram = null;

    @Override
    public Object clone() {

        Object cloned_stats = null;
        try {
            // Shallow copy, so the histogram object is shared between the original and the copy.
            cloned_stats = super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        return cloned_stats;

    }

    /**
     * Merges another pool's figures. Counts and current sizes are summed, the peak is the larger
     * of the two, and each average is the integer mean of the pair, so 4 and 7 give 5.
     */
    public void add(ResourcePoolStatistics rps) {
        mNumOfInstanceCreations += rps.mNumOfInstanceCreations;
        mNumOfInstanceRemovals += rps.mNumOfInstanceRemovals;
        mNumOfCheckouts += rps.mNumOfCheckouts;
        mNumOfCheckins += rps.mNumOfCheckins;
        mNumOfCheckoutFailures += rps.mNumOfCheckoutFailures;
        mResourceCount += rps.mResourceCount;
        mMaxNumOfInstances = Math.max(mMaxNumOfInstances, rps.mMaxNumOfInstances);
        mAvgNumOfInstances = (rps.mAvgNumOfInstances + mAvgNumOfInstances) / 2;
        mAvailableResourceCount += rps.mAvailableResourceCount;
        mAvgNumOfAvailableInstances = (rps.mAvgNumOfAvailableInstances + mAvgNumOfAvailableInstances) / 2;
        mAvgNumOfUnavailableInstances = (rps.mAvgNumOfUnavailableInstances + mAvgNumOfUnavailableInstances) / 2;
        // Histograms are combined only when both sides have one; otherwise this side's histogram
        // is left as it is.
        if (mResourceAgeHistogram != null && rps.mResourceAgeHistogram != null)
            mResourceAgeHistogram.add(rps.mResourceAgeHistogram);
    }
}
