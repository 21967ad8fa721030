// Stand-in for the maker's web-service client: the settings a WSDL is fetched and a port is
// called with (proxy, credentials, ...), by name.
package oracle.webservices;

public interface ConnectionConfig
{
  /** A setting by name, or null. */
  Object getProperty(String name);
}
