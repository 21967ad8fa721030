package oracle.adf.model.servlet;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.adf.model.BindingContext;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * A request of a web application (its web.xml declares the binding filter and names its
 * DataBindings.cpx) passes through the filter and finds the session's binding context with the
 * application definition of that .cpx.
 */
@Timeout(60)
public class ADFBindingFilterTest {
  public static class PageServlet extends HttpServlet {
    protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
      // Prints "none" if the filter stored no context. Otherwise it prints the definition name and
      // whether the stored session context equals a new wrapper of the same session.
      BindingContext bc = (BindingContext)req.getSession().getAttribute("data");
      resp.getWriter().print(bc == null ? "none" : bc.getDef().getName() + " " + bc.getSessionContext().equals(
        new HttpSessionContextImpl(req.getSession())));
    }
  }

  @Test
  void requestFindsItsBindingContext() throws Exception {
    Server server = new Server();
    // No port is set, so one is chosen at start; getLocalPort is read only after start().
    ServerConnector connector = new ServerConnector(server);
    connector.setHost("localhost");
    server.addConnector(connector);
    // the web application of the shipped WEB-INF/web.xml, its classes from the test's class path
    WebAppContext app = new WebAppContext();
    app.setContextPath("/app");
    // Resolved relative to this class's package, so the webapp folder sits beside the class.
    app.setResourceBase(ADFBindingFilterTest.class.getResource("webapp").toExternalForm());
    // Classes come from the test class path first, so the BindingContext cast matches the class
    // the filter stored.
    app.setParentLoaderPriority(true);
    server.setHandler(app);
    server.start();
    try {
      URL url = new URL("http://localhost:" + connector.getLocalPort() + "/app/page");
      HttpURLConnection conn = (HttpURLConnection)url.openConnection();
      assertEquals(200, conn.getResponseCode());
      try (InputStream in = conn.getInputStream()) {
        // "DataBindings" is the name of the .cpx that web.xml names; "true" means the session
        // contexts are equal.
        assertEquals("DataBindings true", new String(in.readAllBytes(), StandardCharsets.UTF_8));
      }
    } finally {
      server.stop();
    }
  }
}
