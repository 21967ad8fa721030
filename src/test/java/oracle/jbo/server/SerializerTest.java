/*
 * Tests saving the state of a root RtAM module and bringing it back. Each test starts with an
 * in-memory H2 table RT_EMP of three employees, paid 800, 1600 and 1250, and two modules connected
 * to it by URL. The first test changes a salary, inserts a row and moves in one module. It saves
 * that state as bytes with client data, rolls the first module back, restores the state into the
 * second module and commits there. The second test saves a module's open view objects as XML and
 * restores them into the same module.
 */
package oracle.jbo.server;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import oracle.jbo.Key;
import oracle.jbo.Row;
import oracle.jbo.ViewObject;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The pending changes and navigation state of a root application module are
 * saved and brought back into another module.
 */
class SerializerTest {
  static final String URL = "jdbc:h2:mem:dbser;MODE=Oracle;DB_CLOSE_DELAY=-1";
  private Connection mConn;
  private ApplicationModuleImpl mAM1;
  private ApplicationModuleImpl mAM2;

  /**
   * Builds a root module from the RtAM definition and connects its transaction straight to the H2
   * URL, with null user and password.
   */
  private static ApplicationModuleImpl newAM() {
    ApplicationModuleImpl am = ApplicationModuleImpl.createRootApplicationModule(
      ApplicationModuleDefImpl.findDefObject("oracle.jbo.server.rt.RtAM"), null);
    am.getDBTransaction().connect(URL, null, null);
    return am;
  }

  @BeforeEach
  void setUp() throws Exception {
    mConn = DriverManager.getConnection(URL);
    Statement s = mConn.createStatement();
    s.execute("DROP TABLE IF EXISTS RT_EMP");
    s.execute("CREATE TABLE RT_EMP(EMPNO NUMBER(4) PRIMARY KEY, ENAME VARCHAR2(10) NOT NULL, SAL NUMBER(7,2))");
    s.execute("INSERT INTO RT_EMP VALUES (7369, 'SMITH', 800), (7499, 'ALLEN', 1600), (7521, 'WARD', 1250)");
    mAM1 = newAM();
    mAM2 = newAM();
  }

  @AfterEach
  void tearDown() throws Exception {
    mAM1.remove();
    mAM2.remove();
    mConn.createStatement().execute("DROP TABLE RT_EMP");
    mConn.close();
  }

  @Test
  void savesPendingChangesAndCurrentRowAndBringsThemBack() throws Exception {
    ViewObject vo1 = mAM1.findViewObject("Emps");
    vo1.executeQuery();
    vo1.getRow(new Key(new Object[] { 7499 })).setAttribute("Sal", new BigDecimal("2000"));
    Row n = vo1.createRow();
    n.setAttribute("Empno", 7600);
    n.setAttribute("Ename", "NEW");
    vo1.insertRow(n);
    vo1.setRangeSize(2);
    vo1.setCurrentRow(vo1.getRow(new Key(new Object[] { 7521 })));
    // The bytes {1, 2, 3} travel with the saved state as client data and come back from
    // activation.
    byte[] state = new ByteSerializer(mAM1).passivateRootAMToBytes(new byte[] { 1, 2, 3 }, 1);
    // the first module gives up its connection, and with it the lock on the row it changed
    mAM1.getTransaction().rollback();

    byte[] clientData = new ByteSerializer(mAM2).activateRootAMFromBytes(state);
    assertArrayEquals(new byte[] { 1, 2, 3 }, clientData);
    ViewObject vo2 = mAM2.findViewObject("Emps");
    assertEquals(Integer.valueOf(7521), vo2.getCurrentRow().getAttribute("Empno"));
    assertEquals(2, vo2.getRangeSize());
    // Four rows: the three queried and the inserted one.
    assertEquals(4, vo2.getRowCount());
    assertEquals(0, new BigDecimal("2000").compareTo((BigDecimal) vo2.getRow(new Key(new Object[] { 7499 })).getAttribute("Sal")));
    mAM2.getTransaction().commit();
    ResultSet rs = mConn.createStatement().executeQuery("SELECT COUNT(*), SUM(SAL) FROM RT_EMP");
    rs.next();
    assertEquals(4, rs.getInt(1));
    // Committing from mAM2 posts both changes: 800 + 2000 + 1250 = 4050. SUM skips the new row's
    // null SAL, while COUNT(*) counts it.
    assertEquals(4050, rs.getInt(2));
  }

  @Test
  void openViewObjectsComeBackWithTheirWhereClauseAndCurrentRow() {
    ViewObjectImpl vo = (ViewObjectImpl) mAM1.findViewObject("Emps");
    // Only ALLEN (1600) and WARD (1250) pass, so two rows are left; WARD, 7521, is then made
    // current.
    vo.setWhereClause("SAL > 1000");
    vo.executeQuery();
    vo.setCurrentRow(vo.getRow(new Key(new Object[] { 7521 })));
    oracle.xml.parser.v2.XMLDocument doc = mAM1.passivateOpenVOs(true);

    // The clause is cleared and the query run again, so the checks below can only pass if
    // activation restores the clause and the current row.
    vo.setWhereClause(null);
    vo.executeQuery();
    mAM1.activateOpenVOs(doc);
    assertEquals("SAL > 1000", vo.getWhereClause());
    assertEquals(2, vo.getRowCount());
    assertEquals(Integer.valueOf(7521), vo.getCurrentRow().getAttribute("Empno"));
  }
}
