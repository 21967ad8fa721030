/*
 * A BeforeAll step builds components from two H2 tables into a temporary folder. It keeps the
 * built list, the folder and the database URL in static fields. One test checks the Java, SQL and
 * column types, precision and scale of three built employee attributes. Another starts a new JVM
 * on this class's main, passing the folder and the URL. main loads the saved module, queries a
 * department, an employee and the department's accessor, and prints four values that the test
 * compares with the expected line.
 */
package oracle.jbo.server;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Arrays;
import java.util.List;

import oracle.jbo.Row;
import oracle.jbo.ViewObject;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Components built from H2 tables by ObjectBuilderFromTables and saved to a folder: the types of
 * the built attributes, and the saved module loaded and queried in a JVM of its own.
 */
class ObjectBuilderSavedModuleTest {
  /**
   * Objects returned by the builder, in table order; index 1 is the SAVED_EMP entity.
   */
  private static List sObjs;
  /**
   * File-based H2 URL with AUTO_SERVER=TRUE, so the child JVM can open the same database this JVM
   * created.
   */
  private static String sUrl;
  /**
   * Folder the definitions are saved in, passed to the child JVM as its first argument.
   */
  private static Path sDir;

  @BeforeAll
  static void build(@TempDir Path dir) throws Exception {
    sDir = dir;
    // a database the other JVM opens too
    sUrl = "jdbc:h2:" + dir.resolve("db") + ";MODE=Oracle;AUTO_SERVER=TRUE";
    MetaObjectManager mgr = MetaObjectManager.getSingleton();
    String oldBaseDir = mgr.getBaseDir();
    // The base folder points at dir only while building, so the definitions are saved there; main
    // sets it again in the child JVM.
    mgr.setBaseDir(dir.toString());
    try (Connection conn = DriverManager.getConnection(sUrl)) {
      Statement s = conn.createStatement();
      s.execute("CREATE VIEW ALL_OBJECTS AS SELECT TABLE_NAME OBJECT_NAME, CASE TABLE_TYPE WHEN 'VIEW' THEN 'VIEW'"
                + " ELSE 'TABLE' END OBJECT_TYPE FROM INFORMATION_SCHEMA.TABLES");
      s.execute("CREATE TABLE ALL_OBJECT_TABLES(TABLE_NAME VARCHAR(128), TABLE_TYPE VARCHAR(128))");
      s.execute("CREATE TABLE SAVED_DEPT(DEPTNO NUMBER(2) PRIMARY KEY, DNAME VARCHAR2(14))");
      // SAL NUMBER(8,2) and NOTES CLOB exercise the type map beyond the plain integer key.
      s.execute("CREATE TABLE SAVED_EMP(EMPNO NUMBER(4) PRIMARY KEY, SAL NUMBER(8,2), NOTES CLOB,"
                + " DEPTNO NUMBER(2) CONSTRAINT SAVED_EMP_FK REFERENCES SAVED_DEPT(DEPTNO))");
      s.execute("INSERT INTO SAVED_DEPT VALUES (10, 'SALES')");
      // The salary 1250.5 is what main prints as the Sal value.
      s.execute("INSERT INTO SAVED_EMP VALUES (7, 1250.5, 'x', 10)");
      sObjs = ObjectBuilderFromTables.createObjectsFromTables("saved.eo", "saved.assoc", "saved.vo", "saved.vl",
                                                             "saved.am", "GenAM", null,
                                                             Arrays.asList("SAVED_DEPT", "SAVED_EMP"), null, conn);
    } finally {
      mgr.setBaseDir(oldBaseDir);
    }
  }

  /**
   * Gives name:javaType,sqlType,columnType,precision,scale, for example
   * Sal:oracle.jbo.domain.Number,NUMERIC,NUMERIC,8,2.
   */
  private static String describe(AttributeDefImpl a) {
    return a.getName() + ":" + a.getJavaType().getName() + "," + AttributeDefImpl.sqlTypeName(a.getSQLType()) + ","
           + a.getColumnType() + "," + a.getPrecision() + "," + a.getScale();
  }

  /** The built attributes take the type map's types for their columns. */
  @Test
  void builtAttributesTakeTheTypeMapsTypes() {
    EntityDefImpl emp = (EntityDefImpl) sObjs.get(1);
    StringBuilder sb = new StringBuilder();
    for (String n : new String[] { "Empno", "Sal", "Notes" }) {
      sb.append(describe((AttributeDefImpl) emp.findAttributeDef(n))).append(' ');
    }
    // NUMBER(4) with scale 0 maps to Integer, NUMBER(8,2) to the Number domain, and the CLOB to
    // ClobDomain with precision 0 and scale -127.
    assertEquals("Empno:java.lang.Integer,NUMERIC,NUMERIC,4,0 Sal:oracle.jbo.domain.Number,NUMERIC,NUMERIC,8,2"
                 + " Notes:oracle.jbo.domain.ClobDomain,CLOB,CHARACTER LARGE OBJECT,0,-127", sb.toString().trim());
  }

  /** The job in the other JVM: loads the saved module from the folder and queries it. */
  public static void main(String[] args) {
    // args[0] is the saved folder and args[1] the database URL, in the order the test passes them.
    MetaObjectManager.getSingleton().setBaseDir(args[0]);
    ApplicationModuleImpl am = ApplicationModuleImpl.createRootApplicationModule(
      ApplicationModuleDefImpl.findDefObject("saved.am.GenAM"), null);
    try {
      am.getDBTransaction().connect(args[1], null, null);
      ViewObject depts = am.findViewObject("Saved_dept1");
      depts.executeQuery();
      Row d = depts.first();
      // Saved_emp2 is the detail usage of the view link, read after its master's first row is
      // current.
      ViewObject emps = am.findViewObject("Saved_emp2");
      emps.executeQuery();
      Row e = emps.first();
      // First row of the department's accessor, reached through the view link.
      Row acc = ((oracle.jbo.RowIterator) d.getAttribute("Saved_empCollection1")).first();
      // With the data inserted above this prints SALES 7 1250.5 7: department name, employee
      // number, salary, and the accessor row's employee number.
      System.out.println(d.getAttribute("Dname") + " " + e.getAttribute("Empno") + " " + e.getAttribute("Sal") + " "
                         + acc.getAttribute("Empno"));
    } finally {
      // Removes the module even when a query fails, before the child JVM ends.
      am.remove();
    }
  }

  /** The saved views read back whole, so the module loads and queries in a new JVM. */
  @Test
  void savedModuleLoadsAndQueriesInANewJvm() throws Exception {
    // Java launcher of the running JVM; the child gets the same class path so it finds this class
    // and the framework.
    String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
    Process p = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"),
                                   ObjectBuilderSavedModuleTest.class.getName(), sDir.toString(), sUrl)
      .redirectErrorStream(true).start();
    // Output and error streams are merged, so reading to the end also collects any stack trace
    // from the child.
    String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    p.waitFor();
    // The whole output is the failure message, so a child's error shows in the report.
    assertEquals("SALES 7 1250.5 7", out.trim(), out);
  }
}
