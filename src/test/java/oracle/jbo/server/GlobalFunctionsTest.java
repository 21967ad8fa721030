/*
 * Seeds a temporary metadata store with a catalog that names one global function file, and with
 * that file defining a single script method. GlobalFunctions is then run against a session of that
 * store. For the test's duration the current ADFContext is swapped for one whose
 * getMDSSessionAsObject returns that session, and the previous context is put back in finally. The
 * test reads the mutable operations, adds one operation and removes the original. It then reads
 * the stored file through a fresh session to check what was written, and finally reads the custom
 * operations.
 */
package oracle.jbo.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.StringReader;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.TreeSet;

import javax.xml.parsers.DocumentBuilderFactory;

import oracle.adf.share.ADFContext;
import oracle.mds.config.MDSConfig;
import oracle.mds.core.MDSInstance;
import oracle.mds.core.MDSSession;
import oracle.mds.core.SessionOptions;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * Global script functions, found through META-INF/adfmcatalog.txt, added and
 * removed in the metadata store.
 */
class GlobalFunctionsTest {
  /**
   * Catalog whose GlobalFunctionFile entry is the path FUNCTIONS is stored under below; the CDATA
   * keeps the path text as it is.
   */
  private static final String CATALOG =
    "<Catalog xmlns='http://xmlns.oracle.com/adfmcatalog'>"
    + "<GlobalFunctionFile><![CDATA[/app/globals/Functions.xml]]></GlobalFunctionFile></Catalog>";
  /**
   * One ScriptMethod, twice, taking an Integer x and returning x * 2 as an Integer; it is the only
   * operation expected before any change.
   */
  private static final String FUNCTIONS =
    "<GlobalFunctions xmlns='http://xmlns.oracle.com/bc4j'><ClientInterface>"
    + "<ScriptMethod MethodName='twice' id='twice'><Return Name='return' Type='java.lang.Integer'/>"
    + "<Parameter Name='x' Type='java.lang.Integer'/><MethodBody><![CDATA[return x * 2]]></MethodBody>"
    + "</ScriptMethod></ClientInterface></GlobalFunctions>";

  /**
   * Namespace-aware parsing keeps each document's default namespace on its elements when the
   * document is stored.
   */
  private static Document parse(String xml) throws Exception {
    DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
    f.setNamespaceAware(true);
    return f.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
  }

  /**
   * Session options with all three arguments null, used for every session the test opens.
   */
  private static SessionOptions options() {
    return new SessionOptions(null, null, null);
  }

  @Test
  void addsAndRemovesFunctionsOfTheFirstCatalogedFile(@TempDir Path dir) throws Exception {
    MDSInstance inst = MDSInstance.getOrCreateInstance(dir.toString(), new MDSConfig(dir.toFile(), false, false, null));
    MDSSession init = inst.createSession(options(), null);
    init.createMetadataObject("/app/globals/Catalog.xml", parse(CATALOG));
    init.createMetadataObject("/app/globals/Functions.xml", parse(FUNCTIONS));
    // Flushes the seeded documents so that sessions created later on the same instance can read
    // them.
    init.flushChanges();
    final MDSSession sess = inst.createSession(options(), null);
    // Anonymous context whose only override returns sess, so GlobalFunctions works through that
    // session; setCurrent returns the context it replaces, kept in prev.
    ADFContext prev = ADFContext.setCurrent(new ADFContext(null) {
      @Override
      public Object getMDSSessionAsObject() {
        return sess;
      }
    });
    try {
      // Sorting the keys in a TreeSet makes the string comparison independent of the map's own
      // order.
      assertEquals("[twice]", new TreeSet<String>(GlobalFunctions.getMutableGlobalOperations().getOperations().keySet()).toString());

      LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
      params.put("x", "java.lang.Integer");
      // New operation thrice, with one Integer parameter x, an Integer return and the body return
      // x * 3; the LinkedHashMap keeps parameters in the order they are put.
      GlobalFunctions.addOperation(new OperationDefinitionImpl("thrice", "thrice", "java.lang.Integer", params, "return x * 3"));
      GlobalFunctions.removeOperation("twice");

      // what the store holds now, read through another session
      Document saved = inst.createSession(options(), null).getMetadataObject("/app/globals/Functions.xml").getDocument();
      // After the add and the remove, exactly one ScriptMethod is left in the stored file, and its
      // MethodName is thrice.
      assertEquals(1, saved.getElementsByTagNameNS("*", "ScriptMethod").getLength());
      assertEquals("thrice", ((org.w3c.dom.Element) saved.getElementsByTagNameNS("*", "ScriptMethod").item(0))
                   .getAttribute("MethodName"));
      assertEquals("[thrice]", new TreeSet<String>(GlobalFunctions.getCustomGlobalOperations().getOperations().keySet()).toString());
      // A global function object can still be obtained after the changes.
      assertTrue(GlobalFunctions.getGlobalFunctionObject() != null);
    } finally {
      // Restores the previous context even when an assertion fails.
      ADFContext.setCurrent(prev);
    }
  }
}
