// Stand-in for the maker's web-service description model (MDDS): the SOAP extension of an
// operation, holding its SOAP action.
package oracle.webservices.model.soap;

import javax.xml.namespace.QName;

public interface SoapOperation
{
  /** The extension type, the same as the port's SOAP extension. */
  QName EXTENSION_TYPE = SoapPort.EXTENSION_TYPE;

  String getSoapAction();
}
