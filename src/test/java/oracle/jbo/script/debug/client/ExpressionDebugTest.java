/*
 * Tests the script debugger: a GUIClient is attached through TestClient with the shared-memory
 * connector before each test, and the debugger is stopped after it. Each test sets a breakpoint
 * first, starts the script on a request thread with the test's ADFContext, then waits for the
 * script to run and for the breakpoint. It then checks the stopped line, resumes and reads the
 * result. Steps must follow this order, because the request thread blocks at the breakpoint until
 * resumeAndWait.
 */
package oracle.jbo.script.debug.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sun.jdi.ThreadReference;

import java.io.StringWriter;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import oracle.adf.share.ADFContext;
import oracle.jbo.ExprEval;
import oracle.jbo.common.ExpressionDef;
import oracle.jbo.script.debug.client.connect.SharedMemoryAttachingConnector;
import oracle.jbo.script.debug.server.Debugger;
import oracle.jbo.server.CodeSourceImpl;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * The debugger on the definitions' own scripts: an expression (of an attribute or a validator)
 * and a script class (compiled under its code source's own definition) stop at their breakpoints.
 */
@Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
public class ExpressionDebugTest {

  private ADFContext mSession;
  private GUIClient mClient;
  private TestClient mTest;

  @BeforeEach
  void connect() throws Exception {
    // Clears the current context and reads back the one the test uses as the debugged session.
    ADFContext.setCurrent(null);
    mSession = ADFContext.getCurrent();
    mClient = new GUIClient(new StringWriter());
    mTest = new TestClient(mClient);
    mTest.connect(SharedMemoryAttachingConnector.NAME, "auto_suspend_on_method_entry", "true");
  }

  @AfterEach
  void end() {
    // Restores that context so Debugger.getCurrent finds the test's debugger, which is stopped,
    // then clears the context again.
    ADFContext.setCurrent(mSession);
    Debugger debugger = Debugger.getCurrent();
    if (debugger != null) {
      debugger.stop();
    }
    ADFContext.setCurrent(null);
  }

  /** Runs the work on a request thread of the debugged session. */
  private FutureTask<Object> request(final Callable<Object> work) {
    // The task makes the test's context current on the new thread before the work runs, so the
    // script runs in the same session.
    FutureTask<Object> task = new FutureTask<Object>(() -> {
      ADFContext.setCurrent(mSession);
      return work.call();
    });
    Thread thread = new Thread(task, "script request");
    // A daemon thread does not keep the JVM alive if it stays stopped at a breakpoint.
    thread.setDaemon(true);
    thread.start();
    return task;
  }

  @Test
  void expressionStopsAtItsBreakpoint() throws Exception {
    // an untrusted expression, as definitions hold them; its script body is what runs
    final ExpressionDef def = new ExpressionDef("def y = 2\ny = y * 21\nreturn y", null);
    def.setFunctionName("run");
    mClient.executeCommand("stop at " + def.getExprIdentifier() + ":2");
    FutureTask<Object> result = request(() -> new ExprEval(def).evaluate(new ScriptDebugSession.Values()));
    mTest.waitForScriptExecution();
    mTest.waitForBreakpoint();
    ThreadReference thread = mClient.mContext.getCurrentThread();
    // Must stop on that line, before y is doubled.
    assertEquals(2, mClient.mContext.getCurrentFrame(thread).location().lineNumber());
    mTest.resumeAndWait();
    // After resuming, the expression returns 2 × 21 = 42.
    assertEquals(42, result.get(20, TimeUnit.SECONDS));
  }

  @Test
  void scriptClassStopsAtItsBreakpoint() throws Exception {
    final CodeSourceImpl codeSource = new CodeSourceImpl("test.Twice", ScriptDebugSession.SOURCE, ExpressionDef.GROOVY_CONTENT_TYPE);
    mClient.executeCommand("stop at test.Twice:3");
    FutureTask<Object> result = request(() -> new ExprEval(codeSource.createScriptClassExprDef())
      .invokeFunction(new ScriptDebugSession.Values(), "twice", new Object[] { 21 }, null));
    mTest.waitForScriptExecution();
    mTest.waitForBreakpoint();
    ThreadReference thread = mClient.mContext.getCurrentThread();
    assertEquals(3, mClient.mContext.getCurrentFrame(thread).location().lineNumber());
    mTest.resumeAndWait();
    // Only checks that the call completes after the resume.
    result.get(20, TimeUnit.SECONDS);
  }
}
