/*
 * Evaluates expressions with the JI script engine, found by MIME type through ExprEval's script
 * engine manager. The eval helper builds a definition, turns SQL mode on or off and binds row
 * values through a RowValueSupplier in an ExprScriptContext. The tests cover compiled-tree
 * caching, SQL handling of nulls, ranges, lists and concatenation, and numeric widening and
 * overflow.
 */
package oracle.jbo.expr;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import javax.script.Compilable;
import javax.script.ScriptEngine;

import oracle.jbo.ExprEval;
import oracle.jbo.RowValueSupplier;
import oracle.jbo.script.ExprScriptContext;
import oracle.jbo.script.ExprScriptEngineFactory;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

class JIScriptEngineTest {

  /**
   * A ScriptException is wrapped in AssertionError so callers need not declare it; exceptions of
   * other types reach the caller unwrapped, as assertThrows needs.
   */
  private static Object eval(String text, boolean sql, Map<String, Object> values) {
    JIExprDef def = new JIExprDef(text, "t", null);
    def.setSQL(sql);
    ScriptEngine engine = ExprEval.getScriptEngineManager().getEngineByMimeType(JIScriptEngineFactory.MIME_TYPE);
    engine.setContext(new ExprScriptContext(def, new RowValueSupplier(values), null, engine.getContext()));
    try {
      return engine.eval(def.getScriptReader());
    } catch (javax.script.ScriptException se) {
      throw new AssertionError(se);
    }
  }

  @Test
  void compilesOnceAndEvaluatesTheCachedTree() throws Exception {
    ScriptEngine engine = ExprEval.getScriptEngineManager().getEngineByMimeType(JIScriptEngineFactory.MIME_TYPE);
    ExprScriptEngineFactory factory = (ExprScriptEngineFactory) engine.getFactory();
    JIExprDef def = new JIExprDef("a * b + 1", "t", null);
    // Copied into a HashMap because Map.of is immutable and "a" is changed later.
    Map<String, Object> values = new HashMap<>(Map.of("a", 6, "b", 7));
    engine.setContext(new ExprScriptContext(def, new RowValueSupplier(values), null, engine.getContext()));
    long parses = factory.getParseCount();
    // 6 * 7 + 1 = 43; after "a" becomes 1, the same text gives 1 * 7 + 1 = 8.
    assertEquals(43, ((Compilable) engine).compile(def.getScriptReader()).eval(engine.getContext()));
    values.put("a", 1);
    assertEquals(8, ((Compilable) engine).compile(def.getScriptReader()).eval(engine.getContext()));
    // Two compiles add a single parse, so the second compile reused the cached tree.
    assertEquals(parses + 1, factory.getParseCount());
  }

  @Test
  void sqlComparisonsWithNullAreFalse() {
    // A HashMap, since Map.of rejects null values.
    Map<String, Object> row = new HashMap<>();
    row.put("Comm", null);
    row.put("Sal", 1500);
    // Both comparisons with a null Comm are false, so their OR is false.
    assertEquals(Boolean.FALSE, eval("Comm > 1 OR Comm = 1", true, row));
    assertEquals(Boolean.TRUE, eval("Comm IS NULL AND Sal IS NOT NULL", true, row));
    assertThrows(JISyntaxError.class, () -> eval("Comm > 1", false, row));
  }

  @Test
  void sqlRangesListsAndConcatenation() {
    Map<String, Object> row = Map.of("Sal", 1500, "Name", "SMITH");
    assertEquals(Boolean.TRUE, eval("(Sal BETWEEN 1000 AND 2000) AND (Sal NOT BETWEEN 1 AND 2)", true, row));
    // BETWEEN binds its own AND first: 1500 is in range, but Name is not 'X', so the result is
    // false.
    assertEquals(Boolean.FALSE, eval("Sal BETWEEN 1000 AND 2000 AND Name = 'X'", true, row));
    assertEquals(Boolean.TRUE, eval("Name IN ('A', 'SMITH') AND Sal NOT IN (1, 2)", true, row));
    assertEquals("SMITH-1500", eval("Name || '-' || Sal", true, row));
    assertEquals(Boolean.TRUE, eval("Sal > 1000 && Name = 'SMITH'", true, row));
  }

  @Test
  void arithmeticWidensAndReportsOverflow() {
    Map<String, Object> row = Map.of("i", Integer.MAX_VALUE, "d", new BigDecimal("1"));
    assertEquals(new BigDecimal("0.5"), eval("d / 2", false, row));
    // Integer.MAX_VALUE + 2147483647 = 4294967294 comes back as a long, while i + 1 is reported as
    // an error.
    assertEquals(4294967294L, eval("i + 2147483647", false, row));
    assertThrows(JIEvaluationError.class, () -> eval("i + 1", false, row));
  }
}
