// Stand-in for the maker's performance state tracker: reports each new value of a state (e.g. a
// cache size) to the sensor's logger.
package oracle.adf.share.perf;

import java.util.logging.Level;

/**
 * Tracks a state value.
 */
public class StateTracker extends Sensor
{
  /** Value type: long. */
  public static final int LONG = 1;

  private final String mUnit;

  protected StateTracker(Level level, String nounPath, String name, String unit, String description)
  {
    super(level, nounPath, name, description);
    mUnit = unit;
  }

  /** The tracker registered under nounPath, type and name, made on first use. */
  public static StateTracker createStateTracker(Level level, String nounPath, String name, String type,
                                                int valueType, String unit, String description)
  {
    return register("state:" + nounPath + "/" + type + "/" + name,
                    new StateTracker(level, nounPath, name, unit, description));
  }

  /** Sets the current value. */
  public void update(long value)
  {
    report(value + " " + mUnit);
  }
}
