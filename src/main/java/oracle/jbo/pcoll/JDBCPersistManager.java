/*
 * Stores the rows of persistent collections in database tables over JDBC, leaving the text and
 * bindings of every statement to a subclass dialect. Tables are made lazily: the row and id
 * methods call createTable, which first ensures the control table, and rows that carry keys also
 * create the key-info table and its two indexes, each guarded by a flag checked again under the
 * instance lock. Writes count toward mCommitThreshhold through commitIfNeeded, and commit on a
 * spilled table touches the control row's updatedate and then locks that row again through
 * waitForTableName. writeChunks builds the stored layout of keys followed by content, and retrieve
 * and retrieveIdsWithKey join it back using the key and content lengths that getContentDataRow
 * reports. Key-info rows are written from the key id and the key's hash, so retrieveIdsWithKey
 * checks each candidate again by deserializing its keys.
 */
package oracle.jbo.pcoll;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.jbo.CSMessageBundle;
import oracle.jbo.PCollException;
import oracle.jbo.common.Diagnostic;
import oracle.jbo.common.PropertyMetadata;

/**
 * A persistence manager over plain JDBC; subclasses give the SQL dialect of a database through
 * the sqlXxx and bindXxx methods.
 * <p>
 * A row of a collection is stored as one or more chunk rows of at most contentChunkLength()
 * bytes, numbered by contentidx. The bytes are the serialized key array of the row (keycontlen
 * bytes, none when the row has no keys) followed by its content (contentlen bytes). The
 * contentstatus of a chunk tells what it holds: 1 key bytes only, 2 key and content bytes,
 * 3 content bytes only; reading just the keys skips the chunks of status 3.
 * <p>
 * Spilled (not persistent) tables are reserved through a row of the control table, as in the
 * vendor manager; persistent tables hand out collection ids from a sequence named after the
 * table with "_SEQ".
 */
public abstract class JDBCPersistManager implements PersistManager
{
  /** The increment of the collection id sequence. */
  protected static final int SEQUENCE_INCREMENT_SIZE = 1;

  /**
   * Age in ms under which holdTableName, called for creation, leaves another session's control row
   * alone; an older row is taken over.
   */
  private static final long TIME_LIM_FOR_RETIRING_CNTL_ROW = 60000;
  /**
   * How long, in ms, waitForTableName keeps retrying the control row lock before it throws.
   */
  private static final long TIME_LIM_FOR_LOCKING_CNTL_ROW = 10000;

  /**
   * Values that chunkStatus hands to the dialect as contentstatus.
   */
  private static final int STATUS_KEY = 1;
  private static final int STATUS_KEY_AND_CONTENT = 2;
  private static final int STATUS_CONTENT = 3;

  /**
   * Supplies the connection, resolves the name and is told once the table exists.
   */
  private PCollManager mPCollManager;
  private final String mControlTableName;
  /**
   * Also the base for the sequence name and the key-info table name.
   */
  private String mTableName;
  /**
   * Set by setTableName to the table name plus "_ky"; its two indexes add "_ki" and "_kj".
   */
  private String mKeyInfoTableName;
  /**
   * When true, the control table and its row locks are skipped entirely, and createTable makes a
   * collection id sequence.
   */
  private boolean mPersistent = false;
  /**
   * Set once the data table is known to exist; close clears it after dropping a spilled table, and
   * deleteAll and retrieve do nothing on a spilled table while it is false.
   */
  private boolean mTableCreated = false;
  /**
   * While false, deleteKeyInfo does nothing and retrieveIdsWithKey returns no ids.
   */
  private boolean mKeyInfoTableCreated = false;
  private boolean mControlTabCreated = false;
  /**
   * Writes allowed before commitIfNeeded commits; setCommitThreshhold keeps it at 1 or more.
   */
  private int mCommitThreshhold = 10;
  /**
   * Writes since the last commit; commit resets it to zero.
   */
  private int mNumPendingOps = 0;

  /**
   * Creates the manager; the control table name comes from jbo.pcoll.controltablename.
   */
  protected JDBCPersistManager()
  {
    // A missing or empty property falls back to the property's default name.
    String ctrlTableName = PropertyMetadata.ENV_CONTROL_TABLE_NAME.getProperty();
    mControlTableName = (ctrlTableName == null || ctrlTableName.length() == 0)
                        ? PropertyMetadata.ENV_CONTROL_TABLE_NAME.getDefault() : ctrlTableName;
  }

  // Dialect

  protected abstract String sqlCreateControlTable(String controlTabName);

  /**
   * execIgnoringExists swallows an SQLException only when it carries this code.
   */
  protected abstract int sqlTableExistsErrorCode();

  /**
   * createTable calls it on a spilled table before creating it, and close calls it when giving the
   * table up.
   */
  protected abstract void dropTable(String tabName);

  /**
   * May return null, in which case createKeyInfoTable skips this step.
   */
  protected abstract String sqlAddKeyContColumn(String tabName);

  protected abstract String sqlDropKeyInfoTable(String keyInfoTabName);

  protected abstract String sqlCreateKeyInfoTable(String keyInfoTabName);

  /**
   * createKeyInfoTable passes the key-info table name plus "_ki" as the index name; the id index
   * below gets "_kj".
   */
  protected abstract String sqlCreateKeyInfoKeyIndex(String keyInfoIndexName, String keyInfoTabName);

  protected abstract String sqlCreateKeyInfoIdIndex(String keyInfoIndexName, String keyInfoTabName);

  protected abstract String sqlCreateTable(String tabName);

  protected abstract String sqlCreateIndex(String tabName);

  /**
   * queryNextCollectionId passes the table name plus "_SEQ".
   */
  protected abstract long sqlNextSequenceVal(String seqName);

  /**
   * holdTableName compares this with the control row's timestamp, so both times come from the
   * database clock.
   */
  protected abstract Date getCurrentTimeFromDb();

  protected abstract String sqlDeleteControlRow(String controlTabName, String tabName);

  protected abstract String sqlUpdateControlRow(String controlTabName, String tabName, String dateColName);

  /**
   * holdTableName reads the row's timestamp from column 2 of this query, and takes an empty result
   * to mean the row does not exist.
   */
  protected abstract String sqlLockControlRow(String controlTabName, String tabName);

  protected abstract String sqlInsertControlRow(String controlTabName, String tabName);

  /**
   * holdTableName reports the name as busy, rather than throwing, when the lock query fails with
   * this code.
   */
  protected abstract int sqlLockConflictErrorCode();

  /**
   * writeChunks divides by this, so it must be greater than zero.
   */
  protected abstract int contentChunkLength();

  /**
   * deleteAll reaches this with an id of 0 after deleting all data rows of a collection.
   */
  protected abstract String sqlDeleteKeyInfo(String keyInfoTabName, long id);

  protected abstract void bindDeleteKeyInfo(PreparedStatement pStmt, long id, int collid)
    throws SQLException;

  protected abstract String sqlInsertKeyInfo(String keyInfoTabName);

  protected abstract void bindInsertKeyInfo(PreparedStatement pStmt, long id, int collid, int keyId,
                                            int keyHash)
    throws SQLException;

  /**
   * The statement is prepared once per writeChunks call and bound again for each chunk of the same
   * row.
   */
  protected abstract String sqlInsertDataRow(String tabName, long id, long parid, int collid);

  protected abstract void bindInsertDataRow(PreparedStatement pStmt, long id, long parid, int collid,
                                            int keyContLen, int contentLen, int contentIdx,
                                            byte chunk[], int contentStatus)
    throws SQLException;

  /**
   * update passes inclusive chunk indexes: the first surplus index and the last old one.
   */
  protected abstract String sqlDeleteOldChunksDataRow(String tabName, long id, int collid,
                                                      int begIndx, int endIndx);

  protected abstract void bindDeleteOldChunksDataRow(PreparedStatement pStmt, long id, int collid,
                                                     int begIndx, int endIndx)
    throws SQLException;

  protected abstract String sqlUpdateDataRow(String tabName, long id, long parid, int collid);

  protected abstract void bindUpdateDataRow(PreparedStatement pStmt, long id, long parid, int collid,
                                            int keyContLen, int contentLen, int contentIdx,
                                            byte chunk[], int contentStatus)
    throws SQLException;

  protected abstract String sqlChangeParentDataRow(String tabName, long id, long parid, int collid);

  protected abstract void bindChangeParentDataRow(PreparedStatement pStmt, long id, long parid,
                                                  int collid)
    throws SQLException;

  protected abstract String sqlDeleteDataRow(String tabName, long id, int collid);

  protected abstract void bindDeleteDataRow(PreparedStatement pStmt, long id, int collid)
    throws SQLException;

  protected abstract String sqlDeleteAllDataRows(String tabName, int collid);

  protected abstract void bindDeleteAllDataRows(PreparedStatement pStmt, int collid)
    throws SQLException;

  /**
   * countChunks passes justLen true and only counts the result rows; retrieve passes its keyonly
   * flag through.
   */
  protected abstract String sqlRetrieveDataRow(String tabName, long id, int collid, boolean justLen,
                                               boolean keyonly);

  protected abstract void bindRetrieveDataRow(PreparedStatement pStmt, long id, int collid,
                                              boolean justLen)
    throws SQLException;

  /**
   * retrieve reads contentLenRet[0] as the key byte length and contentLenRet[1] as the content
   * length; it passes a null idRet, which retrieveIdsWithKey fills to group chunks by row id. A
   * null chunk is skipped by both callers.
   */
  protected abstract byte[] getContentDataRow(ResultSet rslt, long idRet[], long parentIdRet[],
                                              int contentLenRet[], boolean justLen)
    throws SQLException;

  /**
   * The result is read with getContentDataRow, so it must yield data chunk rows from which the
   * keys can be rebuilt.
   */
  protected abstract String sqlRetrieveIdsWithKey(String tabName, String keyInfoTabName, int keyId,
                                                  Object keyval, int collid);

  protected abstract void bindRetrieveIdsWithKey(PreparedStatement pStmt, int keyId, Object keyVal,
                                                 int keyHash, int collid)
    throws SQLException;

  /**
   * Returns the statement that creates the collection id sequence.
   */
  protected String sqlCreateSequence(String seqName)
  {
    // Used by createTable for persistent tables only.
    return "create sequence " + seqName;
  }

  /**
   * Returns whether the sequence can be set past the largest collection id of the table.
   */
  protected boolean canResetSequence()
  {
    return true;
  }

  // Helpers

  protected static void closeStmt(Statement stmt)
  {
    // A failure on close is dropped, so cleanup in a finally block does not replace the exception
    // being propagated.
    try
    {
      if (stmt != null)
        stmt.close();
    }
    catch (SQLException ex)
    {
    }
  }

  protected static void closeResultSet(ResultSet rslt)
  {
    try
    {
      if (rslt != null)
        rslt.close();
    }
    catch (SQLException ex)
    {
    }
  }

  /**
   * Returns the connection of the collection manager.
   */
  public Connection getConnection()
  {
    // Uses ensureConnection, whereas close asks the manager for getConnection and stops when it
    // returns null.
    return mPCollManager.ensureConnection();
  }

  /**
   * Returns whether the table outlives the session.
   */
  protected boolean isPersistent()
  {
    return mPersistent;
  }

  private String seqName()
  {
    return mTableName + "_SEQ";
  }

  // PersistManager settings

  public void setPCollManager(PCollManager manager)
  {
    mPCollManager = manager;
  }

  public void setTableName(String tabName)
  {
    mTableName = tabName;
    // The key-info table name follows the data table name; reset the table name before any table
    // is created.
    mKeyInfoTableName = tabName + "_ky";
  }

  public void setCommitThreshhold(int commitThreshhold)
  {
    // Example: 0 or 1 both give 1, so commitIfNeeded then commits after every write.
    mCommitThreshhold = (commitThreshhold <= 1) ? 1 : commitThreshhold;
  }

  public void setPersistent(boolean val)
  {
    mPersistent = val;
  }

  public synchronized void setTableCreated(boolean val)
  {
    mTableCreated = val;
  }

  public void notifyPCollEvent(int id, Object obj, Object otherInfo)
  {
    if (PCollection.mEventTrace)
      PCollection.printPCollEvent(id, obj, otherInfo);
  }

  /**
   * With INIT_TABLE_EXISTS the data and key-info tables are taken as present without probing, and
   * only the control table is ensured; otherwise createTable probes and creates as needed.
   */
  public void init(int flags)
  {
    if ((flags & INIT_TABLE_EXISTS) != 0)
    {
      createControlTable();
      mTableCreated = true;
      mPCollManager.setTableCreated(true);
      mKeyInfoTableCreated = true;
    }
    else
    {
      createTable();
    }
  }

  // Transactions

  /**
   * Commits the pending writes. A spilled table then marks its control row updated and locks it
   * again, as committing released the lock.
   */
  public synchronized void commit()
  {
    // Run before the commit so the new updatedate is committed with the pending writes; the
    // control row must exist, or waitForTableName below throws after ten seconds.
    if (!mPersistent && mTableName != null)
      updateControlRow(mTableName, "updatedate");
    try
    {
      getConnection().commit();
    }
    catch (SQLException ex)
    {
      PCollException.throwException(CSMessageBundle.class, "28007", new Object[] { mTableName }, ex);
    }
    // Cleared only after the commit call returns.
    mNumPendingOps = 0;
    if (!mPersistent && mTableName != null)
      waitForTableName(mTableName);
  }

  synchronized void commitIfNeeded()
  {
    // Example: with a threshold of 10, the tenth write since the last commit triggers commit and
    // resets the count.
    if (++mNumPendingOps >= mCommitThreshhold)
      commit();
  }

  public synchronized void close()
  {
    close(0);
  }

  /**
   * Discards pending writes; a spilled table is dropped and its control row deleted unless
   * CLOSE_RETAIN_TABLE is set.
   */
  public synchronized void close(int flags)
  {
    Connection conn = mPCollManager.getConnection();
    // With no connection there is nothing to roll back or drop.
    if (conn == null)
      return;
    try
    {
      // Rolls back first so uncommitted writes are discarded before the table is dropped.
      conn.rollback();
      if (mTableCreated && !mPersistent && (flags & CLOSE_RETAIN_TABLE) == 0)
      {
        dropTable(mTableName);
        deleteControlRow(mTableName);
        // Makes the removal of the control row durable, which frees the name for other sessions.
        conn.commit();
        mTableCreated = false;
      }
    }
    catch (Exception ex)
    {
      // Failures while closing are at most printed for diagnostics; close does not throw.
      if (Diagnostic.isOn())
        Diagnostic.printStackTrace(ex);
    }
  }

  // Control table

  private boolean tableExists(String tabName)
  {
    // Probes with a query that matches no row; any SQLException, not only a missing table, counts
    // as absent.
    Statement stmt = null;
    ResultSet rslt = null;
    try
    {
      stmt = getConnection().createStatement();
      rslt = stmt.executeQuery("select count(*) from " + tabName + " where 0=1");
      return true;
    }
    catch (SQLException ex)
    {
      return false;
    }
    finally
    {
      closeResultSet(rslt);
      closeStmt(stmt);
    }
  }

  /**
   * An "already exists" error, such as another session creating the object first, is ignored so
   * creation can be repeated; any other error is thrown with errCode and objName.
   */
  private void execIgnoringExists(String sql, String errCode, String objName)
  {
    Statement stmt = null;
    try
    {
      stmt = getConnection().createStatement();
      stmt.execute(sql);
    }
    catch (SQLException ex)
    {
      if (ex.getErrorCode() != sqlTableExistsErrorCode())
        PCollException.throwException(CSMessageBundle.class, errCode, new Object[] { objName }, ex);
    }
    finally
    {
      closeStmt(stmt);
    }
  }

  void createControlTable()
  {
    // Persistent tables use no control table; the check outside the lock skips locking once the
    // table is ensured.
    if (mControlTabCreated || mPersistent)
      return;
    synchronized (this)
    {
      if (mControlTabCreated)
        return;
      // The flag is checked again after resolveName, so that if that call set it the table is not
      // created a second time.
      mPCollManager.resolveName();
      if (mControlTabCreated)
        return;
      if (!tableExists(mControlTableName))
      {
        // The exists error is ignored in case another session created the table between the probe
        // and this statement.
        execIgnoringExists(sqlCreateControlTable(mControlTableName), "28002", mControlTableName);
        try
        {
          getConnection().commit();
        }
        catch (SQLException ex)
        {
          PCollException.throwException(CSMessageBundle.class, "28002",
                                        new Object[] { mControlTableName }, ex);
        }
      }
      // Set whether the table was created here or already existed.
      mControlTabCreated = true;
    }
  }

  private void executeControlStmt(String sql, String errCode, String tabName)
  {
    // Nothing here commits; the change becomes durable with the caller's commit, or, in
    // holdTableName's takeover, stays uncommitted while the row stays locked.
    createControlTable();
    Statement stmt = null;
    try
    {
      stmt = getConnection().createStatement();
      stmt.executeUpdate(sql);
    }
    catch (SQLException ex)
    {
      PCollException.throwException(CSMessageBundle.class, errCode, new Object[] { tabName }, ex);
    }
    finally
    {
      closeStmt(stmt);
    }
  }

  void deleteControlRow(String tabName)
  {
    executeControlStmt(sqlDeleteControlRow(mControlTableName, tabName), "28003", tabName);
  }

  void updateControlRow(String tabName, String dateColName)
  {
    executeControlStmt(sqlUpdateControlRow(mControlTableName, tabName, dateColName), "28005", tabName);
  }

  /**
   * Returns the time (ms) the control row of a spilled table was last updated, or -1 for a
   * persistent table or one with no control row.
   */
  public long getTableSignature(String tabName)
  {
    // For a persistent table createControlTable returns at once and the method reports -1.
    createControlTable();
    if (mPersistent)
      return -1;
    PreparedStatement stmt = null;
    ResultSet rslt = null;
    try
    {
      stmt = getConnection().prepareStatement("select updatedate from " + mControlTableName +
                                              " where tabname=?");
      stmt.setString(1, tabName);
      rslt = stmt.executeQuery();
      // A row with a null updatedate gives -1, as does a missing row.
      if (rslt.next() && rslt.getTimestamp(1) != null)
        return rslt.getTimestamp(1).getTime();
      return -1;
    }
    catch (SQLException ex)
    {
      PCollException.throwException(CSMessageBundle.class, "28004", new Object[] { tabName }, ex);
      return -1;
    }
    finally
    {
      closeResultSet(rslt);
      closeStmt(stmt);
    }
  }

  /**
   * Locks the control row of a table name for this session. For creation, a missing row is
   * inserted and a row of another owner is taken over only when older than a minute.
   * @return false when the name is held by someone else (or, not for creation, has no row).
   */
  public boolean holdTableName(String tabName, boolean forCreate)
  {
    createControlTable();
    if (mPersistent)
      return true;
    Statement stmt = null;
    ResultSet rslt = null;
    boolean justInserted = false;
    try
    {
      stmt = getConnection().createStatement();
      // At most two passes when forCreate: a missing row is inserted and committed, then the next
      // pass locks it, with justInserted skipping the age check.
      while (true)
      {
        rslt = stmt.executeQuery(sqlLockControlRow(mControlTableName, tabName));
        if (rslt.next())
        {
          if (!justInserted && forCreate)
          {
            // Example: a row stamped 30 s ago gives 30000 ms, not over 60000, so the name is busy;
            // at 90 s the row is taken over. A stamp in the future also counts as recent.
            long tRow = rslt.getTimestamp(2).getTime();
            long tNow = getCurrentTimeFromDb().getTime();
            if (tNow < tRow || tNow - tRow <= TIME_LIM_FOR_RETIRING_CNTL_ROW)
            {
              // The commit releases the lock the query just took before the name is reported busy.
              getConnection().commit();
              return false;
            }
            closeResultSet(rslt);
            rslt = null;
            // Refreshes createdate to claim the row; no commit follows, so the lock is kept.
            updateControlRow(tabName, "createdate");
          }
          return true;
        }
        closeResultSet(rslt);
        rslt = null;
        // Without forCreate a missing row is not made, and the name counts as unavailable.
        if (!forCreate)
          return false;
        try
        {
          stmt.execute(sqlInsertControlRow(mControlTableName, tabName));
          getConnection().commit();
          justInserted = true;
        }
        catch (SQLException ex)
        {
          // Any failure of the insert reports the name as unavailable instead of throwing.
          return false;
        }
      }
    }
    catch (SQLException ex)
    {
      // A lock conflict means another session holds the row, so the name is reported busy.
      if (ex.getErrorCode() == sqlLockConflictErrorCode())
        return false;
      PCollException.throwException(CSMessageBundle.class, "28004", new Object[] { tabName }, ex);
      return false;
    }
    finally
    {
      closeResultSet(rslt);
      closeStmt(stmt);
    }
  }

  /**
   * Tries to lock the control row of a table name for ten seconds.
   * @throws PCollException 28004 when it stays locked by someone else.
   */
  public boolean waitForTableName(String tabName)
  {
    long timeStart = System.currentTimeMillis();
    // Tries at least once, then retries with no pause until more than 10000 ms have passed.
    do
    {
      if (holdTableName(tabName, false))
        return true;
    }
    while (System.currentTimeMillis() - timeStart <= TIME_LIM_FOR_LOCKING_CNTL_ROW);
    PCollException.throwException(CSMessageBundle.class, "28004", new Object[] { tabName }, null);
    return false;
  }

  // Tables

  void createTable()
  {
    if (mTableCreated)
      return;
    synchronized (this)
    {
      if (mTableCreated)
        return;
      createControlTable();
      // The quoted name matches the table name exactly; an existing persistent table is adopted as
      // is, and its key-info table is probed instead of assumed.
      if (mPersistent && tableExists("\"" + mTableName + "\""))
      {
        mKeyInfoTableCreated = tableExists("\"" + mKeyInfoTableName + "\"");
        mTableCreated = true;
        mPCollManager.setTableCreated(true);
        return;
      }
      // A spilled table is dropped first so the new spill starts empty; a persistent one gets its
      // id sequence before its table.
      if (!mPersistent)
        dropTable(mTableName);
      else
        execIgnoringExists(sqlCreateSequence(seqName()), "28006", seqName());
      execIgnoringExists(sqlCreateTable(mTableName), "28006", mTableName);
      execIgnoringExists(sqlCreateIndex(mTableName), "28008", mTableName);
      mTableCreated = true;
      mPCollManager.setTableCreated(true);
      // Commits the new tables; on a spilled table this also updates and locks the control row
      // again.
      commit();
    }
  }

  void createKeyInfoTable()
  {
    if (mKeyInfoTableCreated)
      return;
    synchronized (this)
    {
      if (mKeyInfoTableCreated)
        return;
      // Each step ignores "already exists", so running this against tables that exist in part only
      // finishes what is missing.
      String addCol = sqlAddKeyContColumn(mTableName);
      if (addCol != null)
        execIgnoringExists(addCol, "28012", mTableName);
      execIgnoringExists(sqlCreateKeyInfoTable(mKeyInfoTableName), "28013", mKeyInfoTableName);
      execIgnoringExists(sqlCreateKeyInfoKeyIndex(mKeyInfoTableName + "_ki", mKeyInfoTableName),
                         "28008", mKeyInfoTableName);
      execIgnoringExists(sqlCreateKeyInfoIdIndex(mKeyInfoTableName + "_kj", mKeyInfoTableName),
                         "28008", mKeyInfoTableName);
      mKeyInfoTableCreated = true;
      commit();
    }
  }

  // Ids

  /**
   * Returns the next value of the table's collection id sequence.
   */
  public long queryNextCollectionId()
  {
    // createTable creates this sequence only for a persistent table.
    createTable();
    return sqlNextSequenceVal(seqName());
  }

  public long queryNextObjId(int collId)
  {
    // Row ids are positive: an empty collection gives 0 and so id 1; a maximum of 7 gives 8.
    long id = queryExtremeId("max", collId);
    return id <= 0 ? 1 : id + 1;
  }

  public long queryNextNodeId(int collId)
  {
    // Node ids are negative: a minimum of -3 gives -4, and 0 or any positive minimum, as when only
    // rows exist, gives -1.
    long id = queryExtremeId("min", collId);
    return id >= 0 ? -1 : id - 1;
  }

  private long queryExtremeId(String fn, int collId)
  {
    createTable();
    PreparedStatement stmt = null;
    ResultSet rslt = null;
    try
    {
      stmt = getConnection().prepareStatement("select " + fn + "(id) from \"" + mTableName +
                                              "\" where collid=?");
      stmt.setInt(1, collId);
      rslt = stmt.executeQuery();
      // min or max over no rows returns one null value, which getLong reads as 0.
      return rslt.next() ? rslt.getLong(1) : 0;
    }
    catch (SQLException ex)
    {
      PCollException.throwException(CSMessageBundle.class, "28011",
                                    new Object[] { mTableName, "id", Integer.valueOf(collId) }, ex);
      return 0;
    }
    finally
    {
      closeResultSet(rslt);
      closeStmt(stmt);
    }
  }

  // Rows

  private static byte[] serializeKeys(PCollKeyInfo[] keyArr) throws IOException
  {
    // No keys give zero bytes, so keycontlen is 0 and the chunks start with the content.
    if (keyArr == null || keyArr.length == 0)
      return new byte[0];
    ByteArrayOutputStream bStream = new ByteArrayOutputStream();
    ObjectOutputStream oStream = new ObjectOutputStream(bStream);
    // The count comes first so deserializeKeys knows how many objects to read.
    oStream.writeInt(keyArr.length);
    for (PCollKeyInfo key : keyArr)
      oStream.writeObject(key);
    // Closing flushes the object stream's buffer; without it toByteArray could miss the last
    // bytes.
    oStream.close();
    return bStream.toByteArray();
  }

  private static PCollKeyInfo[] deserializeKeys(byte[] bytes, int len)
    throws IOException, ClassNotFoundException
  {
    // A key length of 0 gives null, not an empty array; retrieveIdsWithKey's loop checks for null.
    if (len <= 0)
      return null;
    // Only the first len bytes are read, so the content that follows the keys is never parsed
    // here.
    ObjectInputStream iStream = new ObjectInputStream(new ByteArrayInputStream(bytes, 0, len));
    try
    {
      PCollKeyInfo[] keyArr = new PCollKeyInfo[iStream.readInt()];
      for (int j = 0; j < keyArr.length; j++)
        keyArr[j] = (PCollKeyInfo) iStream.readObject();
      return keyArr;
    }
    finally
    {
      iStream.close();
    }
  }

  /**
   * Example with 100 key bytes and 64-byte chunks: [0,64) gives 1, [64,128) gives 2, [128,160)
   * gives 3. With no keys a chunk gives 3, but the single empty chunk of an empty row gives 1, as
   * its end 0 is not past 0.
   */
  private static int chunkStatus(int start, int end, int keyLen)
  {
    if (end <= keyLen)
      return STATUS_KEY;
    return (start < keyLen) ? STATUS_KEY_AND_CONTENT : STATUS_CONTENT;
  }

  public void insert(long objId, long parId, int collId, PCollKeyInfo[] obj, byte[] bStream)
  {
    insert(objId, parId, collId, obj, bStream, 0, bStream.length);
  }

  /**
   * Inserts a row: its key rows and its chunk rows.
   */
  public synchronized void insert(long objId, long parId, int collId, PCollKeyInfo[] keyArr,
                                  byte[] content, int off, int len)
  {
    createTable();
    // The key-info table is made only when the row has keys.
    if (keyArr != null && keyArr.length > 0)
      createKeyInfoTable();
    try
    {
      // With no existing chunks every chunk is inserted; the data chunks are written before the
      // key rows.
      writeChunks(objId, parId, collId, keyArr, content, off, len, 0);
      insertKeyInfo(objId, collId, keyArr);
      commitIfNeeded();
    }
    catch (Exception ex)
    {
      // Any failure, including one while serializing the keys, is reported with the table,
      // collection and row id.
      PCollException.throwException(CSMessageBundle.class, "28030",
        new Object[] { mTableName, Integer.valueOf(collId), Long.valueOf(objId) }, ex);
    }
  }

  public void update(long objId, long parId, int collId, PCollKeyInfo[] obj, byte[] bStream)
  {
    update(objId, parId, collId, obj, bStream, 0, bStream.length);
  }

  /**
   * Rewrites a row: chunks that exist are updated, missing ones inserted, surplus ones deleted,
   * and the key rows replaced.
   */
  public synchronized void update(long objId, long parId, int collId, PCollKeyInfo[] keyArr,
                                  byte[] content, int off, int len)
  {
    createTable();
    if (keyArr != null && keyArr.length > 0)
      createKeyInfoTable();
    try
    {
      // Counted first so that writeChunks updates this many chunks in place and inserts the rest.
      int oldChunks = countChunks(objId, collId);
      int newChunks = writeChunks(objId, parId, collId, keyArr, content, off, len, oldChunks);
      // Example: 5 old chunks and 3 new ones delete chunk indexes 3 through 4.
      if (oldChunks > newChunks)
      {
        PreparedStatement pStmt = getConnection().prepareStatement(
          sqlDeleteOldChunksDataRow(mTableName, objId, collId, newChunks, oldChunks - 1));
        try
        {
          bindDeleteOldChunksDataRow(pStmt, objId, collId, newChunks, oldChunks - 1);
          pStmt.executeUpdate();
        }
        finally
        {
          closeStmt(pStmt);
        }
      }
      // Key rows are replaced wholesale; deleteKeyInfo does nothing while the key-info table is
      // not created.
      deleteKeyInfo(objId, collId);
      insertKeyInfo(objId, collId, keyArr);
      commitIfNeeded();
    }
    catch (Exception ex)
    {
      PCollException.throwException(CSMessageBundle.class, "28031",
        new Object[] { mTableName, Integer.valueOf(collId), Long.valueOf(objId) }, ex);
    }
  }

  /**
   * Writes the chunks of a row, updating the first existingChunks of them and inserting the
   * rest; returns the number of chunks.
   */
  private int writeChunks(long objId, long parId, int collId, PCollKeyInfo[] keyArr, byte[] content,
                          int off, int len, int existingChunks)
    throws IOException, SQLException
  {
    byte[] keys = serializeKeys(keyArr);
    byte[] all = new byte[keys.length + len];
    System.arraycopy(keys, 0, all, 0, keys.length);
    System.arraycopy(content, off, all, keys.length, len);
    int chunkLen = contentChunkLength();
    // Rounds up, with at least one chunk so an empty row still has a row to find. Example: 100 key
    // bytes plus 60 content bytes in 64-byte chunks give (160 + 63) / 64 = 3 chunks.
    int nChunks = Math.max(1, (all.length + chunkLen - 1) / chunkLen);
    PreparedStatement ins = null;
    PreparedStatement upd = null;
    try
    {
      for (int idx = 0; idx < nChunks; idx++)
      {
        int start = idx * chunkLen;
        // The last chunk may be shorter than chunkLen.
        int end = Math.min(all.length, start + chunkLen);
        byte[] chunk = new byte[end - start];
        System.arraycopy(all, start, chunk, 0, chunk.length);
        int status = chunkStatus(start, end, keys.length);
        if (idx < existingChunks)
        {
          // Prepared on first use and bound again for each chunk; its SQL carries this row's ids,
          // so it is not kept past the call.
          if (upd == null)
            upd = getConnection().prepareStatement(sqlUpdateDataRow(mTableName, objId, parId, collId));
          // Every chunk carries both total lengths, so any one chunk tells a reader where the keys
          // end.
          bindUpdateDataRow(upd, objId, parId, collId, keys.length, len, idx, chunk, status);
          upd.executeUpdate();
        }
        else
        {
          if (ins == null)
            ins = getConnection().prepareStatement(sqlInsertDataRow(mTableName, objId, parId, collId));
          bindInsertDataRow(ins, objId, parId, collId, keys.length, len, idx, chunk, status);
          ins.executeUpdate();
        }
      }
    }
    finally
    {
      // Both statements are closed even when a bind or execute fails partway.
      closeStmt(ins);
      closeStmt(upd);
    }
    return nChunks;
  }

  private int countChunks(long objId, int collId) throws SQLException
  {
    PreparedStatement pStmt = null;
    ResultSet rslt = null;
    try
    {
      // justLen is true since only the number of chunk rows is needed.
      pStmt = getConnection().prepareStatement(sqlRetrieveDataRow(mTableName, objId, collId, true, false));
      bindRetrieveDataRow(pStmt, objId, collId, true);
      rslt = pStmt.executeQuery();
      int n = 0;
      while (rslt.next())
        n++;
      return n;
    }
    finally
    {
      closeResultSet(rslt);
      closeStmt(pStmt);
    }
  }

  private void insertKeyInfo(long objId, int collId, PCollKeyInfo[] keyArr) throws SQLException
  {
    if (keyArr == null || keyArr.length == 0)
      return;
    PreparedStatement pStmt = getConnection().prepareStatement(sqlInsertKeyInfo(mKeyInfoTableName));
    try
    {
      for (PCollKeyInfo key : keyArr)
      {
        // Only the key's hash goes to the key-info table; retrieveIdsWithKey compares the values
        // themselves later.
        bindInsertKeyInfo(pStmt, objId, collId, key.mKeyId, key.mKey.hashCode());
        pStmt.executeUpdate();
      }
    }
    finally
    {
      closeStmt(pStmt);
    }
  }

  private void deleteKeyInfo(long objId, int collId) throws SQLException
  {
    if (!mKeyInfoTableCreated)
      return;
    PreparedStatement pStmt = getConnection().prepareStatement(sqlDeleteKeyInfo(mKeyInfoTableName, objId));
    try
    {
      bindDeleteKeyInfo(pStmt, objId, collId);
      pStmt.executeUpdate();
    }
    finally
    {
      closeStmt(pStmt);
    }
  }

  /**
   * Only the parent id is changed; the chunks and key rows stay as they are.
   */
  public synchronized void changeParent(long objId, long parId, int collId)
  {
    createTable();
    PreparedStatement pStmt = null;
    try
    {
      pStmt = getConnection().prepareStatement(sqlChangeParentDataRow(mTableName, objId, parId, collId));
      bindChangeParentDataRow(pStmt, objId, parId, collId);
      pStmt.executeUpdate();
      commitIfNeeded();
    }
    catch (SQLException ex)
    {
      PCollException.throwException(CSMessageBundle.class, "28031",
        new Object[] { mTableName, Integer.valueOf(collId), Long.valueOf(objId) }, ex);
    }
    finally
    {
      closeStmt(pStmt);
    }
  }

  public synchronized void delete(long objId, int collId)
  {
    createTable();
    PreparedStatement pStmt = null;
    try
    {
      pStmt = getConnection().prepareStatement(sqlDeleteDataRow(mTableName, objId, collId));
      bindDeleteDataRow(pStmt, objId, collId);
      pStmt.executeUpdate();
      deleteKeyInfo(objId, collId);
      commitIfNeeded();
    }
    catch (SQLException ex)
    {
      PCollException.throwException(CSMessageBundle.class, "28032",
        new Object[] { mTableName, Integer.valueOf(collId), Long.valueOf(objId) }, ex);
    }
    finally
    {
      closeStmt(pStmt);
    }
  }

  public synchronized void deleteAll(int collId)
  {
    // A spilled table not yet created has nothing to delete, and is not created just to empty it.
    if (!mTableCreated && !mPersistent)
      return;
    createTable();
    PreparedStatement pStmt = null;
    try
    {
      pStmt = getConnection().prepareStatement(sqlDeleteAllDataRows(mTableName, collId));
      bindDeleteAllDataRows(pStmt, collId);
      pStmt.executeUpdate();
      deleteKeyInfo(0, collId);
      // Commits at once rather than through the threshold count.
      commit();
    }
    catch (SQLException ex)
    {
      PCollException.throwException(CSMessageBundle.class, "28038",
        new Object[] { mTableName, Integer.valueOf(collId) }, ex);
    }
    finally
    {
      closeStmt(pStmt);
    }
  }

  /**
   * Reads a row back: its keys and its content, joined from its chunks; with keyonly, just the
   * keys. Returns { keys, content stream } (the stream null with keyonly), or null when the row
   * does not exist.
   */
  public synchronized Object[] retrieve(long objId, int collId, boolean keyonly, long[] parentIdRet)
  {
    // A spilled table that was never created has no rows, so nothing is created just to look.
    if (!mTableCreated && !mPersistent)
      return null;
    createTable();
    PreparedStatement pStmt = null;
    ResultSet rslt = null;
    try
    {
      // keyonly reaches the dialect, which can then leave out chunks holding content only.
      pStmt = getConnection().prepareStatement(sqlRetrieveDataRow(mTableName, objId, collId, false, keyonly));
      bindRetrieveDataRow(pStmt, objId, collId, false);
      rslt = pStmt.executeQuery();
      ByteArrayOutputStream all = new ByteArrayOutputStream();
      int[] lens = new int[2];
      long[] parRet = new long[1];
      boolean found = false;
      while (rslt.next())
      {
        // lens is overwritten by each chunk; every chunk stores the same two lengths, so the last
        // values hold.
        byte[] chunk = getContentDataRow(rslt, null, parRet, lens, false);
        if (chunk != null)
          all.write(chunk);
        // A chunk with no bytes still shows the row exists.
        found = true;
      }
      if (!found)
        return null;
      if (parentIdRet != null)
        parentIdRet[0] = parRet[0];
      byte[] bytes = all.toByteArray();
      PCollKeyInfo[] keyArr = deserializeKeys(bytes, lens[0]);
      if (keyonly)
        return new Object[] { keyArr, null };
      // The content stream starts after the key bytes. Example: 100 key bytes and 60 content bytes
      // give a stream over bytes 100 to 159.
      return new Object[] { keyArr, new ByteArrayInputStream(bytes, lens[0], lens[1]) };
    }
    catch (Exception ex)
    {
      PCollException.throwException(CSMessageBundle.class, "28033",
        new Object[] { mTableName, Integer.valueOf(collId), Long.valueOf(objId) }, ex);
      return null;
    }
    finally
    {
      closeResultSet(rslt);
      closeStmt(pStmt);
    }
  }

  /**
   * Returns the ids of the rows that have the given value for the key.
   */
  public synchronized long[] retrieveIdsWithKey(int keyIndex, Object keyVal, int collId)
  {
    if (!(mTableCreated && mKeyInfoTableCreated) && !mPersistent)
      return new long[0];
    // A persistent table without a key-info table also yields no ids.
    if (!mKeyInfoTableCreated)
      return new long[0];
    // The hash narrows the query; hash collisions are removed below by comparing values.
    int keyHash = keyVal.hashCode();
    PreparedStatement pStmt = null;
    ResultSet rslt = null;
    try
    {
      pStmt = getConnection().prepareStatement(
        sqlRetrieveIdsWithKey(mTableName, mKeyInfoTableName, keyIndex, keyVal, collId));
      bindRetrieveIdsWithKey(pStmt, keyIndex, keyVal, keyHash, collId);
      rslt = pStmt.executeQuery();
      // Chunks are appended in result order, so the keys of a row are rebuilt correctly only when
      // its chunks arrive in contentidx order; the linked maps keep ids in first-seen order.
      Map<Long, ByteArrayOutputStream> keyBytes = new LinkedHashMap<Long, ByteArrayOutputStream>();
      Map<Long, Integer> keyLens = new LinkedHashMap<Long, Integer>();
      long[] idRet = new long[1];
      long[] parRet = new long[1];
      int[] lens = new int[2];
      while (rslt.next())
      {
        byte[] chunk = getContentDataRow(rslt, idRet, parRet, lens, false);
        Long id = Long.valueOf(idRet[0]);
        ByteArrayOutputStream out = keyBytes.get(id);
        if (out == null)
        {
          out = new ByteArrayOutputStream();
          keyBytes.put(id, out);
          // The key length is taken from the first chunk seen for an id; every chunk of a row
          // carries the same value.
          keyLens.put(id, Integer.valueOf(lens[0]));
        }
        if (chunk != null)
          out.write(chunk);
      }
      List<Long> ids = new ArrayList<Long>();
      for (Map.Entry<Long, ByteArrayOutputStream> e : keyBytes.entrySet())
      {
        // Only the key prefix of the joined bytes is deserialized.
        PCollKeyInfo[] keyArr = deserializeKeys(e.getValue().toByteArray(),
                                                keyLens.get(e.getKey()).intValue());
        for (int j = 0; keyArr != null && j < keyArr.length; j++)
        {
          // An exact match on key id and value drops rows that matched only by hash; the break
          // adds each id once even if several of its keys match.
          if (keyArr[j].mKeyId == keyIndex && keyVal.equals(keyArr[j].mKey))
          {
            ids.add(e.getKey());
            break;
          }
        }
      }
      long[] ret = new long[ids.size()];
      for (int i = 0; i < ret.length; i++)
        ret[i] = ids.get(i).longValue();
      return ret;
    }
    catch (Exception ex)
    {
      PCollException.throwException(CSMessageBundle.class, "28040",
        new Object[] { mTableName, Integer.valueOf(keyIndex), Integer.valueOf(keyHash) }, ex);
      return new long[0];
    }
    finally
    {
      closeResultSet(rslt);
      closeStmt(pStmt);
    }
  }
}
