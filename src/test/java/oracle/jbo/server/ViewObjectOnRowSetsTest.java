/*
 * Builds a view object whose rows are combinations of rows from other row sets, and checks both a
 * filtered pairing and an unfiltered cross product. Each test first creates H2 tables in Oracle
 * mode through its own JDBC connection. It then connects a root application module to the same
 * in-memory database by URL, so both connections see the same tables. The sources, their aliases
 * and the where expression reach the view object through setSelectFromSources before executeQuery,
 * and the rows are then read with hasNext and next.
 */
package oracle.jbo.server;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import oracle.jbo.Row;
import oracle.jbo.RowMatch;
import oracle.jbo.RowSet;
import oracle.jbo.expr.JICompiledScript;
import oracle.jbo.expr.JIParserNode;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * A view object over two row sets gives the pairs of their rows that the
 * where expression keeps.
 */
class ViewObjectOnRowSetsTest {
  /**
   * DB_CLOSE_DELAY=-1 keeps the in-memory database alive for the whole JVM, so the module's
   * connection and the test's connection share it. For the same reason tearDown has to drop the
   * tables, or the next setUp's CREATE TABLE would fail.
   */
  static final String URL = "jdbc:h2:mem:vors;MODE=Oracle;DB_CLOSE_DELAY=-1";
  private Connection mConn;
  private ApplicationModuleImpl mAM;

  @BeforeEach
  void setUp() throws Exception {
    mConn = DriverManager.getConnection(URL);
    Statement s = mConn.createStatement();
    s.execute("CREATE TABLE RT_EMP(EMPNO NUMBER(4) PRIMARY KEY, ENAME VARCHAR2(10) NOT NULL, SAL NUMBER(7,2))");
    s.execute("INSERT INTO RT_EMP VALUES (7369, 'SMITH', 800), (7499, 'ALLEN', 1600), (7839, 'KING', 5000)");
    s.execute("CREATE TABLE RT_GRADE(GRADE NUMBER, LOSAL NUMBER, HISAL NUMBER)");
    // The three grade ranges do not overlap, so each employee falls in exactly one: 800 in grade
    // 1, 1600 in grade 2 and 5000 in grade 3.
    s.execute("INSERT INTO RT_GRADE VALUES (1, 700, 1200), (2, 1201, 2000), (3, 2001, 9999)");
    mAM = ApplicationModuleImpl.createRootApplicationModule(
      ApplicationModuleDefImpl.findDefObject("oracle.jbo.server.rt.RtAM"), null);
    mAM.getDBTransaction().connect(URL, null, null);
  }

  @AfterEach
  void tearDown() throws Exception {
    mAM.remove();
    mConn.createStatement().execute("DROP TABLE RT_EMP");
    mConn.createStatement().execute("DROP TABLE RT_GRADE");
    mConn.close();
  }

  /**
   * Compiles the expression with RowMatch and takes the parse tree out of the compiled script,
   * which is the form setSelectFromSources takes as its where clause.
   */
  private static JIParserNode parse(String expr) {
    return ((JICompiledScript) new RowMatch(expr).compileOperations(null)).getParserNode();
  }

  @Test
  void joinsTheRowsOfTwoRowSetsByTheWhereExpression() {
    ViewObjectImpl emps = (ViewObjectImpl) mAM.findViewObject("Emps");
    ViewObjectImpl grades = (ViewObjectImpl) mAM.createViewObjectFromQueryStmt("Grades", "SELECT GRADE, LOSAL, HISAL FROM RT_GRADE");
    ViewDefImpl def = new ViewDefImpl("oracle.jbo.server.rt.EmpGrades");
    def.addViewAttribute("Ename", null, String.class);
    def.addViewAttribute("Grade", null, java.math.BigDecimal.class);
    def.setComponentClass(ViewObjectOnRowSets.class);
    ViewObjectOnRowSets vo = (ViewObjectOnRowSets) mAM.createViewObject("EmpGrades", def);
    RowSet[] sources = { emps.getDefaultRowSet(), grades.getDefaultRowSet() };
    // The aliases E and G name the sources in the expression, in the order of the sources array;
    // Ename is read from the first source and Grade from the second. Of the nine employee and
    // grade pairs, only the three whose salary lies within the grade's bounds are kept.
    vo.setSelectFromSources(vo, new AttributeDefImpl[] { (AttributeDefImpl) emps.findAttributeDef("Ename"),
                                                         (AttributeDefImpl) grades.findAttributeDef("Grade") },
                            sources, new String[] { "E", "G" }, sources,
                            parse("E.Sal >= G.Losal AND E.Sal <= G.Hisal"), null);
    vo.executeQuery();
    StringBuilder sb = new StringBuilder();
    while (vo.hasNext()) {
      Row r = vo.next();
      sb.append(r.getAttribute("Ename")).append('=').append(r.getAttribute("Grade")).append(' ');
    }
    assertEquals("SMITH=1 ALLEN=2 KING=3", sb.toString().trim());
  }

  @Test
  void givesEveryCombinationOfThreeRowSets() {
    ViewObjectImpl emps = (ViewObjectImpl) mAM.findViewObject("Emps");
    ViewObjectImpl grades = (ViewObjectImpl) mAM.createViewObjectFromQueryStmt("Grades", "SELECT GRADE FROM RT_GRADE");
    ViewObjectImpl levels = (ViewObjectImpl) mAM.createViewObjectFromQueryStmt("Levels", "SELECT LOSAL FROM RT_GRADE");
    ViewDefImpl def = new ViewDefImpl("oracle.jbo.server.rt.EmpGradeLevels");
    def.addViewAttribute("Ename", null, String.class);
    def.setComponentClass(ViewObjectOnRowSets.class);
    ViewObjectOnRowSets vo = (ViewObjectOnRowSets) mAM.createViewObject("EmpGradeLevels", def);
    RowSet[] sources = { emps.getDefaultRowSet(), grades.getDefaultRowSet(), levels.getDefaultRowSet() };
    // Ename comes from the first source alone, but all three sources, aliased E, G and L, take
    // part. With no where expression every combination is kept, 3 times 3 times 3 = 27 rows, even
    // though only the employee name is exposed.
    vo.setSelectFromSources(vo, new AttributeDefImpl[] { (AttributeDefImpl) emps.findAttributeDef("Ename") },
                            new RowSet[] { sources[0] }, new String[] { "E", "G", "L" }, sources, null, null);
    vo.executeQuery();
    int count = 0;
    while (vo.hasNext()) {
      vo.next();
      count++;
    }
    assertEquals(27, count);
  }
}
