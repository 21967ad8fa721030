package oracle.adf.model.bc4j;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.spi.InitialContextFactory;

import oracle.jbo.common.JboInitialContextFactory;

import org.h2.jdbcx.JdbcDataSource;

/**
 * The database of the binding tests: a DC_DEPT table on H2 (in vendor mode) that the
 * application module oracle.adf.model.bc4j.dc.DeptAM (configuration DeptAMLocal) queries.
 */
public final class DeptDB {
  public static final String URL = "jdbc:h2:mem:dcdept;MODE=Oracle;DB_CLOSE_DELAY=-1";

  /** The naming context of the configuration: its data source, and the module homes. */
  public static class Ctx implements InitialContextFactory {
    public Context getInitialContext(Hashtable env) throws NamingException {
      final Context homes = new JboInitialContextFactory().getInitialContext(env);
      return (Context)java.lang.reflect.Proxy.newProxyInstance(Ctx.class.getClassLoader(), new Class[] { Context.class },
        (proxy, m, args) -> {
          if (m.getName().equals("lookup") && String.valueOf(args[0]).startsWith("java:comp/env/jdbc/")) {
            JdbcDataSource ds = new JdbcDataSource();
            ds.setURL(URL);
            return ds;
          }
          return m.invoke(homes, args);
        });
    }
  }

  private DeptDB() {
  }

  /** Makes the table anew with three departments. */
  public static void reset() throws Exception {
    try (Connection c = DriverManager.getConnection(URL); Statement s = c.createStatement()) {
      s.execute("DROP TABLE IF EXISTS DC_DEPT");
      s.execute("CREATE TABLE DC_DEPT(DEPTNO NUMBER(2) PRIMARY KEY, DNAME VARCHAR2(14), LOC VARCHAR2(13))");
      s.execute("INSERT INTO DC_DEPT VALUES (10, 'ACCOUNTING', 'NEW YORK'), (20, 'RESEARCH', 'DALLAS'), " +
                "(30, 'SALES', 'CHICAGO')");
    }
  }
}
