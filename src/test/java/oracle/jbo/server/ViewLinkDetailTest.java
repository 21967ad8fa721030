/*
 * Tests master-detail behaviour of view links over H2 tables. Links are built in code from two
 * query-based view objects, made with createViewLinkBetweenViewObjects with a named accessor,
 * declared in a module definition, or defined in the md module, whose new detail rows take the
 * master's department number. names walks a view object from the start and joins the Ename of each
 * row. mdTables, also used by RowLockingTest, creates MD_DEPT and MD_EMP; the caller drops them.
 */
package oracle.jbo.server;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import oracle.jbo.ApplicationModule;
import oracle.jbo.Row;
import oracle.jbo.ViewObject;
import oracle.jbo.client.Configuration;

import org.junit.jupiter.api.Test;

/**
 * The detail view object of a view link gives the rows of the master's
 * current row, and queries again when the master moves.
 */
class ViewLinkDetailTest {
  /**
   * The database outlives its connections because of DB_CLOSE_DELAY=-1, so each test drops the
   * tables it created.
   */
  static final String URL = "jdbc:h2:mem:vlink;MODE=Oracle;DB_CLOSE_DELAY=-1";

  private static String names(ViewObject vo) {
    StringBuilder sb = new StringBuilder();
    // Reset moves to before the first row, so every row is read whatever the current row was.
    vo.reset();
    while (vo.hasNext()) {
      sb.append(vo.next().getAttribute("Ename")).append(' ');
    }
    return sb.toString().trim();
  }

  @Test
  void detailFollowsTheCurrentMasterRow() throws Exception {
    Connection conn = DriverManager.getConnection(URL);
    Statement s = conn.createStatement();
    s.execute("CREATE TABLE RT_DEPT(DEPTNO NUMBER PRIMARY KEY, DNAME VARCHAR2(10))");
    s.execute("INSERT INTO RT_DEPT VALUES (10, 'ACCOUNTING'), (20, 'RESEARCH')");
    s.execute("CREATE TABLE RT_STAFF(EMPNO NUMBER PRIMARY KEY, ENAME VARCHAR2(10), DEPTNO NUMBER)");
    s.execute("INSERT INTO RT_STAFF VALUES (1, 'CLARK', 10), (2, 'SMITH', 20), (3, 'KING', 10)");
    ApplicationModuleImpl am = ApplicationModuleImpl.createRootApplicationModule(new ApplicationModuleDefImpl("rt.LinkAM"), null);
    try {
      am.getDBTransaction().connect(URL, null, null);
      // Attribute names come from the query's columns, as findAttributeDef("Deptno") relies on.
      ViewObjectImpl depts = (ViewObjectImpl) am.createViewObjectFromQueryStmt("Depts", "SELECT DEPTNO, DNAME FROM RT_DEPT ORDER BY DEPTNO");
      ViewObjectImpl staff = (ViewObjectImpl) am.createViewObjectFromQueryStmt("Staff", "SELECT EMPNO, ENAME, DEPTNO FROM RT_STAFF ORDER BY EMPNO");
      ViewLinkDefImpl link = new ViewLinkDefImpl("rt.DeptStaff");
      // The source end pairs the master's Deptno with the destination end's Deptno of the staff
      // view.
      AssociationEnd src = new AssociationEnd();
      src.setAttributeDefImpls(new AttributeDefImpl[] { (AttributeDefImpl) depts.findAttributeDef("Deptno") });
      AssociationEnd dst = new AssociationEnd();
      dst.setAttributeDefImpls(new AttributeDefImpl[] { (AttributeDefImpl) staff.findAttributeDef("Deptno") });
      src.setOwner(depts.getViewDef());
      dst.setOwner(staff.getViewDef());
      link.setSourceEnd(src);
      link.setDestinationEnd(dst);
      am.createViewLink("DeptStaff", link, depts, staff, true);

      depts.executeQuery();
      // Before the master has a current row the detail shows no rows.
      assertEquals("", names(staff));
      depts.first();
      // Department 10 has CLARK (1) and KING (3), in EMPNO order; then department 20 has only
      // SMITH.
      assertEquals("CLARK KING", names(staff));
      depts.next();
      assertEquals("SMITH", names(staff));
    } finally {
      am.remove();
      s.execute("DROP TABLE RT_DEPT");
      s.execute("DROP TABLE RT_STAFF");
      conn.close();
    }
  }

  @Test
  void linkBetweenViewObjectsGivesTheNamedAccessor() throws Exception {
    Connection conn = DriverManager.getConnection(URL);
    Statement s = conn.createStatement();
    s.execute("CREATE TABLE RT_DEPT(DEPTNO NUMBER PRIMARY KEY, DNAME VARCHAR2(10))");
    s.execute("INSERT INTO RT_DEPT VALUES (10, 'ACCOUNTING'), (20, 'RESEARCH')");
    s.execute("CREATE TABLE RT_STAFF(EMPNO NUMBER PRIMARY KEY, ENAME VARCHAR2(10), DEPTNO NUMBER)");
    s.execute("INSERT INTO RT_STAFF VALUES (1, 'CLARK', 10), (2, 'SMITH', 20), (3, 'KING', 10)");
    ApplicationModuleImpl am = ApplicationModuleImpl.createRootApplicationModule(new ApplicationModuleDefImpl("rt.AccAM"), null);
    try {
      am.getDBTransaction().connect(URL, null, null);
      ViewObject depts = am.createViewObjectFromQueryStmt("Depts", "SELECT DEPTNO, DNAME FROM RT_DEPT ORDER BY DEPTNO");
      ViewObject staff = am.createViewObjectFromQueryStmt("Staff", "SELECT EMPNO, ENAME, DEPTNO FROM RT_STAFF ORDER BY EMPNO");
      am.createViewLinkBetweenViewObjects("DeptToStaff", "StaffOfDept", depts,
                                          new oracle.jbo.AttributeDef[] { depts.findAttributeDef("Deptno") }, staff,
                                          new oracle.jbo.AttributeDef[] { staff.findAttributeDef("Deptno") }, null, true);
      depts.executeQuery();
      // The accessor named StaffOfDept is read as an attribute of a department row and gives that
      // department's staff: two rows for department 10, CLARK first.
      oracle.jbo.RowIterator acc = (oracle.jbo.RowIterator) depts.first().getAttribute("StaffOfDept");
      assertEquals(2, acc.getRowCount());
      assertEquals("CLARK", acc.first().getAttribute("Ename"));
    } finally {
      am.remove();
      s.execute("DROP TABLE RT_DEPT");
      s.execute("DROP TABLE RT_STAFF");
      conn.close();
    }
  }

  @Test
  void viewLinkUsageOfTheModuleDefinitionLinksItsViewObjects() throws Exception {
    // Its own database, so its DEPT table cannot clash with the other tests' tables.
    String url = "jdbc:h2:mem:vlinkdef;MODE=Oracle;DB_CLOSE_DELAY=-1";
    try (Connection conn = DriverManager.getConnection(url)) {
      Statement s = conn.createStatement();
      s.execute("CREATE TABLE DEPT(DEPTNO NUMBER(2) PRIMARY KEY, DNAME VARCHAR2(14), LOC VARCHAR2(13))");
      s.execute("INSERT INTO DEPT VALUES (10, 'ACCOUNTING', 'NEW YORK'), (20, 'RESEARCH', 'DALLAS')");
      ApplicationModuleImpl am = ApplicationModuleImpl.createRootApplicationModule(
        ApplicationModuleDefImpl.findDefObject("oracle.jbo.server.defs.DeptLinkModule"), null);
      try {
        am.getDBTransaction().connect(url, null, null);
        ViewObject depts = am.findViewObject("Depts");
        ViewObject details = am.findViewObject("DeptDetails");
        // The module's link DeptToDetails uses the definition DeptDetailLink.
        assertEquals("DeptDetailLink", ((ViewLinkImpl) am.findViewLink("DeptToDetails")).getViewLinkDef().getName());
        depts.executeQuery();
        depts.first();
        details.executeQuery();
        assertEquals("ACCOUNTING", details.first().getAttribute("Dname"));
        // Each department has one detail row: DEPT itself, for the master's current row.
        assertEquals(1, details.getRowCount());
        depts.next();
        assertEquals("RESEARCH", details.first().getAttribute("Dname"));
      } finally {
        am.remove();
        s.execute("DROP TABLE DEPT");
      }
    }
  }

  @Test
  void newDetailRowTakesTheMasterValuesAndPostsUnderIt() throws Exception {
    try (Connection conn = DriverManager.getConnection(H2NamingContext.url("md"))) {
      Statement s = mdTables(conn);
      ApplicationModule am = Configuration.createRootApplicationModule("oracle.jbo.server.md.MdAM", "MdAMLocal");
      try {
        ViewObject depts = am.findViewObject("Depts");
        ViewObject emps = am.findViewObject("Emps");
        depts.executeQuery();
        depts.next();
        depts.next();
        Row n = emps.createRow();
        // The master ends on department 20, and the new detail row already carries that number.
        assertEquals(Integer.valueOf(20), n.getAttribute("Deptno"));
        n.setAttribute("Empno", 3);
        n.setAttribute("Ename", "NEW");
        emps.insertRow(n);
        am.getTransaction().commit();
        emps.executeQuery();
        // Querying again shows department 20's SMITH and the posted new row.
        assertEquals("SMITH NEW", names(emps));
      } finally {
        Configuration.releaseRootApplicationModule(am, true);
        s.execute("DROP TABLE MD_EMP");
        s.execute("DROP TABLE MD_DEPT");
      }
    }
  }

  @Test
  void newRowOfAViewLinkAccessorTakesTheMasterValues() throws Exception {
    try (Connection conn = DriverManager.getConnection(H2NamingContext.url("md"))) {
      Statement s = mdTables(conn);
      ApplicationModule am = Configuration.createRootApplicationModule("oracle.jbo.server.md.MdAM", "MdAMLocal");
      try {
        ViewObject depts = am.findViewObject("Depts");
        depts.executeQuery();
        // The EmpView accessor of department 10 gives a row set; a row created in it takes 10.
        oracle.jbo.RowSet emps = (oracle.jbo.RowSet) depts.first().getAttribute("EmpView");
        Row n = emps.createRow();
        assertEquals(Integer.valueOf(10), n.getAttribute("Deptno"));
      } finally {
        Configuration.releaseRootApplicationModule(am, true);
        s.execute("DROP TABLE MD_EMP");
        s.execute("DROP TABLE MD_DEPT");
      }
    }
  }

  /** Makes the tables of the md module: two departments with an employee each. */
  static Statement mdTables(Connection conn) throws Exception {
    // The statement is returned so the caller can drop the tables with it.
    Statement s = conn.createStatement();
    s.execute("CREATE TABLE MD_DEPT(DEPTNO NUMBER PRIMARY KEY, DNAME VARCHAR2(14))");
    s.execute("INSERT INTO MD_DEPT VALUES (10, 'ACCOUNTING'), (20, 'RESEARCH')");
    s.execute("CREATE TABLE MD_EMP(EMPNO NUMBER PRIMARY KEY, ENAME VARCHAR2(10), DEPTNO NUMBER)");
    s.execute("INSERT INTO MD_EMP VALUES (1, 'CLARK', 10), (2, 'SMITH', 20)");
    return s;
  }
}
