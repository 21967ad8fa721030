/*
 * Tests rows of the ItemAM module, created from configuration ItemAMLocal, over an H2 table that
 * setUp recreates with two items: id 1 with qty 2 and price 10, and id 2 with qty 3 and price 5.
 * Ctx is a naming context factory: lookups of java:comp/env/jdbc/ names get an H2 data source
 * built by vendor, and all other calls go to the JboInitialContextFactory context. vendor wraps
 * each connection with OracleJdbc.wrap and records change-notification registrations in the static
 * lists sRegistered and sUnregistered. The tests cover transient expressions, an expression
 * evaluated for a row, events between two view objects over one entity, auto-refresh on a change
 * notification, and enforced authorization.
 */
package oracle.jbo.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DriverManager;
import java.security.Permission;
import java.security.Policy;
import java.security.Principal;
import java.security.ProtectionDomain;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.spi.InitialContextFactory;
import javax.security.auth.Subject;
import javax.sql.DataSource;

import oracle.adf.share.ADFContext;
import oracle.adf.share.security.SecurityContextImpl;
import oracle.adf.share.security.binding.BindingPermission;
import oracle.jbo.ApplicationModule;
import oracle.jbo.DeleteEvent;
import oracle.jbo.Key;
import oracle.jbo.RangeRefreshEvent;
import oracle.jbo.ReadPrivilegeException;
import oracle.jbo.Row;
import oracle.jbo.RowSetListener;
import oracle.jbo.ScrollEvent;
import oracle.jbo.InsertEvent;
import oracle.jbo.NavigationEvent;
import oracle.jbo.UpdateEvent;
import oracle.jbo.UpdatePrivilegeException;
import oracle.jbo.ViewObject;
import oracle.jbo.client.Configuration;
import oracle.jbo.common.ExpressionDef;
import oracle.jbo.common.OwnerType;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OracleJdbc;
import oracle.jdbc.dcn.DatabaseChangeRegistration;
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
  /**
   * DB_CLOSE_DELAY=-1 keeps the in-memory database alive while no connection is open, so the
   * module's connections and mConn see the same tables.
   */
  static final String URL = "jdbc:h2:mem:rowpath;MODE=Oracle;DB_CLOSE_DELAY=-1";

  /** The naming context of the test: the configuration's data source, and the module homes. */
  public static class Ctx implements InitialContextFactory {
    public Context getInitialContext(Hashtable env) throws NamingException {
      // Serves each call that the data source branch below does not take.
      final Context homes = new JboInitialContextFactory().getInitialContext(env);
      return (Context) java.lang.reflect.Proxy.newProxyInstance(Ctx.class.getClassLoader(), new Class[] { Context.class },
        (proxy, m, args) -> {
          // Each matching lookup builds a new JdbcDataSource on URL and returns it wrapped by
          // vendor.
          if (m.getName().equals("lookup") && String.valueOf(args[0]).startsWith("java:comp/env/jdbc/")) {
            JdbcDataSource ds = new JdbcDataSource();
            ds.setURL(URL);
            return vendor(DataSource.class, ds);
          }
          return m.invoke(homes, args);
        });
    }
  }

  /** Registrations for change notification made and ended on the module's connections. */
  static final List<DatabaseChangeRegistration> sRegistered = new ArrayList<DatabaseChangeRegistration>();
  /**
   * Holds the registration passed to each unregister call, so it can be compared with the entries
   * of sRegistered.
   */
  static final List<DatabaseChangeRegistration> sUnregistered = new ArrayList<DatabaseChangeRegistration>();

  /** The data source, its connections as the vendor's driver gives them, noting their registrations. */
  static Object vendor(Class<?> iface, Object target) {
    // Only a Connection is wrapped by OracleJdbc.wrap; the data source is used as is.
    final Object vendor = target instanceof Connection ? OracleJdbc.wrap((Connection) target) : target;
    return Proxy.newProxyInstance(RowPathTest.class.getClassLoader(),
      new Class[] { iface == DataSource.class ? DataSource.class : OracleConnection.class }, (proxy, m, args) -> {
        Object r;
        try {
          r = m.invoke(vendor, args);
        } catch (InvocationTargetException e) {
          // Rethrows the called method's own exception instead of the reflection wrapper.
          throw e.getCause();
        }
        // The registration is recorded only after the call succeeded, since r is the value it
        // returned.
        if (m.getName().equals("registerDatabaseChangeNotification")) {
          sRegistered.add((DatabaseChangeRegistration) r);
        } else if (m.getName().equals("unregisterDatabaseChangeNotification")) {
          sUnregistered.add((DatabaseChangeRegistration) args[0]);
        }
        // Each connection handed out, such as one from getConnection, is wrapped again, so its
        // registrations are recorded too. Other results pass through unchanged.
        return r instanceof Connection ? vendor(Connection.class, r) : r;
      });
  }

  private Connection mConn;
  private ApplicationModule mAM;

  @BeforeEach
  void setUp() throws Exception {
    mConn = DriverManager.getConnection(URL);
    Statement s = mConn.createStatement();
    s.execute("DROP TABLE IF EXISTS ROWPATH_ITEM");
    s.execute("CREATE TABLE ROWPATH_ITEM(ID NUMBER(4) PRIMARY KEY, QTY NUMBER(5), PRICE NUMBER(7,2))");
    s.execute("INSERT INTO ROWPATH_ITEM VALUES (1, 2, 10), (2, 3, 5)");
    // The module is created only after the table exists.
    mAM = Configuration.createRootApplicationModule("oracle.jbo.server.rowpath.ItemAM", "ItemAMLocal");
  }

  @AfterEach
  void tearDown() throws Exception {
    if (mAM != null) {
      Configuration.releaseRootApplicationModule(mAM, true);
    }
    mConn.createStatement().execute("DROP TABLE ROWPATH_ITEM");
    mConn.close();
  }

  @Test
  void transientExpressionsAreEvaluatedOnQueriedRows() {
    ViewObject vo = mAM.findViewObject("Items");
    vo.executeQuery();
    Row r = vo.first();
    // Row 1's Total is 2 * 10 = 20. compareTo is used because BigDecimal.equals also compares
    // scale, so 20 and 20.00 would differ. The label is built from id 1 and qty 2.
    assertEquals(0, new BigDecimal("20").compareTo((BigDecimal) r.getAttribute("Total")));
    assertEquals("#1 x2", r.getAttribute("Label"));
    // With Qty 4 both expressions use the new value: Total becomes 4 * 10 = 40 and the label "#1
    // x4".
    r.setAttribute("Qty", new BigDecimal("4"));
    assertEquals(0, new BigDecimal("40").compareTo((BigDecimal) r.getAttribute("Total")));
    assertEquals("#1 x4", r.getAttribute("Label"));
  }

  @Test
  void untrustedExpressionReadsTheVariablesOfAViewRow() {
    ViewObject vo = mAM.findViewObject("Items");
    vo.executeQuery();
    // Key 2 selects the second item, so Qty * Price is 3 * 5 = 15.
    Row r = vo.getRow(new Key(new Object[] { 2 }));
    ExpressionDef def = new ExpressionDef("return Qty * Price", OwnerType.Expression);
    assertEquals(0, new BigDecimal("15").compareTo((BigDecimal) def.getEvaluator().evaluateForRow(r)));
  }

  @Test
  void changesAndRemovalsReachTheRowsOfAnotherViewObject() {
    ViewObject items = mAM.findViewObject("Items");
    ViewObject others = mAM.findViewObject("OtherItems");
    items.executeQuery();
    others.executeQuery();
    // Both view objects show the same two entity rows.
    assertEquals(2, others.getRowCount());
    final List<String> events = new ArrayList<String>();
    others.addListener(new RowSetListener() {
      public void rangeRefreshed(RangeRefreshEvent e) {}
      public void rangeScrolled(ScrollEvent e) {}
      public void rowInserted(InsertEvent e) {}
      public void navigated(NavigationEvent e) {}
      public void rowDeleted(DeleteEvent e) {
        events.add("deleted " + e.getRowIndex());
      }
      public void rowUpdated(UpdateEvent e) {
        // Records the row index and the name of the first changed attribute, looked up among the
        // attributes of others.
        events.add("updated " + e.getRowIndex() + " " + others.getAttributeDef(e.getChangedAttrIndices()[0]).getName());
      }
    });
    Row first = items.first();
    // The change and the removal are made through items; the listener on others sees "updated 0
    // Qty" and then "deleted 0".
    first.setAttribute("Qty", new BigDecimal("7"));
    first.remove();
    assertEquals("[updated 0 Qty, deleted 0]", events.toString());
    assertEquals(1, others.getRowCount());
    // Only item 2 is left in others after item 1's removal.
    assertEquals(Integer.valueOf(2), others.first().getAttribute("Id"));
  }

  @Test
  void autoRefreshQueryIsRegisteredAndRunsAgainOnAChange() throws Exception {
    // The lists are static and shared by all tests, so earlier registrations are cleared first.
    sRegistered.clear();
    sUnregistered.clear();
    ViewObject vo = mAM.findViewObject("RefreshItems");
    vo.executeQuery();
    assertEquals(2, vo.getRowCount());
    // Running the query made exactly one registration.
    assertEquals(1, sRegistered.size());
    // Inserted through mConn, outside the module.
    mConn.createStatement().execute("INSERT INTO ROWPATH_ITEM VALUES (3, 1, 1)");
    // Fires the first registration's listeners for ROWPATH_ITEM, as a change notification would;
    // the view object then shows the third row.
    sRegistered.get(0).notifyListeners("ROWPATH_ITEM");
    assertEquals(3, vo.getRowCount());
    // the query ran again in a new collection: the closed one's registration ended
    assertEquals(sRegistered.subList(0, 1), sUnregistered);
  }

  @Test
  void enforcedAuthorizationRefusesWhatThePolicyDoesNotGrant() throws Exception {
    Subject subject = new Subject();
    // A subject with one principal, named scott, whom the policy below recognises.
    subject.getPrincipals().add((Principal) () -> "scott");
    Hashtable env = new Hashtable();
    env.put(SecurityContextImpl.SUBJECT, subject);
    env.put(SecurityContextImpl.AUTHORIZATION_ENABLED, "true");
    // The policy is JVM-wide, so the current one is kept and put back in finally.
    Policy policy = Policy.getPolicy();
    // scott may read the item's id and quantity, and nothing else
    Policy.setPolicy(new Policy() {
      public boolean implies(ProtectionDomain pd, Permission p) {
        // Grants a permission only to a domain whose single principal is scott, and only when read
        // on Item.Id or Item.Qty implies it. Update and reads of other attributes are refused.
        return pd.getPrincipals().length == 1 && pd.getPrincipals()[0].getName().equals("scott")
          && (new BindingPermission("oracle.jbo.server.rowpath.Item.Id", "read").implies(p)
              || new BindingPermission("oracle.jbo.server.rowpath.Item.Qty", "read").implies(p));
      }
    });
    ADFContext.getCurrent().setSecurityContext(new SecurityContextImpl(env));
    try {
      ViewObject vo = mAM.findViewObject("Items");
      vo.executeQuery();
      Row r = vo.first();
      assertEquals(0, new BigDecimal("2").compareTo((BigDecimal) r.getAttribute("Qty")));
      // Qty can be read, but with no update grant it is not updateable, and setting it throws.
      assertFalse(r.isAttributeUpdateable(r.getAttributeIndexOf("Qty")));
      assertThrows(UpdatePrivilegeException.class, () -> r.setAttribute("Qty", new BigDecimal("9")));
      // Price has no read grant.
      assertThrows(ReadPrivilegeException.class, () -> r.getAttribute("Price"));
      mAM.getTransaction().commit();
      ResultSet rs = mConn.createStatement().executeQuery("SELECT QTY FROM ROWPATH_ITEM WHERE ID = 1");
      rs.next();
      // QTY is still 2 after commit, so the refused change never reached the table.
      assertEquals(2, rs.getInt(1));
    } finally {
      Policy.setPolicy(policy);
      // Clears the security context so later tests run without enforced authorization.
      ADFContext.getCurrent().setSecurityContext(null);
    }
  }
}
