/*
 * Checks that Groovy functions run through ExprEval as untrusted object functions give the same
 * values while a debugger session runs. Each test hands runDebugged a body, which is wrapped in a
 * function f of a script class, invoked, and compared with the list it returns. runDebugged clears
 * the ADF context and starts the debugger first, then stops it and clears the context again in its
 * finally block, so no test leaves a current debugger or context behind.
 */
package oracle.jbo.script.debug.server;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.HashMap;

import oracle.adf.share.ADFContext;
import oracle.jbo.ExprEval;
import oracle.jbo.common.ExpressionDef;
import oracle.jbo.common.OwnerType;
import oracle.jbo.script.AbstractExprDef;
import oracle.jbo.script.ExprCodeSource;
import oracle.jbo.script.ExprValueSupplier;
import oracle.jbo.server.CodeSourceImpl;

import org.junit.jupiter.api.Test;

/**
 * A script the engine compiles while the debugger runs computes what it computes without it.
 */
public class ExprASTDebugTest {

  /**
   * The variables the function runs against: a plain map, so script reads and writes are map
   * lookups and puts, and an unknown name reads as null.
   */
  static class Values extends HashMap<String, Object> implements ExprValueSupplier {
    public Object getExprVarVal(String name) { return get(name); }
    public void setExprVarVal(String name, Object value) { put(name, value); }
  }

  /**
   * Runs {@code f()} of an untrusted script class of the given name whose function has the given
   * body, in a session whose debugger runs (with no client attached).
   */
  private static Object runDebugged(String className, String body) throws Exception {
    ADFContext.setCurrent(null);
    // The first argument is 0, not the 1 that makes the machine's daemon thread start suspended,
    // so the function runs without waiting for a resume.
    Debugger.start(0, -1);
    // Taken right after start, so the finally block stops this same debugger even when compiling
    // or running the script throws.
    Debugger debugger = Debugger.getCurrent();
    try {
      // The body goes inside def f() of package test, so each test names its class in that
      // package, as in test.Undeclared.
      final CodeSourceImpl codeSource = new CodeSourceImpl(className, "package test\ndef f() {\n" + body + "}\n",
                                                           ExpressionDef.GROOVY_CONTENT_TYPE);
      // The definition gives the code source, the Groovy content type, untrusted mode, a return
      // value and the ObjectFunction owner; f is then called with no arguments on a fresh, empty
      // Values.
      return new ExprEval(new AbstractExprDef() {
        public ExprCodeSource getCodeSource() { return codeSource; }
        public String getScriptText() { return codeSource.getScriptText(); }
        public String getContentType() { return ExpressionDef.GROOVY_CONTENT_TYPE; }
        public ExprEval.TrustMode getTrustMode() { return ExprEval.TrustMode.untrusted; }
        public boolean hasReturn() { return true; }
        public OwnerType getOwnerType() { return OwnerType.ObjectFunction; }
      }).invokeFunction(new Values(), "f", new Object[0], null);
    } finally {
      debugger.stop();
      ADFContext.setCurrent(null);
    }
  }

  @Test
  void localsDeclaredWithoutAValueCompile() throws Exception {
    // a is declared bare and then set to 1; b is a primitive int with no value, so it reads 0,
    // giving [1, 0].
    assertEquals(Arrays.asList(1, 0), runDebugged("test.Undeclared", "  def a\n  int b\n  a = 1\n  return [a, b]\n"));
  }

  @Test
  void compoundAssignmentEvaluatesItsRightSideOnce() throws Exception {
    // a starts at 1; calls.add(1) is true, so a += 10 gives 11; calls.add(2) is true, so a *= 2
    // gives 22; calls ends as [1, 2], one add per right side; the closure sums 1 + 2 + 3 into b
    // and adds 10 three times into c.
    assertEquals(Arrays.asList(22, Arrays.asList(1, 2), 6, 30),
                 runDebugged("test.Compound", "  def calls = []\n  def a = 1\n  a += calls.add(1) ? 10 : 0\n"
                             + "  a *= calls.add(2) ? 2 : 0\n  def b = 0; def c = 0\n  [1, 2, 3].each {\n"
                             + "    b += it; c += 10\n  }\n  return [a, calls, b, c]\n"));
  }

  @Test
  void incrementAndDecrementGiveTheirValues() throws Exception {
    // n = 5; n++ gives 5 (n is 6); ++n gives 7; n-- gives 7 (n is 6); --n gives 5, leaving n at 5.
    assertEquals(Arrays.asList(5, 7, 7, 5, 5),
                 runDebugged("test.Increment", "  def n = 5\n  def b = n++\n  def a\n  a = ++n\n"
                             + "  def c = n--\n  def d = --n\n  return [b, a, c, d, n]\n"));
  }
}
