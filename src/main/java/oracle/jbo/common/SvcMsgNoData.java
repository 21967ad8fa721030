package oracle.jbo.common;

import java.io.Serializable;

/**
 * The value sent for an attribute whose value was not sent (an attribute not
 * selected in the query): the receiver fetches the row again when the
 * attribute is read. One instance stands for all.
 */
public final class SvcMsgNoData implements Serializable
{
  static final long serialVersionUID = -2284617016424412338L;

  /**
   * The single instance. readResolve maps every deserialized copy back to it, so a received value
   * can be compared with getInstance() by identity.
   */
  private static final SvcMsgNoData sInstance = new SvcMsgNoData();

  private SvcMsgNoData()
  {
  }

  /**
   * Returns the one instance.
   */
  public static SvcMsgNoData getInstance()
  {
    return sInstance;
  }

  /**
   * A read instance is replaced by the one instance.
   */
  private Object readResolve()
  {
    // Without this, each read would make a new object, and an identity test against getInstance()
    // would fail on the receiving side.
    return sInstance;
  }

  public String toString()
  {
    return "SvcMsgNoData";
  }
}
