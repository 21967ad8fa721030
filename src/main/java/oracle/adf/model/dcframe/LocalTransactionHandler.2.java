package oracle.adf.model.dcframe;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import oracle.adf.model.BindingContext;
import oracle.adf.model.SavepointHandle;
import oracle.adf.model.bc4j.DCJboDataControl;
import oracle.adf.model.binding.DCDataControl;
import oracle.adf.share.logging.ADFLogger;
import oracle.jbo.ApplicationModule;
import oracle.jbo.server.ApplicationModuleImpl;

/**
 *
 * This handler implements the classic local (not distributed) transaction
 * behavior. It provides support for JBO transactions.
 *
 */
public class LocalTransactionHandler implements TransactionHandler {

    private static final ADFLogger mLogger =
        ADFLogger.createADFLogger("oracle.adf.model.log.FrameManagement");
    
    LocalTransactionHandler() {
        super();
    }

    
    /**
     * Any root DCDataControl object in the data controls collection will have
     * a savepoint created.
     *
     * @return a handle for the set of savepoints
     * @param transactionHandle the transaction handle for this savepoint
     * @param dataControls the data controls this transaction applies to.
     *  Any data controls that do not support savepoints are ignored.    
     */
    public SavepointHandle createSavepoint(TransactionHandle transactionHandle,
                                           Collection<DCDataControl> dataControls) {
        // Handles from another handler are rejected with null rather than an exception.
        if (!(transactionHandle instanceof LocalTransactionHandle)) {
            return null;
        }
        // Stays null only when dataControls is null; an empty collection yields an empty handle.
        SavepointHandle localSavepointHandle = null;
        if (dataControls != null) {
            localSavepointHandle = new SavepointHandleImpl();
            for (Iterator iter = dataControls.iterator(); iter.hasNext(); ) {
                Object obj = iter.next();
                if (obj instanceof DCDataControl) {
                    DCDataControl dc =
                        (DCDataControl)obj;
                    // Only root controls own a transaction; nested ones are covered by their
                    // root's savepoint.
                    if (dc.isRoot()) {
                        Object savepoint = dc.createSavepoint();
                        if (savepoint != null) {
                            if (mLogger.isFinest()) { mLogger.finest("savepoint datacontrol:" + dc.getName()); }
                            ((SavepointHandleImpl)localSavepointHandle).put(dc.getName(),
                                                     savepoint);
                        }
                    }
                }
            }
        }
        return localSavepointHandle;
    }

    /**
     * Every data control named in the savepoint handle that is found in the
     * bindingContext has its savepoint restored.
     *
     * @param transactionHandle the transaction handle for this savepoint
     * @param savepointHandle the savepoints to restore
     * @param bindingContext that contains the DataControl collection this transaction applies to
     */

    public void restoreSavepoint(TransactionHandle transactionHandle,
                                 SavepointHandle savepointHandle,
                                 BindingContext bindingContext) {
        if (savepointHandle == null) {
            return;
        }
        // Assumes the handle came from createSavepoint of this handler; any other type fails the
        // cast.
        Iterator names = ((SavepointHandleImpl)savepointHandle).getNames();
        String name = null;
        while ((names.hasNext())) {
            name = (String)names.next();
            DCDataControl dc =
                (DCDataControl)bindingContext.get(name);
            // Controls no longer in the binding context are skipped silently.
            if (dc != null) {
                if (mLogger.isFinest()) { mLogger.finest("remove savepoint datacontrol:" + dc.getName()); }
                dc.restoreSavepoint(((SavepointHandleImpl)savepointHandle).get(name));
            }
        }
    }

    /**
     * Any root DCDataControl object in the data controls collection will have
     * its transaction committed.
     *
     * @param transactionHandle the transaction handle for this savepoint
     * @param dataControls that contains the DataControl collection this transaction applies to
     */
    public void commit(TransactionHandle transactionHandle,
                       Collection<DCDataControl> dataControls) {
        if (transactionHandle instanceof LocalTransactionHandle) {
            if (dataControls != null) {
                Iterator iter = dataControls.iterator();
                // List to track any nested DCs.
                ArrayList<DCDataControl> al = new ArrayList<DCDataControl>(dataControls.size());
                while (iter.hasNext()) {
                    Object obj = iter.next();
                    if (obj instanceof DCDataControl) {
                        DCDataControl dc =
                            (DCDataControl)obj;
                        if (dc.isRoot()) {
                            if (mLogger.isFinest()) { mLogger.finest("commit datacontrol:" + dc.getName()); }
                            dc.commitTransaction();
                        }                   
                        else {
                            al.add(dc);
                        }
                    }
                }
                // Loop through all nested DCs and clear out modified binding container state.
                clearNestedDCs(dataControls, al);
            }
            ((LocalTransactionHandle)transactionHandle).end();
        }
    }
    
    /**
     * Any root DCDataControl object in the data controls collection will have
     * its transaction rolled back.
     *
     * @param transactionHandle the transaction handle for this savepoint
     * @param dataControls that contains the DataControl collection this transaction applies to
     */     
    public void rollback(TransactionHandle transactionHandle,
                         Collection<DCDataControl> dataControls) {
        if (transactionHandle instanceof LocalTransactionHandle) {
            if (dataControls != null) {
                Iterator iter = dataControls.iterator();
                // List to track any nested DCs.
                ArrayList<DCDataControl> al = new ArrayList<DCDataControl>(dataControls.size());
                while (iter.hasNext()) {
                    Object obj = iter.next();
                    if (obj instanceof DCDataControl) {
                        DCDataControl dc =
                            (DCDataControl)obj;
                        if (dc.isRoot()) {
                            if (mLogger.isFinest()) { mLogger.finest("rollback datacontrol:" + dc.getName()); }
                            dc.rollbackTransaction();
                        }
                        else {
                            al.add(dc);
                        }
                    }
                }
                // Loop through all nested DCs and clear out modified binding container state.
                clearNestedDCs(dataControls,al);
            }
            ((LocalTransactionHandle)transactionHandle).end();
        }
    }
    
    /**
     * The collection argument is unused; only listDCs is processed and roots in it are skipped.
     */
    void clearNestedDCs(Collection<DCDataControl> dataControls, List<DCDataControl> listDCs) {
        Iterator iter = listDCs.iterator();
        while (iter.hasNext()) {
            Object obj = iter.next();
            if (obj instanceof DCDataControl) {
                DCDataControl dc = (DCDataControl)obj;
                if (!dc.isRoot()) {
                    dc.clearBindingContainersModifiedState();
                }
            }
        }
    }
    

    /**
     * properties is ignored, so read-only transactions behave like ordinary ones here.
     */
    public TransactionHandle beginTransaction(String id, TransactionProperties properties) {
        TransactionHandle localTransactionHandle = new LocalTransactionHandle(id);
        return localTransactionHandle;
    }

    /**
     * Marks the handle resumed before resuming each application module's database transaction
     * handler; non-JBO controls are left alone.
     */
    public void resumeTransaction(TransactionHandle transactionHandle,
                                  Collection<DCDataControl> dataControls) {
        if (transactionHandle instanceof LocalTransactionHandle) {
            ((LocalTransactionHandle)transactionHandle).resume();
            if (dataControls != null) {
                Iterator iter = dataControls.iterator();
                while (iter.hasNext()) {
                    Object obj = iter.next();
                    if (obj instanceof DCJboDataControl) {
                        DCJboDataControl jboDC = (DCJboDataControl)obj;
                        ApplicationModule am = jboDC.getApplicationModule();
                        if (am != null && am instanceof ApplicationModuleImpl) {
                            ((ApplicationModuleImpl)am).getDBTransaction().getTransactionHandler().resume();
                            if (mLogger.isFinest()) { mLogger.finest("resume datacontrol:" + jboDC.getName() + ", am:" + am.getName()); }
                        }                   
                    }
                }
            }
        }
    }

    /**
     * Mirror of resume: the handle is suspended first, then each JBO application module's
     * transaction handler.
     */
    public void suspendTransaction(TransactionHandle transactionHandle,
                                   Collection<DCDataControl> dataControls) {
        if (transactionHandle instanceof LocalTransactionHandle) {
            ((LocalTransactionHandle)transactionHandle).suspend();
            if (dataControls != null) {
                Iterator iter = dataControls.iterator();
                while (iter.hasNext()) {
                    Object obj = iter.next();
                    if (obj instanceof DCJboDataControl) {
                        DCJboDataControl jboDC = (DCJboDataControl)obj;
                        ApplicationModule am = jboDC.getApplicationModule();
                        if (am != null && am instanceof ApplicationModuleImpl) {
                            ((ApplicationModuleImpl)am).getDBTransaction().getTransactionHandler().suspend();
                            if (mLogger.isFinest()) { mLogger.finest("suspend datacontrol:" + jboDC.getName() + ", am:" + am.getName()); }
                        }                   
                    }
                }
            }
        }
    }
    
    /**
     * Local transactions need no per-request work.
     */
    public void beginRequest(TransactionHandle transactionHandle, Collection<DCDataControl> dataControls) {        
    }
    
    public void endRequest(TransactionHandle transactionHandle, Collection<DCDataControl> dataControls) {
    }

    /**
     * Tracks open and suspended state only; end does not clear suspension.
     */
    class LocalTransactionHandle implements TransactionHandle {
        
        private final String mId;
        private boolean mOpen = false;
        private boolean mSuspended = false;
        
        LocalTransactionHandle(String id) {
            super();
            mId = id;
            // A handle is open from creation until commit or rollback calls end.
            mOpen = true;
        }

        public String getId() {
            return mId;
        }

        void end() {
            mOpen = false;
        }

        void suspend() {
            mSuspended = true;
        }
        
        void resume() {
            mSuspended = false;
        }
        
        public boolean isOpen() {
            return mOpen;
        }

        public boolean isSuspended() {
            return mSuspended;
        }
        
    }
    
}
