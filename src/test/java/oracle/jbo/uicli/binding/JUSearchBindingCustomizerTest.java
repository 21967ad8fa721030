/*
 * Tests the search region DeptsQuery of the page searchPage, loaded from a cpx file into a fresh
 * BindingContext before each test. The customizer's static methods create, save, apply and unapply
 * view criteria on the region, and the tests check the effect through the view object of the
 * iterator DeptsIter. Criteria can also be edited through the region's VCTREE tree binding and
 * applied with its VCAPPLY action. DeptDB is reset first and the context is released after each
 * test, so every test starts with the same three departments.
 */
package oracle.jbo.uicli.binding;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.lang.reflect.Proxy;
import java.util.HashMap;

import oracle.adf.model.BindingContext;
import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.model.bc4j.DeptDB;
import oracle.adf.model.bean.DCCriteriaItemRowImpl;
import oracle.jbo.Row;
import oracle.jbo.RowSetListener;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewCriteriaRow;
import oracle.jbo.ViewObject;
import oracle.jbo.uicli.mom.JUMetaObjectManager;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * A search region of a page definition over a view object of an application module: the
 * customizer gives it its criteria actions, and a quick search narrows the page's iterator.
 */
public class JUSearchBindingCustomizerTest {
  private BindingContext mCtx;
  private DCBindingContainer mPage;

  @BeforeEach
  void setUp() throws Exception {
    // Restores the shared department data, so every test starts with the three rows asserted
    // below.
    DeptDB.reset();
    mCtx = new BindingContext();
    HashMap params = new HashMap();
    // Passing the context in the parameters makes the loaded binding containers register in mCtx,
    // where findBindingContainer looks for them.
    params.put(JUMetaObjectManager.BINDING_CONTEXT_PARAM, mCtx);
    JUMetaObjectManager.loadCpx("oracle/jbo/uicli/binding/SearchTest.cpx", params);
    mPage = mCtx.findBindingContainer("searchPage");
  }

  @AfterEach
  void tearDown() {
    mCtx.release();
  }

  @Test
  void quickSearchNarrowsThePageIterator() {
    DCBindingContainer region = (DCBindingContainer)mPage.findRegionBinding("DeptsQuery");
    // The customizer has given the region its VCAPPLY action binding.
    assertNotNull(region.getControlBinding(JUSearchBindingCustomizer.VCAPPLY));
    ViewObject depts = mPage.findIteratorBinding("DeptsIter").getViewObject();
    depts.executeQuery();
    assertEquals(3, depts.getRowCount());

    // Builds criteria that match Dname = SALES; only department 30 matches among the three rows.
    ViewCriteria vc = JUSearchBindingCustomizer.getQuickSearchVC(region, null, 0, "Dname", "SALES");
    JUSearchBindingCustomizer.applyAndExecuteViewCriteria(region, vc);
    assertEquals(1, depts.getRowCount());
    assertEquals(30, ((Number)depts.first().getAttribute("Deptno")).intValue());
  }

  @Test
  void savedSearchReplacesTheCriteriaAppliedBefore() {
    DCBindingContainer region = (DCBindingContainer)mPage.findRegionBinding("DeptsQuery");
    ViewObject depts = mPage.findIteratorBinding("DeptsIter").getViewObject();
    ViewCriteria sales = JUSearchBindingCustomizer.getQuickSearchVC(region, null, 0, "Dname", "SALES");
    // Stores a copy of the SALES criteria under the name SalesDepts, to be applied by name later.
    JUSearchBindingCustomizer.createCriteriaCopy(region, "SalesDepts", sales);

    ViewCriteria research = JUSearchBindingCustomizer.getQuickSearchVC(region, null, 0, "Dname", "RESEARCH");
    // RESEARCH is applied first so that the saved search that follows has earlier criteria to
    // replace; department 20 is the match.
    JUSearchBindingCustomizer.applyAndExecuteViewCriteria(region, research);
    assertEquals(20, ((Number)depts.first().getAttribute("Deptno")).intValue());

    // the saved search alone narrows the rows: the criteria applied before are taken off
    JUSearchBindingCustomizer.applyAndExecuteViewCriteria(region, "SalesDepts");
    assertEquals(1, depts.getRowCount());
    assertEquals(30, ((Number)depts.first().getAttribute("Deptno")).intValue());
  }

  @Test
  void savedSearchKeepsItsNameWhenAppliedAndUnapplied() {
    DCBindingContainer region = (DCBindingContainer)mPage.findRegionBinding("DeptsQuery");
    ViewObject depts = mPage.findIteratorBinding("DeptsIter").getViewObject();
    ViewCriteria quick = JUSearchBindingCustomizer.getQuickSearchVC(region, null, 0, "Dname", "SALES");
    JUSearchBindingCustomizer.createCriteriaCopy(region, "SalesDepts", quick);
    // The quick search is applied and then the saved search, so both end up among the region's
    // named criteria.
    JUSearchBindingCustomizer.applyAndExecuteViewCriteria(region, quick);
    JUSearchBindingCustomizer.applyAndExecuteViewCriteria(region, "SalesDepts");
    assertEquals(1, depts.getRowCount());
    StringBuilder names = new StringBuilder();
    for (ViewCriteria vc : JUSearchBindingCustomizer.getNamedViewCriteria(region)) {
      names.append(vc.getName()).append(' ');
    }
    // The saved criteria come first, followed by the quick-search criteria under its reserved
    // name.
    assertEquals("SalesDepts __QuickSearchViewCriteria__", names.toString().trim());

    // With SalesDepts taken off, the query again returns all three rows.
    JUSearchBindingCustomizer.unapplyViewCriteria(region, "SalesDepts");
    depts.executeQuery();
    assertEquals(3, depts.getRowCount());
    // The quick-search criteria object stays stored under its reserved name as the same instance.
    assertSame(quick, depts.getViewCriteriaManager().getViewCriteria("__QuickSearchViewCriteria__"));
  }

  @Test
  void criteriaTreeShowsTheItemsOfTheRegionsCriteria() {
    DCBindingContainer region = (DCBindingContainer)mPage.findRegionBinding("DeptsQuery");
    JUCtrlHierBinding tree = (JUCtrlHierBinding)region.getControlBinding(JUSearchBindingCustomizer.VCTREE);
    // The root's first child is the node for the region's criteria.
    JUCtrlHierNodeBinding vcNode = (JUCtrlHierNodeBinding)tree.getRootNodeBinding().getChildren().get(0);
    ViewCriteria vc = JUSearchBindingCustomizer.getViewCriteria(region, null);
    ViewCriteriaRow vcr = vc.createViewCriteriaRow();
    // The row and its items are added after the tree exists, so the tree must show changes made
    // later to the criteria.
    vc.add(vcr);
    vcr.ensureCriteriaItem("Dname");
    vcr.ensureCriteriaItem("Loc");

    JUCtrlHierNodeBinding rowNode = (JUCtrlHierNodeBinding)vcNode.getChildren().get(0);
    StringBuilder items = new StringBuilder();
    for (Object item : rowNode.getChildren()) {
      assertInstanceOf(DCCriteriaItemRowImpl.class, ((JUCtrlHierNodeBinding)item).getRow());
      // Each item node's row carries the criteria item's attribute name in the Attribute
      // attribute; items come in the order they were added.
      items.append(((JUCtrlHierNodeBinding)item).getRow().getAttribute("Attribute")).append(' ');
    }
    assertEquals("Dname Loc", items.toString().trim());
  }

  @Test
  void valueTypedIntoTheTreeNarrowsThePageIterator() {
    DCBindingContainer region = (DCBindingContainer)mPage.findRegionBinding("DeptsQuery");
    JUCtrlHierBinding tree = (JUCtrlHierBinding)region.getControlBinding(JUSearchBindingCustomizer.VCTREE);
    JUCtrlHierNodeBinding vcNode = (JUCtrlHierNodeBinding)tree.getRootNodeBinding().getChildren().get(0);
    ViewCriteria vc = JUSearchBindingCustomizer.getViewCriteria(region, null);
    ViewCriteriaRow vcr = vc.createViewCriteriaRow();
    vc.add(vcr);
    vcr.ensureCriteriaItem("Dname").setValue("RESEARCH");

    JUCtrlHierNodeBinding rowNode = (JUCtrlHierNodeBinding)vcNode.getChildren().get(0);
    JUCtrlHierNodeBinding dname = (JUCtrlHierNodeBinding)rowNode.getChildren().get(0);
    // The value row is reached through the CRITERIA_ITEM_VALUES_ACC accessor and shows the value
    // set on the criteria item.
    Row value = ((JUCtrlHierNodeBinding)dname.getChildren(JUSearchBindingCustomizer.CRITERIA_ITEM_VALUES_ACC).get(0)).getRow();
    assertEquals("RESEARCH", value.getAttribute("SearchValue"));
    // Changing the value in the tree to SALES must reach the criteria, so applying returns only
    // department 30 instead of RESEARCH.
    value.setAttribute("SearchValue", "SALES");
    ((JUCtrlActionBinding)region.getControlBinding(JUSearchBindingCustomizer.VCAPPLY)).execute();
    ViewObject depts = mPage.findIteratorBinding("DeptsIter").getViewObject();
    assertEquals(1, depts.getRowCount());
    assertEquals(30, ((Number)depts.first().getAttribute("Deptno")).intValue());
  }

  @Test
  void applyRunsThePageIteratorsQueryOnce() {
    DCBindingContainer region = (DCBindingContainer)mPage.findRegionBinding("DeptsQuery");
    ViewObject depts = mPage.findIteratorBinding("DeptsIter").getViewObject();
    // A one-element array so the lambda below can increment the count.
    int[] executed = new int[1];
    // A proxy listener counts rangeRefreshed events as query runs. It answers equals by identity
    // so it can be found in the listener list, and returns null for every other method.
    depts.addListener(Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { RowSetListener.class },
      (p, m, a) -> {
        executed[0] += m.getName().equals("rangeRefreshed") ? 1 : 0;
        return m.getName().equals("equals") ? (Object)(p == a[0]) : null;
      }));
    ((JUCtrlHierBinding)region.getControlBinding(JUSearchBindingCustomizer.VCTREE)).getRootNodeBinding().getChildren();
    ViewCriteria vc = JUSearchBindingCustomizer.getViewCriteria(region, null);
    ViewCriteriaRow vcr = vc.createViewCriteriaRow();
    vc.add(vcr);
    vcr.ensureCriteriaItem("Dname").setValue("SALES");
    ((JUCtrlActionBinding)region.getControlBinding(JUSearchBindingCustomizer.VCAPPLY)).execute();
    assertEquals(1, depts.getRowCount());
    // A single range refresh shows that applying the criteria ran the iterator's query only once.
    assertEquals(1, executed[0]);
  }
}
