/*
 * Drives service beans through their session bean callbacks the way an EJB container would, with
 * JDK dynamic proxies playing the naming context, data source, user transaction and session
 * context. The data source opens a new H2 connection with autocommit off for each request and
 * records it in a static field. The user transaction then commits or rolls back that last
 * connection. Each test changes a salary through the bean's application module and reads the table
 * back through its own connection, which sees only committed data.
 */
package oracle.jbo.server.ejb.sb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Hashtable;

import javax.ejb.EJBException;
import javax.ejb.SessionContext;
import javax.naming.Context;
import javax.naming.spi.InitialContextFactory;
import javax.sql.DataSource;
import javax.transaction.Status;
import javax.transaction.UserTransaction;

import oracle.jbo.Key;
import oracle.jbo.ViewObject;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Service beans run in a plain container stand-in: its naming context hands out connections to an
 * in-memory database, its session context gives the bean's environment entries and a user
 * transaction over the connection handed out last.
 */
class ServiceBeanTest {
  static final String URL = "jdbc:h2:mem:sbean;MODE=Oracle;DB_CLOSE_DELAY=-1";
  /**
   * These static fields are shared between the proxies and the tests: the connection handed out
   * last, whose commit and rollback the user transaction performs, and a flag set when the session
   * context is told to roll back only.
   */
  static Connection sLastConn;
  static boolean sRollbackOnly;
  Connection mConn;

  /** The container's naming context: the data sources of java:comp/env/jdbc. */
  public static class Container implements InitialContextFactory {
    /**
     * Only a lookup of the one JNDI name returns the data source proxy; any other call or name
     * gets null. Every getConnection opens a fresh connection with autocommit off, so nothing
     * reaches the table until it is committed, and that connection replaces sLastConn.
     */
    public Context getInitialContext(Hashtable env) {
      DataSource ds = (DataSource) Proxy.newProxyInstance(Container.class.getClassLoader(),
        new Class[] { DataSource.class }, (p, m, a) -> {
          if (m.getName().equals("getConnection")) {
            sLastConn = DriverManager.getConnection(URL);
            sLastConn.setAutoCommit(false);
            return sLastConn;
          }
          return null;
        });
      return (Context) Proxy.newProxyInstance(Container.class.getClassLoader(), new Class[] { Context.class },
        (p, m, a) -> m.getName().equals("lookup") && String.valueOf(a[0]).equals("java:comp/env/jdbc/sbDS") ? ds : null);
    }
  }

  static SessionContext sessionContext() {
    // A one-element array, so the lambda below can change the status it reports. begin makes it
    // active, and commit or rollback act on sLastConn and then set it back to no transaction.
    int[] status = { Status.STATUS_NO_TRANSACTION };
    UserTransaction ut = (UserTransaction) Proxy.newProxyInstance(Container.class.getClassLoader(),
      new Class[] { UserTransaction.class }, (p, m, a) -> {
        switch (m.getName()) {
        case "getStatus": return status[0];
        case "begin": status[0] = Status.STATUS_ACTIVE; return null;
        case "commit": sLastConn.commit(); status[0] = Status.STATUS_NO_TRANSACTION; return null;
        case "rollback": sLastConn.rollback(); status[0] = Status.STATUS_NO_TRANSACTION; return null;
        default: return null;
        }
      });
    return (SessionContext) Proxy.newProxyInstance(Container.class.getClassLoader(),
      new Class[] { SessionContext.class }, (p, m, a) -> {
        switch (m.getName()) {
        // The ApplicationName entry names the module definition; every other environment lookup
        // gets the shared configuration name.
        case "lookup": return "ApplicationName".equals(a[0]) ? "oracle.jbo.server.ejb.sb.SbAM" : "SbAMShared";
        case "getUserTransaction": return ut;
        case "setRollbackOnly": sRollbackOnly = true; return null;
        default: return null;
        }
      });
  }

  @BeforeEach
  void setUp() throws Exception {
    mConn = DriverManager.getConnection(URL);
    Statement s = mConn.createStatement();
    // Dropped first in case an earlier run left the table in the shared in-memory database.
    s.execute("DROP TABLE IF EXISTS RT_EMP");
    s.execute("CREATE TABLE RT_EMP(EMPNO NUMBER(4) PRIMARY KEY, ENAME VARCHAR2(10) NOT NULL, SAL NUMBER(7,2))");
    s.execute("INSERT INTO RT_EMP VALUES (7369, 'SMITH', 800)");
    // Reset here because the flag is static and an earlier test may have set it.
    sRollbackOnly = false;
  }

  @AfterEach
  void tearDown() throws Exception {
    mConn.createStatement().execute("DROP TABLE RT_EMP");
    mConn.close();
  }

  int sal() throws Exception {
    ResultSet rs = mConn.createStatement().executeQuery("SELECT SAL FROM RT_EMP");
    rs.next();
    return rs.getInt(1);
  }

  void setSal(ServiceBean bean, int sal) {
    ViewObject vo = bean.getApplicationModule().findViewObject("Emps");
    vo.getRow(new Key(new Object[] { 7369 })).setAttribute("Sal", new BigDecimal(sal));
  }

  @Test
  void containerManagedBeanPostsBeforeTheContainerCommits() throws Exception {
    ContainerManagedServiceBean bean = new ContainerManagedServiceBean();
    bean.setSessionContext(sessionContext());
    bean.ejbCreate();
    bean.afterBegin();
    setSal(bean, 900);
    // beforeCompletion posts the change over the bean's connection. The test then commits that
    // connection itself as the container would, and only after that can the test's own connection
    // see 900.
    bean.beforeCompletion();
    sLastConn.commit();
    bean.afterCompletion(true);
    assertEquals(900, sal());
    bean.ejbRemove();
  }

  @Test
  void containerManagedBeanMarksRollbackOnlyWhenPostingFails() throws Exception {
    ContainerManagedServiceBean bean = new ContainerManagedServiceBean();
    bean.setSessionContext(sessionContext());
    bean.ejbCreate();
    bean.afterBegin();
    // 99999999 does not fit SAL NUMBER(7,2), so posting fails in beforeCompletion. That call is
    // expected to throw EJBException and mark the transaction rollback-only, leaving the stored
    // 800 in place.
    setSal(bean, 99999999);
    assertThrows(EJBException.class, bean::beforeCompletion);
    assertTrue(sRollbackOnly);
    bean.afterCompletion(false);
    assertEquals(800, sal());
  }

  @Test
  void beanManagedBeanCommitsItsUserTransaction() throws Exception {
    BeanManagedServiceBean bean = new BeanManagedServiceBean();
    bean.setSessionContext(sessionContext());
    bean.ejbCreate();
    bean.beginTransaction();
    setSal(bean, 1000);
    // The first change is committed through the bean's user transaction and the second is rolled
    // back, so the table still shows 1000.
    bean.commitTransaction();
    assertEquals(1000, sal());
    bean.beginTransaction();
    setSal(bean, 1100);
    bean.rollbackTransaction();
    assertEquals(1000, sal());
    bean.ejbRemove();
  }
}
