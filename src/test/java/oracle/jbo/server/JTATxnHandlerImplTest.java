/*
 * Swaps the JNDI initial context factory for Ctx, whose context answers any lookup with a proxy
 * transaction manager that reports one always-active proxy transaction. That transaction records
 * in sSync the Synchronization the framework registers with it. The test then drives JTA
 * completion by hand: beforeCompletion, a commit on the framework's own connection, then
 * afterCompletion with a committed status. Afterwards the employee's new salary must be in the
 * table and the framework transaction must be disconnected. The factory property and the table are
 * put back in finally.
 */
package oracle.jbo.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.spi.InitialContextFactory;
import javax.transaction.Status;
import javax.transaction.Synchronization;
import javax.transaction.Transaction;
import javax.transaction.TransactionManager;

import oracle.jbo.Key;
import oracle.jbo.ViewObject;

import org.junit.jupiter.api.Test;

/**
 * A transaction handled by a JTA transaction posts its changes when the
 * JTA transaction completes and lets go of its connection after it.
 */
class JTATxnHandlerImplTest {
  /**
   * In-memory H2 database in Oracle mode; DB_CLOSE_DELAY=-1 keeps it alive while the test's and
   * the framework's connections open and close.
   */
  static final String URL = "jdbc:h2:mem:jta;MODE=Oracle;DB_CLOSE_DELAY=-1";
  /**
   * Set by the proxy transaction when registerSynchronization is called; null until then.
   */
  static Synchronization sSync;

  /** The container's naming context: only its transaction manager. */
  public static class Ctx implements InitialContextFactory {
    public Context getInitialContext(Hashtable env) {
      // getStatus always answers STATUS_ACTIVE, and every other call answers null after recording
      // any synchronization passed in.
      final Transaction txn = (Transaction) Proxy.newProxyInstance(Ctx.class.getClassLoader(),
        new Class[] { Transaction.class }, (p, m, a) -> {
          if (m.getName().equals("registerSynchronization")) {
            sSync = (Synchronization) a[0];
          }
          return m.getName().equals("getStatus") ? Integer.valueOf(Status.STATUS_ACTIVE) : null;
        });
      // getTransaction always returns the one transaction above; every other call answers null.
      final TransactionManager tm = (TransactionManager) Proxy.newProxyInstance(Ctx.class.getClassLoader(),
        new Class[] { TransactionManager.class }, (p, m, a) -> m.getName().equals("getTransaction") ? txn : null);
      // Any lookup, whatever the name, returns the transaction manager.
      return (Context) Proxy.newProxyInstance(Ctx.class.getClassLoader(), new Class[] { Context.class },
        (p, m, a) -> m.getName().equals("lookup") ? tm : null);
    }
  }

  @Test
  void postsWhenTheJTATransactionCompletesAndThenDisconnects() throws Exception {
    // Saved first so the finally block can either restore the old factory or clear the property.
    String oldFactory = System.getProperty(Context.INITIAL_CONTEXT_FACTORY);
    System.setProperty(Context.INITIAL_CONTEXT_FACTORY, Ctx.class.getName());
    Connection conn = DriverManager.getConnection(URL);
    try {
      conn.createStatement().execute("CREATE TABLE RT_EMP(EMPNO NUMBER(4) PRIMARY KEY, ENAME VARCHAR2(10), SAL NUMBER)");
      conn.createStatement().execute("INSERT INTO RT_EMP VALUES (7369, 'SMITH', 800)");
      ApplicationModuleImpl am = ApplicationModuleImpl.createRootApplicationModule(
        ApplicationModuleDefImpl.findDefObject("oracle.jbo.server.rt.RtAM"), null);
      DBTransactionImpl txn = (DBTransactionImpl) am.getDBTransaction();
      txn.connect(URL, null, null);
      JTATxnHandlerImpl handler = new JTATxnHandlerImpl();
      txn.setTransactionHandler(handler);
      handler.begin();

      ViewObject vo = am.findViewObject("Emps");
      vo.getRow(new Key(new Object[] { 7369 })).setAttribute("Sal", new BigDecimal(999));
      // Plays the transaction manager's part: beforeCompletion gives the framework its turn to
      // post the pending salary change, and the commit on the framework's connection then makes it
      // visible to the test's own connection.
      sSync.beforeCompletion();
      txn.getInternalConnection().commit();
      // After a committed status the framework lets go of its connection, which the isConnected
      // check below confirms.
      sSync.afterCompletion(Status.STATUS_COMMITTED);

      ResultSet rs = conn.createStatement().executeQuery("SELECT SAL FROM RT_EMP");
      rs.next();
      // 999 is the salary set above, replacing the 800 inserted.
      assertEquals(999, rs.getInt(1));
      assertFalse(txn.isConnected());
    } finally {
      conn.createStatement().execute("DROP TABLE RT_EMP");
      conn.close();
      if (oldFactory == null) {
        System.clearProperty(Context.INITIAL_CONTEXT_FACTORY);
      } else {
        System.setProperty(Context.INITIAL_CONTEXT_FACTORY, oldFactory);
      }
    }
  }
}
