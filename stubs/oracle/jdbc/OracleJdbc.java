// Stand-in for the maker's JDBC driver objects: wraps any plain JDBC connection (H2 in runs and
// tests) so that it, its statements and its result sets implement this package's interfaces.
package oracle.jdbc;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.time.OffsetDateTime;
import java.util.Properties;

import oracle.jdbc.dcn.DatabaseChangeRegistration;
import oracle.sql.TIMESTAMPLTZ;
import oracle.sql.TIMESTAMPTZ;

/**
 * Wrappers over plain JDBC. Calls of java.sql methods go to the wrapped object; statements and
 * result sets it returns are wrapped in turn; the vendor methods are done here.
 */
public final class OracleJdbc {

  private OracleJdbc() {
  }

  /** The connection as an OracleConnection (itself when it already is one). */
  public static OracleConnection wrap(Connection conn) {
    if (conn == null || conn instanceof OracleConnection) {
      return (OracleConnection) conn;
    }
    return (OracleConnection) proxy(OracleConnection.class, new Handler(conn));
  }

  /** The statement as an OracleStatement (OraclePreparedStatement, OracleCallableStatement by kind). */
  public static OracleStatement wrap(Statement stmt) {
    if (stmt == null || stmt instanceof OracleStatement) {
      return (OracleStatement) stmt;
    }
    Class<?> iface = stmt instanceof CallableStatement ? OracleCallableStatement.class
                     : stmt instanceof PreparedStatement ? OraclePreparedStatement.class : OracleStatement.class;
    return (OracleStatement) proxy(iface, new Handler(stmt));
  }

  /** The result set as an OracleResultSet. */
  public static OracleResultSet wrap(ResultSet rs) {
    if (rs == null || rs instanceof OracleResultSet) {
      return (OracleResultSet) rs;
    }
    return (OracleResultSet) proxy(OracleResultSet.class, new Handler(rs));
  }

  private static Object proxy(Class<?> iface, Handler h) {
    return Proxy.newProxyInstance(OracleJdbc.class.getClassLoader(), new Class<?>[] { iface }, h);
  }

  private static final class Handler implements InvocationHandler {
    private final Object mTarget;
    private DatabaseChangeRegistration mRegistration;
    private String mSql;

    Handler(Object target) {
      mTarget = target;
    }

    public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
      String name = m.getName();
      switch (name) {
      case "registerDatabaseChangeNotification":
        // Only a local registration object is made here, and the database is never asked to watch
        // anything, so no change events come from the server as they do with the vendor driver;
        // listeners hear only what notifyListeners sends.
        return new DatabaseChangeRegistration((Properties) args[0]);
      case "unregisterDatabaseChangeNotification":
        DatabaseChangeRegistration.close((DatabaseChangeRegistration) args[0]);
        return null;
      // defineColumnType is ignored in this stub, which returns without effect, unlike the vendor
      // driver, which fetches the column as the declared type.
      case "defineColumnType":
        return null;
      case "setDatabaseChangeRegistration":
        mRegistration = (DatabaseChangeRegistration) args[0];
        if (mRegistration != null && mSql != null) {
          mRegistration.addQuery(mSql);
        }
        return null;
      case "getTIMESTAMPTZ": {
        OffsetDateTime v = mTarget instanceof ResultSet
                           ? ((ResultSet) mTarget).getObject((Integer) args[0], OffsetDateTime.class)
                           : ((CallableStatement) mTarget).getObject((Integer) args[0], OffsetDateTime.class);
        return v == null ? null : new TIMESTAMPTZ(v.toZonedDateTime());
      }
      case "getTIMESTAMPLTZ": {
        Timestamp v = mTarget instanceof ResultSet ? ((ResultSet) mTarget).getTimestamp((Integer) args[0])
                                                   : ((CallableStatement) mTarget).getTimestamp((Integer) args[0]);
        return v == null ? null : new TIMESTAMPLTZ(null, v);
      }
      case "unwrap":
        if (((Class<?>) args[0]).isInstance(proxy)) {
          return proxy;
        }
        break;
      case "isWrapperFor":
        if (((Class<?>) args[0]).isInstance(proxy)) {
          return true;
        }
        break;
      case "equals":
        return proxy == args[0];
      case "hashCode":
        return System.identityHashCode(proxy);
      case "toString":
        return "Oracle" + mTarget;
      default:
        break;
      }
      if (mRegistration != null && name.startsWith("execute") && args != null && args.length > 0
          && args[0] instanceof String) {
        mRegistration.addQuery((String) args[0]);
      }
      Object r;
      try {
        r = m.invoke(mTarget, args);
      } catch (InvocationTargetException e) {
        throw e.getCause();
      }
      if (r instanceof Statement && !(r instanceof OracleStatement)) {
        OracleStatement st = wrap((Statement) r);
        if (r instanceof PreparedStatement && args != null && args.length > 0 && args[0] instanceof String) {
          ((Handler) Proxy.getInvocationHandler(st)).mSql = (String) args[0];
        }
        return st;
      }
      if (r instanceof ResultSet) {
        return wrap((ResultSet) r);
      }
      if (r instanceof Connection && !(r instanceof OracleConnection)) {
        return wrap((Connection) r);
      }
      return r;
    }
  }
}
