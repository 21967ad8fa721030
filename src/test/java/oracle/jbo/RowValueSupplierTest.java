/*
 * eval parses a SQL condition with JIExprSQL and evaluates it against a one-column row map wrapped
 * in RowValueSupplier. Each case therefore varies only the ENAME value and the pattern.
 */
package oracle.jbo;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.LineNumberReader;
import java.io.StringReader;

import java.util.HashMap;
import java.util.Map;

import oracle.jbo.expr.JIExprSQL;

import org.junit.jupiter.api.Test;

/**
 * A SQL LIKE condition matches the whole value against its pattern, with '%',
 * '_' and an ESCAPE character.
 */
class RowValueSupplierTest
{
  private static Object eval(String cond, String ename)
  {
    Map<String, Object> row = new HashMap<>();
    row.put("ENAME", ename);
    JIExprSQL expr = new JIExprSQL(new LineNumberReader(new StringReader(cond)), null);
    return expr.getExpr().evaluate(new RowValueSupplier(row));
  }

  @Test
  void likeMatchesTheWholeValueWithWildcardsAndEscape()
  {
    assertEquals(Boolean.TRUE, eval("ENAME LIKE 'SM%'", "SMITH"));
    // The pattern is anchored at the start, so 'SM%' does not match a value with a leading A.
    assertEquals(Boolean.FALSE, eval("ENAME LIKE 'SM%'", "ASMITH"));
    assertEquals(Boolean.TRUE, eval("ENAME LIKE 'A_C'", "ABC"));
    // With ESCAPE '!', the sequence !_ is a literal underscore, so 'ABC' no longer matches while
    // 'A_C' does.
    assertEquals(Boolean.FALSE, eval("ENAME LIKE 'A!_C' ESCAPE '!'", "ABC"));
    assertEquals(Boolean.TRUE, eval("ENAME LIKE 'A!_C' ESCAPE '!'", "A_C"));
    assertEquals(Boolean.TRUE, eval("ENAME NOT LIKE 'SM%'", "JONES"));
  }
}
