// Stand-in for the maker's JAX-WS client: the service class that names the client runtime when a
// service delegate is made for a WSDL service.
package oracle.webservices;

import java.net.URL;

import javax.xml.namespace.QName;

public class OracleService extends javax.xml.ws.Service
{
  protected OracleService(URL wsdlDocumentLocation, QName serviceName)
  {
    super(wsdlDocumentLocation, serviceName);
  }
}
