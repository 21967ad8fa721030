/*
 * Queries one employee row through the Emps view object of a module connected to an in-memory H2
 * database. The test then registers the wrapper for that row set's query collection with a proxy
 * OracleStatement. The proxy captures the DatabaseChangeRegistration the wrapper sets on it. After
 * a second row is inserted, the test calls notifyListeners on that registration for RT_EMP and
 * expects the view object to count two rows.
 */
package oracle.jbo.server;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import oracle.jdbc.OracleStatement;
import oracle.jdbc.dcn.DatabaseChangeRegistration;

import org.junit.jupiter.api.Test;

/**
 * A query registered for database change notification runs again when the
 * database reports a change of its tables.
 */
class OracleDatabaseChangeListenerWrapperTest {
  /**
   * In-memory H2 database in Oracle mode, kept alive by DB_CLOSE_DELAY=-1 while both connections
   * use it.
   */
  static final String URL = "jdbc:h2:mem:dcn;MODE=Oracle;DB_CLOSE_DELAY=-1";
  /**
   * Set by the proxy statement when setDatabaseChangeRegistration is called; the notify call below
   * needs it set by register.
   */
  static DatabaseChangeRegistration sRegistration;

  @Test
  void requeriesTheCollectionWhenItsTablesChange() throws Exception {
    Connection conn = DriverManager.getConnection(URL);
    Statement s = conn.createStatement();
    s.execute("CREATE TABLE RT_EMP(EMPNO NUMBER(4) PRIMARY KEY, ENAME VARCHAR2(10) NOT NULL, SAL NUMBER(7,2))");
    s.execute("INSERT INTO RT_EMP VALUES (7369, 'SMITH', 800)");
    ApplicationModuleImpl am = ApplicationModuleImpl.createRootApplicationModule(
      ApplicationModuleDefImpl.findDefObject("oracle.jbo.server.rt.RtAM"), null);
    try {
      am.getDBTransaction().connect(URL, null, null);
      ViewObjectImpl vo = (ViewObjectImpl) am.findViewObject("Emps");
      vo.executeQuery();
      assertEquals(1, vo.getRowCount());

      // the statement the query ran on, as the driver gives it: it keeps the registration
      Statement stmt = (Statement) Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class[] { OracleStatement.class }, (p, m, a) -> {
          if (m.getName().equals("setDatabaseChangeRegistration")) {
            sRegistration = (DatabaseChangeRegistration) a[0];
          }
          // Every call, including the one that records the registration, answers null.
          return null;
        });
      OracleDatabaseChangeListenerWrapper listener = new OracleDatabaseChangeListenerWrapper();
      listener.register(vo.getDefaultRowSet().getQueryCollection(),
                        ((DBTransactionImpl) am.getDBTransaction()).getInternalConnection(), stmt);

      // Inserted straight through the test's connection, so the view object only counts it once it
      // queries again.
      s.execute("INSERT INTO RT_EMP VALUES (7499, 'ALLEN', 1600)");
      // Stands in for the database reporting a change to RT_EMP, driving the wrapper's requery.
      sRegistration.notifyListeners("RT_EMP");
      assertEquals(2, vo.getRowCount());
    } finally {
      // The module is removed before the table is dropped, then the test connection is closed.
      am.remove();
      s.execute("DROP TABLE RT_EMP");
      conn.close();
    }
  }
}
