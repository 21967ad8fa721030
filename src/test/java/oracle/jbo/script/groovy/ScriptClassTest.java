/*
 * Checks that Groovy expressions run through ExprEval can call classes whose source is kept as
 * documents in a metadata store. The store helper writes a class document into a new file-based
 * store under the test's temporary directory. The enter helper makes an ADFContext current that
 * hands out a new session on that store, plus a configuration naming the module used for elevated
 * calls. The groovy helper wraps script text in a trusted expression definition. Each test puts
 * the previous context back in a finally block, so later tests never run against a store that has
 * been deleted.
 */
package oracle.jbo.script.groovy;

import java.io.StringReader;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.DocumentBuilderFactory;

import oracle.adf.model.config.AdfmConfig;
import oracle.adf.share.ADFConfig;
import oracle.adf.share.ADFContext;
import oracle.jbo.ExprEval;
import oracle.jbo.JboException;
import oracle.jbo.script.AbstractExprDef;
import oracle.jbo.script.ExprValueSupplier;
import oracle.mds.config.MDSConfig;
import oracle.mds.core.MDSInstance;
import oracle.mds.core.MDSSession;
import oracle.mds.core.SessionOptions;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Global script classes: kept in the metadata store, compiled by the script engine's class loader
 * when an expression first names one.
 */
class ScriptClassTest {
  /**
   * Class body for the tests: a static counter starting at 10, a static bump that adds its
   * argument to the counter and returns it, and an elevated static method that returns x + 1. With
   * Sal = 5, bump gives 15 and then 20, and elevated gives 6.
   */
  private static final String SOURCE =
    "  static Integer calls = 10\n"
    + "  static Integer bump(Integer by) { calls = calls + by; return calls }\n"
    + "  @Elevated static Integer elevated(Integer x) { return x + 1 }\n";

  /**
   * Acts as the row an expression reads from: a script variable such as Sal is looked up by name
   * in this map.
   */
  static class Values extends HashMap<String, Object> implements ExprValueSupplier {
    public Object getExprVarVal(String name) {
      return get(name);
    }

    public void setExprVarVal(String name, Object value) {
      put(name, value);
    }
  }

  /**
   * The definition gives the Groovy content type, trusted mode and a return value, so evaluate
   * returns whatever the script's return statement yields.
   */
  private static ExprEval groovy(final String text) {
    return new ExprEval(new AbstractExprDef() {
      public String getScriptText() {
        return text;
      }

      public String getContentType() {
        return "application/x-adf-groovy";
      }

      public ExprEval.TrustMode getTrustMode() {
        return ExprEval.TrustMode.trusted;
      }

      public boolean hasReturn() {
        return true;
      }
    });
  }

  /**
   * Builds the document for class app.lib.<name>, with the body inside CDATA. The name and body
   * are pasted in as they are, so they must not contain a single quote or "]]>". Namespace
   * awareness is turned on because the root element carries a default namespace.
   */
  private static Document source(String name, String classBody) throws Exception {
    DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
    f.setNamespaceAware(true);
    return f.newDocumentBuilder().parse(new InputSource(new StringReader(
      "<ExpressionCodeSource xmlns='http://xmlns.oracle.com/bc4j' Name='" + name + "' Type='Static'><Code><![CDATA["
      + "package app.lib\nclass " + name + " {\n" + classBody + "}\n]]></Code></ExpressionCodeSource>")));
  }

  /** Makes a context on a new session of the store current, for a request of a new session. */
  private static ADFContext enter(MDSInstance store) throws Exception {
    final MDSSession sess = store.createSession(new SessionOptions(null, null, null), null);
    // the configuration: elevated calls get a module of the test's application
    final ADFConfig config = new ADFConfig(Collections.<String, Object>singletonMap(AdfmConfig.namespaceURI,
      new HashMap<String, Object>(Collections.singletonMap("jbo.async.applicationModuleDef", "oracle.jbo.server.rt.RtAM"))));
    // setCurrent returns the context it replaces, and the caller must restore it. The anonymous
    // context ties every evaluation to the session created above, so each call to enter starts
    // from whatever the store holds at that moment.
    ADFContext prev = ADFContext.setCurrent(new ADFContext(null) {
      @Override
      public Object getMDSSessionAsObject() {
        return sess;
      }

      @Override
      public ADFConfig getADFConfig() {
        return config;
      }
    });
    return prev;
  }

  /** A store holding the script class app.lib.name. */
  private static MDSInstance store(Path dir, String name, String classBody) throws Exception {
    // The store is keyed by the temporary directory path, so each test gets a store of its own.
    MDSInstance inst = MDSInstance.getOrCreateInstance(dir.toString(), new MDSConfig(dir.toFile(), false, false, null));
    MDSSession init = inst.createSession(new SessionOptions(null, null, null), null);
    init.createMetadataObject("/app/lib/" + name + ".xml", source(name, classBody));
    // The document is flushed so that sessions created later can find it.
    init.flushChanges();
    return inst;
  }

  @Test
  @Timeout(60)
  void expressionCallsMethodsOfAStoredScriptClass(@TempDir Path dir) throws Exception {
    ADFContext prev = enter(store(dir, "Counter", SOURCE));
    try {
      Values row = new Values();
      row.put("Sal", 5);
      // a static field lives in the request: its initial value, then what a call left there
      assertEquals(15, groovy("return app.lib.Counter.bump(Sal)").evaluate(row));
      // The second call starts from the 15 left by the first: 15 + 5 = 20.
      assertEquals(20, groovy("return app.lib.Counter.bump(Sal)").evaluate(row));
      // run through the module of the configured application, with the caller waiting
      assertEquals(6, groovy("return app.lib.Counter.elevated(Sal)").evaluate(row));
    } finally {
      ADFContext.setCurrent(prev);
    }
  }

  @Test
  @Timeout(60)
  void aChangedClassIsCompiledAgainForTheNextSession(@TempDir Path dir) throws Exception {
    MDSInstance store = store(dir, "Counter", SOURCE);
    Values row = new Values();
    row.put("Sal", 5);
    ADFContext prev = enter(store);
    try {
      assertEquals(15, groovy("return app.lib.Counter.bump(Sal)").evaluate(row));
      // A separate session replaces the document at the same path, deleting it first and then
      // creating it again. The new bump returns by * 100 and has no counter.
      MDSSession edit = store.createSession(new SessionOptions(null, null, null), null);
      edit.deleteMetadataObject(edit.getMOReference("/app/lib/Counter.xml"));
      edit.createMetadataObject("/app/lib/Counter.xml", source("Counter", "  static Integer bump(Integer by) { by * 100 }\n"));
      edit.flushChanges();
      // this session has checked the store already
      assertEquals(20, groovy("return app.lib.Counter.bump(Sal)").evaluate(row));
    } finally {
      ADFContext.setCurrent(prev);
    }
    // The return value is not kept, because the finally block below restores the prev saved from
    // the first enter. This new session sees the changed class: 5 * 100 = 500.
    enter(store);
    try {
      assertEquals(500, groovy("return app.lib.Counter.bump(Sal)").evaluate(row));
    } finally {
      ADFContext.setCurrent(prev);
    }
  }

  @Test
  @Timeout(60)
  void asyncMethodRunsAsATaskOfItsOwn(@TempDir Path dir) throws Exception {
    // The session comes straight from the store, and the context below overrides only the session,
    // so no module is configured.
    final MDSSession sess = store(dir, "Later", "  @Async static java.util.concurrent.Future<Integer> later(Integer x) { x * 3 }\n")
      .createSession(new SessionOptions(null, null, null), null);
    // no module configured: the task runs on its own
    ADFContext prev = ADFContext.setCurrent(new ADFContext(null) {
      @Override
      public Object getMDSSessionAsObject() {
        return sess;
      }
    });
    try {
      Values row = new Values();
      row.put("Sal", 5);
      // For an @Async method, evaluate returns the Future itself. get waits up to 30 seconds for 5
      // * 3 = 15.
      Future<?> later = (Future<?>) groovy("return app.lib.Later.later(Sal)").evaluate(row);
      assertEquals(15, later.get(30, TimeUnit.SECONDS));
    } finally {
      ADFContext.setCurrent(prev);
    }
  }

  @Test
  @Timeout(60)
  void asyncInstanceMethodIsACompileError(@TempDir Path dir) throws Exception {
    ADFContext prev = enter(store(dir, "Broken", "  @Async java.util.concurrent.Future<Integer> later() { null }\n"));
    try {
      // Marking an instance method @Async fails when the class is compiled on first use. The
      // failure reaches the caller as a JboException naming that restriction, and the message is
      // also passed to assertTrue as the failure text.
      JboException e = assertThrows(JboException.class, () -> groovy("return app.lib.Broken.later()").evaluate(new Values()));
      assertTrue(e.getMessage().contains("Cannot use Async to invoke an instance method"), e.getMessage());
    } finally {
      ADFContext.setCurrent(prev);
    }
  }
}
