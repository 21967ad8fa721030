// Stand-in for the maker's JAX-RPC client runtime: a service of a WSDL, which hands out the
// generated stub of a port interface ("<Interface>_Stub" beside the interface) and carries the
// caller's deployment information. Dynamic calls need the maker's runtime, which is not here.
package oracle.j2ee.ws.client;

import java.net.URL;
import java.rmi.Remote;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

import javax.xml.namespace.QName;
import javax.xml.rpc.Call;
import javax.xml.rpc.ServiceException;
import javax.xml.rpc.encoding.TypeMappingRegistry;
import javax.xml.rpc.handler.HandlerRegistry;

/**
 * Unlike a JAX-RPC Service, this stub throws ServiceException from every dynamic-call method and
 * lists no ports. getPort ignores the port name: it only instantiates the class named after the
 * interface plus "_Stub", loaded through the interface's class loader. When that stub extends
 * StreamingSender, getPort also passes this service's deployment information to it.
 */
public class BasicService implements javax.xml.rpc.Service
{
  private final URL mWsdlLocation;
  private final QName mServiceName;
  private HashMap mParentInfo;

  public BasicService(URL wsdlLocation, QName serviceName)
  {
    mWsdlLocation = wsdlLocation;
    mServiceName = serviceName;
  }

  /** The caller's deployment information, or null. */
  public HashMap getParentInfo()
  {
    return mParentInfo;
  }

  public void setParentInfo(HashMap parentInfo)
  {
    mParentInfo = parentInfo;
  }

  @Override
  public Remote getPort(QName portName, Class serviceEndpointInterface) throws ServiceException
  {
    return getPort(serviceEndpointInterface);
  }

  /** A new instance of the interface's generated stub, given this service's deployment information. */
  @Override
  public Remote getPort(Class serviceEndpointInterface) throws ServiceException
  {
    if (serviceEndpointInterface == null)
    {
      throw new ServiceException("no service endpoint interface");
    }
    String stubName = serviceEndpointInterface.getName() + "_Stub";
    try
    {
      Class<?> stubClass = Class.forName(stubName, true, serviceEndpointInterface.getClassLoader());
      Object stub = stubClass.getDeclaredConstructor().newInstance();
      if (stub instanceof StreamingSender && mParentInfo != null)
      {
        ((StreamingSender)stub).setParentInfo(mParentInfo);
      }
      return (Remote)stub;
    }
    catch (ClassNotFoundException e)
    {
      throw new ServiceException("no generated stub " + stubName + " for " + mServiceName, e);
    }
    catch (ReflectiveOperationException | ClassCastException e)
    {
      throw new ServiceException("cannot make stub " + stubName, e);
    }
  }

  @Override
  public Call[] getCalls(QName portName) throws ServiceException
  {
    throw new ServiceException("dynamic calls are not supported");
  }

  @Override
  public Call createCall(QName portName) throws ServiceException
  {
    throw new ServiceException("dynamic calls are not supported");
  }

  @Override
  public Call createCall(QName portName, QName operationName) throws ServiceException
  {
    throw new ServiceException("dynamic calls are not supported");
  }

  @Override
  public Call createCall(QName portName, String operationName) throws ServiceException
  {
    throw new ServiceException("dynamic calls are not supported");
  }

  @Override
  public Call createCall() throws ServiceException
  {
    throw new ServiceException("dynamic calls are not supported");
  }

  @Override
  public QName getServiceName()
  {
    return mServiceName;
  }

  @Override
  public Iterator getPorts() throws ServiceException
  {
    return Collections.emptyIterator();
  }

  @Override
  public URL getWSDLDocumentLocation()
  {
    return mWsdlLocation;
  }

  @Override
  public TypeMappingRegistry getTypeMappingRegistry()
  {
    // Null in this stub rather than a registry of the service's type mappings.
    return null;
  }

  @Override
  public HandlerRegistry getHandlerRegistry()
  {
    throw new UnsupportedOperationException("no handler registry");
  }
}
