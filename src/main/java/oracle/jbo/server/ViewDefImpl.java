package oracle.jbo.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;

import oracle.jbo.AttributeDef;
import oracle.jbo.NoDefException;
import oracle.jbo.ViewCriteria;
import oracle.jbo.StructureDef;
import oracle.jbo.ViewDef;
import oracle.jbo.common.ListBindingDef;
import oracle.jbo.common.ViewCriteriaImpl;
import oracle.jbo.mom.xml.DefElement;

/**
 * The definition of a view object: its query (select, from, where and order by
 * clauses or a full SQL statement), the entity usages its rows are made of,
 * its attributes, view link accessors, view accessors, lists of values and
 * view criteria.
 */
public class ViewDefImpl extends RowDef implements ViewDef {
  /**
   * How a view object's rows are refreshed on database change notifications:
   * not at all, by querying again, or through the entity cache.
   */
  public enum AutoRefreshMode {
    None,
    Query,
    ToEntityCache
  }

  /** The scripts run on the view object's events, by event. */
  private final java.util.EnumMap<VOTriggerType, oracle.jbo.ExprEval> mVOTriggers =
    new java.util.EnumMap<VOTriggerType, oracle.jbo.ExprEval>(VOTriggerType.class);
  private final ArrayList<EntityReference> mEntityRefs = new ArrayList<EntityReference>();
  private final LinkedHashMap<String, ViewAccessorDef> mViewAccessors = new LinkedHashMap<String, ViewAccessorDef>();
  private final LinkedHashMap<String, ListBindingDef> mListBindings = new LinkedHashMap<String, ListBindingDef>();
  private final LinkedHashMap<String, ViewCriteria> mViewCriterias = new LinkedHashMap<String, ViewCriteria>();
  private String mSelectClause;
  private String mFromClause;
  private String mWhereClause;
  private String mOrderByClause;
  private String mQuery;
  private boolean mFullSql;
  private int mSelectClauseFlags;
  private int mFromClauseFlags;
  private int mWhereClauseFlags;
  private int mBindingStyle;
  private int mIterMode;
  private byte mAccessMode;
  private boolean mFindViewDefOnActivation;
  private boolean mViewLinkAccessorRetained;
  private String mReqdVCName;
  private String mRowClientProxyClassName;
  private boolean mFinderView;
  private RowFinderManager mRowFinderManager;
  private StructureDef mListBindingViewDef;

  /**
   * Creates an empty view definition of the static scope.
   */
  public ViewDefImpl() {
    this(SCOPE_BASE, null);
  }

  /**
   * Creates an empty view definition with the given full name.
   * @param name the full name
   */
  public ViewDefImpl(String name) {
    this(SCOPE_BASE, name);
  }

  /**
   * Creates an empty view definition of the given scope.
   * @param defScope the scope
   * @param name the full name, or null
   */
  public ViewDefImpl(int defScope, String name) {
    super(defScope);
    if (name != null) {
      setFullName(name);
    }
  }

  /**
   * Finds the named view definition, loading it from its XML document if it is
   * not loaded yet; a name of a view definition class with no document gives an
   * instance of the class, made once and kept under that name.
   * @param name the full name
   * @return the definition
   * @throws NoDefException if there is none
   */
  public static ViewDefImpl findDefObject(String name) {
    try {
      return (ViewDefImpl) MetaObjectManager.findMetaObject(name, 11, ViewDefImpl.class, true);
    } catch (NoDefException e) {
      // a definition written as a class (as the criteria definitions of the search tree are)
      try {
        Class c = oracle.jbo.common.JBOClass.forName(name);
        if (ViewDefImpl.class.isAssignableFrom(c)) {
          ViewDefImpl def = (ViewDefImpl) c.getDeclaredConstructor().newInstance();
          MetaObjectManager.getSingleton().insertDefObject(name, def, false);
          return def;
        }
      } catch (Exception ce) {
      }
      throw e;
    }
  }

  @Override
  public Class getBaseComponentClass() {
    return ViewObjectImpl.class;
  }

  @Override
  protected Class getBaseRowClass() {
    return ViewRowImpl.class;
  }

  /**
   * Returns the id of view definitions in messages (11).
   */
  public int getDefTypeId() {
    return 11;
  }

  /**
   * Returns the element name of view definitions in XML.
   */
  public String getDefXMLElementTag() {
    return "ViewObject";
  }

  // ---------------------------------------------------------------- query

  public String getSelectClause() {
    return mSelectClause;
  }

  public void setSelectClause(String s) {
    mSelectClause = s;
  }

  public String getFromClause() {
    return mFromClause;
  }

  public void setFromClause(String s) {
    mFromClause = s;
  }

  public String getWhereClause() {
    return mWhereClause;
  }

  public void setWhereClause(String s) {
    mWhereClause = s;
  }

  public String getOrderByClause() {
    return mOrderByClause;
  }

  public void setOrderByClause(String s) {
    mOrderByClause = s;
  }

  /**
   * Returns the full SQL query of an expert-mode view, or null.
   */
  public String getQuery() {
    return mQuery;
  }

  public void setQuery(String query) {
    mQuery = query;
    mFullSql = query != null;
  }

  /**
   * Returns true if the view's query is given in full rather than built from
   * its entity usages.
   */
  public boolean isFullSql() {
    return mFullSql;
  }

  public void setFullSql(boolean b) {
    mFullSql = b;
  }

  public void setSelectClauseFlags(int flags) {
    mSelectClauseFlags = flags;
  }

  public int getSelectClauseFlags() {
    return mSelectClauseFlags;
  }

  public void setFromClauseFlags(int flags) {
    mFromClauseFlags = flags;
  }

  public int getFromClauseFlags() {
    return mFromClauseFlags;
  }

  public void setWhereClauseFlags(int flags) {
    mWhereClauseFlags = flags;
  }

  public int getWhereClauseFlags() {
    return mWhereClauseFlags;
  }

  @Override
  public int getBindingStyle() {
    return mBindingStyle;
  }

  public void setBindingStyle(int style) {
    mBindingStyle = style;
  }

  public int getIterMode() {
    return mIterMode;
  }

  public void setIterMode(int mode) {
    mIterMode = mode;
  }

  public byte getAccessMode() {
    return mAccessMode;
  }

  public void setAccessMode(byte mode) {
    mAccessMode = mode;
  }

  /**
   * Returns true if an activated view object finds its definition again by
   * name rather than keeping a dynamic definition.
   */
  public boolean isFindViewDefOnActivation() {
    return mFindViewDefOnActivation;
  }

  public void setFindViewDefOnActivation(boolean b) {
    mFindViewDefOnActivation = b;
  }

  /**
   * Returns true if the row sets of view link accessors are kept between calls.
   */
  public boolean isViewLinkAccessorRetained() {
    return mViewLinkAccessorRetained;
  }

  public void setViewLinkAccessorRetained(boolean b) {
    mViewLinkAccessorRetained = b;
  }

  /**
   * Returns the client row interface's proxy class name, or null.
   */
  public String getRowClientProxyClassName() {
    return mRowClientProxyClassName;
  }

  /**
   * Returns how the view's rows are refreshed on database change
   * notifications (the <code>AutoRefresh</code> property: true, false or
   * ToEntityCache).
   */
  public AutoRefreshMode getAutoRefreshMode() {
    Object v = getProperty("AutoRefresh");
    if (v == null) {
      return AutoRefreshMode.None;
    }
    String s = v.toString();
    return "ToEntityCache".equalsIgnoreCase(s) ? AutoRefreshMode.ToEntityCache
      : "true".equalsIgnoreCase(s) ? AutoRefreshMode.Query : AutoRefreshMode.None;
  }

  /**
   * Returns true for a view used only to find the rows of an entity by key.
   */
  public boolean isFinderView() {
    return mFinderView;
  }

  public void setFinderView(boolean b) {
    mFinderView = b;
  }

  // --------------------------------------------------------- entity usages

  /**
   * Adds an entity usage to the view.
   * @param usageName the usage's name
   * @param entityName the entity definition's full name
   * @param readOnly whether the usage is read-only
   * @param reference whether the usage only looks up referenced rows
   * @param sourceUsage the usage this one is joined to, or null
   * @param assocName the association joining them, or null
   * @param assocEndName the association end of this usage, or null
   * @return the usage
   */
  public EntityReference addEntityUsage(String usageName, String entityName, boolean readOnly, boolean reference,
                                        String sourceUsage, String assocName, String assocEndName) {
    EntityReference ref = new EntityReference();
    ref.setName(usageName);
    ref.setDefFullName(entityName);
    ref.setReadOnly(readOnly);
    ref.setReference(reference);
    ref.setSourceUsage(sourceUsage, assocName, assocEndName);
    ref.setOwnerViewDef(this);
    ref.setOrderIndex(mEntityRefs.size());
    mEntityRefs.add(ref);
    setDirty(true);
    return ref;
  }

  /**
   * Adds an entity usage to the view, read-write and not a reference when the
   * flags are false.
   */
  public EntityReference addEntityUsage(String usageName, String entityName, boolean readOnly, boolean reference) {
    return addEntityUsage(usageName, entityName, readOnly, reference, null, null, null);
  }

  /**
   * Adds a view attribute mapped to an attribute of an entity usage.
   * @param name the view attribute's name
   * @param usageName the entity usage's name
   * @param entityAttrName the entity attribute's name
   * @param updateableFlag the updateability, or -1 for the entity attribute's
   * @param queriable whether the attribute can be queried on
   * @param selected whether the attribute is in the select list
   * @return the attribute
   * @throws NoDefException if the usage or its entity has no such attribute
   */
  public AttributeDefImpl addEntityAttribute(String name, String usageName, String entityAttrName,
                                             byte updateableFlag, boolean queriable, boolean selected) {
    EntityReference ref = getEntityReference(usageName);
    if (ref == null) {
      throw new NoDefException(126, usageName, getFullName());
    }
    AttributeDefImpl ea = (AttributeDefImpl) ref.getEntityDef().findAttributeDef(entityAttrName);
    ViewAttributeDefImpl va = new ViewAttributeDefImpl(getDefScope());
    va.cloneAttribute(ea);
    va.setName(name);
    va.setEntityReference(ref);
    va.setAttributeDefImplInternal(ea);
    if (updateableFlag >= 0) {
      va.setUpdateableFlag(updateableFlag);
    }
    va.setQueriable(queriable);
    va.setSelected(selected);
    addAttributeDef(va);
    setDirty(true);
    return va;
  }

  /**
   * Adds a view attribute for each attribute of the named entity usage.
   * @param usageName the usage's name
   */
  public void addAllEntityAttributes(String usageName) {
    EntityReference ref = getEntityReference(usageName);
    EntityDefImpl eDef = ref.getEntityDef();
    for (AttributeDef a : eDef.getAttributeDefs()) {
      AttributeDefImpl ea = (AttributeDefImpl) a;
      if (lookupAttributeDef(ea.getName()) != null) {
        continue;
      }
      ViewAttributeDefImpl va = new ViewAttributeDefImpl(getDefScope());
      va.cloneAttribute(ea);
      va.setEntityReference(ref);
      va.setAttributeDefImplInternal(ea);
      addAttributeDef(va);
    }
    setDirty(true);
  }

  /**
   * Returns the entity usages, in order.
   */
  public EntityReference[] getEntityReferences() {
    return mEntityRefs.toArray(new EntityReference[mEntityRefs.size()]);
  }

  /**
   * Returns the entity usages, in order.
   */
  public EntityReference[] getEntityUsages() {
    return getEntityReferences();
  }

  /**
   * Returns the entity usages ordered so that each comes after the usage it is
   * joined to.
   */
  public EntityReference[] getEntityRefsParentOrder() {
    List<EntityReference> res = new ArrayList<EntityReference>(mEntityRefs.size());
    HashSet<String> placed = new HashSet<String>();
    List<EntityReference> pending = new ArrayList<EntityReference>(mEntityRefs);
    while (!pending.isEmpty()) {
      boolean progress = false;
      for (int i = 0; i < pending.size(); i++) {
        EntityReference r = pending.get(i);
        String src = r.getSourceUsageName();
        if (src == null || placed.contains(src) || getEntityReference(src) == null) {
          res.add(r);
          placed.add(r.getName());
          pending.remove(i--);
          progress = true;
        }
      }
      if (!progress) {
        res.addAll(pending);
        break;
      }
    }
    return res.toArray(new EntityReference[res.size()]);
  }

  /**
   * Returns the entity definitions of the entity usages, in order.
   */
  public EntityDefImpl[] getEntityDefs() {
    EntityDefImpl[] defs = new EntityDefImpl[mEntityRefs.size()];
    for (int i = 0; i < defs.length; i++) {
      defs[i] = mEntityRefs.get(i).getEntityDef();
    }
    return defs;
  }

  /**
   * Returns the position of the entity usage, or -1.
   */
  public int getEntityIndex(EntityReference ref) {
    return mEntityRefs.indexOf(ref);
  }

  /**
   * Returns the view attribute mapped to the transient effective-date
   * attribute of an entity usage, or null.
   */
  public AttributeDef getEffectiveDateTransientAttr() {
    for (AttributeDefImpl a : mAttrList) {
      if (a instanceof ViewAttributeDefImpl) {
        AttributeDefImpl ea = ((ViewAttributeDefImpl) a).getEntityAttributeDef();
        EntityDefImpl e = ((ViewAttributeDefImpl) a).getEntityDef();
        if (ea != null && e != null && ea == e.getEffectiveDateTransientAttr()) {
          return a;
        }
      }
    }
    return null;
  }

  /**
   * Returns the entity usage at the index.
   */
  public EntityReference getEntityReference(int index) {
    return mEntityRefs.get(index);
  }

  /**
   * Returns the named entity usage, or null.
   */
  public EntityReference getEntityReference(String name) {
    return lookupEntityReference(name);
  }

  EntityReference lookupEntityReference(String name) {
    for (EntityReference r : mEntityRefs) {
      if (r.getName().equals(name)) {
        return r;
      }
    }
    return null;
  }

  // ------------------------------------------------------------- attributes

  /**
   * Adds a SQL-calculated attribute.
   * @param name the attribute's name
   * @param expression its SQL expression
   * @param javaType its Java type
   * @return the attribute
   */
  public ViewAttributeDefImpl addViewAttribute(String name, String expression, Class javaType) {
    ViewAttributeDefImpl va = new ViewAttributeDefImpl(getDefScope());
    va.setName(name);
    va.setJavaType(javaType);
    va.setAliasName(name.toUpperCase());
    if (expression != null) {
      va.setExpression(expression);
      va.setAttributeKind(AttributeDefImpl.KIND_SQL_DERIVED);
    } else {
      va.setAttributeKind(AttributeDefImpl.KIND_TRANSIENT);
    }
    addAttributeDef(va);
    setDirty(true);
    return va;
  }

  /**
   * Adds a view link accessor attribute.
   * @param accessorName the accessor's name
   * @param viewLinkDefName the view link's full name
   * @param accessorType the accessor's type (a row iterator or a row)
   * @return the attribute
   */
  public ViewAttributeDefImpl addViewLinkAccessor(String accessorName, String viewLinkDefName, Class accessorType) {
    ViewAttributeDefImpl va = new ViewAttributeDefImpl(getDefScope());
    va.setName(accessorName);
    va.setViewLinkName(viewLinkDefName);
    va.setJavaType(accessorType);
    va.setAttributeKind(accessorType == oracle.jbo.Row.class ? AttributeDefImpl.KIND_ASSOCIATED_ROW
                        : AttributeDefImpl.KIND_ASSOCIATED_ROWITERATOR);
    va.setUpdateableFlag(AttributeDefImpl.UPD_READONLY);
    va.setQueriable(false);
    addAttributeDef(va);
    setDirty(true);
    return va;
  }

  /**
   * Returns the named attribute; with <code>includeAccessors</code> false a view
   * link accessor is not returned.
   */
  public AttributeDefImpl lookupRawAttributeDef(String name, boolean includeAccessors) {
    AttributeDefImpl a = (AttributeDefImpl) lookupAttributeDef(name);
    if (a != null && !includeAccessors
        && (a.getAttributeKind() == AttributeDefImpl.KIND_ASSOCIATED_ROW
            || a.getAttributeKind() == AttributeDefImpl.KIND_ASSOCIATED_ROWITERATOR)) {
      return null;
    }
    return a;
  }

  /**
   * Returns the discriminator attributes of the view.
   */
  public ViewAttributeDefImpl[] getDiscrColumns() {
    List<ViewAttributeDefImpl> res = new ArrayList<ViewAttributeDefImpl>();
    for (AttributeDefImpl a : mAttrList) {
      AttributeDefImpl ea = a instanceof ViewAttributeDefImpl ? ((ViewAttributeDefImpl) a).getEntityAttributeDef() : null;
      if (Boolean.TRUE.equals(a.getProperty("IsDiscriminator"))
          || "true".equals(a.getProperty("IsDiscriminator"))
          || (ea != null && "true".equals(String.valueOf(ea.getProperty("IsDiscriminator"))))) {
        res.add((ViewAttributeDefImpl) a);
      }
    }
    return res.toArray(new ViewAttributeDefImpl[res.size()]);
  }

  /**
   * Returns true if any entity usage of the view is date-effective.
   */
  public boolean isEffectiveDated() {
    for (EntityReference r : mEntityRefs) {
      EntityDefImpl e = r.getEntityDef();
      if (e != null && e.isEffectiveDated()) {
        return true;
      }
    }
    return false;
  }

  /**
   * Returns true if a secondary view pulls the customizations of its primary
   * views (the <code>PullCustomizationsFromPrimaryVOs</code> property).
   */
  public boolean isPullCustomizationsFromPrimaryVOs() {
    return "true".equals(String.valueOf(getProperty("PullCustomizationsFromPrimaryVOs")));
  }

  // ---------------------------------------------------------- view accessors

  /**
   * Adds a view accessor.
   */
  public void addViewAccessorDef(ViewAccessorDef vad) {
    mViewAccessors.put(vad.getName(), vad);
    vad.setOwnerDef(this);
    setDirty(true);
  }

  /**
   * Returns the named view accessor, or null.
   */
  public ViewAccessorDef lookupViewAccessorDef(String name) {
    return mViewAccessors.get(name);
  }

  /**
   * Returns the named view accessor.
   * @throws NoDefException if there is none
   */
  public ViewAccessorDef findViewAccessorDef(String name) {
    ViewAccessorDef vad = lookupViewAccessorDef(name);
    if (vad == null) {
      throw new NoDefException(11, name, getFullName());
    }
    return vad;
  }

  public ViewAccessorDef[] getViewAccessorDefs() {
    return mViewAccessors.values().toArray(new ViewAccessorDef[mViewAccessors.size()]);
  }

  // --------------------------------------------------------- lists of values

  /**
   * Adds a list of values.
   */
  public void addListBindingDef(ListBindingDef lbd) {
    mListBindings.put(lbd.getName(), lbd);
    setDirty(true);
  }

  /**
   * Returns the named list of values, or null.
   */
  public ListBindingDef lookupListBindingDef(String name) {
    return mListBindings.get(name);
  }

  public ListBindingDef[] getListBindingDefs() {
    return mListBindings.values().toArray(new ListBindingDef[mListBindings.size()]);
  }

  // ------------------------------------------------------------ view criteria

  /**
   * Makes an empty view criteria over this view definition.
   */
  public ViewCriteria createViewCriteria() {
    return new ViewCriteriaImpl(getDefManager(), this);
  }

  /**
   * Adds a view criteria.
   */
  public void putViewCriteria(String name, ViewCriteria vc) {
    mViewCriterias.put(name, vc);
  }

  /**
   * Returns the named view criteria, or null.
   */
  public ViewCriteria getViewCriteria(String name) {
    return mViewCriterias.get(name);
  }

  public ViewCriteria[] getAllViewCriterias() {
    return mViewCriterias.values().toArray(new ViewCriteria[mViewCriterias.size()]);
  }

  /**
   * Adds to the set the names of the view's attributes that the criteria's
   * items (and those of the criteria nested in them) test.
   * @param viewDef the view definition the criteria is over
   * @param vc the criteria
   * @param attrs the set the names are added to
   * @param visited the criteria already traversed, or null
   */
  public static void traverseViewCriteria(ViewDefImpl viewDef, ViewCriteria vc, HashSet<String> attrs,
                                          HashSet<ViewCriteria> visited) {
    if (vc == null) {
      return;
    }
    if (visited == null) {
      visited = new HashSet<ViewCriteria>();
    }
    if (!visited.add(vc)) {
      return;
    }
    for (Object r : vc.getRows()) {
      for (Object o : ((oracle.jbo.ViewCriteriaRow) r).getCriteriaItems()) {
        oracle.jbo.ViewCriteriaItem item = (oracle.jbo.ViewCriteriaItem) o;
        ViewCriteria nested = item.getNestedViewCriteria();
        if (nested != null) {
          traverseViewCriteria(viewDef, nested, attrs, visited);
        } else if (item.getAttributeDef() != null && viewDef.lookupAttributeDef(item.getAttributeDef().getName()) != null) {
          attrs.add(item.getAttributeDef().getName());
        }
      }
    }
  }

  /**
   * Returns the definition whose list bindings and view accessors the rows' lists use:
   * this definition unless another was set.
   */
  public StructureDef getListBindingViewDef() {
    return mListBindingViewDef != null ? mListBindingViewDef : this;
  }

  /**
   * Sets the definition whose list bindings the rows' lists use.
   */
  public void setListBindingViewDef(StructureDef def) {
    mListBindingViewDef = def;
  }

  /**
   * Returns the manager of this definition's row finders, creating it on first use.
   */
  public RowFinderManager getRowFinderManager() {
    if (mRowFinderManager == null) {
      mRowFinderManager = new RowFinderManager();
    }
    return mRowFinderManager;
  }

  /**
   * Adds a row finder to this definition.
   * @param rf the row finder
   */
  public void addRowFinder(RowFinder rf) {
    getRowFinderManager().addRowFinder(rf);
  }

  /**
   * Returns the view criteria the view always applies, or null.
   */
  public ViewCriteria getReqdVC() {
    return mReqdVCName == null ? null : getViewCriteria(mReqdVCName);
  }

  // --------------------------------------------------------------- SDO names

  public String getSdoName() {
    String s = (String) getProperty("SdoName");
    return s != null ? s : getName();
  }

  public String getSdoNameSpace() {
    String s = (String) getProperty("SdoNameSpace");
    return s != null ? s : "/" + getSDOPackageName().replace('.', '/') + "/";
  }

  public String getSDOPackageName() {
    String fullName = getFullName();
    int dot = fullName == null ? -1 : fullName.lastIndexOf('.');
    return dot < 0 ? "" : fullName.substring(0, dot);
  }

  /**
   * Adds the name of this definition to a log record.
   */
  public void getLogInfo(HashSet<String> tokens, HashMap<String, String> data) {
    if (tokens.contains(LOG_VIEWDEF_NAME)) {
      data.put(LOG_VIEWDEF_NAME, getFullName());
    }
  }

  // -------------------------------------------------------------------- XML

  /**
   * Loads the view definition from its <code>ViewObject</code> element.
   * @param xmlElement the element
   * @param fullName the definition's full name
   */
  @Override
  public void loadXMLContentsNoResolve(DefElement xmlElement, String fullName) {
    String name = xmlElement.readString("Name");
    verifyVersion(xmlElement, name);
    setName(name);
    setFullName(fullName);
    super.loadXMLContentsNoResolve(xmlElement, fullName);
    loadDefVersions(xmlElement);
    setInheritPersonalizationStrValue(xmlElement.readString("InheritPersonalization"));
    String s = xmlElement.readString("RowClass");
    if (s != null) {
      try {
        setRowClass(Class.forName(s, true, ViewDefImpl.class.getClassLoader()));
      } catch (ClassNotFoundException e) {
        throw new oracle.jbo.JboException(e);
      }
    }
    mRowClientProxyClassName = xmlElement.readString("RowInterface");
    mSelectClause = xmlElement.readString("SelectList");
    mFromClause = xmlElement.readString("FromList");
    mWhereClause = xmlElement.readString("Where");
    mOrderByClause = xmlElement.readString("OrderBy");
    DefElement sql = xmlElement.findChildElement("SQLQuery");
    if (sql != null) {
      mQuery = textOf(sql);
      mFullSql = mQuery != null;
    }
    s = xmlElement.readString("CustomQuery");
    if (s != null) {
      mFullSql = Boolean.parseBoolean(s);
    }
    s = xmlElement.readString("BindingStyle");
    if (s != null) {
      mBindingStyle = "OracleName".equals(s) ? ViewObjectImpl.BINDING_STYLE_ORACLE_NAME
        : "Oracle".equals(s) ? ViewObjectImpl.BINDING_STYLE_ORACLE : ViewObjectImpl.BINDING_STYLE_JDBC;
    }
    mReqdVCName = xmlElement.readString("RequiredViewCriteria");
    s = xmlElement.readString("AutoRefresh");
    if (s != null) {
      setProperty("AutoRefresh", s);
    }
    loadDataSourceDef(xmlElement);
    loadResourceBundle(xmlElement);
    loadVariables(xmlElement);
    for (Object o : xmlElement.getSimilarChildrenList("EntityUsage")) {
      EntityReference ref = new EntityReference();
      ref.loadFromXML((DefElement) o);
      ref.setOwnerViewDef(this);
      ref.setOrderIndex(mEntityRefs.size());
      mEntityRefs.add(ref);
    }
    for (Object o : xmlElement.getChildrenList()) {
      if (!(o instanceof DefElement)) {
        continue;
      }
      DefElement e = (DefElement) o;
      String tag = e.getElementName();
      if ("ViewAttribute".equals(tag)) {
        ViewAttributeDefImpl va = new ViewAttributeDefImpl(getDefScope());
        va.setDef(this);
        va.loadFromXML(e);
        addAttributeDef(va);
      } else if ("ViewLinkAccessor".equals(tag)) {
        ViewAttributeDefImpl va = new ViewAttributeDefImpl(getDefScope());
        va.loadAccessorFromXML(e);
        addAttributeDef(va);
      } else if ("ViewCriteria".equals(tag)) {
        ViewCriteriaImpl vc = new ViewCriteriaImpl(getDefManager(), this);
        vc.loadXMLContents(e);
        mViewCriterias.put(vc.getName(), vc);
      } else if ("AttrValueRowFinder".equals(tag) || "ExpressionRowFinder".equals(tag)) {
        addRowFinder(RowFinder.loadFromXML(e, this));
      } else if ("Trigger".equals(tag)) {
        String type = e.readString("Type");
        String script = textOf(e);
        if (type != null && script != null) {
          mVOTriggers.put(VOTriggerType.valueOf(type), new oracle.jbo.ExprEval(script, oracle.jbo.ExprEval.EXPR_STYLE_GROOVY));
        }
      } else if ("ViewAccessor".equals(tag)) {
        ViewAccessorDef vad = new ViewAccessorDef();
        vad.loadFromXML(e);
        vad.setOwnerDef(this);
        mViewAccessors.put(vad.getName(), vad);
      } else if (ListBindingDef.ELEM_LIST_BINDING.equals(tag)) {
        ListBindingDef lbd = new ListBindingDef(getDefManager(), getDefScope());
        lbd.loadXMLContents(e, null);
        mListBindings.put(lbd.getName(), lbd);
      }
    }
    for (Object o : xmlElement.getSimilarChildrenList("AlternateKey")) {
      DefElement k = (DefElement) o;
      ArrayList names = new ArrayList();
      for (Object c : k.getSimilarChildrenList("AttrArray")) {
        for (Object item : ((DefElement) c).getSimilarChildrenList("Item")) {
          String v = ((DefElement) item).readString("Value");
          String n = v != null ? v : textOf((DefElement) item);
          names.add(n.substring(n.lastIndexOf('.') + 1));
        }
      }
      addAltKey(-1, k.readString("Name"), (String[]) names.toArray(new String[names.size()]));
    }
    loadProperties(xmlElement);
    setDirty(false);
  }

  /**
   * Builds the query of the definition as a view reference (a view inside a
   * parent view) sees it: the reference's selected attributes (and the forced
   * and criteria ones), the definition's from clause (or its entity usages),
   * the reference's where clause and the criteria given.
   * @param ref the view reference
   * @param numUserParams the number of bind variables before the query's own
   * @param vcs view criteria to add to the where clause, or null
   * @param noBindVarNames true when the text goes out without bind values:
   *   criteria values are written as literals
   * @param countOnly true for a query that counts the rows
   * @param forceSelectVCAttrs true to select the criteria attributes too
   * @param forcedSelectAttrs attributes selected whatever their flags, or null
   * @param vcAttrs the names of the attributes the criteria use, or null
   * @param addClause a clause appended at the end, or null
   * @param genEffDtClauses true to add, for date-effective entity usages, the
   *   condition that the row is in effect today
   * @param withOrderBy true to add the definition's order by clause
   * @return the statement
   */
  StmtWithBindVars buildQueryStmt(ViewReference ref, int numUserParams, ViewCriteria[] vcs, boolean noBindVarNames,
                                  boolean countOnly, boolean forceSelectVCAttrs,
                                  ViewAttributeDefImpl[] forcedSelectAttrs, HashSet<String> vcAttrs,
                                  String addClause, boolean genEffDtClauses, boolean withOrderBy) {
    HashSet<String> forced = new HashSet<String>();
    if (forcedSelectAttrs != null) {
      for (ViewAttributeDefImpl a : forcedSelectAttrs) {
        forced.add(a.getName());
      }
    }
    if (forceSelectVCAttrs && vcAttrs != null) {
      forced.addAll(vcAttrs);
    }
    StringBuilder sel = new StringBuilder();
    AttributeDef[] attrs = ref.getAttributeDefs();
    for (AttributeDef ad : attrs) {
      if (!(ad instanceof ViewAttributeDefImpl)) {
        continue;
      }
      ViewAttributeDefImpl a = (ViewAttributeDefImpl) ad;
      EntityReference eRef = a.getEntityReference();
      String item = QueryUtil.buildSelectForAttr(a, forced.contains(a.getName()),
                                                 eRef == null ? null : eRef.getName(), this);
      if (item != null) {
        sel.append(sel.length() == 0 ? "" : ", ").append(item);
      }
    }
    if (sel.length() == 0) {
      sel.append('1');
    }
    String from = getFromClause();
    if (from == null) {
      StringBuilder f = new StringBuilder();
      for (EntityReference r : getEntityReferences()) {
        f.append(f.length() == 0 ? "" : ", ").append(r.getEntityDef().getSource()).append(' ').append(r.getName());
      }
      from = f.toString();
    }
    StringBuilder where = new StringBuilder();
    appendCondition(where, ref.getWhereClause());
    if (vcs != null) {
      for (ViewCriteria vc : vcs) {
        if (noBindVarNames) {
          vc.setUseBindVarsForLiterals(false);
        }
        appendCondition(where, new CriteriaAdapterImpl().getCriteriaClause(vc));
      }
    }
    if (genEffDtClauses) {
      for (EntityReference r : getEntityReferences()) {
        EntityDefImpl e = r.getEntityDef();
        if (e != null && e.isEffectiveDated() && e.getEffectiveStartDateAttr() != null
            && e.getEffectiveEndDateAttr() != null) {
          appendCondition(where, "CURRENT_DATE BETWEEN " + r.getName() + "." + e.getEffectiveStartDateAttr().getColumnName()
                          + " AND " + r.getName() + "." + e.getEffectiveEndDateAttr().getColumnName());
        }
      }
    }
    String sql = "SELECT " + sel + " FROM " + from + (where.length() > 0 ? " WHERE " + where : "");
    if (countOnly) {
      sql = "SELECT COUNT(1) FROM (" + sql + ") CNT";
    } else if (withOrderBy && getOrderByClause() != null && getOrderByClause().trim().length() > 0) {
      sql += " ORDER BY " + getOrderByClause();
    }
    if (addClause != null && addClause.length() > 0) {
      sql += " " + addClause;
    }
    return new StmtWithBindVars(sql, numUserParams);
  }

  private static void appendCondition(StringBuilder where, String cond) {
    if (cond != null && cond.trim().length() > 0) {
      where.append(where.length() > 0 ? " AND (" : "(").append(cond).append(')');
    }
  }

  /**
   * Runs the definition's <code>Criteria</code> trigger script (a
   * <code>Trigger</code> element of that type) for a view criteria of a view
   * object, with <code>viewObject</code> and <code>viewCriteria</code> as its
   * variables.
   * @return the where clause the script gives, or null when there is no such
   *   trigger or it gives none
   */
  String invokeCriteriaTrigger(ViewObjectImpl vo, ViewCriteria vc) {
    oracle.jbo.ExprEval trigger = mVOTriggers.get(VOTriggerType.Criteria);
    if (trigger == null) {
      return null;
    }
    final java.util.Map<String, Object> vars = new HashMap<String, Object>();
    vars.put("viewObject", vo);
    vars.put("viewCriteria", vc);
    Object clause = trigger.evaluate(new oracle.jbo.ExprValueSupplier() {
      public Object getExprVarVal(String varName) {
        return vars.get(varName);
      }

      public void setExprVarVal(String varName, Object val) {
        vars.put(varName, val);
      }
    });
    return clause == null ? null : clause.toString();
  }

  @Override
  protected KeyDef createKeyDef(String name, String[] attrNames) {
    return new ViewKeyDef(this, name, attrNames);
  }

  static String textOf(DefElement e) {
    StringBuilder sb = new StringBuilder();
    org.w3c.dom.NodeList nl = e.getChildNodes();
    for (int i = 0; i < nl.getLength(); i++) {
      org.w3c.dom.Node n = nl.item(i);
      if (n.getNodeType() == org.w3c.dom.Node.TEXT_NODE || n.getNodeType() == org.w3c.dom.Node.CDATA_SECTION_NODE) {
        sb.append(n.getNodeValue());
      }
    }
    String t = sb.toString().trim();
    return t.length() == 0 ? null : t;
  }

  /**
   * Writes what {@link #loadXMLContentsNoResolve} reads back as attributes: the row classes, the
   * clauses, whether the query is a full one, the binding style and the required criteria.
   */
  @Override
  public void writeContents(oracle.jbo.mom.xml.DefWriter jos) {
    super.writeContents(jos);
    if (getRowClass() != getBaseRowClass()) {
      jos.writeString("RowClass", getRowClass().getName());
    }
    jos.writeString("RowInterface", mRowClientProxyClassName);
    jos.writeString("SelectList", mSelectClause);
    jos.writeString("FromList", mFromClause);
    jos.writeString("Where", mWhereClause);
    jos.writeString("OrderBy", mOrderByClause);
    if (mFullSql) {
      jos.writeBoolean("CustomQuery", true);
    }
    jos.writeString("BindingStyle", mBindingStyle == ViewObjectImpl.BINDING_STYLE_ORACLE_NAME ? "OracleName"
      : mBindingStyle == ViewObjectImpl.BINDING_STYLE_ORACLE ? "Oracle" : "JDBC");
    jos.writeString("RequiredViewCriteria", mReqdVCName);
  }

  private static final String[] DIFF_CLAUSES = { "SelectList", "FromList", "Where", "OrderBy" };

  /**
   * Diffs the clauses {@link #writeContents} writes.
   */
  @Override
  public oracle.jbo.mom.DifferDetails diffContents(oracle.jbo.mom.DiffMergeable docDef, oracle.jbo.mom.DiffMergeable orgDef,
                                                   oracle.jbo.mom.DifferDetails difDetails) {
    difDetails = super.diffContents(docDef, orgDef, difDetails);
    ViewDefImpl org = orgDef instanceof ViewDefImpl ? (ViewDefImpl) orgDef : null;
    return oracle.jbo.mom.DifferBase.diffStringArray(this, DIFF_CLAUSES,
      new String[] { mSelectClause, mFromClause, mWhereClause, mOrderByClause }, org == null ? null
      : new String[] { org.mSelectClause, org.mFromClause, org.mWhereClause, org.mOrderByClause }, difDetails);
  }

  /**
   * Takes the changed clauses {@link #diffContents} found.
   */
  @Override
  public void applyDiffContents(oracle.jbo.mom.DifferDetails dif, oracle.jbo.mom.DiffResolver resolver) {
    super.applyDiffContents(dif, resolver);
    oracle.jbo.mom.DifferChangeMap map = dif.getDetailMap();
    if (map == null) {
      return;
    }
    mSelectClause = (String) map.getNewValue("SelectList", mSelectClause);
    mFromClause = (String) map.getNewValue("FromList", mFromClause);
    mWhereClause = (String) map.getNewValue("Where", mWhereClause);
    mOrderByClause = (String) map.getNewValue("OrderBy", mOrderByClause);
  }

  /**
   * Writes what {@link #loadXMLContentsNoResolve} reads back as children: the full query, the
   * variables, the entity usages, the attributes and view link accessors (in index order), the
   * view criteria, the view accessors and the list bindings.
   */
  @Override
  public void writeChildren(oracle.jbo.mom.xml.DefWriter jos) {
    super.writeChildren(jos);
    if (mFullSql && mQuery != null) {
      jos.writeUserObject("SQLQuery", mQuery);
    }
    if (getVariableManager() != null) {
      for (oracle.jbo.Variable v : getVariableManager().getDeclaredVariables()) {
        jos.writeObject((oracle.jbo.mom.xml.DefPersistable) v);
      }
    }
    for (EntityReference r : mEntityRefs) {
      jos.writeObject(r);
    }
    for (AttributeDefImpl a : getAttributeDefImpls()) {
      jos.writeObject(a);
    }
    for (ViewCriteria vc : mViewCriterias.values()) {
      ((ViewCriteriaImpl) vc).writeObject(jos);
    }
    for (ViewAccessorDef vad : mViewAccessors.values()) {
      jos.writeObject(vad);
    }
    for (ListBindingDef lbd : mListBindings.values()) {
      jos.writeObject(lbd);
    }
  }
  /**
   * Makes a view row of this definition over the given entity rows, for a
   * row set of the view object (the view object's runtime builds it).
   * @param eoIndices the entity usage indexes of the entity rows, or null for 0, 1, ...
   * @param entities the entity rows
   * @param vo the view object
   * @param rs the row set, or null
   * @param storage unused: the row's own values start empty
   * @return the row
   */
  public ViewRowImpl newInstance(int[] eoIndices, EntityImpl[] entities, ViewObjectImpl vo, ViewRowSetImpl rs,
                                 Object storage) {
    return vo.createInstanceWithEntities(eoIndices, entities, rs, storage);
  }
}
