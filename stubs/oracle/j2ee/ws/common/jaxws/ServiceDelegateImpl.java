// Stand-in for the maker's JAX-WS client runtime: the delegate of a service, whose ports are
// added by hand or read from the service's WSDL (over wsdl4j), and which makes dispatches of whole
// SOAP messages to them. Typed port proxies need a data-binding runtime that is not here: their
// request context can be set, but calling their methods fails.
package oracle.j2ee.ws.common.jaxws;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executor;

import javax.wsdl.Definition;
import javax.wsdl.WSDLException;
import javax.wsdl.extensions.soap.SOAPAddress;
import javax.wsdl.extensions.soap12.SOAP12Address;
import javax.wsdl.extensions.soap12.SOAP12Binding;
import javax.wsdl.factory.WSDLFactory;
import javax.wsdl.xml.WSDLReader;
import javax.xml.bind.JAXBContext;
import javax.xml.namespace.QName;
import javax.xml.soap.SOAPMessage;
import javax.xml.ws.BindingProvider;
import javax.xml.ws.Dispatch;
import javax.xml.ws.EndpointReference;
import javax.xml.ws.Service;
import javax.xml.ws.WebServiceException;
import javax.xml.ws.WebServiceFeature;
import javax.xml.ws.handler.HandlerResolver;
import javax.xml.ws.soap.SOAPBinding;
import javax.xml.ws.spi.ServiceDelegate;

import oracle.j2ee.ws.client.jaxws.OracleDispatchImpl;
import oracle.j2ee.ws.mdds.util.WSDLUtils;
import oracle.j2ee.ws.wsdl.conn.ConnectionConfig;

/**
 * Unlike a JAX-WS service delegate, this stub makes only SOAPMessage dispatches in MESSAGE mode,
 * ignores web service features, and rejects endpoint references and JAXB contexts. Its port
 * proxies only answer the methods of BindingProvider and Object. A handler resolver can be set and
 * read but is never applied to the ports or dispatches it makes.
 */
public class ServiceDelegateImpl extends ServiceDelegate
{
  private final URL mWsdlLocation;
  private final QName mServiceName;
  private final Class<? extends Service> mServiceClass;
  private final Map<QName, String[]> mPorts = new LinkedHashMap<>();
  private final WSDLMetadata mMetadata = new WSDLMetadata();
  private boolean mWsdlRead;
  private HandlerResolver mHandlerResolver;
  private Executor mExecutor;

  /**
   * @param wsdlLocation the service's WSDL, or null when ports are added by hand
   * @param serviceName the service
   * @param serviceClass the client's service class
   */
  public ServiceDelegateImpl(URL wsdlLocation, QName serviceName, Class<? extends Service> serviceClass)
  {
    mWsdlLocation = wsdlLocation;
    mServiceName = serviceName;
    mServiceClass = serviceClass;
  }

  /** The metadata of the service's WSDL, whose connection config every later port and dispatch gets. */
  public WSDLMetadata getWSDLMetadata()
  {
    return mMetadata;
  }

  @Override
  public synchronized void addPort(QName portName, String bindingId, String endpointAddress)
  {
    mPorts.put(portName, new String[] { bindingId, endpointAddress });
  }

  /** The binding id and address of a port, reading the WSDL first when there is one. */
  private synchronized String[] port(QName portName)
  {
    readWsdl();
    String[] port = mPorts.get(portName);
    if (port == null)
    {
      throw new WebServiceException("no port " + portName + " in service " + mServiceName);
    }
    return port;
  }

  private synchronized void readWsdl()
  {
    if (mWsdlRead || mWsdlLocation == null)
    {
      return;
    }
    mWsdlRead = true;
    try
    {
      WSDLReader reader = WSDLFactory.newInstance().newWSDLReader();
      reader.setFeature("javax.wsdl.verbose", false);
      Definition def = reader.readWSDL(mWsdlLocation.toExternalForm());
      javax.wsdl.Service service = (javax.wsdl.Service)def.getAllServices().get(mServiceName);
      if (service == null)
      {
        throw new WebServiceException("no service " + mServiceName + " in " + mWsdlLocation);
      }
      for (Object o : service.getPorts().values())
      {
        javax.wsdl.Port p = (javax.wsdl.Port)o;
        QName name = new QName(mServiceName.getNamespaceURI(), p.getName());
        if (mPorts.containsKey(name))
        {
          continue;
        }
        SOAPAddress a11 = (SOAPAddress)WSDLUtils.getExtensibilityElement(p.getExtensibilityElements(), SOAPAddress.class);
        SOAP12Address a12 =
          (SOAP12Address)WSDLUtils.getExtensibilityElement(p.getExtensibilityElements(), SOAP12Address.class);
        boolean soap12 = p.getBinding() != null
            && WSDLUtils.getExtensibilityElement(p.getBinding().getExtensibilityElements(), SOAP12Binding.class) != null;
        mPorts.put(name, new String[] { soap12 ? SOAPBinding.SOAP12HTTP_BINDING : SOAPBinding.SOAP11HTTP_BINDING,
                                        a11 != null ? a11.getLocationURI()
                                                    : a12 != null ? a12.getLocationURI() : null });
      }
    }
    catch (WSDLException e)
    {
      throw new WebServiceException("cannot read WSDL " + mWsdlLocation + ": " + e.getMessage(), e);
    }
  }

  @Override
  public <T> Dispatch<T> createDispatch(QName portName, Class<T> type, Service.Mode mode)
  {
    if (type != SOAPMessage.class || mode != Service.Mode.MESSAGE)
    {
      throw new WebServiceException("only SOAPMessage dispatches in MESSAGE mode are supported");
    }
    String[] port = port(portName);
    OracleDispatchImpl<T> dispatch = new OracleDispatchImpl<>(portName, port[0], port[1], mExecutor);
    mMetadata.configure(dispatch.getRequestContext());
    return dispatch;
  }

  @Override
  public <T> Dispatch<T> createDispatch(QName portName, Class<T> type, Service.Mode mode,
                                        WebServiceFeature... features)
  {
    // The features are dropped here, where JAX-WS would enable or configure them on the new
    // dispatch.
    return createDispatch(portName, type, mode);
  }

  @Override
  public <T> Dispatch<T> createDispatch(EndpointReference endpointReference, Class<T> type, Service.Mode mode,
                                        WebServiceFeature... features)
  {
    throw new WebServiceException("endpoint references are not supported");
  }

  @Override
  public Dispatch<Object> createDispatch(QName portName, JAXBContext context, Service.Mode mode)
  {
    throw new WebServiceException("JAXB dispatches are not supported");
  }

  @Override
  public Dispatch<Object> createDispatch(QName portName, JAXBContext context, Service.Mode mode,
                                         WebServiceFeature... features)
  {
    throw new WebServiceException("JAXB dispatches are not supported");
  }

  @Override
  public Dispatch<Object> createDispatch(EndpointReference endpointReference, JAXBContext context,
                                         Service.Mode mode, WebServiceFeature... features)
  {
    throw new WebServiceException("JAXB dispatches are not supported");
  }

  /** A proxy of the port: a binding provider whose request context starts with the port's address. */
  @Override
  public <T> T getPort(QName portName, Class<T> serviceEndpointInterface)
  {
    String[] port = port(portName);
    OracleDispatchImpl<SOAPMessage> binding = new OracleDispatchImpl<>(portName, port[0], port[1], mExecutor);
    mMetadata.configure(binding.getRequestContext());
    InvocationHandler handler = new InvocationHandler()
    {
      @Override
      public Object invoke(Object proxy, Method method, Object[] args) throws Throwable
      {
        if (method.getDeclaringClass() == BindingProvider.class)
        {
          return method.invoke(binding, args);
        }
        if (method.getDeclaringClass() == Object.class)
        {
          switch (method.getName())
          {
            case "equals":
              return proxy == args[0];
            case "hashCode":
              return System.identityHashCode(proxy);
            default:
              return "proxy of " + serviceEndpointInterface.getName() + " on " + binding;
          }
        }
        // A JAX-WS port proxy would marshal the call and send it to the port, but here every
        // business method throws.
        throw new WebServiceException("calling " + method.getName() + " needs a JAX-WS data-binding runtime");
      }
    };
    return serviceEndpointInterface.cast(
      Proxy.newProxyInstance(serviceEndpointInterface.getClassLoader() != null
                             ? serviceEndpointInterface.getClassLoader() : BindingProvider.class.getClassLoader(),
                             new Class<?>[] { serviceEndpointInterface, BindingProvider.class }, handler));
  }

  @Override
  public <T> T getPort(QName portName, Class<T> serviceEndpointInterface, WebServiceFeature... features)
  {
    return getPort(portName, serviceEndpointInterface);
  }

  @Override
  public <T> T getPort(EndpointReference endpointReference, Class<T> serviceEndpointInterface,
                       WebServiceFeature... features)
  {
    throw new WebServiceException("endpoint references are not supported");
  }

  /** The proxy of the service's first port. */
  @Override
  public <T> T getPort(Class<T> serviceEndpointInterface)
  {
    Iterator<QName> ports = getPorts();
    if (!ports.hasNext())
    {
      throw new WebServiceException("no port in service " + mServiceName);
    }
    // The first port is taken whatever its type, whereas JAX-WS picks a port whose binding matches
    // the endpoint interface.
    return getPort(ports.next(), serviceEndpointInterface);
  }

  @Override
  public <T> T getPort(Class<T> serviceEndpointInterface, WebServiceFeature... features)
  {
    return getPort(serviceEndpointInterface);
  }

  @Override
  public QName getServiceName()
  {
    return mServiceName;
  }

  @Override
  public synchronized Iterator<QName> getPorts()
  {
    readWsdl();
    return new ArrayList<>(mPorts.keySet()).iterator();
  }

  @Override
  public URL getWSDLDocumentLocation()
  {
    return mWsdlLocation;
  }

  @Override
  public HandlerResolver getHandlerResolver()
  {
    return mHandlerResolver;
  }

  @Override
  public void setHandlerResolver(HandlerResolver handlerResolver)
  {
    // Only stored: createDispatch and getPort never consult it, unlike JAX-WS, which gives each
    // new port or dispatch the handler chain this resolver returns.
    mHandlerResolver = handlerResolver;
  }

  @Override
  public Executor getExecutor()
  {
    return mExecutor;
  }

  @Override
  public void setExecutor(Executor executor)
  {
    mExecutor = executor;
  }

  @Override
  public String toString()
  {
    return "ServiceDelegateImpl[" + mServiceName + " " + mWsdlLocation + " " + mServiceClass.getSimpleName() + "]";
  }

  /** The WSDL metadata of the service: the connection config its ports are called with. */
  public static class WSDLMetadata
  {
    private volatile ConnectionConfig mConnectionConfig;

    public void setConnectionConfig(ConnectionConfig config)
    {
      mConnectionConfig = config;
    }

    /** Copies the config's settings into a request context. */
    void configure(Map<String, Object> requestContext)
    {
      ConnectionConfig config = mConnectionConfig;
      if (config != null)
      {
        requestContext.putAll(config.getProperties());
      }
    }
  }
}
