/*
 * Checks that paging, criteria and sort order on an OData collection reach the service as query
 * parameters. A JDK HttpServer on a free localhost port answers `$metadata` with a fixed EDMX and
 * any other request with two JSON rows numbered from that request's `$skip`, recording each query
 * string. The test binds a REST connection to that server and builds a data control from a DOM
 * element naming the Items resource. It then applies a range size, an order-by clause and a
 * two-item criteria row, scrolls to the second page, and checks both the first row received and
 * the decoded parameters of the last recorded query.
 */
package oracle.adf.model.rest;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import oracle.adf.model.connection.rest.RestConnection;
import oracle.adf.share.ADFContext;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewCriteriaItem;
import oracle.jbo.ViewCriteriaRow;
import oracle.jbo.server.ViewObjectImpl;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * An OData collection read a page at a time: the range page, the applied criteria and the sort
 * order go to the service as $top/$skip, $filter and $orderby.
 */
class RestODataQueryTest {
  /**
   * Synchronized because the handler runs on the server's threads while the test thread reads the
   * list; URI.getQuery stores each query in decoded form, so the assertions compare against plain
   * text such as "Name desc".
   */
  private static final List<String> s_queries = Collections.synchronizedList(new ArrayList<String>());

  /**
   * One entity type Item with a non-null Int32 key Id and a String Name, exposed as the entity set
   * Items; served for every path ending in `/$metadata`.
   */
  private static final String EDMX =
    "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
    + "<edmx:Edmx Version=\"4.0\" xmlns:edmx=\"http://docs.oasis-open.org/odata/ns/edmx\">"
    + "<edmx:DataServices><Schema Namespace=\"Shop\" xmlns=\"http://docs.oasis-open.org/odata/ns/edm\">"
    + "<EntityType Name=\"Item\"><Key><PropertyRef Name=\"Id\"/></Key>"
    + "<Property Name=\"Id\" Type=\"Edm.Int32\" Nullable=\"false\"/>"
    + "<Property Name=\"Name\" Type=\"Edm.String\"/></EntityType>"
    + "<EntityContainer Name=\"Svc\"><EntitySet Name=\"Items\" EntityType=\"Shop.Item\"/></EntityContainer>"
    + "</Schema></edmx:DataServices></edmx:Edmx>";

  /**
   * Each data request gets exactly two rows with Ids skip+1 and skip+2, so a request with $skip=2
   * returns Ids 3 and 4, which is the 3 the test expects at range index 0.
   */
  private static void serve(HttpExchange ex) throws java.io.IOException {
    String path = ex.getRequestURI().getPath();
    boolean metadata = path.endsWith("/$metadata");
    String body = EDMX;
    if (!metadata) {
      String query = ex.getRequestURI().getQuery();
      s_queries.add(query);
      // The regex keeps only the digits after "$skip=", e.g. "$top=2&$skip=2&..." gives 2; a query
      // without $skip starts the rows at 0.
      int skip = query.contains("$skip=") ? Integer.parseInt(query.replaceAll(".*\\$skip=(\\d+).*", "$1")) : 0;
      body = "{\"value\":[{\"Id\":" + (skip + 1) + ",\"Name\":\"A" + (skip + 1) + "\"},{\"Id\":" + (skip + 2)
             + ",\"Name\":\"A" + (skip + 2) + "\"}]}";
    }
    byte[] b = body.getBytes(StandardCharsets.UTF_8);
    ex.getResponseHeaders().add("Content-Type", metadata ? "application/xml" : "application/json");
    // The exact byte length is sent as the content length, so the body must be fully built first.
    ex.sendResponseHeaders(200, b.length);
    try (OutputStream os = ex.getResponseBody()) {
      os.write(b);
    }
  }

  /**
   * Splits on '&' and then on the first '=' of each pair, so a value may itself contain '='; each
   * pair must contain '=', and a repeated key keeps its last value.
   */
  private static Map<String, String> params(String query) {
    Map<String, String> m = new HashMap<String, String>();
    for (String p : query.split("&")) {
      m.put(p.substring(0, p.indexOf('=')), p.substring(p.indexOf('=') + 1));
    }
    return m;
  }

  @Test
  void rangeCriteriaAndSortGoToTheService() throws Exception {
    // Port 0 lets the system pick a free port, which is read back when the base URL is built.
    HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
    server.createContext("/shop", RestODataQueryTest::serve);
    server.start();
    try {
      String base = "http://localhost:" + server.getAddress().getPort() + "/shop";
      // Bound under ShopConn, the name the OData element's ConnectionName attribute refers to, so
      // the data control reaches this server.
      ADFContext.getCurrent().getConnectionsContext().rebind("ShopConn", new RestConnection("ShopConn", new URL(base)));
      Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
      Element odata = doc.createElement("OData");
      odata.setAttribute("ConnectionName", "ShopConn");
      Element resources = (Element)odata.appendChild(doc.createElement("Resources"));
      resources.appendChild(doc.createElement("Resource")).setTextContent("Items");
      Map<String, Object> cpx = new HashMap<String, Object>();
      // The DOM element goes in under RestDCChild and the definition name under Definition;
      // createSession takes its configuration from this map.
      cpx.put("RestDCChild", odata);
      cpx.put("Definition", "model.ShopDC");
      RestDataControl dc = (RestDataControl)new RestDataControlFactoryImpl().createSession(null, "ShopDC", new HashMap(), cpx);

      ViewObjectImpl items = (ViewObjectImpl)dc.findCollection("Items");
      items.setAccessMode((byte)2); // range paging
      // A range size of 2 matches the two rows the server returns per request, so page 2 starts at
      // row index 2 and should yield $skip=2 and $top=2.
      items.setRangeSize(2);
      items.setOrderByClause("Name desc");
      // Both items sit in one criteria row, so they are expected to be joined with "and" inside
      // one parenthesized $filter.
      ViewCriteria vc = items.createViewCriteria();
      ViewCriteriaRow row = vc.createViewCriteriaRow();
      ViewCriteriaItem name = row.ensureCriteriaItem("Name");
      name.setOperator("STARTSWITH");
      name.setValue("A");
      ViewCriteriaItem id = row.ensureCriteriaItem("Id");
      id.setOperator(">");
      id.setValue(0);
      vc.add(row);
      items.applyViewCriteria(vc);
      items.executeQuery();
      // Scrolling to page 2 makes the collection fetch that page, so this becomes the last
      // recorded query that the assertions inspect.
      items.scrollToRangePage(2);

      assertEquals(3, ((Number)items.getRowAtRangeIndex(0).getAttribute("Id")).intValue());
      // Only the last query is decoded, because earlier requests for page 1 were recorded too.
      Map<String, String> sent = params(s_queries.get(s_queries.size() - 1));
      assertEquals("2", sent.get("$skip"));
      assertEquals("2", sent.get("$top"));
      assertEquals("(startswith(Name,'A') and Id gt 0)", sent.get("$filter"));
      assertEquals("Name desc", sent.get("$orderby"));
    } finally {
      server.stop(0);
    }
  }
}
