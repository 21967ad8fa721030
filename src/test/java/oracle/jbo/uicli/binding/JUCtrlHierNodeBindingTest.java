/*
 * Checks that a tree binding with no rule for a row's view still shows that row's view link
 * children when it generates accessor types. Two query-based view objects over H2 tables are
 * joined by a view link on Deptno, and the children of the node for the first department are read.
 */
package oracle.jbo.uicli.binding;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import oracle.jbo.AttributeDef;
import oracle.jbo.ViewObject;
import oracle.jbo.server.ApplicationModuleDefImpl;
import oracle.jbo.server.ApplicationModuleImpl;

import org.junit.jupiter.api.Test;

/**
 * The nodes of a tree binding over the rows of view objects.
 */
class JUCtrlHierNodeBindingTest {
  /**
   * DB_CLOSE_DELAY=-1 keeps the named in-memory database open between this connection and the
   * module's own connection.
   */
  static final String URL = "jdbc:h2:mem:hiernode;MODE=Oracle;DB_CLOSE_DELAY=-1";

  @Test
  void rowNoRuleNamesShowsItsViewLinkAccessorRowsWhenTheTreeGeneratesAccessorTypes() throws Exception {
    Connection conn = DriverManager.getConnection(URL);
    Statement s = conn.createStatement();
    s.execute("CREATE TABLE HN_DEPT(DEPTNO NUMBER PRIMARY KEY, DNAME VARCHAR2(10))");
    s.execute("INSERT INTO HN_DEPT VALUES (10, 'ACCOUNTING'), (20, 'RESEARCH')");
    s.execute("CREATE TABLE HN_STAFF(EMPNO NUMBER PRIMARY KEY, ENAME VARCHAR2(10), DEPTNO NUMBER)");
    // Department 10 has CLARK (1) and KING (3), and department 20 has SMITH (2), so department 10
    // should show CLARK, KING in EMPNO order.
    s.execute("INSERT INTO HN_STAFF VALUES (1, 'CLARK', 10), (2, 'SMITH', 20), (3, 'KING', 10)");
    ApplicationModuleImpl am = ApplicationModuleImpl.createRootApplicationModule(new ApplicationModuleDefImpl("hn.TreeAM"), null);
    try {
      am.getDBTransaction().connect(URL, null, null);
      ViewObject depts = am.createViewObjectFromQueryStmt("Depts", "SELECT DEPTNO, DNAME FROM HN_DEPT ORDER BY DEPTNO");
      ViewObject staff = am.createViewObjectFromQueryStmt("Staff", "SELECT EMPNO, ENAME, DEPTNO FROM HN_STAFF ORDER BY EMPNO");
      // Links the Deptno of each department to the Deptno of staff rows, which gives a department
      // row its staff rows as children.
      am.createViewLinkBetweenViewObjects("DeptToStaff", "StaffOfDept", depts,
                                          new AttributeDef[] { depts.findAttributeDef("Deptno") }, staff,
                                          new AttributeDef[] { staff.findAttributeDef("Deptno") }, null, true);
      // Because of ORDER BY DEPTNO, depts.first() below is department 10.
      depts.executeQuery();

      // the tree's only rule names another view; it generates accessor types for the rest
      JUCtrlHierTypeBinding other = new JUCtrlHierTypeBinding();
      HashMap init = new HashMap();
      init.put("DefName", "hn.OtherView");
      init.put("Accessors", new String[] { "Others" });
      other.init(init);
      JUCtrlHierBinding tree = new JUCtrlHierBinding(null, null, null, new JUCtrlHierTypeBinding[] { other });
      // Without this the only rule, for hn.OtherView, would not match the Depts rows, and no
      // accessor type would be made for them.
      tree.setDynamicallyGeneratingAccessorTypes(true);

      // The node is built directly under the root node; its children come through the accessor
      // type generated for the view link.
      JUCtrlHierNodeBinding dept = new JUCtrlHierNodeBinding(tree, tree.getRootNodeBinding(), depts.first());
      List<Object> names = new ArrayList<Object>();
      for (Object child : dept.getChildren()) {
        names.add(((JUCtrlHierNodeBinding)child).getRow().getAttribute("Ename"));
      }
      assertEquals(List.of("CLARK", "KING"), names);
    } finally {
      // Cleanup runs in reverse order: the module first, then the tables kept alive by the
      // database setting, then the test's own connection.
      am.remove();
      s.execute("DROP TABLE HN_DEPT");
      s.execute("DROP TABLE HN_STAFF");
      conn.close();
    }
  }
}
