// Stand-in for the maker's web-service description model (MDDS): the input or output message of
// an operation.
package oracle.webservices.model;

import javax.xml.namespace.QName;

public interface Message extends Component
{
  /** The name of the WSDL message, or null. */
  QName getMessageQName();
}
