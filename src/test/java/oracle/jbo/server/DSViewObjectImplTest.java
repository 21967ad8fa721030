/*
 * Tests DSViewObjectImpl over an external ViewDataSource and in a composite view mixing a
 * data-source entity with a table entity. Source serves three fixed country rows: it filters them
 * with the criteria's ViewCriteriaImpl, sorts them, and cuts a page by fetch start and size. It
 * records the last criteria in a static field, so tests can check what the view object asked for.
 * The composite tests build their tables in an in-memory H2 database, connect a fresh root module
 * to it, and drop the tables after each check.
 */
package oracle.jbo.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import oracle.jbo.AttributeList;
import oracle.jbo.Key;
import oracle.jbo.NameValuePairs;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewCriteriaRow;
import oracle.jbo.common.types.SortAttribute;
import oracle.jbo.datasource.DataSourceDef;
import oracle.jbo.datasource.EntityDataSource;
import oracle.jbo.datasource.FindCriteria;
import oracle.jbo.datasource.ViewCriteriaImpl;
import oracle.jbo.datasource.ViewDataSource;

import org.junit.jupiter.api.Test;

/**
 * A view object over an external view data source: the source is asked for the rows with
 * the view object's criteria, and each row it gives becomes a view row.
 */
class DSViewObjectImplTest {
  /** A data source of three fixed rows that filters, sorts and pages them as asked. */
  public static class Source implements ViewDataSource {
    /**
     * Static, so it is shared by all instances and tests; each test reads it only after its own
     * fetch, and it holds the criteria of the latest retrieveData call.
     */
    static FindCriteria sLast;

    public void setViewInfo(ViewDefImpl viewDef, ViewObjectImpl vo) {
    }

    public List retrieveData(FindCriteria criteria) {
      sLast = criteria;
      // Rows are built afresh on each call, in the order NO, PE, SE.
      List<NameValuePairs> rows = new ArrayList<NameValuePairs>();
      String[][] data = { { "NO", "Norway" }, { "PE", "Peru" }, { "SE", "Sweden" } };
      for (String[] d : data) {
        NameValuePairs row = new NameValuePairs(new String[] { "Code", "Label" }, new Object[] { d[0], d[1] });
        // With no filter every row is kept; otherwise the filter is cast to ViewCriteriaImpl and
        // must match the row, so Code <> PE keeps NO and SE.
        if (criteria.getFilter() == null || ((ViewCriteriaImpl) criteria.getFilter()).matches(row)) {
          rows.add(row);
        }
      }
      if (criteria.getSortOrder() != null) {
        // Each sort attribute re-sorts the whole list in turn; because List.sort is stable, the
        // last attribute becomes the main order. Label DESC gives Sweden, Peru, Norway.
        for (SortAttribute sa : criteria.getSortOrder().getSortAttribute()) {
          Comparator<NameValuePairs> c = Comparator.comparing(r -> (String) r.getAttribute(sa.getName()));
          rows.sort(sa.isDescending() ? c.reversed() : c);
        }
      }
      // from is capped at the row count, so a start past the end gives an empty page rather than
      // an exception.
      int from = Math.min(rows.size(), criteria.getFetchStart());
      // A negative fetch size means every row from the start onward. Start 0 and size 5 over three
      // rows gives rows 0 to 3; start 2 gives only Sweden.
      int to = criteria.getFetchSize() < 0 ? rows.size() : Math.min(rows.size(), from + criteria.getFetchSize());
      return rows.subList(from, to);
    }

    public long estimateCount(FindCriteria criteria) {
      // Always 3, whatever the criteria.
      return 3;
    }
  }

  /**
   * A fresh root module each call, so no view object is shared between tests.
   */
  private static ViewObjectImpl countries() {
    ViewDefImpl def = new ViewDefImpl("oracle.jbo.server.rt.Countries");
    def.addViewAttribute("Code", null, String.class).setPrimaryKey(true);
    def.addViewAttribute("Label", null, String.class);
    // The view object class is DSViewObjectImpl, and its data source definition names Source by
    // class name.
    def.setComponentClass(DSViewObjectImpl.class);
    def.setDataSourceDef(new DataSourceDef(Source.class.getName()));
    ApplicationModuleImpl am = ApplicationModuleImpl.createRootApplicationModule(new ApplicationModuleDefImpl("rt.DSAM"), null);
    return (ViewObjectImpl) am.createViewObject("Countries", def);
  }

  @Test
  void readsTheRowsOfItsDataSource() {
    ViewObjectImpl vo = countries();
    // Range size -1 puts all rows in one range, and the max fetch size of 10 reaches the source as
    // its fetch size.
    vo.setMaxFetchSize(10);
    vo.setRangeSize(-1);
    vo.executeQuery();
    assertEquals(3, vo.getRowCount());
    // There is no sort order, so range index 1 is the second row in source order, PE.
    assertEquals("Peru", vo.getRowAtRangeIndex(1).getAttribute("Label"));
    assertEquals(10, Source.sLast.getFetchSize());
  }

  @Test
  void passesItsCriteriaAndOrderToTheDataSource() {
    ViewObjectImpl vo = countries();
    vo.setOrderByClause("Label DESC");
    ViewCriteria vc = vo.createViewCriteria();
    vc.setName("NotPeru");
    ViewCriteriaRow vcr = vc.createViewCriteriaRow();
    // Code <> PE drops Peru in Source.retrieveData; Label DESC then orders the rest as Sweden,
    // Norway.
    vcr.ensureCriteriaItem("Code").setOperator("<>");
    vcr.setAttribute("Code", "PE");
    vc.addRow(vcr);
    vo.applyViewCriteria(vc);
    vo.setRangeSize(-1);
    vo.executeQuery();
    assertEquals(2, vo.getRowCount());
    assertEquals("Sweden", vo.first().getAttribute("Label"));
    assertEquals("Norway", vo.next().getAttribute("Label"));
  }

  @Test
  void criteriaOverUpperColumnsMatchesWhateverTheCase() {
    ViewObjectImpl vo = countries();
    ViewCriteria vc = vo.createViewCriteria();
    // With upper columns set, the lowercase value peru still matches the row labelled Peru, and
    // only that row.
    vc.setUpperColumns(true);
    ViewCriteriaRow vcr = vc.createViewCriteriaRow();
    vcr.setAttribute("Label", "peru");
    vc.addRow(vcr);
    vo.applyViewCriteria(vc);
    vo.setRangeSize(-1);
    vo.executeQuery();
    assertEquals(1, vo.getRowCount());
    assertEquals("PE", vo.first().getAttribute("Code"));
  }

  @Test
  void fetchesOneRangePageAtATimeInRangePaging() {
    ViewObjectImpl vo = countries();
    vo.setAccessMode((byte) 2); // range paging
    // Pages of two rows over three source rows.
    vo.setRangeSize(2);
    vo.executeQuery();
    assertEquals("Norway", vo.next().getAttribute("Label"));
    assertEquals("Peru", vo.next().getAttribute("Label"));
    // the first page is asked for from row 0, with three rows past its size
    assertEquals(0, Source.sLast.getFetchStart());
    assertEquals(5, Source.sLast.getFetchSize());
    assertTrue(vo.hasNext());
    // Stepping past the first page asks the source again from row 2, and the only row left,
    // Sweden, fills a one-row range.
    assertEquals("Sweden", vo.next().getAttribute("Label"));
    assertEquals(2, Source.sLast.getFetchStart());
    assertEquals(2, vo.getRangeStart());
    assertEquals(1, vo.getAllRowsInRange().length);
    assertFalse(vo.hasNext());
    // Stepping back before row 2 fetches the first page from row 0 again.
    assertEquals("Peru", vo.previous().getAttribute("Label"));
    assertEquals(0, Source.sLast.getFetchStart());
    assertEquals(3, vo.getRowCount());
  }

  /** The data source of the departments of the composite view; it knows none. */
  public static class DeptSource implements EntityDataSource {
    /**
     * Gives no attribute list for any key, so the department entity finds nothing through this
     * source.
     */
    public AttributeList[] findByPrimaryKeys(EntityDefImpl entityDef, Key[] keys) {
      return new AttributeList[0];
    }
  }

  /**
   * A named in-memory database: DB_CLOSE_DELAY=-1 keeps it alive after the connection closes, and
   * MODE=Oracle accepts the NUMBER and VARCHAR2 types used below.
   */
  static final String COMPOSITE_URL = "jdbc:h2:mem:dscomposite;MODE=Oracle;DB_CLOSE_DELAY=-1";

  /**
   * A composite view over a department usage backed by a data source, first, and an
   * employee usage over a table, second.
   */
  private static ViewObjectImpl empDept(ApplicationModuleImpl am) {
    // This sets the data source on the Dept entity definition found by name, so it applies to
    // every later lookup of that definition.
    EntityDefImpl.findDefObject("oracle.jbo.server.dscomp.Dept").setDataSourceDef(new DataSourceDef(DeptSource.class.getName()));
    ViewDefImpl def = new ViewDefImpl("oracle.jbo.server.dscomp.EmpDept");
    def.addEntityUsage("Dept", "oracle.jbo.server.dscomp.Dept", true, true);
    def.addEntityUsage("Emp", "oracle.jbo.server.dscomp.Emp", false, false);
    def.addEntityAttribute("Dname", "Dept", "Dname", (byte) -1, true, true);
    def.addEntityAttribute("Empno", "Emp", "Empno", (byte) -1, true, true);
    def.addEntityAttribute("Ename", "Emp", "Ename", (byte) -1, true, true);
    def.setComponentClass(DSViewObjectImpl.class);
    // The view's own data source definition has no class name and gives a null instance.
    def.setDataSourceDef(new DataSourceDef(null) {
      public Object getNewDataSourceInstance() {
        return null;
      }
    });
    ViewObjectImpl vo = (ViewObjectImpl) am.createViewObject("EmpDept", def);
    // Range size -1, so enames walks every row.
    vo.setRangeSize(-1);
    return vo;
  }

  private static String enames(ViewObjectImpl vo) {
    StringBuilder sb = new StringBuilder();
    // reset goes back before the first row, so each call lists all rows from the start; the
    // trailing space is trimmed, giving "CLARK KING".
    vo.reset();
    while (vo.hasNext()) {
      sb.append(vo.next().getAttribute("Ename")).append(' ');
    }
    return sb.toString().trim();
  }

  /** Runs the check on the composite view, over an employee table of CLARK and KING. */
  private static void onComposite(java.util.function.Consumer<ViewObjectImpl> check) throws Exception {
    try (Connection conn = DriverManager.getConnection(COMPOSITE_URL)) {
      Statement s = conn.createStatement();
      s.execute("CREATE TABLE DSC_DEPT(DEPTNO NUMBER PRIMARY KEY, DNAME VARCHAR2(14))");
      s.execute("CREATE TABLE DSC_EMP(EMPNO NUMBER PRIMARY KEY, ENAME VARCHAR2(10), DEPTNO NUMBER)");
      // DSC_DEPT stays empty, and both employees are in department 10.
      s.execute("INSERT INTO DSC_EMP VALUES (1, 'CLARK', 10), (2, 'KING', 10)");
      ApplicationModuleImpl am = ApplicationModuleImpl.createRootApplicationModule(new ApplicationModuleDefImpl("rt.DSCompAM"), null);
      try {
        // The module connects to the same URL, so its queries see the rows inserted on conn.
        am.getDBTransaction().connect(COMPOSITE_URL, null, null);
        check.accept(empDept(am));
      } finally {
        // The tables are dropped even when the check fails; the database outlives the connection,
        // and the next test's CREATE TABLE would otherwise meet the old tables.
        am.remove();
        s.execute("DROP TABLE DSC_DEPT");
        s.execute("DROP TABLE DSC_EMP");
      }
    }
  }

  @Test
  void compositeViewGivesARowForEachRowOfItsTableEntity() throws Exception {
    onComposite(vo -> {
      vo.executeQuery();
      // Both employee rows come back even though the department source finds no department.
      assertEquals(2, vo.getRowCount());
      assertEquals(-1, vo.getMaxFetchSize());
    });
  }

  @Test
  void compositeRowHoldsTheTableEntityAtItsOwnUsage() throws Exception {
    onComposite(vo -> {
      vo.executeQuery();
      assertEquals("CLARK KING", enames(vo));
    });
  }

  @Test
  void compositeViewKeepsToItsOwnWhereClause() throws Exception {
    onComposite(vo -> {
      // With KING bound to :1 only KING is read; clearing the clause and its parameters and
      // querying again gives both rows back.
      vo.setWhereClause("Emp.ENAME = :1");
      vo.setWhereClauseParams(new Object[] { "KING" });
      vo.executeQuery();
      assertEquals("KING", enames(vo));
      vo.setWhereClause(null);
      vo.setWhereClauseParams(null);
      vo.executeQuery();
      assertEquals("CLARK KING", enames(vo));
    });
  }
}
