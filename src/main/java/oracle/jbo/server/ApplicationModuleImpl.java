package oracle.jbo.server;

import java.sql.PreparedStatement;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.jbo.ApplicationModule;
import oracle.jbo.AttributeDef;
import oracle.jbo.CSMessageBundle;
import oracle.jbo.ComponentObject;
import oracle.jbo.InvalidObjNameException;
import oracle.jbo.JboException;
import oracle.jbo.Session;
import oracle.jbo.Transaction;
import oracle.jbo.VariableManager;
import oracle.jbo.VariableValueManager;
import oracle.jbo.ViewLink;
import oracle.jbo.ViewObject;
import oracle.jbo.WarningContainer;
import oracle.jbo.JboWarning;
import oracle.jbo.common.JBOClass;
import oracle.jbo.common.VariableValueManagerImpl;

/**
 * An application module: the container of view objects, view links and
 * nested application modules that share one transaction.  The root module
 * owns the transaction and the session.
 */
public class ApplicationModuleImpl extends ComponentObjectImpl implements ApplicationModule, WarningContainer,
  oracle.jbo.OperationContainer {
  private final Object mSyncLock = new Object();
  /**
   * A plain HashMap with no locking of its own; entries stay until removeFromActivatedRSMap drops
   * them.
   */
  private final Map<String, ViewRowSetImpl> mActivatedRowSets = new java.util.HashMap<String, ViewRowSetImpl>();

  /**
   * Returns the row set of the full name (view object full name, a dot, row set name) for an
   * accessor of the master row: the one activated under that name, else the view object's row
   * set of that name, else the accessor's row set of the master row.
   */
  ViewRowSetImpl getPassivatableRowSet(ViewObjectImpl vo, ViewAttributeDefImpl attrDef, ViewRowImpl masterRow,
                                       String rsFullName) {
    // An activated row set always wins, even over a live row set of the same name on the view
    // object.
    ViewRowSetImpl rs = mActivatedRowSets.get(rsFullName);
    if (rs != null) {
      return rs;
    }
    // The row set name is the part after the last dot; a name with no dot is used whole, since
    // lastIndexOf gives -1.
    String rsName = rsFullName.substring(rsFullName.lastIndexOf('.') + 1);
    oracle.jbo.RowSet found = vo.findRowSet(rsName);
    if (found instanceof ViewRowSetImpl) {
      return (ViewRowSetImpl) found;
    }
    // The accessor value is read only when both the master row and the attribute are given; any
    // other value type gives null.
    Object acc = masterRow == null || attrDef == null ? null : masterRow.getAttribute(attrDef.getIndex());
    return acc instanceof ViewRowSetImpl ? (ViewRowSetImpl) acc : null;
  }

  /**
   * Keeps an activated row set under its full name until it is claimed.
   */
  void addToActivatedRSMap(String rsFullName, ViewRowSetImpl rs) {
    mActivatedRowSets.put(rsFullName, rs);
  }

  /**
   * Drops a row set from the activated row sets.
   */
  void removeFromActivatedRSMap(ViewRowSetImpl rs) {
    // Matches by identity, not equals, and drops every key that maps to this same instance.
    mActivatedRowSets.values().removeIf(v -> v == rs);
  }

  /**
   * Returns the object to synchronize on while changing the application module's view objects.
   */
  public Object getSyncLock() {
    return mSyncLock;
  }
  private final Map<String, ViewObjectImpl> mViewObjects = new LinkedHashMap<String, ViewObjectImpl>();
  private final Map<String, ViewLinkImpl> mViewLinks = new LinkedHashMap<String, ViewLinkImpl>();
  private final Map<String, ApplicationModuleImpl> mAppModules = new LinkedHashMap<String, ApplicationModuleImpl>();
  private final Map<String, ComponentObject> mComponents = new LinkedHashMap<String, ComponentObject>();
  private DBTransactionImpl mTxn;
  private SessionImpl mSession;
  private VariableValueManager mVarMgr;
  private int mNumComponentsToLoad;
  private boolean mLoadingComponents;
  private int mSyncMode;
  private int mGenName;

  /**
   * Makes an application module; {@link #init} ties it to its definition.
   */
  public ApplicationModuleImpl() {
  }

  /**
   * Makes a root application module of the definition, with its own
   * transaction and session.
   * @param def the definition
   * @param env the settings of the session, or null
   * @return the application module, of the definition's component class
   */
  public static ApplicationModuleImpl createRootApplicationModule(ApplicationModuleDefImpl def, Hashtable env) {
    ApplicationModuleImpl am = newInstance(def);
    // The session and transaction are set before init, so components loaded during init use these
    // and not lazily made ones.
    am.mSession = new SessionImpl(env);
    am.mTxn = new DBTransactionImpl(am);
    am.init(def.getName(), def, null);
    return am;
  }

  private static ApplicationModuleImpl newInstance(ApplicationModuleDefImpl def) {
    try {
      Class c = def == null ? null : def.getComponentClass();
      return (ApplicationModuleImpl) (c == null ? new ApplicationModuleImpl() : c.getDeclaredConstructor().newInstance());
    } catch (Exception ex) {
      throw new JboException(CSMessageBundle.class, "25018", new Object[] { def.getFullName() }, new Object[] { ex });
    }
  }

  /**
   * Ties the module to its definition and owner, loads its components and calls {@link #create}.
   */
  void init(String name, ApplicationModuleDefImpl def, ApplicationModuleImpl parent) {
    setName(name);
    if (parent != null) {
      setParent(parent);
    }
    if (def != null) {
      setDef(def);
      // While set, doFindViewObject and doFindApplicationModule do not load from the definition,
      // so a lookup during loading cannot start a nested load.
      mLoadingComponents = true;
      try {
        def.loadComponents(this);
        // then the components and settings a personalization of the definition adds
        Object pdef = def.getPersDefNoUpdateCheck();
        if (pdef instanceof PDefApplicationModule) {
          ((PDefApplicationModule) pdef).applyPersonalization(0, this);
        }
      } finally {
        // Cleared in finally so a failed load does not leave lazy loading switched off.
        mLoadingComponents = false;
      }
    }
    // Runs after the components and personalization are in place, and also when there is no
    // definition.
    create();
  }

  /**
   * Called once the module is set up.  Subclasses add their set-up here.
   */
  protected void create() {
  }

  /**
   * Returns the definition of this module.
   */
  public ApplicationModuleDefImpl getApplicationModuleDef() {
    return (ApplicationModuleDefImpl) getDef();
  }

  /**
   * Returns the operations of this module's definition (its client interface), or null.
   */
  public OperationDefinitionsImpl getOperationDefinitions() {
    return getApplicationModuleDef() == null ? null : getApplicationModuleDef().getOperationDefinitions();
  }

  /**
   * Returns the row operations of this module's definition, or null.
   */
  public OperationDefinitionsImpl getRowOperationDefinitions() {
    return getApplicationModuleDef() == null ? null : getApplicationModuleDef().getRowOperationDefinitions();
  }

  // ----------------------------------------------------------- root state

  public boolean isRoot() {
    // A module whose parent is null or not an application module counts as root.
    return !(getParent() instanceof ApplicationModuleImpl);
  }

  /**
   * Returns the root module.
   */
  public ApplicationModuleImpl getRootApplicationModule() {
    ApplicationModuleImpl am = this;
    while (am.getParent() instanceof ApplicationModuleImpl) {
      am = (ApplicationModuleImpl) am.getParent();
    }
    return am;
  }

  public Transaction getTransaction() {
    return getDBTransaction();
  }

  /**
   * Returns the transaction of the root module.
   */
  public DBTransaction getDBTransaction() {
    ApplicationModuleImpl root = getRootApplicationModule();
    // Made lazily and only on the root, so every nested module shares one transaction.
    if (root.mTxn == null) {
      root.mTxn = new DBTransactionImpl(root);
    }
    return root.mTxn;
  }

  public Session getSession() {
    ApplicationModuleImpl root = getRootApplicationModule();
    if (root.mSession == null) {
      root.mSession = new SessionImpl(null);
    }
    return root.mSession;
  }

  public int getSyncMode() {
    return mSyncMode;
  }

  /**
   * Sets how the module is synchronized with its client.
   */
  public void setSyncMode(int mode) {
    mSyncMode = mode;
  }

  public void sync() {
  }

  /**
   * Removes the module with its components; a nested one leaves its parent.
   */
  public void remove() {
    // Iterates a copy because a nested module's remove takes itself out of this map during the
    // loop.
    for (ApplicationModuleImpl am : new ArrayList<ApplicationModuleImpl>(mAppModules.values())) {
      am.remove();
    }
    // Iterates a copy so entries removed while each view object is removed cannot break the loop.
    for (ViewObjectImpl vo : new ArrayList<ViewObjectImpl>(mViewObjects.values())) {
      vo.remove();
    }
    mViewLinks.clear();
    // Only the root disconnects the transaction; a nested module just leaves its parent's map
    // under its name.
    if (getParent() instanceof ApplicationModuleImpl) {
      ((ApplicationModuleImpl) getParent()).mAppModules.remove(getName());
    } else if (mTxn != null && mTxn.isConnected()) {
      mTxn.disconnect();
    }
  }

  /**
   * Called when the transaction committed or rolled back: the rows of the
   * view objects follow their entity rows.
   */
  void afterTransactionEnd(boolean committed) {
    for (ViewObjectImpl vo : mViewObjects.values()) {
      vo.afterTransactionEnd(committed);
    }
    for (ApplicationModuleImpl am : mAppModules.values()) {
      am.afterTransactionEnd(committed);
    }
  }

  // ------------------------------------------------------- lazy loading

  public boolean isLoadComponentsLazily() {
    ApplicationModuleDefImpl def = getApplicationModuleDef();
    return def != null && def.isLoadComponentsLazily();
  }

  public int getNumComponentsToLoad() {
    return mNumComponentsToLoad;
  }

  public void setNumComponentsToLoad(int n) {
    mNumComponentsToLoad = n;
  }

  public void decrNumComponentsToLoad() {
    mNumComponentsToLoad--;
  }

  // --------------------------------------------------------- view objects

  /**
   * Makes a view object of the named definition in this module.
   */
  public ViewObject createViewObject(String voName, String voDefName) {
    return doCreateViewObject(voName, ViewDefImpl.findDefObject(voDefName), true);
  }

  /**
   * Makes a view object of the definition in this module; a null name makes one up.
   */
  public ViewObject createViewObject(String voName, ViewDefImpl def) {
    return doCreateViewObject(voName, def, true);
  }

  /**
   * Makes a view object of the definition in this module.
   * @param checkName true to refuse a name already used
   */
  public ViewObject doCreateViewObject(String voName, ViewDefImpl def, boolean checkName) {
    if (voName == null) {
      // Makes a name like "_Emp_1" for a definition named Emp; the counter is shared with
      // generated view link names.
      voName = "_" + def.getName() + "_" + (++mGenName);
    }
    // With checkName false, a view object already under this name is replaced in the map.
    if (checkName && mViewObjects.containsKey(voName)) {
      throw new InvalidObjNameException(111, voName);
    }
    ViewObjectImpl vo = ViewObjectImpl.createInstance(voName, def, this);
    mViewObjects.put(voName, vo);
    return vo;
  }

  /**
   * Makes a view object of the definition in this module.
   */
  public ViewObject createViewObjectForDef(String voName, ViewDefImpl def) {
    return doCreateViewObject(voName, def, true);
  }

  /**
   * Makes a view object that runs the query; its attributes are the query's
   * columns, described through the transaction's connection.
   * @param voImplClassName the view object class, or null
   */
  public ViewObject createViewObjectFromQueryStmt(String voName, String query, String voImplClassName) {
    ViewDefImpl def = new ViewDefImpl(voName == null ? "QueryView" : voName);
    def.setQuery(query);
    describeQuery(def, query);
    if (voImplClassName != null) {
      try {
        def.setComponentClass(JBOClass.forName(voImplClassName));
      } catch (ClassNotFoundException e) {
        throw new JboException(e);
      }
    }
    return doCreateViewObject(voName, def, true);
  }

  /**
   * Makes a view object that runs the query.
   */
  public ViewObject createViewObjectFromQueryStmt(String voName, String query) {
    return createViewObjectFromQueryStmt(voName, query, null);
  }

  private void describeQuery(ViewDefImpl def, String query) {
    DBTransactionImpl txn = (DBTransactionImpl) getDBTransaction();
    List<String> tokens = new ArrayList<String>();
    // The query is prepared only to read its column metadata; it is not executed.
    PreparedStatement ps = txn.createPreparedStatement(BaseSQLBuilderImpl.toJdbcParameters(query, tokens), 1);
    try {
      ResultSetMetaData md = ps.getMetaData();
      for (int c = 1; c <= md.getColumnCount(); c++) {
        Class type;
        try {
          // A column class that cannot be loaded makes the attribute type Object.
          type = JBOClass.forName(md.getColumnClassName(c));
        } catch (ClassNotFoundException e) {
          type = Object.class;
        }
        String label = md.getColumnLabel(c);
        ViewAttributeDefImpl a = def.addViewAttribute(toAttrName(label), null, type);
        // The alias and column name keep the label as the database gives it; only the attribute
        // name is converted.
        a.setAliasName(label);
        a.setColumnName(label);
        a.setSQLType(md.getColumnType(c));
      }
    } catch (SQLException e) {
      throw new JboException(CSMessageBundle.class, "27122", new Object[] { query }, new Object[] { e });
    } finally {
      EntityImpl.closeQuietly(ps);
    }
  }

  /**
   * Drops underscores and capitalizes the letter after each one, lowercasing the rest, so
   * "EMP_NAME" becomes "EmpName" and "_ID" becomes "Id"; an empty label gives an empty name.
   */
  private static String toAttrName(String col) {
    StringBuilder sb = new StringBuilder();
    boolean up = true;
    for (char ch : col.toCharArray()) {
      if (ch == '_') {
        up = true;
      } else {
        sb.append(up ? Character.toUpperCase(ch) : Character.toLowerCase(ch));
        up = false;
      }
    }
    return sb.toString();
  }

  /**
   * Makes a view object over the entity (all its attributes) with the given
   * clauses; with no entity it runs the query the clauses make.
   */
  public ViewObject createViewObjectFromQueryClauses(String voName, String eoName, String selectClause,
                                                     String fromClause, String whereClause, String orderByClause) {
    // Without an entity the select and from clauses must be given; a null where or order by clause
    // is left out.
    if (eoName == null) {
      StringBuilder q = new StringBuilder("SELECT ").append(selectClause).append(" FROM ").append(fromClause);
      if (whereClause != null) {
        q.append(" WHERE ").append(whereClause);
      }
      if (orderByClause != null) {
        q.append(" ORDER BY ").append(orderByClause);
      }
      return createViewObjectFromQueryStmt(voName, q.toString(), null);
    }
    // With an entity the select clause is ignored and all of the entity's attributes are used.
    ViewDefImpl def = new ViewDefImpl(voName == null ? "QueryView" : voName);
    // The entity usage is named by the last part of the entity name, so "model.Emp" gives "Emp".
    String usage = oracle.jbo.common.JboNameUtil.getLastPartOfName(eoName);
    def.addEntityUsage(usage, eoName, false, false, null, null, null);
    def.addAllEntityAttributes(usage);
    def.setFromClause(fromClause);
    def.setWhereClause(whereClause);
    def.setOrderByClause(orderByClause);
    return doCreateViewObject(voName, def, true);
  }

  /**
   * Makes a view object over all attributes of the named entity.
   */
  public ViewObject createViewObjectOnEntity(String voName, String entityDefName) {
    return createViewObjectFromQueryClauses(voName, entityDefName, null, null, null, null);
  }

  public ViewObject findViewObject(String voName) {
    ViewObject vo = doFindViewObject(voName);
    if (vo == null) {
      throw new InvalidObjNameException(111, voName);
    }
    return vo;
  }

  /**
   * Finds a view object by its name in this module (loading it if the
   * module loads lazily) or by a dotted name in a nested module; null if none.
   */
  public ViewObject doFindViewObject(String voName) {
    if (voName == null) {
      return null;
    }
    int dot = voName.indexOf('.');
    // "Sub.Emp" looks up view object Emp in nested module Sub, recursing for deeper paths; a
    // leading dot is treated as part of a plain name.
    if (dot > 0) {
      ApplicationModuleImpl am = doFindApplicationModule(voName.substring(0, dot));
      return am == null ? null : am.doFindViewObject(voName.substring(dot + 1));
    }
    ViewObject vo = mViewObjects.get(voName);
    // A missing view object is loaded from the definition unless components are still loading.
    if (vo == null && !mLoadingComponents && getApplicationModuleDef() != null) {
      vo = getApplicationModuleDef().loadViewObject(this, voName);
    }
    return vo;
  }

  void removeViewObject(ViewObjectImpl vo) {
    mViewObjects.remove(vo.getName());
  }

  public String[] getViewObjectNames(boolean recurse, boolean inclInternal) {
    List<String> names = new ArrayList<String>();
    for (ViewObjectImpl vo : mViewObjects.values()) {
      if (inclInternal || !vo.isInternal()) {
        names.add(vo.getName());
      }
    }
    if (recurse) {
      for (ApplicationModuleImpl am : mAppModules.values()) {
        for (String n : am.getViewObjectNames(true, inclInternal)) {
          // Names from nested modules carry the module name as a prefix, for example "Sub.Emp".
          names.add(am.getName() + "." + n);
        }
      }
    }
    return names.toArray(new String[names.size()]);
  }

  // ----------------------------------------------------------- view links

  /**
   * Makes a view link of the definition between the view objects.
   */
  public ViewLink createViewLink(String vlName, ViewLinkDefImpl def, ViewObject src, ViewObject dst, boolean checkName) {
    if (vlName == null) {
      vlName = "_" + def.getName() + "_" + (++mGenName);
    }
    if (checkName && mViewLinks.containsKey(vlName)) {
      throw new InvalidObjNameException(115, vlName);
    }
    ViewLinkImpl vl;
    try {
      Class c = def.getComponentClass();
      // The definition's component class needs a no-argument constructor; without one the plain
      // ViewLinkImpl is used.
      vl = (ViewLinkImpl) (c == null ? new ViewLinkImpl() : c.getDeclaredConstructor().newInstance());
    } catch (Exception ex) {
      throw new JboException(ex);
    }
    vl.setName(vlName);
    vl.setParentComponent(this);
    vl.setDef(def);
    vl.setSource(src);
    vl.setDestination(dst);
    // The link is registered only after it is fully wired, so a failed creation leaves no entry.
    mViewLinks.put(vlName, vl);
    return vl;
  }

  /**
   * Makes a view link of the named definition between the view objects.
   */
  public ViewLink createViewLink(String vlName, String vlDefName, ViewObject master, ViewObject detail) {
    return createViewLink(vlName, ViewLinkDefImpl.findDefObject(vlDefName), master, detail, true);
  }

  /**
   * Makes a view link between the view objects over the named entity association.
   */
  public ViewLink createViewLinkFromEntityAssocName(String vlName, String entityAssocName, ViewObject master,
                                                    ViewObject detail) {
    return createViewLinkFromEntityAssocName(vlName, entityAssocName, master, detail, true);
  }

  /**
   * Makes a view link between the view objects over the named entity association.
   */
  public ViewLink createViewLinkFromEntityAssocName(String vlName, String entityAssocName, ViewObject src,
                                                    ViewObject dst, boolean checkName) {
    ViewLinkDefImpl def = new ViewLinkDefImpl(vlName);
    def.setBaseAssociationName(entityAssocName);
    return createViewLink(vlName, def, src, dst, checkName);
  }

  public ViewLink findViewLink(String vlName) {
    ViewLink vl = doFindViewLink(vlName, true);
    if (vl == null) {
      throw new InvalidObjNameException(115, vlName);
    }
    return vl;
  }

  /**
   * Finds a view link by name; null if none.
   * @param load true to load it from the definition if the module loads lazily
   */
  public ViewLink doFindViewLink(String vlName, boolean load) {
    ViewLink vl = mViewLinks.get(vlName);
    if (vl == null && load && getApplicationModuleDef() != null) {
      vl = getApplicationModuleDef().loadViewLink(this, vlName);
    }
    return vl;
  }

  /**
   * Returns the view link of the name made in this module, or null.
   */
  public ViewLink lookupViewLinkImpl(String vlName) {
    return mViewLinks.get(vlName);
  }

  public String[] getViewLinkNames(boolean recurse, boolean inclInternal) {
    // Local link names are all listed; inclInternal is only passed on to the nested modules.
    List<String> names = new ArrayList<String>(mViewLinks.keySet());
    if (recurse) {
      for (ApplicationModuleImpl am : mAppModules.values()) {
        for (String n : am.getViewLinkNames(true, inclInternal)) {
          names.add(am.getName() + "." + n);
        }
      }
    }
    return names.toArray(new String[names.size()]);
  }

  private final List<ViewLinkUsage> mViewLinkUsages = new ArrayList<ViewLinkUsage>();
  private final List<AMViewUsage> mViewUsages = new ArrayList<AMViewUsage>();

  /**
   * Adds a view link usage (of a personalization) whose link is made when
   * its detail view object is.
   */
  public void addViewLinkUsage(ViewLinkUsage vlu) {
    mViewLinkUsages.add(vlu);
  }

  /**
   * Adds a view usage (of a personalization) and makes its view object.
   */
  public void addViewUsage(AMViewUsage vu) {
    mViewUsages.add(vu);
    // The usage is always kept, but its view object is made only when the name is still free.
    if (!mViewObjects.containsKey(vu.getName())) {
      vu.createViewObject(this, vu.getName());
    }
  }

  /**
   * Returns the added view link usages whose detail is the named view object, or null.
   */
  public ViewLinkUsage[] getViewLinkUsagesForDetailVO(String voName) {
    List<ViewLinkUsage> res = new ArrayList<ViewLinkUsage>();
    for (ViewLinkUsage vlu : mViewLinkUsages) {
      // voName must not be null. When nothing matches the method returns null, not an empty array.
      if (voName.equals(vlu.getDestVOName())) {
        res.add(vlu);
      }
    }
    return res.isEmpty() ? null : res.toArray(new ViewLinkUsage[res.size()]);
  }

  /**
   * Makes a view link between the view objects over the given attributes
   * (source attributes equal destination attributes, or the clause).
   */
  public ViewLink createViewLinkBetweenViewObjects(String vlName, String accessorName, ViewObject src,
                                                   AttributeDef[] srcAttrs, ViewObject dst, AttributeDef[] dstAttrs,
                                                   String assocClause, boolean checkName) {
    ViewLinkDefImpl def = new ViewLinkDefImpl(vlName);
    def.buildLinkEnds(((ViewObjectImpl) src).getViewDef(), "Source", 1, false, toImpl(srcAttrs), null,
                      ((ViewObjectImpl) dst).getViewDef(), "Destination", -1, false, toImpl(dstAttrs), null, null,
                      assocClause, null);
    ViewLink vl = createViewLink(vlName, def, src, dst, checkName);
    // the source view gets the named accessor, which finds the link's definition by name
    if (accessorName != null && src.lookupAttributeDef(accessorName) == null) {
      MetaObjectManager.getSingleton().registerDefObject(def, false);
      ((ViewObjectImpl) src).createViewLinkAccessor(accessorName, null, vl, def, null, null, null);
    }
    return vl;
  }

  /**
   * Makes a view link between the view objects over the given attributes.
   */
  public ViewLink createViewLinkBetweenViewObjects(String vlName, String accessorName, ViewObjectImpl src,
                                                   AttributeDef[] srcAttrs, ViewObjectImpl dst,
                                                   AttributeDef[] dstAttrs, String assocClause) {
    return createViewLinkBetweenViewObjects(vlName, accessorName, (ViewObject) src, srcAttrs, (ViewObject) dst,
                                            dstAttrs, assocClause, true);
  }

  private static AttributeDefImpl[] toImpl(AttributeDef[] attrs) {
    // A null array gives an empty result; each element must be an AttributeDefImpl or the cast
    // fails.
    AttributeDefImpl[] res = new AttributeDefImpl[attrs == null ? 0 : attrs.length];
    for (int i = 0; i < res.length; i++) {
      res[i] = (AttributeDefImpl) attrs[i];
    }
    return res;
  }

  // ----------------------------------------------- nested modules, others

  /**
   * Makes a nested application module of the definition.
   */
  public ApplicationModule createApplicationModuleImpl(String amName, ApplicationModuleDefImpl def, boolean checkName) {
    if (checkName && mAppModules.containsKey(amName)) {
      throw new InvalidObjNameException(101, amName);
    }
    ApplicationModuleImpl am = newInstance(def);
    // Registered before init so the nested module can already be found through its parent while
    // its components load.
    mAppModules.put(amName, am);
    am.init(amName, def, this);
    return am;
  }

  /**
   * Makes a nested application module of the named definition.
   */
  public ApplicationModule createApplicationModule(String amName, String amDefName) {
    return createApplicationModuleImpl(amName, ApplicationModuleDefImpl.findDefObject(amDefName), true);
  }

  /**
   * Finds a nested module by name (loading it if the module loads lazily); null if none.
   */
  public ApplicationModuleImpl doFindApplicationModule(String amName) {
    ApplicationModuleImpl am = mAppModules.get(amName);
    if (am == null && !mLoadingComponents && getApplicationModuleDef() != null) {
      am = (ApplicationModuleImpl) getApplicationModuleDef().loadApplicationModule(this, amName);
    }
    return am;
  }

  /**
   * Finds a nested module by name.
   */
  public ApplicationModule findApplicationModule(String amName) {
    ApplicationModule am = doFindApplicationModule(amName);
    if (am == null) {
      throw new InvalidObjNameException(101, amName);
    }
    return am;
  }

  public String[] getApplicationModuleNames(boolean recurse, boolean inclInternal) {
    List<String> names = new ArrayList<String>(mAppModules.keySet());
    if (recurse) {
      for (ApplicationModuleImpl am : mAppModules.values()) {
        for (String n : am.getApplicationModuleNames(true, inclInternal)) {
          names.add(am.getName() + "." + n);
        }
      }
    }
    return names.toArray(new String[names.size()]);
  }

  /**
   * Makes a component of the named class in this module.
   */
  public ComponentObject createComponentObject(String name, String className) {
    try {
      // The class needs a public or accessible no-argument constructor. A component that is not a
      // ComponentObjectImpl is stored without a name or parent, and a name already in use is
      // replaced.
      ComponentObject co = (ComponentObject) JBOClass.forName(className).getDeclaredConstructor().newInstance();
      if (co instanceof ComponentObjectImpl) {
        ((ComponentObjectImpl) co).setName(name);
        ((ComponentObjectImpl) co).setParentComponent(this);
      }
      mComponents.put(name, co);
      return co;
    } catch (Exception e) {
      throw new JboException(e);
    }
  }

  /**
   * Finds a component by name; null if none.
   */
  public ComponentObject findComponentObject(String name) {
    return mComponents.get(name);
  }

  /**
   * Saves the state of the root module's view objects (where clauses,
   * parameters, new rows, current rows, ranges) into a document, to bring
   * them back with {@link #activateOpenVOs} after the connection changes.
   * @param onlyOpen true for only the view objects whose rows were queried
   */
  public oracle.xml.parser.v2.XMLDocument passivateOpenVOs(boolean onlyOpen) {
    oracle.xml.parser.v2.XMLDocument doc = new oracle.xml.parser.v2.XMLDocument();
    new ByteSerializer(this).passivateViewObjects(doc, onlyOpen);
    return doc;
  }

  /**
   * Brings back the view object state {@link #passivateOpenVOs} saved: the
   * view objects query again and take back their new and current rows.
   */
  public void activateOpenVOs(oracle.xml.parser.v2.XMLDocument doc) {
    new ByteSerializer(this).activateViewObjects(doc);
  }

  /**
   * Saves the state of the root module (the pending changes of its
   * transaction, its view objects and the client's data) in the database.
   * @param id the id to save under, or -1 for a new one
   * @param clientData the client's data, or null
   * @param flags the passivation flags
   * @return the id the state was saved under
   */
  public int passivateState(int id, byte[] clientData, int flags) {
    return new DBSerializer(this).passivateRootAM(id, clientData, flags);
  }

  /**
   * Brings the state saved under the id into the root module; the state
   * stays saved.
   * @return the client's data saved with it
   */
  public byte[] activateState(int id, int flags) {
    return new DBSerializer(this).activateRootAM(id, false, flags);
  }

  /**
   * Removes the state saved under the id.
   */
  public void removeState(int id) {
    new DBSerializer(this).removeRootAM(id);
  }

  /**
   * Reserves an id to save the root module's state under.
   */
  public int reservePassivationId() {
    return new DBSerializer(this).reservePassivationId();
  }

  /**
   * Returns the state of the root module as bytes, for a store that is not
   * the database.
   */
  public byte[] passivateStateToBytes(byte[] clientData, int flags) {
    return new ByteSerializer(this).passivateRootAMToBytes(clientData, flags);
  }

  /**
   * Brings the state of {@link #passivateStateToBytes} into the root module.
   * @return the client's data saved with it
   */
  public byte[] activateStateFromBytes(byte[] state, int flags) {
    return new ByteSerializer(this).activateRootAMFromBytes(state, flags);
  }

  /**
   * Returns the class name of the module's client proxy, or null.
   */
  public String getClientProxyClassName() {
    return getProxyClassName();
  }

  /**
   * Returns the interface name of the module's client proxy, or null.
   */
  public String getClientProxyInterfaceName() {
    return getProxyInterfaceName();
  }

  /**
   * Finds an object of this module by its name, relative to the module (or
   * with the module's full name in front): a nested module, a view object, a
   * row set (<code>View.RowSet</code>), a row set iterator
   * (<code>View.RowSet.Iterator</code>, or <code>View.Iterator</code> of the
   * view's own row set) or a component.
   * @return the object, or null when there is none of the type
   */
  public <T> T findObject(String name, Class<T> type) {
    if (name == null) {
      return null;
    }
    String full = getFullName();
    // With full name "Root.Sub", the name "Root.Sub.Emp" becomes "Emp", and "Root.Sub" or "Sub"
    // alone becomes the empty name, meaning this module.
    if (full != null && name.startsWith(full + ".")) {
      name = name.substring(full.length() + 1);
    } else if (name.equals(full) || name.equals(getName())) {
      name = "";
    }
    Object found = null;
    // Kinds are tried in order (module, view object, row set, iterator, component), and each is
    // tried only if the requested type could hold it.
    if (type.isAssignableFrom(ApplicationModuleImpl.class)) {
      found = name.length() == 0 ? this : findNestedModule(name);
    }
    if (found == null && name.length() > 0 && type.isAssignableFrom(ViewObjectImpl.class)) {
      found = doFindViewObject(name);
    }
    int dot = name.lastIndexOf('.');
    if (found == null && dot > 0 && type.isAssignableFrom(ViewRowSetImpl.class)) {
      ViewObject vo = doFindViewObject(name.substring(0, dot));
      found = vo == null ? null : vo.findRowSet(name.substring(dot + 1));
    }
    // "Emp.It" is first read as iterator It of view Emp's own row set; otherwise "Emp.RS.It" is
    // split into view, row set and iterator.
    if (found == null && dot > 0 && type.isAssignableFrom(ViewRowSetIteratorImpl.class)) {
      String owner = name.substring(0, dot);
      String rsiName = name.substring(dot + 1);
      ViewObject vo = doFindViewObject(owner);
      if (vo != null) {
        found = vo.findRowSetIterator(rsiName);
      } else {
        int dot2 = owner.lastIndexOf('.');
        vo = dot2 > 0 ? doFindViewObject(owner.substring(0, dot2)) : null;
        oracle.jbo.RowSet rs = vo == null ? null : vo.findRowSet(owner.substring(dot2 + 1));
        found = rs == null ? null : rs.findRowSetIterator(rsiName);
      }
    }
    if (found == null && name.length() > 0 && type.isAssignableFrom(ComponentObject.class)) {
      found = findComponentObject(name);
    }
    // A found object of the wrong type gives null rather than a ClassCastException.
    return type.isInstance(found) ? type.cast(found) : null;
  }

  private ApplicationModuleImpl findNestedModule(String dottedName) {
    ApplicationModuleImpl am = this;
    for (String part : dottedName.split("\\.")) {
      // A missing part makes every later part resolve to null.
      am = am == null ? null : am.doFindApplicationModule(part);
    }
    return am;
  }

  /**
   * Returns the attribute definitions of a structure as sent to a client; the
   * hidden ones (kind 99) only when asked.
   * @param def the structure
   * @param inclHidden true to include the hidden attributes
   */
  public static oracle.jbo.common.AttributeDefValue[] getAttributeDefs(oracle.jbo.StructureDef def, boolean inclHidden) {
    List<oracle.jbo.common.AttributeDefValue> res = new ArrayList<oracle.jbo.common.AttributeDefValue>();
    for (AttributeDef a : def.getAttributeDefs()) {
      // Kind 99 marks hidden attributes, which are left out unless inclHidden is true.
      if (inclHidden || a.getAttributeKind() != 99) {
        res.add(new oracle.jbo.common.AttributeDefValue(a));
      }
    }
    return res.toArray(new oracle.jbo.common.AttributeDefValue[res.size()]);
  }

  // ------------------------------------------------------------ variables

  public boolean hasVariables() {
    return mVarMgr != null || (getDef() != null && getDef().hasVariables());
  }

  public VariableValueManager getVariableManager() {
    return mVarMgr != null ? mVarMgr : (getDef() == null ? null : getDef().getVariableManager());
  }

  public VariableValueManager ensureVariableManager() {
    if (mVarMgr == null) {
      // The definition's variable manager becomes the parent, so its values show through; without
      // a definition there is no parent.
      VariableManager[] parents = getDef() == null ? new VariableManager[0]
        : new VariableManager[] { getDef().ensureVariableManager() };
      mVarMgr = new VariableValueManagerImpl(this, parents);
    }
    return mVarMgr;
  }

  private final List<JboWarning> mWarnings = new ArrayList<JboWarning>();

  /**
   * Keeps a warning raised in the module's transaction for the client.
   */
  public void addWarning(JboWarning warn) {
    // Warnings are collected on the root so nested modules all report through one list.
    getRootApplicationModule().mWarnings.add(warn);
  }

  /**
   * Returns the warnings raised so far and forgets them.
   */
  public JboWarning[] getWarnings() {
    List<JboWarning> w = getRootApplicationModule().mWarnings;
    JboWarning[] res = w.toArray(new JboWarning[w.size()]);
    // Cleared after copying, so a second call with no new warnings returns an empty array.
    w.clear();
    return res;
  }

  public String toString() {
    return "ApplicationModule " + getFullName();
  }
}
