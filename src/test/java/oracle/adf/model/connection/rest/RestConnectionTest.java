/*
 * Starts a JDK HttpServer on a free local port before any test. For any path under /api it replies
 * in plain text with the request's method, path, query, body and X-Test header joined by spaces,
 * with status 404 for paths ending in /missing and 200 otherwise. Each test sets the system
 * property that picks RestConnection's invoker delegate before building its connection, and the
 * property is cleared after the last test. The tests cover every HTTP method under both delegates,
 * a digest authentication scheme on the HTTP delegate, and policy references from connection XML
 * reaching the Jersey client's configuration.
 */
package oracle.adf.model.connection.rest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import javax.ws.rs.client.Client;
import javax.xml.parsers.DocumentBuilderFactory;

import oracle.adf.model.connection.rest.exception.RestConnectionException;
import oracle.adf.share.ADFContext;
import oracle.wsm.metadata.feature.AbstractPolicyFeature;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Node;

class RestConnectionTest {
    private static HttpServer s_server;
    private static URL s_url;

    @BeforeAll
    static void start() throws Exception {
        // Port 0 makes the system choose a free port, which is read back below to build the
        // connection URL.
        s_server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        s_server.createContext("/api", ex -> {
            // The whole request body is read so it can be echoed. A request without a body echoes
            // an empty string, which is why GET and DELETE replies show two spaces in a row.
            ByteArrayOutputStream in = new ByteArrayOutputStream();
            try (InputStream is = ex.getRequestBody()) {
                is.transferTo(in);
            }
            String path = ex.getRequestURI().getPath();
            int status = path.endsWith("/missing") ? 404 : 200;
            String body = ex.getRequestMethod() + " " + path + " " + ex.getRequestURI().getQuery() + " "
                          + in.toString(StandardCharsets.UTF_8) + " " + ex.getRequestHeaders().getFirst("X-Test");
            byte[] b = body.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().add("Content-Type", "text/plain");
            // The headers go out with the exact body length before the body is written, giving a
            // fixed-length reply.
            ex.sendResponseHeaders(status, b.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(b);
            }
        });
        s_server.start();
        s_url = new URL("http://localhost:" + s_server.getAddress().getPort() + "/api");
    }

    @AfterAll
    static void stop() {
        s_server.stop(0);
        // Clearing the property keeps the last delegate from leaking into other tests in the same
        // JVM.
        System.clearProperty(RestConnection.REST_CONNECTION_INVOKER_DELEGATE);
    }

    /**
     * Every call sends the query parameter q=a and the header X-Test: h1. A content type is given
     * only when there is a body. The helper requires status 200 and returns the reply text.
     */
    private static String call(RestConnection conn, String method, byte[] body) throws Exception {
        Map<String, Object> headers = new HashMap<String, Object>();
        headers.put("X-Test", "h1");
        RestResponse resp = conn.getResponse(method, "/api/items", Collections.singletonMap("q", "a"), headers, body,
                                             body == null ? null : "text/plain");
        assertEquals(200, resp.getStatusCode());
        return resp.getResponseString();
    }

    @ParameterizedTest
    @ValueSource(strings = { "JERSEY", "HTTP" })
    void callsEachMethodAndFailsOnErrorStatus(String delegate) throws Exception {
        // The same expectations run once per delegate, so both must send method, query, body and
        // header alike.
        System.setProperty(RestConnection.REST_CONNECTION_INVOKER_DELEGATE, delegate);
        RestConnection conn = new RestConnection("c", s_url);
        byte[] body = "x=1".getBytes(StandardCharsets.UTF_8);

        // For example, GET echoes "GET", "/api/items", "q=a", an empty body and "h1", joined by
        // single spaces.
        assertEquals("GET /api/items q=a  h1", call(conn, "GET", null));
        assertEquals("POST /api/items q=a x=1 h1", call(conn, "POST", body));
        assertEquals("PUT /api/items q=a x=1 h1", call(conn, "PUT", body));
        assertEquals("DELETE /api/items q=a  h1", call(conn, "DELETE", null));
        assertEquals("PATCH /api/items q=a x=1 h1", call(conn, "PATCH", body));

        // The cast selects the overload that takes string parameters. An error status is expected
        // to raise an exception that keeps the status code, here 404.
        RestConnectionException ex = assertThrows(RestConnectionException.class,
            () -> conn.getResponse("GET", "/api/missing", (Map<String, String>)null, null, null, null));
        assertEquals(404, ex.getStatusCode());
    }

    @Test
    void httpDelegateCallsWithDigestCredentials() throws Exception {
        System.setProperty(RestConnection.REST_CONNECTION_INVOKER_DELEGATE, "HTTP");
        ADFContext.getCurrent(); // the thread's context names the delegate
        RestConnection conn = new RestConnection("c", s_url);
        // The server never sends an authentication challenge, so the call is expected to succeed
        // with digest credentials configured.
        DefaultChallengeAuthentication digest = new DefaultChallengeAuthentication();
        digest.setIsDigest(true);
        digest.loadCredentials(Map.of(ConnectionAuthentication.USERNAME, "scott",
                                      ConnectionAuthentication.PASSWORD, "tiger"));
        conn.setAuthenticationScheme(digest);
        assertEquals("GET /api/items q=a  h1", call(conn, "GET", null));
    }

    @Test
    void jerseyDelegateAppliesEveryPolicyReference() throws Exception {
        // Two enabled security policy references are given. The document element is moved into a
        // fragment because this constructor reads its settings from a fragment plus an environment
        // table.
        String xml = "<restconnection url=\"" + s_url + "\"><policyReferences>"
                     + "<policyReference category=\"security\" uri=\"oracle/policy_a\" enabled=\"true\"/>"
                     + "<policyReference category=\"security\" uri=\"oracle/policy_b\" enabled=\"true\"/>"
                     + "</policyReferences></restconnection>";
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                                             .parse(new java.io.ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
        DocumentFragment frag = doc.createDocumentFragment();
        frag.appendChild(doc.getDocumentElement());
        RestConnection conn = new RestConnection("c", frag, new Hashtable());
        // A one-element array lets the anonymous class hand back what it sees, since captured
        // locals must be effectively final.
        Object[] policy = new Object[1];
        conn.setAuthenticationScheme(new ConnectionAuthentication() {
            public Node describe() { return null; }
            public void loadCredentials(Map environment) { }
            public Map getCredentials() { return null; }
            public boolean isDigest() { return false; }
            // The scheme receives the Jersey client and records the policy feature property from
            // its configuration.
            public void authenticate(Object client) {
                policy[0] = ((Client)client).getConfiguration().getProperty(AbstractPolicyFeature.ABSTRACT_POLICY_FEATURE);
            }
        });
        RestResponse resp = new JerseyDelegate(conn).getResponse("GET", "/api/items", (Map<String, String>)null, null, null, null);
        assertEquals(200, resp.getStatusCode());
        String policies = String.valueOf(policy[0]);
        // Both policy URIs must appear in the recorded value, so every reference is applied, not
        // only the first.
        assertTrue(policies.contains("oracle/policy_a") && policies.contains("oracle/policy_b"), policies);
    }
}
