package oracle.adf.model.connection.webservice.impl;

import java.util.Map;
import java.util.concurrent.Future;

import javax.xml.ws.AsyncHandler;
import javax.xml.ws.Binding;
import javax.xml.ws.Dispatch;
import javax.xml.ws.EndpointReference;
import javax.xml.ws.Response;

import oracle.adf.model.connection.webservice.api.WebServiceConnection;
import oracle.j2ee.ws.client.jaxws.OracleDispatchImpl;
import oracle.webservices.model.Port;

/**
 * A dispatch of a port of a web-service connection: it sends through the client runtime's
 * dispatch and knows the connection and port it was made for.
 */
public class ConnectionDispatch<T> implements Dispatch<T> {
  /**
   * Every Dispatch call goes straight to this runtime dispatch. This class adds only the
   * connection and port.
   */
  private final OracleDispatchImpl<T> mDispatch;
  private final WebServiceConnection mConnection;
  private final Port mPort;

  /**
   * Nothing is checked here, so a null dispatch fails only at the first call.
   */
  public ConnectionDispatch(OracleDispatchImpl<T> dispatch, WebServiceConnection connection, Port port) {
    mDispatch = dispatch;
    mConnection = connection;
    mPort = port;
  }

  /** Returns the connection the dispatch was made for. */
  public WebServiceConnection getConnection() {
    return mConnection;
  }

  /** Returns the port of the connection the dispatch calls. */
  public Port getPort() {
    return mPort;
  }

  public T invoke(T msg) {
    return mDispatch.invoke(msg);
  }

  public Response<T> invokeAsync(T msg) {
    return mDispatch.invokeAsync(msg);
  }

  public Future<?> invokeAsync(T msg, AsyncHandler<T> handler) {
    return mDispatch.invokeAsync(msg, handler);
  }

  public void invokeOneWay(T msg) {
    mDispatch.invokeOneWay(msg);
  }

  /**
   * Returns the runtime dispatch's map as is, not a copy made here.
   */
  public Map<String, Object> getRequestContext() {
    return mDispatch.getRequestContext();
  }

  public Map<String, Object> getResponseContext() {
    return mDispatch.getResponseContext();
  }

  public Binding getBinding() {
    return mDispatch.getBinding();
  }

  public EndpointReference getEndpointReference() {
    return mDispatch.getEndpointReference();
  }

  public <E extends EndpointReference> E getEndpointReference(Class<E> clazz) {
    return mDispatch.getEndpointReference(clazz);
  }
}
