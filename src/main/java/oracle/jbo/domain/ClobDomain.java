package oracle.jbo.domain;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.Serializable;

import java.nio.charset.StandardCharsets;

import oracle.jbo.Transaction;

/**
 * Domain of the CLOB datatype: character content kept in memory.
 */
public class ClobDomain implements LobInterface, Serializable
{
  /**
   * Any change to the fields breaks reading of instances serialized under this UID.
   */
  private static final long serialVersionUID = 1L;

  private String mText;

  /**
   * Creates an empty CLOB.
   */
  public ClobDomain()
  {
    // Starts from "" rather than null, so getInputStream, equals and hashCode also work on an
    // empty CLOB.
    this("");
  }

  /**
   * Creates a CLOB holding the given text.
   */
  public ClobDomain(String text)
  {
    mText = text;
  }

  /**
   * Returns the content as UTF-8 bytes.
   */
  public InputStream getInputStream()
  {
    // Each call makes a new stream over a fresh byte copy, so two readers never share a read
    // position.
    return new ByteArrayInputStream(mText.getBytes(StandardCharsets.UTF_8));
  }

  public void syncClientLob(LobInterface other)
  {
    // The other LOB must be a ClobDomain, or the cast throws ClassCastException. This object keeps
    // its identity and only takes over the text.
    mText = ((ClobDomain) other).mText;
  }

  public Object getData()
  {
    return mText;
  }

  public void setContext(DomainOwnerInterface owner, Transaction trans, Object ctx)
  {
  }

  public boolean equals(Object other)
  {
    return other instanceof ClobDomain && mText.equals(((ClobDomain) other).mText);
  }

  public int hashCode()
  {
    return mText.hashCode();
  }

  public String toString()
  {
    return mText;
  }
}
