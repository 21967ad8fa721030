package oracle.adf.model.dcdecl;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import oracle.adf.model.BindingContext;
import oracle.adf.model.connection.rest.RestConnection;
import oracle.adf.share.ADFContext;
import oracle.adf.model.binding.DCDataControl;
import oracle.jbo.ViewObject;
import oracle.jbo.uicli.mom.JUMetaObjectManager;

import org.junit.jupiter.api.Test;

/**
 * Data controls declared in an application's .cpx (a bean data control with its source) and in
 * the DataControls.dcx a usage names (a REST data control over a describe service) come up with
 * their definitions when the binding context looks them up.
 */
public class DeclaredDataControlsTest {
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

  public static class Shop {
    private final List<Item> mItems = new ArrayList<Item>(Arrays.asList(new Item("Pen"), new Item("Cup")));

    public List<Item> getItems() {
      return mItems;
    }
  }

  private static String s_base;

  private static String link(String rel, String href, String kind) {
    return "{\"rel\":\"" + rel + "\",\"name\":\"" + rel + "\",\"href\":\"" + href + "\",\"kind\":\"" + kind + "\"}";
  }

  private static void serve(HttpExchange ex) throws java.io.IOException {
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
    ex.getResponseHeaders().add("Content-Type", "application/json");
    ex.sendResponseHeaders(200, b.length);
    try (OutputStream os = ex.getResponseBody()) {
      os.write(b);
    }
  }

  private static List<String> names(ViewObject vo, String attr) {
    List<String> names = new ArrayList<String>();
    vo.executeQuery();
    while (vo.hasNext()) {
      names.add((String)vo.next().getAttribute(attr));
    }
    return names;
  }

  @Test
  void dataControlsComeUpFromTheCpxAndTheDcx() throws Exception {
    HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
    s_base = "http://localhost:" + server.getAddress().getPort() + "/app/rest/v1";
    server.createContext("/app", DeclaredDataControlsTest::serve);
    server.start();
    BindingContext ctx = new BindingContext();
    try {
      ADFContext.getCurrent().getConnectionsContext().rebind("DeclConn", new RestConnection("DeclConn", new URL(s_base)));
      HashMap params = new HashMap();
      params.put(JUMetaObjectManager.BINDING_CONTEXT_PARAM, ctx);
      JUMetaObjectManager.loadCpx("oracle/adf/model/dcdecl/DeclBindings.cpx", params);

      DCDataControl shop = ctx.findDataControl("ShopDC");
      assertEquals(List.of("Pen", "Cup"), names((ViewObject)shop.findCollection("items"), "name"));

      DCDataControl items = ctx.findDataControl("ItemsDC");
      assertEquals(List.of("Lamp"), names((ViewObject)items.findCollection("Items"), "Name"));
    } finally {
      ctx.release();
      server.stop(0);
    }
  }
}
