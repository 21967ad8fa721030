package oracle.jbo.client.remote;

import java.io.Serializable;
import java.util.Hashtable;

import oracle.jbo.LocaleContext;

/**
 * The base of client objects whose UI hints are the properties the middle tier sends for them.
 */
public abstract class ComponentHintsHelper implements Serializable
{
  private static final long serialVersionUID = 1L;

  /** The properties last read from the middle tier, or null before the first read. */
  protected Hashtable mProperties;

  /**
   * Reads the object's properties from the middle tier.
   */
  public abstract Hashtable getProperties();

  /**
   * Returns the text of a hint: the property of its name, read from the middle tier on first use;
   * null when there is none.
   * @param ctx the locale of the text (the middle tier sends its texts already resolved).
   * @param hintName the hint's name, such as LABEL.
   */
  public String getHintValue(LocaleContext ctx, String hintName)
  {
    // While mProperties is null, every call reads from the middle tier again; nothing in this
    // method stores the table it gets back.
    Hashtable props = mProperties != null ? mProperties : getProperties();
    // A null table gives no hint, not an exception.
    Object value = props == null ? null : props.get(hintName);
    // Values that are not strings are turned into text with toString; ctx plays no part in the
    // result.
    return value == null ? null : value.toString();
  }
}
