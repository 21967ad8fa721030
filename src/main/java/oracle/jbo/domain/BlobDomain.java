package oracle.jbo.domain;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.Serializable;

import java.util.Arrays;

import oracle.jbo.Transaction;

/**
 * Domain of the BLOB datatype: binary content kept in memory.
 */
public class BlobDomain implements LobInterface, Serializable
{
  private static final long serialVersionUID = 1L;

  private byte[] mBytes;

  /**
   * Creates an empty BLOB.
   */
  public BlobDomain()
  {
    this(new byte[0]);
  }

  /**
   * Creates a BLOB holding the given bytes.
   */
  public BlobDomain(byte[] bytes)
  {
    mBytes = bytes.clone();
  }

  /**
   * Returns length bytes from offset (counted from 0); fewer when the content ends first.
   */
  public byte[] getBytes(long offset, int length)
  {
    int from = (int) Math.min(offset, mBytes.length);
    // The sum is taken in long so that a length near Integer.MAX_VALUE does not wrap around.
    int to = (int) Math.min((long) from + length, mBytes.length);
    return Arrays.copyOfRange(mBytes, from, to);
  }

  /**
   * Returns the size of the content in bytes.
   */
  public int getBufferSize()
  {
    return mBytes.length;
  }

  public InputStream getInputStream()
  {
    // The stream reads the current array without copying it. Because syncClientLob swaps in a new
    // array, streams opened earlier keep the old content.
    return new ByteArrayInputStream(mBytes);
  }

  public void syncClientLob(LobInterface other)
  {
    // The other LOB must be a BlobDomain, or this throws ClassCastException.
    mBytes = ((BlobDomain) other).mBytes.clone();
  }

  public Object getData()
  {
    return mBytes.clone();
  }

  public void setContext(DomainOwnerInterface owner, Transaction trans, Object ctx)
  {
  }

  public boolean equals(Object other)
  {
    return other instanceof BlobDomain && Arrays.equals(mBytes, ((BlobDomain) other).mBytes);
  }

  public int hashCode()
  {
    return Arrays.hashCode(mBytes);
  }
}
