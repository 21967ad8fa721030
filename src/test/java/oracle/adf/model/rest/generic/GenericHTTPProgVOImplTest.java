/*
 * Checks a view object that calls an HTTP service through the REST connection named by its view
 * definition, using the HTTP invoker delegate. A single HttpServer on a free localhost port is
 * started before all tests, bound as HttpConn, and stopped after them, when the delegate property
 * is also cleared. The handler echoes method, path, query and request body as JSON, except for
 * `/xml` (a fixed XML body), `/missing` (404) and DELETE (204 without a body). Each test builds a
 * fresh view object on a new root application module, calls the service, and checks the parsed
 * answer and getHTTPStatusCode.
 */
package oracle.adf.model.rest.generic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import oracle.adf.model.connection.rest.RestConnection;
import oracle.adf.model.connection.rest.exception.RestConnectionException;
import oracle.adf.share.ADFContext;
import oracle.jbo.JboException;
import oracle.jbo.server.ApplicationModuleDefImpl;
import oracle.jbo.server.ApplicationModuleImpl;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * A view object calling an HTTP service, played by the JDK's HttpServer, through the REST
 * connection its view definition names.
 */
@Timeout(60)
class GenericHTTPProgVOImplTest {
    private static HttpServer s_server;

    @BeforeAll
    static void start() throws Exception {
        // Port 0 lets the system choose a free port; the URL built below reads it back.
        s_server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        s_server.createContext("/svc", GenericHTTPProgVOImplTest::serve);
        s_server.start();
        URL url = new URL("http://localhost:" + s_server.getAddress().getPort() + "/svc");
        // the HTTPClient delegate is the one tried here
        System.setProperty(RestConnection.REST_CONNECTION_INVOKER_DELEGATE, "HTTP");
        // Bound as HttpConn, the id that createViewObject sets on every view definition.
        ADFContext.getCurrent().getConnectionsContext().rebind("HttpConn", new RestConnection("HttpConn", url));
    }

    @AfterAll
    static void stop() {
        s_server.stop(0);
        // The system property is JVM-wide, so it is cleared to keep later tests from inheriting
        // the HTTP delegate.
        System.clearProperty(RestConnection.REST_CONNECTION_INVOKER_DELEGATE);
    }

    /**
     * The request body is read before any branch; the path checks come before the method check, so
     * a DELETE to `/xml` or `/missing` still gets that path's body.
     */
    private static void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String sent = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        int status = 200;
        String type = "application/json";
        String body;
        if (path.endsWith("/xml")) {
            type = "application/xml";
            body = "<emp><name>Ann</name></emp>";
        } else if (path.endsWith("/missing")) {
            status = 404;
            body = "{\"detail\":\"no such item\"}";
        } else if ("DELETE".equals(ex.getRequestMethod())) {
            // A length of -1 sends the 204 with no response body, and close ends the exchange,
            // since no body stream is written here.
            ex.sendResponseHeaders(204, -1);
            ex.close();
            return;
        } else {
            // The request body is embedded raw, so a JSON payload comes back as a nested object
            // under "sent", and an empty body becomes JSON null; a request without a query string
            // echoes "null" as text.
            body = "{\"method\":\"" + ex.getRequestMethod() + "\",\"path\":\"" + path + "\",\"query\":\""
                   + ex.getRequestURI().getQuery() + "\",\"sent\":" + (sent.isEmpty() ? "null" : sent) + "}";
        }
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", type);
        ex.sendResponseHeaders(status, b.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
    }

    /**
     * Every call creates a new root application module, so tests share no view object state,
     * including the last status code.
     */
    private static GenericHTTPProgVO createViewObject() {
        GenericHTTPProgVODefImpl def = new GenericHTTPProgVODefImpl("model.EmpService");
        def.setConnectionId("HttpConn");
        ApplicationModuleImpl am =
            ApplicationModuleImpl.createRootApplicationModule(new ApplicationModuleDefImpl("model.HttpAM"), null);
        return (GenericHTTPProgVO)am.createViewObject("EmpService", def);
    }

    @Test
    void eachMethodCallsTheServiceAndReturnsItsJsonParsed() {
        GenericHTTPProgVO vo = createViewObject();
        // One parameter dept=10 becomes the query string "dept=10", which the echoed "query" field
        // shows.
        vo.setQueryParams(Collections.singletonMap("dept", (Object)"10"));

        Map got = (Map)vo.get();
        assertEquals("GET", got.get("method"));
        assertEquals("dept=10", got.get("query"));
        assertEquals(200, vo.getHTTPStatusCode());
        // a payload object goes out as JSON
        Map posted = (Map)vo.post(Collections.singletonMap("name", "Ann"));
        assertEquals("POST", posted.get("method"));
        // The echoed payload is parsed back into a map, so it can be compared with Map.of by entry
        // equality.
        assertEquals(Map.of("name", "Ann"), posted.get("sent"));
        // A string payload is sent as given; only the echoed method is checked here.
        assertEquals("PUT", ((Map)vo.put("{\"name\":\"Bo\"}")).get("method"));
        assertEquals(Map.of("name", "Cy"), ((Map)vo.patch(Collections.singletonMap("name", "Cy"))).get("sent"));
        // The fourth argument is appended to the connection's path, so "/7369" gives the request
        // path "/svc/7369".
        Map byPath = (Map)vo.get(null, null, null, "/7369");
        assertEquals("/svc/7369", byPath.get("path"));
        // 204 has no body
        assertNull(vo.delete());
        assertEquals(204, vo.getHTTPStatusCode());
    }

    @Test
    void xmlAnswerIsParsed() {
        // The fourth argument selects the handler's `/xml` branch, which answers with
        // application/xml.
        Object xml = createViewObject().get(null, null, null, "/xml");
        // elements become lists of maps, repeated or not
        assertEquals(List.of(Map.of("emp", List.of(Map.of("name", List.of("Ann"))))), xml);
    }

    @Test
    void errorStatusAndMissingProxyFail() {
        GenericHTTPProgVO vo = createViewObject();
        // The 404 from `/missing` surfaces as a RestConnectionException that carries the status,
        // and the view object also keeps 404 as its last status.
        RestConnectionException ex =
            assertThrows(RestConnectionException.class, () -> vo.get(null, null, null, "/missing"));
        assertEquals(404, ex.getStatusCode());
        assertEquals(404, vo.getHTTPStatusCode());
        // an operation id needs a proxy provider, and none is installed
        assertThrows(JboException.class, () -> vo.invoke("getEmps"));
        // After the failed invoke the status reads -1 instead of the earlier 404.
        assertEquals(-1, vo.getHTTPStatusCode());
    }
}
