/*
 * Tests how changes to rows of the md module's Depts view meet changes made elsewhere. The H2
 * tables are created by ViewLinkDetailTest.mdTables and dropped in each finally block.
 * changeBehindTheModule reads department 10, changes it through plain JDBC, and expects
 * RowInconsistentException either at setAttribute or at commit, depending on the configuration.
 * After rollback the table still holds the outside value. The other two tests use two root modules
 * on one configuration: one shows a failed row lock failing again when repeated, the other shows a
 * requery picking up another module's commit.
 */
package oracle.jbo.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import oracle.jbo.ApplicationModule;
import oracle.jbo.DMLException;
import oracle.jbo.Row;
import oracle.jbo.RowInconsistentException;
import oracle.jbo.ViewObject;
import oracle.jbo.client.Configuration;

import org.junit.jupiter.api.Test;

/**
 * A row that another user changed and committed since the module read it is
 * not overwritten: locking it (when first changed under the default
 * pessimistic mode, at post under the configured optimistic one) finds the
 * change, and a change that could not lock the row tries again when repeated.
 * A query run again shows the values another module committed.
 */
class RowLockingTest {
  @Test
  void pessimisticModeFindsTheOtherChangeWhenTheRowIsFirstChanged() throws Exception {
    // Pessimistic configuration: the conflict must surface on the first setAttribute.
    changeBehindTheModule("MdAMLocal", true);
  }

  @Test
  void optimisticModeOfTheConfigurationFindsItAtPost() throws Exception {
    // Optimistic configuration: setAttribute succeeds and the conflict surfaces at commit.
    changeBehindTheModule("MdAMOptimistic", false);
  }

  @Test
  void aChangeThatCouldNotLockTheRowLocksAgainWhenRepeated() throws Exception {
    try (Connection conn = DriverManager.getConnection(H2NamingContext.url("md"))) {
      Statement s = ViewLinkDetailTest.mdTables(conn);
      // Two root modules from the same configuration, each with its own transaction, so one can
      // hold what the other wants.
      ApplicationModule am1 = Configuration.createRootApplicationModule("oracle.jbo.server.md.MdAM", "MdAMLocal");
      ApplicationModule am2 = Configuration.createRootApplicationModule("oracle.jbo.server.md.MdAM", "MdAMLocal");
      try {
        // am1 changes the first department and does not commit. Under the pessimistic default this
        // holds the row that am2 then tries to lock.
        am1.findViewObject("Depts").first().setAttribute("Dname", "ONE");
        Row dept = am2.findViewObject("Depts").first();
        ((DBTransaction) am2.getTransaction()).createStatement(0).execute("SET LOCK_TIMEOUT 100");
        // am2's lock wait gives up after the 100 ms H2 lock timeout set above, and the change
        // fails with DMLException.
        assertThrows(DMLException.class, () -> dept.setAttribute("Dname", "TWO"));
        // The repeated change must fail the same way, showing the lock is tried again rather than
        // the first failure being remembered.
        assertThrows(DMLException.class, () -> dept.setAttribute("Dname", "TWO"));
      } finally {
        Configuration.releaseRootApplicationModule(am1, true);
        Configuration.releaseRootApplicationModule(am2, true);
        // Both tables are dropped so the next mdTables call can create them again.
        s.execute("DROP TABLE MD_EMP");
        s.execute("DROP TABLE MD_DEPT");
      }
    }
  }

  @Test
  void requeryShowsWhatAnotherModuleCommitted() throws Exception {
    try (Connection conn = DriverManager.getConnection(H2NamingContext.url("md"))) {
      Statement s = ViewLinkDetailTest.mdTables(conn);
      ApplicationModule am1 = Configuration.createRootApplicationModule("oracle.jbo.server.md.MdAM", "MdAMLocal");
      ApplicationModule am2 = Configuration.createRootApplicationModule("oracle.jbo.server.md.MdAM", "MdAMLocal");
      try {
        ViewObject depts = am1.findViewObject("Depts");
        assertEquals("ACCOUNTING", depts.first().getAttribute("Dname"));
        am2.findViewObject("Depts").first().setAttribute("Dname", "OTHER");
        am2.getTransaction().commit();
        // Querying again reads the value am2 committed; am1's row now shows "OTHER".
        depts.executeQuery();
        assertEquals("OTHER", depts.first().getAttribute("Dname"));
        depts.first().setAttribute("Dname", "MINE");
        // The row now matches the committed data, so am1's own change commits without a conflict.
        am1.getTransaction().commit();
      } finally {
        Configuration.releaseRootApplicationModule(am1, true);
        Configuration.releaseRootApplicationModule(am2, true);
        s.execute("DROP TABLE MD_EMP");
        s.execute("DROP TABLE MD_DEPT");
      }
    }
  }

  /**
   * Runs one module under config. It reads department 10, changes it behind the module, and
   * expects the conflict at the change when atChange is true, or at commit when it is false.
   */
  private static void changeBehindTheModule(String config, boolean atChange) throws Exception {
    try (Connection conn = DriverManager.getConnection(H2NamingContext.url("md"))) {
      Statement s = ViewLinkDetailTest.mdTables(conn);
      ApplicationModule am = Configuration.createRootApplicationModule("oracle.jbo.server.md.MdAM", config);
      try {
        // The query reads the row's values before the outside update, so those are the values the
        // module holds.
        am.findViewObject("Depts").executeQuery();
        Row dept = am.findViewObject("Depts").first();
        // The test's own connection is in JDBC's default auto-commit mode, so this update is
        // committed at once.
        s.executeUpdate("UPDATE MD_DEPT SET DNAME = 'OTHER' WHERE DEPTNO = 10");
        if (atChange) {
          assertThrows(RowInconsistentException.class, () -> dept.setAttribute("Dname", "MINE"));
        } else {
          dept.setAttribute("Dname", "MINE");
          assertThrows(RowInconsistentException.class, () -> am.getTransaction().commit());
        }
        // Rollback drops the module's pending "MINE"; the check below shows the outside "OTHER"
        // survived.
        am.getTransaction().rollback();
        ResultSet rs = s.executeQuery("SELECT DNAME FROM MD_DEPT WHERE DEPTNO = 10");
        rs.next();
        assertEquals("OTHER", rs.getString(1));
      } finally {
        Configuration.releaseRootApplicationModule(am, true);
        s.execute("DROP TABLE MD_EMP");
        s.execute("DROP TABLE MD_DEPT");
      }
    }
  }
}
