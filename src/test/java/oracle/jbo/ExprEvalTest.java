/*
 * Evaluates expressions with ExprEval in Java, SQL and Groovy styles. They run against either a
 * map-backed ExprValueSupplier or a Row proxy that answers only attribute lookups. Bad syntax must
 * raise a JboException carrying the parser's error code. Groovy's adf.currentDate and
 * adf.currentDateTime must stay visible even when extra entries are passed beside the supplier.
 */
package oracle.jbo;

import java.util.HashMap;
import java.util.Map;

import oracle.jbo.expr.ExprMessageBundle;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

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
    // Normal precedence applies: 1500 * 2 = 3000, plus 1 gives 3001.
    assertEquals(3001, new ExprEval("Sal * 2 + 1", ExprEval.EXPR_STYLE_JAVA).evaluate(row));
    // SQL style uses AND and a single '=' for equality, with string literals in single quotes.
    assertEquals(Boolean.TRUE, new ExprEval("Sal > 1000 AND Name = 'SMITH'", ExprEval.EXPR_STYLE_SQL).evaluate(row));
    assertEquals(1501, new ExprEval("Sal + 1", ExprEval.EXPR_STYLE_GROOVY).evaluate(row));
  }

  @Test
  void evaluatesForARowThroughItsAttributes() {
    Map<String, Object> attrs = new HashMap<>();
    attrs.put("Sal", 1500);
    // The proxy answers only the two methods a row evaluation is expected to call.
    // getAttributeIndexOf gives 0 for a known name and -1 otherwise; any other method fails the
    // test with an exception naming it.
    Row row = (Row) java.lang.reflect.Proxy.newProxyInstance(Row.class.getClassLoader(), new Class[] { Row.class },
      (proxy, m, args) -> {
        switch (m.getName()) {
          case "getAttributeIndexOf": return attrs.containsKey(args[0]) ? 0 : -1;
          case "getAttribute": return attrs.get(args[0]);
          default: throw new UnsupportedOperationException(m.getName());
        }
      });
    // BETWEEN tests the range 1000 to 2000, and 1500 lies inside it.
    assertEquals(Boolean.TRUE, new ExprEval("Sal BETWEEN 1000 AND 2000", ExprEval.EXPR_STYLE_SQL).evaluateForRow(row));
    assertEquals(1600, new ExprEval("Sal + 100", ExprEval.EXPR_STYLE_GROOVY).evaluateForRow(row));
  }

  @Test
  void invalidExpressionGivesJboExceptionWithItsMessage() {
    JboException e = assertThrows(JboException.class,
                                  () -> new ExprEval("Sal >", ExprEval.EXPR_STYLE_SQL).evaluate(new Values()));
    // "Sal >" ends before the right operand, which gives the no-token-found code.
    assertEquals(ExprMessageBundle.EXC_NO_TOKEN_FOUND, e.getErrorCode());
    // validate only checks the Groovy text, so no supplier is needed and null is passed.
    assertThrows(JboException.class, () -> new ExprEval("return Sal +", ExprEval.EXPR_STYLE_GROOVY).validate(null));
  }

  @Test
  void currentDateAndTimeAreNowAlsoBesideGivenEntries() {
    // the entries a row evaluation passes (attribute values) do not hide the dates
    Map<String, Object> entries = new HashMap<>();
    entries.put("newValue", 1);
    // Read before either evaluation so that it bounds both dates from below.
    long before = System.currentTimeMillis();
    oracle.jbo.domain.Date date =
      (oracle.jbo.domain.Date) new ExprEval("adf.currentDate", ExprEval.EXPR_STYLE_GROOVY).evaluate(new Values(), entries);
    oracle.jbo.domain.Date time =
      (oracle.jbo.domain.Date) new ExprEval("adf.currentDateTime", ExprEval.EXPR_STYLE_GROOVY).evaluate(new Values(), entries);
    assertEquals(java.time.LocalDate.now(), date.dateValue().toLocalDate());
    long t = time.timestampValue().getTime();
    // a date keeps whole seconds
    assertTrue(t >= before / 1000 * 1000 && t <= System.currentTimeMillis(), time.toString());
  }
}
