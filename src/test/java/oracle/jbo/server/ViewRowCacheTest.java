/*
 * Checks that a view object set to manage rows by key can find, through its query collection, the
 * view rows built on a given entity row, and that a removed row drops out of that lookup. The
 * module and table are set up inside try blocks whose finally clauses remove the module and drop
 * the table, so the shared in-memory database is left clean even when an assertion fails.
 */
package oracle.jbo.server;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import oracle.jbo.Row;

import org.junit.jupiter.api.Test;

/**
 * A view object that manages its rows by key finds the rows of an entity row
 * through the collection's row cache, which follows rows taken out.
 */
class ViewRowCacheTest {
  static final String URL = "jdbc:h2:mem:vrcache;MODE=Oracle;DB_CLOSE_DELAY=-1";

  @Test
  void findsTheRowsOfAnEntityRowAndForgetsRemovedOnes() throws Exception {
    try (Connection conn = DriverManager.getConnection(URL)) {
      Statement s = conn.createStatement();
      s.execute("CREATE TABLE RT_EMP(EMPNO NUMBER(4) PRIMARY KEY, ENAME VARCHAR2(10) NOT NULL, SAL NUMBER(7,2))");
      s.execute("INSERT INTO RT_EMP VALUES (7369, 'SMITH', 800), (7499, 'ALLEN', 1600)");
      ApplicationModuleImpl am = ApplicationModuleImpl.createRootApplicationModule(
        ApplicationModuleDefImpl.findDefObject("oracle.jbo.server.rt.RtAM"), null);
      try {
        am.getDBTransaction().connect(URL, null, null);
        ViewObjectImpl emps = (ViewObjectImpl) am.findViewObject("Emps");
        // Set before executeQuery, so it is already in force when the rows are fetched.
        emps.setManageRowsByKey(true);
        emps.executeQuery();
        Row smith = emps.first();
        Row allen = emps.next();
        QueryCollection qc = emps.getDefaultRowSet().getQueryCollection();
        EntityImpl smithEntity = ((ViewRowImpl) smith).getEntity(0);
        // Each employee row is built on one entity row, at index 0, so each lookup returns exactly
        // the one view row built on it.
        assertArrayEquals(new Row[] { smith }, qc.getRows(smithEntity));
        assertArrayEquals(new Row[] { allen }, qc.getRows(((ViewRowImpl) allen).getEntity(0)));

        smith.remove();
        // The entity object is still held, but once its row is removed the collection returns an
        // empty array for it rather than the old row.
        assertEquals(0, qc.getRows(smithEntity).length);
      } finally {
        am.remove();
        conn.createStatement().execute("DROP TABLE RT_EMP");
      }
    }
  }
}
