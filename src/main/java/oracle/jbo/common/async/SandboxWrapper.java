/*
 * Carries the caller's ADF session options to the thread that runs a wrapped task. The constructor
 * snapshots the creating thread's ADFSessionOptions and whether its metadata environment is a
 * MetadataRuntime. call() first records the executing thread's own options, then syncs the
 * ADFSOAdapter to a seed built from the snapshot. It runs the wrapped task and, in a finally
 * block, syncs back to a seed built from the recorded options. newSeed chooses between the two
 * inner seed types on the runtime flag.
 */
package oracle.jbo.common.async;

import java.io.Serializable;

import oracle.adf.share.ADFContext;
import oracle.adf.share.logging.ADFLogger;
import oracle.adf.share.mds.ADFSOAdapter;
import oracle.adf.share.mds.ADFSOSeed;
import oracle.adf.share.mds.ADFSessionOptions;
import oracle.adf.share.mds.SandboxSettings;
import oracle.adf.share.sandbox.MetadataRuntime;
import oracle.adf.share.security.AllowUntrustedScriptAccess;
import oracle.mds.cust.CustomizationPolicy;
import oracle.mds.naming.Namespace;

/**
 * Responsible for ADFSessionOptions save/restore around the submitted task.
 */
@AllowUntrustedScriptAccess(allowConstructor = true)
public final class SandboxWrapper<V extends Serializable> extends SerializableCallable<V> {
  
  static final long serialVersionUID = 1L;

  /**
   * Delegate task, run only between the two ADFSOAdapter.syncWith calls in call().
   */
  private final SerializableCallable<V> mWrapped;

  /**
   * Snapshot taken at construction, so the wrapper must be created on the thread whose ADFContext
   * holds the options to propagate.
   */
  private final ADFSessionOptions mADFSO;
  private final boolean           mIsRuntime;
  
  private final static ADFLogger mLogger = ADFLogger.createADFLogger(SandboxWrapper.class.getName());
  
  @SuppressWarnings("unchecked")
  SandboxWrapper(final SerializableCallable<V> wrapped) {
    this.mWrapped = wrapped;
    // capture the current ADFSessionOptions
    ADFContext adfContext = ADFContext.findCurrent();
    // If the current options object is not an ADFSessionOptions, the cast fails here with a
    // ClassCastException, before any task runs.
    this.mADFSO = (ADFSessionOptions)adfContext.getCurrentADFSessionOptions();
    this.mIsRuntime = adfContext.getMetadataEnvironment() instanceof MetadataRuntime;
  }
  
  @SuppressWarnings("unchecked")
  @Override
  public V call() throws Exception {
    ADFContext adfContext = ADFContext.findCurrent();
    adfContext.getMDSSessionAsObject();
    // The executing thread's own state is read before it is overwritten, so the finally block can
    // put it back.
    ADFSessionOptions origADFSO = (ADFSessionOptions)adfContext.getCurrentADFSessionOptions();
    boolean origIsRuntime = adfContext.getMetadataEnvironment() instanceof MetadataRuntime;
    if (mLogger.isFinest()) {
      mLogger.finest("ADFContext ADFSO: "+origADFSO.toString());
      mLogger.finest("Async ADFSO: "+mADFSO.toString());
    }
    final ADFSOSeed asyncSeed = newSeed(mADFSO, mIsRuntime);
    // The sync has to happen before mWrapped.call(), or the task would run under the executing
    // thread's options.
    ADFSOAdapter.syncWith(asyncSeed);
    try {
      return mWrapped.call();
    } finally {
      // Restoring in finally means the executing thread gets its original options back even when
      // the wrapped task throws.
      final ADFSOSeed seed = newSeed(origADFSO, origIsRuntime);
      ADFSOAdapter.syncWith(seed);
    }
  }
  
  @SuppressWarnings("unchecked")
  private ADFSOSeed newSeed(final ADFSessionOptions adfSO, final boolean isRuntime) {
    ADFSOSeed seed = null;
    // A runtime environment gets a seed with no sandbox name or namespace; otherwise the sandbox
    // seed also carries the sandbox name and namespace.
    seed = isRuntime ? 
      new AsyncADFSOSeed(adfSO.getMode(), adfSO.getTrimCustClassListToClass(), adfSO.getCustomizationPolicy(), adfSO.getBaseLabel()) :
      new AsyncADFSOSandboxSeed(adfSO.getSandboxName(), adfSO.getTrimCustClassListToClass(), adfSO.getSandboxNameSpace(), adfSO.getMode(), adfSO.getCustomizationPolicy(), adfSO.getBaseLabel());
    return seed;
  }
  
  /**
   * Fills the inherited mode, tipCCName and custPolicy fields and adds a base label.
   */
  class AsyncADFSOSeed extends ADFSOSeed {
    private final String baseLabel;
    
    public AsyncADFSOSeed(ADFSessionOptions.Mode mMode, String tipCCName, CustomizationPolicy custPolicy, String baseLabel) {
      super();
      this.mode = mMode;
      this.tipCCName = tipCCName;
      this.custPolicy = custPolicy;
      this.baseLabel = baseLabel;
    }
    
    public String getBaseLabel() {
      return this.baseLabel;
    }
  }
  
  /**
   * Sandbox variant: the superclass takes the name, trim class and namespace, and mode and policy
   * are set afterwards.
   */
  class AsyncADFSOSandboxSeed extends SandboxSettings {
    
    private final String baseLabel;
    
    public AsyncADFSOSandboxSeed(String sandboxName, String sandboxTrimCustClassName, Namespace sandboxNS, ADFSessionOptions.Mode mode, CustomizationPolicy custPolicy, String baseLabel) {
      super(sandboxName, sandboxTrimCustClassName, sandboxNS);
      this.mode = mode;
      this.custPolicy = custPolicy;
      this.baseLabel = baseLabel;
    }
    
    public void setADFSessionOptionsMode(ADFSessionOptions.Mode mode) {
      this.mode = mode;
    }
    
    public void setCustomizationPolicy(CustomizationPolicy custPolicy) {
      this.custPolicy = custPolicy;
    }
    
    public String getBaseLabel() {
      return this.baseLabel;
    }
  }
}
