// Stand-in for the maker's performance timer: measures the time spent between start and stop
// on each thread and sums it up.
package oracle.adf.share.perf;

import java.util.concurrent.atomic.AtomicLong;
import java.util.logging.Level;

/**
 * Times a piece of work: start(), stop(), and cleanup() in a finally block (drops a start that
 * was not stopped).
 */
public class Timer extends Sensor
{
  private final ThreadLocal<long[]> mStart = new ThreadLocal<long[]>();
  private final AtomicLong mTotalNanos = new AtomicLong();
  private final AtomicLong mCount = new AtomicLong();

  protected Timer(Level level, String nounPath, String name, String description)
  {
    super(level, nounPath, name, description);
  }

  /** The timer registered under nounPath and name, made on first use. */
  public static Timer createTimer(Level level, String nounPath, String name, String description)
  {
    return register("timer:" + nounPath + "/" + name, new Timer(level, nounPath, name, description));
  }

  /** Starts timing on this thread (if the timer is enabled). */
  public void start()
  {
    if (isEnabled())
    {
      mStart.set(new long[] { System.nanoTime() });
    }
  }

  /** Stops timing on this thread and adds the time. */
  public void stop()
  {
    long[] start = mStart.get();
    if (start != null)
    {
      mStart.remove();
      mTotalNanos.addAndGet(System.nanoTime() - start[0]);
      mCount.incrementAndGet();
    }
  }

  /** Drops a start of this thread that was not stopped. */
  public void cleanup()
  {
    mStart.remove();
  }

  /** The summed time in milliseconds. */
  public long getTime()
  {
    return mTotalNanos.get() / 1000000L;
  }

  /** How often the timer was stopped. */
  public long getCompletedCount()
  {
    return mCount.get();
  }
}
