/*
 * Shows two ways a list of beans becomes a DCDataVO. In the first, it is built by hand from a view
 * definition derived from the Emp class, inside a root DCDataAM linked to the data control. In the
 * second, it is found by accessor name on a bean data control built over a service bean. The names
 * helper, which BeanCriteriaTest also uses, rewinds a view object and collects each row's name
 * attribute in order.
 */
package oracle.adf.model.bean;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import oracle.adf.model.adapter.bean.annotation.Id;
import oracle.jbo.Row;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewCriteriaItem;
import oracle.jbo.ViewCriteriaRow;
import oracle.jbo.server.ApplicationModuleDefImpl;
import oracle.jbo.server.ApplicationModuleImpl;
import oracle.jbo.server.ViewDefImpl;

import org.junit.jupiter.api.Test;

/**
 * A collection of beans as a view object of a bean data control: its rows read and filtered by
 * a view criteria; an accessor of the data control's bean found as a view object.
 */
public class DCDataVOTest {
  /**
   * Row bean for these tests and BeanCriteriaTest. Its attributes are read as "name" and "sal",
   * matching the getter and setter pairs.
   */
  public static class Emp {
    @Id
    private String name;
    private Integer sal;

    public Emp() {
    }

    Emp(String name, int sal) {
      this.name = name;
      this.sal = sal;
    }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public Integer getSal() { return sal; }
    public void setSal(Integer sal) { this.sal = sal; }
  }

  @Test
  void beansAreRowsFilteredByViewCriteria() {
    List<Emp> emps = new ArrayList<Emp>(Arrays.asList(new Emp("Ann", 10), new Emp("Bob", 20), new Emp("Cy", 30)));
    // The application module and the data control are linked in both directions before the view
    // definition and the view object are made from them.
    DCBeanDataControl dc = new DCBeanDataControl("EmpDC", emps);
    ApplicationModuleDefImpl amDef = new ApplicationModuleDefImpl("rt.EmpAM");
    amDef.setComponentClass(DCDataAM.class);
    DCDataAM am = (DCDataAM)ApplicationModuleImpl.createRootApplicationModule(amDef, null);
    am.setDataControl(dc);
    dc.setApplicationModule(am);

    // The definition is derived from the Emp class name with the bean kind.
    ViewDefImpl vd = DCDataVO.createViewDef(dc, Emp.class.getName(), null, null, null, DCDataVO.VD_KIND_BEAN);
    DCDataVO vo = (DCDataVO)am.createViewObject("Emps", vd);
    // The list and the data control are handed to the view object before the query runs, so
    // executeQuery returns the three beans.
    vo.initSource(emps, dc);
    vo.executeQuery();
    assertEquals(3, vo.getRowCount());
    assertEquals(Arrays.asList("Ann", "Bob", "Cy"), names(vo));

    ViewCriteria vc = vo.createViewCriteria();
    ViewCriteriaRow vcr = vc.createViewCriteriaRow();
    ViewCriteriaItem sal = vcr.ensureCriteriaItem("sal");
    // Salaries are 10, 20 and 30, so "sal > 15" drops Ann and keeps Bob and Cy, in their original
    // order.
    sal.setOperator(">");
    sal.setValue(15);
    vc.add(vcr);
    vo.applyViewCriteria(vc);
    vo.executeQuery();
    assertEquals(Arrays.asList("Bob", "Cy"), names(vo));
  }

  public static class EmpService {
    /**
     * Wrapped in an ArrayList, so the list returned by getEmps can be changed.
     */
    private final List<Emp> mEmps = new ArrayList<Emp>(Arrays.asList(new Emp("Ann", 10), new Emp("Bob", 20)));

    public List<Emp> getEmps() {
      return mEmps;
    }
  }

  @Test
  void accessorOfTheDataControlIsAViewObject() {
    DCBeanDataControl dc = new DCBeanDataControl("EmpDC", EmpService.class.getName(), new EmpService(), false);
    // The getEmps accessor is found under the name "emps". An unknown name such as "nothing"
    // returns null rather than throwing.
    DCDataVO emps = (DCDataVO)dc.findCollection("emps");
    emps.executeQuery();
    assertEquals(Arrays.asList("Ann", "Bob"), names(emps));
    assertEquals(null, dc.findCollection("nothing"));
  }

  /**
   * reset() moves back before the first row, so rows already read by an earlier loop are read
   * again. A null name comes out as a null entry.
   */
  static List<String> names(DCDataVO vo) {
    List<String> names = new ArrayList<String>();
    vo.reset();
    while (vo.hasNext()) {
      Row r = vo.next();
      names.add((String)r.getAttribute("name"));
    }
    return names;
  }
}
