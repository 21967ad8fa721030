// Stand-in for the maker's performance sensor base: a named metric under a noun path, active
// when the "oracle.adf.share.perf" logger of that path is enabled for its level.
package oracle.adf.share.perf;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A metric registered under nounPath/type/name. Sensors of the same key are one sensor.
 */
public abstract class Sensor
{
  private static final Map<String, Sensor> sSensors = new ConcurrentHashMap<String, Sensor>();

  private final Level mLevel;
  private final String mNounPath;
  private final String mName;
  private final String mDescription;
  private final Logger mLogger;

  protected Sensor(Level level, String nounPath, String name, String description)
  {
    mLevel = level;
    mNounPath = nounPath;
    mName = name;
    mDescription = description;
    String path = nounPath == null ? "" : nounPath.replace('/', '.');
    while (path.endsWith("."))
    {
      path = path.substring(0, path.length() - 1);
    }
    mLogger = Logger.getLogger("oracle.adf.share.perf" + (path.startsWith(".") || path.isEmpty() ? path : "." + path));
  }

  /** Returns the sensor registered under key, registering s if there is none. */
  @SuppressWarnings("unchecked")
  protected static <T extends Sensor> T register(String key, T s)
  {
    Sensor old = sSensors.putIfAbsent(key, s);
    return old != null ? (T)old : s;
  }

  /** True if the sensor records (its logger is enabled for its level). */
  public boolean isEnabled()
  {
    return mLogger.isLoggable(mLevel);
  }

  /** Writes a measurement to the sensor's logger when the sensor is enabled. */
  protected void report(String what)
  {
    if (isEnabled())
    {
      mLogger.log(mLevel, mNounPath + " " + mName + " (" + mDescription + "): " + what);
    }
  }
}
