// Stand-in for the maker's web-service description model (MDDS): the root of a model, holding
// its services.
package oracle.webservices.model;

import javax.xml.namespace.QName;

public interface Model extends Component
{
  /** Adds a service, or returns the one of that name. */
  Service addService(QName name);

  /** The service of a name, or null. */
  Service getService(QName name);

  /** The services in the order added. */
  Service[] getServices();

  /** Removes the service of a name. */
  void removeService(QName name);
}
