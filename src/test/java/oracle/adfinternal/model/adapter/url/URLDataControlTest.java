/*
 * Checks the URL data control loaded from metadata. One shared HttpServer serves an XML list at
 * `/emps`, with the second name taken from the query string, and a 404 with an XML body at
 * `/missing`. A temp directory holds the XSD and JSON files, and connections to both paths are
 * bound before all tests. Each test parses a Definitions fragment into a definition, creates its
 * data control and invokes an operation through a stub binding, checking the result stored under
 * the return name "result". The last test checks that the REST URL data control records the status
 * and error body of its most recent call.
 */
package oracle.adfinternal.model.adapter.url;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import oracle.adf.model.adapter.dataformat.MethodDef;
import oracle.adf.model.adapter.rest.RestURLDataControl;
import oracle.adf.model.adapter.rest.RestURLDCDefinition;
import oracle.adf.share.ADFContext;
import oracle.binding.DataControl;
import oracle.binding.OperationBinding;
import oracle.binding.OperationInfo;
import oracle.binding.meta.StructureDefinition;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.w3c.dom.Element;

/**
 * The URL data control read from its metadata: an XML source on a local HTTP server and a JSON
 * source in a local file, each read by its operation into rows; the REST URL data control keeps
 * the status and error body of its last call.
 */
@Timeout(60)
public class URLDataControlTest {
  /**
   * Shared by the static setup and teardown and by the connections bound in setup.
   */
  private static HttpServer sServer;
  /**
   * Holds the files written by write; both the XML test's schema and the JSON test's data and
   * schema live here.
   */
  private static File sDir;

  @BeforeAll
  static void start() throws Exception {
    sServer = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
    // The second emp's name is the whole decoded query string, so a request to "?Bob" yields name
    // Bob; this is how the tests see the ##dept## substitution arrive.
    sServer.createContext("/emps", ex -> {
      String dept = ex.getRequestURI().getQuery();
      byte[] body = ("<emps><emp><name>Ann</name><sal>10</sal></emp><emp><name>" + dept +
                     "</name><sal>20</sal></emp></emps>").getBytes(StandardCharsets.UTF_8);
      ex.getResponseHeaders().add("Content-Type", "application/xml");
      ex.sendResponseHeaders(200, body.length);
      try (OutputStream os = ex.getResponseBody()) {
        os.write(body);
      }
      ex.close();
    });
    // Serves a 404 whose XML body is what getHttpErrorResponse is expected to return.
    sServer.createContext("/missing", ex -> {
      byte[] body = "<error>no such rows</error>".getBytes(StandardCharsets.UTF_8);
      ex.getResponseHeaders().add("Content-Type", "application/xml");
      ex.sendResponseHeaders(404, body.length);
      try (OutputStream os = ex.getResponseBody()) {
        os.write(body);
      }
      ex.close();
    });
    sServer.start();
    sDir = Files.createTempDirectory("urldc").toFile();
    // Declares emps containing any number of emp elements, each with a string name and an int sal;
    // it is referenced as the SchemaLocation of the first test.
    write("emps.xsd", "<xs:schema xmlns:xs=\"http://www.w3.org/2001/XMLSchema\"><xs:element name=\"emps\">" +
          "<xs:complexType><xs:sequence><xs:element name=\"emp\" maxOccurs=\"unbounded\"><xs:complexType>" +
          "<xs:sequence><xs:element name=\"name\" type=\"xs:string\"/><xs:element name=\"sal\" type=\"xs:int\"/>" +
          "</xs:sequence></xs:complexType></xs:element></xs:sequence></xs:complexType></xs:element></xs:schema>");
    javax.naming.Context ctx = ADFContext.getCurrent().getConnectionsContext();
    // The four trailing arguments are passed as null; the names empsHttp and missingHttp are the
    // ones the Definitions' ConnectionName attributes refer to.
    ctx.rebind("empsHttp", URLUtil.createURLConnection("empsHttp", "http://localhost:" +
                                                      sServer.getAddress().getPort() + "/emps",
                                                      null, null, null, null));
    ctx.rebind("missingHttp", URLUtil.createURLConnection("missingHttp", "http://localhost:" +
                                                         sServer.getAddress().getPort() + "/missing",
                                                         null, null, null, null));
  }

  /**
   * Returns the file's URI as a string, so it can serve both as a connection URL and as a
   * SchemaLocation.
   */
  static String write(String name, String text) throws Exception {
    File f = new File(sDir, name);
    Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
    return f.toURI().toString();
  }

  @AfterAll
  static void stop() {
    sServer.stop(0);
  }

  /**
   * Wraps the fragment in a Definitions element in URLDCDefinition.URL_NS under a Source root; the
   * parser is namespace-aware so the fragment's elements carry that namespace.
   */
  static Element metadata(String definitions) throws Exception {
    String xml = "<Source><Definitions xmlns=\"" + URLDCDefinition.URL_NS + "\">" + definitions +
                 "</Definitions></Source>";
    DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
    f.setNamespaceAware(true);
    return f.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)))
      .getDocumentElement();
  }

  /**
   * A stub binding whose operation info names the operation and the return name "result"; besides
   * the params map, its other methods return null, true or the name.
   */
  static OperationBinding action(String name, Map params) {
    OperationInfo info = new OperationInfo() {
      public String getDataControlName() { return "EmpDC"; }
      public String getInstanceName() { return "EmpDC"; }
      public String getOperationName() { return name; }
      public String getReturnName() { return "result"; }
    };
    return new OperationBinding() {
      public Object execute() { return null; }
      public Object getResult() { return null; }
      public List getErrors() { return null; }
      public Map getParamsMap() { return params; }
      public OperationInfo getOperationInfo() { return info; }
      public boolean isOperationEnabled() { return true; }
      public String getName() { return name; }
      public oracle.binding.BindingContainer getBindingContainer() { return null; }
      public Object getControl() { return null; }
    };
  }

  @Test
  void xmlSourceIsReadFromMetadataAndInvoked() throws Exception {
    URLDCDefinition def = new URLDCDefinition("EmpDC");
    Map params = new HashMap();
    params.put("Definition", "EmpDC");
    // Source "?##dept##" with a Parameter dept marks where the argument goes in the URL, so the
    // argument Bob yields a request to /emps?Bob.
    def.loadFromMetadata(metadata("<Definition ImplDef=\"" + URLChildDefinition.class.getName() +
                                  "\" MethodRef=\"XSD\" id=\"findEmps\" ConnectionName=\"empsHttp\"" +
                                  " Source=\"?##dept##\" HttpMethod=\"GET\" RootElement=\"emps\"" +
                                  " SchemaLocation=\"" + new File(sDir, "emps.xsd").toURI() + "\">" +
                                  "<Parameters><Parameter Name=\"dept\" Value=\"\"/></Parameters></Definition>"),
                         params);
    StructureDefinition sd = def.getStructure();
    // The definition's id "findEmps" becomes the name of its operation.
    MethodDef method = (MethodDef)sd.getOperationDefinitions().iterator().next();
    assertEquals("findEmps", method.getName());

    DataControl dc = def.createDataControl();
    Map bindingContext = new HashMap();
    Map args = new HashMap();
    args.put("dept", "Bob");
    // invokeOperation returns true for a known operation and stores the result under the return
    // name "result" in the given map.
    assertTrue(dc.invokeOperation(bindingContext, action("findEmps", args)));
    // The XML parsed into lists of maps, with every element value held in a list, even single ones
    // such as [Ann].
    assertEquals("[{emps=[{emp=[{name=[Ann], sal=[10]}, {name=[Bob], sal=[20]}]}]}]",
                 String.valueOf(bindingContext.get("result")));
    // An operation name the data control does not define makes invokeOperation return false.
    assertFalse(dc.invokeOperation(bindingContext, action("nope", args)));
  }

  @Test
  void jsonFileIsReadByItsOperation() throws Exception {
    String data = write("emps.json", "{\"emps\": [{\"name\": \"Ann\", \"sal\": 10}]}");
    String schema = write("emps.schema.json", "{\"type\": \"object\", \"properties\": {\"emps\": {\"type\": \"array\"," +
                          " \"items\": {\"type\": \"object\", \"properties\": {\"name\": {\"type\": \"string\"}," +
                          " \"sal\": {\"type\": \"integer\"}}}}}}");
    ADFContext.getCurrent().getConnectionsContext()
      .rebind("empsFile", URLUtil.createURLConnection("empsFile", data, null, null, null, null));
    URLDCDefinition def = new URLDCDefinition("EmpDC");
    Map params = new HashMap();
    params.put("Definition", "EmpDC");
    // This definition has no id, and its single operation is expected to be named loadData.
    def.loadFromMetadata(metadata("<Definition ImplDef=\"" + URLChildDefinition.class.getName() +
                                  "\" MethodRef=\"JSON\" RootElement=\"EmpList\" ConnectionName=\"empsFile\" SchemaLocation=\"" +
                                  schema + "\"/>"), params);
    assertEquals("loadData", ((MethodDef)def.getStructure().getOperationDefinitions().iterator().next()).getName());
    Map bindingContext = new HashMap();
    assertTrue(def.createDataControl().invokeOperation(bindingContext, action("loadData", new HashMap())));
    // Unlike the XML result, JSON scalars stay plain values (name=Ann) rather than single-item
    // lists.
    assertEquals("{emps=[{name=Ann, sal=10}]}", String.valueOf(bindingContext.get("result")));
  }

  @Test
  void restUrlDataControlKeepsTheResponseOfItsLastCall() throws Exception {
    RestURLDCDefinition def = new RestURLDCDefinition("EmpDC");
    Map params = new HashMap();
    params.put("Definition", "EmpDC");
    // Two definitions on one data control: findEmps reaches /emps and lost reaches /missing, so
    // one control sees a success and then a failure.
    def.loadFromMetadata(metadata("<Definition ImplDef=\"" + URLChildDefinition.class.getName() +
                                  "\" MethodRef=\"XSD\" id=\"findEmps\" ConnectionName=\"empsHttp\"" +
                                  " Source=\"?##dept##\" HttpMethod=\"GET\"/>" +
                                  "<Definition ImplDef=\"" + URLChildDefinition.class.getName() +
                                  "\" MethodRef=\"XSD\" id=\"lost\" ConnectionName=\"missingHttp\" HttpMethod=\"GET\"/>"),
                         params);
    RestURLDataControl dc = (RestURLDataControl)def.createDataControl();
    Map args = new HashMap();
    args.put("dept", "Bob");
    assertTrue(dc.invokeOperation(new HashMap(), action("findEmps", args)));
    assertEquals(200, dc.getStatusCode());
    // The 404 surfaces as a RuntimeException, yet the control still keeps the 404 status and the
    // error body checked next.
    assertThrows(RuntimeException.class, () -> dc.invokeOperation(new HashMap(), action("lost", new HashMap())));
    assertEquals(404, dc.getStatusCode());
    assertEquals("<error>no such rows</error>", dc.getHttpErrorResponse());
  }
}
