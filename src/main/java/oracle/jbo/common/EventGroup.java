package oracle.jbo.common;

/**
 * A group of instrumented events, known to the profiler by its id.
 */
public class EventGroup
{
  private final String mName;
  private final int mId;

  public EventGroup(String name, int id)
  {
    mName = name;
    // The name is only returned by toString; getID gives the id.
    mId = id;
  }

  /**
   * Returns the id the profiler knows the group by.
   */
  public int getID()
  {
    return mId;
  }

  public String toString()
  {
    return mName;
  }
}
