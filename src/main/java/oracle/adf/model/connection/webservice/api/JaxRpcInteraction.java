package oracle.adf.model.connection.webservice.api;

import javax.xml.rpc.Service;
import javax.xml.rpc.ServiceException;
import javax.xml.rpc.Stub;

import oracle.webservices.model.Port;

/**
 * An interaction with a port of a web service through generated JAX-RPC stubs: the service and
 * interface classes of the port, and stubs made from them.
 */
public interface JaxRpcInteraction extends WebServiceInteraction {
  /**
   * Returns the port of the interaction.
   */
  Port getPort();

  String getServiceClassName();

  void setServiceClassName(String serviceClassName);

  String getInterfaceClassName();

  void setInterfaceClassName(String interfaceClassName);

  /**
   * Makes a stub of the port's interface class through the context class loader.
   */
  Stub createStub() throws ClassNotFoundException, ServiceException;

  /**
   * Like createStub(), but loads the classes through the given loader.
   */
  Stub createStub(ClassLoader loader) throws ClassNotFoundException, ServiceException;

  /**
   * Makes the stub from a service the caller already holds.
   */
  Stub createStub(Service service) throws ClassNotFoundException, ServiceException;

  Stub createStub(Service service, ClassLoader loader) throws ClassNotFoundException, ServiceException;

  /**
   * Takes the interface class already loaded, so it does no class lookup and cannot throw
   * ClassNotFoundException.
   */
  Stub createStub(Service svcs, Class interfaceClass, ClassLoader loader) throws ServiceException;
}
