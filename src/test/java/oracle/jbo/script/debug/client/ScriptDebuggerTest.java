/*
 * Each test creates a ScriptDebugSession for one script class, attaches a GUIClient, TestClient or
 * WebClient, and registers a breakpoint before the script starts, so the first pass through the
 * line stops. The test then waits until execution is suspended, reads the line, locals, stack or
 * source, steps or resumes, and finally checks the value the script's FutureTask returns. The
 * session is kept in a field so end() can close it after every test, including one that fails.
 */
package oracle.jbo.script.debug.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.jdi.InvocationException;
import com.sun.jdi.Method;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.StackFrame;
import com.sun.jdi.ThreadReference;
import com.sun.jdi.VoidValue;

import java.io.StringWriter;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import oracle.jbo.ExprEval;
import oracle.jbo.script.debug.client.connect.SharedMemoryAttachingConnector;
import oracle.jbo.script.debug.server.Debugger;
import oracle.jbo.script.debug.client.variables.WebClientVariable;
import oracle.jbo.server.CodeSourceImpl;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * The script debugger and its clients in one JVM: the client's connect starts the session's
 * debugger, which answers JDI over the session pipe while the Groovy engine runs the script.
 */
@Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
public class ScriptDebuggerTest {

  /**
   * Set at the start of each test and read by end().
   */
  private ScriptDebugSession mSession;

  @AfterEach
  void end() {
    // A test can fail before it creates its session, so there may be nothing to end.
    if (mSession != null) {
      mSession.end();
    }
  }

  /**
   * Reads the line of the current frame of the thread the client is currently stopped in.
   */
  private int currentLine(BaseClient client) throws Exception {
    ThreadReference thread = client.mContext.getCurrentThread();
    return client.mContext.getCurrentFrame(thread).location().lineNumber();
  }

  @Test
  void testClientStopsAtBreakpointStepsAndRunsToEnd() throws Exception {
    mSession = new ScriptDebugSession("Typed");
    StringWriter out = new StringWriter();
    GUIClient client = new GUIClient(out);
    TestClient test = new TestClient(client);
    // Each script thread waits at its method entry until the client has its breakpoints.
    test.connect(SharedMemoryAttachingConnector.NAME, "auto_suspend_on_method_entry", "true");

    // The breakpoint is set before the script runs, while the script thread is held at method
    // entry.
    client.executeCommand("stop at test.Typed:3");
    FutureTask<Object> script = mSession.runScript();
    test.waitForScriptExecution();
    test.waitForBreakpoint();
    assertEquals(3, currentLine(client));
    client.printLocalsAsString();
    // printLocalsAsString writes each local as name:type:value; x is the script's argument, 21.
    assertTrue(out.toString().contains("x:java.lang.Integer:21"), out.toString());

    assertTrue(test.stepOverAndWait());
    assertEquals(4, currentLine(client));
    assertEquals("42", client.toString(client.evaluate("y")));
    assertTrue(test.stepAndWait());
    assertEquals(5, currentLine(client));

    // Clearing the breakpoint before resuming lets the script finish; it returns 42 + 1 = 43.
    client.executeCommand("clear test.Typed:3");
    assertTrue(out.toString().contains("Breakpoint cleared at"), out.toString());
    test.resumeAndWait();
    assertEquals(43, script.get(20, TimeUnit.SECONDS));
  }

  @Test
  @Timeout(value = 30, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
  void testClientStopsWaitingForABreakpointWhoseClassNeverLoads() throws Exception {
    mSession = new ScriptDebugSession("Never");
    GUIClient client = new GUIClient(new StringWriter());
    TestClient test = new TestClient(client);
    test.connect(SharedMemoryAttachingConnector.NAME, "auto_suspend_on_method_entry", "true");
    // no script of that class runs, so the breakpoint stays deferred
    test.addBreakpointAndWait("stop at test.Never:3");
    // No class of that name is ever prepared, so the breakpoint spec is still unresolved.
    assertTrue(client.hasUnresolvedSpecs());
  }

  @Test
  void guiClientStepsOutOfTheScriptMethod() throws Exception {
    mSession = new ScriptDebugSession("Gui");
    StringWriter out = new StringWriter();
    GUIClient client = new GUIClient(out);
    client.setTestMode(true);
    client.connect();
    // addBreakpointAndWait returns only once the breakpoint is registered, before runScript starts
    // the thread.
    client.addBreakpointAndWait("stop at test.Gui:4");
    FutureTask<Object> script = mSession.runScript();
    client.waitForClassPrepare("test.Gui");
    client.waitForScriptExecution();
    // Polls up to 100 times at 100 ms, about ten seconds, until the runtime reports that the
    // script is suspended.
    for (int i = 0; i < 100 && !client.mRuntime.isInterrupted(); i++) {
      Thread.sleep(100);
    }
    client.printArgumentsAsString();
    client.printLocalsAsString();
    assertTrue(out.toString().contains("y:java.lang.Integer:42"), out.toString());
    // Stepping out of the script method lets the script finish with 43.
    assertTrue(client.stepUpAndWait());
    assertEquals(43, script.get(20, TimeUnit.SECONDS));
    // Stepping after the script has ended reports false.
    assertFalse(client.stepAndWait());
  }

  @Test
  void guiClientStopsAtTheReturnLineOfACodeSourceFunction() throws Exception {
    mSession = new ScriptDebugSession("Ret");
    final ScriptDebugSession.ScriptDef def = new ScriptDebugSession.ScriptDef(new CodeSourceImpl("demo.Gui",
      "package demo\ndef calc(x, name) {\n  def y = x * 2\n  y = y + 1\n  def m = [a: y, who: name]\n"
      + "  def l = [1, 2, 3]\n  return m.a + l.size()\n}\n", "application/x-adf-groovy"));
    StringWriter out = new StringWriter();
    GUIClient client = new GUIClient(out);
    client.setTestMode(true);
    client.connect();
    client.addBreakpointAndWait("stop at demo.Gui:7");
    // The function is invoked through ExprEval with 21 and "ann", which appear as the arguments x
    // and name.
    FutureTask<Object> script = mSession.start(() -> new ExprEval(def)
      .invokeFunction(new ScriptDebugSession.Values(), "calc", new Object[] { 21, "ann" }, null));
    client.waitForClassPrepare("demo.Gui");
    client.waitForScriptExecution();
    for (int i = 0; i < 100 && !client.mRuntime.isInterrupted(); i++) {
      Thread.sleep(100);
    }
    assertEquals(7, currentLine(client));
    client.printArgumentsAsString();
    client.printLocalsAsString();
    assertTrue(out.toString().contains("name:java.lang.String:ann"), out.toString());
    assertTrue(out.toString().contains("l:java.util.List:[1, 2, 3]"), out.toString());
    assertTrue(client.stepUpAndWait());
    // The return value is m.a + l.size() = 43 + 3 = 46.
    assertEquals(46, script.get(20, TimeUnit.SECONDS));
  }

  @Test
  void clientInvokesAMethodOfALocal() throws Exception {
    mSession = new ScriptDebugSession("Invoke");
    final ScriptDebugSession.ScriptDef def = new ScriptDebugSession.ScriptDef(new CodeSourceImpl("demo.Invoke",
      "package demo\ndef calc() {\n  def l = [1, 2, 3]\n  return l.size()\n}\n", "application/x-adf-groovy"));
    GUIClient client = new GUIClient(new StringWriter());
    client.setTestMode(true);
    client.connect();
    client.addBreakpointAndWait("stop at demo.Invoke:4");
    FutureTask<Object> script = mSession.start(() -> new ExprEval(def)
      .invokeFunction(new ScriptDebugSession.Values(), "calc", new Object[0], null));
    client.waitForClassPrepare("demo.Invoke");
    client.waitForScriptExecution();
    for (int i = 0; i < 100 && !client.mRuntime.isInterrupted(); i++) {
      Thread.sleep(100);
    }
    assertEquals(4, currentLine(client));
    ThreadReference thread = client.mContext.getCurrentThread();
    StackFrame frame = client.mContext.getCurrentFrame(thread);
    // The local l is read from the suspended frame as a mirror of the script's list.
    ObjectReference list = (ObjectReference)frame.getValue(frame.visibleVariableByName("l"));
    Method get = list.referenceType().methodsByName("get").get(0);
    // get(1) of [1, 2, 3] runs in the script's thread and returns 2.
    assertEquals("2", client.toString(list.invokeMethod(thread, get,
      Collections.singletonList(thread.virtualMachine().mirrorOf(1)), 0)));
    // get(5) of a list of three throws, and the session goes on
    assertThrows(InvocationException.class, () -> list.invokeMethod(thread, get,
      Collections.singletonList(thread.virtualMachine().mirrorOf(5)), 0));
    // a void method answers a void value, and the call takes effect in the script
    Method clear = list.referenceType().methodsByName("clear").get(0);
    assertTrue(list.invokeMethod(thread, clear, Collections.emptyList(), 0) instanceof VoidValue);
    // The list was cleared through the debugger before the return, so l.size() makes the script
    // return 0.
    assertTrue(client.stepUpAndWait());
    assertEquals(0, script.get(20, TimeUnit.SECONDS));
  }

  @Test
  void webClientReportsLineStackVariablesAndEnd() throws Exception {
    mSession = new ScriptDebugSession("Web");
    WebClient client = new WebClient(new StringWriter());
    client.setTestMode(true);
    client.connect();
    // WebClient takes the breakpoint as a class name and a line number rather than as a command
    // string.
    client.addBreakpoint("test.Web", 3);
    FutureTask<Object> script = mSession.runScript();
    assertEquals(3, waitForLine(client));
    List<WebClientStack> stack = client.getStack();
    // Only one frame is listed for the stopped script.
    assertEquals(1, stack.size());
    assertEquals(3, stack.get(0).getLineNum());
    List<WebClientVariable> vars = client.getVariables(0);
    assertEquals("x", vars.get(0).getName());
    // Variable values come back as display strings, so the argument 21 reads as "21".
    assertEquals("21", vars.get(0).getValue());
    assertTrue(client.fetchSourceForCurrentFrame().contains("def y = x * 2"));

    client.executeCommand("next");
    assertEquals(4, waitForLine(client));
    assertEquals(4, client.fetchCurrentLineForCurrentFrame());
    client.clearBreakpoint("test.Web", 3);
    client.executeCommand("cont");
    // With the breakpoint cleared, "cont" runs to the end and the next location check reports
    // END_STATE.
    assertEquals(WebClient.END_STATE, waitForLine(client));
    assertEquals(43, script.get(20, TimeUnit.SECONDS));
    assertFalse(client.isInterrupted());
    client.disconnectClient();
    assertFalse(client.isConnected());
  }

  @Test
  void clientAttachingAfterAScriptRanHasItsSource() throws Exception {
    mSession = new ScriptDebugSession("Early");
    // The session's debugger runs the script before any client has attached.
    Debugger.start(0, -1);
    assertEquals(43, mSession.runScript().get(20, TimeUnit.SECONDS));
    WebClient client = new WebClient(new StringWriter());
    client.connect();
    // The source of a class prepared before the client attached can still be fetched by name.
    assertTrue(client.fetchSourceByName("test.Early").contains("def y = x * 2"));
    client.disconnectClient();
  }

  /**
   * Checks for a location event up to 100 times, waiting 100 ms each, and returns either the line,
   * END_STATE or TIMEOUT_STATE if nothing arrives in about ten seconds.
   */
  private static int waitForLine(WebClient client) {
    int state = WebClient.TIMEOUT_STATE;
    for (int i = 0; i < 100 && state == WebClient.TIMEOUT_STATE; i++) {
      state = client.checkForLocationEvent(100);
    }
    return state;
  }
}
