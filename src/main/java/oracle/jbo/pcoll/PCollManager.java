package oracle.jbo.pcoll;

import java.sql.Connection;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import oracle.adf.share.ADFContext;
import oracle.jbo.CSMessageBundle;
import oracle.jbo.PCollException;
import oracle.jbo.common.JBOClass;
import oracle.jbo.server.ADFAppsSerializerPolicyImpl;
import oracle.jbo.server.DBTransactionImpl;

/**
 * Manages the persistent collections of one session and the persistence manager that writes
 * them to a database table.
 * <p>
 * A persistent manager ("persistent" true) keeps its collections in a table that outlives the
 * session, such as the table of passivated application module state: "PS_" and the manager's
 * name (PS_TXN for "TXN") unless other names are given. Otherwise collections are spilled to a
 * table of their own, whose name the manager reserves in the control table (PS_, the name and a
 * number: PS_TXN_1) and which is dropped when the persistence manager is closed.
 * <p>
 * Without a persistence manager class, collections stay in memory.
 */
public class PCollManager
{
  private final DBTransactionImpl mTxn;
  /**
   * Not final: ensureConnection fills it from the transaction, and resetConnection and
   * releaseConnection replace or clear it.
   */
  private Connection mConnection;
  private final PersistManager mPersistMgr;
  private final boolean mPersistent;
  private final String mName;
  private String mTableName;
  private boolean mTableCreated;
  private boolean mNameResolved = false;
  private boolean mEnhancedMode = false;
  private String mEnhancedModeSinkType;

  private final Map<Integer, PCollection> mCollections = new HashMap<Integer, PCollection>();
  /**
   * Per collection id: slot 0 is the next element id, slot 1 the next node id. A 0 in a slot means
   * it has not yet been read from the table.
   */
  private final Map<Integer, long[]> mNextIds = new HashMap<Integer, long[]>();
  /**
   * Starts at 1, so ids from this counter never equal the -1 that asks for a new id.
   */
  private int mNextCollId = 1;

  /**
   * Creates a manager whose connection is the internal connection of a transaction.
   * @param txn the transaction.
   * @param name the manager's name, from which the table name is made.
   * @param persistMgrClassName the class of the persistence manager, or null for none.
   * @param persistent whether the collections outlive the session.
   * @param tableCreated whether the table is known to exist.
   */
  public PCollManager(DBTransactionImpl txn, String name, String persistMgrClassName,
                      boolean persistent, boolean tableCreated)
  {
    this(txn, null, name, persistMgrClassName, persistent, tableCreated);
  }

  /**
   * Creates a manager over a JDBC connection.
   * @param conn the connection.
   * @param name the manager's name, from which the table name is made.
   * @param persistMgrClassName the class of the persistence manager, or null for none.
   * @param persistent whether the collections outlive the session.
   * @param tableCreated whether the table is known to exist.
   */
  public PCollManager(Connection conn, String name, String persistMgrClassName,
                      boolean persistent, boolean tableCreated)
  {
    this(null, conn, name, persistMgrClassName, persistent, tableCreated);
  }

  private PCollManager(DBTransactionImpl txn, Connection conn, String name,
                       String persistMgrClassName, boolean persistent, boolean tableCreated)
  {
    mTxn = txn;
    mConnection = conn;
    mName = name;
    mPersistent = persistent;
    mTableCreated = tableCreated;
    if (persistMgrClassName == null)
    {
      mPersistMgr = null;
      return;
    }
    try
    {
      mPersistMgr = (PersistManager) JBOClass.forName(persistMgrClassName)
        .getDeclaredConstructor().newInstance();
    }
    catch (Exception e)
    {
      PCollException.throwException(CSMessageBundle.class, "28000",
                                    new Object[] { persistMgrClassName }, e);
      // The final field must be assigned, or the constructor must end abruptly, on every path, so
      // this path ends in a throw whatever throwException does.
      throw new IllegalStateException(e);
    }
    // Wired only after construction succeeded. The persistence manager gets the same persistent
    // and table-created flags as this manager.
    mPersistMgr.setPCollManager(this);
    mPersistMgr.setPersistent(persistent);
    mPersistMgr.setTableCreated(tableCreated);
  }

  /**
   * Returns the state manager map of the session scope, where collections are kept in enhanced
   * mode.
   */
  public static Map getStateManagerAdapter()
  {
    Hashtable env = new Hashtable(1);
    env.put("adf.statemanager.policy_key", new ADFAppsSerializerPolicyImpl());
    return ADFContext.getCurrent().getStateManager("sessionScope", env);
  }

  /**
   * Makes a collection of this manager.
   * @param name the collection's name.
   * @param nodeCapacity the number of elements a node holds.
   * @param maxActiveLeafNodes the number of leaf nodes kept in memory (0 for a default, -1 for
   *        all).
   * @param collId the collection's id, or -1 for a new one.
   */
  public PCollection createCollection(String name, int nodeCapacity, int maxActiveLeafNodes,
                                      int collId)
  {
    return new PCollection(this, name, nodeCapacity, maxActiveLeafNodes, collId);
  }

  /**
   * Registers a collection under its id, handing out a new id for -1: from the persistence
   * manager's sequence when the collections outlive the session, else counting from 1.
   */
  public synchronized int register(PCollection coll, int collId)
  {
    if (collId == -1)
    {
      // A table that outlives the session keeps the ids of earlier collections, so new ids come
      // from the persistence manager rather than from a counter that restarts at 1.
      collId = (hasPersistMgr() && mPersistent) ? getCollectionIdFromPersistManager() : mNextCollId++;
    }
    // A collection registered again under an existing id replaces the earlier one.
    mCollections.put(Integer.valueOf(collId), coll);
    return collId;
  }

  /**
   * Drops a collection from the manager.
   */
  public synchronized void unregister(PCollection coll)
  {
    mCollections.remove(Integer.valueOf(coll.getId()));
    // The id counters go too, so a collection later registered under the same id reads its next
    // ids from the table again.
    mNextIds.remove(Integer.valueOf(coll.getId()));
  }

  /**
   * Returns a new collection id from the persistence manager.
   */
  public int getCollectionIdFromPersistManager()
  {
    resolveName();
    // Narrowed to int, since collection ids are ints.
    return (int) mPersistMgr.queryNextCollectionId();
  }

  /**
   * Returns whether the manager has a persistence manager.
   */
  public boolean hasPersistMgr()
  {
    return mPersistMgr != null;
  }

  /**
   * Returns the persistence manager, or null; its table name is resolved first.
   */
  public PersistManager getPersistManager()
  {
    resolveName();
    return mPersistMgr;
  }

  /**
   * Returns whether the collections outlive the session.
   */
  public boolean isPersistent()
  {
    return mPersistent;
  }

  /**
   * Returns a new persistent id for an element of a collection: one above the largest stored in
   * the table, then counting up.
   */
  public synchronized long getNextObjId(int collId)
  {
    long[] ids = nextIds(collId);
    // Read from the table once, then counted locally. If the largest stored element id is 41, the
    // query gives 42 and the calls return 42, 43, and so on. Without a persistence manager, ids
    // start at 1.
    if (ids[0] == 0)
    {
      ids[0] = hasPersistMgr() ? getPersistManager().queryNextObjId(collId) : 1;
    }
    return ids[0]++;
  }

  /**
   * Returns a new persistent id for a node of a collection: one below the smallest stored in the
   * table, then counting down.
   */
  public synchronized long getPersistentNextNodeId(int collId)
  {
    long[] ids = nextIds(collId);
    // Node ids run negative, apart from element ids. If the smallest stored node id is -7, the
    // query gives -8 and the calls return -8, -9, and so on. There is no fallback without a
    // persistence manager.
    if (ids[1] == 0)
    {
      ids[1] = getPersistManager().queryNextNodeId(collId);
    }
    return ids[1]--;
  }

  private long[] nextIds(int collId)
  {
    long[] ids = mNextIds.get(Integer.valueOf(collId));
    if (ids == null)
    {
      ids = new long[2];
      mNextIds.put(Integer.valueOf(collId), ids);
    }
    return ids;
  }

  /**
   * Gives the table and sequence names a persistent manager uses instead of the defaults.
   */
  public void overrideObjectNames(String tableName, String seqName)
  {
    if (tableName != null)
    {
      mTableName = tableName;
    }
    // The sequence name applies only to an OraclePersistManager; for any other manager it is
    // dropped.
    if (seqName != null && mPersistMgr instanceof OraclePersistManager)
    {
      ((OraclePersistManager) mPersistMgr).setTxnSeqName(seqName);
    }
  }

  /**
   * Sets how many collection ids one sequence value reserves.
   */
  public void setSequenceIncrementSize(long size)
  {
    if (mPersistMgr instanceof OraclePersistManager)
    {
      ((OraclePersistManager) mPersistMgr).setSequenceIncrementSize(size);
    }
  }

  /**
   * Gives the persistence manager its table: the table name of a persistent manager, else the
   * first free name made of PS_, the name and a number, reserved in the control table.
   */
  public synchronized void resolveName()
  {
    // Resolved once. A table name given by overrideObjectNames after this point is not used.
    if (mNameResolved || mPersistMgr == null)
    {
      return;
    }
    mNameResolved = true;
    String base = "PS_" + mName;
    if (mPersistent)
    {
      // The table that outlives the session is used as it is, without a reservation in the control
      // table.
      mPersistMgr.setTableName(mTableName != null ? mTableName : base);
      return;
    }
    int maxLen = mPersistMgr.getMaxTabNameLength();
    for (int i = 1; ; i++)
    {
      String suffix = "_" + i;
      // Cuts the base so that name and suffix fit the longest table name. With a limit of 30 and a
      // 31-character base, suffix _1 cuts the base to 28, giving a 30-character name. The cut
      // stays for later numbers and deepens as the suffix grows.
      if (base.length() + suffix.length() > maxLen)
        base = base.substring(0, maxLen - suffix.length());
      String name = base + suffix;
      mPersistMgr.setTableName(name);
      // False means the name is taken, so the loop tries the next number. It ends only when a name
      // is held.
      if (mPersistMgr.holdTableName(name, true))
      {
        mTableName = name;
        return;
      }
    }
  }

  /**
   * Records that the table exists.
   */
  public void setTableCreated(boolean tableCreated)
  {
    mTableCreated = tableCreated;
  }

  /**
   * Returns the connection, or null when there is none now.
   */
  public Connection getConnection()
  {
    return mConnection;
  }

  /**
   * Returns the connection, taking the transaction's internal connection when there is none.
   * @throws PCollException 28001 when there is no connection to take.
   */
  public synchronized Connection ensureConnection()
  {
    if (mConnection == null && mTxn != null)
    {
      // Taken only once; later calls reuse it until it is released or reset.
      mConnection = mTxn.getInternalConnection(true);
    }
    if (mConnection == null)
    {
      PCollException.throwException(CSMessageBundle.class, "28001", null, null);
    }
    return mConnection;
  }

  /**
   * Replaces the connection.
   */
  public synchronized void resetConnection(Connection conn)
  {
    mConnection = conn;
  }

  /**
   * Forgets the connection; the next use takes a new one.
   */
  public synchronized void releaseConnection()
  {
    // The connection is not closed here.
    mConnection = null;
  }

  /**
   * Returns whether collections of one are kept in the session's state manager rather than the
   * table.
   */
  public boolean isEnhancedMode()
  {
    return mEnhancedMode;
  }

  /**
   * Sets whether collections of one are kept in the session's state manager.
   */
  public void setEnhancedMode(boolean enhancedMode)
  {
    mEnhancedMode = enhancedMode;
  }

  /**
   * Sets the kind of state manager store used in enhanced mode.
   */
  public void setEnhancedModeSinkType(String sinkType)
  {
    mEnhancedModeSinkType = sinkType;
  }
}
