package oracle.adf.model.connection.webservice.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.naming.CompositeName;
import javax.naming.Reference;
import javax.xml.namespace.QName;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.MimeHeaders;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPMessage;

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
import org.w3c.dom.Node;

/**
 * A web-service connection over the WSDL of a SOAP endpoint the test serves: an operation
 * called through its SAAJ interaction, the connection kept as a JNDI reference, and a
 * programmatic view object calling the service's operation.
 */
@Timeout(60)
public class WebServiceConnectionImplTest {
  static final String NS = "urn:hello";
  static HttpServer sServer;
  static URL sWsdl;

  static final String WSDL =
    "<definitions xmlns='http://schemas.xmlsoap.org/wsdl/' xmlns:soap='http://schemas.xmlsoap.org/wsdl/soap/'" +
    " xmlns:tns='urn:hello' xmlns:xsd='http://www.w3.org/2001/XMLSchema' targetNamespace='urn:hello' name='Hello'>" +
    "<types><xsd:schema targetNamespace='urn:hello' elementFormDefault='qualified'>" +
    "<xsd:element name='sayHello'><xsd:complexType><xsd:sequence><xsd:element name='name' type='xsd:string'/>" +
    "</xsd:sequence></xsd:complexType></xsd:element>" +
    "<xsd:element name='sayHelloResponse'><xsd:complexType><xsd:sequence><xsd:element name='return' type='xsd:string'/>" +
    "</xsd:sequence></xsd:complexType></xsd:element></xsd:schema></types>" +
    "<message name='sayHello'><part name='parameters' element='tns:sayHello'/></message>" +
    "<message name='sayHelloResponse'><part name='parameters' element='tns:sayHelloResponse'/></message>" +
    "<portType name='Hello'><operation name='sayHello'><input message='tns:sayHello'/>" +
    "<output message='tns:sayHelloResponse'/></operation></portType>" +
    "<binding name='HelloBinding' type='tns:Hello'><soap:binding style='document' transport='http://schemas.xmlsoap.org/soap/http'/>" +
    "<operation name='sayHello'><soap:operation soapAction='urn:hello:sayHello'/><input><soap:body use='literal'/></input>" +
    "<output><soap:body use='literal'/></output></operation></binding>" +
    "<service name='HelloService'><port name='HelloPort' binding='tns:HelloBinding'>" +
    "<soap:address location='ADDRESS'/></port></service></definitions>";

  @BeforeAll
  static void publish() throws Exception {
    sServer = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
    String address = "http://localhost:" + sServer.getAddress().getPort() + "/hello";
    sServer.createContext("/hello", ex -> {
      try {
        byte[] body;
        if ("GET".equals(ex.getRequestMethod())) {
          body = WSDL.replace("ADDRESS", address).getBytes(StandardCharsets.UTF_8);
          ex.getResponseHeaders().add("Content-Type", "text/xml");
        } else {
          MimeHeaders headers = new MimeHeaders();
          headers.addHeader("Content-Type", ex.getRequestHeaders().getFirst("Content-Type"));
          SOAPMessage request = MessageFactory.newInstance().createMessage(headers, ex.getRequestBody());
          Node name = request.getSOAPBody().getElementsByTagNameNS(NS, "name").item(0);
          SOAPMessage reply = MessageFactory.newInstance().createMessage();
          reply.getSOAPBody().addChildElement("sayHelloResponse", "h", NS).addChildElement("return", "h")
            .addTextNode("Hello " + name.getTextContent() + " (" + ex.getRequestHeaders().getFirst("SOAPAction") + ")");
          java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
          reply.writeTo(out);
          body = out.toByteArray();
          ex.getResponseHeaders().add("Content-Type", "text/xml; charset=utf-8");
        }
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream os = ex.getResponseBody()) {
          os.write(body);
        }
      } catch (Exception e) {
        ex.sendResponseHeaders(500, -1);
      }
      ex.close();
    });
    sServer.start();
    sWsdl = new URL(address + "?wsdl");
  }

  @AfterAll
  static void stop() {
    sServer.stop(0);
  }

  @Test
  void operationIsCalledThroughItsSaajInteraction() throws Exception {
    WebServiceConnection conn = new WebServiceConnectionImpl(new CompositeName("HelloWS"), sWsdl, null, null, null,
                                                             new QName(NS, "HelloService"));
    Port port = conn.getDefaultService().getPorts()[0];
    Operation op = port.getOperations()[0];
    assertEquals("sayHello", op.getOperationName());

    SOAPMessage request = MessageFactory.newInstance().createMessage();
    SOAPBody body = request.getSOAPBody();
    SOAPElement call = body.addChildElement("sayHello", "h", NS);
    call.addChildElement("name", "h").addTextNode("Ann");
    SOAPMessage reply = conn.getSaajInteraction(op).execute(request);
    assertEquals("Hello Ann (\"urn:hello:sayHello\")",
                 reply.getSOAPBody().getElementsByTagNameNS(NS, "return").item(0).getTextContent());
  }

  @Test
  void connectionIsKeptAsJndiReference() throws Exception {
    WebServiceConnectionImpl conn =
      new WebServiceConnectionImpl(new CompositeName("HelloWS"), sWsdl, null, null, null, new QName(NS, "HelloService"));
    Reference ref = conn.getReference();
    WebServiceConnectionConfig copy = new WebServiceConnectionConfig();
    copy.setReference(ref);
    assertEquals(sWsdl, copy.getWsdlUrl());
    assertEquals(new QName(NS, "HelloService"), copy.getDefaultServiceName());
    assertTrue(copy.getModel().getComponents().size() > 0);

    // bound in a naming context, the reference is looked up as a connection again
    javax.naming.Context ctx = oracle.adf.share.ADFContext.getCurrent().getConnectionsContext();
    ctx.rebind("HelloWS", ref);
    WebServiceConnection found = (WebServiceConnection)ctx.lookup("HelloWS");
    assertEquals(sWsdl, found.getWsdlUrl());
    assertEquals("sayHello", found.getDefaultService().getPorts()[0].getOperations()[0].getOperationName());
  }

  @Test
  void programmaticViewObjectInvokesTheServiceOperation() throws Exception {
    WebServiceConnectionImpl conn =
      new WebServiceConnectionImpl(new CompositeName("HelloVOWS"), sWsdl, null, null, null, new QName(NS, "HelloService"));
    oracle.adf.share.ADFContext.getCurrent().getConnectionsContext().rebind("HelloVOWS", conn.getReference());
    SOAPProgrammaticVODefImpl def = new SOAPProgrammaticVODefImpl("rt.HelloVO");
    def.setConnectionId("HelloVOWS");
    ApplicationModuleImpl am =
      ApplicationModuleImpl.createRootApplicationModule(new ApplicationModuleDefImpl("rt.HelloAM"), null);
    SOAPProgrammaticVOImpl vo = (SOAPProgrammaticVOImpl)am.createViewObject("Hello", def);
    assertEquals("Hello Bob (\"urn:hello:sayHello\")", vo.invokeMethod("sayHello", "Bob"));
    // an operation the service does not have, or other arguments, give no answer
    assertEquals(null, vo.invokeMethod("sayHello", "Bob", "Ann"));
    assertEquals(null, vo.invokeMethod("sayBye"));
  }
}
