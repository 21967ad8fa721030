package oracle.jbo.server;

import static org.junit.jupiter.api.Assertions.assertEquals;

import oracle.jbo.ViewCriteria;

import org.junit.jupiter.api.Test;

/**
 * The where clause of a view criteria comes from the view definition's
 * Criteria trigger script when it gives one.
 */
class CriteriaAdapterImplTest {

  @Test
  void theCriteriaTriggerGivesTheClauseOfTheCriteriaItNames() {
    ApplicationModuleImpl am = ApplicationModuleImpl.createRootApplicationModule(new ApplicationModuleDefImpl("rt.TrigAM"), null);
    try {
      ViewObjectImpl vo = (ViewObjectImpl) am.createViewObject("Depts", "oracle.jbo.server.defs.DeptTrigView");
      ViewCriteria sales = vo.createViewCriteria();
      // The trigger script picks the clause by this name.
      sales.setName("Sales");
      // "Sales" gets its clause straight from the Criteria trigger, with no rows in the criteria.
      assertEquals("Dept.DEPTNO = 30", new CriteriaAdapterImpl().getCriteriaClause(sales));

      ViewCriteria other = vo.createViewCriteria();
      other.setName("Other");
      // no clause from the trigger and no rows: no clause at all
      assertEquals(null, new CriteriaAdapterImpl().getCriteriaClause(other));
    } finally {
      // The module is removed even when an assertion fails.
      am.remove();
    }
  }
}
