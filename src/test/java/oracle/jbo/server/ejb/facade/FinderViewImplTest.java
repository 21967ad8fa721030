package oracle.jbo.server.ejb.facade;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collection;

import javax.ejb.EJBLocalObject;

import oracle.jbo.Row;
import oracle.jbo.ViewObject;
import oracle.jbo.server.ApplicationModuleDefImpl;
import oracle.jbo.server.ApplicationModuleImpl;
import oracle.jbo.server.ViewRowImpl;

import org.junit.jupiter.api.Test;

/**
 * A view object over entity beans: the rows come from the beans its finder returns, with no
 * query, and each entity row keeps its bean.
 */
class FinderViewImplTest {
  /** An entity bean's local interface. */
  public interface EmpLocal extends EJBLocalObject {
    Integer getEmpno();
    String getEname();
    BigDecimal getSal();
  }

  /** The view object of the test: its finder gives the beans the test sets. */
  public static class BeanEmpView extends FinderViewImpl {
    /**
     * Static because the module builds the view object from its definition, so the finder can be
     * reached only through this field. It must be set before executeQuery.
     */
    static Collection sBeans;

    /**
     * Returns the set beans whatever the query collection and parameters are, and runs no query.
     */
    protected Collection findFromEJBBean(Object qc, Object[] params, int noUserParams) {
      return sBeans;
    }
  }

  /**
   * The proxy answers only the three getters; every other method, EJBLocalObject's own included,
   * answers null.
   */
  static EmpLocal bean(int empno, String ename, int sal) {
    return (EmpLocal) Proxy.newProxyInstance(FinderViewImplTest.class.getClassLoader(), new Class[] { EmpLocal.class },
      (p, m, a) -> {
        switch (m.getName()) {
        case "getEmpno": return empno;
        case "getEname": return ename;
        case "getSal": return new BigDecimal(sal);
        default: return null;
        }
      });
  }

  @Test
  void rowsComeFromTheBeansTheFinderReturns() {
    EmpLocal smith = bean(7369, "SMITH", 800);
    BeanEmpView.sBeans = Arrays.asList(smith, bean(7499, "ALLEN", 1600));
    ApplicationModuleImpl am = ApplicationModuleImpl.createRootApplicationModule(
      ApplicationModuleDefImpl.findDefObject("oracle.jbo.server.ejb.facade.FacadeAM"), null);
    ViewObject vo = am.findViewObject("Emps");
    vo.executeQuery();
    assertEquals(2, vo.getRowCount());
    Row first = vo.first();
    assertEquals("SMITH", first.getAttribute("Ename"));
    assertEquals(new BigDecimal(1600), vo.next().getAttribute("Sal"));
    // assertSame checks that the entity row holds the very bean the finder returned, not an equal
    // one.
    assertSame(smith, ((EntityFacadeImpl) ((ViewRowImpl) first).getEntity(0)).getEJBLocalObject());
    am.remove();
  }
}
