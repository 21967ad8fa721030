/*
 * Checks that the builder parses a boolean condition over a view object's attributes into a
 * criteria row with one item per attribute. The operator and literal value of each comparison are
 * carried over. Placeholders written as :name are collected as bind variable names in order.
 * Validation throws for broken syntax and for unknown attributes.
 */
package oracle.jbo.common;

import java.math.BigDecimal;

import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewCriteriaItem;
import oracle.jbo.ViewCriteriaRow;
import oracle.jbo.ViewObject;
import oracle.jbo.expr.JIMultipleSyntaxErrors;
import oracle.jbo.expr.JISyntaxError;
import oracle.jbo.server.ApplicationModuleDefImpl;
import oracle.jbo.server.ApplicationModuleImpl;
import oracle.jbo.server.ViewDefImpl;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

class ViewCriteriaBuilderTest
{
  /**
   * Each call creates a new root module and a three-attribute view object with Empno as key.
   */
  private static ViewObject empView()
  {
    ViewDefImpl def = new ViewDefImpl("oracle.jbo.common.rt.BuilderEmpView");
    def.addViewAttribute("Empno", null, Integer.class).setPrimaryKey(true);
    def.addViewAttribute("Ename", null, String.class);
    def.addViewAttribute("Sal", null, BigDecimal.class);
    ApplicationModuleImpl am =
      ApplicationModuleImpl.createRootApplicationModule(new ApplicationModuleDefImpl("rt.VcbAM"), null);
    return am.createViewObject("EmpView", def);
  }

  @Test
  void conditionBecomesCriteriaRowWithItems()
  {
    // The && joins both comparisons into the same row, and == is stored as "=" on the item.
    ViewCriteria vc = new ViewCriteriaBuilder(empView()).buildViewCriteria("Rich", "Sal > 3000 && Ename == 'KING'");
    assertEquals("Rich", vc.getName());
    assertEquals(1, vc.getRows().size());
    ViewCriteriaRow row = (ViewCriteriaRow)vc.getRows().get(0);
    ViewCriteriaItem sal = row.getCriteriaItem("Sal");
    assertEquals(">", sal.getOperator());
    // The literal is compared through Number's int value, so the test does not depend on which
    // Number class holds it.
    assertEquals(3000, ((Number)sal.getValue()).intValue());
    ViewCriteriaItem ename = row.getCriteriaItem("Ename");
    assertEquals("=", ename.getOperator());
    assertEquals("KING", ename.getValue());
  }

  @Test
  void bindVariablesAreCollectedAndBadConditionsRejected()
  {
    ViewCriteriaBuilderResult res = new ViewCriteriaBuilder(empView())
      .buildViewCriteriaAndBindVariables(null, "Sal > :minSal or Ename == :name", false);
    assertArrayEquals(new String[] { "minSal", "name" }, res.getBindVariableNames());
    ViewCriteriaRow row = (ViewCriteriaRow)res.getViewCriteria().getRows().get(0);
    assertEquals(ViewCriteriaRow.VC_CONJ_OR, row.getCriteriaItem("Ename").getConjunction());

    ViewCriteriaBuilder builder = new ViewCriteriaBuilder(empView());
    // An incomplete comparison fails with a single syntax error, while an unknown attribute is
    // reported through the multiple-errors type.
    assertThrows(JISyntaxError.class, () -> builder.validateViewCriteria("Sal >"));
    // an attribute the view object does not have
    assertThrows(JIMultipleSyntaxErrors.class, () -> builder.validateViewCriteria("Nope == 1"));
  }
}
