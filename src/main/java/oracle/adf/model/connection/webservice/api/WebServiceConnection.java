package oracle.adf.model.connection.webservice.api;

import java.net.URL;

import javax.naming.Name;

import javax.xml.namespace.QName;

import oracle.webservices.model.Operation;
import oracle.webservices.model.Port;
import oracle.webservices.model.Service;

/**
 * A connection to a web service described by its WSDL: the interactions (SAAJ, JAX-RPC, JAX-WS
 * ports) through which callers use it, found by operation, port or service.
 */
public interface WebServiceConnection {
  /**
   * Returns the name the connection is bound under.
   */
  Name getJndiName();

  /**
   * Returns the URL of the service's WSDL.
   */
  URL getWsdlUrl();

  /**
   * Returns the service used when a caller names none.
   */
  Service getDefaultService();

  /**
   * Sets the service used when a caller names none.
   */
  void setDefaultService(QName defaultService);

  /**
   * Returns the interaction that sends SOAP messages to an operation.
   */
  SaajInteraction getSaajInteraction(Operation oper);

  /**
   * Returns the JAX-RPC interaction of a port.
   */
  JaxRpcInteraction getJaxRpcInteraction(Port port);

  /**
   * Returns the JAX-RPC interaction of the port of a service bound to a binding.
   */
  JaxRpcInteraction getJaxRpcInteraction(QName service, QName bindingQName);

  /**
   * Returns a JAX-WS port of the service for a service endpoint interface.
   */
  <T> T getJaxWSPort(Class<T> sei);

  /**
   * Releases the interactions the connection holds.
   */
  void cleanup();
}
