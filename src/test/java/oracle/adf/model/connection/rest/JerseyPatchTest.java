/*
 * Starts a JDK HttpServer that echoes the request method and body. It then sends one PATCH with a
 * body through a RestConnection, and another through an r12 JerseyDelegate built on the same
 * connection. Both must reach the server as PATCH with the body intact.
 */
package oracle.adf.model.connection.rest;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.junit.jupiter.api.Test;

/**
 * A connection with no client settings (as one read from connections.xml) sends PATCH through
 * either Jersey delegate.
 */
class JerseyPatchTest {
  @Test
  void patchGoesOutThroughBothJerseyDelegates() throws Exception {
    // Port 0 picks a free port, which is read back from getAddress when the URL is built.
    HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
    server.createContext("/api", ex -> {
      // The reply is the method, a space and the body, so "PATCH x=1" proves both arrived.
      byte[] b = (ex.getRequestMethod() + " " + new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))
        .getBytes(StandardCharsets.UTF_8);
      ex.sendResponseHeaders(200, b.length);
      try (OutputStream os = ex.getResponseBody()) {
        os.write(b);
      }
    });
    server.start();
    try {
      // The connection is given only a name and a URL.
      RestConnection conn = new RestConnection("c", new URL("http://localhost:" + server.getAddress().getPort() + "/api"));
      byte[] body = "x=1".getBytes(StandardCharsets.UTF_8);
      RestResponse resp = conn.getResponse("PATCH", "/api/items", Collections.<String, String>emptyMap(), null, body, "text/plain");
      assertEquals("PATCH x=1", resp.getResponseString());
      resp = new oracle.adf.model.connection.rest.r12.JerseyDelegate(conn)
        .getResponse("PATCH", "/api/items", Collections.<String, String>emptyMap(), null, body, "text/plain");
      assertEquals("PATCH x=1", resp.getResponseString());
    } finally {
      // Stops at once, without waiting for exchanges in progress.
      server.stop(0);
    }
  }
}
