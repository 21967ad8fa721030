/*
 * Declares the storage contract a PCollection uses to persist its tree nodes and elements,
 * addressed by collection id plus object or node id. PCollection reaches it only through
 * getPersistManager, which returns null when the collection's maximum active leaf count is
 * negative, so such collections make none of these calls. The collection forwards commit
 * thresholds, key lookups, bulk deletes and node events here.
 */
package oracle.jbo.pcoll;

/*****************************************************************************
 *
 *  PersistManager provides a persistence implementation for Persistent
 *  Collections of PersistableObjects.
 *
 *  The PersistManager will define all database interface methods.
 *
 *****************************************************************************/
public interface PersistManager
{
    /**
     * Event codes passed as the id argument of notifyPCollEvent; PCollection itself sends
     * PCEVT_NODE_RECENTLY_USED from passivateLRULeafNode, activate and setRoot.
     */
    public final static int PCEVT_NO_PASSIVATE_NON_ZERO_LOCK = 1;
    public final static int PCEVT_NO_PASSIVATE_NOT_ALL_ELEM_PERS = 2;
    public final static int PCEVT_CANT_BE_PERSISTED = 3;
    public final static int PCEVT_NODE_RECENTLY_USED = 4;

    public final static int CLOSE_RETAIN_TABLE = 0x01;

    public final static int INIT_TABLE_EXISTS = 0x01;

    int getMaxTabNameLength();

    void setPCollManager(PCollManager manager);

    void setTableName(String tabName);

    void setCommitThreshhold(int commitThreshhold);

    boolean holdTableName(String tableName, boolean checkOnly);

    boolean waitForTableName(String tabName);

    long queryNextCollectionId();

    long queryNextObjId(int collId);

    long queryNextNodeId(int collId);

    long getTableSignature(String tabName);

    void insert(long objId, long parId, int collId,
                    PCollKeyInfo [] obj, byte bStream[]);

    void insert(long objId, long parId, int collId,
                    PCollKeyInfo [] obj, byte bStream[], int numElems,
                    int numPassivated);

    void update(long objId, long parId, int collId,
                    PCollKeyInfo [] obj, byte bStream[]);

    void update(long objId, long parId, int collId,
                    PCollKeyInfo [] obj, byte bStream[], int numElems,
                    int numPassivated);

    void changeParent(long objId, long parId, int collId);

    void delete(long objId, int collId);

    /**
     * PCollection.removeAllElements calls this with its own id after rebuilding an empty tree, and
     * asserts the call is not re-entered; in enhanced mode the call is skipped when session-scoped
     * state for the collection was found and removed.
     */
    void deleteAll(int collId);

    Object [] retrieve(long objId, int collId, boolean balanceTree,
                                long [] childIds);

    /**
     * Backs PCollection.idsWithKey, which returns an empty array instead when no manager is
     * available.
     */
    long [] retrieveIdsWithKey(int keyIndex, Object keyVal, int collId);

    void commit();

    void close();

    void close(int flags);

    void init(int flags);

    void setPersistent(boolean val);

    void setTableCreated (boolean val);

    void notifyPCollEvent(int id, Object obj, Object otherInfo);
}
