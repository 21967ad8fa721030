/*
 * Checks how the script parser classifies names in a script: variables read without being bound,
 * variables assigned, variables used outside a null check, and methods called, which are recorded
 * with a "this." prefix. A null script fails at construction.
 */
package oracle.jbo.common;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class GroovyParserUtilTest
{
  @Test
  void scriptVariablesAssignmentsAndMethodsAreCollected()
  {
    GroovyParserUtil util = new GroovyParserUtil("total = Sal * 12 + nvl(Comm, 0)\nreturn total");
    assertTrue(util.getUnboundVariables().contains("Sal"));
    assertTrue(util.getAssignedUnboundVariables().contains("total"));
    assertTrue(util.getUnboundVariablesWithoutNullCheck().contains("Sal"));
    // Comm appears only as an argument to nvl and is not in this list, while Sal, used in
    // arithmetic, is.
    assertFalse(util.getUnboundVariablesWithoutNullCheck().contains("Comm"));
    assertTrue(util.getMethodsUsed().contains("this.nvl"));
  }

  @Test
  void nullScriptIsRefused()
  {
    assertThrows(NullPointerException.class, () -> new GroovyParserUtil(null));
  }
}
