package oracle.adf.model.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import oracle.adf.model.BindingContext;
import oracle.binding.DataFilter;
import oracle.binding.DefinitionProviderDataControl;
import oracle.binding.criteria.SearchConjunction;
import oracle.binding.criteria.SearchCriteria;
import oracle.binding.criteria.SearchCriteriaGroup;
import oracle.binding.criteria.SearchCriteriaItem;
import oracle.binding.criteria.SearchCriteriaItemsGroup;
import oracle.binding.criteria.SortCriteria;
import oracle.binding.criteria.SortItem;
import oracle.binding.meta.Definition;
import oracle.binding.meta.StructureDefinition;
import oracle.jbo.ViewCriteriaItemValue;
import oracle.jbo.ViewObject;
import oracle.jbo.server.ApplicationModuleDefImpl;
import oracle.jbo.server.ApplicationModuleImpl;
import oracle.jbo.server.ViewObjectImpl;
import java.util.HashMap;
import java.util.Map;

import oracle.adf.model.bc4j.DCJboDataControl;
import oracle.adf.model.binding.DCDataControl;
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
  /** The root structure of the data control's definition, or null. */
  protected StructureDefImpl mDef;
  private String mRootVOName;
  private boolean mShared;
  private String mSuppressKeyWarnings;
  /**
   * Volatile, so a pause set on one thread is seen by others without locking.
   */
  private volatile boolean mDCEPaused;
  /**
   * Each of these maps is locked on itself in every access.
   */
  private final Map<String, String> mViewLinkDefNames = new HashMap<String, String>();
  private final Map<String, StructureDefImpl> mStructureDefs = new HashMap<String, StructureDefImpl>();
  private final Map<StructureDefImpl, String> mViewDefNames = new HashMap<StructureDefImpl, String>();

  /** Shared application modules, by configuration package and name. */
  private static final Map<String, ApplicationModule> sSharedAMs = new HashMap<String, ApplicationModule>();

  protected DCBeanDataControl() {
    // No name and no application module yet; the module is made on first use by
    // ensureApplicationModule.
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
   * Creates the data control of a usage over an adapted data control, with the root structure of
   * the usage's definition.
   * @param name the data control's name.
   * @param beanClass the name of the root structure: a bean class, or a definition name the
   *        adapted data control (a {@link DefinitionProviderDataControl}) gives the structure of.
   * @param adaptedDC the adapted data control.
   * @param shared whether the data control is shared between sessions.
   */
  public DCBeanDataControl(String name, String beanClass, Object adaptedDC, boolean shared) {
    super(name, null);
    // mAdaptedDC must be set before the root structure is made, since the structure may come from
    // the adapted data control.
    mAdaptedDC = adaptedDC;
    mShared = shared;
    mDef = createRootStructureDef(beanClass);
  }

  private StructureDefImpl createRootStructureDef(String beanClass) {
    if (beanClass == null) {
      return null;
    }
    // A definition-providing data control answers by definition name; anything else falls back to
    // loading beanClass as a class.
    if (mAdaptedDC instanceof DefinitionProviderDataControl) {
      Definition def = ((DefinitionProviderDataControl)mAdaptedDC).getDefinition(beanClass, Definition.TYPE_STRUCTURE);
      if (def instanceof StructureDefImpl) {
        return (StructureDefImpl)def;
      }
      if (def instanceof StructureDefinition) {
        StructureDefImpl sd = new StructureDefImpl(null, (StructureDefinition)def);
        // Cached under the definition name, so findStructureDef returns this same wrapper later.
        synchronized (mStructureDefs) {
          mStructureDefs.put(beanClass, sd);
        }
        return sd;
      }
    }
    return findStructureDef(beanClass);
  }

  /**
   * Joins the data control to its binding context once its factory made it, and takes its
   * usage's settings.
   * @param ctx the binding context.
   * @param appParams the application's parameters.
   * @param parameters the usage's parameters (its definition as a map).
   * @param clientName the name the usage gives the data control, or null for its own.
   * @param defAsFacade the data control of the definition when it stands for this one, or null.
   */
  protected void internalInitSession(BindingContext ctx, Map appParams, Map parameters,
                                     String clientName, DCJboDataControl defAsFacade) {
    String name = clientName != null ? clientName : getName();
    Object bean = mAdaptedDC;
    // A data control without its own adapted data control takes the one of the definition that
    // stands for it.
    if (bean == null && defAsFacade instanceof DCBeanDataControl) {
      bean = ((DCBeanDataControl)defAsFacade).getAdaptedDC();
    }
    initDCProperties(name, ctx, parameters, mDef != null ? mDef.getFullName() : null, bean);
  }

  /**
   * Sets the name, binding context, adapted data control and root structure of the data control.
   * @param name the data control's name.
   * @param ctx the binding context.
   * @param dcDefAsParams the usage's parameters; "RootVOName" names the root view object.
   * @param beanClass the name of the root structure.
   * @param beanInstance the adapted data control (or bean).
   */
  protected void initDCProperties(String name, BindingContext ctx, Map dcDefAsParams,
                                  String beanClass, Object beanInstance) {
    if (name != null) {
      setName(name);
    }
    if (ctx != null) {
      setBindingContext(ctx);
    }
    if (beanInstance != null) {
      mAdaptedDC = beanInstance;
    }
    // An existing root structure is kept; beanClass is used only when none is set yet.
    if (mDef == null) {
      mDef = createRootStructureDef(beanClass);
    }
    Object rootVO = dcDefAsParams != null ? dcDefAsParams.get("RootVOName") : null;
    // A RootVOName that is not a String is ignored, and the previous name stays.
    if (rootVO instanceof String) {
      mRootVOName = (String)rootVO;
    }
  }

  /**
   * Returns the view object of a collection: one of the data control's application module, else
   * the view object of an accessor of the root structure, made on first use under a root view
   * object whose single row is the data provider. The application module is made on first use.
   * @param name the view object's or accessor's name.
   * @return the view object, or null when there is neither.
   */
  public Object findCollection(String name) {
    ApplicationModule am = ensureApplicationModule();
    Object vo = findViewObject(am, name);
    // Ends here when the application module has the view object, or when the name is not an
    // accessor of the root structure; the result is then the view object or null.
    if (vo != null || mDef == null || mDef.getAccessorDef(name) == null) {
      return vo;
    }
    // Accessor view objects hang under the root view object, so it must exist and stand on its
    // single row first.
    DCDataVO root = findOrCreateRootVO(am);
    StructureDefImpl accDef = mDef.getAccessorDef(name);
    return root.getAccessorViewObject(name, accDef.getFullName(), accDef, DCDataVO.VD_KIND_BEAN, name, null);
  }

  private static ViewObject findViewObject(ApplicationModule am, String name) {
    try {
      return am.findViewObject(name);
    } catch (oracle.jbo.InvalidObjNameException e) {
      return null;
    }
  }

  /**
   * Synchronized, so concurrent first calls make only one application module for this data
   * control.
   */
  private synchronized ApplicationModule ensureApplicationModule() {
    ApplicationModule am = getApplicationModule();
    if (am == null) {
      // Example: a data control named "Dept" gets the definition name "DeptAM"; one without a name
      // gets "DCDataAM".
      ApplicationModuleDefImpl def = new ApplicationModuleDefImpl(getName() != null ? getName() + "AM" : "DCDataAM");
      def.setComponentClass(DCDataAM.class);
      DCDataAM dam = (DCDataAM)ApplicationModuleImpl.createRootApplicationModule(def, null);
      // The module is linked back to this data control before it becomes the data control's
      // module.
      dam.setDataControl(this);
      setApplicationModule(dam);
      am = dam;
    }
    return am;
  }

  /**
   * Called only when mDef is set.
   */
  private DCDataVO findOrCreateRootVO(ApplicationModule am) {
    // Without a RootVOName the root view object is named by the last part of the root structure's
    // full name.
    String name = mRootVOName != null ? mRootVOName : JboNameUtil.getLastPartOfName(mDef.getFullName());
    DCDataVO root = (DCDataVO)findViewObject(am, name);
    // First use only: the root view object gets one row whose source is the data provider, is
    // executed and put on that row.
    if (root == null) {
      ViewDefImpl vd = createViewDef(mDef.getFullName(), null, mDef, null, DCDataVO.VD_KIND_BEAN);
      root = DCDataVO.createViewObjectFromDef(name, vd, this, am);
      java.util.List data = new ArrayList();
      data.add(getDataProvider());
      root.initSource(data, this);
      root.executeQuery();
      root.first();
    }
    return root;
  }

  /**
   * Returns this data control: its own view objects show the criteria of search regions.
   */
  public DCDataControl getInternalCriteriaDC() {
    return this;
  }

  /**
   * Returns a new view object of this data control whose single row (a DCCriteriaRowImpl) shows
   * a view criteria of a search region.
   * @param vc the view criteria.
   */
  public DCDataVO createCriteriaViewObject(ViewCriteria vc) {
    DCDataVO vo = DCDataVO.createViewObjectFromDef(null, new DCCriteriaViewDef(), this, ensureApplicationModule());
    // The view criteria is stored on the view object before its single row is built from it.
    vo.setProperty(DCDataVO.PROP_VC, vc);
    vo.initSourceCriteria(vc, this);
    return vo;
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
    // The adapted data control's own provider wins; an adapted object that is no DataControl is
    // the provider itself; with neither, the application module.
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
    // Without an updateable data control the row keeps its own bean.
    return udc != null ? udc.registerDataProvider(rc) : rc.getRowDataProvider();
  }

  public void validate() {
    UpdateableDataControl udc = getUpdateableDataControl();
    if (udc != null) {
      udc.validate();
    }
  }

  public boolean invokeOperation(Map bindingContext, OperationBinding action) {
    // The adapted data control tries first; the inherited handling runs only when it does not
    // report the operation as done.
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
    // The adapted data control commits first, then the application module's transaction if a
    // module exists; rollback keeps the same order.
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
    // The adapted data control starts the request before the inherited handling; endRequest keeps
    // the same order.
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
      // The adapted reset is on the left of ||, so it always runs even when the inherited reset
      // already returned true.
      reset = ((ManagedDataControl)mAdaptedDC).resetState() || reset;
    }
    return reset;
  }

  public Serializable createSnapshot() {
    // This checks oracle.adf.model.ManagedDataControl, not the oracle.binding one used for
    // requests; an adapted data control with only the latter keeps the inherited snapshots.
    if (mAdaptedDC instanceof oracle.adf.model.ManagedDataControl) {
      return ((oracle.adf.model.ManagedDataControl)mAdaptedDC).createSnapshot();
    }
    return super.createSnapshot();
  }

  public void restoreSnapshot(Serializable handle) {
    // Either the adapted data control or the inherited handling restores the snapshot, never both.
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
    // The adapted data control is released before this one.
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
          // The class is loaded only to check that it exists; one that cannot be loaded is not
          // cached, so a later call tries again.
          JBOClass.forName(fullName);
        } catch (Exception e) {
          return null;
        }
        // The structure's short name is the last part of the class name.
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
   * filters accessors itself (given the range and criteria of the row set as a data filter) and
   * answers, else the bean property of that name.
   * @param rc the row whose bean holds the accessor.
   * @param accName the accessor's name.
   * @param vrs the row set the accessor rows go into.
   */
  protected Object invokeAccessor(DCRowContext rc, String accName, ViewRowSetImpl vrs) {
    Object result = mAdaptedDC instanceof FilterableDataControl ?
      ((FilterableDataControl)mAdaptedDC).invokeAccessor(rc, accName, new VOAsDataFilter(vrs)) : null;
    // a filter handler's rows come sorted; a bean property's are sorted in memory by the view
    // object's sort
    if (vrs != null && vrs.getViewObject() instanceof DCDataVO) {
      ((DCDataVO)vrs.getViewObject())
        .setSortCriteriaArray(result == null ? vrs.getViewObject().getSortCriteria() : null);
    }
    // A null from the filter handler also falls back to the bean property.
    if (result != null) {
      return result;
    }
    // A row without a bean has no accessor value.
    Object bean = rc.getRowDataProvider();
    return bean != null ? BeanUtils.getProperty(bean, accName) : null;
  }

  /**
   * Reads a property of the adapted data control itself, for a property that its data provider
   * does not have; null when it has none either.
   */
  public Object fetchProviderProperty(String beanProp) {
    // With no adapted data control, or one that is its own data provider, there is no further
    // object to read the property from.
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
   * the items that have a value (or test for none), compared as their operators say.
   * @return the row match, or null when no item has a condition.
   */
  public RowMatch createCriteriaRowMatch(ViewCriteria vc) {
    StringBuilder clause = new StringBuilder();
    for (Object r : vc.getRows()) {
      ViewCriteriaRow row = (ViewCriteriaRow)r;
      StringBuilder rowClause = new StringBuilder();
      for (ViewCriteriaItem item : row.getCriteriaItemArray()) {
        // Items without a condition are skipped and add no conjunction.
        String cond = condition(item);
        if (cond == null) {
          continue;
        }
        if (rowClause.length() > 0) {
          // An item's conjunction joins it to the item before it, so the first counted item's
          // conjunction is not used.
          rowClause.append(item.getConjunction() == ViewCriteriaRow.VC_CONJ_OR ? " OR " : " AND ");
        }
        rowClause.append(item.getName()).append(' ').append(cond);
      }
      if (rowClause.length() > 0) {
        if (clause.length() > 0) {
          // The defaults differ: items join with AND unless marked OR, rows with OR unless marked
          // AND.
          clause.append(row.getConjunction() == ViewCriteriaRow.VC_CONJ_AND ? " AND " : " OR ");
        }
        // Each row is parenthesized so its item conjunctions bind inside it, e.g. "(Sal > 10 AND
        // Dept = 'A') OR (Name LIKE 'B%')".
        clause.append('(').append(rowClause).append(')');
      }
    }
    // With no condition at all the result is null rather than an empty row match.
    return clause.length() == 0 ? null : new RowMatch(clause.toString());
  }

  /**
   * Returns the condition of an item on its attribute as a row match reads it, the criteria
   * operators translated as the view object does for SQL ("LIKE 'a%'", "BETWEEN 1 AND 2",
   * "IS NULL"); null when the item has no value to compare.
   */
  private static String condition(ViewCriteriaItem item) {
    // No operator means equality; the operator is trimmed and upper-cased, so " startsWith"
    // matches STARTSWITH.
    String op = item.getOperator() == null ? "=" : item.getOperator().trim().toUpperCase();
    // Blank tests need no value, so they come before the null check.
    if (op.equals("ISBLANK") || op.equals("ISNOTBLANK")) {
      return op.equals("ISBLANK") ? "IS NULL" : "IS NOT NULL";
    }
    Object value = item.getValue();
    if (value == null) {
      return null;
    }
    if (op.equals("BETWEEN") || op.equals("NOTBETWEEN")) {
      // With a single value the range runs from that value to itself.
      Object to = item.getValueCount() > 1 ? item.getValue(1) : value;
      return (op.equals("NOTBETWEEN") ? "NOT BETWEEN " : "BETWEEN ") + literal(value) + " AND " + literal(to);
    }
    if (op.equals("STARTSWITH") || op.equals("CONTAINS") || op.equals("ENDSWITH") || op.equals("DOESNOTCONTAIN")) {
      String s = String.valueOf(value);
      // Example: CONTAINS on ab gives "LIKE '%ab%'", ENDSWITH gives "LIKE '%ab'"; DOESNOTCONTAIN
      // uses the CONTAINS pattern with NOT LIKE.
      s = op.equals("STARTSWITH") ? s + "%" : op.equals("ENDSWITH") ? "%" + s : "%" + s + "%";
      return (op.equals("DOESNOTCONTAIN") ? "NOT LIKE " : "LIKE ") + literal(s);
    }
    return sqlOperator(op) + " " + literal(value);
  }

  private static String sqlOperator(String op) {
    if (op == null || op.equals("==")) {
      return "=";
    }
    if (op.equals("!=")) {
      return "<>";
    }
    if (op.equals("BEFORE")) {
      return "<";
    }
    if (op.equals("AFTER")) {
      return ">";
    }
    if (op.equals("ONORBEFORE")) {
      return "<=";
    }
    if (op.equals("ONORAFTER")) {
      return ">=";
    }
    // Operators without a mapping, such as "<" or "LIKE", are used as given.
    return op;
  }

  private static String literal(Object value) {
    // Numbers and booleans stay unquoted; anything else is quoted with inner single quotes
    // doubled, so O'Hara becomes 'O''Hara'.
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
    // Example: package "pkg" and name "Cfg" give key "pkg.Cfg".
    String key = configPackage + "." + configName;
    // The static lock is held while the module is created, so all data controls make at most one
    // module per key and wait for each other meanwhile.
    synchronized (sSharedAMs) {
      ApplicationModule am = sSharedAMs.get(key);
      if (am == null) {
        Map config = oracle.jbo.client.config.ConfigurationProviderManager.getConfiguration(configPackage,
                                                                                              configName, 3);
        Object amDefName = (config != null) ? config.get("AppModuleJndiName") : null;
        // A configuration without AppModuleJndiName is not cached, so each call looks it up again.
        if (amDefName == null) {
          return null;
        }
        // The module is created from the definition name and configName alone; the package only
        // takes part in the key.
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

  /**
   * The range, criteria and sort order of a view row set as the data filter of an accessor: its
   * search criteria are the view criteria applied to the row set's view object, one
   * {@link SearchCriteriaOverVC} each.
   */
  public static class VOAsDataFilter implements DataFilter {
    private final ViewRowSetImpl mViewRowSet;

    public VOAsDataFilter(ViewRowSetImpl vrs) {
      mViewRowSet = vrs;
    }

    /**
     * Returns the row set the accessor's rows go into, or null.
     */
    public ViewRowSetImpl getViewRowSetImpl() {
      return mViewRowSet;
    }

    public SearchCriteria getSearchCriteria() {
      final List<SearchCriteriaGroup> groups = new ArrayList<SearchCriteriaGroup>();
      // Without a row set, or with a view object that is no ViewObjectImpl, the criteria has no
      // groups.
      ViewObject vo = mViewRowSet != null ? mViewRowSet.getViewObject() : null;
      if (vo instanceof ViewObjectImpl) {
        // Only view criteria applied in query mode become groups, one each, joined by AND.
        ViewCriteria[] vcs = ((ViewObjectImpl)vo).getApplyViewCriterias(ViewCriteria.CRITERIA_MODE_QUERY);
        if (vcs != null) {
          for (ViewCriteria vc : vcs) {
            groups.add(new SearchCriteriaOverVC(vc));
          }
        }
      }
      // The groups are collected once, on this call, so later changes to the view object do not
      // reach the returned criteria.
      return new SearchCriteria() {
        public List<SearchCriteriaGroup> getSearchGroups() {
          return groups;
        }

        public SearchConjunction getConjunction() {
          return SearchConjunction.AND;
        }
      };
    }

    /**
     * The sort order of the view object's order-by clause ("attr [asc|desc], ...").
     */
    public SortCriteria getSortCriteria() {
      final List<SortItem> items = new ArrayList<SortItem>();
      ViewObject vo = mViewRowSet != null ? mViewRowSet.getViewObject() : null;
      String orderBy = vo instanceof ViewObjectImpl ? ((ViewObjectImpl)vo).getOrderByClause() : null;
      if (orderBy != null) {
        // Example: "Name, Sal desc" gives Name ascending and Sal descending; any other second
        // word, or none, means ascending.
        for (String part : orderBy.split(",")) {
          String[] words = part.trim().split("\\s+");
          // A part with no name, such as the middle of "a,,b", is skipped.
          if (words.length == 0 || words[0].length() == 0) {
            continue;
          }
          final String attr = words[0];
          final boolean desc = words.length > 1 && "desc".equalsIgnoreCase(words[1]);
          items.add(new SortItem() {
            public String getAttributeName() {
              return attr;
            }

            public boolean isDescending() {
              return desc;
            }
          });
        }
      }
      return new SortCriteria() {
        public List<SortItem> getSortItems() {
          return items;
        }
      };
    }
  }

  /**
   * A view criteria as a search criteria: one group of items per criteria row.
   */
  public static class SearchCriteriaOverVC implements SearchCriteria {
    private final ViewCriteria mVC;

    public SearchCriteriaOverVC(ViewCriteria vc) {
      mVC = vc;
    }

    /**
     * Returns the items of each row of the view criteria, a group per row.
     */
    public List<SearchCriteriaGroup> getSearchGroups() {
      List<SearchCriteriaGroup> groups = new ArrayList<SearchCriteriaGroup>();
      // Every row becomes a group, even one whose items have no values.
      for (Object r : mVC.getRows()) {
        final ViewCriteriaRow row = (ViewCriteriaRow)r;
        final List<SearchCriteriaItem> items = new ArrayList<SearchCriteriaItem>();
        for (ViewCriteriaItem item : row.getCriteriaItemArray()) {
          items.add(new VCItemAsCriteriaItem(item));
        }
        groups.add(new SearchCriteriaItemsGroup() {
          public List<SearchCriteriaItem> getSearchCriteriaItems() {
            return items;
          }

          public SearchConjunction getConjunction() {
            // Unlike createCriteriaRowMatch, a row here is AND unless marked OR.
            return row.getConjunction() == ViewCriteriaRow.VC_CONJ_OR ? SearchConjunction.OR : SearchConjunction.AND;
          }
        });
      }
      return groups;
    }

    public SearchConjunction getConjunction() {
      return SearchConjunction.AND;
    }

    /**
     * Returns a property of the view criteria (such as "rowFinder"), or null.
     */
    public Object getProperty(String name) {
      return mVC.getProperty(name);
    }

    /**
     * Returns the name of the view criteria.
     */
    public String getCriteriaName() {
      return mVC.getName();
    }
  }

  /**
   * An item of a view criteria row as a search criteria item.
   */
  public static class VCItemAsCriteriaItem implements SearchCriteriaItem {
    private final ViewCriteriaItem mItem;

    public VCItemAsCriteriaItem(ViewCriteriaItem item) {
      mItem = item;
    }

    public SearchConjunction getConjunction() {
      return mItem.getConjunction() == ViewCriteriaRow.VC_CONJ_OR ? SearchConjunction.OR : SearchConjunction.AND;
    }

    public boolean isUpperCaseCompare() {
      // Only the flag value 1 asks for an upper-case compare.
      return mItem.getUpperColumnsValue() == 1;
    }

    public String getItemName() {
      return mItem.getName();
    }

    public String getOperator() {
      return mItem.getOperator();
    }

    /**
     * Returns the item's values (null for one that has none).
     */
    public List getItemValues() {
      List values = new ArrayList();
      List<ViewCriteriaItemValue> vals = mItem.getValues();
      if (vals != null) {
        for (ViewCriteriaItemValue v : vals) {
          // Null value holders are kept as null entries.
          values.add(v != null ? v.getValue() : null);
        }
      }
      // Without a value list the item's single value is used, so the list is never empty, though
      // it may hold one null.
      if (values.isEmpty()) {
        values.add(mItem.getValue());
      }
      return values;
    }

    public List getItemSearchValues() {
      return getItemValues();
    }

    public SearchCriteria getNestedSearchCriteria() {
      return null;
    }

    /**
     * Returns the operator and value as a query term: the value for equality, {@code v*} /
     * {@code *v*} for STARTSWITH / CONTAINS, else the operator followed by the value
     * ({@code >2}); null when the item has no value.
     */
    public String getFilterValue() {
      Object value = mItem.getValue();
      // A missing or empty value gives no filter term.
      if (value == null || value.toString().length() == 0) {
        return null;
      }
      String v = value.toString();
      String op = mItem.getOperator();
      // "=" and "==" are matched exactly, STARTSWITH and CONTAINS in any case; every other
      // operator is put before the value as written.
      if (op == null || "=".equals(op) || "==".equals(op)) {
        return v;
      }
      if ("STARTSWITH".equalsIgnoreCase(op)) {
        return v + "*";
      }
      if ("CONTAINS".equalsIgnoreCase(op)) {
        return "*" + v + "*";
      }
      return op + v;
    }
  }
}
