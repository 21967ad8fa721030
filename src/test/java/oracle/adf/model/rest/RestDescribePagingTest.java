package oracle.adf.model.rest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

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
import oracle.jbo.ViewObject;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A describe resource of six rows read two at a time: each page after the first is fetched from
 * the service with its own offset.
 */
class RestDescribePagingTest {
  /**
   * Set before the server starts because the describe answer embeds absolute hrefs built from it.
   */
  private static String s_base;
  /**
   * Only the query strings of collection reads are logged, so the last one shows the offset of the
   * latest fetch.
   */
  private static final List<String> s_gets = Collections.synchronizedList(new ArrayList<String>());

  /**
   * The link's name repeats its rel.
   */
  private static String link(String rel, String href, String kind) {
    return "{\"rel\":\"" + rel + "\",\"name\":\"" + rel + "\",\"href\":\"" + href + "\",\"kind\":\"" + kind + "\"}";
  }

  private static void serve(HttpExchange ex) throws java.io.IOException {
    String path = ex.getRequestURI().getPath();
    // A missing query becomes the text "null".
    String query = String.valueOf(ex.getRequestURI().getQuery());
    String body = "{}";
    if (path.endsWith("/describe")) {
      // The describe answer offers rangeSize 25; the test overrides it to 2.
      body = "{\"Resources\":{\"Items\":{\"attributes\":[{\"name\":\"No\",\"type\":\"integer\",\"updatable\":false,\"queryable\":true}],"
        + "\"collection\":{\"rangeSize\":25,\"links\":[" + link("self", s_base + "/Items", "collection") + "],"
        + "\"actions\":[{\"name\":\"get\",\"method\":\"GET\"}]},\"item\":{\"links\":[],\"actions\":[]},"
        + "\"links\":[" + link("self", s_base + "/Items/describe", "describe") + ","
        + link("canonical", s_base + "/Items/describe", "describe") + "]}}}";
    } else if (path.endsWith("/Items")) {
      s_gets.add(query);
      // Without "offset=" the regex leaves the query unchanged and parseInt throws. Every
      // collection read must therefore carry an offset.
      int offset = Integer.parseInt(query.replaceAll(".*offset=(\\d+).*", "$1"));
      // Each answer holds two rows, offset+1 and offset+2, ignoring any limit. hasMore stays true
      // while offset < 4, so offsets 0, 2 and 4 yield 1..6 and stop.
      body = "{\"items\":[{\"No\":" + (offset + 1) + ",\"links\":[]},{\"No\":" + (offset + 2) + ",\"links\":[]}],"
        + "\"totalResults\":6,\"hasMore\":" + (offset < 4) + ",\"links\":[" + link("self", s_base + "/Items", "collection") + "]}";
    }
    byte[] b = body.getBytes(StandardCharsets.UTF_8);
    ex.getResponseHeaders().add("Content-Type", "application/json");
    ex.sendResponseHeaders(200, b.length);
    try (OutputStream os = ex.getResponseBody()) {
      os.write(b);
    }
  }

  @Test
  void pagesAfterTheFirstAreFetchedWithTheirOffset() throws Exception {
    HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
    // create() has already bound the port, so the base URL is known before start().
    s_base = "http://localhost:" + server.getAddress().getPort() + "/app/rest/v1";
    server.createContext("/app", RestDescribePagingTest::serve);
    server.start();
    try {
      ADFContext.getCurrent().getConnectionsContext().rebind("PagingConn", new RestConnection("PagingConn", new URL(s_base)));
      Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
      Element describe = doc.createElement("Describe");
      describe.setAttribute("ConnectionName", "PagingConn");
      Element resources = (Element)describe.appendChild(doc.createElement("Resources"));
      resources.appendChild(doc.createElement("Resource")).setTextContent("Items");
      Map<String, Object> cpx = new HashMap<String, Object>();
      cpx.put("RestDCChild", describe);
      cpx.put("Definition", "model.PagingDC");
      RestDataControl dc = (RestDataControl)new RestDataControlFactoryImpl().createSession(null, "PagingDC", new HashMap(), cpx);

      ViewObject items = (ViewObject)dc.findCollection("Items");
      // Matches the server's two rows per answer, so each range page maps to exactly one fetch.
      items.setRangeSize(2);
      items.executeQuery();
      // Page 2 with two rows per page starts at offset 2, which holds rows 3 and 4.
      items.scrollToRangePage(2);
      assertEquals(3, ((Number)items.getRowAtRangeIndex(0).getAttribute("No")).intValue());
      assertTrue(s_gets.get(s_gets.size() - 1).contains("offset=2"), s_gets.toString());

      List<Integer> all = new ArrayList<Integer>();
      items.reset();
      // The cap of 10 stops the loop if paging never reports its end.
      while (items.hasNext() && all.size() < 10) {
        all.add(((Number)items.next().getAttribute("No")).intValue());
      }
      assertEquals(List.of(1, 2, 3, 4, 5, 6), all);
    } finally {
      server.stop(0);
    }
  }
}
