package oracle.jbo.server;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.spi.InitialContextFactory;

import oracle.jbo.common.JboInitialContextFactory;

import org.h2.jdbcx.JdbcDataSource;

/**
 * The naming context of the tests' configurations: the data source of a configuration's JDBC
 * name (java:comp/env/jdbc/&lt;name&gt;DS) is the in-memory H2 database of that name, in vendor
 * mode; everything else is looked up among the module homes.
 */
public class H2NamingContext implements InitialContextFactory {
  /**
   * A configuration's data source name is this prefix, then its JDBC name, then "DS".
   */
  private static final String DS_PREFIX = "java:comp/env/jdbc/";

  /** The URL of the in-memory H2 database of a configuration's JDBC name. */
  public static String url(String jdbcName) {
    return "jdbc:h2:mem:" + jdbcName + ";MODE=Oracle;DB_CLOSE_DELAY=-1";
  }

  public Context getInitialContext(Hashtable env) throws NamingException {
    final Context homes = new JboInitialContextFactory().getInitialContext(env);
    return (Context) java.lang.reflect.Proxy.newProxyInstance(H2NamingContext.class.getClassLoader(), new Class[] { Context.class },
      (proxy, m, args) -> {
        // Methods with no arguments give "null", which never matches the prefix.
        String name = String.valueOf(args == null ? null : args[0]);
        if (m.getName().equals("lookup") && name.startsWith(DS_PREFIX) && name.endsWith("DS")) {
          JdbcDataSource ds = new JdbcDataSource();
          // Strips the prefix and the trailing "DS": java:comp/env/jdbc/runtimedefsDS gives
          // url("runtimedefs"). Each lookup makes a new data source over the same database.
          ds.setURL(url(name.substring(DS_PREFIX.length(), name.length() - 2)));
          return ds;
        }
        // Every other call, and every lookup of another name, goes to the module homes' context.
        return m.invoke(homes, args);
      });
  }
}
