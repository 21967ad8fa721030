package oracle.jbo.pcoll;

import java.io.Serializable;

/**
 * A key value of an element, stored with it so elements can be found by key
 * ({@link PCollection#idsWithKey}).
 */
public class PCollKeyInfo implements Serializable
{
  /**
   * Fixed, so key infos stored with elements still deserialize after compatible changes to this
   * class.
   */
  private static final long serialVersionUID = 1L;

  /** The index of the key among the element's keys. */
  public int mKeyId;

  /** The key's value. */
  public Object mKey;

  /**
   * Creates the key info of one key of an element.
   */
  public PCollKeyInfo(int keyId, Object key)
  {
    mKeyId = keyId;
    mKey = key;
  }
}
