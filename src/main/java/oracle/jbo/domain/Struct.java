package oracle.jbo.domain;

import java.io.Serializable;

import java.util.Arrays;

import oracle.jbo.Transaction;

/**
 * Domain of an object type: named attribute values.
 */
public class Struct implements MutableDomainInterface, Serializable
{
  private static final long serialVersionUID = 1L;

  private final String[] mNames;
  private final Object[] mValues;

  /**
   * Creates a structure with the given attribute names and values (same order and length).
   */
  public Struct(String[] names, Object[] values)
  {
    // Shallow copies: later changes to the caller's arrays do not reach this structure, but the
    // value objects are shared.
    mNames = names.clone();
    mValues = values.clone();
  }

  /**
   * Returns the value of the named attribute.
   * @throws IllegalArgumentException if the structure has no attribute of that name.
   */
  public Object getAttribute(String name)
  {
    // Names are matched case-sensitively and the first match wins. A null name matches nothing and
    // throws.
    for (int i = 0; i < mNames.length; i++)
    {
      if (mNames[i].equals(name))
      {
        return mValues[i];
      }
    }
    throw new IllegalArgumentException(name);
  }

  /**
   * Returns a copy of the attribute values.
   */
  public Object getData()
  {
    // Returns a copy, so callers cannot replace the values in place.
    return mValues.clone();
  }

  public void setContext(DomainOwnerInterface owner, Transaction trans, Object ctx)
  {
  }

  public boolean equals(Object other)
  {
    return other instanceof Struct && Arrays.equals(mNames, ((Struct) other).mNames)
           && Arrays.equals(mValues, ((Struct) other).mValues);
  }

  public int hashCode()
  {
    // Only the values are hashed. Equal structures have equal values, so this stays consistent
    // with equals.
    return Arrays.hashCode(mValues);
  }
}
