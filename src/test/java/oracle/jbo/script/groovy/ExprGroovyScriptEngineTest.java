/*
 * Runs Groovy through ExprEval with a HashMap of values standing in for a row. The tests cover
 * evaluating a script, invoking one of its functions by name, refusing an unknown method when type
 * checking is always on, and calling a built-in function such as left.
 */
package oracle.jbo.script.groovy;

import java.util.HashMap;
import java.util.Map;

import oracle.jbo.ExprEval;
import oracle.jbo.JboException;
import oracle.jbo.script.AbstractExprDef;
import oracle.jbo.script.ExprValueSupplier;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

class ExprGroovyScriptEngineTest {

  /**
   * Exposes the map's entries as the expression's variables, so the key Sal is read by that name
   * in the script.
   */
  static class Values extends HashMap<String, Object> implements ExprValueSupplier {
    public Object getExprVarVal(String name) {
      return get(name);
    }

    public void setExprVarVal(String name, Object value) {
      put(name, value);
    }
  }

  /** A Groovy expression of the given trust. */
  static AbstractExprDef groovy(final String text, final ExprEval.TrustMode trust) {
    return new AbstractExprDef() {
      public String getScriptText() {
        return text;
      }

      public String getContentType() {
        return "application/x-adf-groovy";
      }

      public ExprEval.TrustMode getTrustMode() {
        return trust;
      }

      public boolean hasReturn() {
        return true;
      }
    };
  }

  @Test
  void evaluatesAndInvokesScriptFunctions() throws Exception {
    Values row = new Values();
    row.put("Sal", 1500);
    // Sal is 1500, so evaluating gives twice(1500) = 3000; invoking twice directly with 4 gives 8.
    ExprEval eval = new ExprEval(groovy("def twice(x) { x * 2 }\nreturn twice(Sal)", ExprEval.TrustMode.trusted));
    assertEquals(3000, eval.evaluate(row));
    assertEquals(8, eval.invokeFunction(row, "twice", new Object[] { 4 }, null));
  }

  @Test
  void typeCheckingRefusesUnknownMethodsAtValidation() {
    AbstractExprDef def = new AbstractExprDef() {
      public String getScriptText() {
        return "return 'a'.noSuchMethod()";
      }

      public String getContentType() {
        return "application/x-adf-groovy";
      }

      public ExprEval.TypeCheckedMode getTypeCheckedMode() {
        return ExprEval.TypeCheckedMode.always;
      }
    };
    // The refusal comes at validation against a compile context, with no evaluation.
    assertThrows(JboException.class, () -> new ExprEval(def).validate(new DefaultCompileContext(def)));
  }

  @Test
  void defaultFunctionsAreScriptMethods() {
    Values row = new Values();
    row.put("Name", "SMITH");
    // left(Name, 2) keeps the first two characters of SMITH.
    assertEquals("SM", new ExprEval(groovy("left(Name, 2)", ExprEval.TrustMode.trusted)).evaluate(row));
  }
}
