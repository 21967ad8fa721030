/*
 * Binds RemoteHome in a naming context under the module's name and creates the root module from
 * configuration ShopAMEjb, which gives a client-side module. One test commits a change and reads
 * it back over plain JDBC. The other makes a commit fail, takes the entity row from the
 * DMLException, corrects it and commits again. Each test resets the tables first and releases the
 * module in finally.
 */
package oracle.jbo.uicli.shopapp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.Hashtable;

import javax.ejb.SessionContext;
import javax.naming.Context;
import javax.naming.InitialContext;

import oracle.jbo.ApplicationModule;
import oracle.jbo.DMLException;
import oracle.jbo.Row;
import oracle.jbo.client.Configuration;
import oracle.jbo.common.remote.SessionInfo;
import oracle.jbo.common.remote.ejb.RemoteApplicationModule;
import oracle.jbo.server.remote.ejb.EJBApplicationModuleImpl;
import oracle.svcmsg.ServiceMessage;

import org.junit.jupiter.api.Test;

/**
 * A module deployed as a session bean: its configuration (ShopAMEjb, DeployPlatform EjbWls)
 * finds the bean's remote home in the application server on this machine (the naming
 * stand-in at the configuration's HostName and ConnectionPort); a failed post gives the
 * client the entity row by its post handle.
 */
public class RemoteModuleTest {
  /** The bean's remote home: each message is copied through serialization, as a remote call. */
  public static class RemoteHome {
    /**
     * Each create builds a new bean whose session context returns null for every method, and
     * creates it with a SessionInfo carrying env. The bean is wrapped in a proxy: remove also
     * calls ejbRemove, doMessage passes a serialized copy of the message and returns a copy of the
     * reply, and every other method returns null.
     */
    public RemoteApplicationModule create(Hashtable env) throws Exception {
      EJBApplicationModuleImpl bean = new EJBApplicationModuleImpl();
      bean.setSessionContext((SessionContext)Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class[] { SessionContext.class }, (p, m, a) -> null));
      SessionInfo info = new SessionInfo();
      info.setContextEnvironment(env);
      bean.ejbCreate(info);
      return (RemoteApplicationModule)Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class[] { RemoteApplicationModule.class }, (p, m, a) -> {
          if (m.getName().equals("remove")) {
            bean.ejbRemove();
          }
          return m.getName().equals("doMessage") ? copy(bean.doMessage((ServiceMessage)copy(a[0]))) : null;
        });
    }
  }

  /**
   * Round-trips the object through Java serialization, so caller and bean hold separate instances,
   * much as across a remote call.
   */
  static Object copy(Object o) throws Exception {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
      out.writeObject(o);
    }
    return new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
  }

  private static ApplicationModule createFromConfiguration() throws Exception {
    ShopDB.reset();
    Hashtable site = new Hashtable();
    site.put(Context.INITIAL_CONTEXT_FACTORY, "weblogic.jndi.WLInitialContextFactory");
    site.put(Context.PROVIDER_URL, "t3://localhost:7124");
    // rebind replaces any home left by an earlier test under the same name.
    new InitialContext(site).rebind("shopapp/oracle.jbo.uicli.shopapp.ShopAM", new RemoteHome());
    return Configuration.createRootApplicationModule("oracle.jbo.uicli.shopapp.ShopAM", "ShopAMEjb");
  }

  private static String ename(int empno) throws Exception {
    try (Connection c = DriverManager.getConnection(ShopDB.URL);
         ResultSet rs = c.createStatement().executeQuery("SELECT ENAME FROM SHOPAPP_EMP WHERE EMPNO = " + empno)) {
      rs.next();
      return rs.getString(1);
    }
  }

  @Test
  void configurationOfABeanGivesTheBeansClientModule() throws Exception {
    ApplicationModule am = createFromConfiguration();
    try {
      assertInstanceOf(oracle.jbo.client.remote.ApplicationModuleImpl.class, am);
      Row smith = am.findViewObject("Emps").first();
      smith.setAttribute("Ename", "SMYTHE");
      am.getTransaction().commit();
      assertEquals("SMYTHE", ename(7369));
    } finally {
      Configuration.releaseRootApplicationModule(am, true);
    }
  }

  @Test
  void failedPostGivesTheEntityRowOfThePostList() throws Exception {
    ApplicationModule am = createFromConfiguration();
    try {
      // SMITHSONIAN has 11 characters, one more than ENAME's VARCHAR2(10), so posting fails and
      // commit throws DMLException.
      am.findViewObject("Emps").first().setAttribute("Ename", "SMITHSONIAN");
      DMLException e = assertThrows(DMLException.class, () -> am.getTransaction().commit());
      Row posted = e.getEntityRow();
      assertEquals("SMITHSONIAN", posted.getAttribute("Ename"));
      // A valid name set on the row taken from the exception lets the next commit succeed for
      // EMPNO 7369.
      posted.setAttribute("Ename", "SMYTHE");
      am.getTransaction().commit();
      assertEquals("SMYTHE", ename(7369));
    } finally {
      Configuration.releaseRootApplicationModule(am, true);
    }
  }
}
