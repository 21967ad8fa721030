package oracle.adf.model.connection.webservice.api;

import javax.xml.namespace.QName;

/**
 * Where the service of a port runs when it is in the same application as its client: the URI
 * calls then go to. It is kept as an extension of the port in the connection's description
 * model.
 */
public interface WebServiceColocation {
  /** The extension type of the colocation. */
  QName EXTENSION_TYPE = new QName("http://oracle.com/adf", "colocation");

  /** Returns the URI of the colocated service, or null. */
  String getUri();

  /** Sets the URI of the colocated service. */
  void setUri(String uri);
}
