package oracle.jbo.pool;

import java.util.Date;

/**
 * Counts resources by how long ago they were last used. The boundaries are given newest first;
 * bucket 0 counts those used after the first boundary, bucket i those last used between boundary
 * i-1 and boundary i, and the last bucket those last used before the last boundary.
 */
public class AgeHistogram
{
  /** The counts, one more than the boundaries. */
  public final long[] mBuckets;

  private final long[] mBoundaries;

  /**
   * Creates an empty histogram with the given boundaries, newest first.
   */
  public AgeHistogram(Date[] boundaries)
  {
    mBoundaries = new long[boundaries.length];
    for (int i = 0; i < boundaries.length; i++)
    {
      mBoundaries[i] = boundaries[i].getTime();
    }
    mBuckets = new long[boundaries.length + 1];
  }

  /**
   * Counts one resource last used at the given time (milliseconds).
   */
  public void count(long lastUsed)
  {
    int i = 0;
    // Stops at the first boundary the time is not older than. A time equal to a boundary lands in
    // the newer bucket. Example: boundaries now-1min and now-5min put now-3min in bucket 1.
    while (i < mBoundaries.length && lastUsed < mBoundaries[i])
    {
      i++;
    }
    mBuckets[i]++;
  }

  /**
   * Adds the counts of another histogram with the same number of buckets.
   */
  public void add(AgeHistogram other)
  {
    // Adds only the buckets both histograms have; any extra ones are left out.
    for (int i = 0; i < mBuckets.length && i < other.mBuckets.length; i++)
    {
      mBuckets[i] += other.mBuckets[i];
    }
  }
}
