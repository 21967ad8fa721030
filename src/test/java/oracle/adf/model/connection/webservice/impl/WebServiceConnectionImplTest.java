/*
 * Publishes a JAX-WS SOAP endpoint on a free loopback port once for the class and builds
 * connections over its WSDL. One test calls its only operation through a SAAJ interaction. One
 * turns a connection into a JNDI Reference and back. One has a programmatic view object call the
 * operation through a connection bound in the ADF connections context. The endpoint is stopped
 * after all tests.
 */
package oracle.adf.model.connection.webservice.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.util.Map;

import javax.annotation.Resource;
import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebService;
import javax.naming.CompositeName;
import javax.naming.Reference;
import javax.xml.namespace.QName;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPMessage;
import javax.xml.ws.Endpoint;
import javax.xml.ws.WebServiceContext;
import javax.xml.ws.handler.MessageContext;

import oracle.adf.model.connection.webservice.api.WebServiceConnection;
import oracle.adf.model.soap.SOAPProgrammaticVODefImpl;
import oracle.adf.model.soap.SOAPProgrammaticVOImpl;
import oracle.jbo.server.ApplicationModuleDefImpl;
import oracle.jbo.server.ApplicationModuleImpl;
import oracle.webservices.model.Operation;
import oracle.webservices.model.Port;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * A web-service connection over the WSDL of a SOAP endpoint the test publishes with JAX-WS: an
 * operation called through its SAAJ interaction, the connection kept as a JNDI reference, and a
 * programmatic view object calling the service's operation.
 */
@Timeout(60)
public class WebServiceConnectionImplTest {
  static final String NS = "urn:hello";
  /**
   * Set by publish before any test runs and shared by all of them.
   */
  static Endpoint sEndpoint;
  static URL sWsdl;

  /** The service the test publishes. */
  @WebService(name = "Hello", serviceName = "HelloService", portName = "HelloPort", targetNamespace = NS)
  public static class Hello {
    /**
     * Injected by the JAX-WS runtime so that the method can read the request's HTTP headers.
     */
    @Resource
    WebServiceContext mContext;

    /** Greets the given name, naming the action the call came with. */
    @WebMethod(action = "urn:hello:sayHello")
    public String sayHello(@WebParam(name = "name") String name) {
      // Header values come back as lists. The SOAPAction value carries its own quotes, so the
      // reply ends in ["urn:hello:sayHello"].
      Map headers = (Map)mContext.getMessageContext().get(MessageContext.HTTP_REQUEST_HEADERS);
      return "Hello " + name + " " + headers.get("SOAPAction");
    }
  }

  @BeforeAll
  static void publish() throws Exception {
    int port;
    // The socket is opened only to learn a free port and is closed before the endpoint binds it.
    try (ServerSocket free = new ServerSocket(0, 0, InetAddress.getLoopbackAddress())) {
      port = free.getLocalPort();
    }
    String address = "http://localhost:" + port + "/hello";
    sEndpoint = Endpoint.publish(address, new Hello());
    // JAX-WS serves the WSDL at the endpoint address with "?wsdl".
    sWsdl = new URL(address + "?wsdl");
  }

  @AfterAll
  static void stop() {
    sEndpoint.stop();
  }

  static WebServiceConnectionImpl connect(String name) throws Exception {
    // Only the name, the WSDL URL and the default service name are given.
    return new WebServiceConnectionImpl(new CompositeName(name), sWsdl, null, null, null, new QName(NS, "HelloService"));
  }

  @Test
  void operationIsCalledThroughItsSaajInteraction() throws Exception {
    WebServiceConnection conn = connect("HelloWS");
    Port port = conn.getDefaultService().getPorts()[0];
    // The service has a single port with a single operation, sayHello.
    Operation op = port.getOperations()[0];
    assertEquals("sayHello", op.getOperationName());

    SOAPMessage request = MessageFactory.newInstance().createMessage();
    // The request body is built by hand: the operation element in the service namespace, with an
    // unqualified name child.
    SOAPElement call = request.getSOAPBody().addChildElement("sayHello", "h", NS);
    call.addChildElement("name").addTextNode("Ann");
    SOAPMessage reply = conn.getSaajInteraction(op).execute(request);
    // The reply holds the greeting in its return element, for example "Hello Ann" followed by the
    // action.
    assertEquals("Hello Ann [\"urn:hello:sayHello\"]", reply.getSOAPBody().getElementsByTagName("return").item(0).getTextContent());
  }

  @Test
  void connectionIsKeptAsJndiReference() throws Exception {
    // The reference carries enough to rebuild the configuration: the WSDL URL, the default service
    // name and a model with components.
    Reference ref = connect("HelloWS").getReference();
    WebServiceConnectionConfig copy = new WebServiceConnectionConfig();
    copy.setReference(ref);
    assertEquals(sWsdl, copy.getWsdlUrl());
    assertEquals(new QName(NS, "HelloService"), copy.getDefaultServiceName());
    assertTrue(copy.getModel().getComponents().size() > 0);

    // bound in a naming context, the reference is looked up as a connection again
    javax.naming.Context ctx = oracle.adf.share.ADFContext.getCurrent().getConnectionsContext();
    // rebind replaces any earlier binding under the name, so the test can run more than once.
    ctx.rebind("HelloWS", ref);
    WebServiceConnection found = (WebServiceConnection)ctx.lookup("HelloWS");
    assertEquals(sWsdl, found.getWsdlUrl());
    assertEquals("sayHello", found.getDefaultService().getPorts()[0].getOperations()[0].getOperationName());
  }

  @Test
  void programmaticViewObjectInvokesTheServiceOperation() throws Exception {
    // Bound under HelloVOWS, the connection id the view definition names below.
    oracle.adf.share.ADFContext.getCurrent().getConnectionsContext().rebind("HelloVOWS", connect("HelloVOWS").getReference());
    SOAPProgrammaticVODefImpl def = new SOAPProgrammaticVODefImpl("rt.HelloVO");
    def.setConnectionId("HelloVOWS");
    ApplicationModuleImpl am =
      ApplicationModuleImpl.createRootApplicationModule(new ApplicationModuleDefImpl("rt.HelloAM"), null);
    SOAPProgrammaticVOImpl vo = (SOAPProgrammaticVOImpl)am.createViewObject("Hello", def);
    // invokeMethod finds the operation by name and passes the arguments to it.
    assertEquals("Hello Bob [\"urn:hello:sayHello\"]", vo.invokeMethod("sayHello", "Bob"));
    // an operation the service does not have, or other arguments, give no answer
    assertEquals(null, vo.invokeMethod("sayHello", "Bob", "Ann"));
    assertEquals(null, vo.invokeMethod("sayBye"));
  }
}
