package oracle.jbo.common;

/**
 * A reference that carries, besides the id of the object, the whole
 * description the receiver needs to build its own copy of the object. The id
 * is the first of the int values.
 */
public class SvcMsgResponseFullRef extends SvcMsgResponseRef
{
  static final long serialVersionUID = -8180935011416264120L;

  /**
   * @param operation the code of the kind of object described.
   * @param name the name of the request answered, or null.
   */
  public SvcMsgResponseFullRef(int operation, String name)
  {
    // -1 is the fallback id, returned by getRefId until int values are set.
    super(operation, name, -1);
  }

  /**
   * Returns the id of the object described: the first int value, or -1 when
   * no values are set yet.
   */
  public int getRefId()
  {
    int[] vals = getIntValues();
    // For example, int values {42, 7} give 42. Null or empty values give -1.
    return (vals == null || vals.length == 0) ? super.getRefId() : vals[0];
  }
}
