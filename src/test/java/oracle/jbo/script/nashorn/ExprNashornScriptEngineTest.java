package oracle.jbo.script.nashorn;

import java.util.HashMap;

import oracle.jbo.ExprEval;
import oracle.jbo.script.AbstractExprDef;
import oracle.jbo.script.ExprValueSupplier;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class ExprNashornScriptEngineTest {

  static class Values extends HashMap<String, Object> implements ExprValueSupplier {
    public Object getExprVarVal(String name) {
      return get(name);
    }

    public void setExprVarVal(String name, Object value) {
      put(name, value);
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
    assertEquals(1501, ((Number) new ExprEval(def).evaluate(row)).intValue());
  }
}
