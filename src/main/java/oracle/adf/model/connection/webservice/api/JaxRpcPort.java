package oracle.adf.model.connection.webservice.api;

import javax.xml.namespace.QName;

/**
 * The JAX-RPC settings of a port of a web-service connection: the generated service (stub
 * factory) class and the service endpoint interface its stubs implement. It is kept as an
 * extension of the port in the connection's description model.
 */
public interface JaxRpcPort {
  /** The extension type of the settings. */
  QName EXTENSION_TYPE = new QName("http://oracle.com/adf", "jaxrpc");

  /** Returns the class name of the generated service, or null. */
  String getServiceClassName();

  /** Sets the class name of the generated service. */
  void setServiceClassName(String serviceClassName);

  /** Returns the class name of the service endpoint interface, or null. */
  String getInterfaceClassName();

  /** Sets the class name of the service endpoint interface. */
  void setInterfaceClassName(String interfaceClassName);
}
