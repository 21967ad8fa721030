/*
 * Runs a client ApplicationModuleImpl against a session-bean middle-tier module living in the same
 * JVM. Container answers naming lookups with a data source over an in-memory H2 database.
 * LocalHome makes the bean and hands out a proxy whose doMessage copies both the message and the
 * reply through serialization, committing around each message when container-managed. RemoteHome
 * wraps LocalHome for lookup by name. Each test starts from a fresh RT_EMP table holding one row,
 * creates the module through ApplicationModuleProxy.create and checks committed results through
 * its own connection mConn.
 */
package oracle.jbo.client.remote.ejb;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Hashtable;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;
import javax.ejb.SessionContext;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.spi.InitialContextFactory;
import javax.sql.DataSource;

import oracle.jbo.ApplicationModule;
import oracle.jbo.CategoryManagerOwner;
import oracle.jbo.InvalidObjAccessException;
import oracle.jbo.JboContext;
import oracle.jbo.JboException;
import oracle.jbo.Row;
import oracle.jbo.ViewLink;
import oracle.jbo.ViewObject;
import oracle.jbo.client.remote.ApplicationModuleImpl;
import oracle.jbo.client.remote.ClientCategoryManager;
import oracle.jbo.client.remote.ClientComponentObject;
import oracle.jbo.client.remote.ClientVariableValueManager;
import oracle.jbo.client.remote.TransPostEntityRow;
import oracle.jbo.common.CategoryImpl;
import oracle.jbo.common.ejb.LocalApplicationModule;
import oracle.jbo.common.remote.SessionInfo;
import oracle.jbo.common.remote.ejb.RemoteApplicationModule;
import oracle.jbo.common.remote.ejb.RemoteJboException;
import oracle.jbo.client.remote.ejb.wl.WLEJBAmHomeImpl;
import oracle.jbo.server.remote.ejb.CMEJBApplicationModuleImpl;
import oracle.jbo.server.remote.ejb.EJBApplicationModuleImpl;

import oracle.svcmsg.ServiceMessage;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * A client module over a middle-tier module deployed as a session bean, in a plain container
 * stand-in of the same JVM: the container copies each service message through Java serialization,
 * as a remote call would.
 */
class ApplicationModuleProxyTest {
  /**
   * DB_CLOSE_DELAY=-1 keeps the named in-memory database alive between connections, so mConn and
   * the connections the container hands out share one set of tables.
   */
  static final String URL = "jdbc:h2:mem:remoteam;MODE=Oracle;DB_CLOSE_DELAY=-1";
  /**
   * Set by the data source on each getConnection; the container-managed path commits this
   * connection, the one most recently handed out.
   */
  static Connection sLastConn;
  Connection mConn;

  /** The container's naming context: the data sources of java:comp/env/jdbc. */
  public static class Container implements InitialContextFactory {
    /**
     * Each call makes a new data source whose getConnection opens a fresh connection with
     * auto-commit off. The middle tier's changes therefore reach mConn only after a commit.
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
      // Only a lookup of exactly java:comp/env/jdbc/remoteDS gives the data source; every other
      // call or name gives null.
      return (Context) Proxy.newProxyInstance(Container.class.getClassLoader(), new Class[] { Context.class },
        (p, m, a) -> m.getName().equals("lookup") && "java:comp/env/jdbc/remoteDS".equals(a[0]) ? ds : null);
    }
  }

  /**
   * The container's local home of the bean: makes a bean and hands out its local object. With
   * container-managed transactions each message runs in a container transaction that commits.
   */
  public static class LocalHome implements EJBLocalHome {
    final boolean mContainerManaged;

    LocalHome(boolean containerManaged) {
      mContainerManaged = containerManaged;
    }

    /**
     * The flag chooses the bean class. Its session context answers every method with null, and the
     * environment reaches ejbCreate through a SessionInfo.
     */
    public LocalApplicationModule create(Hashtable env) throws RemoteJboException, CreateException {
      EJBApplicationModuleImpl bean = mContainerManaged ? new CMEJBApplicationModuleImpl() : new EJBApplicationModuleImpl();
      bean.setSessionContext((SessionContext) Proxy.newProxyInstance(Container.class.getClassLoader(),
        new Class[] { SessionContext.class }, (p, m, a) -> null));
      SessionInfo info = new SessionInfo();
      info.setContextEnvironment(env);
      bean.ejbCreate(info);
      return (LocalApplicationModule) Proxy.newProxyInstance(Container.class.getClassLoader(),
        new Class[] { LocalApplicationModule.class }, (p, m, a) -> {
          // Container-managed messages run between afterBegin and beforeCompletion, then the
          // connection commits before afterCompletion(true). A change is therefore committed
          // without a client commit call.
          if (m.getName().equals("doMessage") && mContainerManaged) {
            CMEJBApplicationModuleImpl cmBean = (CMEJBApplicationModuleImpl) bean;
            cmBean.afterBegin();
            // Both the message and the reply are copied, so client and bean never share objects,
            // as over a remote call; content that cannot be serialized fails here.
            Object out = copy(bean.doMessage((ServiceMessage) copy(a[0])));
            cmBean.beforeCompletion();
            sLastConn.commit();
            cmBean.afterCompletion(true);
            return out;
          }
          if (m.getName().equals("doMessage")) {
            return copy(bean.doMessage((ServiceMessage) copy(a[0])));
          }
          // remove calls ejbRemove and then falls through to return null.
          if (m.getName().equals("remove")) {
            bean.ejbRemove();
          }
          return null;
        });
    }

    public void remove(Object primaryKey) {
    }
  }

  /**
   * The bean-managed home most tests use.
   */
  static final LocalHome HOME = new LocalHome(false);

  /** The bean's remote home as the application server's naming context gives it. */
  public static class RemoteHome {
    /**
     * Each create makes a local object through HOME; doMessage is forwarded without another copy,
     * since the local object already copies.
     */
    public RemoteApplicationModule create(Hashtable env) throws RemoteJboException, CreateException {
      LocalApplicationModule local = HOME.create(env);
      return (RemoteApplicationModule) Proxy.newProxyInstance(Container.class.getClassLoader(),
        new Class[] { RemoteApplicationModule.class }, (p, m, a) -> {
          if (m.getName().equals("doMessage")) {
            return local.doMessage((ServiceMessage) a[0]);
          }
          if (m.getName().equals("remove")) {
            local.remove();
          }
          return null;
        });
    }
  }

  /**
   * Writes the object to bytes and reads it back, giving a deep copy through Java serialization.
   */
  static Object copy(Object o) throws Exception {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    ObjectOutputStream out = new ObjectOutputStream(bytes);
    out.writeObject(o);
    out.close();
    return new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
  }

  /**
   * Names the module definition and its data source, and routes naming lookups through Container;
   * "local" is the transaction type for the bean-managed home.
   */
  static Hashtable env() {
    Hashtable env = new Hashtable();
    env.put("ApplicationName", "oracle.jbo.client.remote.ejb.RemoteAM");
    env.put("JDBCDataSource", "java:comp/env/jdbc/remoteDS");
    env.put(Context.INITIAL_CONTEXT_FACTORY, Container.class.getName());
    env.put("jbo.ejb.txntype", "local");
    return env;
  }

  @BeforeEach
  void setUp() throws Exception {
    mConn = DriverManager.getConnection(URL);
    Statement s = mConn.createStatement();
    // DROP IF EXISTS is needed because the database outlives each test.
    s.execute("DROP TABLE IF EXISTS RT_EMP");
    s.execute("CREATE TABLE RT_EMP(EMPNO NUMBER(4) PRIMARY KEY, ENAME VARCHAR2(10) NOT NULL, SAL NUMBER(7,2))");
    // Each test starts from this single row: 7369, SMITH, salary 800.
    s.execute("INSERT INTO RT_EMP VALUES (7369, 'SMITH', 800)");
  }

  @AfterEach
  void tearDown() throws Exception {
    mConn.createStatement().execute("DROP TABLE RT_EMP");
    mConn.close();
  }

  /**
   * Reads through mConn, which sees only what the middle tier's connection has committed.
   */
  int sal() throws Exception {
    ResultSet rs = mConn.createStatement().executeQuery("SELECT SAL FROM RT_EMP WHERE EMPNO = 7369");
    rs.next();
    return rs.getInt(1);
  }

  @Test
  void clientModuleCallsAndCommitsThroughTheBean() throws Exception {
    ApplicationModuleImpl am = (ApplicationModuleImpl) ApplicationModuleProxy.create(HOME, env());
    assertEquals("RemoteAM", am.getName());
    assertEquals("oracle.jbo.client.remote.ejb.RemoteAM", am.getDefFullName());
    assertArrayEquals(new String[] { "Emps" }, am.getViewObjectNames(false, false));

    // The exported method is called by name with its parameter type names and values.
    am.riInvokeExportedMethod("setSal", new String[] { "int", "int" }, new Object[] { 7369, 950 });
    am.getTransaction().commit();
    assertEquals(950, sal());

    // In batch sync mode a change that is rolled back leaves the committed 950 in the table.
    am.setSyncMode(ApplicationModuleImpl.SYNC_BATCH);
    am.riInvokeExportedMethod("setSal", new String[] { "int", "int" }, new Object[] { 7369, 990 });
    am.getTransaction().rollback();
    assertEquals(950, sal());
    am.remove();
    // Once removed, the module refuses further use with InvalidObjAccessException.
    assertThrows(InvalidObjAccessException.class, () -> am.getTransaction().commit());
  }

  @Test
  void containerManagedBeanCommitsWithTheContainersTransaction() throws Exception {
    Hashtable env = env();
    // "global" goes with the container-managed home, so 970 is committed by the container without
    // a commit call.
    env.put("jbo.ejb.txntype", "global");
    ApplicationModuleImpl am = (ApplicationModuleImpl) ApplicationModuleProxy.create(new LocalHome(true), env);
    am.riInvokeExportedMethod("setSal", new String[] { "int", "int" }, new Object[] { 7369, 970 });
    assertEquals(970, sal());
    am.remove();
  }

  @Test
  void exceptionsOfTheMiddleTierReachTheClient() {
    ApplicationModule am = ApplicationModuleProxy.create(HOME, env());
    ApplicationModuleImpl client = (ApplicationModuleImpl) am;
    // 99999999 does not fit SAL's NUMBER(7,2), yet the call itself does not throw; the error
    // surfaces at commit.
    client.riInvokeExportedMethod("setSal", new String[] { "int", "int" }, new Object[] { 7369, 99999999 });
    assertThrows(JboException.class, () -> am.getTransaction().commit());
    assertThrows(JboException.class,
      () -> client.riInvokeExportedMethod("noSuchMethod", new String[0], new Object[0]));
    // several exceptions of one message: the first is thrown with the others as its details
    JboException first = new JboException("first");
    JboException second = new JboException("second");
    // With two exceptions, the first is thrown and the second travels as its only detail.
    JboException thrown = assertThrows(JboException.class, () -> client.processExceptions(Arrays.asList(first, second)));
    assertArrayEquals(new Object[] { second }, thrown.getDetails());
    am.remove();
  }

  @Test
  void homeFoundInTheApplicationServersNamingContext() throws Exception {
    Hashtable site = new Hashtable();
    // rebind registers the remote home under app/RemoteAMBean. WLEJBAmHomeImpl then finds it from
    // the host, port and ApplicationPath in env plus the bean name.
    site.put(Context.INITIAL_CONTEXT_FACTORY, "weblogic.jndi.WLInitialContextFactory");
    site.put(Context.PROVIDER_URL, "t3://localhost:7001");
    new InitialContext(site).rebind("app/RemoteAMBean", new RemoteHome());
    Hashtable env = env();
    env.put("HostName", "localhost");
    env.put("ConnectionPort", "7001");
    env.put("ApplicationPath", "app");
    // The context proxy answers getEnvironment with env and writes addToEnvironment into env;
    // every other method gives null.
    JboContext ctx = (JboContext) Proxy.newProxyInstance(Container.class.getClassLoader(),
      new Class[] { JboContext.class, Context.class },
      (p, m, a) -> m.getName().equals("getEnvironment") ? env
                 : m.getName().equals("addToEnvironment") ? env.put(a[0], a[1]) : null);
    ApplicationModule am = new WLEJBAmHomeImpl(ctx, "RemoteAMBean").create();
    assertEquals("RemoteAM", am.getName());
    am.remove();
  }

  @Test
  void failedBeanCreationReachesTheClient() {
    Hashtable env = env();
    env.put("ApplicationName", "oracle.jbo.client.remote.ejb.NoSuchAM");
    // An unknown module name makes bean creation fail, and the failure reaches the client as a
    // JboException.
    assertThrows(JboException.class, () -> ApplicationModuleProxy.create(HOME, env));
  }

  @Test
  void rowsOfTheTransactionsPostListAreReadAndSetFromTheClient() throws Exception {
    ApplicationModuleImpl am = (ApplicationModuleImpl) ApplicationModuleProxy.create(HOME, env());
    am.riInvokeExportedMethod("setSal", new String[] { "int", "int" }, new Object[] { 7369, 950 });
    // The constructor is not public, so it is reached by reflection; index 0 is the first row in
    // the transaction's post list, the row setSal just changed.
    Constructor<TransPostEntityRow> c =
      TransPostEntityRow.class.getDeclaredConstructor(ApplicationModuleImpl.class, int.class);
    c.setAccessible(true);
    Row row = c.newInstance(am, 0);
    assertArrayEquals(new String[] { "Empno", "Ename", "Sal" }, row.getAttributeNames());
    assertEquals(950, ((Number) row.getAttribute("Sal")).intValue());
    assertEquals("SMITH", row.getAttribute(row.getAttributeIndexOf("Ename")));
    row.setAttribute("Sal", 1000);
    am.getTransaction().commit();
    assertEquals(1000, sal());
    // After the commit the post list is empty, so index 0 no longer reads a row.
    assertThrows(JboException.class, () -> c.newInstance(am, 0).getAttribute("Sal"));
    am.remove();
  }

  @Test
  void variablesAndCategoriesOfTheMiddleTierModuleAreDeclaredFromTheClient() {
    ApplicationModuleImpl am = (ApplicationModuleImpl) ApplicationModuleProxy.create(HOME, env());
    // Each manager is made fresh on the same module, and the second sees the variable the first
    // added, so the values live on the middle tier.
    ClientVariableValueManager vars = new ClientVariableValueManager(am, am, new ClientVariableValueManager[0]);
    vars.addVariable("Dept");
    vars.setVariableValue("Dept", "10");
    ClientVariableValueManager other = new ClientVariableValueManager(am, am, new ClientVariableValueManager[0]);
    assertEquals("Dept", other.getVariables()[0].getName());
    assertEquals("10", other.getVariableValue("Dept"));
    assertEquals("Dept", other.removeVariable("Dept").getName());
    // After the removal, a fresh manager counts no variables.
    assertEquals(0, new ClientVariableValueManager(am, am, new ClientVariableValueManager[0]).getVariableCount());

    CategoryManagerOwner owner = (CategoryManagerOwner) Proxy.newProxyInstance(Container.class.getClassLoader(),
      new Class[] { CategoryManagerOwner.class, ClientComponentObject.class },
      (p, m, a) -> m.getName().equals("getRemoteId") ? (Object) Integer.MAX_VALUE : "RemoteAM");
    new ClientCategoryManager(am, owner, null).addCategory(new CategoryImpl("Main"));
    ClientCategoryManager cats = new ClientCategoryManager(am, owner, null);
    assertEquals("Main", cats.findCategory("Main").getName());
    assertEquals("Main", cats.removeCategory("Main").getName());
    assertNull(new ClientCategoryManager(am, owner, null).findCategory("Main"));
    // An unknown id is refused with a JboException.
    assertThrows(JboException.class, () -> am.refreshVariables(12345));
    am.remove();
  }

  @Test
  void rowsOfAViewObjectAreIteratedSetAndCommittedFromTheClient() throws Exception {
    // A second row lets the iteration, row count and range checks see two rows.
    mConn.createStatement().execute("INSERT INTO RT_EMP VALUES (7499, 'ALLEN', 1600)");
    ApplicationModuleImpl am = (ApplicationModuleImpl) ApplicationModuleProxy.create(HOME, env());
    ViewObject emps = am.findViewObject("Emps");
    assertEquals("Emps", emps.getName());
    // An unknown view object name throws rather than giving null.
    assertThrows(JboException.class, () -> am.findViewObject("NoSuchView"));
    StringBuilder names = new StringBuilder();
    while (emps.hasNext()) {
      names.append(emps.next().getAttribute("Ename")).append(' ');
    }
    assertEquals("SMITH ALLEN ", names.toString());
    Row smith = emps.first();
    assertEquals(2, emps.getRowCount());
    // "abc" cannot become a number, so setAttribute rejects it at once.
    assertThrows(JboException.class, () -> smith.setAttribute("Sal", "abc"));
    smith.setAttribute("Sal", 1250);
    assertEquals(1250, ((Number) smith.getAttribute("Sal")).intValue());
    am.getTransaction().commit();
    assertEquals(1250, sal());
    assertEquals(7369, ((Number) smith.getKey().getKeyValues()[0]).intValue());
    // With no label set, the label hint is the attribute name.
    assertEquals("Sal", smith.getAttributeHints("Sal").getLabel(null));
    // With a range size of 1, the next range holds only ALLEN and starts at row 1.
    emps.setRangeSize(1);
    assertEquals("ALLEN", emps.getNextRangeSet()[0].getAttribute("Ename"));
    assertEquals(1, emps.getRangeStart());
    am.remove();
  }

  @Test
  void detailRowsOfAViewLinkFollowTheMasterRowOnTheClient() throws Exception {
    Statement s = mConn.createStatement();
    // DEPT is created only here and dropped in finally, since tearDown drops only RT_EMP.
    s.execute("CREATE TABLE DEPT(DEPTNO NUMBER(2) PRIMARY KEY, DNAME VARCHAR2(14), LOC VARCHAR2(13))");
    s.execute("INSERT INTO DEPT VALUES (10, 'ACCOUNTING', 'NEW YORK'), (20, 'RESEARCH', 'DALLAS')");
    try {
      Hashtable env = env();
      // A different module definition, one that holds the DeptToDetails view link.
      env.put("ApplicationName", "oracle.jbo.server.defs.DeptLinkModule");
      ApplicationModuleImpl am = (ApplicationModuleImpl) ApplicationModuleProxy.create(HOME, env);
      ViewLink link = am.findViewLink("DeptToDetails");
      ViewObject depts = link.getSource();
      ViewObject details = link.getDestination();
      assertEquals("DeptDetails", details.getName());
      assertEquals(10, ((Number) depts.first().getAttribute("Deptno")).intValue());
      assertEquals("ACCOUNTING", details.first().getAttribute("Dname"));
      assertEquals(1, details.getAllRowsInRange().length);
      // Moving the master to its next row makes the detail rows follow, so details now start at
      // RESEARCH.
      depts.next();
      assertEquals("RESEARCH", details.first().getAttribute("Dname"));
      am.remove();
    } finally {
      s.execute("DROP TABLE DEPT");
    }
  }

  @Test
  void revertOfARowOnTheClientUndoesItsChangeOnTheMiddleTier() throws Exception {
    ApplicationModuleImpl am = (ApplicationModuleImpl) ApplicationModuleProxy.create(HOME, env());
    Row smith = am.findViewObject("Emps").first();
    smith.setAttribute("Ename", "Changed");
    ((oracle.jbo.client.remote.RowImpl) smith).revert();
    assertEquals("SMITH", smith.getAttribute("Ename"));
    am.getTransaction().commit();
    ResultSet rs = mConn.createStatement().executeQuery("SELECT ENAME FROM RT_EMP WHERE EMPNO = 7369");
    rs.next();
    assertEquals("SMITH", rs.getString(1));
    am.remove();
  }

  @Test
  void rowsCreatedAndRemovedOnTheClientArePostedWithTheCommit() throws Exception {
    ApplicationModuleImpl am = (ApplicationModuleImpl) ApplicationModuleProxy.create(HOME, env());
    ViewObject emps = am.findViewObject("Emps");
    Row smith = emps.first();
    Row row = emps.createRow();
    row.setAttribute("Empno", 7900);
    row.setAttribute("Ename", "JAMES");
    emps.insertRow(row);
    // An inserted row becomes the view object's current row.
    assertEquals(row, emps.getCurrentRow());
    smith.remove();
    am.getTransaction().commit();
    ResultSet rs = mConn.createStatement().executeQuery("SELECT EMPNO, ENAME FROM RT_EMP");
    rs.next();
    assertEquals(7900, rs.getInt(1));
    assertEquals("JAMES", rs.getString(2));
    // SMITH was removed and JAMES inserted by the one commit, so exactly one row remains.
    assertEquals(false, rs.next());
    am.remove();
  }
}
