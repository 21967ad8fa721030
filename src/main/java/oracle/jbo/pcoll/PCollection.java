package oracle.jbo.pcoll;

import java.io.PrintWriter;
import java.lang.ref.WeakReference;
import java.sql.Connection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;

import oracle.adf.share.ADFContext;
import oracle.jbo.CSMessageBundle;
import oracle.jbo.PCollException;
import oracle.jbo.common.Diagnostic;
import oracle.jbo.server.ADFAppsSerializerPolicyImpl;

/**************************************************************
 * PCollection is a persistent collection.
**************************************************************/
public class PCollection implements PCollListener
{
    /* Print Flags */
    public final static int PRINT_NODE_INFO = 0x01;
    public final static int PRINT_NODE_PERS_INFO = 0x02;
    public final static int PRINT_NODE_POS_INFO = 0x04;
    public final static int PRINT_NODE_CHECK_LOCK_COUNT = 0x08;


    /* Flag to determine if debug checks are performed or not. */
    public static final boolean mDebugOn = true;

    /* Flag for pcoll event tracing. */
    public static boolean mEventTrace = false;

    /* Private Members */
    private static final int DEFAULT_NODE_CAPACITY = 100;
    private static final int MINIMUM_NODE_CAPACITY = 4;
    private static final int DEFAULT_MAX_ELEMS_ACTIVE= 1000;
    private static final int ACTIVE_OBJ_TAB_CAPACITY = 10;
    private WeakReference   mListener = null;
    private Hashtable mActiveObjsTab = null;
    private PCollManager mManager;
    private PCollNode mRoot; //Root node at any point represents the tree
    private PCollNode mLRUNode = null;
    private PCollNode mMRUNode = null;
    private String mName;
    private int mNodeCapacity;
    private int mMaxActiveLeafNodes; //Maximum number of active leaf nodes
    private int mNumActiveLeafNodes = 0;
    private boolean mPassivationEnabled = true;
    private boolean mIsCollectionOfOne = false;

    /*The id used when the collection is persisted in the table. This id
     * should be unique for each collection. */
    private int mCollId = -1;
    /*The next node id handed out when the manager is not persistent. */
    private long mNodeId = -1;
    int count_persMgrCalls = 0;
    int count_passivateElemCalls = 0;


    /****************
     * Constructor.
    *****************/
    public PCollection(PCollManager mgr, String name, int nodeCapacity)
    { this(mgr, name, nodeCapacity, -1, -1); }
    public PCollection(PCollManager mgr, String name, int nodeCapacity,
                           int maxActiveLeafNodes
                       )
    { this(mgr, name, nodeCapacity, maxActiveLeafNodes, -1); }

    public PCollection(PCollManager mgr, String name, int nodeCapacity,
                           int maxActiveLeafNodes, int collId)
    {
        mManager=mgr;
        mName=name;
        // Without a persistence manager nothing can be passivated, so the limit is forced to -1
        // (unlimited); setMaxActiveLeafNodes then returns early and leaves the field at its
        // default 0.
        if( ! getManager().hasPersistMgr() )
            maxActiveLeafNodes = -1;

        // A negative capacity selects the default of 100, and values below 4 are raised to 4, e.g.
        // 2 becomes 4.
        if (nodeCapacity < 0)
            mNodeCapacity = DEFAULT_NODE_CAPACITY;
        else if (nodeCapacity < MINIMUM_NODE_CAPACITY)
            mNodeCapacity = MINIMUM_NODE_CAPACITY;
        else
            mNodeCapacity = nodeCapacity;
        // Runs after mNodeCapacity is set, so when 0 is passed the default is computed from the
        // node capacity.
        setMaxActiveLeafNodes(maxActiveLeafNodes);
        // Registration may assign a new id when -1 is passed; the root leaf is created only after
        // mCollId is known.
        mCollId = mManager.register(this, collId);
        mRoot = new PCollNode(this, null, true);
    }

    /****************
     * Unregister this PCollection with the manager
     *****************/
    public synchronized void close()
    {
        mManager.unregister(this);
    }

    PCollListener getListener()
    {
        // The listener is held weakly; once it is collected, or if none was set, the collection
        // acts as its own listener.
        PCollListener listener = mListener==null ? this :
                                              (PCollListener)mListener.get();

        return listener==null ? this : listener;
    }

    public void setListener(PCollListener listener)
    {
        mListener = listener==null ? null : new WeakReference(listener);
    }

    public final int getId()
    { return mCollId;}

    /**
     * Resets the pcoll id to the collection id held by the persistence
     * manager.
     */
    public void resetCollIdToPersistManagerCollectionId()
    {
        mCollId = getManager().getCollectionIdFromPersistManager();
    }

    /****************
     * Return the name of this PCollection
     *****************/
    public String getName()
    {
        return mName;
    }

    /****************
     * Enable IdAccess on this PCollection
     *****************/
    public synchronized void enableIdAccess()
    {
        mActiveObjsTab = new Hashtable(ACTIVE_OBJ_TAB_CAPACITY);
        // Rebuilds the id table from the active part of the tree, dropping any entries already
        // there.
        getRoot().addToActiveTabRecurse();
    }

    /****************
     * Add an object to the activeObjs table of this PCollection
     *****************/
    void addToActiveTab(PCollPersistable obj)
    {
        if (null != mActiveObjsTab)
        {
            long id = obj.getPersistentId();
            /* Assign a fresh id from the listener when the object has none. */

            if(id==0)
            {
                id = getListener().getNextObjId();
                obj.setPersistentId(id);
            }



            mActiveObjsTab.put(new Long(id), obj);
        }
    }

    void removeFromActiveTab(long id)
    {
        if (null != mActiveObjsTab)
            mActiveObjsTab.remove(new Long(id));
    }

    PCollPersistable activeObjWithId(long id)
    {
        if (null != mActiveObjsTab)
            return (PCollPersistable)mActiveObjsTab.get(new Long(id));
        return null;
    }

    /****************
     * Return activeobjs hashtable
    *****************/
    public Hashtable activeObjsTab()
    {
        return mActiveObjsTab;
    }


    /****************
     * Remove object from RU chain
     *****************/
    void dropFromRUChain(PCollNode node)
    {
        // Only leaf nodes are linked into the RU chain, so a branch has nothing to unlink.
        if( ! node.mIsLeaf)
            return ;

        if (node == mLRUNode)
            mLRUNode = node.mNextRUNode;
        if (node == mMRUNode)
            mMRUNode = node.mPrevRUNode;
        if (node.mPrevRUNode != null)
            node.mPrevRUNode.mNextRUNode = node.mNextRUNode;
        if (node.mNextRUNode != null)
            node.mNextRUNode.mPrevRUNode = node.mPrevRUNode;
    }

    /****************
     * Check for duplicate entries in the RUchain - used to debug
     *****************/
    boolean checkForDupInRUChain(PCollNode node)
    {
        for (PCollNode nd=mLRUNode; nd!=null ; nd=nd.mNextRUNode)
            if (nd.getPersistentId() == node.getPersistentId())
                return false;
        return true;
    }

    /****************
     * Mark this node as the most recently used
    *****************/
    boolean markAsRecentlyUsed(PCollNode node)
    {
        // Branch nodes never join the RU chain, and a node already at the MRU end needs no move;
        // returning false here also stops nodeRecentlyUsed from running the limit check.
        if( ! node.mIsLeaf || node == mMRUNode )
            return false;

        dropFromRUChain(node);

        // dropFromRUChain already advances mLRUNode past this node, so this test is a second
        // guard; if the chain becomes empty the node becomes both ends.
        if (mLRUNode == node)
            mLRUNode = node.mNextRUNode;
        if (mLRUNode == null)
            mLRUNode = node;
        if (mMRUNode == null)
            mMRUNode = node;
        else
        {
            mMRUNode.mNextRUNode = node;
            node.mPrevRUNode = mMRUNode;
            // Clears any stale forward link left from the node's old position, keeping the MRU end
            // as the chain tail.
            node.mNextRUNode = null;
            mMRUNode = node;
        }

        return true;
    }

    /****************
     * Mark this node as the most recently used, passivate leaf nodes if
     * we are over the maximum number of active nodes.
     *****************/
    void nodeRecentlyUsed(PCollNode node)
    {
        if( ! markAsRecentlyUsed(node) )
            return ;
            
        try
        {
            // The node just touched is locked for the duration of the limit check so
            // findLRULeafNode skips it and it cannot be passivated out from under the caller.
            node.mLockCount++;
            checkActiveLeafLimit();
        }
        finally
        {
            node.mLockCount--;
        }
    }

    /****************
     * Find the least recently used leaf node
    *****************/
    /*package*/ PCollNode findLRULeafNode()
    {
        PCollNode node = mLRUNode;
        
        // A single-leaf tree has the root at the LRU end; the root is never passivated, so no
        // candidate is returned.
        if (node == mRoot)
            return null;
            
        // Skips locked leaves; returns null when every leaf on the chain is locked.
        while (node != null && node.mLockCount > 0)
            node = node.mNextRUNode;

        return node;
    }

    void incrNumActiveLeafNodes()
    {
        mNumActiveLeafNodes++;
    }

    void decrNumActiveLeafNodes()
    {
        mNumActiveLeafNodes--;
    }


    /****************
     * Find the LRU leaf node, and passivate it, if we can perform the
     * passivation. LRU leaf nodes are moved to the most recently used end
     * of the RUchain if they cannot be passivated yet, so we eventually get
     * back to the first node tried. This method returns false at that point.
     *****************/
    boolean passivateLRULeafNode()
    {
        PCollNode node, firstnode=null;

        // Each pass takes the LRU leaf with no locks; a leaf that fails to passivate is moved to
        // the MRU end, so meeting the first tried leaf again means a full cycle failed.
        while ((node = findLRULeafNode()) != null)
        {
            if (firstnode == null)
                firstnode = node;
            else if (firstnode == node)
            {
                notifyPCollEvent(PersistManager.PCEVT_NODE_RECENTLY_USED,
                                 node, "passivateLRULeafNode/loopComp");
                return false;
            }

            if (node.passivate())
            {
                PCollNode par = node.mParent;
                while (par != mRoot && par.mNumPassivatedElems==par.mElems.size())
                {
                    par.passivate();
                    par = par.mParent;
                }
                return true;
            }
            markAsRecentlyUsed(node);
        }
        notifyPCollEvent(PersistManager.PCEVT_NODE_RECENTLY_USED,
                         node, "passivateLRULeafNode/noNode");
        return false;
    }

    /*****************
     * Implement PCollListener. The default PCollListener asks the
     * manager for the next unique id.
     * @return long
     ******************/
    public synchronized long getNextObjId()
    {
        return getManager().getNextObjId(getId());
    }

    public void beforePassivateElement(PCollection pcoll, PCollPersistable elem)
    {
    }

    public void afterActivateElement(PCollection pcoll, PCollPersistable elem)
    {
    }
    /*****************
     * Get the next node id of this collection to persist.
     * @return long
     ******************/
    long getNextNodeId()
    {
        long ret;
        if(getManager().isPersistent())
            ret = getManager().getPersistentNextNodeId(getId());
        else
            ret = mNodeId--;
        return ret;
    }

    /****************
     * Check whether we have gone over the limit on the number of active
     * leaf nodes. If so try passivating leaf nodes until we get back
     * under the limit. If we fail to passivate, proceed anyway. Otherwise
     * we may just get to the same failure next time..
     *****************/
    void checkActiveLeafLimit()
    {
        // A negative limit means unlimited. If a pass fails the loop stops instead of retrying,
        // since a retry would hit the same locked or unpersistable leaves.
        if( isPassivationEnabled() && getManager().hasPersistMgr())
            while (mMaxActiveLeafNodes >= 0 &&
                   mNumActiveLeafNodes > mMaxActiveLeafNodes)
            {
                if( ! passivateLRULeafNode() )
                {
                    Diagnostic.println("passivateLRULeafNode ret false, "+
                              "#activeLeaves: "+mNumActiveLeafNodes+
                              ", #maxActiveLeaves: "+mMaxActiveLeafNodes);
                    break;
                }
            }
    }

    /*****************
     * Returns true if this node can be passivated.
    ******************/
    public boolean isPassivationEnabled()
    {
        return mPassivationEnabled;
    }

    /*****************
     * Controls whether passivation can be performed.  It is enabled
     * by default.
    ******************/
    public void setPassivationEnabled(boolean enableFlag)
    {
        mPassivationEnabled = enableFlag;
    }

    /*****************
     * Passivate all active nodes of a collection
    ******************/
    public synchronized long passivate()
    {
        long id;
        // A root id of 0 means nothing was written, and the method also returns 0 when
        // passivateBranch fails.
        if (getRoot().passivateBranch() && (id = mRoot.mNodeId) != 0)
            return id;
        else
            return 0L;
    }

    /*****************
     * Activate pcoll with nodeId as root
    ******************/
    public synchronized void activate(long nodeId)
    {
        PCollNode node = null;

        // A collection of one reuses its current root, adding a persistent marker to it, instead
        // of loading a node by id.
        if (mIsCollectionOfOne)
        {
            node = getRoot();
            node.addPersistentMarker(1, -1);
        }
        else
            node = (PCollNode)PCollNode.activateElemWithId(this, nodeId);

        // The activated node must be a true root, with no siblings and no parent id; otherwise an
        // exception is thrown.
        if (node == null || node.getLeftSib(true) != null ||
                 node.getRightSib(true) != null || node.getPCollParentId() != 0 )
            PCollException.throwException(CSMessageBundle.class, "28039",
                        new Object [] {getName(), new Integer(getId()), new Long(nodeId)}, null);

        /* Reset the state for this object */
        mLRUNode = null;
        mMRUNode = null;
        mNumActiveLeafNodes = 0;

        // The new root is installed before the id table is rebuilt, so the table is filled from
        // the activated tree.
        mRoot = node;
        if (null != mActiveObjsTab)
            enableIdAccess();
        node.mColl = this;
        notifyPCollEvent(PersistManager.PCEVT_NODE_RECENTLY_USED, node, "nodeRecentlyUsed/activateNode");
        nodeRecentlyUsed(node);
        if (node.mIsLeaf)
            incrNumActiveLeafNodes();

        addToActiveTab(node);
    }

    //sets the commit threshhold
    public void setCommitThreshhold(int value)
    {
        PersistManager persMgr;

        if ((persMgr = getPersistManager()) != null)
            persMgr.setCommitThreshhold(value);
    }

    /****************
     * Number of active leaf nodes
     *****************/
    public synchronized int getNumActiveLeafNodes()
    {
        return mNumActiveLeafNodes;
    }

    /****************
     * Maximum number of active leaf nodes
    *****************/
    public synchronized int getMaxActiveLeafNodes()
    {
        return mMaxActiveLeafNodes;
    }

    /****************
     * Sets the maximum number of active leaf nodes; zero picks a default
     * based on the node capacity.
     *****************/
    public synchronized void setMaxActiveLeafNodes(int maxActiveLeafNodes)
    {
        if( ! getManager().hasPersistMgr() )
            return ;

        // Zero picks a limit sized to about 1000 elements, e.g. capacity 100 gives 10 leaves and
        // capacity 2000 gives 0, which is raised to 1.
        if (maxActiveLeafNodes == 0)
        {
            maxActiveLeafNodes = DEFAULT_MAX_ELEMS_ACTIVE/mNodeCapacity;
            if (maxActiveLeafNodes <= 0)
                maxActiveLeafNodes = 1;
        }

        mMaxActiveLeafNodes = maxActiveLeafNodes;
    }

    /****************
     * Return the PCollManager for this collection
     *****************/
    public PCollManager getManager()
    {
        return mManager;
    }

    /****************
     * Return the pers manager to the caller.
     * This method will return null if this
     * PCollection has max active leaf nodes set
     * to a negative value.
     *****************/
    PersistManager getPersistManager()
    {
        // A negative leaf limit marks the collection as non-persistent, so every persistence call
        // through this method is skipped.
        if (mMaxActiveLeafNodes < 0)
            return null;
        else
            return getManager().getPersistManager();
    }

    /****************
     * Return the connection from the manager
     *****************/
    public Connection getConnection()
    {
        return mManager.getConnection();
    }

    /****************
     * Return the number of nodes this PCollection allows
     *****************/
    public int getNodeCapacity()
    {
        return mNodeCapacity;
    }

    /****************
     * Return the root node of the collection. There will always be
     * a root node connecting all of the objects.
     *****************/
    PCollNode getRoot()
    {
        return mRoot;
    }

    /****************
     * Sets the new root of the collection
    *****************/
    void setRoot(PCollNode root)
    {
        notifyPCollEvent(PersistManager.PCEVT_NODE_RECENTLY_USED,
                         root, "nodeRecentlyUsed/setRoot");
        // The new root is marked recently used before mRoot changes, and it may be passivated by
        // the limit check it triggers.
        nodeRecentlyUsed(root);

        mRoot = root;
        mRoot.mParent=null;
    }

    /****************
     * If the root is a branch with a single child, make that child the
     * new root and return true.
     *****************/
    boolean checkTrimFromTop()
    {
        // A branch root with one child adds a level that holds nothing; the child is promoted and
        // the old root's id is dropped from the id table.
        if (!mRoot.mIsLeaf && mRoot.mElems.size() == 1)
        {
            Diagnostic.print("$$removed root$$ id="+mRoot.mNodeId);
            removeFromActiveTab(mRoot.mNodeId);
            setRoot((PCollNode)mRoot.mElems.elementAt(0));
            Diagnostic.println(", new root="+mRoot.mNodeId);

            return true;
        }
        return false;
    }

    long countActiveLeafNodes(PCollNode node)
    {
        long count = 0 ;

        if (node.mIsLeaf)
            return 1L ;

        for (int j = 0 ; j < node.mElems.size() ; j++)
        {
            Object eobj = node.mElems.elementAt(j);
            // Passivated children are held as PersistentMarker entries and are not counted as
            // active leaves.
            if( ! ( (eobj instanceof PersistentMarker) ) &&
                eobj instanceof PCollNode )
            {
                count += countActiveLeafNodes((PCollNode)eobj);
            }
        }
        return count;
    }

    /****************
     * Checks active obj tab against tree
     ****************/
    void checkActiveObjsTab(PrintWriter pw)
    {
        if (mDebugOn)
        {
            if (null != mActiveObjsTab)
            {
                for (Enumeration enu = mActiveObjsTab.keys(); enu.hasMoreElements(); )
                {
                    Long idObj = (Long)enu.nextElement();
                    PCollPersistable obj = (PCollPersistable)mActiveObjsTab.get(idObj);
                    Diagnostic.ASSERT(idObj.longValue() ==
                                        obj.getPersistentId(),
                                      "Key in active tab ("+idObj+") does not match " +
                                      "object id ("+obj.getPersistentId()+")");
                    Diagnostic.ASSERT(mRoot.isInTree(obj), "Object "+obj+" of id ("+
                                                        obj.getPersistentId()+
                                                        ") not found in tree");
                }
            }
        }
    }

        /****************
     * Checks the integrity of the RU chain
     ****************/
    void checkRUChain(PrintWriter pw)
    {
        if (mDebugOn)
        {
            long indx = 0;
            PCollNode nd = mLRUNode, nd0=null;
            // The debug check needs three leaf counts to agree: the count from walking the tree,
            // the count along the RU chain and mNumActiveLeafNodes.
            long cnt = countActiveLeafNodes(mRoot);
            long cntRU = 0L;

            Diagnostic.ASSERT(nd != null, "LRU node is null");

            while (nd != null)
            {
                Diagnostic.ASSERT(nd.mPrevRUNode == nd0,
                                  "mPrevRUNode problem");
                if (nd.mNextRUNode != null)
                    Diagnostic.ASSERT(nd.mNextRUNode.mPrevRUNode == nd,
                                      "mNextRUNode problem");

                String myStr = nd.getNodeInfo();
                if (pw != null)
                    pw.println("Node id="+nd.mNodeId+", indx="+indx+
                               ": "+ myStr);
                Diagnostic.ASSERT(nd.mIsLeaf, "Non leaf found on RU chain");
                indx++;
                cntRU++;
                nd0 = nd;
                nd = nd.mNextRUNode;
            }

            /*Check count from countActiveLeafNodes */
            Diagnostic.ASSERT(cnt == cntRU,
                           "Count from countActiveLeafNodes ("+cnt+
                           ") different from count through RU chain ("+
                           cntRU+")");

            /*Check the count from mNumActiveLeafNodes */
            Diagnostic.ASSERT(cntRU == mNumActiveLeafNodes,
                           "Count of active leaf nodes ("+mNumActiveLeafNodes+
                           ") different from count through RU chain ("+cntRU+")");
        }
    }
      /****************
     * Prints the active objects hashtable
     ****************/

    public synchronized void printActiveObjsTab(PrintWriter pw)
    {
        try
        {
            checkActiveObjsTab(pw);
        }
        finally
        {
            if (pw != null)
                pw.flush();
        }
    }

    public synchronized void printRUChain(PrintWriter pw)
    {
        try
        {
            checkRUChain(pw);
        }
        finally
        {
            if (pw != null)
                pw.flush();
        }
    }

    /****************
     * Print the tree.
     *****************/
    public synchronized void printColl(PrintWriter pw)
    {
        printColl(pw, 0) ;
    }

    public synchronized void printColl(PrintWriter pw, int prtFlag)
    {
        try
        {
            mRoot.printNode(pw, prtFlag) ;
        }
        finally
        {
            if (pw != null)
                pw.flush();
        }

        checkRUChain(null);
        checkActiveObjsTab(null);
    }

    /****************
     *  Add an object
     *****************/
    public synchronized void addElement(PCollPersistable obj)
    {
        mRoot.addObject(obj);
    }

    /****************
     * Returns all elements as an object array.
     *****************/
    public Object[] toArray(Object[] arr)
    {
        // When arr is shorter than the collection, only arr.length elements are copied; the rest
        // are silently left out.
        int siz = (int)size();

        if (arr == null)
            arr = new Object [siz];

        if (arr.length < siz)
            siz = arr.length;

        for (int j = 0 ; j < siz; j++)
        {
            arr[j] = elementAt(j);
        }
        return arr;
    }

    /****************
     * Get an object.
     *****************/
    public synchronized PCollPersistable elementAt(long index)
    {
        return mRoot.objectAt(index);
    }

    /****************
     * Get the id of the object at this index
     *****************/
    public synchronized long idAt(long index)
    {
        return mRoot.idAt(index);
    }

    /****************
     * Get the ids of the objects in this collection which have a value
     * of keyVal for the passed in key index from the pers mgr.
     *****************/
    public synchronized long[] idsWithKey(int keyIndex, Object keyVal)
    {
        PersistManager persMgr = getPersistManager();

        if (persMgr != null)
            return persMgr.retrieveIdsWithKey(keyIndex, keyVal, getId());
        else
            return new long[0];
    }

    /****************
     * Get the Element with the given id
     *****************/
    public synchronized PCollPersistable elementWithId(long id)
    {
        PCollPersistable obj;

        if (null == mActiveObjsTab)
            PCollException.throwException(CSMessageBundle.class, "28034",
                        new Object [] { getName(), new Integer(getId()) }, null);

        // Ids must be positive; 0 means unassigned and negative ids are non-persistent node ids.
        if (id <= 0)
            PCollException.throwException(CSMessageBundle.class, "28035",
                        new Object [] { getName(), new Integer(getId()),
                                        new Long(id)}, null);

        // An object not found in the active table is loaded from the persistence manager by id.
        if ((obj = activeObjWithId(id)) == null)
            obj=PCollNode.activateObjWithId(this, id);

        return obj;
    }

    /****************
     * Insert an object at the index.
     *****************/
    public synchronized void insertElementAt(PCollPersistable obj, long index)
    {
        mRoot.insertObjectAt(obj,index);
    }

    /****************
     * Set the object at the index.
    *****************/
    public synchronized void setElementAt(PCollPersistable obj, long index)
    {
        mRoot.setObjectAt(obj,index);
    }

    /****************
     * Remove all elements from the collection.
     *****************/
    public synchronized void removeAllElements()
    {
        PersistManager persMgr;
        Object bStream = null;

        mLRUNode = null;
        mMRUNode = null;
        // The tree is replaced with a fresh empty leaf and all active-node tracking is reset
        // before any stored data is removed.
        mNumActiveLeafNodes = 0;
        if (null != mActiveObjsTab)
            mActiveObjsTab = new Hashtable(ACTIVE_OBJ_TAB_CAPACITY);
        mRoot = new PCollNode(this, null, true);
        if (null != mActiveObjsTab)
            enableIdAccess();

        if ((persMgr = getPersistManager()) != null)
        {
            if ( getManager().isEnhancedMode() )
            {
                // in enhanced mode, remove this collection's state from the session scoped state manager
                ADFContext adfCtx = ADFContext.getCurrent();
                ADFAppsSerializerPolicyImpl policy = new ADFAppsSerializerPolicyImpl();
                Hashtable hTable = new Hashtable(1);
                hTable.put("adf.statemanager.policy_key", policy);
                Map adapter = adfCtx.getStateManager("sessionScope", hTable);
                // In enhanced mode the state is kept in session scope under the collection id; if
                // an entry was found there, removing it is enough and the table rows are left as
                // they are.
                bStream = adapter.remove(Integer.valueOf(this.getId()));
            }
            if ( bStream != null)
                return;
    
            // The counter catches reentrant calls into deleteAll that come back into this method.
            if (count_persMgrCalls > 0)
                Diagnostic.ASSERT(false, "Recursion/Reentrancy into PersistManager.deleteAll");

            count_persMgrCalls++;
            persMgr.deleteAll(getId());
            count_persMgrCalls--;
        }

    }

    /****************
     * Remove the object at this index
     *****************/
    public synchronized void removeElementAt(long index)
    {
        mRoot.removeObjectAt(index);
        // Removal can leave a chain of single-child branches, so the root is trimmed repeatedly
        // until it holds more than one child or is a leaf.
        while (checkTrimFromTop())
        { ; }
    }

    /****************
     * Find the index of this object
     *****************/
    public synchronized long indexOf(PCollPersistable obj)
    {
        if (null == mActiveObjsTab)
            PCollException.throwException(CSMessageBundle.class, "28034",
                        new Object [] { getName(), new Integer(getId()) }, null);

        // The object's parent node is found through its stored parent id, loading it if it is not
        // active; -1 is returned when no parent is found.
        long parId = obj.getPCollParentId();

        PCollNode parent = (PCollNode)activeObjWithId(parId);
        if (parent == null)
            parent = (PCollNode)PCollNode.activateObjWithId(this, parId);

        if (parent != null)
            return parent.indexOf(obj);
        else
            return -1L;
    }

    /****************
     * Size of the top level branch
     *****************/
    public synchronized long size()
    {
        // Counts every object in the tree, not only those in the root's direct elements.
        return mRoot.mNumOfObjs;
    }


    /****************
     * Return the message for a persistable collection event
     * @param id      the id of the event
     * @param obj     the object identifying the event
     * @param otherInfo other information
     *****************/
    public static String pcollEventString(int id, Object obj, Object otherInfo)
    {
        String eventStr = null;
        String objId = null;

        if( obj instanceof PCollNode )
            objId = "[PCollNode "+new Long(((PCollNode)obj).getPersistentId()).toString()+"]";
        else if( obj instanceof PCollPersistable )
            objId = "["+obj.getClass().getName()+" "+new Long( ( (PCollPersistable)obj ).getPersistentId() ).toString()+"]";
        else if( obj == null )
            objId = "null";
        else
            objId = obj.toString();

        eventStr = "**PCollEvent: "+id+", obj="+objId+", otherInfo="+otherInfo;

        return eventStr ;
    }

    /****************
     * Print out the message for a persistable collection event
     * @param id      the id of the event
     * @param obj     the object identifying the event
     * @param otherInfo other information
     *****************/
    public static void printPCollEvent(int id, Object obj, Object otherInfo)
    {
        if( Diagnostic.isOn() )
        {
            String eventStr = pcollEventString(id, obj, otherInfo);

            Diagnostic.println( eventStr );
        }
    }

    /****************
     * Forward a persistable collection event to the persistence manager,
     * if there is one.
     * @param id      the id of the event
     * @param obj     the object identifying the event
     * @param otherInfo other information
     *****************/
    public void notifyPCollEvent(int id, Object obj, Object otherInfo)
    {
        PersistManager persMgr;

        if( (persMgr=getPersistManager()) != null )
            persMgr.notifyPCollEvent(id, obj, otherInfo);
    }


    /*************************************************************
     * setCollectionOfOne
    *************************************************************/
    public void setCollectionOfOne(boolean isCollectionOfOne)
    {
        mIsCollectionOfOne = isCollectionOfOne;
    }
    /*************************************************************
     * isCollectionOfOne
    *************************************************************/
    public boolean isCollectionOfOne()
    {
        return mIsCollectionOfOne;
    }
} /* end of class */
