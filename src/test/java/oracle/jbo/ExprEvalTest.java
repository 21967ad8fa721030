package oracle.jbo;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

class ExprEvalTest {

  /** Row values as a script value supplier. */
  static class Values implements oracle.jbo.script.ExprValueSupplier {
    final Map<String, Object> mValues = new HashMap<>();

    Values with(String name, Object value) {
      mValues.put(name, value);
      return this;
    }

    public Object getExprVarVal(String name) {
      return mValues.get(name);
    }

    public void setExprVarVal(String name, Object value) {
      mValues.put(name, value);
    }
  }

  @Test
  void evaluatesEachLanguageAgainstRowValues() {
    Values row = new Values().with("Sal", 1500).with("Name", "SMITH");
    assertEquals(3001, new ExprEval("Sal * 2 + 1", ExprEval.EXPR_STYLE_JAVA).evaluate(row));
    assertEquals(Boolean.TRUE, new ExprEval("Sal > 1000 AND Name = 'SMITH'", ExprEval.EXPR_STYLE_SQL).evaluate(row));
    assertEquals(1501, new ExprEval("Sal + 1", ExprEval.EXPR_STYLE_GROOVY).evaluate(row));
  }

  @Test
  void invalidExpressionGivesJboExceptionWithItsMessage() {
    JboException e = assertThrows(JboException.class,
                                  () -> new ExprEval("Sal >", ExprEval.EXPR_STYLE_SQL).evaluate(new Values()));
    assertEquals("36003", e.getErrorCode());
    assertThrows(JboException.class, () -> new ExprEval("return Sal +", ExprEval.EXPR_STYLE_GROOVY).validate(null));
  }
}
