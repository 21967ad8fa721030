package oracle.jbo.client.remote;

import java.util.Arrays;

/**
 * The key of a detail row set among those of an iterator: the values of the row filter (the
 * master's attribute values) that select its rows.
 */
final class RowFilterKey
{
  private final Object[] mValues;

  RowFilterKey(Object[] values)
  {
    mValues = values;
  }

  /**
   * Returns whether the filter selects nothing in particular: no values, or only nulls.
   */
  boolean isNull()
  {
    // A null array, an empty array and an array of only nulls, such as {null, null}, all count as
    // null.
    if (mValues != null)
    {
      for (Object v : mValues)
      {
        if (v != null)
          return false;
      }
    }
    return true;
  }

  public boolean equals(Object other)
  {
    // Equality is element by element. hashCode uses Arrays.hashCode, so keys with equal values
    // fall in the same hash bucket.
    return other instanceof RowFilterKey && Arrays.equals(mValues, ((RowFilterKey) other).mValues);
  }

  public int hashCode()
  {
    return Arrays.hashCode(mValues);
  }
}
