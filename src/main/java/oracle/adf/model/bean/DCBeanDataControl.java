package oracle.adf.model.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import oracle.adf.model.bc4j.DCJboDataControl;
import oracle.adf.share.logging.ADFLogger;
import oracle.binding.DataControl;
import oracle.binding.ManagedDataControl;
import oracle.binding.OperationBinding;
import oracle.binding.TransactionalDataControl;
import oracle.binding.UpdateableDataControl;
import oracle.jbo.ApplicationModule;

/**
 * The binding-layer data control over a bean data control (an adapted
 * {@link oracle.binding.DataControl}): its collections are served as view objects of an
 * application module of its own, and the row and transaction work is handed to the adapted
 * data control as far as it implements the updateable, transactional and managed interfaces.
 */
public class DCBeanDataControl extends DCJboDataControl implements oracle.adf.model.DataControl {
  /** The logger of data change events. */
  public static final ADFLogger mDCELogger = ADFLogger.createADFLogger("oracle.adf.model.log.DCE");

  private Object mAdaptedDC;
  private String mRootVOName;
  private boolean mShared;
  private String mSuppressKeyWarnings;
  private volatile boolean mDCEPaused;
  private final Map<String, String> mViewLinkDefNames = new HashMap<String, String>();

  protected DCBeanDataControl() {
    super(null, null);
  }

  /**
   * Creates the data control over an adapted bean data control.
   * @param name the data control's name.
   * @param adaptedDC the bean data control instance.
   */
  public DCBeanDataControl(String name, Object adaptedDC) {
    super(name, null);
    mAdaptedDC = adaptedDC;
  }

  /**
   * Returns the adapted bean data control.
   */
  public Object getAdaptedDC() {
    return mAdaptedDC;
  }

  protected void setAdaptedDC(Object adaptedDC) {
    mAdaptedDC = adaptedDC;
  }

  /**
   * Returns the data provider of the adapted data control (the bean), else the application
   * module.
   */
  public Object getDataProvider() {
    if (mAdaptedDC instanceof DataControl) {
      return ((DataControl)mAdaptedDC).getDataProvider();
    }
    return mAdaptedDC != null ? mAdaptedDC : super.getDataProvider();
  }

  /**
   * Returns the adapted data control if it is updateable, else null.
   */
  public UpdateableDataControl getUpdateableDataControl() {
    return (mAdaptedDC instanceof UpdateableDataControl) ? (UpdateableDataControl)mAdaptedDC : null;
  }

  /**
   * Creates the bean of a new row through the updateable data control.
   * @return the bean, or null if the data control is not updateable.
   */
  public Object createRowData(DCRowContext rc) {
    UpdateableDataControl udc = getUpdateableDataControl();
    return udc != null ? udc.createRowData(rc) : null;
  }

  /**
   * Removes the bean of a row through the updateable data control.
   * @return true if the data control removed it.
   */
  public boolean removeRowData(DCRowContext rc) {
    UpdateableDataControl udc = getUpdateableDataControl();
    return udc != null && udc.removeRowData(rc);
  }

  /**
   * Registers the bean of a row with the updateable data control.
   * @return the bean the row is to use (the row's own bean if the data control is not
   * updateable).
   */
  public Object registerDataProvider(DCRowContext rc) {
    UpdateableDataControl udc = getUpdateableDataControl();
    return udc != null ? udc.registerDataProvider(rc) : rc.getRowDataProvider();
  }

  public void validate() {
    UpdateableDataControl udc = getUpdateableDataControl();
    if (udc != null) {
      udc.validate();
    }
  }

  public boolean invokeOperation(Map bindingContext, OperationBinding action) {
    if (mAdaptedDC instanceof DataControl &&
        ((DataControl)mAdaptedDC).invokeOperation(bindingContext, action)) {
      return true;
    }
    return super.invokeOperation(bindingContext, action);
  }

  public boolean isTransactionDirty() {
    if (mAdaptedDC instanceof TransactionalDataControl) {
      return ((TransactionalDataControl)mAdaptedDC).isTransactionDirty();
    }
    return super.isTransactionDirty();
  }

  public void commitTransaction() {
    if (mAdaptedDC instanceof TransactionalDataControl) {
      ((TransactionalDataControl)mAdaptedDC).commitTransaction();
    }
    if (getApplicationModule() != null) {
      super.commitTransaction();
    }
  }

  public void rollbackTransaction() {
    if (mAdaptedDC instanceof TransactionalDataControl) {
      ((TransactionalDataControl)mAdaptedDC).rollbackTransaction();
    }
    if (getApplicationModule() != null) {
      super.rollbackTransaction();
    }
  }

  public void beginRequest(HashMap requestCtx) {
    if (mAdaptedDC instanceof ManagedDataControl) {
      ((ManagedDataControl)mAdaptedDC).beginRequest(requestCtx);
    }
    super.beginRequest(requestCtx);
  }

  public void endRequest(HashMap requestCtx) {
    if (mAdaptedDC instanceof ManagedDataControl) {
      ((ManagedDataControl)mAdaptedDC).endRequest(requestCtx);
    }
    super.endRequest(requestCtx);
  }

  public boolean resetState() {
    boolean reset = super.resetState();
    if (mAdaptedDC instanceof ManagedDataControl) {
      reset = ((ManagedDataControl)mAdaptedDC).resetState() || reset;
    }
    return reset;
  }

  public Serializable createSnapshot() {
    if (mAdaptedDC instanceof oracle.adf.model.ManagedDataControl) {
      return ((oracle.adf.model.ManagedDataControl)mAdaptedDC).createSnapshot();
    }
    return super.createSnapshot();
  }

  public void restoreSnapshot(Serializable handle) {
    if (mAdaptedDC instanceof oracle.adf.model.ManagedDataControl) {
      ((oracle.adf.model.ManagedDataControl)mAdaptedDC).restoreSnapshot(handle);
    } else {
      super.restoreSnapshot(handle);
    }
  }

  public void removeSnapshot(Serializable handle) {
    if (mAdaptedDC instanceof oracle.adf.model.ManagedDataControl) {
      ((oracle.adf.model.ManagedDataControl)mAdaptedDC).removeSnapshot(handle);
    } else {
      super.removeSnapshot(handle);
    }
  }

  public void release() {
    if (mAdaptedDC instanceof DataControl) {
      ((DataControl)mAdaptedDC).release();
    }
    super.release();
  }

  /**
   * Returns true while data change events are paused (their values are then only logged).
   */
  public boolean isDCEPaused() {
    return mDCEPaused;
  }

  public void setDCEPaused(boolean paused) {
    mDCEPaused = paused;
  }

  /**
   * Returns the full name of the view object of the root collection, or null.
   */
  public String getRootVOName() {
    return mRootVOName;
  }

  public void setRootVOName(String name) {
    mRootVOName = name;
  }

  /**
   * Returns true if the data control's definitions are shared between sessions.
   */
  public boolean isSharedDataControl() {
    return mShared;
  }

  public void setSharedDataControl(boolean shared) {
    mShared = shared;
  }

  /**
   * Returns which missing-key warnings are not logged ("All" for none), or null.
   */
  public String getSuppressKeyWarnings() {
    return mSuppressKeyWarnings;
  }

  public void setSuppressKeyWarnings(String suppress) {
    mSuppressKeyWarnings = suppress;
  }

  /**
   * Returns the name under which the view link definition of a base name was made, or null.
   */
  public String getViewLinkDefName(String baseName) {
    synchronized (mViewLinkDefNames) {
      return mViewLinkDefNames.get(baseName);
    }
  }

  public void putViewLinkDefName(String baseName, String defName) {
    synchronized (mViewLinkDefNames) {
      mViewLinkDefNames.put(baseName, defName);
    }
  }

  /**
   * Sets the application module that holds the view objects of this data control.
   */
  public void setApplicationModule(ApplicationModule am) {
    super.setApplicationModule(am);
  }
}
