// Stand-in for the maker's SQL datum base: a database value kept in its byte form, the base of the
// TIMESTAMP types of this package.
package oracle.sql;

import java.util.Arrays;

/** A database value held as bytes. */
public abstract class Datum {

  private byte[] mBytes;

  protected Datum() {
  }

  protected Datum(byte[] bytes) {
    mBytes = bytes;
  }

  /** A copy of the value's bytes. */
  public byte[] getBytes() {
    return mBytes == null ? null : mBytes.clone();
  }

  /** Replaces the value's bytes. */
  public void setBytes(byte[] bytes) {
    mBytes = bytes == null ? null : bytes.clone();
  }

  /** The value as the JDBC object it stands for. */
  public abstract Object toJdbc() throws java.sql.SQLException;

  public boolean equals(Object o) {
    return o != null && o.getClass() == getClass() && Arrays.equals(mBytes, ((Datum) o).mBytes);
  }

  public int hashCode() {
    return Arrays.hashCode(mBytes);
  }
}
