package oracle.jbo.server;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.spi.InitialContextFactory;

import oracle.jbo.ApplicationModule;
import oracle.jbo.Key;
import oracle.jbo.Row;
import oracle.jbo.ViewObject;
import oracle.jbo.client.Configuration;
import oracle.jbo.common.ExpressionDef;
import oracle.jbo.common.OwnerType;
import oracle.jbo.common.JboInitialContextFactory;

import org.h2.jdbcx.JdbcDataSource;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Rows of a module made from its configuration: transient expressions of the
 * definitions, and rows shared by two view objects over one entity.
 */
class RowPathTest {
  static final String URL = "jdbc:h2:mem:rows26;MODE=Oracle;DB_CLOSE_DELAY=-1";

  /** The naming context of the test: the configuration's data source, and the module homes. */
  public static class Ctx implements InitialContextFactory {
    public Context getInitialContext(Hashtable env) throws NamingException {
      final Context homes = new JboInitialContextFactory().getInitialContext(env);
      return (Context) java.lang.reflect.Proxy.newProxyInstance(Ctx.class.getClassLoader(), new Class[] { Context.class },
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

  private Connection mConn;
  private ApplicationModule mAM;

  @BeforeEach
  void setUp() throws Exception {
    mConn = DriverManager.getConnection(URL);
    Statement s = mConn.createStatement();
    s.execute("DROP TABLE IF EXISTS R26_ITEM");
    s.execute("CREATE TABLE R26_ITEM(ID NUMBER(4) PRIMARY KEY, QTY NUMBER(5), PRICE NUMBER(7,2))");
    s.execute("INSERT INTO R26_ITEM VALUES (1, 2, 10), (2, 3, 5)");
    mAM = Configuration.createRootApplicationModule("oracle.jbo.server.rows26.ItemAM", "ItemAMLocal");
  }

  @AfterEach
  void tearDown() throws Exception {
    if (mAM != null) {
      Configuration.releaseRootApplicationModule(mAM, true);
    }
    mConn.createStatement().execute("DROP TABLE R26_ITEM");
    mConn.close();
  }

  @Test
  void transientExpressionsAreEvaluatedOnQueriedRows() {
    ViewObject vo = mAM.findViewObject("Items");
    vo.executeQuery();
    Row r = vo.first();
    assertEquals(0, new BigDecimal("20").compareTo((BigDecimal) r.getAttribute("Total")));
    assertEquals("#1 x2", r.getAttribute("Label"));
    r.setAttribute("Qty", new BigDecimal("4"));
    assertEquals(0, new BigDecimal("40").compareTo((BigDecimal) r.getAttribute("Total")));
    assertEquals("#1 x4", r.getAttribute("Label"));
  }

  @Test
  void untrustedExpressionReadsTheVariablesOfAViewRow() {
    ViewObject vo = mAM.findViewObject("Items");
    vo.executeQuery();
    Row r = vo.getRow(new Key(new Object[] { 2 }));
    ExpressionDef def = new ExpressionDef("return Qty * Price", OwnerType.Expression);
    assertEquals(0, new BigDecimal("15").compareTo((BigDecimal) def.getEvaluator().evaluateForRow(r)));
  }
}
