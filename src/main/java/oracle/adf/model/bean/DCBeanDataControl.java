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
import oracle.adf.model.generic.BeanUtils;
import oracle.adf.model.generic.StructureDefImpl;
import oracle.binding.FilterableDataControl;
import oracle.jbo.ApplicationModule;
import oracle.jbo.AttributeDef;
import oracle.jbo.RowMatch;
import oracle.jbo.StructureDef;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewCriteriaItem;
import oracle.jbo.ViewCriteriaRow;
import oracle.jbo.client.Configuration;
import oracle.jbo.common.JBOClass;
import oracle.jbo.common.JboNameUtil;
import oracle.jbo.server.ViewDefImpl;
import oracle.jbo.server.ViewRowSetImpl;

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
  private final Map<String, StructureDefImpl> mStructureDefs = new HashMap<String, StructureDefImpl>();
  private final Map<StructureDefImpl, String> mViewDefNames = new HashMap<StructureDefImpl, String>();

  /** Shared application modules, by configuration package and name. */
  private static final Map<String, ApplicationModule> sSharedAMs = new HashMap<String, ApplicationModule>();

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

  /**
   * Returns the structure definition of a bean class, made on first use and kept; null when the
   * class cannot be loaded.
   * @param fullName the bean class name.
   */
  public StructureDefImpl findStructureDef(String fullName) {
    if (fullName == null) {
      return null;
    }
    synchronized (mStructureDefs) {
      StructureDefImpl sd = mStructureDefs.get(fullName);
      if (sd == null) {
        try {
          JBOClass.forName(fullName);
        } catch (Exception e) {
          return null;
        }
        sd = new StructureDefImpl(null, JboNameUtil.getLastPartOfName(fullName), fullName);
        mStructureDefs.put(fullName, sd);
      }
      return sd;
    }
  }

  /**
   * Makes the view definition of a structure for the view objects of this data control.
   * @param strDefFullName the structure's full name.
   * @param vdName the view definition's name, or null for a generated one.
   * @param sd the structure, or null to look it up by name.
   * @param fkAttrs the master's key attributes copied into the detail as foreign keys, or null.
   * @param vdKind DCDataVO.VD_KIND_BEAN or VD_KIND_DOMAIN.
   */
  protected ViewDefImpl createViewDef(String strDefFullName, String vdName, StructureDef sd,
                                      AttributeDef[] fkAttrs, int vdKind) {
    return DCDataVO.createViewDef(this, strDefFullName, vdName, sd, fkAttrs, vdKind);
  }

  /**
   * Returns the value of an accessor of a row's bean: through the adapted data control when it
   * filters accessors itself and answers, else the bean property of that name.
   * @param rc the row whose bean holds the accessor.
   * @param accName the accessor's name.
   * @param vrs the row set the accessor rows go into.
   */
  protected Object invokeAccessor(DCRowContext rc, String accName, ViewRowSetImpl vrs) {
    if (mAdaptedDC instanceof FilterableDataControl) {
      Object result = ((FilterableDataControl)mAdaptedDC).invokeAccessor(rc, accName, null);
      if (result != null) {
        return result;
      }
    }
    Object bean = rc.getRowDataProvider();
    return bean != null ? BeanUtils.getProperty(bean, accName) : null;
  }

  /**
   * Reads a property of the adapted data control itself, for a property that its data provider
   * does not have; null when it has none either.
   */
  public Object fetchProviderProperty(String beanProp) {
    if (mAdaptedDC == null || mAdaptedDC == getDataProvider()) {
      return null;
    }
    try {
      return BeanUtils.getProperty(mAdaptedDC, beanProp);
    } catch (RuntimeException e) {
      return null;
    }
  }

  /**
   * Makes the in-memory match of a view criteria: its rows joined by their conjunctions, each row
   * the items that have a value, compared as their operators say.
   * @return the row match, or null when no item has a value.
   */
  public RowMatch createCriteriaRowMatch(ViewCriteria vc) {
    StringBuilder clause = new StringBuilder();
    for (Object r : vc.getRows()) {
      ViewCriteriaRow row = (ViewCriteriaRow)r;
      StringBuilder rowClause = new StringBuilder();
      for (ViewCriteriaItem item : row.getCriteriaItemArray()) {
        Object value = item.getValue();
        if (value == null) {
          continue;
        }
        if (rowClause.length() > 0) {
          rowClause.append(item.getConjunction() == ViewCriteriaRow.VC_CONJ_OR ? " OR " : " AND ");
        }
        rowClause.append(item.getName()).append(' ').append(sqlOperator(item.getOperator()))
                 .append(' ').append(literal(value));
      }
      if (rowClause.length() > 0) {
        if (clause.length() > 0) {
          clause.append(row.getConjunction() == ViewCriteriaRow.VC_CONJ_AND ? " AND " : " OR ");
        }
        clause.append('(').append(rowClause).append(')');
      }
    }
    return clause.length() == 0 ? null : new RowMatch(clause.toString());
  }

  private static String sqlOperator(String op) {
    if (op == null || op.equals("==")) {
      return "=";
    }
    if (op.equals("!=")) {
      return "<>";
    }
    return op;
  }

  private static String literal(Object value) {
    if (value instanceof Number || value instanceof Boolean) {
      return value.toString();
    }
    return "'" + value.toString().replace("'", "''") + "'";
  }

  /**
   * Returns the application module of a configuration shared by all data controls, making it on
   * first use.
   * @param configPackage the package of the configuration file.
   * @param configName the configuration's name.
   * @return the application module, or null when the configuration names none.
   */
  public ApplicationModule findOrCreateSharedApplicationModule(String configPackage, String configName) {
    String key = configPackage + "." + configName;
    synchronized (sSharedAMs) {
      ApplicationModule am = sSharedAMs.get(key);
      if (am == null) {
        Map config = oracle.jbo.client.config.ConfigurationProviderManager.getConfiguration(configPackage,
                                                                                              configName, 3);
        Object amDefName = (config != null) ? config.get("AppModuleJndiName") : null;
        if (amDefName == null) {
          return null;
        }
        am = Configuration.createRootApplicationModule((String)amDefName, configName);
        sSharedAMs.put(key, am);
      }
      return am;
    }
  }

  /**
   * Returns the full name of the view definition made for a structure, or null.
   */
  public String getViewDefName(StructureDefImpl sd) {
    synchronized (mViewDefNames) {
      return mViewDefNames.get(sd);
    }
  }

  /**
   * Records the full name of the view definition made for a structure.
   */
  public void putViewDefName(StructureDefImpl sd, String viewDefFullName) {
    synchronized (mViewDefNames) {
      mViewDefNames.put(sd, viewDefFullName);
    }
  }
}
