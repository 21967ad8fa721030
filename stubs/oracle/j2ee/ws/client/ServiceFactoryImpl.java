// Stand-in for the maker's JAX-RPC client runtime: the service factory, which loads a generated
// service class ("<Interface>_Impl" for a service interface) or makes a service of a WSDL.
package oracle.j2ee.ws.client;

import java.net.URL;
import java.util.Properties;

import javax.xml.namespace.QName;
import javax.xml.rpc.Service;
import javax.xml.rpc.ServiceException;
import javax.xml.rpc.ServiceFactory;

public class ServiceFactoryImpl extends ServiceFactory
{
  public ServiceFactoryImpl()
  {
  }

  @Override
  public Service createService(URL wsdlDocumentLocation, QName serviceName) throws ServiceException
  {
    return new BasicService(wsdlDocumentLocation, serviceName);
  }

  @Override
  public Service createService(QName serviceName) throws ServiceException
  {
    return new BasicService(null, serviceName);
  }

  /** A new instance of a generated service class, or of the "_Impl" class of a service interface. */
  @Override
  public Service loadService(Class serviceInterface) throws ServiceException
  {
    if (serviceInterface == null)
    {
      throw new ServiceException("no service class");
    }
    try
    {
      Class<?> impl = serviceInterface;
      if (serviceInterface.isInterface())
      {
        impl = Class.forName(serviceInterface.getName() + "_Impl", true, serviceInterface.getClassLoader());
      }
      return (Service)impl.getDeclaredConstructor().newInstance();
    }
    catch (ReflectiveOperationException | ClassCastException e)
    {
      throw new ServiceException("cannot load service " + serviceInterface.getName(), e);
    }
  }

  @Override
  public Service loadService(URL wsdlDocumentLocation, Class serviceInterface, Properties properties)
    throws ServiceException
  {
    return loadService(serviceInterface);
  }

  @Override
  public Service loadService(URL wsdlDocumentLocation, QName serviceName, Properties properties)
    throws ServiceException
  {
    return createService(wsdlDocumentLocation, serviceName);
  }
}
