/*
 * Each test loads Shop.cpx into a new binding context over reset tables and creates containers
 * from this package's page definitions through page. After each test the current context is
 * cleared and the context released. The tests cover an iterator's row after moving and
 * re-querying, a static value list, a combo box over a list iterator, moving a row with the
 * shuttle region's Select action, and evaluating through a nested page reference.
 */
package oracle.jbo.uicli.shopapp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import oracle.adf.model.BindingContext;
import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.model.binding.DCBindingContainerReference;
import oracle.jbo.uicli.binding.JUCtrlActionBinding;
import oracle.jbo.uicli.binding.JUIteratorBinding;
import oracle.jbo.uicli.binding.JUCtrlListBinding;
import oracle.jbo.uicli.binding.JUCtrlValueBinding;
import oracle.jbo.uicli.controls.JUComboBox;
import oracle.jbo.uicli.jui.JUComboBoxBinding;
import oracle.jbo.uicli.mom.JUMetaObjectManager;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Page definitions of an application (Shop.cpx) over the data control of a module on H2: an
 * iterator binding's current row, a list with a static value list, a combo box over list
 * rows, a shuttle region and a nested page.
 */
public class PageBindingsTest {
  private BindingContext mCtx;

  @BeforeEach
  void setUp() throws Exception {
    mCtx = ShopDB.load();
  }

  @AfterEach
  void tearDown() {
    // Clears the current context that nestedPageIsAnExecutable sets, so no later test sees a
    // released context as current.
    BindingContext.setCurrent(null);
    mCtx.release();
  }

  /**
   * Each call creates a new container from the named page definition over this test's context.
   */
  private DCBindingContainer page(String name) {
    return JUMetaObjectManager.getJUMom().findBindingContainerDef("oracle.jbo.uicli.shopapp." + name).createBindingContainer(mCtx);
  }

  @Test
  void iteratorBindingStartsOnTheFirstRow() {
    DCBindingContainer bc = page("EmpFormPageDef");
    assertEquals("SMITH", ((JUCtrlValueBinding)bc.getControlBinding("Ename")).getAttributeValue());
    // After next, executeQuery puts the iterator back on its first row, SMITH.
    bc.findIteratorBinding("EmpsIter").next();
    bc.findIteratorBinding("EmpsIter").executeQuery();
    assertEquals("SMITH", bc.findIteratorBinding("EmpsIter").getCurrentRow().getAttribute("Ename"));
  }

  @Test
  void listShowsItsValueList() {
    JUCtrlListBinding job = (JUCtrlListBinding)page("EmpFormPageDef").getControlBinding("Job");
    // The static values are CLERK and MANAGER. Index 0 is selected because SMITH is a CLERK, and
    // selecting index 1 writes MANAGER to Job.
    assertEquals(List.of("CLERK", "MANAGER"), List.of(job.getValueList()));
    assertEquals(0, job.getSelectedIndex());
    job.setSelectedIndex(1);
    assertEquals("MANAGER", job.getAttributeValue());
  }

  @Test
  void comboBoxShowsTheListDisplayAttribute() {
    DCBindingContainer bc = page("EmpFormPageDef");
    JUComboBox combo = new JUComboBox();
    new JUComboBoxBinding(combo.getComboBox(), (JUIteratorBinding)bc.findIteratorBinding("EmpsIter"),
                          new String[] { "Deptno" }, (JUIteratorBinding)bc.findIteratorBinding("DeptsIter"),
                          new String[] { "Deptno" }, new String[] { "Dname" });
    // Items are DeptsIter's Dname values in row order. The selection follows the current
    // employee's Deptno, 20 for SMITH, which gives RESEARCH; choosing ACCOUNTING writes its Deptno
    // 10 back to the employee row.
    assertEquals("ACCOUNTING", combo.getComboBox().getItemAt(0));
    assertEquals("RESEARCH", combo.getComboBox().getSelectedItem());
    combo.getComboBox().getModel().setSelectedItem("ACCOUNTING");
    assertEquals(10, ((Number)bc.findIteratorBinding("EmpsIter").getCurrentRow().getAttribute("Deptno")).intValue());
  }

  @Test
  void shuttleMovesRowsBetweenItsLists() {
    DCBindingContainer bc = page("EmpShuttlePageDef");
    DCBindingContainer region = (DCBindingContainer)bc.findRegionBinding("shuttle1");
    JUCtrlListBinding available = (JUCtrlListBinding)region.getControlBinding("AvailableList");
    JUCtrlListBinding selected = (JUCtrlListBinding)region.getControlBinding("SelectedList");
    // After selecting index 1 (CLARK) and running Select, CLARK moves to the selected list and the
    // other two stay in order. No exception may be recorded in the outer container.
    assertEquals(List.of("SMITH", "CLARK", "MILLER"), List.of(available.getValueList()));
    available.setSelectedIndices(new int[] { 1 });
    ((JUCtrlActionBinding)region.getControlBinding("Select")).execute();
    assertEquals(List.of("SMITH", "MILLER"), List.of(available.getValueList()));
    assertEquals(List.of("CLARK"), List.of(selected.getValueList()));
    assertTrue(bc.getExceptionsList().isEmpty(), bc.getExceptionsList().toString());
  }

  @Test
  void nestedPageIsAnExecutable() {
    BindingContext.setCurrent(mCtx);
    DCBindingContainer bc = page("EmpFormPageDef");
    DCBindingContainerReference ref = (DCBindingContainerReference)bc.findExecutableBinding("DeptPage");
    assertEquals("oracle.jbo.uicli.shopapp.DeptPageDef", ref.getBindingContainer().getFullName());
    // The expression goes from bindings to the DeptPage reference, its binding container and the
    // Dname binding's attributeValue, giving ACCOUNTING.
    assertEquals("ACCOUNTING", bc.evaluateParameter("${bindings.DeptPage.bindingContainer.Dname.attributeValue}", false));
  }
}
