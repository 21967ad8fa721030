/*
 * Groups data controls under one named frame and tracks the transaction and release policy of
 * each. Commit, rollback, savepoints, suspend and resume go to a TransactionHandler, together with
 * the data controls whose policy lets the frame manage them. Frames form a tree: a child registers
 * with its parent, every frame uses the root frame's lock, and binding containers are stored on
 * the top-most frame. Requests begin on the parent first and end on children first, then on
 * non-root data controls, then on root ones. Snapshots record the parent, the active transaction
 * name, the policies and each released data control's app definition plus any root snapshot, and
 * restoreSnapshot replays them.
 */
package oracle.adf.model.dcframe;

import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.adf.model.BaseDataControlPolicyImpl;
import oracle.adf.model.BindingContext;
import oracle.adf.model.DataControlFrame;
import oracle.adf.model.DataControlPolicy;
import oracle.adf.model.ManagedDataControl;
import oracle.adf.model.SavepointHandle;
import oracle.adf.model.bc4j.DCJboDataControl;
import oracle.adf.model.bean.DCBeanDataControl;
import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.model.binding.DCDataControl;
import oracle.adf.model.config.AdfmConfig;
import oracle.adf.share.logging.ADFLogger;
import oracle.adf.share.mds.ADFSessOptsChangeListener;
import oracle.binding.BindingContainer;
import oracle.javatools.annotations.Concealed;
import oracle.jbo.JboException;
import oracle.jbo.SessionContext;
import oracle.jbo.common.CommonMessageBundle;
import oracle.jbo.common.PropertyMetadata;
import oracle.jbo.common.SessionContextManagerImpl;
import oracle.jbo.mom.DefinitionObject;
import oracle.jbo.uicli.mom.JUApplicationDefImpl;
import oracle.jbo.uicli.mom.JUMetaObjectManager;

/**
 * The constructor registers each frame as a session-options change listener, so option changes
 * reach this frame's data controls under the shared frame lock.
 */
public class DataControlFrameImpl implements DataControlFrame, ADFSessOptsChangeListener {
  private static final ADFLogger mLogger = ADFLogger.createADFLogger("oracle.adf.model.log.FrameManagement");
  /**
   * Used only by findFirstDCUsageInFrameScope, when two page definitions in one frame declare the
   * same data control usage under different app definitions.
   */
  private static final Logger collisionLogger = Logger.getLogger("oracle.adf.model.collisions.cpx");

  // Data controls are stored by name
    private transient Map<String, DCDataControl> mDataControls;
    /**
     * Insertion-ordered copy of mDataControls, created and cleared together with it;
     * createSnapshot walks it so data controls are saved and recreated in the order they were
     * added.
     */
    private transient Map<String, DCDataControl> mDataControlList;
  /**
   * Lazily built cache of the data controls whose effective policy is NEW or JOIN; null means
   * stale, and invalidateCache resets it whenever data controls or policies change.
   */
  private transient ArrayList<DCDataControl> mDcListForTransactionOps;
  /**
   * Lazily built cache of the data controls whose effective release policy is RELEASE; rebuilt on
   * next use after invalidateCache.
   */
  private transient ArrayList<DCDataControl> mDcListForReleaseOp;
  /**
   * Remembers the name findUniqueKey produced for each requested key, so repeated calls return the
   * same generated name.
   */
  private transient HashMap<String, String> mDcNames;
  /**
   * Per-data-control policies keyed by data control name; addDataControlPolicy refuses a second
   * policy under a name already present.
   */
  private transient HashMap<String, DataControlPolicy> mPolicies;
  private transient DataControlPolicy mDefaultPolicy;
  private transient TransactionHandler mTransactionHandler;
  /**
   * Handle of the transaction begun through mTransactionHandler; null until a transaction is
   * begun, and the open and suspended checks treat null as closed.
   */
  private transient TransactionHandle mTransactionHandle;
  private transient DataControlFrameImpl mParent;
  /**
   * Created on the first addChild call; stays null for a frame that never had a child.
   */
  private transient Set<DataControlFrameImpl> mChildren = null;
  /**
   * Threads currently inside a policy's getDataControl call, used by internalFindDataControl to
   * detect a callback on the same thread.
   */
  private transient Vector mCallByThreads = new Vector();

    private String mName;
    private transient BindingContext mBindingContext;
  /**
   * Request context saved by beginRequest and handed to data controls created in the middle of a
   * request; endRequest clears it.
   */
  private transient HashMap mRequestCtx;
  /**
   * Keys of the HashMap built by createSnapshot and read by restoreSnapshot and removeSnapshot.
   */
  private static final String PS_TXN_NAME = "__ps_txn_name__";
  private static final String PS_DCS = "__ps_dcs__";
  private static final String PS_IS_CURRENT_FRAME = "__ps_is_current__";
  private static final String PS_PARENT_FRAME = "__ps_parent_frame__";
  private static final String PS_DCS_POLICY = "__ps_dcs_policy__";
    private static final String SESSOPTS_CHANGE_LISTENER_PREFIX = "Data control frame ";

  /**
    Binding containers are kept only in the parent frame: all other frames
    simply refer to the parent frame.
   **/
  private Map<Object, DCBindingContainer> mBCMap = null;

  /**
   * True between beginRequest and the matching endRequest; it makes a second beginRequest a no-op
   * and stops endRequestInternal from running twice.
   */
  private volatile boolean mInRequest = false;
  /**
   * Only the root frame ever creates this lock; getSyncLock on a child walks up to its parent
   * instead.
   */
  private volatile ReentrantLock mSyncLock = null;
  private static final ADFLogger mLockingLogger = ADFLogger.createADFLogger(DataControlFrameImpl.class.getName()+".lockingLogger");
  /**
   * Stack of the thread that last acquired the lock, recorded only when the locking logger is at
   * FINEST, so a blocked thread can log who holds the lock.
   */
  private volatile StringBuilder mLockingLog = null;

  /**
   * Applies the app-managed policy rewrite before storing policies, installs a local transaction
   * handler, and when transactions are application managed starts a transaction at once.
   */
  public DataControlFrameImpl(String name, DataControlFrameImpl parentFrame,
                             List<DataControlPolicy> policies,
                             DataControlPolicy defaultPolicy,
                             BindingContext bindingContext) {
        mName = name;
    mParent = parentFrame;
    if (mParent != null)
    {
      // Registering with the parent first lets the parent's resetState and endRequestInternal
      // reach this frame.
      mParent.addChild(this);
    }

    mBindingContext = bindingContext;
        JUMetaObjectManager.getJUMom().addSessOptsChangeListener(this);
    // Read once here; the same answer decides both the policy rewrite and the automatic
    // transaction start below.
    boolean appManaged = isApplicationManagedTransaction(this);
    
    if (policies != null)
    {
      for (Iterator iter = policies.iterator(); iter.hasNext(); )
      {
        DataControlPolicy policy =  (DataControlPolicy)iter.next();
        // When the application manages transactions, a NONE policy would keep the data control out
        // of that transaction, so the policy is replaced by one with JOIN and RELEASE under the
        // same name.
        if ( appManaged && policy.getTransactionPolicy() == "_DC_TXN_POLICY_NONE_" )
        {
          // Replace a NONE policy with an internal JOIN policy
          BaseDataControlPolicyImpl newPolicy =
                new BaseDataControlPolicyImpl( policy.getName(),
                                               "_DC_TXN_POLICY_JOIN_",
                                               DataControlPolicy.ReleasePolicy.RELEASE);
          // The internal mark lets updateDataControlPoliciesForTransaction recognise this as a
          // generated policy when a transaction begins.
          newPolicy.setInternal(true);
          policy = newPolicy;
                if (mLogger.isWarning())
                {
                    mLogger.warning("DataControlFrame policy changed to JOIN for name:"+mName);
                }
        }
        // Duplicate names are refused by addDataControlPolicy, so when the list holds two policies
        // with the same name, the earlier one is kept.
        addDataControlPolicy(policy);
      }
    }
    // if appManaged, override a NONE default policy with JOIN
    if (appManaged &&
        defaultPolicy != null &&
        defaultPolicy.getTransactionPolicy() == "_DC_TXN_POLICY_NONE_")
        {
      // Same rewrite for the default policy, which applies to every data control without a policy
      // of its own.
      BaseDataControlPolicyImpl newPolicy =
            new BaseDataControlPolicyImpl(defaultPolicy.getName(),
                                          "_DC_TXN_POLICY_JOIN_",
                                          DataControlPolicy.ReleasePolicy.RELEASE);
      defaultPolicy = newPolicy;
            if (mLogger.isWarning())
            {
                mLogger.warning("DataControlFrame default policy changed to JOIN for name:"+mName);
            }
    }

    mDefaultPolicy = defaultPolicy;
    // Every frame starts with a LocalTransactionHandler; classes in the package may replace it
    // through setTransactionHandler before transactions are used.
    setTransactionHandler(new LocalTransactionHandler());
        if (mLogger.isFine())
        {
            mLogger.fine("Created frame:" + name + ", parent:" + ((parentFrame == null) ? "null" :parentFrame.mName));
        }
        if (appManaged)
    {
            if (mLogger.isInfo())
            {
                mLogger.info("Automatic Transaction start on frame:" + name + ", parent:" + ((parentFrame == null) ? "null" :parentFrame.mName));
            }
      // Calls the private overload with a null id, because the public beginTransaction ignores the
      // call when transactions are application managed.
      this.beginTransaction(null, null);
    }
  }

  /**
   * The HashSet keeps one entry per child frame however often the child is added.
   */
  private void addChild(DataControlFrameImpl child) {
    if (mChildren ==null)
    {
      mChildren = new HashSet<DataControlFrameImpl>(4);
    }
        Object oldChild = mChildren.add(child);
        if (mLogger.isFine() && oldChild != child)
        {
            mLogger.fine("Add child:"+child.mName+" to frame:"+mName);
    }
  }

  private void removeChild(DataControlFrameImpl child) {
    if (mChildren !=null)
    {
            Object oldChild = mChildren.remove(child);
            if (mLogger.isFine() && oldChild != null)
            {
                mLogger.fine("Remove child:"+child.mName+" from  frame:"+mName);
    }
  }
  }

  /*package*/ void setTransactionHandler(TransactionHandler transactionHandler) {
    mTransactionHandler = transactionHandler;
  }

    /**
     * Resets children first, then every DCJboDataControl cached in this frame; other kinds of data
     * control are left untouched.
     */
    private void resetState()
  {
        if (mLogger.isFine())
        {
            mLogger.fine("reset for Frame:"+mName);
        }
    if (mChildren!=null)
    {
      // Each child is made the current frame while it resets, and the previous current frame is
      // put back in the finally block even if a child throws.
      DataControlFrame currentFrame = mBindingContext.getCurrentFrameInternal();
      try
      {
        for (DataControlFrameImpl child : mChildren)
        {
          mBindingContext.setCurrentFrameInternal(child);
          child.resetState();
        }
      }
      finally
      {
        mBindingContext.setCurrentFrameInternal(currentFrame);
      }
    }
    if (mDataControls != null) {
      List<ManagedDataControl> rootDCs = null;
      for (DCDataControl dc : mDataControls.values()) {
                if (dc instanceof DCJboDataControl) {
          ((DCJboDataControl)dc).resetState();
      }
    }
  }
  }

  /**
   * Returns the previous current frame so callers can restore it in a finally block. A null frame
   * changes nothing and returns null. For example, with frame A current, release on frame B makes
   * B current and the later call with A makes A current again; if nothing was current, the later
   * call with null leaves B current.
   */
  private DataControlFrame setCurrentFrameInternal(DataControlFrame frame)
  {
    if (frame == null)
    {
      return null;
    }
    DataControlFrame old = null;
    if (mBindingContext!=null)
    {
      old =mBindingContext.getCurrentFrameInternal();
      // if the current frame is already this frame, do nothing
      if ( old == null || !frame.getName().equals(old.getName())) {
        mBindingContext.setCurrentFrameInternal(frame);
            if (mLogger.isFinest())
            {
                mLogger.finest("Replace current:  "+ ((old != null) ? old.getName() :"null" )+" with frame:  "+frame.getName());
      }
    }

    }
    return old;
  }


  /**
   * Works in two steps, each holding the frame lock. The first ends any open request, resetting
   * data controls first when one is open. The second releases the data controls whose release
   * policy is RELEASE and all binding containers, drops the caches, detaches from the parent and
   * reports the release to the binding context.
   */
  @Override
  public void release()
  {
    DataControlFrame currentFrame = null;
    try
    {
            if (mLogger.isFinest())
            {
                mLogger.finest("releasing frame:"+mName);
            }
      // A lock timeout of -1 waits without limit, which is used when the frame has no binding
      // context.
      lock(mBindingContext!=null ? mBindingContext.getLockTimeout() :-1);
      currentFrame = setCurrentFrameInternal(this);
      if (mInRequest)
      {
        // Resetting before endRequest only matters while a request is open; otherwise endRequest
        // finds nothing to end.
        resetState();
      }
      // On a root frame endRequest already unlocks the shared lock; unlock in the finally block
      // only releases a lock the current thread still holds.
      endRequest(mBindingContext, new BeginEndRequestContext());
    }
    finally
    {
      setCurrentFrameInternal(currentFrame);
      unlock();
    }
    try
    {
      lock(mBindingContext!=null ? mBindingContext.getLockTimeout() :-1);
      currentFrame = setCurrentFrameInternal(this);
              // getDcListForReleaseOp returns a copy, so data controls can be removed from the
              // frame while this loop runs without disturbing it.
              Collection allDataControls = getDcListForReleaseOp();
      if (allDataControls != null)
      {
                Iterator iter = allDataControls.iterator();
        while (iter.hasNext())
        {
                    Object dco = iter.next();
                    if ( dco instanceof DCDataControl )
                    {
                        DCDataControl dc = (DCDataControl)dco;
                        String oldAppDefName = null;
                        try
                        {
                            // Each data control is released with its own app definition name set
                            // on the thread, and the old name is restored in the finally block
                            // even if release throws.
                            if (mBindingContext != null)
                            oldAppDefName = mBindingContext.
                                                      setAppDefNameTL( dc.getAppDefName() );
          dc.release();
        }
                        finally
        {
                            if (mBindingContext != null)
                            mBindingContext.setAppDefNameTL(oldAppDefName);
        }
      }
          }
      }

      // Only a frame without a parent ever fills mBCMap, because a child routes
      // putBindingContainer to its parent.
      if (mBCMap != null) {
        for (DCBindingContainer bc : mBCMap.values()) {
          bc.release();
        }
      }
      mBCMap = null;
      mDataControls = null;
      mDataControlList = null;
      invalidateCache();
      if (mParent != null)
      {
        mParent.removeChild(this);
      }
      mBindingContext.dataControlFrameReleased(this);
    }
    finally
    {
      setCurrentFrameInternal(currentFrame);
      unlock();
    }

  }

  /**
   * Every frame in a tree returns the root frame's lock, so locking any frame blocks the whole
   * tree. The root creates the lock lazily with double-checked locking on the volatile field.
   */
  @Concealed
  public ReentrantLock getSyncLock() {
    if (mParent != null)
    {
      return mParent.getSyncLock();
    }
    if (mSyncLock == null)
    {
      synchronized (this) {
        if ( mSyncLock == null )
        {
          mSyncLock = new ReentrantLock();
        }
      }
    }
    return mSyncLock;
  }

  /**
   * Logs the stack of the thread holding the lock once, then clears it so later waiters do not
   * repeat the same message.
   */
  private void logLock()
  {
    if ( mLockingLogger.isFinest() && (mLockingLog != null) )
    {
      StringBuilder msg = new StringBuilder( "Thread:  " ).append(Thread.currentThread()).append( "\n" );
      msg.append( "was stuck waiting for a frame lock acquired by:" ).append( "\n" );
      msg.append( mLockingLog.toString() );

      mLockingLogger.finest( msg.toString() );
      mLockingLog = null;
    }
  }

  /**
   * At FINEST the wait is split: a first wait of at most 60000 ms, which logs the holder's stack
   * if it fails, then a wait for the remaining time. For example, a timeout of 90000 waits 60000,
   * then 30000; a timeout of 20000 waits 20000, then tries once with zero wait and throws on
   * failure; a timeout of -1 waits 60000, then blocks without limit.
   */
  @Concealed
  public void lock(long lockTimeout) {
    ReentrantLock syncLock = getSyncLock();
    boolean acquired = false;
    if ( mLockingLogger.isFinest() )
    {
      try
      {
        // TODO:  make 1 minute stuck timeout a param?
        long stuckTimeout = 1000 * 60;
        if ( lockTimeout != -1 )
        {
          // if lockTimeout <  stuckTimeout, use it, otherwise
          // block for stuckTimeout then block for lockTimeout - stuckTimeout
          stuckTimeout = Math.min( stuckTimeout, lockTimeout );
          lockTimeout -= stuckTimeout;
          if ( lockTimeout == -1 ) lockTimeout = 0;
        }
        // An interrupt during this first wait is caught here, and control moves on to the second
        // wait below.
        acquired = syncLock.tryLock( stuckTimeout, TimeUnit.MILLISECONDS );
        if ( !acquired )
        {
          logLock();
        }
      }
      catch ( InterruptedException intr ){}
    }
    if ( !acquired )
    {
      if ( lockTimeout == -1 )
      {
        // With a timeout of -1 the thread blocks until the lock is free and cannot fail.
        syncLock.lock();
      }
      else
      {
        try
        {
          acquired = syncLock.tryLock( lockTimeout, TimeUnit.MILLISECONDS );
          if ( !acquired )
          {
            logLock();
            // Raised when the timed wait expires; an interrupt during the wait also raises it, so
            // the method never returns without holding the lock.
            throw new JboException( CommonMessageBundle.class, "33022",
                                    new Object[] { Thread.currentThread().getName() } );
    }
        }
        catch ( InterruptedException intr )
        {
          // Restores the thread's interrupt status before turning the interrupt into a
          // JboException.
          Thread.currentThread().interrupt();
          throw new JboException( CommonMessageBundle.class, "33022",
                                  new Object[] { Thread.currentThread().getName() } );
        }
      }
    }
    // Records the new holder's stack so logLock in a blocked thread can show where the lock was
    // taken.
    if ( mLockingLogger.isFinest() )
    {
      mLockingLog = new StringBuilder();
      Thread current = Thread.currentThread();
      mLockingLog.append( "Thread:  " ).append( current ).append( "\n" );
      for ( StackTraceElement ste : current.getStackTrace() )
      {
        mLockingLog.append( ste.toString() ).append( "\n" );
      }
    }
  }

  /**
   * Only unlocks when the current thread holds the lock, so an extra call does nothing instead of
   * raising IllegalMonitorStateException; one call releases one hold count of the reentrant lock.
   */
  @Concealed
  public void unlock() {
    ReentrantLock syncLock = getSyncLock();
    if (syncLock.isHeldByCurrentThread())
    {
      mLockingLog = null;
      syncLock.unlock();
    }
  }

  /**
   * Becoming current pushes a frame session context that wraps the previous session; losing
   * current pops back to the wrapped one, but only when the top session is a frame context. Calls
   * are meant to come in pairs.
   */
  @Concealed
  public void notifyCurrent(boolean isCurrent) {
    if (isCurrent) {
      SessionContextManagerImpl.getInstance().
        setCurrentSession(new DataControlFrameSessionContextImpl(getName(),
                                                                 SessionContextManagerImpl.
                                                                 getInstance().
                                                                 getCurrentSession()));
    } else {
      SessionContext sessionContext =
        SessionContextManagerImpl.getInstance().getCurrentSession();
      if (sessionContext instanceof DataControlFrameSessionContextImpl) {
        SessionContextManagerImpl.getInstance().
          setCurrentSession(((DataControlFrameSessionContextImpl)sessionContext).getPreviousContext());
      }
    }
  }

  /**
   * Sets the binding context's session context on every data control, but calls beginRequest only
   * on ManagedDataControl instances. This holds the monitor of the shared lock object, which is
   * separate from the ReentrantLock itself.
   */
  public void beginRequest(BindingContext bindingCtx, HashMap requestCtx)
  {
    synchronized (getSyncLock()) {
      if (mInRequest) return;

            if (mLogger.isFinest())
            {
                mLogger.finest("Frame beginRequest:"+mName);
            }

    mInRequest = true;
    mRequestCtx = requestCtx;
    if (mParent != null)
    {
      // The parent's own mInRequest check stops the begin from spreading twice when several
      // children begin a request.
      mParent.beginRequest(bindingCtx, requestCtx);
    }
        for (DCDataControl dc : datacontrols())
    {
      dc.setSessionContext(bindingCtx.getSessionContext());
          if (dc instanceof ManagedDataControl)
      {
            dc.beginRequest(requestCtx);
      }
    }
  }
  }

  /**
   * Ends the request on children and data controls, then on the root frame's binding containers.
   * The finally block on a root frame releases the shared lock that an earlier lock call took, and
   * it always clears the saved request context.
   */
  public void endRequest(BindingContext bindingCtx, HashMap requestCtx)
  {
    try
    {
      synchronized (getSyncLock())
      {
        // Read before endRequestInternal, because that call clears mInRequest and would make a
        // later check return false.
        boolean performEndRequest = performEndRequest();
        endRequestInternal(bindingCtx, requestCtx);
        if (!performEndRequest)
        {
          return;
        }
        if (mLogger.isFinest())
        {
          mLogger.finest("Frame endRequest:" + mName);
        }
        if (mBCMap != null)
        {
          // The binding context decides whether the current binding container is released; all
          // other containers keep their own setting.
          BindingContainer current = bindingCtx.getCurrentBindingsEntry();
          for (DCBindingContainer bc : mBCMap.values())
          {
            boolean releaseOnEndRequest = true;
            try {
             // remember the binding's own setting so it can be restored afterwards
             releaseOnEndRequest = bc.isReleaseOnEndRequest();
              // the binding context decides whether the current binding container is released
            if ( bc.equals(current) )
            {
              bc.setReleaseOnEndRequest( bindingCtx.internalIsReleaseCurrentBindingContainer() );
            }
            bc.endRequest();
          }
          finally
          {
              bc.setReleaseOnEndRequest(releaseOnEndRequest);
          }
        }
          }
        }
      }
      finally
      {
        // Only the root frame unlocks here, so ending a request on a child leaves the shared lock
        // with its holder.
        if (mParent == null)
        {
          unlock();
        }
        mRequestCtx = null;
      }
    }

  /**
   * A request is ended only by the thread holding the shared lock, or by any thread when no thread
   * holds it; a thread that does not hold a lock held by another thread skips the work.
   */
  private final boolean performEndRequest()
  {
    return mInRequest &&
           (getSyncLock().isHeldByCurrentThread() || !getSyncLock().isLocked()) ;
  }


  // Ends the request on child frames first, then on non-root data controls
  // and finally on root data controls.
  private void endRequestInternal(BindingContext bindingCtx, HashMap requestCtx)
  {
    // Checked again for each child, since children keep their own mInRequest flag.
    if (!performEndRequest()) return;
    if (mChildren!=null)
    {
      DataControlFrame currentFrame = mBindingContext.getCurrentFrameInternal();
      try
      {
        for (DataControlFrameImpl child : mChildren)
        {
          mBindingContext.setCurrentFrameInternal(child);
          child.endRequestInternal(bindingCtx, requestCtx);
        }
      }
      finally
      {
        mBindingContext.setCurrentFrameInternal(currentFrame);
      }
    }
    // Cleared after the children finish and before the data controls are called, so a repeated
    // call for this frame returns at the check above.
    mInRequest = false;
    if (mDataControls != null) {
      // Root data controls are gathered during the first loop and ended only after every non-root
      // one.
      List<ManagedDataControl> rootDCs = null;
      for (DCDataControl dc : mDataControls.values()) {
                if (dc instanceof ManagedDataControl) {
          if (dc.isRoot()) {
            if (rootDCs == null) {
              rootDCs = new ArrayList<ManagedDataControl>();
            }
            rootDCs.add((ManagedDataControl)dc);
      }
          else {
            ((ManagedDataControl)dc).endRequest(requestCtx);
    }
        }
      }
      if (rootDCs != null) {
        for (ManagedDataControl dc : rootDCs) {
          dc.endRequest(requestCtx);
        }
      }
    }
  }

  /**
   * Returns the live values view of the concurrent map, or an empty list when no data control was
   * ever added.
   */
  @SuppressWarnings("unchecked")
  @Override
  public final Collection<DCDataControl> datacontrols() {
    if (mDataControls != null) {
      return mDataControls.values();
    }
    return Collections.emptyList();
  }

  /**
   * Makes this frame current by name for the duration of the call and passes the handler only the
   * data controls the frame manages. Returns null when the frame has no handler.
   */
  @Override
  public SavepointHandle createSavepoint() {
    DataControlFrame currentFrame = mBindingContext.getCurrentFrameInternal();
    try {
      // save and restore current DC Frame
      mBindingContext.setCurrentDataControlFrame(getName());

      if (mTransactionHandler == null) {
        return null;
      }
      return mTransactionHandler.createSavepoint(mTransactionHandle, getDcListForTransactionOps());
    } finally {
      // Restores the previous current frame by name, or null when no frame was current.
      mBindingContext.setCurrentDataControlFrame(currentFrame != null ? currentFrame.getName() : null);
    }
  }

  @Override
  public void restoreSavepoint(SavepointHandle handle) {
    DataControlFrame currentFrame = mBindingContext.getCurrentFrameInternal();
    try {
      // save and restore current DC Frame
      mBindingContext.setCurrentDataControlFrame(getName());

      if (mTransactionHandler != null) {
        mTransactionHandler.restoreSavepoint(mTransactionHandle, handle, mBindingContext);
      }
    }
    finally {
      mBindingContext.setCurrentDataControlFrame(currentFrame != null ? currentFrame.getName() : null);
    }
  }

  @Override
  public void releaseSavepoint(SavepointHandle handle) {
    // No op currently
  }

  /**
   * Returns null when there is nothing to record: not current, no active transaction, no parent,
   * no policies and no data controls. Otherwise the map holds only the keys that apply.
   */
  @Override
  @Concealed
  public Serializable createSnapshot() {
    HashMap handle = null;
        if (mLogger.isFinest())
        {
            mLogger.finest("Frame serialize:"+mName);
        }

    DataControlFrame currentFrame = mBindingContext.getCurrentFrameInternal();
    try {
      // save and restore current DC Frame
      mBindingContext.setCurrentDataControlFrame(getName());

      // mark this frame as current so that a restore keeps it current
      if (currentFrame != null && getName().equals(currentFrame.getName()))
      {
        if (handle == null) handle = new HashMap();
        // Only the presence of this key matters: restoreSnapshot tests it with containsKey, and
        // the value is always null.
        handle.put(PS_IS_CURRENT_FRAME, null);
      }
      // A suspended transaction yields null here, so its name is not saved.
      String txnName = getActiveTransactionName(null, false);
      if (txnName != null)
      {
        if (handle == null) handle = new HashMap();
        handle.put(PS_TXN_NAME, txnName);
      }
      if (mParent != null)
      {
        if (handle == null) handle = new HashMap();
        handle.put(PS_PARENT_FRAME, mParent.getName());
      }
      if (mPolicies != null) {
        if (handle == null) handle = new HashMap();

        // store a copy so the snapshot does not share the live policy map
        handle.put(PS_DCS_POLICY, mPolicies.clone());
      }
      // Each saved entry is an array of the app definition name and, for root data controls only,
      // the data control's own snapshot. Non-root entries keep a null snapshot, so restore
      // recreates them without restoring state.
      if (mDataControlList != null && mDataControlList.size() > 0) {
        if (handle == null) handle = new HashMap();

        Map dcs = new LinkedHashMap(mDataControlList.size());
        // A synchronizedMap has to be locked by hand while it is iterated, so the key loop runs
        // inside this block.
        synchronized ( mDataControlList )
        {
                        for (String dcName : mDataControlList.keySet())
            {
              // Data controls whose effective release policy is not RELEASE are left out of the
              // snapshot.
              if (!manageReleaseForDataControl(dcName)) {
                continue;
            }

                            Object dc = mDataControlList.get(dcName);
                            if (dc instanceof DCDataControl)
                            {
                                Object[] dcData = new Object[2];
                                dcData[0] = ((DCDataControl)dc).getAppDefName();
                                if ( ((DCDataControl)dc).isRoot() )
                                {
                                    dcData[1] = ((DCDataControl)dc).createSnapshot();
                                }
                                dcs.put(((DCDataControl)dc).getName(), dcData);
                            }
                        }
        }

        handle.put(PS_DCS, dcs);
      }

    } finally {
      mBindingContext.setCurrentDataControlFrame(currentFrame != null ? currentFrame.getName() : null);
    }
    return handle;
  }

    /**
     * Loads each app definition at most once per restore: the seen set is filled on the first call
     * for a name. Null or empty names are skipped, and loading happens only when the binding
     * context's definition is a JUApplicationDefImpl.
     */
    private final void ensureAppIsLoaded( String appDefName, HashSet<String> seenSet )
  {
      if ( appDefName != null && appDefName.length() != 0 &&
           !(seenSet.contains(appDefName)) )
    {
      seenSet.add(appDefName);
      DefinitionObject appDef = mBindingContext.getDef();
      if (appDef instanceof JUApplicationDefImpl )
      {
          ((JUApplicationDefImpl)appDef).ensureAppIsLoaded(appDefName, mBindingContext);
      }
    }
  }

  /**
   * Looks the data control up through the binding context with its app definition name set on the
   * thread, then restores the previous name even if the lookup throws; the looked-up object is not
   * kept.
   */
  private void restoreDataControl(String name, String appDefName, HashSet<String> seenSet)
  {
    String oldAppDefName = null;
    try
    {
      oldAppDefName = BindingContext.setAppDefNameTL(appDefName);
      ensureAppIsLoaded(appDefName, seenSet);
        mBindingContext.get(name);
    }
    finally
    {
      BindingContext.setAppDefNameTL(oldAppDefName);
    }
  }

  /**
   * Refuses to restore into a frame whose own transaction is open, unless transactions are
   * application managed; a null handle is a no-op. Steps run in order: parent, transaction,
   * policies, then two passes over the saved data controls, and finally the current frame.
   */
  @Override
  @Concealed
  @SuppressWarnings("unchecked")
  public void restoreSnapshot(Serializable handle) {

        if (isTransactionHandleOpen() && !isApplicationManagedTransaction(this))
        {
            throw new RuntimeException("Cannot restore a snapshot into a frame with an open transaction");
        }
        if (handle == null) return;
        if (mLogger.isFinest())
        {
            mLogger.finest("Frame restore:"+mName);
        }

    String parentFrame = (String)((HashMap)handle).get(PS_PARENT_FRAME);
    if (parentFrame != null)
    {
        mParent =  (DataControlFrameImpl)mBindingContext.findDataControlFrame(parentFrame);
    }

    String txnName = (String)((HashMap)handle).get(PS_TXN_NAME);
    if (txnName != null)
    {
      // Begins a transaction under the saved name before data controls are looked up, so data
      // controls created during the restore are given that transaction name.
      beginTransaction(txnName, null);
    }

    // replace the policies with the saved ones
        mPolicies = (HashMap<String, DataControlPolicy>) ((HashMap)handle).get(PS_DCS_POLICY);

    DataControlFrame currentFrame = mBindingContext.getCurrentFrameInternal();
    try {
      // save and restore current DC Frame
      mBindingContext.setCurrentDataControlFrame(getName());
      Map<String, Object[]> dcs = (Map)((Map)handle).get(PS_DCS);
      HashSet<String> seenSet = new HashSet<String>();
      if (dcs != null)
      {
        List<String> myDCNames = new ArrayList();
        List<Object[]> myDCData = new ArrayList();
          // First pass: every saved data control is looked up in saved order before any state is
          // restored, so each one exists before the roots restore their snapshots.
          for (String name: dcs.keySet())
          {
          Object[] dcData = dcs.get(name);
          restoreDataControl(name, (String)dcData[0], seenSet);
          myDCNames.add(name);
          myDCData.add(dcData);
        }
        // Second pass: each data control is looked up again under its app definition, and only
        // entries with a saved root snapshot restore state.
        for (int i =0; i < myDCNames.size(); i++)
        {
          Object[] dcData = myDCData.get(i);
          DCDataControl dc = null;
          String oldAppDefName = null;
          try
          {
            String appDefName = (String)dcData[0];
            oldAppDefName = BindingContext.setAppDefNameTL(appDefName);
            ensureAppIsLoaded(appDefName, seenSet);
            dc  = (DCDataControl)mBindingContext.get(myDCNames.get(i));
          }
          finally
          {
            BindingContext.setAppDefNameTL(oldAppDefName);
          }

          if (dc != null)
          {
            if (dcData[1]!=null)
            {
              dc.restoreSnapshot((Serializable)dcData[1]);
            }
          }
          else
          {
            // A data control that cannot be found is logged and skipped; the others are still
            // restored.
            if (mLogger.isWarning())
            {
                mLogger.warning("WARNING:  restoreSnapshot could not locate the following DataControl:  "+
                                myDCNames.get(i)+"@"+dcData[0]);
          }
        }
        }
      }
    } finally {
      // When the snapshot was taken while this frame was current, it stays current; otherwise the
      // previous current frame is restored.
      if (!((HashMap)handle).containsKey(PS_IS_CURRENT_FRAME))
      {
        mBindingContext.setCurrentDataControlFrame(currentFrame != null ? currentFrame.getName() : null);
      }
    }
  }

  /**
   * Looks up the saved data controls as restoreSnapshot does, then asks each cached one that has a
   * saved snapshot to remove it. Nothing happens when this frame has no data controls yet.
   */
  @Override
  @SuppressWarnings("unchecked")
  @Concealed
  public void removeSnapshot(Serializable handle) {
      DataControlFrame currentFrame =
      mBindingContext.getCurrentFrameInternal();
    try {
      // save and restore current DC Frame
      mBindingContext.setCurrentDataControlFrame(getName());
      if (mDataControls != null) {
        Map<String, Object[]> dcs = (Map)((Map)handle).get(PS_DCS);
        HashSet<String> seenSet = new HashSet<String>();
        if (dcs != null)
        {
          List<String> myDCNames = new ArrayList();
          List<Object[]> myDCData = new ArrayList();
            for (String name: dcs.keySet())
            {
            Object[] dcData = dcs.get(name);
            restoreDataControl(name, (String)dcData[0], seenSet);
            myDCNames.add(name);
            myDCData.add(dcData);
          }
          for (int i =0; i < myDCNames.size(); i++)
          {
            Object[] dcData = myDCData.get(i);
            Object dc  = mDataControls.get(myDCNames.get(i));
            if (dc != null )
            {
                            if (dc instanceof DCDataControl && dcData[1]!=null)
            {
                                ((DCDataControl)dc).removeSnapshot((Serializable)dcData[1]);
            }
          }
        }
      }
    }
    } finally {
      mBindingContext.setCurrentDataControlFrame(currentFrame != null ? currentFrame.getName() : null);
    }
  }


  /**
   * Under application-managed transactions the call is ignored with a warning, since the
   * constructor already began one; otherwise the frame's name becomes the transaction id.
   */
  @Override
  public void beginTransaction(TransactionProperties properties) {
        if (isApplicationManagedTransaction(this)) {
            if (mLogger.isWarning()) {
                mLogger.warning("Ignore beginTransaction on frame:" + mName + ", parent:" + ((mParent == null) ? "null" : mParent.mName));
            }
        } else {
      beginTransaction(mName, properties);
    }
  }

  /**
   * Delegates to BindingContext, so every frame gets the same answer.
   */
  @Concealed
  public static boolean isApplicationManagedTransaction(DataControlFrameImpl frame)
  {
    return BindingContext.isApplicationManagedTransaction();
  }

    /**
     * Does nothing without a handler; after beginning, data controls already in the frame are
     * given policies for the new transaction.
     */
    private void beginTransaction(String id, TransactionProperties properties) {
    if (mTransactionHandler!=null)
    {
    mTransactionHandle = mTransactionHandler.beginTransaction(id, properties);
    updateDataControlPoliciesForTransaction();
  }
  }

  // Gives the existing data controls a policy for the newly started transaction
  private void updateDataControlPoliciesForTransaction()
  {
    // For each cached data control, an internal policy is rebuilt from its adaptee, a NEW policy
    // is copied, and a missing policy gets a generated NONE/RELEASE policy; an explicit non-NEW
    // policy is left unchanged. The copy then joins the transaction unless the data control is
    // dirty, the join setting is off and transactions are not application managed. For example, a
    // clean data control with no policy ends up with an internal JOIN policy.
    if (mDataControls == null) return;

    for (DCDataControl dc : mDataControls.values())
    {
      DataControlPolicy policy = getPolicyForDataControl(null, dc.getName(), false);
      BaseDataControlPolicyImpl newPolicy = null; //keep reference to whether or not policy changed
      if (policy != null)
      {
        if (policy instanceof BaseDataControlPolicyImpl &&
            ((BaseDataControlPolicyImpl)policy).isInternal())
        {
          newPolicy = new BaseDataControlPolicyImpl(((BaseDataControlPolicyImpl)policy).getAdaptee());
          newPolicy.setInternal(true);
          // The old entry is removed first because addDataControlPolicy refuses a name that
          // already has a policy.
          mPolicies.remove(policy.getName());
        }
        else if ("_DC_TXN_POLICY_NEW_".equals(policy.getTransactionPolicy()))
        {
          newPolicy = new BaseDataControlPolicyImpl(policy);
          newPolicy.setInternal(true);
          mPolicies.remove(policy.getName());
        }

      }
      else
      {
        newPolicy =
            new BaseDataControlPolicyImpl(dc.getName(),
                                          "_DC_TXN_POLICY_NONE_",
                                          DataControlPolicy.ReleasePolicy.RELEASE);
            // mark the generated policy as internal as well
        newPolicy.setInternal(true);
      }
      if (newPolicy != null)
      {
          // Unless joinNewFrameTransaction is set, a dirty data control does not
          // join a transaction that is not application managed
          if (!isJoinNewFrameTransaction() &&
            dc.isTransactionDirty() && !isApplicationManagedTransaction(this) )
        {
            if (dc.isTransactionDirty() && mLogger.isWarning()) {
            mLogger.warning("DataControl, "+dc.getName()+
                              ", is not participating in a frame transaction " +
              "that was started after the DataControl was created.  " +
                "The DataControl will not be notified of frame commit, " +
                              "rollback, or other transctional operations.");
        }

        newPolicy.setTransactionPolicy("_DC_TXN_POLICY_NONE_");
      }
        else
      {
        newPolicy.setTransactionPolicy("_DC_TXN_POLICY_JOIN_");
      }
      addDataControlPolicy(newPolicy);
    }
  }
  }

  /**
   * Reads the join-new-frame-transaction entry from the ADFM configuration; a missing map or entry
   * means false.
   */
  private boolean isJoinNewFrameTransaction()
  {
        Map adfmConfigMap = AdfmConfig.getAdfmConfigMap();
        if (adfmConfigMap != null) {
            Boolean joinNewFrameTransaction =
                (Boolean)adfmConfigMap.get(PropertyMetadata.ADFM_JOIN_NEW_FRAME_TRANSACTION.pName);
      if (joinNewFrameTransaction != null)
      {
        return joinNewFrameTransaction;
      }
    }
    return false;

  }

  /**
   * Does nothing without a handler; otherwise the handler gets the current handle and a copy of
   * the data controls the frame manages.
   */
  @Override
  public void suspendTransaction() {
    if (mTransactionHandler!=null)
    {
        mTransactionHandler.suspendTransaction(mTransactionHandle, getDcListForTransactionOps());
  }
  }

  @Override
  public void resumeTransaction() {
    if (mTransactionHandler!=null)
    {
        mTransactionHandler.resumeTransaction(mTransactionHandle, getDcListForTransactionOps());
  }
  }

  /**
   * Under application-managed transactions the frame reports no open transaction of its own.
   */
  @Override
  public String getOpenTransactionName() {
    if (isApplicationManagedTransaction(this))
    {
      return null;
    }
    return getOpenTransactionName(null, true);
  }

  /**
   * A data control's own policy is checked first: NONE gives null, and JOIN gives this frame's
   * open transaction id. Otherwise the default policy's transaction value, unless it is NEW, is
   * either NONE or the name of the frame that owns the transaction. For example, a default value
   * F1 that names this frame gives this frame's id; one that names another frame asks F1 when
   * recurse is true. An unknown frame, or recurse false, gives null.
   */
  private String getOpenTransactionName(String dcName, boolean recurse)
  {
        DataControlPolicy policy = null;
    if (dcName != null) {
      policy = getPolicyForDataControl(null, dcName, false);
        }
        // A data control with a NONE policy takes no transaction; one with a JOIN policy takes
        // this frame's open transaction.
        if (policy != null &&
            "_DC_TXN_POLICY_NONE_".equals(policy.getTransactionPolicy()))
        {
            return null;
        }
        if (policy != null &&
            "_DC_TXN_POLICY_JOIN_".equals(policy.getTransactionPolicy()))
        {
            return isTransactionHandleOpen() ? mTransactionHandle.getId() : null;
        }
    // A default policy other than NEW names the frame that owns the transaction
      if (mDefaultPolicy != null && !"_DC_TXN_POLICY_NEW_".equals(mDefaultPolicy.getTransactionPolicy()))
    {
        if ("_DC_TXN_POLICY_NONE_".equals(mDefaultPolicy.getTransactionPolicy()))
          {
              // same as null, don't join
            return null;
          }
          DataControlFrame frameWithTxn =
            mBindingContext.findDataControlFrame(mDefaultPolicy.getTransactionPolicy());
          if (frameWithTxn == null )
          {
              return null;
          }
          if ( frameWithTxn == this )
          {
        return isTransactionHandleOpen() ? mTransactionHandle.getId() : null;
          }
          if (recurse) {
            // Under application-managed transactions the public getOpenTransactionName on the
            // other frame would return null, so the private recursive form is called on
            // DataControlFrameImpl instances.
            if (isApplicationManagedTransaction(this)) {
              if (frameWithTxn instanceof  DataControlFrameImpl) {
                return ((DataControlFrameImpl)frameWithTxn).getOpenTransactionName(null, true);
              } else {
                if (mLogger.isWarning()) {
                  mLogger.warning("Review this path...getOpenTransactionName on frame:" + frameWithTxn.getName());
                }
              }
            }
        return frameWithTxn.getOpenTransactionName();
    }
          else
      {
        return null;
      }
      }
    // No usable policy or default, or a NEW default, falls back to this frame's own handle: its id
    // while open, otherwise null.
    return isTransactionHandleOpen() ? mTransactionHandle.getId() : null;
  }

  /**
   * Under application-managed transactions this returns false even if the application's
   * transaction is open.
   */
  @Override
  public boolean isTransactionOpen() {
    if (isApplicationManagedTransaction(this))
    {
      return false;
    }
    return getOpenTransactionName() != null;
  }

  /**
   * Checks every cached data control whatever its policy and returns true at the first dirty one.
   */
  @Override
  public boolean isTransactionDirty() {
    if (mDataControls != null)
    {
      if (mDataControls.values()!= null)
      {
            Iterator<DCDataControl> iter = mDataControls.values().iterator();
        while (iter.hasNext())
        {
            DCDataControl dc = iter.next();
          if (dc.isTransactionDirty())
          {
                    if (mLogger.isFine())
                    {
                        mLogger.fine("Frame data is dirty:"+mName);
                    }
            return true;
          }
        }
      }
    }
    return false;
  }

  @Override
  public String getName() {
    return mName;
  }

  /**
   * Only data controls with an effective NEW or JOIN policy take part in the commit; nothing
   * happens without a handler.
   */
  @Override
  public void commit() {
        if (mLogger.isFine())
        {
            mLogger.fine("Frame commit:"+mName);
        }
    if (mTransactionHandler!=null)
    {
    mTransactionHandler.commit(mTransactionHandle, getDcListForTransactionOps());
  }
  }

  @Override
  public void rollback() {
        if (mLogger.isFine())
        {
            mLogger.fine("Frame rollback:"+mName);
        }

    if (mTransactionHandler!=null)
    {
    mTransactionHandler.rollback(mTransactionHandle, getDcListForTransactionOps());
  }
  }

  // Returns a key that does not collide with the keys of dcMap; the result is
  // remembered per frame when a dcMap is given.
  @Override
  public String findUniqueKey(String key, Map dcMap) {
            if (mDcNames==null) {
                mDcNames = new HashMap<String, String>();
        }
        String newName = null;
        // A remembered name is returned even when dcMap is null or no longer holds the key.
        if (mDcNames.containsKey(key)) {
            newName = mDcNames.get(key);
        } else {
            // Tries numbered suffixes from 1 up. For example, in frame F with dcMap holding dc1
            // and _dcframe_F_dc1_1, key dc1 gives _dcframe_F_dc1_2.
            if ( (dcMap != null) && dcMap.containsKey(key)) {
                newName = "_dcframe_" + getName() + "_" + key + "_";
                int i;
                for (i = 1; dcMap.containsKey(newName + i); i++);
                newName += i;
            } else {
                newName = key;
            }
            // With a null dcMap the key comes back unchanged and nothing is remembered.
            if (dcMap != null) {
                mDcNames.put(key, newName);
            }
        }
        return newName;
    }

    /**
     * Drops the data control from both maps and from both cached lists, and removes the
     * unique-name entry and the policy stored under the data control's own name.
     */
    public void removeDataControl(Object key)
  {
    if (mDataControls != null)
    {
            DCDataControl dc = mDataControls.remove(key);
      if (dc != null)
      {
        if (mDcListForTransactionOps != null) {
        mDcListForTransactionOps.remove(dc);
        }
        if (mDcListForReleaseOp != null) {
        mDcListForReleaseOp.remove(dc);
        }
        if (mDcNames != null) {
          mDcNames.remove(dc.getName());
        }
        if (mPolicies != null) {
          mPolicies.remove(dc.getName());
        }
      }

      Object oldChild = mDataControlList.remove(key);
            if (mLogger.isFinest() && oldChild != null)
            {
                mLogger.finest("Frame removing datacontrol:"+key);
            }

    }
  }

  /**
   * Clears the cached lists first because the set of data controls is changing. Both maps are
   * created together on first use. A String key is used as the name; otherwise the data control's
   * own name is used.
   */
  @SuppressWarnings("unchecked")
  public void addDataControl(Object key, DCDataControl dc)
  {
    invalidateCache();
    if (mDataControls == null)
    {
          mDataControls = new ConcurrentHashMap(4);
          mDataControlList = Collections.synchronizedMap(new LinkedHashMap(4));
    }
        String name;
        if (key instanceof String)
        {
            name = (String)key;
        }
        else
        {
            name = dc.getName();
        }
        // two maps are kept: a concurrent one for lookups and an insertion-ordered one
        Object oldChild = mDataControls.put(name, dc);
        mDataControlList.put(name, dc);
        // Tells the data control which frame now holds it.
        if (dc != null) dc.setDataControlFrameName(getName());

        if (mLogger.isFinest() && oldChild != null && oldChild != dc)
        {
            mLogger.finest("Frame add datacontrol:"+key);
    }
  }

  /**
   * Looks up with no usage name and creates the data control when it is not cached.
   */
  @Override
  public DCDataControl findDataControl(String dcName) {
    return findDataControl(null, dcName, true);
  }


  public DCDataControl findDataControl(String dcName, boolean create)
  {
    return findDataControl(null, dcName, create);
  }

    public DCDataControl findDataControl(String dcUsageName, String dcName, boolean create)
  {
    return internalFindDataControl( dcUsageName, null, dcName, create );
  }

    /**
     * When a policy exists, its getDataControl is asked first, with the thread marked in
     * mCallByThreads. If the policy calls back into the lookup on the same thread, the direct
     * lookup is used, which prevents endless recursion. A null result from the policy also falls
     * back to the direct lookup.
     */
    private DCDataControl internalFindDataControl(String dcUsageName, DataControlFrameImpl startFrame, String dcName, boolean create) {
      // If we have a policy, we use our policy's datacontrol
      DataControlPolicy policy = getPolicyForDataControl(dcUsageName, dcName, false);
      DCDataControl dc = null;
      if (policy != null)
      {
        Thread currThread = Thread.currentThread();
        // a reentrant call from the policy on the same thread looks up directly
        if (mCallByThreads.contains(currThread))
        {
          dc = doFindDataControl(dcUsageName, dcName, startFrame, create);
        }
        else
        {
          try
          {
          mCallByThreads.add(currThread);
          dc = policy.getDataControl();
          }
          finally
          {
            // Removed in the finally block so an exception from the policy does not leave the
            // thread marked and bypass the policy on later calls.
            mCallByThreads.remove(currThread);
          }
          if (dc == null)
          {
              dc = doFindDataControl(dcUsageName, dcName, startFrame, create);
          }
        }
      }
      else
      {
        dc = doFindDataControl(dcUsageName, dcName, startFrame, create);
      }
      return dc;
    }

  @Override
  public DataControlPolicy findPolicy(String name) {
    return getPolicyForDataControl(null, name, false);
  }

  @Override
  public DataControlPolicy getDefaultPolicy() {
    return mDefaultPolicy;
  }

  /**
   * Returns false for a null policy, a policy without a name, or a name that already has a policy,
   * so the first policy registered under a name wins. Success clears the cached lists, since
   * policies decide which data controls are managed and released.
   */
  @Override
  public boolean addDataControlPolicy(DataControlPolicy policy) {
    // Prevent null and *prevent* policies with existing names
    if (policy == null || policy.getName() == null) {
      return false;
    } else {
    if (getPolicyForDataControl(null, policy.getName(), false) == null)
    {
      if (mPolicies == null) {
        mPolicies = new HashMap<String, DataControlPolicy>();
      }
        if (policy != null && policy.getName() != null) {
        mPolicies.put(policy.getName(), policy);
      }
        invalidateCache();
      return true;
    }
    else
    {
      return false;
        }
    }
  }

    /**
     * Caches and looks up under the usage name when one is given, otherwise under the key. A
     * cached data control other than a bean data control with an active transaction makes every
     * cached data control's getApplicationModule be called when create is true. A cache miss with
     * create true instantiates the data control with the active transaction name and caches it.
     */
    private DCDataControl doFindDataControl(String dcUsageName, String dcKey, DataControlFrameImpl startFrame, boolean create) {
        String dcName = dcUsageName != null ? dcUsageName : dcKey;
        DCDataControl dc = null;
        if (mDataControls != null) {
            // First, we try to get a dc if dcUsageName is not null and this is inside a child frames
      if (dcUsageName != null &&
          startFrame !=null && startFrame != this)
      {
        // Scans by data control name rather than by map key; this runs only for a usage name
        // reached from a different start frame.
        for (DCDataControl dc2 : mDataControls.values()) {
                    if (dcUsageName.equals(dc2.getName())) {
            dc = dc2;
                        break;
            }
        }
      }
      if (dc == null)
      {
                dc = mDataControls.get(dcName);
            }
            if ( (dc != null) && !(dc instanceof DCBeanDataControl) ) {
        String jtaTxnName = getActiveTransactionName(dcName, true);

              if (jtaTxnName != null && create) {
                for (DCDataControl dc2 : mDataControls.values()) {
                    dc2.getApplicationModule();
                }
              }
          }
        }

        // The datacontrol is not yet cached in the mDataControls table
        if (dc == null && create && mBindingContext!=null) {
            // Resolves the key against the app definitions of the page definitions in this frame
            // before instantiating.
            dcKey = findFirstDCUsageInFrameScope(dcUsageName, dcKey);
            dc = mBindingContext.instantiateDataControl(this, dcKey, getActiveTransactionName(dcName, true));
      if (dc!=null)
      {
        addDataControl(dcName, dc);
        // A data control created during an open request joins it using the saved request context,
        // so the later endRequestInternal pairs with this begin.
        if (mInRequest)
        {
                    dc.beginRequest(mRequestCtx);
        }
                DCDataControl parent = dc.getParent();
                // A parent data control whose name equals this frame's name is cached under that
                // name too, and it also joins any open request.
                if (parent != null && parent.getName() != null && parent.getName().equals(getName())) {
          addDataControl(parent.getName(), parent);
          if (mInRequest)
          {
                        parent.beginRequest(mRequestCtx);
          }
        }
      }
        }

    return dc;
  }

  /**
   * Resolves the DC usage through the page definitions of this frame that
   * list it in the dataControlUsages of their AppDef.
   *
   * @param dcUsageName
   * @param dcKey
   * @return DC Key
   */
  private String findFirstDCUsageInFrameScope(String dcUsageName,
                                             String dcKey) {
    BindingContainer bcTmp = mBindingContext.getCurrentBindingsEntry();

    if (bcTmp instanceof DCBindingContainer) {
      DCBindingContainer bc = ((DCBindingContainer)bcTmp);

      // Make sure bc is the same frame as the one we are examining
      if (!mName.equals(bc.getDCFrameName())) {
        // The current bindings belong to another frame, so region containers are searched upward
        // for the nearest one in this frame; if none is found, the key is returned unchanged.
        bc = findMyFrameInContainerHierarchy(bc);
        if (bc == null) {
          if (mLogger.isLoggable(Level.FINE))
            mLogger.fine("Not able to find frame: " + mName+" in "+((DCBindingContainer)bcTmp).getFullName());
          return dcKey;
        }
      }

      String appDefName = null;
      // Find the DC Usage in the chain of enclosing PageFragments within this frame.
      while (bc != null && mName.equals(bc.getDCFrameName())) {
        String tmpAppDefName = bc.getAppDefName();
        if (mBindingContext.hasDCUsage(dcUsageName, tmpAppDefName)) {
          // The loop keeps the outermost matching container. For example, when an inner fragment's
          // app definition X and an outer one Y both declare usage U, a collision is logged and U
          // resolves against Y.
          if (collisionLogger.isLoggable(Level.SEVERE) && appDefName != null && !appDefName.equals(tmpAppDefName)) {
            collisionLogger.severe("Data Control usage collision on "+dcUsageName+" between "+tmpAppDefName+" and "+appDefName);
          }
          appDefName = tmpAppDefName;
      }
        else {
          if (mLogger.isLoggable(Level.FINE))
          mLogger.fine(dcUsageName + " not found in dataControlUsages of " + tmpAppDefName);
        }
        // Moves to the enclosing region's container; the loop stops on leaving this frame or
        // reaching the top.
        bc = bc.getRegionContainer();
    }
      if (appDefName != null) {
        if (mLogger.isLoggable(Level.FINE))
        mLogger.fine("Resolved " + dcUsageName + " to "+appDefName);
        return BindingContext.transformDCKey(appDefName, dcUsageName);
    }
      else {
        if (mLogger.isLoggable(Level.FINE))
        mLogger.fine("No appDef found for: " + dcUsageName + " Returning without transforming key: " + dcKey);
    }
    }
    else {
      if (mLogger.isLoggable(Level.FINE))
      mLogger.fine("'bindings' was not a DCBindingContainer: "+bcTmp);
    }
    return dcKey;
  }

  /**
   * Starts from the container's region container, so the container passed in is never itself
   * returned.
   */
  private DCBindingContainer findMyFrameInContainerHierarchy(DCBindingContainer bc) {
    while ((bc = bc.getRegionContainer()) != null) {
      if (mName.equals(bc.getDCFrameName())) {
        return bc;
      }
    }
    return null;
  }

  /**
   * Searches the cached data controls by value; false when none were ever added.
   */
  public boolean containsDataControl(Object dc) {
    if (mDataControls != null) {
      return mDataControls.containsValue(dc);
    }
    return false;
  }

  @SuppressWarnings("unchecked")
  Collection<DCDataControl> getDcListForTransactionOps() {
    if (mDcListForTransactionOps == null) {
      mDcListForTransactionOps = new ArrayList<DCDataControl>();
      if (mDataControls!=null)
      {
            Iterator iter = mDataControls.entrySet().iterator();
        while (iter.hasNext())
        {
                Map.Entry entry = (Map.Entry)iter.next();
                if (manageTransactionForDataControl((String)entry.getKey()))
          {
            mDcListForTransactionOps.add((DCDataControl)entry.getValue());
          }
        }
      }
    }
      return (Collection)mDcListForTransactionOps.clone();
  }

  /**
   * Same caching and copying as the transaction list, filtered by manageReleaseForDataControl.
   */
  Collection<DCDataControl> getDcListForReleaseOp() {
    if (mDcListForReleaseOp == null) {
      mDcListForReleaseOp = new ArrayList<DCDataControl>();
      if (mDataControls!=null)
      {
            Iterator iter = mDataControls.entrySet().iterator();
        while (iter.hasNext())
        {
                Map.Entry entry = (Map.Entry)iter.next();
                if (manageReleaseForDataControl((String)entry.getKey()))
          {
            mDcListForReleaseOp.add((DCDataControl)entry.getValue());
          }
        }
      }
    }
      return (Collection)mDcListForReleaseOp.clone();
  }

  private boolean manageTransactionForDataControl(String dcName)
  {
    // With no policy of its own, the default policy decides. For example, a default NONE policy
    // excludes the data control, and no default at all includes it.
    DataControlPolicy policy = getPolicyForDataControl(null, dcName, true);
    if (policy == null)
    {
      return true;
    }
    else
    {
      return ("_DC_TXN_POLICY_NEW_".equals(policy.getTransactionPolicy()) ||
              "_DC_TXN_POLICY_JOIN_".equals(policy.getTransactionPolicy()));
    }
  }

  /**
   * The data control is released by the frame when no policy applies or when the effective
   * policy's release policy is RELEASE.
   */
  private boolean manageReleaseForDataControl(String dcName)
  {
    DataControlPolicy policy = getPolicyForDataControl(null, dcName, true);
    if (policy == null)
    {
      return true;
    }
    else
    {
      return DataControlPolicy.ReleasePolicy.RELEASE.equals(policy.getReleasePolicy());
    }
  }

  /**
   * Both lists are rebuilt lazily on their next use.
   */
  private void invalidateCache() {
    mDcListForTransactionOps = null;
    mDcListForReleaseOp = null;
  }

  /**
   * A null handle means no transaction was begun, so it counts as not open.
   */
  private boolean isTransactionHandleOpen() {
      if (mTransactionHandle == null) {
          return false;
      }
      return mTransactionHandle.isOpen();
  }

    private boolean isTransactionHandleSuspended() {
        if (mTransactionHandle == null) {
            return false;
        }
        return mTransactionHandle.isSuspended();
    }

    // Returns the open transaction name unless the transaction is suspended
    private String getActiveTransactionName(String dcName, boolean recurse) {
      // When the transaction is suspended, data controls created now get no transaction name and
      // snapshots record none.
      String txnName = getOpenTransactionName(dcName, recurse);
        if (txnName != null && !isTransactionHandleSuspended()) {
            return txnName;
        }
        return null;
    }

    /**
     * Looks up by data control name only. With returnDefault true a missing entry falls back to
     * the default policy, which may itself be null.
     */
    private DataControlPolicy getPolicyForDataControl(String dcUsageName, String dcName, boolean returnDefault)
  {
      if (mPolicies != null && mPolicies.containsKey(dcName))
    {
      return mPolicies.get(dcName);
    }
    else
    {
      if (returnDefault)
      {
        return mDefaultPolicy;
      }
      else
      {
        return null;
      }
    }
  }

  //----------------------------------------------
  // DataControlFrameImpl methods for BindingContainers
  // they all should route to the parent DC frame
  @Override
  public DCBindingContainer getBindingContainer(Object key) {
    // The lookup recurses up to the top-most frame, the only one that stores binding containers.
    if (mParent != null)
    {
      return mParent.getBindingContainer(key);
    }
    else
    {
      if (mBCMap != null)
      {
        return mBCMap.get(key);
      }
      else
      {
        return null;
      }
    }
  }

  /**
   * Stores the container on the top-most frame and returns the container it replaced under the
   * key, or null.
   */
  @Override
  public DCBindingContainer putBindingContainer(Object key,
                                                DCBindingContainer bc) {
    if (mParent != null) {
      return mParent.putBindingContainer(key, bc);
    }

    if (mBCMap == null) {
      mBCMap = new ConcurrentHashMap(4);
    }
    // Warn if we are putting a binding container in
    // the current frame and it is already in the root frame.
    if (mLogger.isWarning() && mBindingContext != null){
      // Looks up the frame named _root_frame_ and warns when that frame, if it is a different
      // frame, already holds a container under the same key.
      DataControlFrame frame = mBindingContext.findDataControlFrame("_root_frame_");
      if (frame != this && frame != null &&
         frame.getBindingContainer(key) != null){
        mLogger.warning("Warning: Root frame already contains bindingcontainer with name:"+key);
        mLogger.warning("This will lead to sticky validation errors and other confusion with bindingContainers between root and this frame!");
        // Created only to capture the current stack for the log; it is never thrown.
        Exception ex =            new Exception("Diagnostic Stack Trace");
        StringWriter stringWriter = new StringWriter();
        PrintWriter  printWriter  = new PrintWriter(stringWriter);
        ex.printStackTrace( printWriter );
        printWriter.flush();
        stringWriter.flush();

        mLogger.warning(stringWriter.toString());
      }
    }
    if (mLogger.isFinest())
    {
        mLogger.finest("Frame add binding container:"+key);
    }
    return mBCMap.put(key, bc);
  }

  @Override
  public DCBindingContainer removeBindingContainer(Object key) {
    // Removal also goes to the top-most frame; null when nothing was stored.
    if (mParent != null) {
      return mParent.removeBindingContainer(key);
    }
    if (mBCMap != null)
    {
        if (mLogger.isFinest() && mBCMap.containsKey(key))
        {
            mLogger.finest("Frame remove binding container:"+key);
    }
      return mBCMap.remove(key);
    }
    else
    {
      return null;
    }
  }

  @Override
  public Collection<DCBindingContainer> getBindingContainers() {
    // Returns the live values view from the top-most frame, or an empty list when it holds none.
    if (mParent != null) {
      return mParent.getBindingContainers();
    }
    if (mBCMap != null)
    {
    return mBCMap.values();
    }
    return Collections.emptyList();
    }


  public boolean containsBindingContainer(Object bc)
  {
        if (mParent != null) {
            return mParent.containsBindingContainer(bc);
        }
        if (mBCMap != null)
        {
            return mBCMap.containsValue(bc);
        }
        return false;
  }


    // ------------------------------------------
    // APIs for ADFSessOptsChangeListener to participate in the session options
    // change framework.  This simply passes the call to each data control
    // in this frame.
    //

    public String getListenerName() {
        // The frame's name doubles as its listener name for session-option changes.
        return getName();
    }

    public String getListenerDescription()
    {
        return SESSOPTS_CHANGE_LISTENER_PREFIX + getName();
    }

    @Override
    public List<Throwable> checkSessionOptionsChange(String param, Object value, int coercionLevel,
                                                      boolean returnOnFirstErr) {
        List<Throwable> rtn = null;
        // Holds the frame lock while every data control checks the option; the finally block
        // unlocks even on the early return when no data controls exist.
        lock(mBindingContext!=null? mBindingContext.getLockTimeout() :-1);
        try
        {
        if (mDataControls == null) return null;
        for (DCDataControl dc : mDataControls.values()) {

            List rtn2 = dc.checkSessionOptionsChange(param,
                                                     value,
                                                     coercionLevel,
                                                     returnOnFirstErr);
            // Throwables from all data controls are merged; null means none reported a problem.
            if (rtn2 != null) {
                if (rtn == null) {
                    rtn = new ArrayList<Throwable>();
                }
                rtn.addAll(rtn2);
            }
        }
        }
        finally
        {
            unlock();
        }
        return rtn;
    }

    /**
     * Applies the option change to non-root data controls first and root ones last, the same order
     * endRequestInternal uses. returnOnFirstErr is only passed on to each data control; the loops
     * here always visit all of them.
     */
    @Override
    public List<Throwable> finishSessionOptionsChange(String param, Object value,
                                                       int coercionLevel,
                                                       boolean returnOnFirstErr) {
        List<Throwable> rtn = null;
        lock(mBindingContext!=null? mBindingContext.getLockTimeout() :-1);
        try
        {
            if (mDataControls == null) return null;
            List rtn2;
            for (DCDataControl dc : mDataControls.values())
            {
                if (!dc.isRoot())
                {
                    rtn2 = dc.finishSessionOptionsChange(param,
                                                         value,
                                                         coercionLevel,
                                                         returnOnFirstErr);
                    if (rtn2 != null) {
                        if (rtn == null) {
                            rtn = new ArrayList<Throwable>();
                        }
                        rtn.addAll(rtn2);
                    }
                }
            }
            for (DCDataControl dc : mDataControls.values()) {
                if (dc.isRoot()) {
                    rtn2 = dc.finishSessionOptionsChange(param,
                                                         value,
                                                         coercionLevel,
                                                         returnOnFirstErr);
                    if (rtn2 != null) {
                        if (rtn == null) {
                            rtn = new ArrayList<Throwable>();
                        }
                        rtn.addAll(rtn2);
                    }

                }
            }
        }
        finally
        {
            unlock();
        }
        return rtn;
    }

}
