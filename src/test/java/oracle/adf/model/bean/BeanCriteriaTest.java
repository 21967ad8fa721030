/*
 * Checks that a bean collection exposed by a bean data control can be filtered in memory by view
 * criteria. The Shop bean's emps accessor is looked up as a DCDataVO. Each step builds a one-item
 * criteria with the criteria helper, applies it, runs the query again and compares the names that
 * remain, in order. The expected lists show that each applied criteria replaces the previous one
 * rather than narrowing it further.
 */
package oracle.adf.model.bean;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;

import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewCriteriaItem;
import oracle.jbo.ViewCriteriaRow;

import org.junit.jupiter.api.Test;

/**
 * Criteria on a bean collection: the search operators filter the beans in memory, and a second
 * criteria filters alone.
 */
public class BeanCriteriaTest {
  public static class Shop {
    /**
     * Four beans with salaries 10 to 40 in steps of 10. The last bean has a null name, so ISBLANK
     * has exactly one match.
     */
    private final java.util.List<DCDataVOTest.Emp> mEmps = Arrays.asList(
      new DCDataVOTest.Emp("Ann", 10), new DCDataVOTest.Emp("Bob", 20), new DCDataVOTest.Emp("Bea", 30),
      new DCDataVOTest.Emp(null, 40));

    public java.util.List<DCDataVOTest.Emp> getEmps() {
      return mEmps;
    }
  }

  @Test
  void searchOperatorsFilterAndASecondCriteriaReplacesTheFirst() {
    DCBeanDataControl dc = new DCBeanDataControl("ShopDC", Shop.class.getName(), new Shop(), false);
    DCDataVO emps = (DCDataVO)dc.findCollection("emps");
    emps.applyViewCriteria(criteria(emps, "name", "STARTSWITH", "B"));
    emps.executeQuery();
    assertEquals(Arrays.asList("Bob", "Bea"), DCDataVOTest.names(emps));

    // If the STARTSWITH "B" criteria were still in force, only Bob (20) would pass BETWEEN 5 and
    // 25. Getting Ann back as well shows the first criteria was replaced.
    emps.applyViewCriteria(criteria(emps, "sal", "BETWEEN", 5, 25));
    emps.executeQuery();
    assertEquals(Arrays.asList("Ann", "Bob"), DCDataVOTest.names(emps));

    // Bea contains "e" and is excluded. The expected list also leaves out the bean with a null
    // name.
    emps.applyViewCriteria(criteria(emps, "name", "DOESNOTCONTAIN", "e"));
    emps.executeQuery();
    assertEquals(Arrays.asList("Ann", "Bob"), DCDataVOTest.names(emps));

    emps.applyViewCriteria(criteria(emps, "name", "ISBLANK"));
    emps.executeQuery();
    assertEquals(Arrays.asList((String)null), DCDataVOTest.names(emps));
  }

  /**
   * Each value goes into its own index of the item. BETWEEN gets its lower bound at 0 and its
   * upper bound at 1, and ISBLANK, called with no values, sets none.
   */
  private static ViewCriteria criteria(DCDataVO vo, String attr, String op, Object... values) {
    ViewCriteria vc = vo.createViewCriteria();
    ViewCriteriaRow vcr = vc.createViewCriteriaRow();
    ViewCriteriaItem item = vcr.ensureCriteriaItem(attr);
    item.setOperator(op);
    for (int i = 0; i < values.length; i++) {
      item.setValue(i, values[i]);
    }
    vc.add(vcr);
    return vc;
  }
}
