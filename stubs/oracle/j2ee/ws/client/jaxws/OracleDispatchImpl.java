// Stand-in for the maker's JAX-WS client runtime: a dispatch of whole SOAP messages to a port,
// posting each over HTTP(S) (java.net) and reading the reply with SAAJ. It honours the request
// context's endpoint address, SOAP action, basic-auth credentials, the outgoing WS-Addressing
// action, the proxy ("oracle.webservices.proxyHost"/"proxyPort") and SSL socket factory
// ("oracle.soap.transport.sslSocketFactory") settings.
package oracle.j2ee.ws.client.jaxws;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;
import javax.xml.namespace.QName;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.MimeHeader;
import javax.xml.soap.MimeHeaders;
import javax.xml.soap.SOAPConstants;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPFactory;
import javax.xml.soap.SOAPHeader;
import javax.xml.soap.SOAPMessage;
import javax.xml.ws.AsyncHandler;
import javax.xml.ws.BindingProvider;
import javax.xml.ws.Dispatch;
import javax.xml.ws.EndpointReference;
import javax.xml.ws.Response;
import javax.xml.ws.WebServiceException;
import javax.xml.ws.handler.Handler;
import javax.xml.ws.handler.MessageContext;
import javax.xml.ws.soap.SOAPBinding;

import oracle.webservices.addressing.AddressingHelper;

/**
 * Unlike a JAX-WS dispatch, this stub posts each whole SOAPMessage synchronously over a java.net
 * connection and parses the reply with SAAJ. It accepts only SOAPMessage in MESSAGE mode, never
 * runs message handlers, does not support MTOM and gives no endpoint references.
 */
public class OracleDispatchImpl<T> implements Dispatch<T>
{
  private static final String WSA_NS = "http://www.w3.org/2005/08/addressing";
  private static final String PROXY_HOST = "oracle.webservices.proxyHost";
  private static final String PROXY_PORT = "oracle.webservices.proxyPort";
  private static final String SSL_SOCKET_FACTORY = "oracle.soap.transport.sslSocketFactory";

  private final QName mPortName;
  private final SoapBindingImpl mBinding;
  private final Executor mExecutor;
  private final Map<String, Object> mRequestContext = new ConcurrentHashMap<>();
  private volatile Map<String, Object> mResponseContext = Collections.emptyMap();

  /**
   * @param portName the port dispatched to
   * @param bindingId the SOAP 1.1 or 1.2 HTTP binding id
   * @param endpointAddress the port's address, the request context's default
   * @param executor runs asynchronous calls; null runs them on new threads
   */
  public OracleDispatchImpl(QName portName, String bindingId, String endpointAddress, Executor executor)
  {
    mPortName = portName;
    mBinding = new SoapBindingImpl(bindingId);
    mExecutor = executor;
    if (endpointAddress != null)
    {
      mRequestContext.put(ENDPOINT_ADDRESS_PROPERTY, endpointAddress);
    }
  }

  @Override
  public T invoke(T msg)
  {
    return (T)send(toMessage(msg), false);
  }

  @Override
  public void invokeOneWay(T msg)
  {
    send(toMessage(msg), true);
  }

  @Override
  public Response<T> invokeAsync(T msg)
  {
    return invokeAsync(msg, null);
  }

  @Override
  public Response<T> invokeAsync(T msg, AsyncHandler<T> handler)
  {
    SOAPMessage request = toMessage(msg);
    AsyncResponse response = new AsyncResponse(() -> (T)send(request, false), handler);
    if (mExecutor != null)
    {
      mExecutor.execute(response);
    }
    else
    {
      Thread t = new Thread(response, "dispatch " + mPortName);
      t.setDaemon(true);
      t.start();
    }
    return response;
  }

  private SOAPMessage toMessage(T msg)
  {
    if (!(msg instanceof SOAPMessage))
    {
      // A JAX-WS dispatch also accepts Source messages and PAYLOAD mode, but here any other
      // message type, null included, throws WebServiceException.
      throw new WebServiceException("only SOAPMessage in MESSAGE mode is dispatched, not " + msg);
    }
    return (SOAPMessage)msg;
  }

  private boolean isSoap12()
  {
    return SOAPBinding.SOAP12HTTP_BINDING.equals(mBinding.getBindingID())
        || SOAPBinding.SOAP12HTTP_MTOM_BINDING.equals(mBinding.getBindingID());
  }

  private SOAPMessage send(SOAPMessage request, boolean oneWay)
  {
    Map<String, Object> rc = new HashMap<>(mRequestContext);
    String address = (String)rc.get(ENDPOINT_ADDRESS_PROPERTY);
    if (address == null)
    {
      throw new WebServiceException("no endpoint address for port " + mPortName);
    }
    try
    {
      addAddressingAction(request, (String)rc.get(AddressingHelper.OUTGOING_ACTION));
      if (request.saveRequired())
      {
        request.saveChanges();
      }
      HttpURLConnection con = open(new URL(address), rc);
      con.setRequestMethod("POST");
      con.setDoOutput(true);
      con.setDoInput(true);
      for (Iterator it = request.getMimeHeaders().getAllHeaders(); it.hasNext();)
      {
        MimeHeader h = (MimeHeader)it.next();
        con.setRequestProperty(h.getName(), h.getValue());
      }
      String action = Boolean.TRUE.equals(rc.get(SOAPACTION_USE_PROPERTY)) ? (String)rc.get(SOAPACTION_URI_PROPERTY)
                                                                           : null;
      if (isSoap12())
      {
        if (action != null)
        {
          con.setRequestProperty("Content-Type", con.getRequestProperty("Content-Type") + "; action=\"" + action
                                 + "\"");
        }
      }
      else
      {
        con.setRequestProperty("SOAPAction", "\"" + (action == null ? "" : action) + "\"");
      }
      Object user = rc.get(USERNAME_PROPERTY);
      Object password = rc.get(PASSWORD_PROPERTY);
      if (user != null)
      {
        String token = user + ":" + (password == null ? "" : password);
        con.setRequestProperty("Authorization",
                               "Basic " + Base64.getEncoder().encodeToString(token.getBytes(StandardCharsets.UTF_8)));
      }
      try (OutputStream out = con.getOutputStream())
      {
        request.writeTo(out);
      }
      int code = con.getResponseCode();
      Map<String, Object> responseContext = new HashMap<>();
      responseContext.put(MessageContext.HTTP_RESPONSE_CODE, code);
      responseContext.put(MessageContext.HTTP_RESPONSE_HEADERS, con.getHeaderFields());
      mResponseContext = responseContext;
      byte[] body;
      try (InputStream in = code >= 400 ? con.getErrorStream() : con.getInputStream())
      {
        body = in == null ? new byte[0] : in.readAllBytes();
      }
      if (oneWay || body.length == 0)
      {
        if (code >= 400)
        {
          throw new WebServiceException("HTTP " + code + " from " + address);
        }
        return null;
      }
      MimeHeaders headers = new MimeHeaders();
      for (Map.Entry<String, List<String>> e : con.getHeaderFields().entrySet())
      {
        if (e.getKey() != null)
        {
          for (String v : e.getValue())
          {
            headers.addHeader(e.getKey(), v);
          }
        }
      }
      MessageFactory factory =
        MessageFactory.newInstance(isSoap12() ? SOAPConstants.SOAP_1_2_PROTOCOL : SOAPConstants.SOAP_1_1_PROTOCOL);
      SOAPMessage reply = factory.createMessage(headers, new ByteArrayInputStream(body));
      reply.getSOAPPart().getEnvelope(); // a reply that is no SOAP envelope fails here
      return reply;
    }
    catch (IOException | SOAPException e)
    {
      throw new WebServiceException("call to " + address + " failed: " + e.getMessage(), e);
    }
  }

  private static HttpURLConnection open(URL url, Map<String, Object> rc) throws IOException
  {
    Object proxyHost = rc.get(PROXY_HOST);
    Object proxyPort = rc.get(PROXY_PORT);
    HttpURLConnection con;
    if (proxyHost != null)
    {
      int port = proxyPort == null ? 80 : Integer.parseInt(proxyPort.toString().trim());
      con = (HttpURLConnection)url.openConnection(new Proxy(Proxy.Type.HTTP,
                                                            new InetSocketAddress(proxyHost.toString(), port)));
    }
    else
    {
      con = (HttpURLConnection)url.openConnection();
    }
    Object ssl = rc.get(SSL_SOCKET_FACTORY);
    if (con instanceof HttpsURLConnection && ssl instanceof SSLSocketFactory)
    {
      ((HttpsURLConnection)con).setSSLSocketFactory((SSLSocketFactory)ssl);
    }
    return con;
  }

  /** Adds a wsa:Action header with the action unless the message has one. */
  private void addAddressingAction(SOAPMessage request, String action) throws SOAPException
  {
    if (action == null)
    {
      return;
    }
    SOAPHeader header = request.getSOAPHeader();
    if (header == null)
    {
      header = request.getSOAPPart().getEnvelope().addHeader();
    }
    if (header.getElementsByTagNameNS(WSA_NS, "Action").getLength() == 0)
    {
      header.addChildElement("Action", "wsa", WSA_NS).addTextNode(action);
      request.saveChanges();
    }
  }

  @Override
  public Map<String, Object> getRequestContext()
  {
    return mRequestContext;
  }

  @Override
  public Map<String, Object> getResponseContext()
  {
    return mResponseContext;
  }

  @Override
  public SOAPBinding getBinding()
  {
    return mBinding;
  }

  @Override
  public EndpointReference getEndpointReference()
  {
    // JAX-WS gives an endpoint reference for a SOAP/HTTP binding, but this stub always throws
    // instead, as does the typed overload below.
    throw new UnsupportedOperationException("no endpoint references without a JAX-WS runtime");
  }

  @Override
  public <E extends EndpointReference> E getEndpointReference(Class<E> clazz)
  {
    throw new UnsupportedOperationException("no endpoint references without a JAX-WS runtime");
  }

  @Override
  public String toString()
  {
    return "OracleDispatchImpl[" + mPortName + " " + mRequestContext.get(ENDPOINT_ADDRESS_PROPERTY) + "]";
  }

  /** The pending reply of an asynchronous call, which calls the handler when done. */
  private class AsyncResponse extends FutureTask<T> implements Response<T>
  {
    private final AsyncHandler<T> mHandler;

    AsyncResponse(java.util.concurrent.Callable<T> call, AsyncHandler<T> handler)
    {
      super(call);
      mHandler = handler;
    }

    @Override
    protected void done()
    {
      if (mHandler != null)
      {
        mHandler.handleResponse(this);
      }
    }

    @Override
    public Map<String, Object> getContext()
    {
      return mResponseContext;
    }
  }

  /** The SOAP binding of the dispatch; message handlers are not run, so none may be set. */
  private static class SoapBindingImpl implements SOAPBinding
  {
    private final String mBindingId;
    private Set<String> mRoles = new HashSet<>();

    SoapBindingImpl(String bindingId)
    {
      mBindingId = bindingId == null ? SOAP11HTTP_BINDING : bindingId;
    }

    @Override
    public List<Handler> getHandlerChain()
    {
      // Always a new empty list here, whereas a JAX-WS binding returns a copy of its configured
      // handler chain.
      return new ArrayList<>();
    }

    @Override
    public void setHandlerChain(List<Handler> chain)
    {
      if (chain != null && !chain.isEmpty())
      {
        // A JAX-WS binding accepts and runs these handlers, but this stub only accepts null or an
        // empty chain.
        throw new WebServiceException("message handlers are not supported");
      }
    }

    @Override
    public String getBindingID()
    {
      return mBindingId;
    }

    @Override
    public Set<String> getRoles()
    {
      return mRoles;
    }

    @Override
    public void setRoles(Set<String> roles)
    {
      mRoles = roles == null ? new HashSet<>() : roles;
    }

    @Override
    public boolean isMTOMEnabled()
    {
      // MTOM is never on here and enabling it throws, while a JAX-WS SOAP binding can have MTOM
      // enabled.
      return false;
    }

    @Override
    public void setMTOMEnabled(boolean flag)
    {
      if (flag)
      {
        throw new WebServiceException("MTOM is not supported");
      }
    }

    @Override
    public SOAPFactory getSOAPFactory()
    {
      try
      {
        return SOAPFactory.newInstance(protocol());
      }
      catch (SOAPException e)
      {
        throw new WebServiceException(e);
      }
    }

    @Override
    public MessageFactory getMessageFactory()
    {
      try
      {
        return MessageFactory.newInstance(protocol());
      }
      catch (SOAPException e)
      {
        throw new WebServiceException(e);
      }
    }

    private String protocol()
    {
      return mBindingId.startsWith("http://www.w3.org/2003/05/soap/bindings/HTTP/")
             ? SOAPConstants.SOAP_1_2_PROTOCOL : SOAPConstants.SOAP_1_1_PROTOCOL;
    }
  }
}
