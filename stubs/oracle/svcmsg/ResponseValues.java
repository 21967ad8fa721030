// Stand-in for the maker's service-message library: a response carrying the result of an
// operation as arrays of values by type.
package oracle.svcmsg;

public interface ResponseValues extends Response
{
  /** The code of the operation answered. */
  int getOperation();

  int[] getIntValues();

  void setIntValues(int[] values);

  long[] getLongValues();

  void setLongValues(long[] values);

  boolean[] getBooleanValues();

  void setBooleanValues(boolean[] values);

  Object[] getObjectValues();

  void setObjectValues(Object[] values);
}
