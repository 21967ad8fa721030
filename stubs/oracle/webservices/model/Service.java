// Stand-in for the maker's web-service description model (MDDS): a WSDL service, holding its
// ports.
package oracle.webservices.model;

public interface Service extends Component
{
  /** Adds a port of a local name (in the service's namespace), or returns the one of that name. */
  Port addPort(String name);

  /** The ports in the order added. */
  Port[] getPorts();
}
