// Stand-in for the IDE profiler's event API. No IDE profiler is here: when the system property
// oracle.jdeveloper.profiler.active is true, events are timed and written to the
// java.util.logging logger "oracle.jdeveloper.profiler".
package oracle.jdeveloper.profiler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Timed profiler events.
 */
public final class ProfilerAPI
{
  /** True if the profiler records events. */
  public static final boolean isActive = Boolean.getBoolean("oracle.jdeveloper.profiler.active");

  private static final Logger sLogger = Logger.getLogger("oracle.jdeveloper.profiler");
  private static final AtomicInteger sNext = new AtomicInteger();
  private static final Map<Integer, Object[]> sOpen = new ConcurrentHashMap<Integer, Object[]>();

  private ProfilerAPI()
  {
  }

  /** Starts an event of the group; returns its handle (0 or more). */
  public static int startEvent(int groupId, String description)
  {
    int handle = sNext.getAndIncrement() & Integer.MAX_VALUE;
    sOpen.put(handle, new Object[] { description, Long.valueOf(System.nanoTime()) });
    sLogger.log(Level.FINE, "start [{0}] group {1}: {2}", new Object[] { handle, groupId, description });
    return handle;
  }

  /** Ends the event of handle. */
  public static void endEvent(int handle, String comment)
  {
    Object[] ev = sOpen.remove(handle);
    if (ev != null)
    {
      long us = (System.nanoTime() - ((Long)ev[1]).longValue()) / 1000L;
      sLogger.log(Level.FINE, "end [{0}] {1} ({2} us){3}",
                  new Object[] { handle, ev[0], us, comment == null ? "" : " " + comment });
    }
  }

  /** Adds a comment to the open event of handle. */
  public static void addComment(int handle, String comment)
  {
    if (sOpen.containsKey(handle))
    {
      sLogger.log(Level.FINE, "comment [{0}] {1}", new Object[] { handle, comment });
    }
  }
}
