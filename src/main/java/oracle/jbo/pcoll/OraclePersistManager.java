/*
 * Stores persistent-collection nodes as rows of a per-name database table, where each row holds a
 * node id, a parent id, a collection id and a blob of serialized content. A side table ending in
 * "_ky" holds key hashes, and a sequence hands out collection ids. Cached (non-persistent)
 * collections also keep one row per table name in a shared control table, and the row lock and
 * timestamps in that row are how a session claims a name and tells others the data changed. The
 * table, sequence and key-info table are created lazily on first use, or skipped by init. Each
 * write is counted and committed once mCommitThreshhold is reached, and a commit then re-locks the
 * control row. SQL text is cached per table name in static maps that all instances share.
 */
package oracle.jbo.pcoll;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import oracle.jbo.CSMessageBundle;
import oracle.jbo.PCollException;
import oracle.jbo.common.Diagnostic;
import oracle.jbo.common.PropertyMetadata;
import oracle.jbo.server.SQLBuilderFactory;
import oracle.jdbc.OraclePreparedStatement;

/**
 * A simple persist manager for Oracle database.
 */

public class OraclePersistManager implements PersistManager
{

    /**
     * Age limit, in milliseconds of database time, used by holdTableName when a name is claimed
     * for creation. A control row whose updatedate is less than 60000 ms old, or lies in the
     * future, counts as still in use.
     */
    private static final long TIME_LIM_FOR_RETIRING_CNTL_ROW = 60000; // 1
                                                                      // minute
    private static final long TIME_LIM_FOR_LOCKING_CNTL_ROW = 10000; // 10
                                                                     // secs

    private static final int SQL_ERROR_LOCK_CONFLICT = 54;
    /**
     * Vendor error numbers compared with SQLException.getErrorCode(). The "already exists" code is
     * tolerated during table and sequence creation. The "does not exist" code is tolerated when
     * reading a table that may be missing.
     */
    private static final int SQL_ERROR_TABLE_ALREADY_EXISTS = 955;
    private static final int SQL_ERROR_TABLE_DOES_NOT_EXIST = 942;
    private static final int SQL_ERROR_INVALID_LOB_LOCATOR = 22275;

    /**
     * Only syncSequenceIncrementSize checks this code, and only to pick which log message to
     * print. Neither branch there throws.
     */
    private static final int SQL_ERROR_INSUFFICIENT_PRIVILEGES = 1031;

    /* Increment size value for in-memory sequence generator */
    private long mSequenceIncrementSize = -1;

    /**
     * These belong to each instance and are guarded by mStaticLock. Together they track the
     * current block of sequence values handed out in memory by queryNextCollectionId.
     */
    private long mSequenceBase = -1;
    /**
     * A value of -1 means no block has been fetched yet, and queryNextCollectionId treats it the
     * same as a used-up block, so the first call always reads nextval.
     */
    private long mSequenceIncrementCount = -1;
    /**
     * Because the lock is static, block refills in every instance of this class run one at a time,
     * even though each instance keeps its own base and count.
     */
    private static final Object mStaticLock = new Object();

    public static final boolean mDebugOn = true;

    /*
     * Cached SQL statements for all table names, rebuilt when the table state changes.
     */
    private static final Map<String, TransactionTableSqlStrings> TXN_TABLE_SQL_MAP =
        new ConcurrentHashMap<String, TransactionTableSqlStrings>();

    /*
     * Cached SQL statements for all control table names.
     */
    private static final Map<String, ControlTableSqlStrings> CTRL_TABLE_SQL_MAP =
        new ConcurrentHashMap<String, ControlTableSqlStrings>();

    /**
     * Must be set through setPCollManager before close, getConnection or any table method runs,
     * because all of them dereference it without a null check.
     */
    private PCollManager mPCollManager = null;
    /**
     * Set by createTable, init and setTableCreated. While it is false, a cached manager's
     * retrieve, deleteAll and retrieveIdsWithKey return empty results without creating anything.
     */
    private boolean mTableCreated = false;
    private boolean mKeyInfoTableCreated = false;
    /**
     * Counts the writes since the last commit. commitIfNeeded increments it, and commit sets it
     * back to zero.
     */
    private int mNumPendingOps = 0;
    /**
     * Also the key into TXN_TABLE_SQL_MAP. Names of the related objects are built from it with the
     * suffixes "_seq", "_ky", "_ki" and "_kj".
     */
    private String mTableName = null;
    /**
     * Overrides the default sequence name mTableName + "_seq". Every code path that reads it runs
     * only for persistent collections.
     */
    private String mTxnSeqName = null;
    /**
     * Fixed at construction, and the key into CTRL_TABLE_SQL_MAP for the control table's cached
     * statements.
     */
    private final String mControlTableName;
    /**
     * Stays null until createKeyInfoTable or init(1) sets it. updateKeyInfo returns early until
     * mKeyInfoTableCreated is true, so the null is never used in SQL.
     */
    private String mKeyInfoTableName = null;
    /**
     * Defaults to 10 writes per commit. setCommitThreshhold never lets it drop below 1.
     */
    private int mCommitThreshhold = 10;
    /**
     * When true, the control table is skipped entirely and close leaves the table in place.
     */
    boolean mPersistent = false;
    /**
     * Read outside the lock in createControlTable's fast path and checked again inside it.
     */
    private boolean mControlTabCreated = false;

    /**
     * Constructor. Reads from the environment the name of the control table.
     */
    public OraclePersistManager()
    {
        // Reads the configured name. A null or empty value falls back to the property's default
        // name.
        String ctrlTableName = PropertyMetadata.ENV_CONTROL_TABLE_NAME.getProperty();
        mControlTableName = ((ctrlTableName == null || ctrlTableName.length() <= 0) ? PropertyMetadata.ENV_CONTROL_TABLE_NAME.getDefault()
                                                                                    : ctrlTableName);
        // Registers the control-table statements once for each distinct control-table name.
        // Instances that share a name share the cached entry.
        initCtrlTableSQLQueryStrings();
    }

    /**
     * Closes the persist manager. This method is equivalent to
     * <code>close(0)</code>.
     */
    @Override
    public synchronized void close()
    {
        // A value of 0 leaves bit 1 clear, so a created cached table is dropped and its control
        // row removed.
        close(0);
    }

    /**
     * Closes the persist manager.
     * 
     * @param closeOptions bit 1 set if pcolls should be kept in the table
     */
    @Override
    public synchronized void close(int closeOptions)
    {
        // With no connection nothing happens, and the call returns quietly.
        Connection conn = mPCollManager.getConnection();
        if (conn != null)
        {
            try
            {
                // Discard any pending ops
                conn.rollback();
                // Only cached tables that were actually created are cleaned up. A persistent table
                // is kept no matter what closeOptions says.
                if (mTableCreated && !mPersistent)
                {
                    if ((closeOptions & 1) == 0)
                    {
                        // dropTable ends with commit(), which for cached tables stamps the control
                        // row and waits to lock it again. Only after that is the control row
                        // deleted, and the final commit makes the delete permanent.
                        dropTable();
                        deleteControlRow(mTableName);
                        conn.commit();
                    }
                }
            }
            catch (Exception ex2)
            {
                // Close never reports a failure to the caller. The stack trace is printed only
                // when diagnostics are on.
                if (Diagnostic.isOn())
                {
                    Diagnostic.printStackTrace(ex2);
                }
            }
        }
    }

    /**
     * Returns 30 - 4 = 26, so mTableName plus "_seq" still fits in 30 characters. The three-letter
     * suffixes used for the key-info table and its indexes fit as well.
     */
    @Override
    public int getMaxTabNameLength()
    {
        // the 30 is max length allowed for an oracle identifier
        return 30 - "_seq".length();
    }

    /**
     * Set the pcoll manager for this persist manager
     */
    @Override
    public void setPCollManager(PCollManager mgr)
    {
        mPCollManager = mgr;
    }

    /**
     * Ensures that a valid connection object exists
     */
    public synchronized Connection getConnection()
    {
        return mPCollManager.ensureConnection();
    }

    private Connection unwrapConnection(Connection conn)
    {
        // retrieve and retrieveIdsWithKey use the unwrapped connection so the statement can be
        // cast to OraclePreparedStatement, which provides defineColumnType.
        return SQLBuilderFactory.create().unwrapConnection(conn);
    }

    @Override
    public void setTableName(String tableName)
    {
        // Must be called before any table operation. Every cached statement is looked up under
        // mTableName, and a lookup with no entry would return null.
        mTableName = tableName;
        initTXNTableSQLQueryStrings();
    }

    @Override
    public void setCommitThreshhold(int commitThreshhold)
    {
        // Example: a threshold of 0 or -5 becomes 1, so commitIfNeeded commits after every single
        // write.
        if (commitThreshhold <= 1)
            commitThreshhold = 1;

        mCommitThreshhold = commitThreshhold;
    }

    /**
     * @param b true for persistent collections, false for cached collections
     */
    @Override
    public void setPersistent(boolean b)
    {
        mPersistent = b;
        // The cached statements depend on the persistence flag, so the map entry is rebuilt when
        // the flag no longer matches.
        initTXNTableSQLQueryStrings();
    }

    /**
     * @param b true if the oracle transaction table has been created.
     */
    @Override
    public void setTableCreated(boolean b)
    {
        // Synchronized so that createTable's unsynchronized fast-path read sees the new value.
        synchronized (this)
        {
            mTableCreated = b;
        }
    }

    /**
     * Accepts null and swallows close errors. It is used in finally blocks, where a close failure
     * must not hide the exception that is already being thrown.
     */
    static void closeStmt(Statement stmt)
    {
        try
        {
            if (stmt != null)
                stmt.close();
        }
        catch (SQLException ex10)
        {
        }
    }

    static void closeResultSet(ResultSet rslt)
    {
        try
        {
            if (rslt != null)
                rslt.close();
        }
        catch (SQLException ex10)
        {
        }
    }

    /**
     * Commit pending operations. This method is commonly called inside a
     * synchronized block
     */
    @Override
    public synchronized void commit()
    {
        if (Diagnostic.isOn())
        {
            Diagnostic.println("**commit** #pending ops=" + mNumPendingOps);
        }
        // Stamping updatedate in the same transaction as the pending writes makes the value
        // returned by getTableSignature change exactly when those writes commit.
        if (!mPersistent)
        {
            // once a commit has occurred, the cached collection is
            // modified
            updateControlRow(mTableName, "updatedate");
        }
        try
        {
            // A failed commit is rethrown as a PCollException that carries the table name.
            getConnection().commit();
        }
        catch (SQLException ex)
        {
            PCollException.throwException(CSMessageBundle.class, "28007",
                                          new Object[] { mTableName }, ex);
        }
        // The commit released the control-row lock taken by the last holdTableName call.
        // waitForTableName takes that lock again, retrying for up to
        // TIME_LIM_FOR_LOCKING_CNTL_ROW, and throws if it cannot. For persistent collections it
        // returns at once.
        mNumPendingOps = 0;
        waitForTableName(mTableName);
    }

    synchronized void commitIfNeeded()
    {
        // Pre-increment: with a threshold of 10, the tenth write since the last commit triggers
        // commit().
        if (++mNumPendingOps >= mCommitThreshhold)
            commit();
    }

    void setTxnSeqName(String txnSeqName)
    {
        mTxnSeqName = txnSeqName;
    }

    void createControlTable()
    {
        // Unsynchronized fast path. Persistent collections never use a control table, so for them
        // this returns at once.
        if (mControlTabCreated || mPersistent)
            return;

        synchronized (this)
        {
            if (mControlTabCreated)
                return;

            // The flag is checked again after this call, which covers the case where the call
            // itself led to the control table being set up.
            mPCollManager.resolveName();

            if (mControlTabCreated)
                return;

            Statement stmt = null;
            ResultSet rslt = null;

            /* Check the sqltype of the updatedate column. */
            try
            {
                stmt = getConnection().createStatement();

                /*
                 * A control table whose updatedate column is numeric has the
                 * old layout; drop it so that it gets recreated below.
                 */
                rslt = stmt.executeQuery(CTRL_TABLE_SQL_MAP.get(mControlTableName).SELECT_STMT);
                // Column 2 of the control table's select is updatedate. Its SQL type tells the
                // current layout apart from the older numeric one.
                int colType = rslt.getMetaData().getColumnType(2/*
                                                                 * updatedate col
                                                                 */);
                // Old numeric layout: the table is dropped and committed, then recreated by the
                // create step below. Any other type means the table is already usable.
                if (colType == java.sql.Types.NUMERIC)
                {
                    closeResultSet(rslt);
                    rslt = null;
                    stmt.executeUpdate(CTRL_TABLE_SQL_MAP.get(mControlTableName).DROP_STMT);
                    getConnection().commit();
                }
                else
                {
                    mControlTabCreated = true;
                    return;
                }
            }
            catch (SQLException sqe)
            {
            }
            finally
            {
                // A failed select, for example because the table is missing, falls through to
                // creation.
                if (rslt != null)
                {
                    closeResultSet(rslt);
                    rslt = null;
                }
                if (stmt != null)
                {
                    closeStmt(stmt);
                    stmt = null;
                }
            }

            try
            {
                stmt = getConnection().createStatement();
                // Another session may create the same table at the same moment. The "already
                // exists" error is therefore logged and treated as success, and any other error is
                // thrown.
                stmt.execute(CTRL_TABLE_SQL_MAP.get(mControlTableName).CREATE_STMT);

                if (Diagnostic.isOn())
                {
                    Diagnostic.println("**createControlTable** tabname=" + mControlTableName + " created");
                }
            }
            catch (SQLException ex)
            {
                int sqlErrCode = ex.getErrorCode();
                if (sqlErrCode != SQL_ERROR_TABLE_ALREADY_EXISTS)
                {
                    if (Diagnostic.isOn())
                    {
                        Diagnostic.println("**createControlTable** unexpected table creation error");
                        Diagnostic.printStackTrace(ex);
                    }
                    PCollException.throwException(CSMessageBundle.class, "28002",
                                                  new Object[] { mControlTableName }, ex);
                }
                else
                {
                    if (Diagnostic.isOn())
                    {
                        Diagnostic.println("**createControlTable** tabname=" + mControlTableName + " already exists");
                    }
                }
            }
            finally
            {
                closeStmt(stmt);
                stmt = null;
            }
            // Set both when this call created the table and when it already existed.
            mControlTabCreated = true;
        }
    }

    /**
     * Called from createTable, to clear leftovers before a cached table is created, and from
     * close. Each drop is attempted on its own, so a missing object does not stop the remaining
     * steps.
     */
    void dropTable()
    {
        Statement stmt = null;
        try
        {
            stmt = getConnection().createStatement();
        }
        catch (SQLException ex)
        {
            if (Diagnostic.isOn())
            {
                Diagnostic.println("**createStatement failed**");
                Diagnostic.printStackTrace(ex);
            }
            PCollException.throwException(CSMessageBundle.class, "28006", new Object[] { mTableName }, ex);
        }

        try
        {
            // Failures here are only logged, because the objects may simply not exist yet.
            stmt.execute(TXN_TABLE_SQL_MAP.get(mTableName).DROP_CONSTRAINT);
            if (Diagnostic.isOn())
            {
                Diagnostic.println("**dropTable** drop table, tabname=" + mTableName);
            }
        }
        catch (SQLException ex)
        {
            if (Diagnostic.isOn())
            {
                Diagnostic.println("**dropTable** drop table failed, tabname=" + mTableName);
            }
        }

        // tableName is used only in the log messages for the key-info drop.
        String tableName = mTableName + "_ky";
        try
        {
            stmt.execute(TXN_TABLE_SQL_MAP.get(mTableName).DROP_KY_CONSTRAINT);
            if (Diagnostic.isOn())
            {
                Diagnostic.println("**dropTable** drop table, tabname=" + tableName);
            }
        }
        catch (SQLException ex)
        {
            if (Diagnostic.isOn())
            {
                Diagnostic.println("**dropTable** drop table failed, tabname=" + tableName);
            }
        }

        String sqlStmt = null;
        // Only persistent collections create a sequence in createTable, so only they drop one
        // here. The sequence name is chosen the same way as at creation.
        if (mPersistent)
        {
            try
            {
                if (mTxnSeqName != null)
                {
                    sqlStmt = "drop sequence " + mTxnSeqName;
                }
                else
                {
                    sqlStmt = "drop sequence " + mTableName + "_seq";
                }
                stmt.execute(sqlStmt);
                if (Diagnostic.isOn())
                {
                    Diagnostic.println("**dropTable** dropped sequence");
                }
            }
            catch (SQLException ex)
            {
                if (Diagnostic.isOn())
                {
                    Diagnostic.println("**dropTable** drop sequence failed");
                }
            }
        }
        // This commit also runs commit()'s control-row stamp and re-lock for cached tables.
        commit();
    }

    /**
     * Runs on the first write that carries keys. It alters the main table, replaces any existing
     * "_ky" table, creates two indexes on it, commits, and then rebuilds the cached SQL, because
     * the statements differ once key info exists. Its callers, insert and update, are synchronized
     * on this instance.
     */
    void createKeyInfoTable()
    {
        if (mKeyInfoTableCreated)
        {
            return;
        }
        Statement stmt = null;
        try
        {
            stmt = getConnection().createStatement();
        }
        catch (SQLException ex)
        {
            if (Diagnostic.isOn())
            {
                Diagnostic.println("**createStatement failed**");
                Diagnostic.printStackTrace(ex);
            }
            PCollException.throwException(CSMessageBundle.class, "28006", new Object[] { mTableName }, ex);
        }
        String sqlStmt = null;
        try
        {
            // On failure, pending work is committed and the statement closed before the exception
            // is thrown, so no DDL session state is left open.
            stmt.execute(TXN_TABLE_SQL_MAP.get(mTableName).ALTER_STMT);
            if (Diagnostic.isOn())
            {
                Diagnostic.println("**createKeyInfoTable** added keycont col");
            }
        }
        catch (SQLException ex)
        {
            commit();
            if (Diagnostic.isOn())
            {
                Diagnostic.println("**createKeyInfoTable** add keycont failed, sqlStmt=" + sqlStmt);
                Diagnostic.printStackTrace(ex);
            }
            closeStmt(stmt);
            PCollException.throwException(CSMessageBundle.class, "28012",
                                          new Object[] { "keycont", mTableName }, ex);
        }

        mKeyInfoTableName = mTableName + "_ky";
        try
        {
            // Removes a "_ky" table left from an earlier run. The error when none exists is
            // ignored.
            stmt.execute(TXN_TABLE_SQL_MAP.get(mTableName).DROP_KY_INFO);
            if (Diagnostic.isOn())
            {
                Diagnostic.println("**createKeyInfoTable** dropped key info table: " + mKeyInfoTableName);
            }
        }
        catch (SQLException ex)
        {
            if (Diagnostic.isOn())
            {
                Diagnostic.println("**createKeyInfoTable** drop table failed, tabname=" + mKeyInfoTableName);
            }
        }

        /* CREATE KEY-INFO TABLE */
        try
        {
            // Column order collid, keyid, keyhash, id matches the four positional binds in
            // updateKeyInfo's insert.
            sqlStmt = "create table \"" + mKeyInfoTableName + "\"" + "(collid number(10), keyid number(20), " +
                "keyhash number(20), id number(20))";
            stmt.execute(sqlStmt);
            if (Diagnostic.isOn())
            {
                Diagnostic.println("**createKeyInfoTable** created key info table: " + mKeyInfoTableName);
            }
        }
        catch (SQLException ex)
        {
            commit();
            if (Diagnostic.isOn())
            {
                Diagnostic.println("**createKeyInfoTable** create table failed, sqlStmt=" + sqlStmt);
                Diagnostic.printStackTrace(ex);
            }
            closeStmt(stmt);
            PCollException.throwException(CSMessageBundle.class, "28013",
                                          new Object[] { mKeyInfoTableName }, ex);
        }

        /* CREATE INDEX */
        String keyInfoIndexName = null;
        sqlStmt = null;
        try
        {
            // keyInfoIndexName tracks which of the two indexes was being created, so the error
            // message names the one that failed.
            keyInfoIndexName = mTableName + "_ki";
            stmt.execute(TXN_TABLE_SQL_MAP.get(mTableName).CREATE_KEY_KI_INDEX);
            if (Diagnostic.isOn())
            {
                Diagnostic.println("**createKeyInfoTable** created index, indexname=" + keyInfoIndexName);
            }

            keyInfoIndexName = mTableName + "_kj";
            stmt.execute(TXN_TABLE_SQL_MAP.get(mTableName).CREATE_KEY_KJ_INDEX);
            if (Diagnostic.isOn())
            {
                Diagnostic.println("**createKeyInfoTable** created index, indexname=" + keyInfoIndexName);
            }
        }
        catch (SQLException ex)
        {
            if (Diagnostic.isOn())
            {
                Diagnostic.println("**createKeyInfoTable** create index failed, sqlStmt=" + sqlStmt);
                Diagnostic.printStackTrace(ex);
            }
            PCollException.throwException(CSMessageBundle.class, "28008",
                                          new Object[] { keyInfoIndexName, mTableName }, ex);
        }
        finally
        {
            // The commit and the close run even when index creation fails. In that case the flag
            // below stays false.
            commit();
            closeStmt(stmt);
            stmt = null;
        }
        mKeyInfoTableCreated = true;
        // The flag must be set first, because initTXNTableSQLQueryStrings rebuilds the entry when
        // the stored key-info flag differs from this one.
        initTXNTableSQLQueryStrings();
    }

    /**
     * Reports true only when the sequence answers nextval and the table's existence check
     * succeeds. Any SQLException from either step yields false. A successful probe consumes one
     * sequence value.
     */
    private boolean persistentObjectsExist()
    {
        boolean objectsExist = false;
        Statement stmt = null;
        ResultSet rslt = null;
        String seqName = null;
        try
        {
            stmt = getConnection().createStatement();
            if (mTxnSeqName != null)
            {
                seqName = mTxnSeqName;
            }
            else
            {
                seqName = mTableName + "_seq";
            }
        }
        catch (SQLException ex)
        {
            if (Diagnostic.isOn())
            {
                Diagnostic.println("**createStatement failed**");
                Diagnostic.printStackTrace(ex);
            }
            PCollException.throwException(CSMessageBundle.class, "28006", new Object[] { mTableName }, ex);
        }

        try
        {
            /* Both the sequence and the table must be accessible. */
            stmt.execute("select " + seqName + ".nextval from dual");
            // Both statements must succeed. If the sequence works but the table is missing, the
            // method still returns false.
            stmt.execute(TXN_TABLE_SQL_MAP.get(mTableName).EXIST);
            objectsExist = true;
        }
        catch (SQLException ex)
        {
        }
        finally
        {
            if (rslt != null)
            {
                try
                {
                    rslt.close();
                }
                catch (Exception eat)
                {
                }
            }
            if (stmt != null)
            {
                try
                {
                    stmt.close();
                }
                catch (Exception eat)
                {
                }
            }
        }
        return objectsExist;
    }

    void createTable()
    {
        // Unsynchronized fast path, followed by a second check inside the lock. Most writes pass
        // through here on every call.
        if (mTableCreated)
            return;

        synchronized (this)
        {
            if (mTableCreated)
                return;
            // The control table comes first. For persistent collections this call returns
            // immediately.
            createControlTable();

            // Persistent objects already exist, so no DDL runs. Only the sequence increment is
            // brought in line with the in-memory block size when block allocation is on.
            if (mPersistent && persistentObjectsExist())
            {
                mTableCreated = true;
                mPCollManager.setTableCreated(true);
                if (mSequenceIncrementSize > 1)
                {
                    syncSequenceIncrementSize();
                }
                return;
            }
            Statement stmt = null;
            ResultSet rslt = null;
            try
            {
                stmt = getConnection().createStatement();
            }
            catch (SQLException ex)
            {
                if (Diagnostic.isOn())
                {
                    Diagnostic.println("**createStatement failed**");
                    Diagnostic.printStackTrace(ex);
                }
                PCollException.throwException(CSMessageBundle.class, "28006", new Object[] { mTableName }, ex);
            }

            // A cached table always starts empty. Any table, key-info table or constraint left
            // from an earlier session is dropped first.
            if (!mPersistent)
            {
                dropTable();
            }

            /* CREATE SEQUENCE */
            String sqlStmt = null;
            if (mPersistent)
            {
                String seqName = null;
                try
                {
                    if (mTxnSeqName != null)
                    {
                        seqName = mTxnSeqName;
                    }
                    else
                    {
                        seqName = mTableName + "_seq";
                    }
                    boolean seqExisted = false;
                    // The sequence's increment equals mSequenceIncrementSize, so each nextval in
                    // queryNextCollectionId reserves a whole block of ids.
                    if (mSequenceIncrementSize > 1)
                    {
                        stmt.execute("create sequence " + seqName + " increment by " + mSequenceIncrementSize);
                    }
                    else
                    {
                        stmt.execute("create sequence " + seqName);
                    }
                    if (Diagnostic.isOn())
                    {
                        Diagnostic.println("**createTable** created sequence, seqName=" + seqName);
                    }

                    try
                    {
                        // If the table already holds collection ids larger than 1, the sequence is
                        // advanced past them. It is altered to step by the largest id, one nextval
                        // is taken, and then the normal increment is restored.
                        rslt = stmt.executeQuery(TXN_TABLE_SQL_MAP.get(mTableName).MAX_COLL_ID);
                        if (rslt.next())
                        {
                            long id = rslt.getLong(1);
                            if (id > 1)
                            {
                                sqlStmt = new StringBuffer("alter sequence ").append(seqName)
                                                                             .append(" increment by ")
                                                                             .append(id)
                                                                             .toString();
                                stmt.execute(sqlStmt);
                                /* Now, get the next value and reset the increment value of the sequence. */
                                stmt.executeQuery("select " + seqName + ".nextval from dual");
                                // This restores mSequenceIncrementSize, or 1 for values of 1 or
                                // less, matching the create step above.
                                stmt.execute("alter sequence " + seqName + " increment by " +
                                             (mSequenceIncrementSize > 1 ? mSequenceIncrementSize : 1));
                                if (Diagnostic.isOn())
                                {
                                    Diagnostic.println("**createTable** updated sequence start with " + id);
                                }
                            }
                        }
                    }
                    catch (SQLException ex2)
                    {
                        // A missing table is expected when everything is being created fresh. Any
                        // other error while adjusting the sequence is thrown.
                        if (SQL_ERROR_TABLE_DOES_NOT_EXIST != ex2.getErrorCode())
                        {
                            if (Diagnostic.isOn())
                            {
                                Diagnostic.println("**createTable** update sequence error, sqlStmt=" + sqlStmt);
                                Diagnostic.printStackTrace(ex2);
                            }
                            PCollException.throwException(CSMessageBundle.class, "28006", new Object[] { seqName }, ex2);
                        }
                    }
                }
                catch (SQLException ex)
                {
                    // An existing sequence raises the same "already exists" code and is accepted.
                    // The table creation below still runs.
                    if (SQL_ERROR_TABLE_ALREADY_EXISTS != ex.getErrorCode())
                    {
                        if (Diagnostic.isOn())
                        {
                            Diagnostic.println("**createTable** created sequence error, sqlStmt=" + sqlStmt);
                            Diagnostic.printStackTrace(ex);
                        }
                        PCollException.throwException(CSMessageBundle.class, "28006", new Object[] { seqName }, ex);
                    }
                }
                finally
                {
                    closeResultSet(rslt);
                    rslt = null;
                }
            }
            
            /* CREATE TABLE */
            try
            {
                // Builds the node table: id, parentid, collid and a content blob. Persistent
                // tables also get a creation_date column that defaults to the database time. The
                // primary key is (collid, id), backed by a reverse-key index named mTableName +
                // "_IDX", and the blob is stored in-row with 4096-byte chunks.
                sqlStmt = new StringBuffer("create table \"").append(mTableName).append("\"")
                                                            .append("(id number(20)")
                                                            .append(", parentid number(20)")
                                                            .append(", collid number(10), ")
                                                            .append("content blob, ")
                                                            .append(mPersistent ? "creation_date date DEFAULT sysdate, "
                                                                                : "")
                                                            .append("constraint ")
                                                            .append(mTableName)
                                                            .append("_pk primary key (collid, id) ")
                                                            .append("using index (create index ")
                                                            .append(mTableName)
                                                            .append("_IDX on \"")
                                                            .append(mTableName)
                                                            .append("\"(collid, id) reverse)) ")
                                                            .append("storage (maxextents unlimited)")
                                                            .append("lob (content) store as (enable storage in row chunk 4096 cache)")
                                                            .toString();
                if (Diagnostic.isOn())
                {
                    Diagnostic.println("**createTable** create table stmt: " + sqlStmt);
                }

                stmt.execute(sqlStmt);
                if (Diagnostic.isOn())
                {
                    Diagnostic.println("**createTable** created table, tabname=" + mTableName);
                }
            }
            catch (SQLException ex)
            {
                // If the table already exists, it is left as is and the method carries on.
                if (SQL_ERROR_TABLE_ALREADY_EXISTS != ex.getErrorCode())
                {
                    if (Diagnostic.isOn())
                    {
                        Diagnostic.println("**createTable** created table error, sqlStmt=" + sqlStmt);
                        Diagnostic.printStackTrace(ex);
                    }
                    PCollException.throwException(CSMessageBundle.class, "28006", new Object[] { mTableName }, ex);
                }
            }
            finally
            {
                // Commits in the finally block, so the DDL and the sequence changes are committed
                // even when table creation fails.
                commit();
                closeStmt(stmt);
                stmt = null;
            }
            // The PCollManager is told as well, through its own setTableCreated.
            mTableCreated = true;
            mPCollManager.setTableCreated(true);
        }
    }

    /**
     * Sets the sequence's increment to mSequenceIncrementSize, so that blocks handed out in memory
     * match what the database reserves. Any failure is only logged, and the sequence then keeps
     * its old increment.
     */
    void syncSequenceIncrementSize()
    {
        Statement stmt = null;
        String seqName = null;
        StringBuffer stmtBuffer = null;
        try
        {
            stmt = getConnection().createStatement();
            if (mTxnSeqName != null)
            {
                seqName = mTxnSeqName;
            }
            else
            {
                seqName = mTableName + "_seq";
            }

            stmtBuffer = new StringBuffer("alter sequence ").append(seqName)
                                                            .append(" increment by ")
                                                            .append(mSequenceIncrementSize);

            stmt.execute(stmtBuffer.toString());
            if (Diagnostic.isOn())
            {
                Diagnostic.println("**syncSequenceIncrementSize** altered sequence 'increment by' value to " +
                                   mSequenceIncrementSize);
            }
        }
        catch (SQLException ex)
        {
            if (SQL_ERROR_INSUFFICIENT_PRIVILEGES == ex.getErrorCode())
            {
                if (Diagnostic.isOn())
                {
                    Diagnostic.println("**syncSequenceIncrementSize** failed to alter sequence 'increment by' value due to insufficient privileges.");
                }
            }
            else
            {
                if (Diagnostic.isOn())
                {
                    Diagnostic.println("**syncSequenceIncrementSize** failed during alter sequence, sqlStmt=" +
                                       stmtBuffer.toString());
                    Diagnostic.printStackTrace(ex);
                }
            }
        }
        finally
        {
            closeStmt(stmt);
            stmt = null;
        }
    }

    /**
     * Uses the database clock, not the local one, so comparisons with control-row dates stamped by
     * sysdate use a single time source.
     */
    java.util.Date getCurrentTimeFromDb()
    {
        Statement stmt = null;
        ResultSet rslt = null;
        java.util.Date tStamp = null;
        String sqlStmt = "select sysdate from dual";
        try
        {
            stmt = getConnection().createStatement();
            rslt = stmt.executeQuery(sqlStmt);
            // A query with no row is reported with the same message as a SQL failure.
            if (!rslt.next())
            {
                PCollException.throwException(CSMessageBundle.class, "28009", null, null);
            }
            tStamp = (java.util.Date) rslt.getObject(1);
        }
        catch (SQLException ex)
        {
            if (Diagnostic.isOn())
            {
                Diagnostic.println("**getCurrentTimeFromDb** failed, sqlStmt=" + sqlStmt);
                Diagnostic.printStackTrace(ex);
            }
            PCollException.throwException(CSMessageBundle.class, "28009", null, ex);
        }
        finally
        {
            closeResultSet(rslt);
            rslt = null;
            closeStmt(stmt);
            stmt = null;
        }
        return tStamp;
    }

    /**
     * Issues the delete without committing. close() commits right after calling it.
     */
    void deleteControlRow(String tableName)
    {
        createControlTable();
        Statement stmt = null;
        String sqlStmt = null;
        try
        {
            stmt = getConnection().createStatement();

            /* DELETE time stamp row from control table for this table */
            sqlStmt = "delete " + mControlTableName + " where tabname='" + tableName + "'";
            stmt.executeUpdate(sqlStmt);
        }
        catch (SQLException ex)
        {
            if (Diagnostic.isOn())
            {
                Diagnostic.println("**deleteControlRow** tabName=" + tableName + " delete error, sqlStmt=" + sqlStmt);
                Diagnostic.printStackTrace(ex);
            }
            PCollException.throwException(CSMessageBundle.class, "28003", new Object[] { tableName }, null);
        }
        finally
        {
            closeStmt(stmt);
            stmt = null;
        }
    }

    /**
     * Stamps the named date column with the database time. No commit happens here, so the change
     * joins the caller's transaction. commit() uses "updatedate" and holdTableName uses
     * "createdate".
     */
    synchronized void updateControlRow(String tableName, String dateColName)
    {
        createControlTable();
        Statement stmt = null;
        String sqlStmt = null;
        try
        {
            stmt = getConnection().createStatement();

            /* UPDATE time stamp row in control table for this table */
            sqlStmt = "update " + mControlTableName + " set " + dateColName + "=sysdate where tabname='" + tableName +
                "'";
            stmt.executeUpdate(sqlStmt);
        }
        catch (SQLException ex)
        {
            if (Diagnostic.isOn())
            {
                Diagnostic.println("**updateControlRow** tabName=" + tableName + ", " + dateColName +
                                   " update error, sqlStmt=" + sqlStmt);
                Diagnostic.printStackTrace(ex);
            }
            PCollException.throwException(CSMessageBundle.class, "28005", new Object[] { tableName }, null);
        }
        finally
        {
            closeStmt(stmt);
            stmt = null;
        }
    }

    /**
     * Returns the named date as epoch milliseconds, or -1 when there is no row for the table. SQL
     * errors are logged and also give -1 rather than an exception.
     */
    synchronized long queryControlRow(String tableName, String dateColName)
    {
        createControlTable();
        Statement stmt = null;
        String sqlStmt = null;
        ResultSet rslt = null;
        long rtn = -1;
        try
        {
            stmt = getConnection().createStatement();

            /* SELECT time stamp row in control table for this table */
            sqlStmt = "select " + dateColName + " from " + mControlTableName + " where tabname='" + tableName + "'";
            rslt = stmt.executeQuery(sqlStmt);
            if (rslt.next())
            {
                java.util.Date tRow = (java.util.Date) rslt.getObject(1);
                rtn = tRow.getTime();
            }
        }
        catch (SQLException ex)
        {
            if (Diagnostic.isOn())
            {
                Diagnostic.println("**queryControlRow** tabName=" + tableName + ", " + dateColName +
                                   " update error, sqlStmt=" + sqlStmt);
                Diagnostic.printStackTrace(ex);
            }
        }
        finally
        {
            closeResultSet(rslt);
            rslt = null;
            closeStmt(stmt);
            stmt = null;
        }
        return rtn;
    }

    /**
     * For cached collections, retrieves a value that changes when collections
     * with the given name have been modified/saved.
     */
    @Override
    public long getTableSignature(String tableName)
    {
        // For cached tables the value is the updatedate in milliseconds, so any committed change
        // from any session shows up as a different number. Persistent tables always report -1.
        createControlTable();
        if (mPersistent)
        {
            return -1;
        }
        else
        {
            return queryControlRow(tableName, "updatedate");
        }
    }

    @Override
    public void init(int initOptions)
    {
        // Bit 1 set: the caller states that the tables already exist. Everything, including the
        // key-info table, is marked created without any DDL. Otherwise createTable runs its normal
        // checks.
        if ((initOptions & 1) > 0)
        {
            createControlTable();
            mTableCreated = true;
            mPCollManager.setTableCreated(true);
            mKeyInfoTableName = mTableName + "_ky";
            mKeyInfoTableCreated = true;
        }
        else
        {
            createTable();
        }
    }

    @Override
    public boolean waitForTableName(String tableName)
    {
        // Polls holdTableName with forCreate false, with no pause between tries, until
        // TIME_LIM_FOR_LOCKING_CNTL_ROW (10000 ms) has passed, and then throws.
        long timeStart = System.currentTimeMillis();
        do
        {
            if (holdTableName(tableName, false))
                return true;
        } while (System.currentTimeMillis() - timeStart <= TIME_LIM_FOR_LOCKING_CNTL_ROW);
        PCollException.throwException(CSMessageBundle.class, "28004", new Object[] { mTableName }, null);
        return false;
    }

    @Override
    public boolean holdTableName(String tableName, boolean forCreate)
    {
        // Tries to lock this table name's control row. On success the lock is held until the next
        // commit. forCreate true also inserts a missing row and refuses rows that were used too
        // recently.
        createControlTable();
        if (mPersistent)
        {
            return true; // persistent collections do not use the control table
                         // for table signature
        }
        Statement stmt = null;
        ResultSet rslt = null;
        boolean justInsertedRow = false;
        try
        {
            stmt = getConnection().createStatement();
            while (true)
            {
                // NOWAIT makes a row that another session holds fail at once with the
                // lock-conflict error. The outer catch turns that into false instead of blocking.
                String sqlStmt =
                    "select tabname, updatedate from " + mControlTableName + " where tabname='" + tableName +
                    "' for update nowait";

                /* SELECT time stamp row in control table for this table */
                rslt = stmt.executeQuery(sqlStmt);
                if (rslt.next())
                {
                    // A pre-existing row is checked for age only on a create request. Example: a
                    // row stamped 30 s ago is still within the 60 s limit, so the lock is released
                    // by a commit and false is returned. A row stamped 90 s ago is taken over and
                    // its createdate is refreshed.
                    if (!justInsertedRow && forCreate)
                    {
                        java.util.Date tRow = (java.util.Date) rslt.getObject(2);
                        java.util.Date tNow = getCurrentTimeFromDb();
                        long tRowLong = tRow.getTime();
                        long tNowLong = tNow.getTime();
                        if (tNowLong < tRowLong || tNowLong - tRowLong <= TIME_LIM_FOR_RETIRING_CNTL_ROW)
                        {
                            /* COMMIT above SELECT to release row lock */
                            getConnection().commit();
                            return false;
                        }

                        updateControlRow(tableName, "createdate");
                    }
                    if (Diagnostic.isOn())
                    {
                        Diagnostic.println("**holdTableName** tabName=" + tableName + " locked in controltab");
                    }
                    // The row lock from the select remains, and is released by the next commit.
                    return true;
                }

                // Since we're here, there wasn't any row in the control table
                if (!forCreate)
                {
                    if (Diagnostic.isOn())
                    {
                        Diagnostic.println("**holdTableName** tabName=" + tableName +
                                           " could not be located after commit");
                    }
                    return false;
                }
                else
                {
                    if (Diagnostic.isOn())
                    {
                        Diagnostic.println("**holdTableName** tabName=" + tableName + " not found in controltab");
                    }
                }

                /* INSERT time stamp row into control table for this table */
                // this insert may not insert a row even though we were told a
                // row did not exist
                try
                {
                    // Inserts the row with all three date columns set to sysdate and commits it,
                    // then loops to select and lock it. justInsertedRow skips the age check for
                    // this new row on the next pass.
                    sqlStmt = "insert into " + mControlTableName + " values ('" + tableName +
                        "', sysdate, sysdate, sysdate)";
                    stmt.execute(sqlStmt);

                    // COMMIT INSERT
                    getConnection().commit();
                    justInsertedRow = true;
                    if (Diagnostic.isOn())
                    {
                        Diagnostic.println("**holdTableName** tabName=" + tableName + " inserted into controltab");
                    }
                }
                catch (SQLException ex)
                {
                    if (Diagnostic.isOn())
                    {
                        Diagnostic.println("**holdTableName** tabName=" + tableName + " insertion failed");
                        Diagnostic.printStackTrace(ex);
                    }
                    // The insert can fail when another session has just inserted the same name.
                    // This is reported as false.
                    return false;
                }
            }
        }
        catch (SQLException ex)
        {
            int sqlErrCode = ex.getErrorCode();
            // A lock conflict means another session holds the name, which is an expected result,
            // not an error. Other SQL errors are thrown.
            if (sqlErrCode == SQL_ERROR_LOCK_CONFLICT)
            {
                if (forCreate)
                {
                    if (Diagnostic.isOn())
                    {
                        Diagnostic.println("**holdTableName** tabName=" + tableName + " locked by someone else");
                    }
                }
                return false;
            }
            else
            {
                if (Diagnostic.isOn())
                {
                    Diagnostic.println("**holdTableName** tabName=" + tableName + " select error");
                    Diagnostic.printStackTrace(ex);
                }
                PCollException.throwException(CSMessageBundle.class, "28004", new Object[] { tableName }, ex);
                return true;
            }
        }
        finally
        {
            closeResultSet(rslt);
            rslt = null;
            closeStmt(stmt);
            stmt = null;
        }
    }

    @Override
    public long queryNextCollectionId()
    {
        // Makes sure the table and, for persistent collections, the sequence exist before nextval
        // is read.
        createTable();
        Statement stmt = null;
        ResultSet rslt = null;
        long id = 1;
        String seqName = null;
        // The override sequence name is used only for persistent collections. Otherwise the name
        // comes from mTableName.
        if (mPersistent && mTxnSeqName != null)
        {
            seqName = mTxnSeqName;
        }
        else
        {
            seqName = mTableName + "_seq";
        }
        String sqlStmt = null;
        try
        {
            sqlStmt = new StringBuffer("select ").append(seqName).append(".nextval from dual").toString();

            // Get next collection id. Initialize mSequenceBase with
            // the collection id returned from the above sql query on the
            // first time.
            // Increment the id value and return as the next collection id.
            if (mSequenceIncrementSize > 1)
            {
                // The sequence is created or altered with INCREMENT BY mSequenceIncrementSize, so
                // one nextval reserves a block of that many ids. This block hands them out in
                // memory and goes to the database only when the block is used up. Each instance
                // keeps its own block, updated under mStaticLock. Example: with size
                // 20 and nextval 101, the ids returned are 101..120, then a new nextval is
                // fetched.
                synchronized (mStaticLock)
                {
                    long nextval = -1;
                    boolean resetBase = false;

                    // A new block is fetched on the first call, where the count is -1, or once all
                    // mSequenceIncrementSize ids of the current block have been handed out.
                    if (mSequenceIncrementCount >= mSequenceIncrementSize || mSequenceIncrementCount == -1)
                    {
                        // Reset the mSequenceBase with the next value from the DB
                        stmt = getConnection().createStatement();
                        rslt = stmt.executeQuery(sqlStmt);
                        // If the query returns no row, nextval stays -1 and becomes the new base.
                        if (rslt.next())
                        {
                            nextval = rslt.getLong(1);
                        }
                        resetBase = true;
                    }

                    // Reset the mSequenceBase and set the starting value to return
                    if (resetBase)
                    {
                        mSequenceBase = nextval;
                        mSequenceIncrementCount = 0;
                    }

                    // The first id of a block is the base itself, because the count was reset to 0
                    // just above.
                    id = mSequenceBase + mSequenceIncrementCount;
                    mSequenceIncrementCount++;
                }
            }
            else
            {
                // Without block allocation, every call reads nextval from the database. If no row
                // comes back, the id stays 1.
                stmt = getConnection().createStatement();
                rslt = stmt.executeQuery(sqlStmt);
                if (rslt.next())
                {
                    id = rslt.getLong(1);
                }
            }
        }
        catch (SQLException ex)
        {
            if (Diagnostic.isOn())
            {
                Diagnostic.println("**queryNextCollectionId** error, sqlStmt=" + sqlStmt);
                Diagnostic.printStackTrace(ex);
            }
            PCollException.throwException(CSMessageBundle.class, "28010", new Object[] { seqName }, ex);
        }
        finally
        {
            closeResultSet(rslt);
            rslt = null;
            closeStmt(stmt);
            stmt = null;
        }
        return id;
    }

    @Override
    public long queryNextObjId(int colId)
    {
        // The :1 placeholder is bound to colId in queryNextId's prepared path.
        final String WHERE_CLAUSE = " where collid=:1";
        return queryNextId("id", true, WHERE_CLAUSE, colId);
    }

    @Override
    public long queryNextNodeId(int colId)
    {
        // Same query as for object ids, but with min, so node ids grow downward into negative
        // numbers.
        final String WHERE_CLAUSE = " where collid=:1";
        return queryNextId("id", false, WHERE_CLAUSE, colId);
    }

    long queryNextId(String col, boolean objectId, String where)
    {
        // A colId of -1 selects the plain-statement path, so the where clause must not contain a
        // bind marker.
        return queryNextId(col, objectId, where, -1);
    }

    long queryNextId(String col, boolean objectId, String where, int colId)
    {
        createTable();
        Statement stmt = null;
        ResultSet rslt = null;
        long id = 1;
        String sqlStmt = null;
        try
        {
            // The aggregate always returns one row. For an empty collection, getLong reads the SQL
            // NULL as 0.
            sqlStmt =
                // object ids: one above the largest id (at least 1);
                // node ids: one below the smallest id (at most -1)
                new StringBuffer("select ").append(objectId ? "max(" : "min(").append(col)
                                            .append(") from ")
                                            .append(mTableName)
                                            .append(where)
                                            .toString();
            if (colId == -1)
            {
                stmt = getConnection().createStatement();
                rslt = stmt.executeQuery(sqlStmt);
            }
            else
            {
                stmt = getConnection().prepareStatement(sqlStmt);
                PreparedStatement ps = (PreparedStatement) stmt;
                // Escape processing is turned off so the driver sends the ":1" bind markers to the
                // database unchanged.
                ps.setEscapeProcessing(false);
                ps.setInt(1, colId);
                rslt = ps.executeQuery();
            }
            if (rslt.next())
            {
                id = rslt.getLong(1);
                if (objectId)
                {
                    // Examples: a max of 41 gives 42, and an empty collection (0) gives 1. For
                    // nodes, a min of -7 gives -8, and an empty collection or any min of 0 or more
                    // gives -1.
                    id = id <= 0 ? 1 : id + 1;
                }
                else
                {
                    id = id >= 0 ? -1 : id - 1;
                }
            }
        }
        catch (SQLException ex)
        {
            if (Diagnostic.isOn())
            {
                Diagnostic.println("**queryNextId** error, sqlStmt=" + sqlStmt);
                Diagnostic.printStackTrace(ex);
            }
            PCollException.throwException(CSMessageBundle.class, "28011",
                                          new Object[] { mTableName, col, new Integer(colId) }, ex);
        }
        finally
        {
            closeResultSet(rslt);
            rslt = null;
            closeStmt(stmt);
            stmt = null;
        }
        return id;
    }

    /**
     * Reads the format that serializeKeyArr writes: an int count followed by that many
     * PCollKeyInfo objects.
     */
    private PCollKeyInfo[] deserializeKeyArr(ObjectInputStream iStream) throws Exception
    {
        int len = iStream.readInt();
        PCollKeyInfo[] retVal = new PCollKeyInfo[len];
        for (int j = 0; j < len; j++)
        {
            retVal[j] = (PCollKeyInfo) iStream.readObject();
        }
        return retVal;
    }

    /**
     * Writes the element count and then each element through one ObjectOutputStream. The bytes are
     * read back by deserializeKeyArr.
     */
    private byte[] serializeKeyArr(PCollKeyInfo[] keyArr) throws Exception
    {
        ByteArrayOutputStream bStream = new ByteArrayOutputStream();
        ObjectOutputStream oStream = new ObjectOutputStream(bStream);
        byte[] retVal = null;
        try
        {
            oStream.writeInt(keyArr.length);
            for (int j = 0; j < keyArr.length; j++)
            {
                oStream.writeObject(keyArr[j]);
            }
            bStream.flush();
            retVal = bStream.toByteArray();
        }
        finally
        {
            PCollNode.closeOutputStream(oStream);
            oStream = null;
            PCollNode.closeOutputStream(bStream);
            bStream = null;
        }
        return retVal;
    }

    /**
     * Writes the whole content array.
     */
    void updateBlobs(long id, int collid, PCollKeyInfo[] keyArr, byte[] content, int outColIndx, CallableStatement stmt)
                                                                                                                       throws Exception
    {
        updateBlobs(id, collid, keyArr, content, 0, content.length, outColIndx, stmt);
    }

    /**
     * The statement must already have been executed. Its out parameters, starting at outColIndx,
     * hold blob locators: first the content blob and then, only when keys are present, the key
     * blob. Each is overwritten from position 1.
     */
    void updateBlobs(long id, int collid, PCollKeyInfo[] keyArr, byte[] content, int off, int len, int outColIndx,
                     CallableStatement stmt) throws Exception
    {
        int nKeys = keyArr == null ? 0 : keyArr.length;

        OutputStream oStream = null;
        try
        {
            Blob keyBlob = null;
            // The post-increment moves outColIndx to the key blob's slot for the block below.
            Blob contBlob = stmt.getBlob(outColIndx++);
            oStream = contBlob.setBinaryStream(1);
            oStream.write(content, off, len);
            oStream.close();
            oStream = null;

            if (nKeys > 0)
            {
                keyBlob = stmt.getBlob(outColIndx++);
                oStream = keyBlob.setBinaryStream(1);
                oStream.write(serializeKeyArr(keyArr));
                oStream.close();
                oStream = null;
            }
        }
        finally
        {
            PCollNode.closeOutputStream(oStream);
            oStream = null;
        }
    }

    /**
     * Replaces the key-index rows for one node, or for a whole collection when id is 0 (deleteAll
     * relies on this). Nothing happens until the key-info table exists. One row with the key's
     * hashCode is inserted for each non-null key, and null keys get no row.
     */
    public void updateKeyInfo(long id, int collid, PCollKeyInfo[] keyArr) throws SQLException
    {
        if (!mKeyInfoTableCreated)
            return;

        PreparedStatement pStmt = null;
        String sqlStmt = null;
        try
        {
            sqlStmt = "delete \"" + mKeyInfoTableName + "\" where collid=:1";
            // id 0 leaves out the id condition, so the delete covers every key row of the
            // collection.
            if (id != 0)
            {
                sqlStmt += " and id=:2";
            }
            pStmt = getConnection().prepareStatement(sqlStmt);
            pStmt.setEscapeProcessing(false);
            pStmt.setInt(1, collid);
            if (id != 0)
            {
                pStmt.setLong(2, id);
            }
            if (Diagnostic.isOn())
            {
                Diagnostic.println("   stmt: " + sqlStmt);
            }
            pStmt.execute();
            closeStmt(pStmt);
            pStmt = null;

            sqlStmt = "insert into \"" + mKeyInfoTableName + "\" " + "values (:1, :2, :3, :4)";
            pStmt = getConnection().prepareStatement(sqlStmt);
            pStmt.setEscapeProcessing(false);
            if (Diagnostic.isOn())
            {
                Diagnostic.println("   stmt: " + sqlStmt);
            }

            if (keyArr != null)
            {
                for (int j = 0; j < keyArr.length; j++)
                {
                    int keyId = keyArr[j].mKeyId;
                    Object key = keyArr[j].mKey;
                    if (key != null)
                    {
                        // Only the hash is stored. retrieveIdsWithKey compares stored keys with
                        // equals afterwards, because different keys can share a hash.
                        int keyHash = key.hashCode();
                        pStmt.setInt(1, collid);
                        pStmt.setInt(2, keyId);
                        pStmt.setInt(3, keyHash);
                        pStmt.setLong(4, id);
                        pStmt.execute();
                    }
                }
            }
        }
        finally
        {
            closeStmt(pStmt);
            pStmt = null;
        }
    }

    @Override
    public synchronized void insert(long id, long parid, int collid, PCollKeyInfo[] keyArr, byte[] content)
    {
        // Writes the whole content array.
        insert(id, parid, collid, keyArr, content, 0, content.length);
    }

    @Override
    public synchronized void insert(long id, long parid, int collid, PCollKeyInfo[] keyArr, byte[] content, int off,
                                    int len)
    {
        if (Diagnostic.isOn())
        {
            Diagnostic.println("**insert** id=" + id + ", parid=" + parid + ", collid=" + collid + ", keyArr.len=" +
                               (keyArr == null ? -1 : keyArr.length) + ", cont.len=" + len);
        }
        int nKeys = keyArr == null ? 0 : keyArr.length;
        // Creates the node table if needed, and the key-info table only on the first write that
        // actually carries keys.
        createTable();
        if (nKeys > 0)
        {
            createKeyInfoTable();
        }
        PreparedStatement pStmt = null;
        CallableStatement stmt = null;
        String sqlStmt = null;
        try
        {
            int colIndx = 1;
            if (Diagnostic.isOn())
            {
                if (nKeys > 0)
                {
                    Diagnostic.println("   stmt: " +
                                       TXN_TABLE_SQL_MAP.get(mTableName).INSERT_NKEYS_GT_ZERO);
                }
                else
                {
                    Diagnostic.println("   stmt: " +
                                       TXN_TABLE_SQL_MAP.get(mTableName).INSERT_NKEYS_LTE_ZERO);
                }
            }
            // With keys, a callable statement is run with id, parid and collid bound to positions
            // 1 to 3. Positions 4 and 5 return blob locators for the content and the key array,
            // and updateBlobs fills them afterwards.
            if (nKeys > 0)
            {
                stmt = getConnection().prepareCall(TXN_TABLE_SQL_MAP.get(mTableName).INSERT_NKEYS_GT_ZERO);
                stmt.setEscapeProcessing(false);
                stmt.setLong(colIndx++, id);
                stmt.setLong(colIndx++, parid);
                stmt.setInt(colIndx++, collid);

                // out parameters for the content and key blobs
                int outColIndx = colIndx;
                stmt.registerOutParameter(colIndx++, Types.BLOB);
                stmt.registerOutParameter(colIndx++, Types.BLOB);
                stmt.execute();
                updateBlobs(id, collid, keyArr, content, off, len, outColIndx, stmt);
                updateKeyInfo(id, collid, keyArr);
            }
            else
            {
                // Without keys, the content range [off, off+len) is streamed directly as the
                // fourth bind, and no locator handling is needed.
                pStmt = getConnection().prepareStatement(TXN_TABLE_SQL_MAP.get(mTableName).INSERT_NKEYS_LTE_ZERO);
                pStmt.setEscapeProcessing(false);
                pStmt.setLong(colIndx++, id);
                pStmt.setLong(colIndx++, parid);
                pStmt.setInt(colIndx++, collid);
                pStmt.setBinaryStream(colIndx++, new ByteArrayInputStream(content, off, len), len);
                pStmt.execute();
            }
            sqlStmt = null;
            // Counts this write and may commit. A failure anywhere above, including an I/O error,
            // is rethrown as a PCollException.
            commitIfNeeded();
        }
        catch (Exception ex)
        {
            if (Diagnostic.isOn())
            {
                Diagnostic.println("**insert** error, sqlStmt=" + sqlStmt);
                Diagnostic.printStackTrace(ex);
            }
            PCollException.throwException(CSMessageBundle.class, "28030",
                                          new Object[] { mTableName, new Integer(collid), new Long(id) }, ex);
        }
        finally
        {
            closeStmt(stmt);
            stmt = null;
            closeStmt(pStmt);
            pStmt = null;
        }
    }

    @Override
    public synchronized void update(long id, long parid, int collid, PCollKeyInfo[] keyArr, byte[] content)
    {
        // Updates with the whole content array.
        update(id, parid, collid, keyArr, content, 0, content.length);
    }

    @Override
    public synchronized void update(long id, long parid, int collid, PCollKeyInfo[] keyArr, byte[] content, int off,
                                    int len)
    {
        if (Diagnostic.isOn())
        {
            Diagnostic.println("**update** id=" + id + ", parid=" + parid + ", collid=" + collid + ", keyArr.len=" +
                               (keyArr == null ? -1 : keyArr.length) + ", cont.len=" + len);
        }
        int nKeys = keyArr == null ? 0 : keyArr.length;
        createTable();
        if (nKeys > 0)
        {
            createKeyInfoTable();
        }
        CallableStatement stmt = null;
        String sqlStmt = null;
        try
        {
            int colIndx = 1;
            if (nKeys > 0)
            {
                stmt = getConnection().prepareCall(TXN_TABLE_SQL_MAP.get(mTableName).UPDATE_NKEYS_GT_ZERO);
            }
            else
            {
                stmt = getConnection().prepareCall(TXN_TABLE_SQL_MAP.get(mTableName).UPDATE_NKEYS_LTE_ZERO);
            }
            if (Diagnostic.isOn())
            {
                if (nKeys > 0)
                {
                    Diagnostic.println("   stmt: " +
                                       TXN_TABLE_SQL_MAP.get(mTableName).UPDATE_NKEYS_GT_ZERO);
                }
                else
                {
                    Diagnostic.println("   stmt: " +
                                       TXN_TABLE_SQL_MAP.get(mTableName).UPDATE_NKEYS_LTE_ZERO);
                }
            }
            stmt.setEscapeProcessing(false);
            // Bind order is parid, collid, id, unlike insert's id, parid, collid, so it must match
            // the order in the cached update statements.
            stmt.setLong(colIndx++, parid);
            stmt.setInt(colIndx++, collid);
            stmt.setLong(colIndx++, id);

            // Blob out parameters start at position 4: two slots with keys, or one slot for
            // content only.
            int outColIndx = colIndx;
            if (nKeys > 0)
            {
                stmt.registerOutParameter(colIndx++, Types.BLOB);
                stmt.registerOutParameter(colIndx++, Types.BLOB);
            }
            else
            {
                stmt.registerOutParameter(colIndx++, Types.BLOB);
            }
            int rowCount = stmt.executeUpdate();
            // Anything other than exactly one updated row, usually zero when the node does not
            // exist, is reported as a missing node.
            if (rowCount != 1)
            {
                PCollException.throwException(CSMessageBundle.class, "28041",
                                              new Object[] { mTableName, new Integer(collid), new Long(id) }, null);
            }
            sqlStmt = null;
            try
            {
                updateBlobs(id, collid, keyArr, content, off, len, outColIndx, stmt);
            }
            catch (SQLException ex)
            {
                int sqlErrCode = ex.getErrorCode();
                // An invalid LOB locator is reported with the same missing-node message. Other SQL
                // errors go on to the outer catch.
                if (sqlErrCode != SQL_ERROR_INVALID_LOB_LOCATOR)
                {
                    throw ex;
                }
                PCollException.throwException(CSMessageBundle.class, "28041",
                                              new Object[] { mTableName, new Integer(collid), new Long(id) }, ex);
            }
            // With no keys, this still deletes the node's old key rows, once a key-info table
            // exists.
            updateKeyInfo(id, collid, keyArr);
            commitIfNeeded();
        }
        catch (Exception ex)
        {
            if (Diagnostic.isOn())
            {
                Diagnostic.println("**update** error, sqlStmt=" + sqlStmt);
                Diagnostic.printStackTrace(ex);
            }
            PCollException.throwException(CSMessageBundle.class, "28031",
                                          new Object[] { mTableName, new Integer(collid), new Long(id) }, ex);
        }
        finally
        {
            closeStmt(stmt);
            stmt = null;
        }
    }

    @Override
    public synchronized void changeParent(long id, long parid, int collid)
    {
        if (Diagnostic.isOn())
        {
            Diagnostic.println("**changeParent** id=" + id + ", parid=" + parid + ", collid=" + collid);
        }
        createTable();
        PreparedStatement stmt = null;
        String sqlStmt = null;
        try
        {
            if (Diagnostic.isOn())
            {
                Diagnostic.println("   stmt: " +
                                   TXN_TABLE_SQL_MAP.get(mTableName).UPDATE_STMT_CHANGE_PARENT);
            }
            // Binds parid, id and collid in that order. Only the parent link changes, and the
            // content is left untouched.
            stmt = getConnection().prepareStatement(TXN_TABLE_SQL_MAP.get(mTableName).UPDATE_STMT_CHANGE_PARENT);
            stmt.setEscapeProcessing(false);
            stmt.setLong(1, parid);
            stmt.setLong(2, id);
            stmt.setInt(3, collid);
            stmt.execute();
            commitIfNeeded();
        }
        catch (SQLException ex)
        {
            if (Diagnostic.isOn())
            {
                Diagnostic.println("**changeParent** error, sqlStmt=" + sqlStmt);
                Diagnostic.printStackTrace(ex);
            }
            PCollException.throwException(CSMessageBundle.class, "28031",
                                          new Object[] { mTableName, new Integer(collid), new Long(id) }, ex);
        }
        finally
        {
            closeStmt(stmt);
            stmt = null;
        }
    }

    @Override
    public synchronized void delete(long id, int collid)
    {
        if (Diagnostic.isOn())
        {
            Diagnostic.println("**delete** id=" + id + ", collid=" + collid);
        }
        createTable();
        PreparedStatement stmt = null;
        String sqlStmt = null;
        try
        {
            if (Diagnostic.isOn())
            {
                Diagnostic.println("   stmt: " +
                                   TXN_TABLE_SQL_MAP.get(mTableName).DELETE_COLLID_ID);
            }
            // Binds collid and then id. The node's key-index rows are removed through
            // updateKeyInfo with a null key array.
            stmt = getConnection().prepareStatement(TXN_TABLE_SQL_MAP.get(mTableName).DELETE_COLLID_ID);
            stmt.setEscapeProcessing(false);
            stmt.setInt(1, collid);
            stmt.setLong(2, id);
            stmt.execute();
            sqlStmt = null;
            updateKeyInfo(id, collid, null);
            commitIfNeeded();
        }
        catch (SQLException ex)
        {
            if (Diagnostic.isOn())
            {
                Diagnostic.println("**delete** error, sqlStmt=" + sqlStmt);
                Diagnostic.printStackTrace(ex);
            }
            PCollException.throwException(CSMessageBundle.class, "28032",
                                          new Object[] { mTableName, new Integer(collid), new Long(id) }, ex);
        }
        finally
        {
            closeStmt(stmt);
            stmt = null;
        }
    }

    @Override
    public synchronized void deleteAll(int collid)
    {
        // nothing to delete if the cached table has not been created yet
        if (!mTableCreated && !mPersistent)
        {
            return;
        }

        if (Diagnostic.isOn())
        {
            Diagnostic.println("**deleteAll** collid=" + collid);
        }
        createTable();
        PreparedStatement stmt = null;
        String sqlStmt = null;
        try
        {
            if (Diagnostic.isOn())
            {
                Diagnostic.println("   stmt: " +
                                   TXN_TABLE_SQL_MAP.get(mTableName).DELETE_COLLID);
            }
            // Removes every node of the collection. Passing id 0 to updateKeyInfo clears all of
            // the collection's key rows as well.
            stmt = getConnection().prepareStatement(TXN_TABLE_SQL_MAP.get(mTableName).DELETE_COLLID);
            stmt.setEscapeProcessing(false);
            stmt.setInt(1, collid);
            stmt.execute();
            sqlStmt = null;
            updateKeyInfo(0, collid, null);
            commitIfNeeded();
        }
        catch (SQLException ex)
        {
            if (Diagnostic.isOn())
            {
                Diagnostic.println("**deleteAll** error, sqlStmt=" + sqlStmt);
                Diagnostic.printStackTrace(ex);
            }
            PCollException.throwException(CSMessageBundle.class, "28038",
                                          new Object[] { mTableName, new Integer(collid) }, ex);
        }
        finally
        {
            closeStmt(stmt);
            stmt = null;
        }
    }

    @Override
    public synchronized Object[] retrieve(long id, int collid, boolean keyonly, long[] parentIdRet)
    {
        // if the table has not been created yet, return before table
        // creation.
        if (!mTableCreated && !mPersistent)
        {
            return null;
        }

        if (Diagnostic.isOn())
        {
            Diagnostic.print("**retrieve** id=" + id + ", collid=" + collid + ", keyonly=" + keyonly);
        }
        OraclePreparedStatement stmt = null;
        ResultSet rslt = null;
        PCollKeyInfo[] keyArr = null;
        InputStream kStream = null;
        ObjectInputStream kOStream = null;
        InputStream iStream = null;
        String sqlStmt = null;
        try
        {
            // One of four cached queries is picked according to whether content is wanted and
            // whether key info exists. The selected columns are the parent id, then the content
            // blob if requested, then the key blob if key info exists.
            if (keyonly)
            {
                if (mKeyInfoTableCreated)
                {
                    stmt = (OraclePreparedStatement) unwrapConnection(getConnection()).prepareStatement(TXN_TABLE_SQL_MAP.get(mTableName).SELECT_KEYONLY_KI_COLLID_ID);
                }
                else
                {
                    stmt = (OraclePreparedStatement) unwrapConnection(getConnection()).prepareStatement(TXN_TABLE_SQL_MAP.get(mTableName).SELECT_KEYONLY_COLLID_ID);
                }
            }
            else
            {
                if (mKeyInfoTableCreated)
                {
                    stmt = (OraclePreparedStatement) unwrapConnection(getConnection()).prepareStatement(TXN_TABLE_SQL_MAP.get(mTableName).SELECT_KI_COLLID_ID);
                }
                else
                {
                    stmt = (OraclePreparedStatement) unwrapConnection(getConnection()).prepareStatement(TXN_TABLE_SQL_MAP.get(mTableName).SELECT_COLLID_ID);
                }
            }
            stmt.setEscapeProcessing(false);
            stmt.setLong(1, id);
            stmt.setInt(2, collid);
            // defineColumnType declares the result-column types before execution. Its positions
            // must follow the same column layout as the chosen query.
            stmt.defineColumnType(1, Types.INTEGER);
            if (keyonly)
            {
                if (mKeyInfoTableCreated)
                {
                    stmt.defineColumnType(2, Types.BLOB);
                }
            }
            else
            {
                if (mKeyInfoTableCreated)
                {
                    stmt.defineColumnType(2, Types.BLOB);
                    stmt.defineColumnType(3, Types.BLOB);
                }
                else
                {
                    stmt.defineColumnType(2, Types.BLOB);
                }
            }
            int colIndx = 1;
            rslt = stmt.executeQuery();
            // With no matching row, parentIdRet is left untouched and both elements of the result
            // are null. The caller must pass an array of at least one element.
            if (rslt.next())
            {
                // get parent id
                parentIdRet[0] = rslt.getLong(colIndx++);

                // get content
                if (!keyonly)
                {
                    Blob contBlob = rslt.getBlob(colIndx++);
                    // The content stream is handed to the caller as the second element of the
                    // result. The finally block closes only the key-array streams, the result set
                    // and the statement.
                    iStream = contBlob.getBinaryStream();
                }

                // get keyArr
                if (mKeyInfoTableCreated)
                {
                    Blob keyBlob = rslt.getBlob(colIndx++);
                    // A null key blob leaves keyArr null.
                    if (keyBlob != null)
                    {
                        kStream = keyBlob.getBinaryStream();
                        kOStream = new ObjectInputStream(kStream);
                        keyArr = deserializeKeyArr(kOStream);
                    }
                }
            }
        }
        catch (Exception ex)
        {
            // If the table does not exist, this method should behave
            // identically to the case where the table exists and no
            // rows were found.
            if (mPersistent && ex instanceof SQLException &&
                SQL_ERROR_TABLE_DOES_NOT_EXIST == ((SQLException) ex).getErrorCode())
            {
                return null;
            }

            // otherwise...
            if (Diagnostic.isOn())
            {
                Diagnostic.println("**retrieve** error, sqlStmt=" + sqlStmt);
                Diagnostic.printStackTrace(ex);
            }
            PCollException.throwException(CSMessageBundle.class, "28033",
                                          new Object[] { mTableName, new Integer(collid), new Long(id) }, ex);
        }
        finally
        {
            PCollNode.closeInputStream(kOStream);
            kOStream = null;
            PCollNode.closeInputStream(kStream);
            kStream = null;
            closeResultSet(rslt);
            rslt = null;
            closeStmt(stmt);
            stmt = null;
        }
        if (Diagnostic.isOn())
        {
            Diagnostic.print(", parid=" + parentIdRet[0]);
            if (iStream == null)
            {
                Diagnostic.println(", null");
            }
            else
            {
                Diagnostic.println(", ret=" + iStream.getClass().getName());
            }
            Diagnostic.println("   stmt: " + sqlStmt);
        }
        // Result shape: element 0 is the PCollKeyInfo[] (or null), and element 1 is the content
        // InputStream (or null when keyonly is true).
        return new Object[] { keyArr, iStream };
    }

    @Override
    public synchronized long[] retrieveIdsWithKey(int keyId, Object keyVal, int collid)
    {
        // if the tables have not been created yet, return before table
        // creation.
        if (!(mTableCreated && mKeyInfoTableCreated) && !mPersistent)
        {
            return new long[0];
        }

        // keyVal must not be null, because its hashCode is taken before the query runs.
        int keyHash = keyVal.hashCode();
        if (Diagnostic.isOn())
        {
            Diagnostic.println("**retrieveIdsWithKey** keyId=" + keyId + ", keyval.hash=" + keyHash + ", collid=" +
                               collid);
        }
        OraclePreparedStatement stmt = null;
        ResultSet rslt = null;
        PCollKeyInfo[] keyArr = null;
        InputStream kStream = null;
        ObjectInputStream kOStream = null;
        long[] retVal = null;
        String sqlStmt = null;
        try
        {
            // Binds collid, keyId and the key hash. Column 1 of the result is the node id and
            // column 2 is its serialized key array.
            stmt =
                (OraclePreparedStatement) unwrapConnection(getConnection()).prepareStatement(TXN_TABLE_SQL_MAP.get(mTableName).JOIN_KEYINFO_TABLE);
            stmt.setEscapeProcessing(false);
            stmt.setInt(1, collid);
            stmt.setInt(2, keyId);
            stmt.setInt(3, keyHash);
            stmt.defineColumnType(1, Types.INTEGER);
            stmt.defineColumnType(2, Types.BLOB);

            if (Diagnostic.isOn())
            {
                Diagnostic.println("   stmt: " + sqlStmt);
            }

            rslt = stmt.executeQuery();
            ArrayList ids = new ArrayList();
            while (rslt.next())
            {
                Blob keyBlob = rslt.getBlob(2);
                if (keyBlob != null)
                {
                    kStream = keyBlob.getBinaryStream();
                    kOStream = new ObjectInputStream(kStream);
                    keyArr = deserializeKeyArr(kOStream);
                    if (keyArr != null)
                    {
                        for (int j = 0; j < keyArr.length; j++)
                        {
                            // A hash match may be a collision, so the deserialized keys are
                            // compared with equals. Each row adds its id at most once, and the
                            // break stops after the first matching key.
                            if (keyId == keyArr[j].mKeyId && keyVal.equals(keyArr[j].mKey))
                            {
                                ids.add(new Long(rslt.getLong(1)));
                                break;
                            }
                        }
                    }
                }
            }
            retVal = new long[ids.size()];
            for (int j = 0; j < retVal.length; j++)
            {
                retVal[j] = ((Long) ids.get(j)).longValue();
            }
        }
        catch (Exception ex)
        {
            if (Diagnostic.isOn())
            {
                Diagnostic.println("**retrieveIdsWithKey** error, sqlStmt=" + sqlStmt);
                Diagnostic.printStackTrace(ex);
            }
            PCollException.throwException(CSMessageBundle.class, "28040",
                                          new Object[] { mTableName, new Integer(keyId), new Integer(keyHash) }, ex);
        }
        finally
        {
            PCollNode.closeInputStream(kOStream);
            kOStream = null;
            PCollNode.closeInputStream(kStream);
            kStream = null;
            closeResultSet(rslt);
            rslt = null;
            closeStmt(stmt);
            stmt = null;
        }
        // The method never returns null. No match gives an empty array.
        if (retVal == null)
        {
            retVal = new long[0];
        }
        if (Diagnostic.isOn())
        {
            Diagnostic.print("   ret=");
            for (int j = 0; j < retVal.length; j++)
            {
                Diagnostic.print("[" + j + "]" + retVal[j]);
                if (j + 1 < retVal.length)
                {
                    Diagnostic.print(",");
                }
            }
            Diagnostic.println("");
        }
        return retVal;
    }

    @Override
    public void notifyPCollEvent(int id, Object obj, Object otherInfo)
    {
        // Events are printed only while PCollection's event trace is on. Otherwise they are
        // ignored.
        if (PCollection.mEventTrace)
        {
            PCollection.printPCollEvent(id, obj, otherInfo);
        }
    }

    public void setSequenceIncrementSize(long seqIncSize)
    {
        // A value above 1 turns on block allocation of collection ids. It has to be set before
        // createTable so the sequence is created, or re-synced, with this increment.
        mSequenceIncrementSize = seqIncSize;
    }

    private void initTXNTableSQLQueryStrings()
    {
        // The map is static, so instances that use the same table name share one entry. It is
        // replaced whenever the stored key-info or persistence flag differs from this instance's
        // flags.
        if (mTableName != null)
        {
            TransactionTableSqlStrings sqlStrEntry = TXN_TABLE_SQL_MAP.get(mTableName);
            if (sqlStrEntry == null || sqlStrEntry.isKeyInfoTableCreated() != mKeyInfoTableCreated ||
                sqlStrEntry.isPersistent() != mPersistent)
            {
                TXN_TABLE_SQL_MAP.put(mTableName,
                                   new TransactionTableSqlStrings(mTableName, mKeyInfoTableCreated, mPersistent));
            }
        }
    }

    private void initCtrlTableSQLQueryStrings()
    {
        // Check-then-put without a lock. Two threads may both build an entry, but both are built
        // from the same name and the later put simply replaces the earlier one.
        if (mControlTableName != null && !CTRL_TABLE_SQL_MAP.containsKey(mControlTableName))
        {
            CTRL_TABLE_SQL_MAP.put(mControlTableName, new ControlTableSqlStrings(mControlTableName));
        }
    }
}
