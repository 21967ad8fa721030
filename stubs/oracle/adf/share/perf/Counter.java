// Stand-in for the maker's performance counter: a thread-safe count of events.
package oracle.adf.share.perf;

import java.util.concurrent.atomic.AtomicLong;
import java.util.logging.Level;

/**
 * Counts events (e.g. script parses). The count is kept whatever the level; the level only
 * tells whether the counter is reported.
 */
public class Counter extends Sensor
{
  private final AtomicLong mValue = new AtomicLong();

  protected Counter(Level level, String nounPath, String name, String type, String description)
  {
    super(level, nounPath, name, description);
  }

  /** The counter registered under nounPath, type and name, made on first use. */
  public static Counter createCounter(Level level, String nounPath, String name, String type, String description)
  {
    return register("counter:" + nounPath + "/" + type + "/" + name,
                    new Counter(level, nounPath, name, type, description));
  }

  /** Adds one. */
  public void increase()
  {
    mValue.incrementAndGet();
  }

  /** The count. */
  public long getValue()
  {
    return mValue.get();
  }
}
