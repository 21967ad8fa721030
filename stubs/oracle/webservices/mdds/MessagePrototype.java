// Stand-in for the maker's web-service description model (MDDS): the description of an operation's
// input or output message (SOAP version, WSDL message name, parts), added by the module builder.
package oracle.webservices.mdds;

import java.util.Collections;
import java.util.List;

import javax.xml.namespace.QName;

public class MessagePrototype
{
  /** The extension type of a message's prototype. */
  public static final QName EXTENSION_TYPE = new QName("http://oracle.com/oracle/webservices/mdds", "message-prototype");

  private final int mSoapVersion;
  private final QName mMessageName;
  private final List<ComplexPrototype> mParts;

  /**
   * @param soapVersion 1 for SOAP 1.1, 2 for SOAP 1.2
   */
  public MessagePrototype(int soapVersion, QName messageName, List<ComplexPrototype> parts)
  {
    mSoapVersion = soapVersion;
    mMessageName = messageName;
    mParts = Collections.unmodifiableList(parts);
  }

  /** 1 for SOAP 1.1, 2 for SOAP 1.2. */
  public int getSoapVersion()
  {
    return mSoapVersion;
  }

  @Override
  public String toString()
  {
    return "MessagePrototype[" + mMessageName + ", SOAP 1." + (mSoapVersion == 2 ? "2" : "1") + ", " + mParts + "]";
  }
}
