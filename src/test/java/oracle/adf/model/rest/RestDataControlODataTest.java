package oracle.adf.model.rest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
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

import oracle.adf.model.connection.rest.RestConnection;
import oracle.adf.share.ADFContext;
import oracle.binding.meta.AccessorDefinition;
import oracle.binding.meta.AttributeDefinition;
import oracle.binding.meta.StructureDefinition;
import oracle.jbo.Row;
import oracle.jbo.ViewObject;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A REST data control over an OData service played by the JDK's HttpServer.
 */
class RestDataControlODataTest {
    /**
     * One server serves every test in the class, so its port and request log outlive each test.
     */
    private static HttpServer s_server;
    /**
     * Handler threads append while the test thread reads, hence synchronized. Each entry is
     * "METHOD path[?query][ body]", and the asserts match on that exact shape.
     */
    private static final List<String> s_requests = Collections.synchronizedList(new ArrayList<String>());

    /**
     * Orders is in the metadata but is never picked as a resource in the People tests, so it
     * checks that only chosen entity sets become accessors. Customer is keyed by a string to
     * exercise key quoting.
     */
    private static final String EDMX =
        "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
        + "<edmx:Edmx Version=\"4.0\" xmlns:edmx=\"http://docs.oasis-open.org/odata/ns/edmx\">"
        + "<edmx:DataServices><Schema Namespace=\"Demo\" xmlns=\"http://docs.oasis-open.org/odata/ns/edm\">"
        + "<EntityType Name=\"Person\"><Key><PropertyRef Name=\"Id\"/></Key>"
        + "<Property Name=\"Id\" Type=\"Edm.Int32\" Nullable=\"false\"/>"
        + "<Property Name=\"Name\" Type=\"Edm.String\"/></EntityType>"
        + "<EntityType Name=\"Order\"><Key><PropertyRef Name=\"No\"/></Key>"
        + "<Property Name=\"No\" Type=\"Edm.Int32\"/></EntityType>"
        + "<EntityType Name=\"Customer\"><Key><PropertyRef Name=\"Name\"/></Key>"
        + "<Property Name=\"Name\" Type=\"Edm.String\" Nullable=\"false\"/></EntityType>"
        + "<EntityContainer Name=\"Svc\"><EntitySet Name=\"People\" EntityType=\"Demo.Person\"/>"
        + "<EntitySet Name=\"Orders\" EntityType=\"Demo.Order\"/>"
        + "<EntitySet Name=\"Customers\" EntityType=\"Demo.Customer\"/></EntityContainer>"
        + "</Schema></edmx:DataServices></edmx:Edmx>";
    /**
     * Volatile because one test swaps the metadata and handler threads read it. That test must
     * restore it in finally, or later tests read the wrong schema.
     */
    private static volatile String s_edmx = EDMX;

    @BeforeAll
    static void start() throws Exception {
        // Port 0 lets the OS pick a free port. Base URLs are built from the bound address
        // afterwards.
        s_server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        s_server.createContext("/odata", RestDataControlODataTest::serve);
        s_server.start();
        String base = "http://localhost:" + s_server.getAddress().getPort() + "/odata";
        // Rebinding points the cpx's connection name at this run's port. Every data control
        // created below uses it.
        ADFContext.getCurrent().getConnectionsContext().rebind("PeopleConn", new RestConnection("PeopleConn", new URL(base)));
    }

    @AfterAll
    static void stop() {
        s_server.stop(0);
    }

    private static void serve(HttpExchange ex) throws java.io.IOException {
        String path = ex.getRequestURI().getPath();
        // The body is read before answering so that a POST can be echoed back as its own result.
        String sent = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        s_requests.add(ex.getRequestMethod() + " " + path
                       + (ex.getRequestURI().getQuery() == null ? "" : "?" + ex.getRequestURI().getQuery())
                       + (sent.isEmpty() ? "" : " " + sent));
        boolean metadata = path.endsWith("/$metadata");
        // Every GET of data answers the same two rows, whatever the entity set. Customers
        // therefore also start with Ann, which the text-key test relies on. POST echoes what was
        // sent, and other methods get "{}".
        String body = metadata ? s_edmx
            : "GET".equals(ex.getRequestMethod()) ? "{\"value\":[{\"Id\":1,\"Name\":\"Ann\"},{\"Id\":2,\"Name\":\"Bo\"}]}"
            : "POST".equals(ex.getRequestMethod()) ? sent : "{}";
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", metadata ? "application/xml" : "application/json");
        // The length must be known before writing, so the body is encoded first.
        ex.sendResponseHeaders(200, b.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
    }

    private static RestDataControl createDataControl() throws Exception {
        return createDataControl("People");
    }

    /**
     * Builds the element a .cpx would hold: one Resource naming the entity set. The definition
     * name becomes "model.<resource>DC", e.g. "model.PeopleDC".
     */
    private static RestDataControl createDataControl(String resource) throws Exception {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element odata = doc.createElement("OData");
        odata.setAttribute("ConnectionName", "PeopleConn");
        Element resources = doc.createElement("Resources");
        Element r = doc.createElement("Resource");
        r.setTextContent(resource);
        resources.appendChild(r);
        odata.appendChild(resources);
        Map<String, Object> cpx = new HashMap<String, Object>();
        cpx.put("RestDCChild", odata);
        cpx.put("Definition", "model." + resource + "DC");
        return (RestDataControl)new RestDataControlFactoryImpl().createSession(null, resource + "DC", new HashMap(), cpx);
    }

    @Test
    void structureComesFromTheMetadataOfTheChosenEntitySets() throws Exception {
        RestDataControl dc = createDataControl();
        StructureDefinition root = dc.getDCDefinition().getStructure();
        AccessorDefinition people = (AccessorDefinition)root.getAccessorDefinitions().find("People");
        assertNotNull(people);
        // Listed in the metadata but not chosen, so it must have no accessor.
        assertNull(root.getAccessorDefinitions().find("Orders"));
        List<String> names = new ArrayList<String>();
        for (Iterator it = people.getStructure().getAttributeDefinitions().iterator(); it.hasNext(); ) {
            names.add(((AttributeDefinition)it.next()).getName());
        }
        assertTrue(names.containsAll(List.of("Id", "Name")), names.toString());
        // The entity type is kept namespace-qualified, as written in the EntitySet.
        assertEquals("Demo.Person", people.getProperty("@odata.type"));
        // The log is shared across tests, so presence is checked rather than position.
        assertTrue(s_requests.contains("GET /odata/$metadata"), s_requests.toString());
    }

    @Test
    void rowsOfTheEntitySetAreRead() throws Exception {
        ViewObject people = (ViewObject)createDataControl().findCollection("People");
        people.executeQuery();

        // Boxed comparison: this holds only if the row value is an Integer, not a Long or
        // BigDecimal.
        assertEquals(1, people.first().getAttribute("Id"));
        assertEquals("Bo", people.next().getAttribute("Name"));
        assertTrue(s_requests.contains("GET /odata/People?$format=application/json;odata.metadata=minimal"),
                   s_requests.toString());
    }

    @Test
    void changedRowsAreWrittenOnCommit() throws Exception {
        RestDataControl dc = createDataControl();
        ViewObject people = (ViewObject)dc.findCollection("People");
        people.executeQuery();
        people.first().setAttribute("Name", "Anne");
        people.next().remove();
        Row added = people.createRow();
        added.setAttribute("Id", 3);
        added.setAttribute("Name", "Cy");
        people.insertRow(added);
        dc.commitTransaction();

        // The last three logged requests are assumed to be the commit's writes. Their order is not
        // fixed, so they are sorted; alphabetically DELETE < POST < PUT.
        List<String> writes = new ArrayList<String>(s_requests.subList(s_requests.size() - 3, s_requests.size()));
        Collections.sort(writes);
        assertEquals("DELETE /odata/People(2)", writes.get(0));
        ObjectMapper mapper = new ObjectMapper();
        assertTrue(writes.get(1).startsWith("POST /odata/People {"), writes.get(1));
        Map post = mapper.readValue(writes.get(1).substring(writes.get(1).indexOf('{')), Map.class);
        // An exact map: the created entity carries its type and no other properties.
        assertEquals(Map.of("Id", 3, "Name", "Cy", "@odata.type", "Demo.Person"), post);
        assertTrue(writes.get(2).startsWith("PUT /odata/People(1) {"), writes.get(2));
        Map put = mapper.readValue(writes.get(2).substring(writes.get(2).indexOf('{')), Map.class);
        assertEquals("Anne", put.get("Name"));
        assertEquals("Demo.Person", put.get("@odata.type"));
    }

    @Test
    void entitySetsOfAContainerInAnotherSchemaGetTheirTypes() throws Exception {
        // Closes the Demo schema before the container and opens a Svc schema around it. The
        // Demo.Order reference must then resolve across schemas.
        s_edmx = EDMX.replace("<EntityContainer",
            "</Schema><Schema Namespace=\"Svc\" xmlns=\"http://docs.oasis-open.org/odata/ns/edm\"><EntityContainer");
        try {
            StructureDefinition root = createDataControl("Orders").getDCDefinition().getStructure();
            assertNotNull(root.getAccessorDefinitions().find("Orders"));
        } finally {
            s_edmx = EDMX;
        }
    }

    @Test
    void aRowWithATextKeyIsDeletedByItsQuotedKey() throws Exception {
        RestDataControl dc = createDataControl("Customers");
        ViewObject customers = (ViewObject)dc.findCollection("Customers");
        customers.executeQuery();
        customers.first().remove();
        dc.commitTransaction();

        // A string key goes in single quotes; the numeric key above ("People(2)") has none.
        assertEquals("DELETE /odata/Customers('Ann')", s_requests.get(s_requests.size() - 1));
    }
}
