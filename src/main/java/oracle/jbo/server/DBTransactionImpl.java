package oracle.jbo.server;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.naming.InitialContext;
import javax.naming.NamingException;

import javax.sql.DataSource;

import oracle.jbo.ApplicationModule;
import oracle.jbo.AttributeList;
import oracle.jbo.CSMessageBundle;
import oracle.jbo.JboException;
import oracle.jbo.Key;
import oracle.jbo.Session;
import oracle.jbo.common.Diagnostic;

/**
 * A transaction over one JDBC connection.  Entity rows changed in it wait in
 * its post list; {@link #commit} validates them, posts them in the order they
 * changed and commits the connection; {@link #rollback} rolls the connection
 * back and gives the rows back the values they had.  It keeps one entity
 * cache per entity definition.
 */
public class DBTransactionImpl implements DBTransaction {
  private Connection mConnection;
  private boolean mOwnsConnection;
  private ApplicationModuleImpl mRootAM;
  private final List<EntityImpl> mPostList = new ArrayList<EntityImpl>();
  private final Map<EntityDefImpl, EntityCache> mEntityCaches = new LinkedHashMap<EntityDefImpl, EntityCache>();
  private TransactionHandler mTxnHandler;
  private SQLBuilder mSQLBuilder;
  private boolean mBundledExceptionMode;
  /**
   * Without a root application module the mode stays optimistic.
   */
  private int mLockingMode = LOCK_OPTIMISTIC;
  private boolean mDirty;

  /**
   * The locking mode is the session's <code>jbo.locking.mode</code> (none,
   * optimistic or pessimistic).
   * @param rootAM the root application module the transaction belongs to, or null
   */
  public DBTransactionImpl(ApplicationModuleImpl rootAM) {
    mRootAM = rootAM;
    if (rootAM != null) {
      Object mode = oracle.jbo.common.PropertyMetadata.PN_LOCKING_MODE.pick(new Map[] { rootAM.getSession().getEnvironment() });
      // Anything but "none" or "pessimistic", in any case and including no setting, gives
      // optimistic.
      mLockingMode = "none".equalsIgnoreCase((String) mode) ? LOCK_NONE
                     : "pessimistic".equalsIgnoreCase((String) mode) ? LOCK_PESSIMISTIC : LOCK_OPTIMISTIC;
    }
  }

  public ApplicationModuleImpl getRootApplicationModule() {
    return mRootAM;
  }

  void setRootApplicationModule(ApplicationModuleImpl am) {
    mRootAM = am;
  }

  public Session getSession() {
    return mRootAM == null ? null : mRootAM.getSession();
  }

  // ---------------------------------------------------------- connection

  public boolean isConnected() {
    return mConnection != null;
  }

  /**
   * Connects through a JDBC URL.
   */
  public void connect(String url, String user, String password) {
    // A second connect without disconnect throws 25201.
    checkNotConnected();
    try {
      // With a null user the URL alone is used and the password is ignored.
      setConnection(user == null ? DriverManager.getConnection(url) : DriverManager.getConnection(url, user, password), true);
    } catch (SQLException e) {
      throw new JboException(e);
    }
  }

  /**
   * Connects through the data source found under the name in the naming context
   * the settings describe.
   */
  public void connectToDataSource(Hashtable env, String dataSourceName, boolean usePooling) {
    checkNotConnected();
    try {
      Object o = new InitialContext(env).lookup(dataSourceName);
      // The name must resolve to a DataSource. The connection is owned, so disconnect closes it.
      setConnection(((DataSource) o).getConnection(), true);
    } catch (NamingException e) {
      throw new JboException(e);
    } catch (SQLException e) {
      throw new JboException(e);
    }
  }

  /**
   * Uses a connection that the caller opened (and closes).
   */
  public void setConnection(Connection conn) {
    // Not owned: disconnect tells the handler but neither rolls back nor closes it.
    setConnection(conn, false);
  }

  private void setConnection(Connection conn, boolean owns) {
    // Fields are set before the handler hears of the connection, so the handler sees a connected
    // transaction.
    mConnection = conn;
    mOwnsConnection = owns;
    getTransactionHandler().handleOpen(conn);
  }

  private void checkNotConnected() {
    if (mConnection != null) {
      throw new JboException(CSMessageBundle.class, "25201", null);
    }
  }

  /**
   * Returns the JDBC connection; throws if there is none.
   */
  public Connection getInternalConnection() {
    if (mConnection == null) {
      throw new JboException(CSMessageBundle.class, "25200", null);
    }
    return mConnection;
  }

  /**
   * Gives back a connection taken with {@link #getInternalConnection}.
   */
  public void releaseInternalConnection(Connection conn) {
  }

  /**
   * Rolls back and closes the connection (if the transaction opened it).
   */
  public void disconnect() {
    // Disconnecting without a connection does nothing.
    if (mConnection == null) {
      return;
    }
    try {
      // The handler is told before an owned connection is rolled back and closed.
      getTransactionHandler().handleClose(mConnection);
      if (mOwnsConnection) {
        mConnection.rollback();
        mConnection.close();
      }
    } catch (SQLException e) {
      throw new JboException(e);
    } finally {
      // Cleared even if rollback or close fails, so the transaction always ends up disconnected.
      mConnection = null;
    }
  }

  /**
   * Returns the handler that commits and rolls back the connection.
   */
  public TransactionHandler getTransactionHandler() {
    if (mTxnHandler == null) {
      // If no handler was set, or null was set, a local handler is made here.
      mTxnHandler = new LocalTxnHandlerImpl();
    }
    return mTxnHandler;
  }

  /**
   * Sets the handler that commits and rolls back the connection.
   */
  public void setTransactionHandler(TransactionHandler handler) {
    mTxnHandler = handler;
    // A JTA handler gets a link back to this transaction.
    if (handler instanceof JTATransactionHandler) {
      ((JTATransactionHandler) handler).setDBTransaction(this);
    }
  }

  /**
   * Returns the SQL builder of the transaction's database.
   */
  public SQLBuilder getSQLBuilder() {
    if (mSQLBuilder == null) {
      mSQLBuilder = SQLBuilderFactory.create();
    }
    return mSQLBuilder;
  }

  // ----------------------------------------------------------- statements

  public Statement createStatement(int noRowsPrefetch) {
    try {
      Statement s = getInternalConnection().createStatement();
      // Zero or a negative count keeps the driver's fetch size.
      if (noRowsPrefetch > 0) {
        s.setFetchSize(noRowsPrefetch);
      }
      return s;
    } catch (SQLException e) {
      throw new JboException(e);
    }
  }

  public PreparedStatement createPreparedStatement(String sql, int noRowsPrefetch) {
    try {
      PreparedStatement s = getInternalConnection().prepareStatement(sql);
      if (noRowsPrefetch > 0) {
        s.setFetchSize(noRowsPrefetch);
      }
      return s;
    } catch (SQLException e) {
      throw new JboException(CSMessageBundle.class, "27122", new Object[] { sql }, new Object[] { e });
    }
  }

  public CallableStatement createCallableStatement(String sql, int noRowsPrefetch) {
    try {
      return getInternalConnection().prepareCall(sql);
    } catch (SQLException e) {
      throw new JboException(CSMessageBundle.class, "27122", new Object[] { sql }, new Object[] { e });
    }
  }

  public int executeCommand(String command) {
    Statement s = createStatement(0);
    try {
      return s.executeUpdate(command);
    } catch (SQLException e) {
      throw new JboException(CSMessageBundle.class, "27122", new Object[] { command }, new Object[] { e });
    } finally {
      // The statement is closed whether the update succeeds or fails.
      EntityImpl.closeQuietly(s);
    }
  }

  // -------------------------------------------------------- entity rows

  /**
   * Returns the entity cache of the definition in this transaction, made on first use.
   */
  public EntityCache findEntityCache(EntityDefImpl def) {
    EntityCache c = mEntityCaches.get(def);
    if (c == null) {
      // Definitions over a row set make their own kind of cache.
      c = def instanceof EntityDefOverRowSet ? ((EntityDefOverRowSet) def).createEntityCache(this)
        : new EntityCache(def, this);
      mEntityCaches.put(def, c);
    }
    return c;
  }

  private final Map<AssociationDefImpl, ViewObjectImpl> mAccessorVOs = new java.util.HashMap<AssociationDefImpl, ViewObjectImpl>();

  /**
   * Returns the view object that serves the association accessor in this
   * transaction, made (by the entity row) on first use.
   */
  ViewObjectImpl findAssociationAccessorVO(EntityImpl row, AssociationDefImpl assocDef) {
    // Keyed by the association definition alone, so one view object serves that accessor for every
    // row. The first row to ask makes it.
    ViewObjectImpl vo = mAccessorVOs.get(assocDef);
    if (vo == null) {
      AssociationDefBase assoc = assocDef.getAssociation();
      vo = row.createAssociationAccessorVO(assocDef, "_" + assocDef.getName() + "_AccessorVO",
                                           assoc instanceof EntityAssociation ? (EntityAssociation) assoc : null);
      mAccessorVOs.put(assocDef, vo);
    }
    return vo;
  }

  public EntityImpl createEntityInstance(EntityDefImpl def, AttributeList nvp) {
    EntityImpl e = EntityImpl.createNewInstance(def, this, nvp);
    // The new row goes into the cache at once, so a lookup by its key finds it before it is
    // posted.
    findEntityCache(def).add(e);
    return e;
  }

  public EntityImpl findByPrimaryKey(EntityDefImpl def, Key key) {
    return findEntityCache(def).findByPrimaryKey(key);
  }

  private int mNextPostHandle;

  /**
   * Adds a changed row to the list of rows to post, once.
   */
  void addToPostList(EntityImpl e) {
    // A row already listed with a handle keeps its place. Otherwise it takes the next handle and
    // goes last, so handles rise in post order.
    if (e.getTransPostHandle() < 0 || !mPostList.contains(e)) {
      e.setTransPostHandle(mNextPostHandle++);
      mPostList.add(e);
    }
    // The transaction turns dirty even when the row was already listed.
    mDirty = true;
  }

  /**
   * Returns the rows waiting to be posted, in the order they changed.
   */
  List<EntityImpl> getPostList() {
    // A copy, so callers may iterate while rows join or leave the list.
    return new ArrayList<EntityImpl>(mPostList);
  }

  /**
   * Returns the row waiting to be posted that has a transaction post handle, or null.
   */
  public EntityImpl findTransPostEntity(int handle) {
    for (EntityImpl e : mPostList) {
      if (e.getTransPostHandle() == handle) {
        return e;
      }
    }
    return null;
  }

  void removeFromPostList(EntityImpl e) {
    mPostList.remove(e);
    e.setTransPostHandle(-1);
    // Dirty only while rows remain to post.
    mDirty = !mPostList.isEmpty();
  }

  private final List<Exception> mWarnings = new ArrayList<Exception>();

  /**
   * Records a warning raised during the transaction.
   */
  void addWarning(Exception ex) {
    mWarnings.add(ex);
  }

  /**
   * Returns the warnings raised so far and forgets them.
   */
  public Exception[] getWarnings() {
    // Warnings are handed out once; the next call returns an empty array until new ones arrive.
    Exception[] w = mWarnings.toArray(new Exception[mWarnings.size()]);
    mWarnings.clear();
    return w;
  }

  /**
   * Returns true if rows may be validated again: the number of validation
   * rounds of a commit is below the threshold.
   */
  public boolean applyValidationThreshold() {
    return mValidationRounds < VALIDATION_THRESHOLD;
  }

  private static final int VALIDATION_THRESHOLD = 10;
  private int mValidationRounds;

  private oracle.jbo.DataSecurityProvider mDataSecurityProvider;

  /**
   * Returns the provider that secures the data of the transaction, or null.
   */
  public oracle.jbo.DataSecurityProvider getDataSecurityProvider() {
    return mDataSecurityProvider;
  }

  /**
   * Sets the provider that secures the data of the transaction.
   */
  public void setDataSecurityProvider(oracle.jbo.DataSecurityProvider provider) {
    mDataSecurityProvider = provider;
  }

  /**
   * Returns the manager of transaction-level validation: the transaction itself.
   */
  public Object getTransValidationManager() {
    return this;
  }

  /**
   * Returns the class of the persistence manager for the database.
   */
  public String getPersistManagerClassName() {
    return getSQLBuilder().getPersistManagerClassName();
  }

  /**
   * Returns the JDBC connection; with <code>forPassivation</code> the same one.
   */
  public Connection getInternalConnection(boolean forPassivation) {
    return getInternalConnection();
  }

  /**
   * Gives back a connection taken with {@link #getInternalConnection(boolean)}.
   */
  public void releaseInternalConnection(Connection conn, boolean forPassivation) {
  }

  public boolean isDirty() {
    return mDirty;
  }

  public int getLockingMode() {
    return mLockingMode;
  }

  public void setLockingMode(int mode) {
    mLockingMode = mode;
  }

  public boolean isBundledExceptionMode() {
    return mBundledExceptionMode;
  }

  public void setBundledExceptionMode(boolean flag) {
    mBundledExceptionMode = flag;
  }

  /**
   * Validates the changed rows of the transaction; the first failure is thrown.
   */
  public void validate() {
    // The round count starts again on every call.
    mValidationRounds = 0;
    boolean again = true;
    // Rounds repeat while the last one found an invalid row, up to 10. After that, rows still
    // invalid are left without an error from here.
    while (again && applyValidationThreshold()) {
      mValidationRounds++;
      again = false;
      // Validation may add rows to the post list, so a copy is iterated.
      for (EntityImpl e : new ArrayList<EntityImpl>(mPostList)) {
        if (!e.isValid()) {
          e.validate();
          again = true;
        }
      }
    }
  }

  /**
   * Posts the changed rows to the database in the order they changed.
   */
  public void postChanges() {
    TransactionEvent ev = new TransactionEvent(this);
    // Every row is prepared before any row is posted.
    for (EntityImpl e : new ArrayList<EntityImpl>(mPostList)) {
      e.prepareForDML();
    }
    for (EntityImpl e : new ArrayList<EntityImpl>(mPostList)) {
      e.postChanges(ev);
    }
  }

  /**
   * Validates and posts the changed rows and commits the connection.
   */
  public void commit() {
    if (Diagnostic.isOn()) {
      Diagnostic.println("DBTransactionImpl.commit: " + mPostList.size() + " rows");
    }
    // Validation runs before any connection is needed or any row is posted.
    validate();
    TransactionEvent ev = new TransactionEvent(this);
    // Only these rows get beforeCommit and afterCommit. Rows added during posting are still
    // dropped by the clear below.
    List<EntityImpl> rows = new ArrayList<EntityImpl>(mPostList);
    boolean external = isHandledWithoutConnection();
    if (!rows.isEmpty() && !external) {
      // Fails early with "no connection" when there are rows to post and nothing else does the
      // work.
      getInternalConnection();
    }
    try {
      postChanges();
      for (EntityImpl e : rows) {
        e.beforeCommit(ev);
      }
      if (mConnection != null || external) {
        getTransactionHandler().handleCommit(mConnection, false);
      }
    } catch (RuntimeException ex) {
      // a failed post leaves the rows to post again after the user mends them
      if (mConnection != null) {
        try {
          mConnection.rollback();
        } catch (SQLException sqle) {
          // A rollback failure rides along as suppressed, so the original exception is the one
          // thrown.
          ex.addSuppressed(sqle);
        }
      }
      for (EntityImpl e : rows) {
        // The post list is left as it was, and the rows are marked unposted so a retry posts them
        // again.
        e.resetPosted();
      }
      throw ex;
    }
    // Cleared only after the handler committed. afterCommit runs after this, so rows it changes
    // start a new post list.
    mPostList.clear();
    for (EntityImpl e : rows) {
      e.afterCommit(ev);
    }
    mDirty = false;
    if (mRootAM != null) {
      mRootAM.afterTransactionEnd(true);
    }
  }

  /**
   * Rolls the connection back: new rows die, changed ones get back their values.
   */
  public void rollback() {
    TransactionEvent ev = new TransactionEvent(this);
    List<EntityImpl> rows = new ArrayList<EntityImpl>(mPostList);
    for (EntityImpl e : rows) {
      // Rows hear beforeRollback while the database still holds their posted changes.
      // afterRollback comes after the list is cleared.
      e.beforeRollback(ev);
    }
    if (mConnection != null || isHandledWithoutConnection()) {
      getTransactionHandler().handleRollback(mConnection, false);
    }
    mPostList.clear();
    for (EntityImpl e : rows) {
      e.afterRollback(ev);
    }
    mDirty = false;
    if (mRootAM != null) {
      mRootAM.afterTransactionEnd(false);
    }
  }

  /**
   * Returns true if the transaction has no connection and a handler of its
   * own (not the local one) does its work, as for rows posted to a service.
   */
  private boolean isHandledWithoutConnection() {
    // The local handler never counts, and neither does an unset one, since it would be made local.
    return mConnection == null && mTxnHandler != null && !(mTxnHandler instanceof LocalTxnHandlerImpl);
  }

  /**
   * Drops all cached entity rows; the transaction must hold no changes.
   */
  public void clearEntityCache(String entityName) {
    for (Iterator<EntityCache> it = mEntityCaches.values().iterator(); it.hasNext();) {
      EntityCache c = it.next();
      // A null name clears every cache; otherwise only the caches whose definition has that full
      // name are cleared.
      if (entityName == null || entityName.equals(c.getEntityDef().getFullName())) {
        c.clear();
      }
    }
  }
}
