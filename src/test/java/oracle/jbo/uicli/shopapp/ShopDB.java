package oracle.jbo.uicli.shopapp;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.HashMap;

import oracle.adf.model.BindingContext;
import oracle.jbo.uicli.mom.JUMetaObjectManager;

/**
 * The database of the binding tests of this package: SHOPAPP_DEPT and SHOPAPP_EMP on H2 (in vendor
 * mode), queried by the module oracle.jbo.uicli.shopapp.ShopAM (configuration ShopAMLocal).
 */
public final class ShopDB {
  /**
   * Both the module and the direct JDBC reads in the tests open this URL, so they see the same
   * tables.
   */
  public static final String URL = oracle.jbo.server.H2NamingContext.url("shopapp");

  private ShopDB() {
  }

  /** Makes the tables anew: two departments, three employees. */
  public static void reset() throws Exception {
    try (Connection c = DriverManager.getConnection(URL); Statement s = c.createStatement()) {
      // IF EXISTS lets the first reset run against an empty database.
      s.execute("DROP TABLE IF EXISTS SHOPAPP_EMP");
      s.execute("DROP TABLE IF EXISTS SHOPAPP_DEPT");
      s.execute("CREATE TABLE SHOPAPP_DEPT(DEPTNO NUMBER(2) PRIMARY KEY, DNAME VARCHAR2(14))");
      s.execute("INSERT INTO SHOPAPP_DEPT VALUES (10, 'ACCOUNTING'), (20, 'RESEARCH')");
      // ENAME holds at most 10 characters. A longer name fails when posted, and RemoteModuleTest
      // relies on that.
      s.execute("CREATE TABLE SHOPAPP_EMP(EMPNO NUMBER(4) PRIMARY KEY, ENAME VARCHAR2(10), JOB VARCHAR2(9), DEPTNO NUMBER(2))");
      s.execute("INSERT INTO SHOPAPP_EMP VALUES (7369, 'SMITH', 'CLERK', 20), (7782, 'CLARK', 'MANAGER', 10), " +
                "(7934, 'MILLER', 'CLERK', 10)");
    }
  }

  /** Resets the tables and loads the application Shop.cpx into a new binding context. */
  public static BindingContext load() throws Exception {
    // The reset comes first, so the loaded bindings query fresh rows.
    reset();
    BindingContext ctx = new BindingContext();
    HashMap params = new HashMap();
    // loadCpx receives the new binding context through this parameter.
    params.put(JUMetaObjectManager.BINDING_CONTEXT_PARAM, ctx);
    JUMetaObjectManager.loadCpx("oracle/jbo/uicli/shopapp/Shop.cpx", params);
    return ctx;
  }
}
