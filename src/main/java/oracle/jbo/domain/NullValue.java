package oracle.jbo.domain;

import java.io.Serializable;

/**
 * Stands for an explicit null in a value array sent between tiers, where a plain null means "not
 * sent".
 */
public class NullValue implements Serializable
{
  private static final long serialVersionUID = 1L;

  /**
   * Creates the null marker.
   */
  public NullValue()
  {
  }

  public boolean equals(Object other)
  {
    // All markers are equal and share hash 0, so any instance matches any other.
    return other instanceof NullValue;
  }

  public int hashCode()
  {
    return 0;
  }

  public String toString()
  {
    return "null";
  }
}
