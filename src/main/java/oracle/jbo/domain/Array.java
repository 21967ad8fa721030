package oracle.jbo.domain;

import java.io.Serializable;

import java.util.Arrays;

import oracle.jbo.Transaction;

/**
 * Domain of a collection type (VARRAY, nested table): an ordered list of element values.
 */
public class Array implements MutableDomainInterface, Serializable
{
  private static final long serialVersionUID = 1L;

  private final Object[] mElements;

  /**
   * Creates an array domain holding the given elements.
   */
  public Array(Object[] elements)
  {
    // The copy is shallow: elements are shared with the caller, but replacing a slot in the
    // caller's array does not reach this domain. A null array throws NullPointerException.
    mElements = elements.clone();
  }

  /**
   * Returns a copy of the elements.
   */
  public Object[] getArray()
  {
    return mElements.clone();
  }

  public Object getData()
  {
    return getArray();
  }

  public void setContext(DomainOwnerInterface owner, Transaction trans, Object ctx)
  {
  }

  public boolean equals(Object other)
  {
    // Elements are compared with equals, so nested arrays are compared by reference.
    return other instanceof Array && Arrays.equals(mElements, ((Array) other).mElements);
  }

  public int hashCode()
  {
    return Arrays.hashCode(mElements);
  }

  public String toString()
  {
    return Arrays.toString(mElements);
  }
}
