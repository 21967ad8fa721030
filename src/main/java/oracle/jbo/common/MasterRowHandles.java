package oracle.jbo.common;

import java.io.Serializable;

import java.util.Arrays;

/**
 * The handles of the master rows a detail row set belongs to, as a map key.
 * The hash code is computed when the handles are given and again on
 * {@link #rehash()}: a holder that changes the handle array in place takes
 * the key out of its map, changes it, rehashes and puts it back.
 */
public final class MasterRowHandles implements Serializable
{
  private static final long serialVersionUID = 1L;

  private final int[] mHandles;
  private int mHash;

  public MasterRowHandles(int[] handles)
  {
    // The array is kept, not copied. Changing it in place changes equals and toString at once, but
    // hashCode only after rehash().
    mHandles = handles;
    rehash();
  }

  /**
   * Returns the handle array itself (an int[]), not a copy.
   */
  public Object getMasterRowHandleValues()
  {
    return mHandles;
  }

  /**
   * Recomputes the hash code from the current handles.
   */
  public void rehash()
  {
    // The cached hash goes stale after an in-place change until this runs again.
    mHash = Arrays.hashCode(mHandles);
  }

  public int hashCode()
  {
    return mHash;
  }

  public boolean equals(Object o)
  {
    return (o instanceof MasterRowHandles) && Arrays.equals(mHandles, ((MasterRowHandles)o).mHandles);
  }

  public String toString()
  {
    return Arrays.toString(mHandles);
  }
}
