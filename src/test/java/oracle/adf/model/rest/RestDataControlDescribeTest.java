package oracle.adf.model.rest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import oracle.adf.model.BindingContext;
import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.model.connection.rest.RestConnection;
import oracle.adf.model.rest.describe.DescribeChildOperation;
import oracle.adf.share.ADFContext;
import oracle.binding.OperationBinding;
import oracle.binding.OperationInfo;
import oracle.binding.meta.AccessorDefinition;
import oracle.binding.meta.AttributeDefinition;
import oracle.binding.meta.StructureDefinition;
import oracle.jbo.Row;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewCriteriaItem;
import oracle.jbo.ViewCriteriaRow;
import oracle.jbo.ViewObject;
import oracle.jbo.uicli.mom.JUMetaObjectManager;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A REST data control over a describe service played by the JDK's HttpServer; a page's method
 * action over it.
 */
class RestDataControlDescribeTest {
    private static HttpServer s_server;
    private static String s_base;
    /**
     * The server thread adds while the test thread reads, so the list is synchronized.
     */
    private static final List<String> s_requests = Collections.synchronizedList(new ArrayList<String>());

    @BeforeAll
    static void start() throws Exception {
        s_server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        s_base = "http://localhost:" + s_server.getAddress().getPort() + "/app/rest/v1";
        s_server.createContext("/app", RestDataControlDescribeTest::serve);
        s_server.start();
        ADFContext.getCurrent().getConnectionsContext()
                  .rebind("EmpConn", new RestConnection("EmpConn", new URL(s_base)));
    }

    @AfterAll
    static void stop() {
        s_server.stop(0);
    }

    private static void serve(HttpExchange ex) throws java.io.IOException {
        String path = ex.getRequestURI().getPath();
        String query = ex.getRequestURI().getQuery();
        // The body is read in full; the logged line shows the Content-Type and body only when a
        // body was sent.
        String sent = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        s_requests.add(ex.getRequestMethod() + " " + path + (query == null ? "" : "?" + query)
                       + (sent.isEmpty() ? "" : " " + ex.getRequestHeaders().getFirst("Content-Type") + " " + sent));
        String body;
        // The batch path is checked before POST, so a batch commit is not answered as a custom
        // action.
        if (path.equals("/app/rest")) {
            body = "{\"parts\":[]}";
        } else if ("POST".equals(ex.getRequestMethod())) {
            // Every other POST is answered as the custom action's result.
            body = "{\"result\":\"raised\"}";
        } else if (path.endsWith("/describe")) {
            body = describe();
        } else if (path.endsWith("/Emps")) {
            // Two rows are returned, but the total is 14 and hasMore is true.
            body = "{\"items\":[" + emp(7369, "SMITH") + "," + emp(7499, "ALLEN") + "],"
                   + "\"totalResults\":14,\"hasMore\":true,\"links\":[" + link("self", "self", s_base + "/Emps", "collection") + "]}";
        } else {
            body = "{}";
        }
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "application/json");
        ex.sendResponseHeaders(200, b.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
    }

    private static String link(String rel, String name, String href, String kind) {
        return "{\"rel\":\"" + rel + "\",\"name\":\"" + name + "\",\"href\":\"" + href + "\",\"kind\":\"" + kind + "\"}";
    }

    private static String emp(int no, String name) {
        // Each row carries a self link and a canonical link; the canonical one shows up as an
        // attribute.
        return "{\"Empno\":" + no + ",\"Ename\":\"" + name + "\",\"links\":["
               + link("self", "Emps", s_base + "/Emps/" + no, "item") + ","
               + link("canonical", "Emps", s_base + "/Emps/" + no, "item") + "]}";
    }

    /**
     * One resource, Emps, with two attributes, the finder ByName and the POST action raise taking
     * pct.
     */
    private static String describe() {
        return "{\"Resources\":{\"Emps\":{"
               + "\"attributes\":["
               + "{\"name\":\"Empno\",\"type\":\"integer\",\"updatable\":false,\"queryable\":true},"
               + "{\"name\":\"Ename\",\"type\":\"string\",\"updatable\":true,\"queryable\":true,\"title\":\"Name\"}],"
               + "\"collection\":{\"rangeSize\":25,"
               + "\"finders\":[{\"name\":\"ByName\",\"attributes\":[{\"name\":\"Ename\",\"type\":\"string\"}]}],"
               + "\"links\":[" + link("self", "self", s_base + "/Emps", "collection") + "],"
               + "\"actions\":[{\"name\":\"get\",\"method\":\"GET\"},{\"name\":\"create\",\"method\":\"POST\"},"
               + "{\"name\":\"raise\",\"method\":\"POST\",\"parameters\":[{\"name\":\"pct\",\"type\":\"number\"}],"
               + "\"resultType\":\"string\",\"requestType\":[\"application/vnd.oracle.adf.action+json\"],"
               + "\"responseType\":[\"application/json\"]}]},"
               + "\"item\":{\"links\":[],\"actions\":[{\"name\":\"get\",\"method\":\"GET\"},"
               + "{\"name\":\"update\",\"method\":\"PATCH\"},{\"name\":\"delete\",\"method\":\"DELETE\"}]},"
               + "\"links\":[" + link("self", "self", s_base + "/Emps/describe", "describe") + ","
               + link("canonical", "canonical", s_base + "/Emps/describe", "describe") + "]"
               + "}}}";
    }

    /**
     * Builds <Describe
     * ConnectionName="EmpConn"><Resources><Resource>Emps</Resource></Resources></Describe>; the
     * name must match the connection bound in start.
     */
    private static Element describeNode() throws Exception {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element d = doc.createElement("Describe");
        d.setAttribute("ConnectionName", "EmpConn");
        Element resources = doc.createElement("Resources");
        Element r = doc.createElement("Resource");
        r.setTextContent("Emps");
        resources.appendChild(r);
        d.appendChild(resources);
        return d;
    }

    private static RestDataControl createDataControl() throws Exception {
        Map<String, Object> cpx = new HashMap<String, Object>();
        cpx.put("RestDCChild", describeNode());
        cpx.put("Definition", "model.EmpDC");
        return (RestDataControl)new RestDataControlFactoryImpl().createSession(null, "EmpDC", new HashMap(), cpx);
    }

    @Test
    void structureComesFromTheDescribeService() throws Exception {
        RestDataControl dc = createDataControl();
        StructureDefinition root = dc.getDCDefinition().getStructure();
        AccessorDefinition emps = (AccessorDefinition)root.getAccessorDefinitions().find("Emps");
        assertNotNull(emps);
        StructureDefinition item = emps.getStructure();
        List<String> names = new ArrayList<String>();
        for (Iterator it = item.getAttributeDefinitions().iterator(); it.hasNext(); ) {
            names.add(((AttributeDefinition)it.next()).getName());
        }
        assertEquals(List.of("Empno", "Ename", "canonical"), names);
        // the finder becomes a criteria beside the implicit one, the custom action an operation
        assertNotNull(item.getCriteriaDefinitions().find("ByName"));
        assertNotNull(item.getCriteriaDefinitions().find("__ImplicitViewCriteria__"));
        assertNotNull(item.getOperationDefinitions().find("raise"));
        // The describe is fetched at the base URL, not at the resource's own describe link.
        assertTrue(s_requests.contains("GET /app/rest/v1/describe"), s_requests.toString());
    }

    @Test
    void customActionIsPostedToTheCollection() throws Exception {
        RestDataControl dc = createDataControl();
        // The proxies answer getOperationName, getOperationInfo and getParamsMap; every other
        // method returns null.
        OperationInfo info = (OperationInfo)Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class[] { OperationInfo.class }, (p, m, a) -> "getOperationName".equals(m.getName()) ? "raise" : null);
        OperationBinding action = (OperationBinding)Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class[] { OperationBinding.class }, (p, m, a) -> "getOperationInfo".equals(m.getName()) ? info
                : "getParamsMap".equals(m.getName()) ? Collections.singletonMap("pct", 10) : null);

        Object result = DescribeChildOperation.invokeCustomOperation(action, (RestDCDefinition)dc.getDCDefinition(),
                                                                     "Emps", true);
        assertEquals("raised", result);
        // The charset is appended to the action's request type, and each parameter is sent as its
        // own object.
        assertTrue(s_requests.contains("POST /app/rest/v1/Emps application/vnd.oracle.adf.action+json;charset=UTF-8 "
                                       + "{\"name\":\"raise\",\"parameters\":[{\"pct\":10}]}"), s_requests.toString());
    }

    @Test
    void customActionOfAPageIsPostedToTheCollectionOfItsRows() throws Exception {
        BindingContext ctx = new BindingContext();
        ctx.put("EmpDC", createDataControl());
        DCBindingContainer bc = JUMetaObjectManager.getJUMom().findBindingContainerDef("oracle.adf.model.rest.EmpsPageDef")
                                                  .createBindingContainer(ctx);
        // The page definition is read from the classpath; its raise binding supplies pct 10.
        assertEquals("raised", bc.getOperationBinding("raise").execute());
        assertEquals("POST /app/rest/v1/Emps application/vnd.oracle.adf.action+json;charset=UTF-8 "
                     + "{\"name\":\"raise\",\"parameters\":[{\"pct\":10}]}", lastRequest("POST /app/rest/v1/Emps"));
    }

    /**
     * Tests share one server and one log, so the last matching request is taken; iterating needs
     * the list's lock.
     */
    private static String lastRequest(String prefix) {
        String found = null;
        synchronized (s_requests) {
            for (String r : s_requests) {
                if (r.startsWith(prefix)) {
                    found = r;
                }
            }
        }
        assertNotNull(found, s_requests.toString());
        return found;
    }

    @Test
    void rowsOfAResourceAreReadAPageAtATime() throws Exception {
        ViewObject emps = (ViewObject)createDataControl().findCollection("Emps");
        // A range size of 2 is sent as limit=2.
        emps.setRangeSize(2);
        emps.executeQuery();

        assertEquals("SMITH", emps.first().getAttribute("Ename"));
        assertEquals("ALLEN", emps.next().getAttribute("Ename"));
        // the service's total, and more rows than this page
        assertEquals(14, emps.getEstimatedRowCount());
        assertTrue(emps.hasNext());
        String get = lastRequest("GET /app/rest/v1/Emps?");
        assertTrue(get.contains("limit=2") && get.contains("offset=0") && get.contains("totalResults=true"), get);
    }

    @Test
    void appliedCriteriaGoToTheServiceAsQ() throws Exception {
        ViewObject emps = (ViewObject)createDataControl().findCollection("Emps");
        ViewCriteria vc = emps.createViewCriteria();
        ViewCriteriaRow row = vc.createViewCriteriaRow();
        ViewCriteriaItem name = row.ensureCriteriaItem("Ename");
        name.setOperator("STARTSWITH");
        name.setValue("S");
        ViewCriteriaItem no = row.ensureCriteriaItem("Empno");
        no.setOperator(">");
        no.setValue(7000);
        vc.add(row);
        emps.applyViewCriteria(vc, false);
        emps.executeQuery();

        // STARTSWITH S becomes S*, and the two items are joined by ";".
        assertTrue(lastRequest("GET /app/rest/v1/Emps?").contains("q=Ename+S*;Empno>7000"), s_requests.toString());
    }

    @Test
    void finderOfTheServiceGoesToItWithItsValues() throws Exception {
        ViewObject emps = (ViewObject)createDataControl().findCollection("Emps");
        ViewCriteria byName = emps.getViewCriteriaManager().getViewCriteria("ByName");
        ((ViewCriteriaRow)byName.first()).ensureCriteriaItem("Ename").setValue("SMITH");
        emps.applyViewCriteria(byName, false);
        emps.executeQuery();

        // The finder is named first, then its values.
        assertTrue(lastRequest("GET /app/rest/v1/Emps?").contains("finder=ByName;Ename=SMITH"), s_requests.toString());
    }

    @Test
    void changedRowsAreSentInOneBatchOnCommit() throws Exception {
        RestDataControl dc = createDataControl();
        ViewObject emps = (ViewObject)dc.findCollection("Emps");
        emps.setRangeSize(2);
        emps.executeQuery();
        emps.first().setAttribute("Ename", "SMYTHE");
        emps.next().remove();
        Row added = emps.createRow();
        added.setAttribute("Ename", "NEW");
        emps.insertRow(added);
        dc.commitTransaction();

        // The trailing space matches only the POST to /app/rest itself, not paths under it.
        String batch = lastRequest("POST /app/rest ");
        assertTrue(batch.startsWith("POST /app/rest application/vnd.oracle.adf.batch+json"), batch);
        // The JSON starts at the first '{', after the method, path and content type.
        Map<String, List<Map<String, Object>>> sent = new ObjectMapper().readValue(batch.substring(batch.indexOf('{')), Map.class);
        Map<String, Map<String, Object>> parts = new HashMap<String, Map<String, Object>>();
        for (Map<String, Object> part : sent.get("parts")) {
            parts.put((String)part.get("operation"), part);
        }
        // Paths are relative to /app/rest, built from the rows' links: 7369 is SMITH, 7499 is
        // ALLEN.
        assertEquals("/v1/Emps/7369", parts.get("update").get("path"));
        assertEquals(Map.of("Ename", "SMYTHE"), parts.get("update").get("payload"));
        assertEquals("/v1/Emps/7499", parts.get("delete").get("path"));
        assertEquals(Map.of("Ename", "NEW"), parts.get("create").get("payload"));
        assertEquals("/v1/Emps", parts.get("create").get("path"));
        // The parts are keyed by operation, so a second part of the same kind would not be
        // counted.
        assertEquals(3, parts.size());
    }
}
