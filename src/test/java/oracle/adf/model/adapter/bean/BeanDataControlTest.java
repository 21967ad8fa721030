/*
 * Builds bean data controls in two ways and drives them through their public interfaces. The first
 * test parses a usage from an XML string and has BeanDCFactoryImpl create the session, which it
 * registers in a BindingContext under EmpDC. It then checks the structure, a view object over the
 * emps accessor, one operation and the transaction calls. The other tests each load BeanPages.cpx
 * into a new BindingContext and work through its binding containers and iterators. EmpService, Emp
 * and Dept are the beans, EmpTransactions counts commits and rollbacks, and action builds the
 * operation binding handed to invokeOperation.
 */
package oracle.adf.model.adapter.bean;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import oracle.adf.model.BindingContext;
import oracle.adf.model.adapter.AdapterDCService;
import oracle.adf.model.adapter.AdapterDataControlDef;
import oracle.adf.model.bean.DCBeanDataControl;
import oracle.adf.model.bean.DCDataVO;
import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.model.binding.DCIteratorBinding;
import oracle.binding.AttributeContext;
import oracle.binding.BindingContainer;
import oracle.binding.DataControl;
import oracle.binding.DataFilter;
import oracle.binding.OperationBinding;
import oracle.binding.OperationInfo;
import oracle.binding.RowContext;
import oracle.binding.TransactionalDataControl;
import oracle.binding.meta.AccessorDefinition;
import oracle.binding.meta.StructureDefinition;
import oracle.jbo.Row;
import oracle.jbo.RowIterator;
import oracle.jbo.uicli.binding.JUCtrlHierBinding;
import oracle.jbo.uicli.binding.JUCtrlHierNodeBinding;
import oracle.jbo.uicli.binding.JUCtrlValueBinding;
import oracle.jbo.uicli.mom.JUMetaObjectManager;

import org.junit.jupiter.api.Test;

/**
 * A bean data control made by its factory from a usage's metadata: the structure of the service
 * bean, its rows read, updated, added and removed through a view object of its accessor, an
 * operation invoked, commit and rollback handed on to the data control handler; a page of an
 * application's .cpx over it.
 */
public class BeanDataControlTest {
  /**
   * The public no-argument constructor lets an Emp be made without arguments. The row added in the
   * first test needs this, because it lands in the service's list as an Emp whose name is read
   * back.
   */
  public static class Emp {
    private String name;
    private int sal;

    public Emp() {
    }

    /**
     * Seeds the fixture employees with a name and salary.
     */
    Emp(String name, int sal) {
      this.name = name;
      this.sal = sal;
    }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getSal() { return sal; }
    public void setSal(int sal) { this.sal = sal; }
  }

  /**
   * Dept has getters only, so dname and emps are read-only attributes. The varargs are copied into
   * an ArrayList, so emps can grow, unlike the fixed-size list that Arrays.asList returns.
   */
  public static class Dept {
    private final String dname;
    private final List<Emp> emps;

    Dept(String dname, Emp... emps) {
      this.dname = dname;
      this.emps = new ArrayList<Emp>(Arrays.asList(emps));
    }

    public String getDname() { return dname; }
    public List<Emp> getEmps() { return emps; }
  }

  public static class EmpService {
    /**
     * mEmps is a growable ArrayList because the first test inserts and removes a row through the
     * view object and expects this list to follow: 2 rows, then 3 with Cy, then 2 again.
     */
    private final List<Emp> mEmps = new ArrayList<Emp>(Arrays.asList(new Emp("Ann", 10), new Emp("Bob", 20)));
    /**
     * mDepts holds two departments in this order: A with Al and Amy, then B with Ben. The tree,
     * master-detail and ordering tests rely on these names and this order.
     */
    private final List<Dept> mDepts =
      Arrays.asList(new Dept("A", new Emp("Al", 1), new Emp("Amy", 2)), new Dept("B", new Emp("Ben", 3)));

    /**
     * Returns the list itself rather than a copy, so rows added or removed through the data
     * control show up here and in the test's rows variable.
     */
    public List<Emp> getEmps() {
      return mEmps;
    }

    public List<Dept> getDepts() {
      return mDepts;
    }

    /**
     * Raises the first Emp whose name matches and returns it, or returns null when none matches.
     * name must not be null, since equals is called on it. In the first test Bob at 20, raised by
     * 5, becomes 25.
     */
    public Emp raise(String name, int amount) {
      for (Emp e : mEmps) {
        if (name.equals(e.getName())) {
          e.setSal(e.getSal() + amount);
          return e;
        }
      }
      return null;
    }
  }

  /** The data control handler: it keeps the transaction of the service. */
  public static class EmpTransactions implements TransactionalDataControl {
    /**
     * These counters are read after commitTransaction and rollbackTransaction are called on the
     * data control.
     */
    int mCommits, mRollbacks;

    /**
     * The DataControl argument is not kept; the handler's only state is its two counters.
     */
    public EmpTransactions(DataControl dc) {
    }

    /**
     * Reports dirty until the first commit or rollback arrives. With both counters at zero the sum
     * is 0 and this returns true; after one commit and one rollback the sum is 2 and it returns
     * false.
     */
    public boolean isTransactionDirty() { return mCommits + mRollbacks == 0; }
    public void rollbackTransaction() { mRollbacks++; }
    public void commitTransaction() { mCommits++; }
    /**
     * The remaining callbacks return fixed defaults; only the transaction methods are exercised
     * here.
     */
    public boolean setAttributeValue(AttributeContext ctx, Object value) { return false; }
    public Object createRowData(RowContext ctx) { return null; }
    public Object registerDataProvider(RowContext ctx) { return null; }
    public boolean removeRowData(RowContext ctx) { return false; }
    public void validate() { }
    public String getName() { return null; }
    public Object getDataProvider() { return null; }
    public boolean invokeOperation(Map bindingContext, OperationBinding action) { return false; }
    public void release() { }
  }

  /**
   * Builds a minimal OperationBinding for invokeOperation. Only the name, the params map and the
   * OperationInfo carry data; execute and getResult return null.
   */
  static OperationBinding action(String name, Map params) {
    OperationInfo info = new OperationInfo() {
      public String getDataControlName() { return "EmpDC"; }
      public String getInstanceName() { return "EmpDC.dataProvider"; }
      public String getOperationName() { return name; }
      // The operation's result is stored under this return name. The first test reads it back from
      // the binding context after raise runs.
      public String getReturnName() { return "EmpDC.methodResults.raise"; }
    };
    return new OperationBinding() {
      public Object execute() { return null; }
      public Object getResult() { return null; }
      public List getErrors() { return null; }
      public Map getParamsMap() { return params; }
      public OperationInfo getOperationInfo() { return info; }
      public boolean isOperationEnabled() { return true; }
      public String getName() { return name; }
      public BindingContainer getBindingContainer() { return null; }
      public Object getControl() { return null; }
    };
  }

  @Test
  void beanDataControlFromItsUsage() throws Exception {
    // The usage names BeanDCDefinition as its implementation and EmpService as the bean, and its
    // bean-definition element adds EmpTransactions as the handler. The class names come from the
    // classes themselves, so they follow a rename.
    String xml = "<AdapterDataControl id='EmpDC' ImplDef='" + BeanDCDefinition.class.getName() +
      "' Definition='" + EmpService.class.getName() + "'><Source><bean-definition BeanClass='" +
      EmpService.class.getName() + "' DataControlHandler='" + EmpTransactions.class.getName() +
      "'/></Source></AdapterDataControl>";
    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
    dbf.setNamespaceAware(true);
    AdapterDataControlDef usage = new AdapterDataControlDef();
    usage.retrieveFromNode(dbf.newDocumentBuilder()
                           .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement());
    BindingContext ctx = new BindingContext();
    // createSession returns the adapter service that wraps the bean data control. It is put into
    // the context under EmpDC because the same BindingContext is passed to invokeOperation below
    // as the binding context map.
    AdapterDCService dc = (AdapterDCService)new BeanDCFactoryImpl().createSession(ctx, "EmpDC", new HashMap(), usage);
    ctx.put("EmpDC", dc);
    BeanDCDefinitionDataControl beanDC = (BeanDCDefinitionDataControl)dc.getAdaptedDC();

    // the structure of the service: its accessor of Emp rows
    StructureDefinition sd = dc.getAdapterDefinition().getStructure();
    // The service's getEmps getter appears as the accessor emps, whose structure is named by Emp's
    // class.
    AccessorDefinition emps = (AccessorDefinition)sd.getAccessorDefinitions().find("emps");
    assertEquals(Emp.class.getName(), emps.getStructure().getFullName());
    // the accessor names its row structure, which the data control gives in full
    StructureDefinition emp = beanDC.getStructureDefinition(emps.getStructure().getFullName());
    assertTrue(emp.getAttributeDefinitions().contains("sal"));

    // rows read as a view object of the accessor: one updated in its bean, one added and removed
    EmpService service = (EmpService)dc.getDataProvider();
    List<Emp> rows = service.getEmps();
    // findCollection gives a view object over the emps accessor. executeQuery fills it from the
    // service's list, so its two rows are Ann and Bob.
    DCDataVO vo = (DCDataVO)dc.findCollection("emps");
    vo.executeQuery();
    assertEquals(2, vo.getRowCount());
    assertEquals("Ann", vo.first().getAttribute("name"));
    // Setting an attribute on a row writes through to the bean behind it: Ann's sal in the
    // service's own list becomes 7.
    vo.first().setAttribute("sal", 7);
    assertEquals(7, rows.get(0).getSal());
    Row added = vo.createRow();
    // The new row is inserted before its name is set. Afterwards the list holds 3 entries with Cy
    // at index 2, and removing the row takes the bean out again, leaving 2.
    vo.insertRow(added);
    added.setAttribute("name", "Cy");
    assertEquals(3, rows.size());
    assertEquals("Cy", rows.get(2).getName());
    added.remove();
    assertEquals(2, rows.size());

    // an operation of the service, its result under the operation's return name
    Map params = new LinkedHashMap();
    params.put("name", "Bob");
    params.put("amount", 5);
    // BindingContext is itself a Map, so it can receive the operation's result under the return
    // name.
    Map bindingContext = ctx;
    // raise is found on the service by name and called with Bob and 5, so Bob's sal goes from 20
    // to 25. fire names no method of the service, so invokeOperation returns false.
    assertTrue(dc.invokeOperation(bindingContext, action("raise", params)));
    assertEquals(25, ((Emp)bindingContext.get("EmpDC.methodResults.raise")).getSal());
    assertFalse(dc.invokeOperation(bindingContext, action("fire", params)));

    // commit and rollback go to the handler
    EmpTransactions txn = (EmpTransactions)beanDC.getDataControlHandler();
    // True here because no commit or rollback has reached the handler yet.
    assertTrue(dc.isTransactionDirty());
    dc.commitTransaction();
    dc.rollbackTransaction();
    assertEquals(1, txn.mCommits);
    assertEquals(1, txn.mRollbacks);
    assertFalse(dc.isTransactionDirty());
  }

  @Test
  void textTypedIntoAPageBindingOfANumberPropertyReachesTheBean() {
    BindingContext ctx = new BindingContext();
    HashMap params = new HashMap();
    params.put(JUMetaObjectManager.BINDING_CONTEXT_PARAM, ctx);
    // The emps binding container, its sal value binding and EmpsIter all come from BeanPages.cpx.
    JUMetaObjectManager.loadCpx("oracle/adf/model/adapter/bean/BeanPages.cpx", params);
    DCBindingContainer bc = ctx.findBindingContainer("emps");
    ((JUCtrlValueBinding)bc.getControlBinding("sal")).setAttributeValue("42");
    assertEquals(42, ((EmpService)ctx.findDataControl("EmpDC").getDataProvider()).getEmps().get(0).getSal());
    assertEquals(42, bc.findIteratorBinding("EmpsIter").getCurrentRow().getAttribute("sal"));
  }

  /** The names of the child nodes of a tree node. */
  static List<Object> names(JUCtrlHierNodeBinding node, String attr) {
    List<Object> names = new ArrayList<Object>();
    for (Object child : node.getChildren()) {
      names.add(((JUCtrlHierNodeBinding)child).getRow().getAttribute(attr));
    }
    return names;
  }

  @Test
  void pageTreeShowsTheBeansOfACollectionInsideEachRow() {
    BindingContext ctx = new BindingContext();
    HashMap params = new HashMap();
    params.put(JUMetaObjectManager.BINDING_CONTEXT_PARAM, ctx);
    JUMetaObjectManager.loadCpx("oracle/adf/model/adapter/bean/BeanPages.cpx", params);
    DCBindingContainer bc = ctx.findBindingContainer("depts");
    // the tree's rule for Dept rows (DefName the bean's class) shows the first dept's emps; the
    // second dept, once current, shows its own
    List depts = ((JUCtrlHierBinding)bc.getControlBinding("depts")).getRootNodeBinding().getChildren();
    assertEquals(Arrays.asList("Al", "Amy"), names((JUCtrlHierNodeBinding)depts.get(0), "name"));
    DCIteratorBinding iter = bc.findIteratorBinding("DeptsIter");
    // Moving the row set iterator on makes B current. B's emps attribute is a RowIterator whose
    // only row is Ben.
    iter.getRowSetIterator().next();
    assertEquals("Ben", ((RowIterator)iter.getCurrentRow().getAttribute("emps")).first().getAttribute("name"));
  }

  @Test
  void accessorIteratorOfAPageFollowsItsMaster() {
    BindingContext ctx = new BindingContext();
    HashMap params = new HashMap();
    params.put(JUMetaObjectManager.BINDING_CONTEXT_PARAM, ctx);
    JUMetaObjectManager.loadCpx("oracle/adf/model/adapter/bean/BeanPages.cpx", params);
    DCBindingContainer bc = ctx.findBindingContainer("depts");
    DCIteratorBinding emps = bc.findIteratorBinding("EmpsIter");
    // EmpsIter follows DeptsIter. With A current its current row is Al; after next makes B
    // current, it shows Ben without the test querying again.
    assertEquals("Al", emps.getCurrentRow().getAttribute("name"));
    bc.findIteratorBinding("DeptsIter").next();
    assertEquals("Ben", emps.getCurrentRow().getAttribute("name"));
  }

  @Test
  void pageIteratorOverBeansComesInItsViewObjectsOrder() {
    BindingContext ctx = new BindingContext();
    HashMap params = new HashMap();
    params.put(JUMetaObjectManager.BINDING_CONTEXT_PARAM, ctx);
    JUMetaObjectManager.loadCpx("oracle/adf/model/adapter/bean/BeanPages.cpx", params);
    DCIteratorBinding iter = ctx.findBindingContainer("depts").findIteratorBinding("DeptsIter");
    ((DCDataVO)iter.getViewObject()).setOrderByClause("dname desc");
    iter.executeQuery();
    assertEquals("B", iter.getCurrentRow().getAttribute("dname"));
    assertEquals("A", iter.getRowAtRangeIndex(1).getAttribute("dname"));
    // a data filter handler that reads the accessor gives the rows in its own order
    DCBeanDataControl dc = (DCBeanDataControl)ctx.findDataControl("EmpDC");
    ((BeanFilterableDataControl)dc.getAdaptedDC()).setDataFilterHandler(new DataFilterHandler(dc) {
      public Object invoke(RowContext rowCtx, String name, DataFilter filter) {
        return ((EmpService)rowCtx.getRowDataProvider()).getDepts();
      }
      public Object invoke(Map bindingContext, OperationBinding action, DataFilter filter) { return null; }
      // Names the accessor this handler answers for. The operation form of invoke returns null and
      // is not used here.
      public List<String> getHandlerMethodNames() { return Arrays.asList("depts"); }
    });
    iter.executeQuery();
    assertEquals("A", iter.getCurrentRow().getAttribute("dname"));
  }
}
