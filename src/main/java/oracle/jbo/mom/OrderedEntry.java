/*
 * Pairs a value with its integer position index; both fields are mutable.
 */
package oracle.jbo.mom;

class OrderedEntry
{
  public int mIndex;
  public Object mValue;

  OrderedEntry(int indx, Object val)
  {
    mIndex = indx;
    mValue = val;
  }
}
