package oracle.adf.model.bc4j;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

/**
 * The database of the binding tests: a DC_DEPT table on H2 (in vendor mode) that the
 * application module oracle.adf.model.bc4j.dc.DeptAM (configuration DeptAMLocal) queries.
 */
public final class DeptDB {
  public static final String URL = oracle.jbo.server.H2NamingContext.url("dc");

  private DeptDB() {
  }

  /** Makes the table anew with three departments. */
  public static void reset() throws Exception {
    try (Connection c = DriverManager.getConnection(URL); Statement s = c.createStatement()) {
      // Dropping first makes reset repeatable, so each caller starts from the same three rows
      // whatever an earlier test left.
      s.execute("DROP TABLE IF EXISTS DC_DEPT");
      s.execute("CREATE TABLE DC_DEPT(DEPTNO NUMBER(2) PRIMARY KEY, DNAME VARCHAR2(14), LOC VARCHAR2(13))");
      // Other tests count on exactly these three rows; DCDataControlManagementTest expects an
      // estimated row count of 3.
      s.execute("INSERT INTO DC_DEPT VALUES (10, 'ACCOUNTING', 'NEW YORK'), (20, 'RESEARCH', 'DALLAS'), " +
                "(30, 'SALES', 'CHICAGO')");
    }
  }
}
