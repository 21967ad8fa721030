/*
 * Points the meta object manager's base folder at a temporary folder and creates two related H2
 * tables, plus the ALL_OBJECTS view and the ALL_OBJECT_TABLES table the builder queries. It then
 * builds components from OB_DEPT and OB_EMP. The test checks the order and names of the returned
 * objects and the employee entity's key and source type. It then loads the generated module by
 * name, connects it and queries the master usage, the detail usage and the accessor. The base
 * folder is restored in finally.
 */
package oracle.jbo.server;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Arrays;
import java.util.List;

import oracle.jbo.Row;
import oracle.jbo.ViewObject;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Entity, association, view, view link and application module definitions
 * built from two related tables over a JDBC connection and written to a
 * folder; the module read back from there queries the tables.
 */
class ObjectBuilderFromTablesTest {
  /**
   * In-memory H2 database in Oracle mode, kept alive by DB_CLOSE_DELAY=-1 while the test
   * connection and the module's connection both use it.
   */
  static final String URL = "jdbc:h2:mem:obft;MODE=Oracle;DB_CLOSE_DELAY=-1";

  @Test
  void buildsTheComponentsOfRelatedTables(@TempDir Path dir) throws Exception {
    MetaObjectManager mgr = MetaObjectManager.getSingleton();
    String oldBaseDir = mgr.getBaseDir();
    mgr.setBaseDir(dir.toString());
    try (Connection conn = DriverManager.getConnection(URL)) {
      Statement s = conn.createStatement();
      // the dictionary views the builder asks for the kind of each table
      s.execute("CREATE VIEW ALL_OBJECTS AS SELECT TABLE_NAME OBJECT_NAME, CASE TABLE_TYPE WHEN 'VIEW' THEN 'VIEW'"
                + " ELSE 'TABLE' END OBJECT_TYPE FROM INFORMATION_SCHEMA.TABLES");
      // Created with no rows.
      s.execute("CREATE TABLE ALL_OBJECT_TABLES(TABLE_NAME VARCHAR(128), TABLE_TYPE VARCHAR(128))");
      s.execute("CREATE TABLE OB_DEPT(DEPTNO NUMBER(2) PRIMARY KEY, DNAME VARCHAR2(14))");
      // The foreign key constraint OB_EMP_FK is the source of the association ObEmpFkAssoc and the
      // view link ObEmpFkLink expected below.
      s.execute("CREATE TABLE OB_EMP(EMPNO NUMBER(4) PRIMARY KEY, ENAME VARCHAR2(10),"
                + " DEPTNO NUMBER(2) CONSTRAINT OB_EMP_FK REFERENCES OB_DEPT(DEPTNO))");
      s.execute("INSERT INTO OB_DEPT VALUES (10, 'SALES')");
      s.execute("INSERT INTO OB_EMP VALUES (7, 'KING', 10)");

      // Packages are given in order for entities, associations, views, view links and the module,
      // followed by the module name GenAM; the tables are listed dept first, then emp.
      List objs = ObjectBuilderFromTables.createObjectsFromTables("built.eo", "built.assoc", "built.vo", "built.vl",
                                                                 "built.am", "GenAM", null,
                                                                 Arrays.asList("OB_DEPT", "OB_EMP"), null, conn);
      StringBuilder made = new StringBuilder();
      for (Object o : objs) {
        made.append(o.getClass().getSimpleName()).append(':').append(((MetaObject) o).getName()).append(' ');
      }
      // Built names take the table name with only its first letter upper-cased, for example
      // Ob_dept; the constraint name becomes camel case plus Assoc or Link. The module itself is
      // not among the returned objects.
      assertEquals("EntityDefImpl:Ob_dept EntityDefImpl:Ob_emp EntityAssociation:ObEmpFkAssoc ViewDefImpl:Ob_dept"
                   + " ViewDefImpl:Ob_emp ViewLinkDefImpl:ObEmpFkLink", made.toString().trim());
      // Index 1 is the OB_EMP entity, following the order asserted above.
      EntityDefImpl emp = (EntityDefImpl) objs.get(1);
      // Column EMPNO becomes the key attribute Empno.
      assertEquals("Empno", emp.getPrimaryKeys()[0].getName());
      assertEquals("table", emp.getSourceType());

      ApplicationModuleImpl am = ApplicationModuleImpl.createRootApplicationModule(
        ApplicationModuleDefImpl.findDefObject("built.am.GenAM"), null);
      try {
        // Connects to the same in-memory database, so the module's queries see the rows inserted
        // above.
        am.getDBTransaction().connect(URL, null, null);
        assertEquals("[ObEmpFkLink1]", Arrays.toString(am.getViewLinkNames(false, false)));
        // Usages are the view name plus a number: Ob_dept1 is the master usage and Ob_emp2 the
        // detail usage joined by the link.
        ViewObject depts = am.findViewObject("Ob_dept1");
        depts.executeQuery();
        Row d = depts.first();
        assertEquals("SALES", d.getAttribute("Dname"));
        // the detail usage of the view link follows the current department
        ViewObject emps = am.findViewObject("Ob_emp2");
        emps.executeQuery();
        assertEquals("KING", emps.first().getAttribute("Ename"));
        // and the department's accessor gives its employees
        oracle.jbo.RowIterator acc = (oracle.jbo.RowIterator) d.getAttribute("Ob_empCollection1");
        assertEquals("KING", acc.first().getAttribute("Ename"));
      } finally {
        // Removes the module before the base folder is restored.
        am.remove();
      }
    } finally {
      mgr.setBaseDir(oldBaseDir);
    }
  }
}
