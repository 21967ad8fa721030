package oracle.jbo.server;

import java.io.Serializable;

/**
 * An array of values that tells a slot never set (or cleared) from a slot set
 * to null.  Entity rows keep their attribute values in one.
 */
public class SparseArray implements Serializable, Cloneable {
  private static final long serialVersionUID = 1L;

  private Object[] mValues;
  private boolean[] mSet;

  /**
   * @param size the number of slots to start with; the array grows as needed
   */
  public SparseArray(int size) {
    // A negative size gives an empty array.
    mValues = new Object[Math.max(size, 0)];
    mSet = new boolean[mValues.length];
  }

  private void ensure(int index) {
    if (index >= mValues.length) {
      // Grows to twice the length or to index + 1, whichever is larger: length 4 with set(5) gives
      // 8, with set(10) gives 11, length 0 with set(0) gives 1.
      int n = Math.max(index + 1, mValues.length * 2);
      Object[] v = new Object[n];
      boolean[] s = new boolean[n];
      System.arraycopy(mValues, 0, v, 0, mValues.length);
      System.arraycopy(mSet, 0, s, 0, mSet.length);
      mValues = v;
      mSet = s;
    }
  }

  /**
   * Returns the value at the index, or null if none was set.
   */
  public Object get(int index) {
    // Unset and set-to-null both read as null; isSet tells them apart. Reading never grows the
    // array.
    return index < mValues.length ? mValues[index] : null;
  }

  /**
   * Sets the value at the index.
   */
  public void set(int index, Object value) {
    // A negative index throws ArrayIndexOutOfBoundsException.
    ensure(index);
    mValues[index] = value;
    mSet[index] = true;
  }

  /**
   * Returns true if the slot at the index was set.
   */
  public boolean isSet(int index) {
    return index < mSet.length && mSet[index];
  }

  /**
   * Clears the slot at the index.
   */
  public void clear(int index) {
    // An index past the end does nothing; clearing never shrinks the array.
    if (index < mValues.length) {
      mValues[index] = null;
      mSet[index] = false;
    }
  }

  /**
   * Clears all slots.
   */
  public void clear() {
    for (int i = 0; i < mValues.length; i++) {
      mValues[i] = null;
      mSet[i] = false;
    }
  }

  /**
   * Returns the number of slots.
   */
  public int length() {
    return mValues.length;
  }

  /**
   * Returns the number of slots that are set.
   */
  public int getSetCount() {
    int n = 0;
    for (boolean b : mSet) {
      if (b) {
        n++;
      }
    }
    return n;
  }

  /**
   * Returns a copy of this array.
   */
  public Object clone() {
    // A shallow copy: the value objects are shared with this array.
    SparseArray c = new SparseArray(mValues.length);
    System.arraycopy(mValues, 0, c.mValues, 0, mValues.length);
    System.arraycopy(mSet, 0, c.mSet, 0, mSet.length);
    return c;
  }
}
