package oracle.jbo.server;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import oracle.jbo.common.Diagnostic;
import oracle.jbo.pcoll.pmgr.DB2PersistManager;

/**
 * DB2SQLBuilderImpl subclasses the SQL92SQLBuilderImpl base implementation for
 * the DB2 database type.
 *
 */
public class DB2SQLBuilderImpl extends SQL92SQLBuilderImpl {
    public DB2SQLBuilderImpl() {
    }

    /**
     * The shared instance is created on the first call and reused afterwards. The version is
     * printed once, at creation, when diagnostics are on.
     */
    public static SQLBuilder getInterface() {
        if (mSQLBuilderInterface == null) {
            mSQLBuilderInterface = new DB2SQLBuilderImpl();
            if (Diagnostic.isOn()) 
               Diagnostic.println(mSQLBuilderInterface.getVersion());
        }
        return mSQLBuilderInterface;
    }

    public String getVersion() {
        return "DB2 SQLBuilder version 0.0.0.1";
    }

    public String getDbType() {
        return "DB2";
    }

    public String getPersistManagerClassName() {
        return DB2PersistManager.class.getName();
    }
    
    /**
     * Return the fully-qualified JDBC driver class name for the indicated URL.
     *
     * @param url The connection URL.
     * @return The fully-qualified JDBC driver class name with no leading spaces.
     */
    protected String getJDBCDriverClassName(String url) {
        // A driver resolved by the superclass wins. Otherwise the URL prefix selects a DB2 driver.
        // Null or unrecognised URLs keep the `COM.ibm.db2.jdbc.app.DB2Driver` default.
        String drvName = super.getJDBCDriverClassName(url);
        if (drvName == null) {
            drvName = "COM.ibm.db2.jdbc.app.DB2Driver";
            // Try to match the actual Driver that the user is using
            if (url != null) {
                if (url.startsWith("jdbc:db2://"))
                    drvName = "com.ibm.db2.jcc.DB2Driver";
                else if (url.startsWith("jdbc:oracle:db2"))
                    drvName = "com.oracle.ias.jdbc.db2.DB2Driver";
                else if (url.startsWith("jdbc:datadirect:db2"))
                    drvName = "com.ddtek.jdbc.db2.DB2Driver";
            }
        }
        return drvName;
    }

    /**
     * Savepoint calls do nothing here, so a rollback to a savepoint leaves the connection's work
     * unchanged.
     */
    public void setSavepoint(Connection conn, String id) 
      throws SQLException {
      // Intentionally a no-op for DB2
    }

    public void rollbackToSavepoint(Connection conn, String id) 
      throws SQLException {
      // Intentionally a no-op for DB2
    }

    public void releaseSavepoint(Connection conn, String id) 
      throws SQLException {
      // Intentionally a no-op for DB2
    }
    /**
      * This is used as part of SQL statements that affect the transaction-level
      * SQL locking used by the generated SQL statements that carry out transactions.
      * @return a legal SQL clause for commit, set transaction-level locking or null 
      */
    protected String getSqlVariantLockTrailer() {
        // This trailer is appended to locking statements and asks DB2 to hold update locks at
        // read-stability isolation.
        return "WITH RS USE AND KEEP UPDATE LOCKS";
    }
    /**
     * Return a SQL query that will return the current date-time value.
     *
     * @return The SQL query to return the DB server's date-time.
     */
    public String getDbTimeQuery() {
        // Uses DB2's `values` form, which needs no table.
        return "values current timestamp";
    }

    /** 
     * A predicate method to determine whether newline can be used as part of the
     * SQL statements build to execute programmatic transactions
     * @return true if newline characters are allowed, false if there's one or more
     * usecases where newline usage must be avoided
     * 
     */
     public boolean isNewLineAllowedInSQL(Connection conn) {
         // Newlines are disallowed only when the connection's driver name is exactly the universal
         // driver string. A null connection or a metadata failure allows them.
         try {
           if(conn == null || 
              !"IBM DB2 JDBC Universal Driver Architecture".equals(conn.getMetaData().getDriverName()))
             return true;
         } catch(SQLException ex) {
           return true;
         }
         return false;
     }
    
    public ArrayList getConstraintsList(Connection conn, String catalog,
                                       String user_or_schema,
                                       String full_tablename) throws SQLException {
        String schema = user_or_schema;
        // Only an unqualified table name is resolved. When the schema equals the connected user,
        // it is replaced by the schema of the first table the metadata returns under that name.
        // With no rows, the given schema is kept.
        if (full_tablename.indexOf(".") < 0) {
            DatabaseMetaData metaData = conn.getMetaData();
            if (user_or_schema != null && user_or_schema.equals(metaData.getUserName())) {
                ResultSet rs = metaData.getTables(null, null, full_tablename, null);
                if (rs.next())
                    schema = rs.getString("TABLE_SCHEM");
            }
        }
        return super.getConstraintsList(conn, catalog, schema, full_tablename);
    }

    /**
     * @return SQL query text that adds a number of days to a date
     * for EffectiveDate objects
     */
    public String buildEffDtDateDayAddStatement() {
      // Takes two bind values in order: the date, then the number of days to add.
      return ("SELECT ? + ? DAYS FROM SYSIBM.SYSDUMMY1");
    }

    public String getClauseForDateLiteral(Date date) {
        // A new formatter per call avoids sharing a `SimpleDateFormat` between threads. The date
        // is rendered in the JVM default time zone as `yyyy/MM/dd` inside `DATE('...')`.
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy/MM/dd");
        return "DATE('"+fmt.format(date)+"')";
    }
}
