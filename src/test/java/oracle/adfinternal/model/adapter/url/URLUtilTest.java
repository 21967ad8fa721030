/*
 * Starts one local HTTP server for the whole class. Its /data context answers OPTIONS with an
 * Allow list, demands Basic credentials on every other method and otherwise returns a small XML
 * body. Each test builds a connection through URLUtil.createURLConnection and checks the message
 * URLUtil.testConnection returns, comparing against URLMessageArb texts rather than literal
 * strings. File URLs are probed against a temporary file before and after it is deleted. The last
 * test covers Utility's ##name## parameter substitution.
 */
package oracle.adfinternal.model.adapter.url;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;

import java.util.Arrays;
import java.util.Collections;

import oracle.adf.model.connection.url.URLConnection;
import oracle.adfinternal.model.adapter.url.resource.URLMessageArb;
import oracle.adfinternal.model.adapter.utils.Utility;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * The URL connection of the URL data control, made and probed by URLUtil against a local
 * HTTP server and local files.
 */
@Timeout(60)
public class URLUtilTest {
  /**
   * Shared by every test: started once in start and stopped once in stop.
   */
  private static HttpServer sServer;
  private static String sBase;

  @BeforeAll
  static void start() throws Exception {
    // Port 0 lets the system pick a free port, so sBase must be read from getAddress after binding
    // rather than written in.
    sServer = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
    // The exact Authorization value the handler accepts: "Basic " followed by the Base64 of
    // user:password in UTF-8.
    String expected = "Basic " + Base64.getEncoder().encodeToString("scott:tiger".getBytes(StandardCharsets.UTF_8));
    sServer.createContext("/data", ex -> {
      // OPTIONS is answered before the credential check, so a method probe succeeds without
      // credentials; the POST case in testConnectionReportsErrors relies on this Allow list.
      if ("OPTIONS".equals(ex.getRequestMethod())) {
        ex.getResponseHeaders().add("Allow", "GET, OPTIONS");
        // A length of -1 sends the headers with no response body.
        ex.sendResponseHeaders(200, -1);
      } else if (!expected.equals(ex.getRequestHeaders().getFirst("Authorization"))) {
        ex.getResponseHeaders().add("WWW-Authenticate", "Basic realm=\"test\"");
        // The challenge names realm "test", which is the realm the first test passes to
        // createURLConnection.
        ex.sendResponseHeaders(401, -1);
      } else {
        byte[] body = "<rows/>".getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream os = ex.getResponseBody()) {
          os.write(body);
        }
      }
      // Reached from all three branches, so each exchange is closed whatever status was sent.
      ex.close();
    });
    sServer.start();
    sBase = "http://localhost:" + sServer.getAddress().getPort();
  }

  @AfterAll
  static void stop() {
    sServer.stop(0);
  }

  @Test
  void testConnectionSendsCredentialsOfTheRealm() throws Exception {
    // The last two arguments are the realm and the authentication scheme, matching the server's
    // challenge.
    URLConnection conn = URLUtil.createURLConnection("data", sBase + "/data", "scott",
                                                     "tiger".toCharArray(), "test", "Basic");
    assertEquals(URLMessageArb.get(URLMessageArb.URL_TESTSUCCESS), URLUtil.testConnection(conn));
    conn.release();
  }

  @Test
  void testConnectionReportsErrors() throws Exception {
    URLConnection noAuth = URLUtil.createURLConnection("data", sBase + "/data", null, null, null, null);
    // endsWith is used because the returned text carries a prefix before the specific reason.
    assertTrue(URLUtil.testConnection(noAuth).endsWith(URLMessageArb.get(URLMessageArb.AUTHENTICATION_REQUIRED)));

    URLConnection missing = URLUtil.createURLConnection("none", sBase + "/none", null, null, null, null);
    // No context is registered for /none, so the server answers 404.
    assertTrue(URLUtil.testConnection(missing).endsWith(URLMessageArb.get(URLMessageArb.SOURCE_NOT_FOUND)));

    // the server's Allow header does not list POST
    URLConnection post = URLUtil.createURLConnection("data", sBase + "/data", null, null, null, null);
    // A query template with a ##q## parameter and the POST method; because Allow lists only GET
    // and OPTIONS, the result begins with the general test-error text.
    String msg = URLUtil.testConnection(post, "?q=##q##", null, "POST");
    assertTrue(msg.startsWith(URLMessageArb.get(URLMessageArb.URL_TESTERROR)), msg);
  }

  @Test
  void testConnectionOfFiles() throws Exception {
    File file = File.createTempFile("urldc", ".xml");
    Files.write(file.toPath(), "<rows/>".getBytes(StandardCharsets.UTF_8));
    URLConnection conn = URLUtil.createURLConnection("file", file.toURI().toString(), null, null, null, null);
    assertEquals(URLMessageArb.get(URLMessageArb.URL_TESTSUCCESS), URLUtil.testConnection(conn));
    conn.release();
    // The same URI is probed again after deletion and must now report an invalid connection.
    file.delete();
    URLConnection gone = URLUtil.createURLConnection("file", file.toURI().toString(), null, null, null, null);
    assertTrue(URLUtil.testConnection(gone).startsWith(URLMessageArb.get(URLMessageArb.TEST_URLCONN_INVALID)));
  }

  @Test
  void queryParametersAreSubstituted() {
    String query = "?dept=##dept##&name=##name##&d2=##dept##";
    // Each name appears once, in order of first appearance, so the repeated ##dept## yields two
    // names rather than three.
    assertEquals(Arrays.asList("dept", "name"), Utility.getParamList(query));
    // Every occurrence is replaced and values are URL-encoded: the space becomes %20 and the
    // ampersand %26, while 10 is written as plain digits.
    assertEquals("?dept=10&name=A%20%26%20B&d2=10",
                 Utility.substituteParamValue(query, new java.util.HashMap<String, Object>() {{
                   put("dept", 10);
                   put("name", "A & B");
                 }}));
    // Parameters with no value in the map are replaced by empty text.
    assertEquals("?dept=&name=&d2=", Utility.substituteParamValue(query, Collections.emptyMap()));
  }
}
