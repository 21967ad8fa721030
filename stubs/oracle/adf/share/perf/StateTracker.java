// Stand-in for the maker's performance state tracker: the latest value of a state (e.g. a cache
// size), with its minimum and maximum.
package oracle.adf.share.perf;

import java.util.logging.Level;

/**
 * Tracks a state value.
 */
public class StateTracker extends Sensor
{
  /** Value type: long. */
  public static final int LONG = 1;

  private final int mValueType;
  private final String mUnit;
  private long mValue;
  private long mMin = Long.MAX_VALUE;
  private long mMax = Long.MIN_VALUE;

  protected StateTracker(Level level, String nounPath, String name, int valueType, String unit, String description)
  {
    super(level, nounPath, name, description);
    mValueType = valueType;
    mUnit = unit;
  }

  /** The tracker registered under nounPath, type and name, made on first use. */
  public static StateTracker createStateTracker(Level level, String nounPath, String name, String type,
                                                int valueType, String unit, String description)
  {
    return register("state:" + nounPath + "/" + type + "/" + name,
                    new StateTracker(level, nounPath, name, valueType, unit, description));
  }

  /** Sets the current value. */
  public synchronized void update(long value)
  {
    mValue = value;
    mMin = Math.min(mMin, value);
    mMax = Math.max(mMax, value);
  }

  public synchronized long getValue()
  {
    return mValue;
  }

  public synchronized long getMinValue()
  {
    return mMin;
  }

  public synchronized long getMaxValue()
  {
    return mMax;
  }

  public String getUnit()
  {
    return mUnit;
  }

  public int getValueType()
  {
    return mValueType;
  }
}
