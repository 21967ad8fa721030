// Stand-in for the maker's performance timer: measures the time spent between start and stop
// on each thread and reports it to the sensor's logger.
package oracle.adf.share.perf;

import java.util.logging.Level;

/**
 * Times a piece of work: start(), stop(), and cleanup() in a finally block (drops a start that
 * was not stopped).
 */
public class Timer extends Sensor
{
  private final ThreadLocal<long[]> mStart = new ThreadLocal<long[]>();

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

  /** Stops timing on this thread and reports the time taken. */
  public void stop()
  {
    long[] start = mStart.get();
    if (start != null)
    {
      mStart.remove();
      report(((System.nanoTime() - start[0]) / 1000L) + " us");
    }
  }

  /** Drops a start of this thread that was not stopped. */
  public void cleanup()
  {
    mStart.remove();
  }
}
