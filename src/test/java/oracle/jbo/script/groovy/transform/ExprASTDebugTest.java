/*
 * Checks that the ExprDebug AST transformation leaves compound assignment and increment and
 * decrement semantics as they are. compileForDebugging sets up a debugger and a current script
 * context only for the parse, then undoes both in its finally block. The script it returns
 * therefore runs with no debugger, and each test compares the result of f with what plain Groovy
 * gives.
 */
package oracle.jbo.script.groovy.transform;

import static org.junit.jupiter.api.Assertions.assertEquals;

import groovy.lang.GroovyShell;
import groovy.lang.Script;

import java.lang.reflect.Proxy;
import java.util.Arrays;

import oracle.adf.share.ADFContext;
import oracle.jbo.script.AbstractExprScriptEngine;
import oracle.jbo.script.ExprCompileContext;
import oracle.jbo.script.ExprScriptContext;
import oracle.jbo.script.debug.server.Debugger;

import org.codehaus.groovy.control.CompilerConfiguration;
import org.codehaus.groovy.control.customizers.ASTTransformationCustomizer;

import org.junit.jupiter.api.Test;

/**
 * A script compiled for debugging computes what it computes without the debugger.
 */
public class ExprASTDebugTest {

  /** Compiles the script of a code source with the debugging transformation applied. */
  private static Script compileForDebugging(String text) {
    ADFContext.setCurrent(null);
    Debugger.start(0, -1);
    ExprScriptContext context = new ExprScriptContext(null, null, null, null);
    // The proxy answers isCodeSource with true, and every other method of the compile context with
    // null.
    context.setCompileContext((ExprCompileContext)Proxy.newProxyInstance(ExprASTDebugTest.class.getClassLoader(),
      new Class[] { ExprCompileContext.class }, (proxy, method, args) -> "isCodeSource".equals(method.getName()) ? Boolean.TRUE : null));
    AbstractExprScriptEngine.setCurrentScriptContext(context);
    try {
      CompilerConfiguration config = new CompilerConfiguration();
      // The customizer applies ExprDebug to each class this shell compiles.
      config.addCompilationCustomizers(new ASTTransformationCustomizer(ExprDebug.class));
      return new GroovyShell(config).parse(text);
    } finally {
      AbstractExprScriptEngine.setCurrentScriptContext(null);
      // the script then runs with no debugger, so the hooks it calls do nothing
      Debugger.getCurrent().stop();
      ADFContext.setCurrent(null);
    }
  }

  @Test
  void compoundAssignmentEvaluatesItsRightSideOnce() {
    Script script = compileForDebugging(
      "def f() {\n  def calls = []\n  def a = 1\n  a += calls.add(1) ? 10 : 0\n  a *= calls.add(2) ? 2 : 0\n  return [a, calls]\n}\n");
    // a = 1; the first add is true, so a is 11; the second is true, so a is 22. calls is [1, 2],
    // so each right side ran once.
    assertEquals(Arrays.asList(22, Arrays.asList(1, 2)), script.invokeMethod("f", new Object[0]));
  }

  @Test
  void incrementAndDecrementGiveTheirValues() {
    Script script = compileForDebugging(
      "def f() {\n  def n = 5\n  def b = n++\n  def a\n  a = ++n\n  def c = n--\n  def d = --n\n  return [b, a, c, d, n]\n}\n");
    // n = 5: n++ gives 5, ++n gives 7, n-- gives 7 and --n gives 5, so n ends at 5.
    assertEquals(Arrays.asList(5, 7, 7, 5, 5), script.invokeMethod("f", new Object[0]));
  }
}
