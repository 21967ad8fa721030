/*
 * Checks what the sandbox lets untrusted Groovy do. untrusted() builds each case either as a named
 * function of a one-script code source or as a standalone expression. assertRefused evaluates a
 * case against an empty value map and expects a JboException whose message holds a given code.
 * Forbidden calls, method declarations in a standalone expression and an endless loop are refused;
 * approved calls, supplier values and Groovy iterable extensions run.
 */
package oracle.jbo.script.groovy;

import java.io.Reader;
import java.io.StringReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;

import oracle.jbo.ExprEval;
import oracle.jbo.JboException;
import oracle.jbo.common.OwnerType;
import oracle.jbo.script.AbstractExprCodeSource;
import oracle.jbo.script.AbstractExprDef;
import oracle.jbo.script.ExprCodeSource;
import oracle.jbo.script.ExprDef;
import oracle.jbo.script.ExprTimeoutException;
import oracle.jbo.script.ExprValueSupplier;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The sandbox of untrusted Groovy: calls checked against the security policy and a time limit,
 * for scripts in a code source and for expressions of their own.
 */
class ExprSandboxTest {

  static class Values extends HashMap<String, Object> implements ExprValueSupplier {
    public Object getExprVarVal(String name) {
      return get(name);
    }

    public void setExprVarVal(String name, Object value) {
      put(name, value);
    }
  }

  /** A code source holding one script, as a component's functions are held. */
  static class ScriptSource extends AbstractExprCodeSource {
    private final String mText;

    ScriptSource(String text) {
      mText = text;
    }

    public Type getType() {
      return Type.Temporary;
    }

    public String getName() {
      return "Functions";
    }

    public String getClassName() {
      return "Functions";
    }

    /**
     * The key is the text, not the shared class name Functions, so each distinct script gives a
     * distinct key.
     */
    public Object getCacheKey() {
      return mText;
    }

    public String getContentType() {
      return "application/x-adf-groovy";
    }

    public String getScriptText() {
      return mText;
    }

    public Reader getScriptReader() {
      return new StringReader(mText);
    }

    public ExprDef lookupExprDef(OwnerType type, String path) {
      return null;
    }

    public String getExpressionSource(ExprDef exprDef) {
      return null;
    }

    public boolean addExpression(ExprDef exprDef) {
      return false;
    }

    public boolean removeExpression(ExprDef exprDef) {
      return false;
    }

    public boolean hasExpression(ExprDef exprDef) {
      return true;
    }
  }

  /** An untrusted expression: the function of a code source, or a script of its own. */
  static ExprEval untrusted(final String text, final String function) {
    // With a function name, the text becomes a code source whose function the expression calls.
    // With null, the text is a script of its own and there is no code source.
    final ExprCodeSource source = function != null ? new ScriptSource(text) : null;
    return new ExprEval(new AbstractExprDef() {
      public String getScriptText() {
        return text;
      }

      public String getContentType() {
        return "application/x-adf-groovy";
      }

      public boolean hasReturn() {
        return true;
      }

      public String getFunctionName() {
        return function;
      }

      public ExprCodeSource getCodeSource() {
        return source;
      }
    });
  }

  static void assertRefused(String code, ExprEval eval) {
    // Only the message is checked: it must contain the expected code, and it is shown if it does
    // not.
    JboException e = assertThrows(JboException.class, () -> eval.evaluate(new Values()));
    assertTrue(e.getMessage().contains(code), e.getMessage());
  }

  @Test
  void forbiddenCallIsRefused() {
    // System.exit is refused both in a source's function and in a standalone expression. getClass
    // is refused whether it is reached by safe navigation or nested in a constructor argument.
    assertRefused("25153", untrusted("def stop() { System.exit(3) }", "stop"));
    assertRefused("25153", untrusted("System.exit(3); return 1", null));
    assertRefused("25153", untrusted("return 'abc'?.getClass()", null));
    assertRefused("25153", untrusted("return new StringBuilder('abc'.getClass().getName())", null));
  }

  @Test
  void approvedCallRuns() {
    // five calls atLeastTwo from the same source, and Math.max(5, 2) gives 5.
    assertEquals(5, untrusted("def atLeastTwo(x) { Math.max(x, 2) }\ndef five() { return atLeastTwo(5) }", "five")
                      .evaluate(new Values()));
  }

  @Test
  void expressionReadsTheValuesOfASupplierWithoutSource() {
    Values row = new Values();
    row.put("Sal", 5);
    assertEquals(6, untrusted("return Sal + 1", null).evaluate(row));
  }

  @Test
  void groovyExtensionsOfIterablesAreApproved() {
    assertEquals(6, untrusted("return [1, 2, 3].sum()", null).evaluate(new Values()));
  }

  @Test
  void expressionMayNotDeclareMethods() {
    // A def like the ones a code source holds is refused here because this expression has no
    // source.
    assertRefused("25155", untrusted("def f() { 1 }\nreturn f()", null));
  }

  @Test
  void endlessLoopIsStopped(@TempDir Path dir) throws Exception {
    Files.createDirectories(dir.resolve("META-INF"));
    Files.writeString(dir.resolve("META-INF/adf-config.xml"),
                      "<adf-config xmlns='http://xmlns.oracle.com/adf/config'>" +
                      "<adfm-config xmlns='http://xmlns.oracle.com/adfm/config'>" +
                      "<startup ExprTimeoutMillis='2000'/></adfm-config></adf-config>");
    Thread thread = Thread.currentThread();
    ClassLoader loader = thread.getContextClassLoader();
    // Swaps in a context loader that also sees the temporary directory holding the 2000 ms timeout
    // config. The finally block restores the old loader, so later tests run without that config.
    thread.setContextClassLoader(new URLClassLoader(new URL[] { dir.toUri().toURL() }, loader));
    try {
      // The loop never ends by itself, so the test passes only if the time limit stops it with the
      // timeout error.
      assertRefused(ExprTimeoutException.EXC_EXPR_TIMEOUT, untrusted("def spin() { while (true) { } }", "spin"));
    }
    finally {
      thread.setContextClassLoader(loader);
    }
  }
}
