package oracle.jbo.server;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Reader;
import java.io.Serializable;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Map;

import oracle.adf.share.ADFContext;
import oracle.adf.share.statemanager.StateManagerScopeAdapter;
import oracle.jbo.JboException;
import oracle.jbo.JboSerializationException;
import oracle.jbo.common.ContextUtil;
import oracle.jbo.common.Diagnostic;
import oracle.jbo.common.JboEnvUtil;
import oracle.jbo.common.JboXMLUtil;
import oracle.jbo.common.PropertyMetadata;
import oracle.jbo.common.WeakKeyHashtable;
import oracle.jbo.pcoll.PCollManager;
import oracle.jbo.pcoll.PCollPersistable;
import oracle.jbo.pcoll.PCollection;
import oracle.xml.parser.v2.DOMParser;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLPrintDriver;

/**
 * Class responsible for passivating and activating the root AM (and indirectly the NAMs) to a database.
 */
class DBSerializer extends Serializer {
    private static Object mStaticLock = new Object();

    PCollManager mPCollMgr = null;
    PCollection mPCollRows = null;

    // Keeps track of whether the table has been created. This flag is static because
    // the table needs to be created only once, not per session
    private static WeakKeyHashtable mTableCreatedMap = null;
    private static boolean mTableCreated = false;

    private boolean mEnhancedMode = false;
    private String mEnhancedModeSinkType = null;

    DBSerializer(ApplicationModuleImpl app) {
        super(app);
    }

    /**
     * Close the PCollection and release the PCollManager
     */
    private void release() {
        if (mPCollRows != null) {
            mPCollRows.close();
            mPCollRows = null;
        }
        if (mPCollMgr != null) {
            txn.releaseInternalConnection(mPCollMgr.getConnection(), false);
            mPCollMgr.releaseConnection();
        }
    }

    /**
     * Setup the PCollection manager and a collection of one AM.
     * Call setup() prior to passivate() or activate().
     */
    void setup(int id) {
        // The first call builds the manager. Later calls reuse it and only revalidate its
        // connection, because `release()` frees the connection but keeps the manager.
        if (mPCollMgr == null) {
            String persistMgrName = txn.getPersistManagerClassName();
            mPCollMgr =
                new PCollManager(txn, "TXN", persistMgrName, true, DBSerializer.getTableCreated()) {
                    // Node ids are never supplied from persistent state by this manager. It always
                    // reports -1.
                    public long getPersistentNextNodeId(int colId) {
                        return -1;
                    }

                    // The table-created flag is routed to shared static state, so a table is
                    // created only once rather than per session.
                    public void setTableCreated(boolean tableCreatedFlag) {
                        DBSerializer.setTableCreated(tableCreatedFlag);
                    }
                };

            //read custom PCollManager configuration from ENV Hashtable
            String txnTableName =
                (String)rootAM.getSession().getEnvironment().get(PropertyMetadata.ENV_TXN_TABLE_NAME.getName());
            String txnSeqName =
                (String)rootAM.getSession().getEnvironment().get(PropertyMetadata.ENV_TXN_SEQ_NAME.getName());
            // Either name differing from its default triggers an override, including a name that
            // is absent from the environment (null).
            if (!PropertyMetadata.ENV_TXN_TABLE_NAME.getDefault().equals(txnTableName) ||
                !PropertyMetadata.ENV_TXN_SEQ_NAME.getDefault().equals(txnSeqName)) {
                //we have custom DB object names set, tell the PColl manager
                mPCollMgr.overrideObjectNames(txnTableName, txnSeqName);
            }

            String txnSeqIncStr =
                (String)rootAM.getSession().getEnvironment().get(PropertyMetadata.ENV_TXN_SEQ_INC.getName());
            // The increment is parsed as a long, so non-numeric text throws. Values of 1 or less
            // keep the default increment.
            if (txnSeqIncStr != null) {
                long txnSeqInc = new Long(txnSeqIncStr).longValue();
                if (txnSeqInc > 1) {
                    //we have a custom sequence increment and want to batch more sequence values
                    mPCollMgr.setSequenceIncrementSize(txnSeqInc);
                }
            }

            mPCollMgr.resolveName();
        } else {
            // The JDBC Connection to the DB may become invalid; check it and reset it if needed.
            try {
                // Creating and closing a statement is the liveness probe. Any `SQLException`
                // replaces the connection with a fresh internal one.
                if (mPCollMgr.getConnection() != null) {
                    Statement stmt = mPCollMgr.getConnection().createStatement();
                    stmt.close();
                } else {
                    mPCollMgr.resetConnection(txn.getInternalConnection(true));
                }
            } catch (SQLException ex) {
                if (Diagnostic.isOn()) {
                    Diagnostic.println("An invlalid JDBC connection was detected by the persistence manager");
                }
                mPCollMgr.resetConnection(txn.getInternalConnection(true));
            }
        }
        // Enhanced mode settings are reapplied on every setup, so a change made since the last
        // call takes effect.
        mPCollMgr.setEnhancedMode(isEnhancedMode());
        mPCollMgr.setEnhancedModeSinkType(mEnhancedModeSinkType);

        // If the passivationId is set to -1 we allocate a new AM Id.
        mPCollRows = mPCollMgr.createCollection("TXN", 1, 1, id);
        // A commit threshold of 1 with a single element means each passivation writes its one row
        // immediately.
        mPCollRows.setCommitThreshhold(1);
        mPCollRows.enableIdAccess();
        mPCollRows.setCollectionOfOne(true);
    }

    /**
     * Persist the committed state of all EOs in the transaction so they can
     * be activate at the start of a cross instance transaction.
     */
    int snapCommittedEOs() {
        int passivationId = -1;
        try {
            // The finally block releases the connection even when passivation throws. Callers then
            // get the exception, not an id.
            setup(-1);
            DBSerializer.AMRow row = new DBSerializer.AMRow(mPCollMgr, mPCollRows);
            passivateCommitList(row.xmlDoc);
            mPCollRows.addElement(row);
            mPCollRows.passivate();
            passivationId = mPCollRows.getId();
        } finally {
            release();
        }
        return passivationId;
    }

    /**
     * Build and populate the commit list for the passed in transaction.
     * This is at the start of a transaction which requires a cross instance activate
     * to consolidate a new set of EO states into an open transaction.
     */
    void replayCommittedEOs(int id) {
        Object row = null;
        try {
            setup(id);
            // Passivation ID is already set.
            mPCollRows.activate(-1L);
            // Element id 1 is the only row the collection ever holds, matching `AMRow`'s fixed
            // persistent id.
            row = mPCollRows.elementWithId(1); // Access the one-element list.
        } finally {
            release();
        }

        // The row is inspected after the connection has been released. A missing or foreign row,
        // including null, raises a serialization exception carrying the slot id.
        if (row instanceof DBSerializer.AMRow) {
            DBSerializer.AMRow amRow = (DBSerializer.AMRow)row;
            // A row without a document activates nothing and does not fail.
            if (amRow.xmlDoc != null) {
                activateCommitList(amRow.xmlDoc);
            }
        } else {
            throw new JboSerializationException(false, id, "Database", null);
        }
    }

    /**
     * Remove the all the serialized EO states in the commit list.
     * To be used at transaction end to remove the list of EOs in the commit list.
     */
    void removeCommittedEOs(int id) {
        try {
            setup(id);
            // Passivation ID is already set.
            mPCollRows.removeAllElements();
        } finally {
            release();
        }
    }

    /** Reserve a new AM Id. */
    int reservePassivationId() {
        int passivationId = -1;
        try {
            setup(-1);
            passivationId = mPCollRows.getId();
        } finally {
            release();
        }
        return passivationId;
    }

    /**
     * Serialize the AM (and indirectly the NAMs) and save it using Oracle Persistent Collections library on a database.
     */
    int passivateRootAM(byte[] clientData) {
        // Flags default to 1 in all short overloads.
        return passivateRootAM(-1, clientData, 1);
    }

    int passivateRootAM(byte[] clientData, int flags) {
        return passivateRootAM(-1, clientData, flags);
    }

    /**
     * Serialize the AM (and indirectly the NAMs) and save it using Oracle Persistent Collections library on a database.
     */
    int passivateRootAM(int id, byte[] clientData) {
        return passivateRootAM(id, clientData, 1);
    }

    int passivateRootAM(int id, byte[] clientData, int flags) {
        int passivationId = id;
        try {
            setup(id);
            DBSerializer.AMRow row = new DBSerializer.AMRow(mPCollMgr, mPCollRows);
            // Enhanced mode is pushed to the manager again right before writing, after the row is
            // built.
            mPCollMgr.setEnhancedMode(isEnhancedMode());
            mPCollMgr.setEnhancedModeSinkType(mEnhancedModeSinkType);
            passivate(row.xmlDoc, clientData, flags);
            mPCollRows.addElement(row);
            mPCollRows.passivate();
            // The returned id is the collection's, so a -1 request comes back as the newly
            // allocated slot.
            passivationId = mPCollRows.getId();
        } finally {
            release();
        }
        return passivationId;
    }

    /**
     * Activate the AM (and indirectly the NAMs) from the specified slot in the DB.
     * @param id An int key under which to store serialized data.
     * @param remove a flag indicating whether the serialized data should be removed from DB.
     * @return byte[] An array bytes containing additionally returned data as stored by the passivation.
     */
    byte[] activateRootAM(int id, boolean remove) {
        return activateRootAM(id, remove, 1);
    }

    byte[] activateRootAM(int id, boolean remove, int flags) {
        // Callers get an empty array, never null, when activation returns nothing.
        byte[] retBytes = new byte[0];
        try {
            setup(id);
            mPCollRows.activate(-1L);
            Object row = mPCollRows.elementWithId(1);
            if (row instanceof DBSerializer.AMRow) {
                retBytes = activate(((DBSerializer.AMRow)row).xmlDoc, flags);
                // Stored state is removed only after a successful activation, and only when
                // requested.
                if (remove) {
                    mPCollRows.removeAllElements();
                }
            } else {
                throw new JboSerializationException(false, id, "Database", null);
            }
        } finally {
            release();
        }
        return retBytes;
    }

    /**
     * Remove the serialized data for the root AM (and indirectly the NAMs) in the specified slot.
     */
    void removeRootAM(int id) {
        try {
            setup(id);
            mPCollRows.removeAllElements();
        } finally {
            release();
        }
    }

    /**
     * Inside OC4J, the flag is kept per current application context in a weak-key table, so an
     * entry lapses with its context. Elsewhere a single static flag serves the whole JVM. Both
     * paths share one lock.
     */
    private static boolean getTableCreated() {
        synchronized (mStaticLock) {
            if (JboEnvUtil.inOC4J()) {
                if (mTableCreatedMap == null) {
                    mTableCreatedMap = new WeakKeyHashtable();
                }
                Object app = ContextUtil.getInstance().findCurrentContext();
                Boolean tableCreatedBool = (Boolean)mTableCreatedMap.get(app);
                if (tableCreatedBool != null) {
                    return tableCreatedBool.booleanValue();
                }
                // An unknown context counts as "table not yet created".
                return false;
            }
            return mTableCreated;
        }
    }

    private static void setTableCreated(boolean tableCreated) {
        synchronized (mStaticLock) {
            if (JboEnvUtil.inOC4J()) {
                if (mTableCreatedMap == null) {
                    mTableCreatedMap = new WeakKeyHashtable();
                }
                Object app = ContextUtil.getInstance().findCurrentContext();
                mTableCreatedMap.put(app, new Boolean(tableCreated));
            } else {
                mTableCreated = tableCreated;
            }
        }
    }

    /**
     * If an external ADFContext is available the sink type is taken from the
     * state manager adapter.
     * Use setEnhancedMode to turn this on and isEnhancedMode to check for enhanced
     * mode.
     */
    public void setEnhancedMode(boolean enhancedMode) {
        // The sink type is resolved only once while it is null. After that, toggling the mode
        // keeps the earlier type. Without a current `ADFContext`, it stays null and is looked up
        // again on the next enable.
        mEnhancedMode = enhancedMode;
        if (mEnhancedMode && mEnhancedModeSinkType == null) {
            mEnhancedMode = true;
            ADFContext ctx = ADFContext.findCurrent();
            Map adapter = PCollManager.getStateManagerAdapter();
            // Assumes the state manager adapter is a `StateManagerScopeAdapter` whenever a context
            // exists.
            mEnhancedModeSinkType = ctx != null ? ((StateManagerScopeAdapter)adapter).getType() : null;
        }
    }

    public boolean isEnhancedMode() {
        return mEnhancedMode;
    }
    /** The AMRow class wraps the passivated XMLDocument with Pers Coll libraries attributes
     * so that it can be persisted in all of the supported backends
     */
    class AMRow implements PCollPersistable, Serializable {
        static final long serialVersionUID = -1802067551534152697L;

        /**
         * Every row has persistent id 1. The manager is asked for a new id only if it has been set
         * to 0.
         */
        private long mPersistId = 1; // only stored item
        XMLDocument xmlDoc = new XMLDocument();
        /**
         * Transient fields revert to these defaults after deserialization, so a read row reports
         * itself as changed and not yet persisted.
         */
        private transient long mPCollParentId = 0;
        private transient boolean mHasBeenPersisted = false;
        private transient boolean mPCollChanged = true;
        transient PCollManager mPCollMgr;
        transient PCollection mPColls;

        AMRow() {
        }

        AMRow(PCollManager mgr, PCollection rows) {
            mPCollMgr = mgr;
            mPColls = rows;
        }

        // PCollPersistable
        public boolean canBePersisted() {
            return true;
        }

        public boolean getHasBeenPersisted() {
            return mHasBeenPersisted;
        }

        public void setHasBeenPersisted(boolean persisted) {
            mHasBeenPersisted = persisted;
        }

        public boolean getPCollChanged() {
            return mPCollChanged;
        }

        /**
         * Calls are ignored here. Only a successful write clears the changed flag.
         */
        public void setPCollChanged(boolean changed) {
        }

        public long getPersistentId() {
            if (mPersistId == 0) {
                mPersistId = mPCollMgr.getNextObjId(mPColls.getId());
            }
            return mPersistId;
        }

        public void setPersistentId(long id) {
            mPersistId = id;
        }

        public long getPCollParentId() {
            return mPCollParentId;
        }

        public void setPCollParentId(long parentId) {
            mPCollParentId = parentId;
        }

        private void writeObject(ObjectOutputStream out) {
            try {
                out.writeLong(mPersistId);

                // The layout is the id, then a boolean telling whether XML follows, then compact
                // UTF-8 XML running to the end of the stream. `readObject` must read in the same
                // order.
                if (xmlDoc.hasChildNodes()) {
                    out.writeBoolean(true);
                    XMLPrintDriver pd = new XMLPrintDriver(out);
                    pd.setFormatPrettyPrint(false);
                    pd.setEncoding("utf-8");
                    xmlDoc.print(pd);
                    pd.flush();
                    mPCollChanged = false;
                } else {
                    out.writeBoolean(false);
                }
            } catch (IOException e) {
                // I/O failures surface as an unchecked serialization exception with id -1.
                throw new JboSerializationException(true, -1, "DB", e);
            }
        }

        private void readObject(ObjectInputStream in) {
            try {
                mPersistId = in.readLong();

                if (in.readBoolean()) {
                    // The parser consumes the rest of the object stream as UTF-8 XML, so nothing
                    // may be written after the document.
                    Reader rd = new InputStreamReader(in, "utf-8");
                    DOMParser parser = JboXMLUtil.createDOMParser(false);
                    parser.parse(rd);
                    xmlDoc = parser.getDocument();
                }
            } catch (JboException jboe) {
                throw jboe;
            } catch (Exception e) {
                throw new JboSerializationException(false, 1, "DB", e);
            }
        }
    }
}
