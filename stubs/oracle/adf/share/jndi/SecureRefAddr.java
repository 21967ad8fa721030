// Stand-in for the maker's secure reference address: a JNDI RefAddr holding a credential (e.g. a
// password) that is never written out in clear text.
package oracle.adf.share.jndi;

import javax.naming.RefAddr;

/**
 * A reference address holding a secret value. Its toString does not show the value.
 */
public class SecureRefAddr extends RefAddr
{
  private static final long serialVersionUID = 1L;

  private final char[] mValue;

  public SecureRefAddr(String addrType, String value)
  {
    this(addrType, value == null ? null : value.toCharArray());
  }

  public SecureRefAddr(String addrType, char[] value)
  {
    super(addrType);
    mValue = value == null ? null : value.clone();
  }

  /** The name of the credential (the address type). */
  public String getName()
  {
    return getType();
  }

  /** The secret value. */
  public String getValue()
  {
    return mValue == null ? null : new String(mValue);
  }

  /** The secret value as a string. */
  public Object getContent()
  {
    return getValue();
  }

  @Override
  public String toString()
  {
    return "Type: " + getType() + "\nContent: ********\n";
  }
}
