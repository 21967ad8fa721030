/*
 * Checks JavaScript expression definitions run through ExprEval with the Nashorn content type.
 * Each definition gives the script text and the name of the function to run. Variables are read
 * from a Values map, and a map passed to evaluate as a second argument is reached as adf.<key>
 * inside the script. The tests cover evaluate, invokeFunction with arguments, and validate on good
 * and bad syntax.
 */
package oracle.jbo.script.nashorn;

import java.util.Collections;
import java.util.HashMap;

import oracle.jbo.ExprEval;
import oracle.jbo.JboException;
import oracle.jbo.script.AbstractExprDef;
import oracle.jbo.script.ExprValueSupplier;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

class ExprNashornScriptEngineTest {

  /**
   * Unlike a plain map supplier, this one answers hasExprVarVal with containsKey. A name stored
   * with a null value, such as Comm below, therefore counts as present.
   */
  static class Values extends HashMap<String, Object> implements ExprValueSupplier {
    public Object getExprVarVal(String name) {
      return get(name);
    }

    public void setExprVarVal(String name, Object value) {
      put(name, value);
    }

    public boolean hasExprVarVal(String name) {
      return containsKey(name);
    }
  }

  @Test
  void evaluatesJavaScriptAgainstRowValues() {
    Values row = new Values();
    row.put("Sal", 1500);
    AbstractExprDef def = new AbstractExprDef() {
      public String getScriptText() {
        return "function calc() { return Sal + 1; }";
      }

      public String getExprIdentifier() {
        return "calc";
      }

      public String getContentType() {
        return ExprNashornScriptEngineFactory.MIME_TYPE;
      }
    };
    // The result is cast to Number because the script engine may return a Double or an Integer.
    // 1500 + 1 = 1501.
    assertEquals(1501, ((Number) new ExprEval(def).evaluate(row)).intValue());
  }

  private static AbstractExprDef jsDef(final String text, final String identifier) {
    return new AbstractExprDef() {
      public String getScriptText() {
        return text;
      }

      public String getExprIdentifier() {
        return identifier;
      }

      public String getContentType() {
        return ExprNashornScriptEngineFactory.MIME_TYPE;
      }
    };
  }

  @Test
  void invokesAFunctionOfTheDefinition() throws Exception {
    Values row = new Values();
    row.put("Sal", 1000);
    AbstractExprDef def = jsDef("function raise(pct) { return Sal * (100 + pct) / 100; }", "raise");
    // invokeFunction passes 10 as pct: 1000 * (100 + 10) / 100 = 1100.
    assertEquals(1100, ((Number) new ExprEval(def).invokeFunction(row, "raise", new Object[] { 10 }, null)).intValue());
  }

  @Test
  void validatesTheScript() {
    new ExprEval(jsDef("function calc() { return Sal + 1; }", "calc")).validate(null);
    // The first validate returns normally. The dangling "+" makes the second validate throw a
    // JboException.
    assertThrows(JboException.class, () -> new ExprEval(jsDef("function calc() { return Sal + ; }", "calc")).validate(null));
  }

  @Test
  void scriptsReachTheADFEntriesAndTheDefaultFunctions() {
    Values row = new Values();
    row.put("Ename", "SMITH");
    row.put("Comm", null);
    // left(Ename, 2) gives "SM", and nvl(Comm, 7) gives 7 because Comm is null. adf.object is the
    // self map passed in below, whose Ename is "KING". Together they give "SM7KING".
    AbstractExprDef def = jsDef("function calc() { return left(Ename, 2) + nvl(Comm, 7) + adf.object.Ename; }", "calc");
    Values self = new Values();
    self.put("Ename", "KING");
    assertEquals("SM7KING", new ExprEval(def).evaluate(row, Collections.singletonMap("object", self)));
  }
}
