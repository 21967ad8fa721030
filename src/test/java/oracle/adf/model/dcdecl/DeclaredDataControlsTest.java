/*
 * Starts three servers: a JDK HttpServer playing the REST service and serving stock.xsd, a JAX-WS
 * Greeter endpoint, and Jetty running the web application from the test's webapp resource
 * directory. The connections the definitions name are bound in the ADF connections context before
 * Jetty starts. One request to the page then makes PageServlet print what each declared data
 * control holds, plus the greet action's result, as a single string. All three servers are stopped
 * in finally.
 */
package oracle.adf.model.dcdecl;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebService;
import javax.naming.CompositeName;
import javax.naming.Context;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.namespace.QName;
import javax.xml.ws.Endpoint;

import oracle.adf.model.BindingContext;
import oracle.adf.model.adapter.AdapterDCService;
import oracle.adf.model.binding.DCDataControl;
import oracle.adf.model.connection.rest.RestConnection;
import oracle.adf.model.connection.webservice.impl.WebServiceConnectionImpl;
import oracle.adf.share.ADFContext;
import oracle.adfinternal.model.adapter.url.URLUtil;
import oracle.binding.meta.NamedDefinition;
import oracle.jbo.ViewObject;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * Data controls declared in an application's files come up with their definitions in a web
 * application under the binding filter: a bean data control with its source in the .cpx, and
 * the REST (describe), URL and web-service data controls of the DataControls.dcx entries that
 * the .cpx's usages name; a page's method action runs an operation of the web service.
 */
@Timeout(60)
public class DeclaredDataControlsTest {
  /**
   * Row bean of ShopDC. Its name is read as the "name" attribute.
   */
  public static class Item {
    private String mName;

    public Item() {
    }

    Item(String name) {
      mName = name;
    }

    public String getName() { return mName; }
    public void setName(String name) { mName = name; }
  }

  /**
   * Data source of ShopDC. Its items accessor supplies Pen and Cup.
   */
  public static class Shop {
    private final List<Item> mItems = new ArrayList<Item>(Arrays.asList(new Item("Pen"), new Item("Cup")));

    public List<Item> getItems() {
      return mItems;
    }
  }

  /** The web service of the web-service data control. */
  @WebService(name = "Greeter", serviceName = "GreeterService", portName = "GreeterPort", targetNamespace = "urn:greeter")
  public static class Greeter {
    @WebMethod
    public String greet(@WebParam(name = "name") String name) {
      return "Hi " + name;
    }
  }

  /** The page: what each declared data control holds. */
  public static class PageServlet extends HttpServlet {
    protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
      // The page expects the session attribute "data" to hold the binding context.
      BindingContext bc = (BindingContext)req.getSession().getAttribute("data");
      // The output order is: ShopDC items, the REST Items, StockDC operations, GreeterDC
      // operations, then the greet result. This gives "[Pen, Cup] [Lamp] [findStock] [greet] Hi
      // Ann".
      resp.getWriter().print(rows(bc.findDataControl("ShopDC"), "items", "name") + " "
                             + rows(bc.findDataControl("ItemsDC"), "Items", "Name") + " "
                             + operations(bc.findDataControl("StockDC")) + " "
                             + operations(bc.findDataControl("GreeterDC")) + " "
                             + bc.findBindingContainer("greet").getOperationBinding("greet").execute());
    }
  }

  /**
   * Runs the query first, then collects the attribute of each row in order.
   */
  static List<String> rows(DCDataControl dc, String collection, String attr) {
    ViewObject vo = (ViewObject)dc.findCollection(collection);
    List<String> names = new ArrayList<String>();
    vo.executeQuery();
    while (vo.hasNext()) {
      names.add((String)vo.next().getAttribute(attr));
    }
    return names;
  }

  static List<String> operations(DCDataControl dc) {
    List<String> names = new ArrayList<String>();
    // Reads the operation names from the structure of the data control's adapter definition.
    Iterator it = ((AdapterDCService)dc).getAdapterDefinition().getStructure().getOperationDefinitions().iterator();
    while (it.hasNext()) {
      names.add(((NamedDefinition)it.next()).getName());
    }
    return names;
  }

  /**
   * Set by the test from the REST server's port before the server starts. serve reads it to write
   * absolute hrefs.
   */
  private static String s_base;

  /**
   * Builds one link object whose rel is also its name. For example, link("self", s_base +
   * "/Items", "collection").
   */
  private static String link(String rel, String href, String kind) {
    return "{\"rel\":\"" + rel + "\",\"name\":\"" + rel + "\",\"href\":\"" + href + "\",\"kind\":\"" + kind + "\"}";
  }

  /**
   * A path ending in /describe returns one resource, Items, with one string attribute, Name, and a
   * GET action. /Items returns the single item Lamp. /stock.xsd returns the class-path schema. Any
   * other path returns "{}". Every reply is labelled application/json.
   */
  private static void serve(HttpExchange ex) throws IOException {
    String path = ex.getRequestURI().getPath();
    String body = "{}";
    if (path.endsWith("/describe")) {
      body = "{\"Resources\":{\"Items\":{\"attributes\":[{\"name\":\"Name\",\"type\":\"string\",\"updatable\":true,\"queryable\":true}],"
        + "\"collection\":{\"rangeSize\":25,\"links\":[" + link("self", s_base + "/Items", "collection") + "],"
        + "\"actions\":[{\"name\":\"get\",\"method\":\"GET\"}]},\"item\":{\"links\":[],\"actions\":[]},"
        + "\"links\":[" + link("self", s_base + "/Items/describe", "describe") + ","
        + link("canonical", s_base + "/Items/describe", "describe") + "]}}}";
    } else if (path.endsWith("/Items")) {
      body = "{\"items\":[{\"Name\":\"Lamp\",\"links\":[]}],\"links\":[" + link("self", s_base + "/Items", "collection") + "]}";
    }
    byte[] b = body.getBytes(StandardCharsets.UTF_8);
    // Checked after the JSON body is chosen, so the schema bytes replace it.
    if (path.endsWith("/stock.xsd")) {
      // the schema of the URL data control's source, beside it
      try (InputStream in = DeclaredDataControlsTest.class.getResourceAsStream("stock.xsd")) {
        b = in.readAllBytes();
      }
    }
    ex.getResponseHeaders().add("Content-Type", "application/json");
    ex.sendResponseHeaders(200, b.length);
    try (OutputStream os = ex.getResponseBody()) {
      os.write(b);
    }
  }

  @Test
  void dataControlsComeUpFromTheCpxAndTheDcx() throws Exception {
    HttpServer rest = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
    // The port is known once the server is created, so the base URL can be written before start.
    s_base = "http://localhost:" + rest.getAddress().getPort() + "/app/rest/v1";
    rest.createContext("/app", DeclaredDataControlsTest::serve);
    rest.start();
    int wsPort;
    try (ServerSocket free = new ServerSocket(0, 0, InetAddress.getLoopbackAddress())) {
      wsPort = free.getLocalPort();
    }
    String wsAddress = "http://localhost:" + wsPort + "/greeter";
    Endpoint ws = Endpoint.publish(wsAddress, new Greeter());
    Server server = new Server();
    ServerConnector connector = new ServerConnector(server);
    connector.setHost("localhost");
    server.addConnector(connector);
    WebAppContext app = new WebAppContext();
    app.setContextPath("/web");
    // The web application's files come from the webapp directory beside this class. Classes are
    // looked up in the test's class loader first, so the web application uses the same classes as
    // the test.
    app.setResourceBase(DeclaredDataControlsTest.class.getResource("webapp").toExternalForm());
    app.setParentLoaderPriority(true);
    server.setHandler(app);
    try {
      // the connections the definitions name
      Context conns = ADFContext.getCurrent().getConnectionsContext();
      conns.rebind("DeclConn", new RestConnection("DeclConn", new URL(s_base)));
      // The URL data control's source is s_base + "/stock", and serve answers its schema at
      // /stock.xsd.
      conns.rebind("DeclStockConn", URLUtil.createURLConnection("DeclStockConn", s_base + "/stock", null, null, null, null));
      conns.rebind("DeclGreeterConn", new WebServiceConnectionImpl(new CompositeName("DeclGreeterConn"), new URL(wsAddress + "?wsdl"),
                                                                   null, null, null, new QName("urn:greeter", "GreeterService")).getReference());
      server.start();
      // The page is mapped under the /web context path.
      HttpURLConnection conn = (HttpURLConnection)new URL("http://localhost:" + connector.getLocalPort() + "/web/page").openConnection();
      assertEquals(200, conn.getResponseCode());
      try (InputStream in = conn.getInputStream()) {
        assertEquals("[Pen, Cup] [Lamp] [findStock] [greet] Hi Ann", new String(in.readAllBytes(), StandardCharsets.UTF_8));
      }
    } finally {
      server.stop();
      ws.stop();
      rest.stop(0);
    }
  }
}
