package oracle.jbo.mom;

/**
 * One change of a differ: either a child change (an operation and its value) or an attribute
 * change (its type and a {new, old} value pair, or a nested differ).
 */
public class DifferChangeEntry
{
  /**
   * The kinds of change.
   */
  public enum DifferChangeOper
  {
    /**
     * Only the attribute constructor sets detail; the other operations are for child changes.
     */
    insert, update, delete, noop, detail, autoMergeUpdate
  }

  private DifferChangeOper mOper;
  private Class mType;
  private Object mValue;

  /**
   * A child change.
   */
  public DifferChangeEntry(DifferChangeOper oper, Object value)
  {
    mOper = oper;
    mValue = value;
  }

  /**
   * An attribute (detail) change of the given value type.
   */
  public DifferChangeEntry(Class type, Object value)
  {
    // An attribute change always starts as detail; setOper can change it afterwards.
    mOper = DifferChangeOper.detail;
    mType = type;
    mValue = value;
  }

  public DifferChangeOper getOper()
  {
    return mOper;
  }

  public void setOper(DifferChangeOper oper)
  {
    mOper = oper;
  }

  /**
   * @return the value type of a detail change, null for a child change.
   */
  public Class getType()
  {
    return mType;
  }

  public Object getValue()
  {
    return mValue;
  }

  public void setValue(Object value)
  {
    mValue = value;
  }

  public String toString()
  {
    // An array value is printed by its contents, e.g. "detail:[b, a]", not by its identity.
    Object val = mValue instanceof Object[] ? java.util.Arrays.asList((Object[])mValue) : mValue;
    return mOper + ":" + val;
  }
}
