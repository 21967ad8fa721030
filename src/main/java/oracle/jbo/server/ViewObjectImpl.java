package oracle.jbo.server;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.jbo.ApplicationModule;
import oracle.jbo.AttributeDef;
import oracle.jbo.AttributeHints;
import oracle.jbo.AttributeList;
import oracle.jbo.CSMessageBundle;
import oracle.jbo.JboException;
import oracle.jbo.Key;
import oracle.jbo.LocaleContext;
import oracle.jbo.NameValuePairs;
import oracle.jbo.RangeRefreshEvent;
import oracle.jbo.Row;
import oracle.jbo.RowIterator;
import oracle.jbo.RowSet;
import oracle.jbo.RowSetIterator;
import oracle.jbo.RowSetManagementListener;
import oracle.jbo.SortCriteria;
import oracle.jbo.VariableManager;
import oracle.jbo.Variable;
import oracle.jbo.VariableValueManager;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewCriteriaItem;
import oracle.jbo.ViewCriteriaManager;
import oracle.jbo.ViewCriteriaRow;
import oracle.jbo.ViewLink;
import oracle.jbo.ViewObject;
import oracle.jbo.common.Diagnostic;
import oracle.jbo.common.ListBindingDef;
import oracle.jbo.common.PDefViewObjectInterface;
import oracle.jbo.common.VariableValueManagerImpl;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A view object: the component made from a view definition.  It runs the
 * definition's query (its select list built from the entity usages, or a
 * full query), with the where clause, order and view criteria set on it and
 * its parameters bound as JDBC parameters, and makes view rows whose entity
 * attributes live in the entity rows of the transaction.  It navigates
 * through its default row set; more row sets can be made over it.
 * <p>
 * Subclasses that get their rows elsewhere override
 * {@link #executeQueryForCollection}, {@link #hasNextForCollection} and
 * {@link #createRowFromResultSet}.
 */
public class ViewObjectImpl extends ComponentObjectImpl implements ViewObject, oracle.jbo.ViewCriteriaManager,
                                                                  oracle.jbo.common.ws.WSRowSetMarshaller,
                                                                  oracle.jbo.common.ws.WSRowSetIteratorMarshaller,
                                                                  oracle.jbo.common.ws.WSVariableValueManagerMarshaller {
  /** Binding style of parameters: JDBC positional (?). */
  public static final int BINDING_STYLE_JDBC = 0;
  /** Binding style of parameters: vendor positional (:1). */
  public static final int BINDING_STYLE_ORACLE = 1;
  /** Binding style of parameters: named (:name). */
  public static final int BINDING_STYLE_ORACLE_NAME = 2;

  /** The view definition of this view object. */
  protected ViewDefImpl mViewDef;
  /** The view object's own row set, made on first use. */
  protected ViewRowSetImpl mViewRowSet;
  /**
   * Row sets made through createRowSet; the default row set is kept apart in mViewRowSet.
   */
  private final List<ViewRowSetImpl> mRowSets = new ArrayList<ViewRowSetImpl>();
  private String mWhereClause;
  private String mOrderByClause;
  private String mUserQuery;
  private VariableValueManager mVarMgr;
  /**
   * Insertion order is kept, so named values are listed and passivated in the order they were set.
   */
  private final Map<String, Object> mNamedParams = new LinkedHashMap<String, Object>();
  /**
   * -1 means no limit.
   */
  private int mMaxFetchSize = -1;
  private short mFetchSize = 1;
  private boolean mReadOnly;
  private boolean mInternal;
  private int mViewObjectKind;
  private boolean mForScan;
  private boolean mCreatedCalled;
  private boolean mDead;
  private ViewCriteriaManagerImpl mVCManager;
  /**
   * The view links this view object takes part in, as master or detail; it holds only
   * ViewLinkImpl.
   */
  protected final ArrayList mAssocRefs = new ArrayList();
  private Map<String, String> mRowProxyClassNames;
  private int mWhereClauseFlags;
  /**
   * Until set (-1), the definition's flags apply.
   */
  private int mSelectClauseFlags = -1;
  private final Object mSyncLock = new Object();

  /**
   * Makes a view object; {@link #init} ties it to its definition.
   */
  public ViewObjectImpl() {
  }

  /**
   * Makes a view object of the definition, named and owned by the application module.
   * @param name the name, or null for the definition's
   * @param def the view definition
   * @param am the owning application module, or null
   * @return the view object, of the definition's component class
   */
  public static ViewObjectImpl createInstance(String name, ViewDefImpl def, ApplicationModuleImpl am) {
    ViewObjectImpl vo;
    try {
      Class c = def.getComponentClass();
      // Without a component class a plain ViewObjectImpl is made; a given class needs a
      // no-argument constructor.
      vo = (ViewObjectImpl) (c == null ? new ViewObjectImpl() : c.getDeclaredConstructor().newInstance());
    } catch (Exception ex) {
      // Any failure to make it is reported with the definition's full name.
      throw new JboException(CSMessageBundle.class, "25018", new Object[] { def.getFullName() }, new Object[] { ex });
    }
    vo.init(name, def, am);
    return vo;
  }

  /**
   * Ties this view object to its definition and owner and calls {@link #create}.
   */
  void init(String name, ViewDefImpl def, ApplicationModuleImpl am) {
    // A null name takes the definition's name.
    setName(name == null ? def.getName() : name);
    setDef(def);
    mViewDef = def;
    if (am != null) {
      setParent(am);
    }
    // The view object is read-only when there is no entity usage, or when every usage is read-only
    // or a reference.
    mReadOnly = def.getEntityReferences().length == 0 || allReadOnly(def);
    // create runs once per view object, even if init is called again.
    if (!mCreatedCalled) {
      mCreatedCalled = true;
      prepareForCreate();
      create();
      // then the attributes of a personalization handed over before, else of the definition's
      Object pdef = mPersonalizer != null ? mPersonalizer : def.getPersDefNoUpdateCheck();
      if (pdef instanceof PDefViewObject) {
        ((PDefViewObject) pdef).applyPersonalization(this, true);
      }
      SecondaryViewDefCustomizations.applyTo(this);
    }
  }

  /**
   * Called once, when the view object is tied to its definition, just before
   * {@link #create}; the base has nothing to prepare.
   */
  protected void prepareForCreate() {
  }

  private static boolean allReadOnly(ViewDefImpl def) {
    for (EntityReference r : def.getEntityReferences()) {
      if (!r.isReadOnly() && !r.isReference()) {
        return false;
      }
    }
    return true;
  }

  /**
   * Called once the view object is tied to its definition.  Subclasses add
   * their set-up here.
   */
  protected void create() {
  }

  /**
   * Returns true once {@link #create} was called.
   */
  public boolean isCreatedCalled() {
    return mCreatedCalled;
  }

  /**
   * Returns the view definition of this view object.
   */
  public ViewDefImpl getViewDef() {
    return (ViewDefImpl) getDef();
  }

  public String getFullNameForPersDef() {
    return getDefFullName();
  }

  /**
   * Returns the application module that owns this view object.
   */
  public ApplicationModule getApplicationModule() {
    return getApplicationModuleImpl();
  }

  /**
   * Returns the transaction of the owning application module.
   */
  public DBTransaction getDBTransaction() {
    ApplicationModuleImpl am = getApplicationModuleImpl();
    // Null for a view object that no module owns.
    return am == null ? null : am.getDBTransaction();
  }

  /**
   * Returns the transaction of the owning application module.
   */
  public DBTransactionImpl getDBTransactionImpl() {
    return (DBTransactionImpl) getDBTransaction();
  }

  public boolean isInternal() {
    return mInternal;
  }

  public void setInternal(boolean b) {
    mInternal = b;
  }

  /**
   * Returns the kind of view object (set by its maker).
   */
  public int getViewObjectKind() {
    return mViewObjectKind;
  }

  public void setViewObjectKind(int kind) {
    mViewObjectKind = kind;
  }

  /**
   * Returns true if the rows cannot be changed: no updateable entity usage.
   */
  public boolean isReadOnly() {
    return mReadOnly;
  }

  /**
   * Returns true for a view object that serves the scan of an association accessor.
   */
  public boolean isForScan() {
    return mForScan;
  }

  void setForScan(boolean b) {
    mForScan = b;
  }

  /**
   * Returns true once the view object was removed.
   */
  public boolean isDead() {
    return mDead;
  }

  /**
   * Removes the view object from its application module and closes its row sets.
   */
  public void remove() {
    // The loop runs over a copy, since a closing row set may take itself out of the list.
    for (ViewRowSetImpl rs : new ArrayList<ViewRowSetImpl>(mRowSets)) {
      rs.closeRowSet();
    }
    if (mViewRowSet != null) {
      mViewRowSet.closeRowSet();
      mViewRowSet = null;
    }
    ApplicationModuleImpl am = getApplicationModuleImpl();
    if (am != null) {
      am.removeViewObject(this);
    }
    // The view object is marked dead only after its row sets are closed and it has left its
    // module.
    mDead = true;
  }

  public Object getSyncLock() {
    return mSyncLock;
  }

  // ------------------------------------------------------------ row sets

  /**
   * Returns the default row set, made on first use.
   */
  public ViewRowSetImpl getDefaultRowSet() {
    if (mViewRowSet == null) {
      // The default row set is not kept in mRowSets; getAllRowSets puts it first.
      mViewRowSet = new ViewRowSetImpl(this, getName(), null);
    }
    return mViewRowSet;
  }

  /**
   * Returns the default row set, or null if none was made yet.
   */
  public ViewRowSetImpl getDefaultRowSetInternal() {
    return mViewRowSet;
  }

  /**
   * Returns true if the default row set was made.
   */
  public boolean hasDefaultRowSet() {
    return mViewRowSet != null;
  }

  /**
   * Makes the row set of a view accessor of a master row over this view object, with the
   * accessor's bound parameters evaluated against the master row; the caller runs its query.
   * @param va the view accessor
   * @param masterRow the row whose accessor it is
   * @param values the values of the bound parameters, or null (this class evaluates them)
   * @param addRSToMasterRow whether the master row keeps the row set in an attribute (not
   *        done by this class; the caller keeps it)
   */
  protected ViewRowSetImpl createViewAccessorRS(ViewAccessorDef va, Row masterRow, Object[] values,
                                                boolean addRSToMasterRow) {
    ViewRowSetImpl rs = (ViewRowSetImpl) createRowSet(null);
    java.util.ArrayList params = va.getBoundParameterList();
    if (params != null) {
      for (Object o : params) {
        BoundParameter bp = (BoundParameter) o;
        oracle.jbo.common.ExpressionDef expr = bp.getTransientExpressionDef();
        // A bound parameter with no expression is set to null.
        Object val = expr == null ? null : expr.getEvaluator().evaluateForRow(masterRow);
        rs.setNamedWhereClauseParam(bp.getName(), val);
      }
    }
    return rs;
  }

  /**
   * Makes a new row set over this view object.
   */
  public RowSet createRowSet(String name) {
    ViewRowSetImpl rs = new ViewRowSetImpl(this, name, null);
    mRowSets.add(rs);
    return rs;
  }

  public RowSet findRowSet(String name) {
    if (name == null) {
      return null;
    }
    for (ViewRowSetImpl rs : mRowSets) {
      if (name.equals(rs.getName())) {
        return rs;
      }
    }
    return null;
  }

  void removeRowSet(ViewRowSetImpl rs) {
    mRowSets.remove(rs);
  }

  /**
   * Returns the row sets of this view object, the default one first.
   */
  List<ViewRowSetImpl> getAllRowSets() {
    List<ViewRowSetImpl> all = new ArrayList<ViewRowSetImpl>();
    if (mViewRowSet != null) {
      all.add(mViewRowSet);
    }
    all.addAll(mRowSets);
    return all;
  }

  public RowSetIterator createRowSetIterator(String name) {
    return getDefaultRowSet().createRowSetIterator(name);
  }

  public RowSetIterator findRowSetIterator(String rsiName) {
    return getDefaultRowSet().findRowSetIterator(rsiName);
  }

  public RowSetIterator[] getRowSetIterators() {
    return getDefaultRowSet().getRowSetIterators();
  }

  public ViewObject getViewObject() {
    return this;
  }

  public boolean isDefaultRowSet() {
    return false;
  }

  public RowSet getRowSet() {
    return getDefaultRowSet();
  }

  public boolean isNameGenerated() {
    return false;
  }

  /**
   * Returns the iterator that serves a row set iterator: the iterator
   * itself, or the own iterator of a row set or of a view object's row set.
   */
  public static ViewRowSetIteratorImpl getImplObject(RowSetIterator rsi) {
    if (rsi instanceof ViewRowSetIteratorImpl) {
      return (ViewRowSetIteratorImpl) rsi;
    }
    if (rsi instanceof ViewObjectImpl) {
      return ((ViewObjectImpl) rsi).getDefaultRowSet().getDefaultRowSetIterator();
    }
    if (rsi instanceof ViewRowSetImpl) {
      return ((ViewRowSetImpl) rsi).getDefaultRowSetIterator();
    }
    // Any other kind of iterator gives null.
    return null;
  }

  /**
   * Closes the view object's default row set.
   */
  public void closeRowSet() {
    if (mViewRowSet != null) {
      mViewRowSet.closeRowSet();
      // The next use makes a new default row set.
      mViewRowSet = null;
    }
  }

  /**
   * Drops the rows of all row sets; they are queried again when next used.
   */
  public void clearCache() {
    for (ViewRowSetImpl rs : getAllRowSets()) {
      if (rs.getQueryCollection() != null) {
        // Reset collections query again on next use.
        rs.getQueryCollection().reset();
      }
    }
  }

  /**
   * Drops the query collections of all row sets.
   */
  protected void clearQueryCollectionCache() {
    clearCache();
  }

  /**
   * Takes a row out of every row set of this view object.
   */
  void removeRowFromCollections(ViewRowImpl row) {
    for (ViewRowSetImpl rs : getAllRowSets()) {
      rs.removeRow(row);
    }
  }

  /**
   * Called when the transaction committed or rolled back: rows whose entity
   * rows died (new rows rolled back, deleted rows committed) leave the row sets;
   * after a rollback the executed row sets query again, keeping their current row.
   */
  void afterTransactionEnd(boolean committed) {
    for (ViewRowSetImpl rs : getAllRowSets()) {
      QueryCollection qc = rs.getQueryCollection();
      if (qc == null) {
        continue;
      }
      for (java.util.Iterator it = qc.iterator(); it.hasNext();) {
        ViewRowImpl r = (ViewRowImpl) it.next();
        // Dead rows leave the row set; after a commit, surviving new rows count as queried rows.
        if (r.isDead()) {
          rs.removeRow(r);
        } else if (committed && r.getNewRowState() == Row.STATUS_NEW) {
          r.setNewRowState(Row.STATUS_INITIALIZED);
        }
      }
      // a rollback brings back the rows removed in the transaction: query again, keeping the current row
      if (!committed && rs.isExecuted()) {
        // The current row is found again by key after the query; if it is gone, there is no
        // current row.
        Row cur = rs.getDefaultRowSetIterator().getCurrentRow();
        rs.executeQuery();
        rs.getDefaultRowSetIterator().setCurrentRow(cur == null ? null : rs.getRow(cur.getKey()));
      }
    }
  }

  // ------------------------------------------------------------- queries

  public void executeQuery() {
    getDefaultRowSet().executeQuery();
  }

  /**
   * Sets the where clause added to the definition's.
   */
  public void setWhereClause(String whereClause) {
    mWhereClause = whereClause;
  }

  public String getWhereClause() {
    return mWhereClause;
  }

  /**
   * Sets the order-by clause, in place of the definition's.
   */
  public void setOrderByClause(String orderByClause) {
    mOrderByClause = orderByClause;
  }

  public String getOrderByClause() {
    // A clause set on the view object, even an empty one, replaces the definition's; null falls
    // back to it.
    return mOrderByClause != null ? mOrderByClause : getViewDef().getOrderByClause();
  }

  /**
   * Sets a full query in place of the definition's.
   */
  public void setQuery(String query) {
    mUserQuery = query;
  }

  /**
   * Returns true if the view object runs a full query rather than one built
   * from its entity usages.
   */
  public boolean isFullSql() {
    return mUserQuery != null || getViewDef().isFullSql() || getViewDef().getQuery() != null;
  }

  public int getBindingStyle() {
    return getViewDef().getBindingStyle();
  }

  public int getWhereClauseFlags() {
    return mWhereClauseFlags;
  }

  public void setWhereClauseFlags(int flags) {
    mWhereClauseFlags = flags;
  }

  public int getSelectClauseFlags() {
    // -1, the initial value, means the definition's flags apply.
    return mSelectClauseFlags < 0 ? getViewDef().getSelectClauseFlags() : mSelectClauseFlags;
  }

  public void setSelectClauseFlags(int flags) {
    mSelectClauseFlags = flags;
  }

  public int getMaxFetchSize() {
    return mMaxFetchSize;
  }

  /**
   * Sets the most rows a query fetches; -1 for all.
   */
  public void setMaxFetchSize(int max) {
    mMaxFetchSize = max;
  }

  public short getFetchSize() {
    return mFetchSize;
  }

  public void setFetchSize(short size) {
    mFetchSize = size;
  }

  /**
   * Returns true if the view object has a query to run: entity usages, a
   * from clause or a full query.
   */
  protected boolean hasSQLSource() {
    ViewDefImpl def = getViewDef();
    return isFullSql() || def.getEntityReferences().length > 0 || def.getFromClause() != null;
  }

  /**
   * Returns the query the view object runs, with its parameters as the
   * definition writes them.
   */
  public String getQuery() {
    // For display the criteria markers show as "?"; other parameters are left as written.
    return buildQuery(new ArrayList<Object>(), null, false).replace(BaseSQLBuilderImpl.VC_PARAM, "?");
  }

  /**
   * Builds the query; the values of the view criteria go into the list.
   * @param vcParams receives the view criteria's values, in order
   * @param columns receives, for each attribute index, the result column of the attribute (1-based), or null
   * @param countOnly true for a query that counts the rows
   */
  String buildQuery(List<Object> vcParams, int[] columns, boolean countOnly) {
    ViewDefImpl def = getViewDef();
    StringBuilder where = new StringBuilder();
    // The definition's where clause applies only to a query built here; a full query carries its
    // own.
    appendCondition(where, isFullSql() ? null : def.getWhereClause());
    appendCondition(where, mWhereClause);
    // Order matters: view link values go into vcParams before the criteria's, matching the order
    // of their markers in the where text, which prepareAndBind relies on.
    appendViewLinkConditions(where, vcParams);
    appendCondition(where, buildViewCriteriaClause(vcParams));
    String order = getOrderByClause();
    String sql;
    if (isFullSql()) {
      String q = mUserQuery != null ? mUserQuery : def.getQuery();
      // A full query is wrapped only when something must go outside it, e.g. "SELECT * FROM (q)
      // QRSLT ORDER BY x". A count needs no order, so with no added condition it counts the query
      // as is. Added conditions then refer to QRSLT columns.
      if (where.length() > 0 || (order != null && !countOnly)) {
        sql = "SELECT * FROM (" + q + ") QRSLT" + (where.length() > 0 ? " WHERE " + where : "");
      } else {
        sql = q;
      }
      // Zero marks every attribute unmapped until executeQueryForCollection maps the result
      // columns by label.
      if (columns != null) {
        java.util.Arrays.fill(columns, 0);
      }
    } else {
      StringBuilder sel = new StringBuilder();
      int col = 0;
      // Attributes A (persistent), B (transient) and C (persistent) give "SELECT A, C" and columns
      // {1, -1, 2}.
      for (int i = 0; i < def.getAttributeCount(); i++) {
        ViewAttributeDefImpl a = (ViewAttributeDefImpl) def.getAttributeDefImpl(i);
        String item = selectItem(a);
        if (item != null) {
          sel.append(col == 0 ? "" : ", ").append(item);
          col++;
          if (columns != null) {
            columns[i] = col;
          }
        } else if (columns != null) {
          columns[i] = -1;
        }
      }
      if (col == 0) {
        // An empty select list would not parse, so a constant column keeps the statement valid; no
        // attribute is then read.
        sel.append("1");
      }
      String from = def.getFromClause();
      // Without a from clause, the entity usages are listed as "SOURCE ALIAS", separated by
      // commas; joins between them must come from the where clause.
      if (from == null) {
        StringBuilder f = new StringBuilder();
        for (EntityReference r : def.getEntityReferences()) {
          f.append(f.length() == 0 ? "" : ", ").append(r.getEntityDef().getSource()).append(' ').append(r.getName());
        }
        from = f.toString();
      }
      sql = "SELECT " + sel + " FROM " + from + (where.length() > 0 ? " WHERE " + where : "");
    }
    if (countOnly) {
      // The count wraps the query with its conditions, before any ORDER BY is added.
      return "SELECT COUNT(1) FROM (" + sql + ") CNT";
    }
    // A blank order adds nothing, including an empty one set on the view object to override the
    // definition's.
    if (order != null && order.trim().length() > 0) {
      sql += " ORDER BY " + order;
    }
    return sql;
  }

  /**
   * Adds the conditions of the view links whose detail this view object is:
   * each detail attribute equals the master attribute's value in the
   * master's current row (no rows without a current master row).
   */
  private void appendViewLinkConditions(StringBuilder where, List<Object> params) {
    // mAssocRefs holds links in both directions; detailLinkEnds skips those where this view object
    // is not the detail.
    for (Object o : mAssocRefs) {
      ViewLinkImpl vl = (ViewLinkImpl) o;
      AssociationEnd[] ends = detailLinkEnds(vl);
      if (ends == null) {
        continue;
      }
      AttributeDefImpl[] srcAttrs = ends[0].getAttributeDefImpls();
      AttributeDefImpl[] dstAttrs = ends[1].getAttributeDefImpls();
      Row master = ((ViewObjectImpl) vl.getSource()).getDefaultRowSet().getDefaultIterator().getCurrentRow();
      if (master == null) {
        // Without a current master row the detail must be empty, not unfiltered, so an
        // always-false condition is added.
        appendCondition(where, "1 = 0");
        continue;
      }
      StringBuilder c = new StringBuilder();
      // Attributes are paired by position, up to the shorter end.
      for (int i = 0; i < dstAttrs.length && i < srcAttrs.length; i++) {
        ViewAttributeDefImpl mine = (ViewAttributeDefImpl) getViewDef().lookupAttributeDef(dstAttrs[i].getName());
        // An attribute this view object lacks uses the entity attribute's column. In a full query
        // the condition sits outside the wrapper, so it names the QRSLT alias.
        String col = mine == null ? dstAttrs[i].getColumnNameForQuery()
          : isFullSql() ? "QRSLT." + mine.getAliasName() : mine.getColumnNameForQuery();
        c.append(i == 0 ? "" : " AND ").append(col).append(" = ").append(BaseSQLBuilderImpl.VC_PARAM);
        // The master's value goes into the list in step with the marker just written.
        params.add(master.getAttribute(srcAttrs[i].getName()));
      }
      appendCondition(where, c.toString());
    }
  }

  /**
   * Returns the master and detail ends of a view link whose detail this view
   * object is, or null when it is not or the link has no joining attributes.
   */
  private AssociationEnd[] detailLinkEnds(ViewLinkImpl vl) {
    ViewLinkDefImpl vlDef = vl.getViewLinkDef();
    if (vl.getDestination() != this || vlDef == null || !(vl.getSource() instanceof ViewObjectImpl)) {
      return null;
    }
    // A reversed usage swaps the ends, so ends[0] is always the master side and ends[1] is this
    // view object's side.
    AssociationEnd srcEnd = vl.isReversedUsage() ? vlDef.getDestinationEnd() : vlDef.getSourceEnd();
    AssociationEnd dstEnd = vl.isReversedUsage() ? vlDef.getSourceEnd() : vlDef.getDestinationEnd();
    return srcEnd == null || dstEnd == null || dstEnd.getAttributeDefImpls() == null ? null
      : new AssociationEnd[] { srcEnd, dstEnd };
  }

  /**
   * Called when the current row of this view object's default row set
   * changed: the detail view objects of its view links query again when next used.
   */
  void masterRowChanged() {
    for (Object o : mAssocRefs) {
      ViewLinkImpl vl = (ViewLinkImpl) o;
      // A link from this view object to itself is skipped.
      if (vl.getSource() == this && vl.getDestination() instanceof ViewObjectImpl && vl.getDestination() != this) {
        ViewRowSetImpl rs = ((ViewObjectImpl) vl.getDestination()).getDefaultRowSetInternal();
        // Only an executed default row set is reset. The detail queries again on next use, when
        // appendViewLinkConditions reads the new master row.
        if (rs != null && rs.isExecuted()) {
          rs.resetExecuted();
        }
      }
    }
  }

  /**
   * Each condition is parenthesized so an OR inside it cannot bind across the AND that joins it;
   * null or blank conditions add nothing.
   */
  private static void appendCondition(StringBuilder where, String cond) {
    if (cond != null && cond.trim().length() > 0) {
      if (where.length() > 0) {
        where.append(" AND ");
      }
      where.append('(').append(cond).append(')');
    }
  }

  /**
   * Returns the select-list item of the attribute, or null if it is not selected.
   */
  private String selectItem(ViewAttributeDefImpl a) {
    // Attributes left out by selectAttributeDefs are not selected; key attributes always are.
    if (!a.isQueriable() || !a.isSelected() || !isSelectedByVO(a)) {
      return null;
    }
    byte kind = a.getAttributeKind();
    // Accessor and dynamic attributes have no column and are never selected.
    if (kind == AttributeDefImpl.KIND_ASSOCIATED_ROW || kind == AttributeDefImpl.KIND_ASSOCIATED_ROWITERATOR
        || kind == AttributeDefImpl.KIND_DYNAMIC) {
      return null;
    }
    // An expression wins over any column, whether or not the attribute is an entity attribute.
    if (a.getExpression() != null) {
      return "(" + a.getExpression() + ")";
    }
    AttributeDefImpl ea = a.getEntityAttributeDef();
    if (ea != null) {
      // An entity attribute is selected only when it is persistent.
      return EntityImpl.isPersistent(ea) ? a.getColumnNameForQuery() : null;
    }
    // Any other attribute needs a column and must not be transient.
    if (kind == AttributeDefImpl.KIND_TRANSIENT || a.getColumnName() == null) {
      return null;
    }
    return a.getColumnNameForQuery();
  }

  /**
   * Runs the query of a collection and leaves its result set open for
   * fetching.  A view object with no query gives no rows.
   * @param qc the query collection
   * @param params the parameter values (where-clause parameters first)
   * @param noUserParams the number of where-clause parameters
   */
  protected void executeQueryForCollection(Object qc, Object[] params, int noUserParams) {
    QueryCollection coll = (QueryCollection) qc;
    // With no query to run, the collection is only marked executed. It gets no result set, so
    // hasNextForCollection reports no rows.
    if (!hasSQLSource()) {
      coll.setExecuted(true);
      return;
    }
    List<Object> vcParams = new ArrayList<Object>();
    // One slot per attribute, filled by buildQuery with 1-based result columns: -1 when not
    // selected, 0 in a full query until mapped by label below.
    int[] columns = new int[getViewDef().getAttributeCount()];
    String sql = buildQuery(vcParams, columns, false);
    PreparedStatement ps = null;
    ResultSet rs = null;
    try {
      ps = prepareAndBind(sql, params, vcParams);
      int pageStart = getRangePageStartForCollection(coll);
      if (coll.isRangePaging()) {
        // The driver counts rows from the start of the query, so the cap covers the skipped pages
        // as well as this one. A page start of 20 with a page size of 10 caps the statement at 30
        // rows; the loop below skips 20, which leaves rows 21 to 30 to fetch.
        ps.setMaxRows(pageStart + coll.mPageSize);
      } else if (mMaxFetchSize >= 0) {
        ps.setMaxRows(mMaxFetchSize);
      }
      if (Diagnostic.isOn()) {
        Diagnostic.println("ViewObjectImpl.executeQueryForCollection: " + sql);
      }
      if (getViewDef().getAutoRefreshMode() != ViewDefImpl.AutoRefreshMode.None) {
        // the query is registered for the database's change notification before it runs
        OracleDatabaseChangeListenerWrapper listener = new OracleDatabaseChangeListenerWrapper(coll);
        listener.register(coll, getDBTransactionImpl().getInternalConnection(), ps);
        coll.setChangeListener(listener);
      }
      rs = ps.executeQuery();
      // a page of range paging starts past the rows of the pages before it
      for (int i = 0; i < pageStart && rs.next(); i++) {
      }
      if (isFullSql()) {
        // A full query's select list is not built here, so column positions are known only from
        // the result's labels, after it ran.
        mapColumnsByName(rs.getMetaData(), columns);
      }
      // The map must be in place before the result set, since rows are read through it.
      coll.setColumnMap(columns);
      // On success the statement and result set stay open and pass to the collection, which
      // fetches from them later; only the failure path closes them here.
      coll.setResultSet(ps, rs);
      coll.setExecuted(true);
    } catch (SQLException e) {
      EntityImpl.closeQuietly(rs);
      EntityImpl.closeQuietly(ps);
      throw new JboException(CSMessageBundle.class, "27122", new Object[] { sql }, new Object[] { e });
    }
  }

  private void mapColumnsByName(ResultSetMetaData md, int[] columns) throws SQLException {
    ViewDefImpl def = getViewDef();
    Map<String, Integer> byLabel = new HashMap<String, Integer>();
    for (int c = 1; c <= md.getColumnCount(); c++) {
      // Labels are upper-cased so the match ignores case; with duplicate labels, the later column
      // wins.
      byLabel.put(md.getColumnLabel(c).toUpperCase(), Integer.valueOf(c));
    }
    for (int i = 0; i < columns.length; i++) {
      ViewAttributeDefImpl a = (ViewAttributeDefImpl) def.getAttributeDefImpl(i);
      Integer c = null;
      // The alias is tried first, then the column name, then the attribute name; the first match
      // is used.
      for (String n : new String[] { a.getAliasName(), a.getColumnName(), a.getName() }) {
        if (c == null && n != null) {
          c = byLabel.get(n.toUpperCase());
        }
      }
      // -1 leaves the attribute unread.
      columns[i] = c == null ? -1 : c.intValue();
    }
  }

  /**
   * Prepares the statement and binds the parameters: the SQL's bind
   * variables (?, :1 or :name) take the where-clause parameters and named
   * values, then the view criteria's values follow as JDBC parameters.
   */
  PreparedStatement prepareAndBind(String sql, Object[] params, List<Object> vcParams) throws SQLException {
    List<String> tokens = new ArrayList<String>();
    // The SQL is rewritten to plain ? markers, and tokens gets one entry per marker in order: the
    // VC_PARAM constant for a criteria or view link value, null for a ?, the digits of a :n, or a
    // variable name.
    String jdbcSql = BaseSQLBuilderImpl.toJdbcParameters(sql, tokens);
    List<Object> values = new ArrayList<Object>();
    int positional = 0;
    int vc = 0;
    for (String t : tokens) {
      // Tokens are compared by identity, so only the constant object itself counts as a criteria
      // marker, not another string with the same text.
      if (t == BaseSQLBuilderImpl.VC_PARAM) {
        // Criteria and view link values are used up in the order buildQuery added them, which is
        // the order of their markers in the SQL.
        values.add(vcParams.get(vc++));
      } else if (t == null) {
        // Each ? takes the next where-clause parameter; past the end of the array, or with no
        // array, null is bound.
        values.add(params != null && positional < params.length ? params[positional] : null);
        positional++;
      } else if (Character.isDigit(t.charAt(0))) {
        // A :n is 1-based and does not advance the ? counter, so :1 written twice binds params[0]
        // twice.
        int n = Integer.parseInt(t) - 1;
        values.add(params != null && n < params.length ? params[n] : null);
      } else {
        values.add(resolveNamedParam(t, params));
      }
    }
    PreparedStatement ps = getDBTransactionImpl().createPreparedStatement(jdbcSql, mFetchSize);
    for (int i = 0; i < values.size(); i++) {
      // JDBC positions are 1-based, one per marker in the rewritten SQL.
      BaseSQLBuilderImpl.bindParam(ps, i + 1, values.get(i));
    }
    return ps;
  }

  /**
   * Looks up a named value in this order: a {name, value} pair among the where-clause parameters,
   * then a value set on this view object (a stored null counts as set), then the variable manager.
   * The result is null if none has it.
   */
  private Object resolveNamedParam(String name, Object[] params) {
    if (params != null) {
      for (Object p : params) {
        if (p instanceof Object[] && ((Object[]) p).length == 2 && name.equals(((Object[]) p)[0])) {
          return ((Object[]) p)[1];
        }
      }
    }
    if (mNamedParams.containsKey(name)) {
      return mNamedParams.get(name);
    }
    // This makes the view object's variable manager if it has none yet.
    VariableValueManager vm = ensureVariableManager();
    Variable var = vm.lookupVariable(name);
    return var == null ? null : vm.getVariableValue(var);
  }

  /**
   * Returns true if the collection's result set has another row.
   */
  protected boolean hasNextForCollection(Object qc) {
    QueryCollection coll = (QueryCollection) qc;
    ResultSet rs = coll.getResultSet();
    // A collection that never ran a query, or had no query to run, has no rows.
    if (rs == null) {
      return false;
    }
    // rs.next() moves the cursor, so its answer is kept until a row is made from it; calling this
    // twice does not skip a row.
    if (!coll.mPeeked) {
      try {
        coll.mPeekedHasNext = rs.next();
      } catch (SQLException e) {
        throw new JboException(CSMessageBundle.class, "25060", new Object[] { coll.getName() }, new Object[] { e });
      }
      coll.mPeeked = true;
    }
    return coll.mPeekedHasNext;
  }

  /**
   * Makes a view row of the result set's current row: entity attributes go
   * into the entity rows of the transaction (the cached ones for rows already
   * there), the others into the row.
   */
  protected ViewRowImpl createRowFromResultSet(Object qc, ResultSet resultSet) {
    return createInstanceFromResultSet((QueryCollection) qc, resultSet);
  }

  /**
   * Makes the row of the collection for the result set's next row, or null
   * when there is none (the work of {@link #createRowFromResultSet}).
   */
  public ViewRowImpl createInstanceFromResultSet(QueryCollection qc, ResultSet resultSet) {
    QueryCollection coll = qc;
    if (!hasNextForCollection(qc)) {
      return null;
    }
    // The peeked row is being consumed, so the next call must move the cursor again.
    coll.mPeeked = false;
    int[] columns = coll.getColumnMap();
    ViewDefImpl def = getViewDef();
    ViewRowImpl row = createNewRowForCollection(qc);
    EntityReference[] refs = def.getEntityReferences();
    SparseArray[] entityVals = new SparseArray[refs.length];
    try {
      for (int i = 0; i < def.getAttributeCount(); i++) {
        // Columns 0 (unmapped) and -1 (not selected) are not read; those values stay unset.
        if (columns == null || i >= columns.length || columns[i] <= 0) {
          continue;
        }
        ViewAttributeDefImpl a = (ViewAttributeDefImpl) def.getAttributeDefImpl(i);
        // The value is converted to the view attribute's type first, then below to the entity
        // attribute's own type.
        Object v = a.convertToJava(BaseSQLBuilderImpl.readValue(resultSet, columns[i]));
        AttributeDefImpl ea = a.getEntityAttributeDef();
        EntityReference ref = a.getEntityReference();
        // Entity attributes are gathered per entity usage, indexed by the entity attribute's
        // index, to find or make the entity row; all other values live in the view row itself.
        if (ea != null && ref != null && a.getExpression() == null) {
          int k = ref.getOrderIndex();
          if (entityVals[k] == null) {
            entityVals[k] = new SparseArray(ref.getEntityDef().getAttributeCount());
          }
          entityVals[k].set(ea.getIndex(), ea.convertToJava(v));
        } else {
          row.getStorageValues()[i] = v;
        }
      }
    } catch (SQLException e) {
      throw new JboException(CSMessageBundle.class, "25060", new Object[] { coll.getName() }, new Object[] { e });
    }
    DBTransactionImpl txn = getDBTransactionImpl();
    for (int k = 0; k < refs.length; k++) {
      // A usage with no selected attributes, or a view object without a transaction, gets no
      // entity row.
      if (entityVals[k] == null || txn == null) {
        continue;
      }
      EntityDefImpl eDef = refs[k].getEntityDef();
      boolean keyed = true;
      for (AttributeDefImpl pk : eDef.getPrimaryKeys()) {
        keyed &= entityVals[k].get(pk.getIndex()) != null;
      }
      // All primary key values must be present. A usage whose key reads as null (for instance an
      // outer join with no match) is left without an entity row.
      if (keyed) {
        // Entity rows come from the transaction's cache for the entity, so view rows of the same
        // key share one entity row.
        row.setEntity(k, txn.findEntityCache(eDef).findOrCreateFromQuery(entityVals[k]));
      }
    }
    return row;
  }

  /**
   * Makes an empty row of the view object's row class for the collection.
   */
  protected ViewRowImpl createNewRowForCollection(Object qc) {
    ViewRowImpl row;
    try {
      Class c = getViewDef().getRowClass();
      // The definition's row class needs a no-argument constructor; any failure to make it is
      // reported with this view object's name.
      row = (ViewRowImpl) (c == null ? new ViewRowImpl() : c.getDeclaredConstructor().newInstance());
    } catch (Exception ex) {
      throw new JboException(CSMessageBundle.class, "25018", new Object[] { getName() }, new Object[] { ex });
    }
    row.init(this, (QueryCollection) qc);
    return row;
  }

  /**
   * Makes a row over the given entity rows for the row set.
   * @param eoIndices the entity usage indexes of the entity rows, or null for 0, 1, ...
   * @param entities the entity rows
   * @param rs the row set, or null
   * @param storage unused: the row's own values start empty
   */
  protected ViewRowImpl createInstanceWithEntities(int[] eoIndices, EntityImpl[] entities, ViewRowSetImpl rs,
                                                   Object storage) {
    ViewRowImpl row = createNewRowForCollection(rs == null ? null : rs.getQueryCollection());
    for (int i = 0; i < entities.length; i++) {
      // Without indices, the i-th entity row goes to usage i.
      row.setEntity(eoIndices == null ? i : eoIndices[i], entities[i]);
    }
    return row;
  }

  /**
   * Makes a new row over the cached entity rows of the key (a new row
   * brought back from a saved state), or null if the first usage's row is not cached.
   */
  ViewRowImpl createRowForActivatedEntities(Key key) {
    EntityReference[] refs = getViewDef().getEntityReferences();
    if (refs.length == 0 || getDBTransactionImpl() == null) {
      return null;
    }
    // Only the first usage's entity row is looked up by the key; the other usages stay empty.
    EntityImpl e = getDBTransactionImpl().findEntityCache(refs[0].getEntityDef()).find(key);
    if (e == null) {
      return null;
    }
    ViewRowImpl row = createInstanceWithEntities(null, new EntityImpl[] { e }, null, null);
    // The row belongs to no collection until it is inserted.
    row.setQueryCollection(null);
    return row;
  }

  /**
   * Puts a value into a row being built, as read.
   */
  protected void populateAttributeForRow(ViewRowImpl row, int index, Object value) {
    row.populateAttribute(index, value);
  }

  /**
   * Marks the collection's rows all fetched (or not).
   */
  protected void setFetchCompleteForCollection(Object qc, boolean val) {
    ((QueryCollection) qc).setFetchComplete(val);
  }

  /**
   * Returns the view object's own data for the collection.
   */
  protected Object getUserDataForCollection(Object qc) {
    return ((QueryCollection) qc).getUserData();
  }

  /**
   * Sets the view object's own data for the collection.
   */
  protected void setUserDataForCollection(Object qc, Object data) {
    ((QueryCollection) qc).setUserData(data);
  }

  /**
   * Returns the filter of the collection for the parameter values.
   */
  protected RowFilter buildRowFilter(Object[] paramValues) {
    return new RowFilter(paramValues);
  }

  /**
   * Counts the rows the query of the row set would give.
   */
  public long getQueryHitCount(ViewRowSetImpl viewRowSet, Row[] masterRows) {
    if (!hasSQLSource()) {
      // Without a query, the count is of the rows in memory.
      return viewRowSet.getDefaultIterator().getRowCount();
    }
    List<Object> vcParams = new ArrayList<Object>();
    String sql = buildQuery(vcParams, null, true);
    PreparedStatement ps = null;
    ResultSet rs = null;
    try {
      ps = prepareAndBind(sql, viewRowSet.getParameters(false, masterRows), vcParams);
      rs = ps.executeQuery();
      // A COUNT query always returns one row, so the result of next() is not checked.
      rs.next();
      return rs.getLong(1);
    } catch (SQLException e) {
      throw new JboException(CSMessageBundle.class, "27122", new Object[] { sql }, new Object[] { e });
    } finally {
      EntityImpl.closeQuietly(rs);
      EntityImpl.closeQuietly(ps);
    }
  }

  /**
   * Counts the rows the query of the row set would give.
   */
  public long getQueryHitCount(ViewRowSetImpl viewRowSet) {
    return getQueryHitCount(viewRowSet, null);
  }

  /**
   * Finds the rows of the row set with the key.
   */
  protected Row[] retrieveByKey(ViewRowSetImpl rs, Key key, int maxNumOfRows, boolean skipWhere) {
    return rs.findByKey(key, maxNumOfRows, skipWhere);
  }

  public Row[] findByKey(Key key, int maxNumOfRows) {
    return retrieveByKey(getDefaultRowSet(), key, maxNumOfRows, false);
  }

  /**
   * Finds the rows of a row set whose alternate key (or, for a null name, key) is the key.
   */
  RowIterator findByAltKeyInRowSet(ViewRowSetImpl rs, String keyName, Key key, int maxNumOfRows) {
    // A null key name uses the primary key; key values must follow the order of these attributes.
    AttributeDefImpl[] attrs = keyName == null ? getViewDef().getPrimaryKeys() : getViewDef().getAltKeyAttrDefs(keyName);
    // The result is a new row set over this view object, kept in its list of row sets.
    ViewRowSetImpl res = (ViewRowSetImpl) createRowSet(null);
    QueryCollection src = rs.ensureExecutedQueryCollection();
    QueryCollection dst = new QueryCollection(this, res, new RowFilter(key.getKeyValues()));
    // The result's collection is marked executed and fully fetched, so it never runs a query; it
    // only lists the matches.
    dst.setExecuted(true);
    dst.setFetchComplete(true);
    res.setQueryCollection(dst);
    Object[] want = key.getKeyValues();
    // A negative maxNumOfRows means no limit; otherwise the scan stops once that many rows
    // matched.
    for (int i = 0; maxNumOfRows < 0 || dst.getFetchedRowCount() < maxNumOfRows; i++) {
      ViewRowImpl r = src.getRow(i);
      // A null row means the source has no more rows.
      if (r == null) {
        break;
      }
      Object[] have = new Object[attrs.length];
      for (int k = 0; k < attrs.length; k++) {
        have[k] = r.getAttribute(attrs[k].getIndex());
      }
      if (ViewRowSetImpl.keyMatches(have, want)) {
        dst.insertRow(dst.getFetchedRowCount(), r);
        // The row is pointed back at the source collection after the insert, so the source keeps
        // it.
        r.setQueryCollection(src);
      }
    }
    return res;
  }

  public RowIterator findByAltKey(String keyName, Key key, int maxNumOfRows, boolean skipWhere) {
    return findByAltKeyInRowSet(getDefaultRowSet(), keyName, key, maxNumOfRows);
  }

  /**
   * Returns a row set of the rows that the view criteria picks, queried anew.
   */
  public RowIterator findByViewCriteria(ViewCriteria criteria, int maxNumOfRows, int queryMode) {
    // A separate view object keeps the search from disturbing this one's rows or applied criteria.
    // It is made without an owner and then given this one's parent.
    ViewObjectImpl vo = createInstance(null, getViewDef(), null);
    vo.setParent(getParent());
    vo.setWhereClause(mWhereClause);
    // It copies the where clause with its positional and named values, but not the criteria
    // applied here.
    vo.setWhereClauseParams(getWhereClauseParams());
    vo.mNamedParams.putAll(mNamedParams);
    vo.getViewCriteriaManager().applyViewCriteria(criteria);
    // maxNumOfRows becomes the max fetch size; -1 fetches all rows.
    vo.setMaxFetchSize(maxNumOfRows);
    vo.executeQuery();
    return vo.getDefaultRowSet();
  }

  /**
   * Returns a row set of the rows that all the view criteria pick, queried anew with the given
   * bind variables set to the given values (the other variables keep this view object's values).
   * Used by a row finder.
   */
  RowIterator findByViewCriteriaWithBindVars(ViewCriteria[] criterias, int maxNumOfRows, int queryMode,
                                             Variable[] vars, Object[] values, RowFinder finder) {
    ViewObjectImpl vo = createInstance(null, getViewDef(), null);
    vo.setParent(getParent());
    vo.setWhereClause(mWhereClause);
    vo.setWhereClauseParams(getWhereClauseParams());
    vo.mNamedParams.putAll(mNamedParams);
    if (vars != null) {
      for (int i = 0; i < vars.length; i++) {
        if (vars[i] != null) {
          // A given value overrides the copied named value of that variable. Null variables are
          // skipped, and values must be at least as long as vars.
          vo.mNamedParams.put(vars[i].getName(), values[i]);
        }
      }
    }
    ViewCriteriaManagerImpl m = vo.getViewCriteriaManager();
    if (criterias != null) {
      for (ViewCriteria vc : criterias) {
        m.applyViewCriteria(vc);
      }
    }
    vo.setMaxFetchSize(maxNumOfRows);
    vo.executeQuery();
    return vo.getDefaultRowSet();
  }

  /**
   * Sets whether new rows of the view object's entities join its row sets.
   * A plain view object keeps its row sets as queried.
   */
  protected void setDefaultAssocConsistent(boolean isEquiJoin) {
  }

  /**
   * Called when a master row set's rows changed.  A plain view object does nothing.
   */
  public void rangeRefreshed(RangeRefreshEvent event) {
  }

  // ------------------------------------------------------------- new rows

  /**
   * Makes a new row for a row set: each updateable entity usage gets a new entity row.
   */
  ViewRowImpl createNewRow(ViewRowSetImpl rs) {
    ViewRowImpl row = createNewRowForCollection(rs.getQueryCollection());
    // The row is in no collection until it is inserted into a row set.
    row.setQueryCollection(null);
    EntityReference[] refs = getViewDef().getEntityReferences();
    DBTransactionImpl txn = getDBTransactionImpl();
    for (int k = 0; k < refs.length; k++) {
      // Only updateable usages get a new entity row, added to the transaction's cache. Read-only
      // and reference usages stay empty, as does every usage when there is no transaction.
      if (!refs[k].isReadOnly() && !refs[k].isReference() && txn != null) {
        EntityImpl e = EntityImpl.createNewInstance(refs[k].getEntityDef(), txn, null);
        txn.findEntityCache(refs[k].getEntityDef()).add(e);
        row.setEntity(k, e);
      }
    }
    // a new detail row takes the joining values of its master's current row
    for (Object o : mAssocRefs) {
      AssociationEnd[] ends = detailLinkEnds((ViewLinkImpl) o);
      Row master = ends == null ? null
        : ((ViewObjectImpl) ((ViewLinkImpl) o).getSource()).getDefaultRowSet().getDefaultIterator().getCurrentRow();
      // master is null both when this view object is not the link's detail and when the master has
      // no current row, so ends is never read while null.
      for (int i = 0; master != null && i < ends[1].getAttributeDefImpls().length; i++) {
        int index = row.getAttributeIndexOf(ends[1].getAttributeDefImpls()[i].getName());
        // Only attributes that can be updated take the master's value.
        if (index >= 0 && row.isAttributeUpdateable(index)) {
          row.setAttribute(index, master.getAttribute(ends[0].getAttributeDefImpls()[i].getName()));
        }
      }
    }
    // a new row of a view link accessor's rows takes the master's values (the row set's parameters)
    ViewLinkDefImpl accLink = mViewLinkAccessorInfo.getViewLinkDef();
    // The default accessor info has no view link, so a view object that serves no accessor skips
    // this.
    Object[] masterVals = accLink == null ? null : rs.getWhereClauseParams();
    // The row set's where-clause parameters are the master's values in the order of the end's
    // attributes: the source end for a reverse accessor, else the destination end.
    AttributeDefImpl[] accAttrs = masterVals == null ? null : (mViewLinkAccessorInfo.isReverseAccessor()
      ? accLink.getSourceEnd() : accLink.getDestinationEnd()).getAttributeDefImpls();
    for (int i = 0; accAttrs != null && i < accAttrs.length && i < masterVals.length; i++) {
      int index = row.getAttributeIndexOf(accAttrs[i].getName());
      if (index >= 0 && row.isAttributeUpdateable(index)) {
        row.setAttribute(index, masterVals[i]);
      }
    }
    ViewDefImpl def = getViewDef();
    for (int i = 0; i < def.getAttributeCount(); i++) {
      AttributeDefImpl a = def.getAttributeDefImpl(i);
      // Defaults fill only non-entity attributes that are still empty, so the joining values set
      // above are kept.
      if (row.getStorageValues()[i] == null && a.getDefaultValue() != null && ((ViewAttributeDefImpl) a).getEntityAttributeDef() == null) {
        row.getStorageValues()[i] = a.convertToJava(a.getDefaultValue());
      }
    }
    return row;
  }

  public Row createRow() {
    return getDefaultRowSet().createRow();
  }

  public Row createAndInitRow(AttributeList nvp) {
    return getDefaultRowSet().createAndInitRow(nvp);
  }

  public Key createKey(AttributeList nvp) {
    AttributeDefImpl[] keys = getViewDef().getPrimaryKeys();
    Object[] vals = new Object[keys.length];
    for (int i = 0; i < keys.length; i++) {
      int index = nvp.getAttributeIndexOf(keys[i].getName());
      // Values follow the order of the primary key attributes; a key attribute missing from the
      // list gives null.
      vals[i] = index < 0 ? null : keys[i].convertToJava(nvp.getAttribute(index));
    }
    return new Key(vals);
  }

  /**
   * Adds a transient attribute to the view object.
   * @return its definition
   */
  public AttributeDef addDynamicAttribute(String name) {
    ViewAttributeDefImpl a = getViewDef().addViewAttribute(name, null, Object.class);
    a.setAttributeKind(AttributeDefImpl.KIND_DYNAMIC);
    return a;
  }

  // ------------------------------------------------------------ structure

  public AttributeDef[] getAttributeDefs() {
    return getViewDef().getAttributeDefs();
  }

  public int getAttributeCount() {
    return getViewDef().getAttributeCount();
  }

  public AttributeDef findAttributeDef(String name) {
    return getViewDef().findAttributeDef(name);
  }

  public AttributeDef lookupAttributeDef(String name) {
    return getViewDef().lookupAttributeDef(name);
  }

  public AttributeDef getAttributeDef(int index) {
    return getViewDef().getAttributeDef(index);
  }

  public int getAttributeIndexOf(String name) {
    return getViewDef().getAttributeIndexOf(name);
  }

  public String getColumnNameForQuery(int index) {
    return getViewDef().getColumnNameForQuery(index);
  }

  public AttributeDef[] getKeyAttributeDefs() {
    AttributeDefImpl[] keys = getViewDef().getPrimaryKeys();
    ViewAttributeDefImpl[] res = new ViewAttributeDefImpl[keys.length];
    for (int i = 0; i < keys.length; i++) {
      if (!(keys[i] instanceof ViewAttributeDefImpl)) {
        // If any key attribute is not a view attribute, the definition's array is returned as is.
        return keys;
      }
      res[i] = (ViewAttributeDefImpl) keys[i];
    }
    return res;
  }

  /**
   * Returns true if the attribute is in the select list.
   */
  public boolean isAttributeSelected(ViewAttributeDefImpl attr) {
    return selectItem(attr) != null;
  }

  /**
   * Returns true if the attribute is used in the where, order or group clause.
   */
  public boolean isAttributeInWhereOrderGroup(ViewAttributeDefImpl attr) {
    return attr.isInWhereOrderGroup();
  }

  /**
   * Returns true if the view object's rows are date-effective.
   */
  public boolean isEffectiveDated() {
    return getViewDef().isEffectiveDated();
  }

  public AttributeDef findViewLinkAccessor(ViewLink vl) {
    return null;
  }

  public ListBindingDef lookupListBindingDef(String name) {
    return getViewDef().lookupListBindingDef(name);
  }

  /**
   * Returns the view accessor of the definition with the name, or null.
   */
  public ViewAccessorDef lookupViewAccessorDef(String name) {
    return getViewDef().lookupViewAccessorDef(name);
  }

  /**
   * Returns the view accessors of the definition.
   */
  public ViewAccessorDef[] getViewAccessorDefs() {
    return getViewDef().getViewAccessorDefs();
  }

  /**
   * Returns the sort of the view object: the items of its order-by clause,
   * each naming an attribute (by name, alias or column), with its direction.
   * None when an item is not an attribute.
   */
  public SortCriteria[] getSortCriteria() {
    String orderBy = getOrderByClause();
    if (orderBy == null || orderBy.trim().length() == 0) {
      return new SortCriteria[0];
    }
    List<SortCriteria> res = new ArrayList<SortCriteria>();
    // Items are split on commas, then on whitespace: "ENAME DESC, DEPTNO" gives ENAME descending
    // and DEPTNO ascending.
    for (String item : orderBy.split(",")) {
      String[] parts = item.trim().split("\\s+");
      AttributeDefImpl attr = null;
      for (AttributeDef a : getAttributeDefs()) {
        AttributeDefImpl ad = (AttributeDefImpl) a;
        // An item matches an attribute by name, query column or alias, ignoring case; the first
        // match wins.
        if (parts[0].equalsIgnoreCase(ad.getName()) || parts[0].equalsIgnoreCase(ad.getColumnNameForQuery())
            || (ad instanceof ViewAttributeDefImpl && parts[0].equalsIgnoreCase(((ViewAttributeDefImpl) ad).getAliasName()))) {
          attr = ad;
          break;
        }
      }
      if (attr == null) {
        // A single item that names no attribute, such as an expression or a column number, makes
        // the whole result empty, not partial.
        return new SortCriteria[0];
      }
      final String name = attr.getName();
      // Only a second word of DESC sorts descending; anything else, or nothing, sorts ascending.
      final boolean desc = parts.length > 1 && "DESC".equalsIgnoreCase(parts[1]);
      res.add(new SortCriteria() {
        public String getAttributeName() {
          return name;
        }

        public boolean isDescending() {
          return desc;
        }
      });
    }
    return res.toArray(new SortCriteria[res.size()]);
  }

  public SortCriteria[] getDBSortCriteria() {
    return new SortCriteria[0];
  }

  // ----------------------------------------------------------- view links

  /**
   * Returns the view links this view object takes part in.
   */
  public ViewLinkImpl[] getViewLinks() {
    return (ViewLinkImpl[]) mAssocRefs.toArray(new ViewLinkImpl[mAssocRefs.size()]);
  }

  /**
   * Adds a view link this view object takes part in.
   */
  public void addViewLink(ViewLinkImpl vl, boolean isSource) {
    if (!mAssocRefs.contains(vl)) {
      mAssocRefs.add(vl);
    }
  }

  /**
   * Removes a view link.
   */
  public void removeViewLink(ViewLinkImpl vl, boolean isSource) {
    mAssocRefs.remove(vl);
  }

  /**
   * Makes a detail row set: a new row set of this view object.
   */
  public RowSet createDetailRowSet(String rsName, String viewLinkDefName) {
    return createRowSet(rsName);
  }

  public RowSet[] getDetailRowSets() {
    return new RowSet[0];
  }

  // --------------------------------------------------------- bind values

  public boolean hasVariables() {
    return mVarMgr != null || getViewDef().hasVariables();
  }

  public VariableValueManager getVariableManager() {
    return mVarMgr != null ? mVarMgr : getViewDef().getVariableManager();
  }

  public VariableValueManager ensureVariableManager() {
    if (mVarMgr == null) {
      VariableManager parent = getViewDef().ensureVariableManager();
      mVarMgr = new VariableValueManagerImpl(this, new VariableManager[] { parent });
    }
    return mVarMgr;
  }

  public void defineNamedWhereClauseParam(String name, Object defaultValue, int[] indices) {
    mNamedParams.put(name, defaultValue);
  }

  public void removeNamedWhereClauseParam(String name) {
    mNamedParams.remove(name);
  }

  public void skipNamedWhereClauseParam(String name) {
    mNamedParams.remove(name);
  }

  public Object getNamedWhereClauseParam(String name) {
    return resolveNamedParam(name, null);
  }

  public AttributeList getNamedWhereClauseParams() {
    NameValuePairs nvp = new NameValuePairs();
    for (Map.Entry<String, Object> e : mNamedParams.entrySet()) {
      nvp.setAttribute(e.getKey(), e.getValue());
    }
    return nvp;
  }

  public void setNamedWhereClauseParam(String name, Object value) {
    mNamedParams.put(name, value);
  }

  public void setNamedWhereClauseParams(AttributeList attrlist) {
    String[] names = attrlist.getAttributeNames();
    for (int i = 0; i < names.length; i++) {
      mNamedParams.put(names[i], attrlist.getAttribute(names[i]));
    }
  }

  /**
   * Returns the value of a row-match bind variable for the row: a variable
   * of this view object.
   */
  public Object getRowMatchBindValue(Row row, String varName) {
    return resolveNamedParam(varName, null);
  }

  // ----------------------------------------------------------- criteria

  public ViewCriteria createViewCriteria() {
    ViewCriteria vc = new ViewCriteria(this);
    vc.setViewObject(this);
    return vc;
  }

  public ViewCriteriaManagerImpl getViewCriteriaManager() {
    if (mVCManager == null) {
      mVCManager = new ViewCriteriaManagerImpl(this);
    }
    return mVCManager;
  }

  /**
   * Applies the view criteria in place of the applied ones.
   */
  public void applyViewCriteria(ViewCriteria vc) {
    applyViewCriteria(vc, false);
  }

  /**
   * Applies the view criteria, in addition to the applied ones when bAppend is true, else in
   * their place.
   */
  public void applyViewCriteria(ViewCriteria vc, boolean bAppend) {
    ViewCriteriaManagerImpl m = getViewCriteriaManager();
    if (!bAppend) {
      // Clearing the applied names first makes this criteria the only one applied.
      m.setApplyViewCriteriaNames(null);
    }
    m.applyViewCriteria(vc);
  }

  /**
   * Returns the named view criteria of the view object or its definition, or null.
   */
  public ViewCriteria getViewCriteria(String name) {
    return getViewCriteriaManager().getViewCriteria(name);
  }

  /**
   * Returns the view object's criteria and those of its definition.
   */
  public ViewCriteria[] getAllViewCriterias() {
    return getViewCriteriaManager().getAllViewCriterias();
  }

  /**
   * Removes the named criteria (and its application).
   * @return the criteria removed, or null
   */
  public ViewCriteria removeViewCriteria(String name) {
    return getViewCriteriaManager().removeViewCriteria(name);
  }

  /**
   * Stops applying the named criteria.
   */
  public void removeApplyViewCriteriaName(String name) {
    getViewCriteriaManager().removeApplyViewCriteriaName(name);
  }

  /**
   * Returns the where clause of the applied criteria (their values written
   * as parameters' places), or null.
   */
  public String getViewCriteriaClause(boolean forQuery) {
    return getViewCriteriaManager().getViewCriteriaClause(forQuery);
  }

  public void putViewCriteria(String name, ViewCriteria vc) {
    getViewCriteriaManager().putViewCriteria(name, vc);
  }

  public String[] getAllViewCriteriaNames() {
    return getViewCriteriaManager().getAllViewCriteriaNames();
  }

  public void setApplyViewCriteriaNames(String[] names) {
    getViewCriteriaManager().setApplyViewCriteriaNames(names);
  }

  /**
   * Applies or unapplies the named view criteria.
   */
  public void setApplyViewCriteriaName(String name, boolean append) {
    ViewCriteriaManager m = getViewCriteriaManager();
    if (!append) {
      // Without append, the named criteria replaces the applied ones; a null name clears them.
      m.setApplyViewCriteriaNames(name == null ? null : new String[] { name });
    } else if (name != null) {
      ArrayList<String> names = new ArrayList<String>();
      if (m.getApplyViewCriteriaNames() != null) {
        names.addAll(java.util.Arrays.asList(m.getApplyViewCriteriaNames()));
      }
      // Appending a name already applied does not apply it twice; appending a null name changes
      // nothing.
      if (!names.contains(name)) {
        names.add(name);
      }
      m.setApplyViewCriteriaNames(names.toArray(new String[names.size()]));
    }
  }

  public AttributeHints getViewCriteriaRowAttributeHints(AttributeDef attrDef, ViewCriteriaRow vcr, ViewCriteria vc) {
    return new ViewCriteriaRowAttrHintsImpl(attrDef, vcr, vc);
  }

  public void addCriteriaInPDef(ViewCriteria vc, PDefViewObjectInterface pdefVO) {
    putViewCriteria(vc.getName(), vc);
  }

  public void updateCriteriaInPDef(ViewCriteria vc, PDefViewObjectInterface pdefVO) {
    putViewCriteria(vc.getName(), vc);
  }

  public void deleteCriteriaInPDef(String vcName, PDefViewObjectInterface pdefVO) {
    getViewCriteriaManager().removeViewCriteria(vcName);
  }

  /**
   * Builds the where clause of the applied view criteria; the values go into the list.
   * Rows of one criteria are joined by their conjunctions, items of a row by AND.
   */
  String buildViewCriteriaClause(List<Object> params) {
    return mVCManager == null ? null : buildCriteriaClauseFor(mVCManager, params);
  }

  /**
   * Builds the where clause of the criteria applied in the manager; the values go into the list.
   */
  String buildCriteriaClauseFor(ViewCriteriaManagerImpl mgr, List<Object> params) {
    StringBuilder sb = new StringBuilder();
    for (ViewCriteria vc : mgr.getAppliedViewCriterias()) {
      String clause = buildCriteriaClause(vc, params);
      if (clause != null) {
        appendCondition(sb, clause);
      }
    }
    return sb.length() == 0 ? null : sb.toString();
  }

  private String buildCriteriaClause(ViewCriteria vc, List<Object> params) {
    StringBuilder sb = new StringBuilder();
    // Upper-casing applies when the criteria or the row asks for it, and only to String values.
    boolean upper = vc.getUpperColumnsValue() > 0;
    for (Object o : vc.getRows()) {
      if (!(o instanceof ViewCriteriaRow)) {
        continue;
      }
      ViewCriteriaRow row = (ViewCriteriaRow) o;
      StringBuilder rowSb = new StringBuilder();
      for (Object io : row.getCriteriaItems()) {
        ViewCriteriaItem item = (ViewCriteriaItem) io;
        String cond = buildItemCondition(item, upper || row.getUpperColumnsValue() > 0, params);
        if (cond != null) {
          // Each item's conjunction joins it to the item before it; the first item's conjunction
          // is not used.
          rowSb.append(rowSb.length() == 0 ? "" : " " + ViewCriteriaRow.getConjunctionString(item.getConjunction()) + " ").append(cond);
        }
      }
      // A row whose items all dropped out adds nothing, not even a conjunction.
      if (rowSb.length() == 0) {
        continue;
      }
      if (sb.length() > 0) {
        // NOT is stripped from the conjunction between rows and wraps the row instead. A second
        // row with OR and NOT gives "(a = ?) OR NOT (b = ?)"; the first row's conjunction is not
        // used.
        sb.append(' ').append(ViewCriteriaRow.getConjunctionString(row.getConjunction() & ~ViewCriteriaRow.VC_CONJ_NOT)).append(' ');
      }
      boolean not = (row.getConjunction() & ViewCriteriaRow.VC_CONJ_NOT) != 0;
      sb.append(not ? "NOT (" : "(").append(rowSb).append(')');
    }
    return sb.length() == 0 ? null : sb.toString();
  }

  private String buildItemCondition(ViewCriteriaItem item, boolean upper, List<Object> params) {
    AttributeDefImpl a = (AttributeDefImpl) lookupAttributeDef(item.getName());
    if (a == null) {
      // An item whose attribute this view object does not have adds no condition.
      return null;
    }
    String op = item.getOperator() == null ? "=" : item.getOperator().trim().toUpperCase();
    // In a full query the condition is outside the wrapper, so it names the QRSLT alias.
    String col = isFullSql() ? "QRSLT." + ((ViewAttributeDefImpl) a).getAliasName() : a.getColumnNameForQuery();
    // The null tests bind no value.
    if (op.equals("ISBLANK") || op.equals("IS NULL")) {
      return col + " IS NULL";
    }
    if (op.equals("ISNOTBLANK") || op.equals("IS NOT NULL")) {
      return col + " IS NOT NULL";
    }
    Object v = item.getValue();
    if (item.isBindVarValue()) {
      // the value names a bind variable: its value is bound
      String var = ViewCriteriaItem.getBindVarNameFromValue(v);
      // The variable's current value is bound, not its name; an unknown variable gives null.
      v = var == null ? null : resolveNamedParam(var, null);
    }
    if (v == null) {
      // A null value drops the item rather than comparing with NULL through "=", which matches no
      // row.
      return null;
    }
    boolean str = v instanceof String;
    String lhs = upper && str ? "UPPER(" + col + ")" : col;
    String rhs = upper && str ? "UPPER(" + BaseSQLBuilderImpl.VC_PARAM + ")" : BaseSQLBuilderImpl.VC_PARAM;
    if (op.equals("BETWEEN") || op.equals("NOTBETWEEN")) {
      params.add(v);
      // Without a second value, BETWEEN runs from the value to itself.
      params.add(item.getValueCount() > 1 ? item.getValue(1) : v);
      return lhs + (op.equals("NOTBETWEEN") ? " NOT" : "") + " BETWEEN " + rhs + " AND " + rhs;
    }
    if (op.equals("STARTSWITH") || op.equals("CONTAINS") || op.equals("ENDSWITH") || op.equals("DOESNOTCONTAIN")) {
      String s = String.valueOf(v);
      // "ab" gives "ab%" for STARTSWITH, "%ab" for ENDSWITH, and "%ab%" for CONTAINS and
      // DOESNOTCONTAIN.
      params.add(op.equals("STARTSWITH") ? s + "%" : op.equals("ENDSWITH") ? "%" + s : "%" + s + "%");
      return lhs + (op.equals("DOESNOTCONTAIN") ? " NOT LIKE " : " LIKE ") + rhs;
    }
    if (!(op.equals("=") || op.equals("<>") || op.equals("!=") || op.equals("<") || op.equals(">")
          || op.equals("<=") || op.equals(">=") || op.equals("LIKE") || op.equals("NOT LIKE"))) {
      // Only the listed operators reach the SQL text; any other becomes "=".
      op = "=";
    }
    // Values are added in step with their markers, which prepareAndBind binds in order.
    params.add(v);
    return lhs + " " + op + " " + rhs;
  }

  // ---------------------------------------------------------- properties

  public Object getProperty(String name, LocaleContext locale) {
    Object v = super.getProperty(name, locale);
    if (v == null && getDef() != null) {
      // The view object's own value wins; the definition's is the fallback.
      v = getDef().getProperty(name, locale);
    }
    return v;
  }

  /**
   * Returns the raw value of a property of the view object, else of its
   * definition.
   */
  public Object getRawPropertyValue(String name) {
    Object v = super.getRawPropertyValue(name);
    return v != null || getDef() == null ? v : getDef().getRawPropertyValue(name);
  }

  public Object refreshProperty(String hintName) {
    return getProperty(hintName);
  }

  /**
   * Sets the client row proxy class of a platform.
   */
  public void setRowProxyClassName(String platform, String className) {
    if (mRowProxyClassNames == null) {
      mRowProxyClassNames = new HashMap<String, String>();
    }
    mRowProxyClassNames.put(platform, className);
  }

  /**
   * Returns the client row proxy class of the platform, or null.
   */
  public String getRowProxyClassName(String platform) {
    return mRowProxyClassNames == null ? null : mRowProxyClassNames.get(platform);
  }

  /**
   * Returns the client row interface of the view object's rows (its
   * definition's <code>RowInterface</code>), or null.
   */
  public String getRowProxyClassName() {
    return getViewDef().getRowClientProxyClassName();
  }

  /**
   * Adds the view object's names to a log record.
   */
  public void getLogInfo(HashSet<String> tokens, HashMap<String, String> data) {
    if (tokens.contains(LoggerUtil.VIEW_OBJECT_NAME)) {
      data.put(LoggerUtil.VIEW_OBJECT_NAME, getName());
    }
    if (tokens.contains(LoggerUtil.VIEWDEF_NAME) && getDef() != null) {
      data.put(LoggerUtil.VIEWDEF_NAME, getDefFullName());
    }
    if (tokens.contains(LoggerUtil.QUERY) && hasSQLSource()) {
      data.put(LoggerUtil.QUERY, getQuery());
    }
  }

  public String toString() {
    return "ViewObject " + getFullName();
  }

  // ------------------------------------------------- definition extras

  /**
   * Adds a view accessor to the view object's definition.
   */
  protected AttributeDefImpl addViewAccessorDef(ViewAccessorDef vad) {
    getViewDef().addViewAccessorDef(vad);
    AttributeDef a = getViewDef().lookupAttributeDef(vad.getName());
    return a instanceof AttributeDefImpl ? (AttributeDefImpl) a : null;
  }

  /**
   * Adds an attribute to the view object's definition.
   */
  public void addViewAttrDef(ViewAttributeDefImpl attr) {
    getViewDef().addAttributeDef(attr);
  }

  /**
   * Returns the attributes of the named alternate key.
   */
  public AttributeDefImpl[] getAltKeyAttrDefs(String keyName) {
    return getViewDef().getAltKeyAttrDefs(keyName);
  }

  /**
   * Returns the required view criteria of the definition, or null.
   */
  public ViewCriteria getReqdVC() {
    return getViewDef().getReqdVC();
  }

  /**
   * Returns the resource bundle of the definition.
   */
  public oracle.jbo.common.ResourceBundleDef getResourceBundleDef() {
    return getViewDef().getResourceBundleDef();
  }

  /**
   * Returns the signature of the view object's attribute structure.
   */
  public long getSignature() {
    long sig = getDefFullName().hashCode();
    for (AttributeDef a : getAttributeDefs()) {
      // With attributes A and B the result is (h(def) * 31 + h(A)) * 31 + h(B), where h is
      // hashCode. Names and their order both matter, and long overflow wraps.
      sig = sig * 31 + a.getName().hashCode();
    }
    return sig;
  }

  /**
   * Returns the definition to use for rows of the definition (the view
   * object has no subclass definitions of its own).
   */
  public ViewDefImpl getSubclassDef(ViewDefImpl def) {
    return def;
  }

  /**
   * Returns true if rows are tracked by key across queries.
   */
  public boolean isManageRowsByKey() {
    // The property is kept as text; an unset property reads as "null", so false.
    return "true".equalsIgnoreCase(String.valueOf(getProperty("ManageRowsByKey")));
  }

  /**
   * Sets whether the view object's rows are found again by key after a requery.
   */
  public void setManageRowsByKey(boolean b) {
    setProperty("ManageRowsByKey", String.valueOf(b));
  }

  // ---------------------------------------------------- bean and runtime support

  private boolean mQueryChanged;

  /**
   * Marks the query as changed (or not): a changed query is run again by the next
   * execution even when its parameters are the same.
   */
  public void setQueryChanged(boolean b) {
    mQueryChanged = b;
    if (b) {
      // Marking the query changed drops the rows of every row set at once.
      clearQueryCollectionCache();
    }
  }

  /**
   * Same as {@link #setQueryChanged}.
   */
  public void setQueryAsChanged(boolean b) {
    setQueryChanged(b);
  }

  /**
   * Returns true if the query was marked changed since it was last run.
   */
  public boolean isQueryChanged() {
    return mQueryChanged;
  }

  /**
   * Adds a dynamic attribute of the Java type (by class name) whose value is calculated by
   * the transient expression (none when null or empty).
   */
  public AttributeDef addDynamicAttributeWithType(String name, String javaTypeName, String transientExpr) {
    return addDynamicAttributeWithTypeInternal(name, javaTypeName, transientExpr, null);
  }

  /**
   * Adds a dynamic attribute as {@link #addDynamicAttributeWithType}, of the given view
   * attribute class (a subclass of {@link ViewAttributeDefImpl}) when one is named.
   */
  protected AttributeDef addDynamicAttributeWithTypeInternal(String name, String javaTypeName, String transientExpr,
                                                             String attrDefClassName) {
    Class type = Object.class;
    ViewAttributeDefImpl a;
    try {
      if (javaTypeName != null) {
        // Both classes load through this class's loader.
        type = Class.forName(javaTypeName, true, ViewObjectImpl.class.getClassLoader());
      }
      a = attrDefClassName == null ? new ViewAttributeDefImpl(getViewDef().getDefScope())
        : (ViewAttributeDefImpl) Class.forName(attrDefClassName, true, ViewObjectImpl.class.getClassLoader())
            .getDeclaredConstructor().newInstance();
    } catch (Exception ex) {
      throw new JboException(ex);
    }
    a.setName(name);
    a.setJavaType(type);
    // Result labels and QRSLT references are matched against this upper-cased alias.
    a.setAliasName(name.toUpperCase());
    a.setAttributeKind(AttributeDefImpl.KIND_DYNAMIC);
    // An empty expression counts as none.
    if (transientExpr != null && transientExpr.length() > 0) {
      a.setTransientExpression(transientExpr);
    }
    getViewDef().addAttributeDef(a);
    return a;
  }

  /**
   * Makes the attributes at the indices the key of the view object's rows.
   */
  public void setKeyAttributeDefs(int[] indices) {
    ViewDefImpl def = getViewDef();
    for (int i = 0; i < def.getAttributeCount(); i++) {
      // The flags live on the definition's attributes; every current key flag is cleared before
      // the given ones are set.
      def.getAttributeDefImpl(i).setPrimaryKey(false);
    }
    for (int index : indices) {
      def.getAttributeDefImpl(index).setPrimaryKey(true);
    }
  }

  /**
   * Called when an attribute moves to another index; the base keeps nothing by index.
   */
  protected void remapAttrIndex(ViewAttributeDefImpl attr, int newIdx) {
  }

  /**
   * Puts a replacement attribute definition in the place of an existing one.
   */
  protected void substituteAttribute(ViewAttributeDefImpl existingDef, ViewAttributeDefImpl replacement) {
    getViewDef().substituteAttributeDef(existingDef, replacement);
  }

  /**
   * Applies a personalized attribute to the view object's attribute of that name.
   */
  protected void personalizeAttributeDef(PDefAttribute pAttr) {
    AttributeDef a = lookupAttributeDef(pAttr.getName());
    if (a instanceof ViewAttributeDefImpl) {
      personalizeViewAttributeDef(pAttr, (ViewAttributeDefImpl) a);
    }
  }

  /**
   * Applies a personalized attribute to the view attribute.
   */
  protected void personalizeViewAttributeDef(PDefAttribute pAttr, ViewAttributeDefImpl vAttr) {
    pAttr.applyPersonalization(0, vAttr);
  }

  /**
   * Sets the transient expression and default value of a bean-based attribute.
   */
  protected void personalizeTransientExprAndDefValForBeans(ViewAttributeDefImpl vAttr, String expr, Object defVal) {
    if (expr != null) {
      vAttr.setTransientExpression(expr);
    }
    if (defVal != null) {
      vAttr.setDefaultValue(defVal);
    }
  }

  /**
   * Makes a view object of the same definition, under this one's name with the suffix, for
   * finding rows without disturbing this view object's row sets.
   */
  protected ViewObjectImpl createFinderVO(String suffix) {
    // Not registered with the module. It shares this one's parent, where clause and named values,
    // but not its positional values or criteria.
    ViewObjectImpl vo = createInstance(getName() + suffix, getViewDef(), null);
    vo.setParent(getParent());
    vo.setWhereClause(mWhereClause);
    vo.mNamedParams.putAll(mNamedParams);
    return vo;
  }

  /**
   * Returns the application module for the view objects of the accessors of this one.
   */
  protected ApplicationModule getApplicationModuleForLocalViewObject() {
    return getApplicationModule();
  }

  /**
   * Returns true if the view object belongs to a shared application module.
   */
  public boolean isShared() {
    ApplicationModuleImpl am = getApplicationModuleImpl();
    return am != null && "true".equalsIgnoreCase(String.valueOf(am.getProperty("Shared")));
  }

  /**
   * Releases the collections of the detail row sets of a row set; the base keeps none pinned.
   */
  protected void unpinDetailRowSetQCs(ViewRowSetImpl rs) {
  }

  /**
   * Releases a detail collection; the base keeps none pinned.
   */
  protected void unpinDetailQC(QueryCollection qc) {
  }

  /**
   * Marks a collection to be fetched again (dirty) or as fetched.
   */
  protected void markQueryCollectionDirty(QueryCollection qc, boolean dirty) {
    if (dirty) {
      qc.reset();
    }
  }

  /**
   * Tells the row sets that attributes of rows changed.
   */
  protected void notifyRowUpdated(ViewRowSetImpl vrs, Row[] viewRows, int[] attrIndices) {
    QueryCollection qc = vrs == null ? null : vrs.getQueryCollection();
    if (qc == null || viewRows == null) {
      return;
    }
    for (Row r : viewRows) {
      for (int index : attrIndices) {
        qc.notifyRowUpdated((ViewRowImpl) r, index);
      }
    }
  }

  /**
   * Returns the first view criteria applied to the query, or null.
   */
  public ViewCriteria getViewCriteria() {
    ViewCriteria[] vcs = getApplyViewCriterias(ViewCriteria.CRITERIA_MODE_QUERY);
    return vcs == null || vcs.length == 0 ? null : vcs[0];
  }

  /**
   * Returns the iterator kept as the user data of a collection, or null.
   */
  protected java.util.Iterator getUserDataIteratorForCollection(Object qc) {
    Object ud = getUserDataForCollection(qc);
    if (ud instanceof java.util.Iterator) {
      return (java.util.Iterator) ud;
    }
    if (ud instanceof ProgrammaticViewObjectImpl.CollectionAdapter) {
      return ((ProgrammaticViewObjectImpl.CollectionAdapter) ud).getIterator(qc);
    }
    return null;
  }

  /**
   * Makes a new row of a row set with the attribute values of the list.
   */
  public ViewRowImpl createInstance(ViewRowSetImpl viewRowSet, AttributeList attrValList) {
    ViewRowImpl row = createNewRow(viewRowSet);
    // the row's data is made for the row set's collection, which the row joins only when inserted
    row.setQueryCollection(viewRowSet.getQueryCollection());
    try {
      row.create(attrValList);
    } finally {
      // The row is detached even when create throws, so a failed row is left in no collection.
      row.setQueryCollection(null);
    }
    return row;
  }

  /**
   * Makes the row of an activated row from its entity rows, in the row set.
   */
  protected ViewRowImpl activateNewRow(ViewDefImpl def, int[] eoIndices, EntityImpl[] eos, ViewRowSetImpl vrs,
                                       Object rowData, Key key) {
    QueryCollection qc = vrs == null ? null : vrs.getQueryCollection();
    ViewRowImpl row = createNewRowForCollection(qc);
    if (eoIndices != null && eos != null) {
      for (int i = 0; i < eoIndices.length && i < eos.length; i++) {
        row.setEntity(eoIndices[i], eos[i]);
      }
    }
    if (qc != null) {
      // The row is appended after the fetched rows.
      qc.insertRow(qc.getFetchedRowCount(), row);
    }
    return row;
  }

  /**
   * Restores the iterator state of a row set from its passivated element; the base keeps
   * the row sets as they are.
   */
  protected void activateIteratorState(Element iterState, boolean force) {
  }

  /**
   * Adds a view link accessor attribute for the view link (or its definition).
   * @return the accessor attribute
   */
  public ViewAttributeDefImpl createViewLinkAccessor(String accessorName, String destDefName, ViewLink vl,
                                                     ViewLinkDefImpl vlDef, ViewObjectImpl srcVO,
                                                     ViewObjectImpl destVO, Class accessorType) {
    String vlName = vlDef != null ? vlDef.getFullName() : vl != null ? ((ViewLinkImpl) vl).getViewLinkDef().getFullName() : null;
    ViewAttributeDefImpl a = getViewDef().addViewLinkAccessor(accessorName, vlName,
                                                              accessorType == null ? RowIterator.class : accessorType);
    return a;
  }

  /**
   * Takes in a view link accessor attribute: the view object keeps the accessor's rows once
   * fetched when its association is a retained accessor.
   */
  public void processViewLinkAccessor(ViewAttributeDefImpl vlAcc) {
    AttributeDefImpl a = vlAcc.getAttributeDefImpl();
    if (a instanceof AssociationDefImpl && ((AssociationDefImpl) a).isRetainedAccessor()) {
      setViewLinkAccessorRetained(true);
    }
  }

  /**
   * Sets whether the rows of view link accessors are kept once fetched.
   */
  public void setViewLinkAccessorRetained(boolean b) {
    getViewDef().setViewLinkAccessorRetained(b);
  }

  /**
   * Makes a new row set of the view object.
   */
  protected ViewRowSetImpl createViewRowSet(String name, boolean isDefault, boolean isInternal, boolean forScan) {
    return (ViewRowSetImpl) createRowSet(name);
  }

  /**
   * Returns the query hit count of the row set, counted only up to the cap.
   */
  public long getCappedQueryHitCount(ViewRowSetImpl viewRowSet, Row[] masterRows, long oldCap, long cap) {
    long count = getQueryHitCount(viewRowSet, masterRows);
    // The count is taken in full, then capped: 120 rows with a cap of 100 gives 100, and a
    // negative cap gives 120.
    return cap >= 0 && count > cap ? cap : count;
  }

  /**
   * Called before the view object's state is written; the base has nothing to prepare.
   */
  protected void prepareForPassivation(Document doc, Element parent) {
  }

  /**
   * Writes the view object's state (where clause, bind values, applied criteria) under the
   * element.
   */
  protected void passivateState(Document doc, Element parent) {
    Element vo = doc.createElement("VO");
    vo.setAttribute("Name", getName());
    if (mWhereClause != null) {
      vo.setAttribute("Where", mWhereClause);
    }
    // Only named values are written, in the order they were set.
    for (Map.Entry<String, Object> e : mNamedParams.entrySet()) {
      Element p = doc.createElement("Param");
      p.setAttribute("Name", e.getKey());
      if (e.getValue() != null) {
        // Values are written as text; a null value is written as a Param without a Value.
        p.setAttribute("Value", String.valueOf(e.getValue()));
      }
      vo.appendChild(p);
    }
    parent.appendChild(vo);
  }

  /**
   * Called before the view object's state is read back; the base has nothing to prepare.
   */
  protected void prepareForActivation(Element parent) {
  }

  /**
   * Reads back the state {@link #passivateState} wrote.
   */
  protected void activateState(Element parent) {
    // getElementsByTagName also finds nested VO elements; only those with this view object's name
    // are read.
    org.w3c.dom.NodeList vos = parent.getElementsByTagName("VO");
    for (int i = 0; i < vos.getLength(); i++) {
      Element vo = (Element) vos.item(i);
      if (!String.valueOf(getName()).equals(vo.getAttribute("Name"))) {
        continue;
      }
      // A missing Where attribute means no where clause.
      mWhereClause = vo.hasAttribute("Where") ? vo.getAttribute("Where") : null;
      org.w3c.dom.NodeList ps = vo.getElementsByTagName("Param");
      for (int k = 0; k < ps.getLength(); k++) {
        Element p = (Element) ps.item(k);
        // Values come back as strings and are merged into the named values already set; a Param
        // without a Value gives null.
        mNamedParams.put(p.getAttribute("Name"), p.hasAttribute("Value") ? p.getAttribute("Value") : null);
      }
    }
  }

  /**
   * Returns the view accessors of the view object's definition as a list.
   */
  public ArrayList getViewAccessorDefsInternal() {
    return new ArrayList(java.util.Arrays.asList(getViewAccessorDefs()));
  }

  /**
   * Returns the collections of the view object's row sets.
   */
  protected java.util.Enumeration getAllCachedQueryCollections() {
    java.util.Vector v = new java.util.Vector();
    for (ViewRowSetImpl rs : getAllRowSets()) {
      if (rs.getQueryCollection() != null) {
        v.add(rs.getQueryCollection());
      }
    }
    return v.elements();
  }

  /**
   * Returns the collection of a row set whose filter is the given one, or null.
   */
  protected QueryCollection getCachedQueryCollection(RowFilter rowFilter) {
    for (ViewRowSetImpl rs : getAllRowSets()) {
      QueryCollection qc = rs.getQueryCollection();
      // A null filter matches only a collection that has no filter.
      if (qc != null && (rowFilter == null ? qc.getRowFilter() == null : rowFilter.equals(qc.getRowFilter()))) {
        return qc;
      }
    }
    return null;
  }

  /**
   * Drops a collection from the row set that holds it.
   */
  protected void removeQueryCollectionFromCache(QueryCollection qc, RowFilter rowFilter) {
    ViewRowSetImpl rs = qc.getRowSetImpl();
    // The row set is detached only if it still holds this collection; the collection is closed
    // either way.
    if (rs != null && rs.getQueryCollection() == qc) {
      rs.setQueryCollection(null);
    }
    qc.closeCollection();
  }

  /**
   * Drops the rows of the row sets whose filter values, joined by commas, make the key.
   */
  protected void clearRowSetDataByRowFilterKeyInternal(String key) {
    for (ViewRowSetImpl rs : getAllRowSets()) {
      QueryCollection qc = rs.getQueryCollection();
      // The key is the text of the filter values as a list: values 10 and 20 match the key "[10,
      // 20]".
      if (qc != null && qc.getRowFilter() != null
          && key.equals(String.valueOf(java.util.Arrays.asList(qc.getRowFilter().getParamValues())))) {
        qc.reset();
      }
    }
  }

  /**
   * Returns whether the list binding's list is left unfiltered by the key attributes of the row;
   * the base filters.
   */
  public boolean skipFilterListOnKeyAttributesForRow(Row row, ListBinding lb, Map valuesMap) {
    return false;
  }

  /**
   * Runs the query of the collection's row set again after a change of its data.
   */
  public void onChangeNotification(QueryCollection qc, java.util.EventObject event) {
    // A collection not yet executed needs no rerun; it reads fresh data when it first runs.
    if (qc != null && qc.getRowSet() != null && qc.isExecuted()) {
      qc.getRowSet().executeQuery();
    }
  }

  /**
   * Runs the query of the collection's row set again after the database
   * reported a change of the rows it read.
   */
  public void onDatabaseChangeNotification(QueryCollection qc, java.util.EventObject event) {
    onChangeNotification(qc, event);
  }

  private HashSet<String> mSelectedAttrNames;

  /**
   * Selects only the named attributes (and the key attributes) in the query.
   */
  public void selectAttributeDefs(String[] names) {
    mSelectedAttrNames = names == null ? null : new HashSet<String>(java.util.Arrays.asList(names));
  }

  boolean isSelectedByVO(ViewAttributeDefImpl a) {
    // Key attributes are always selected so rows keep their keys; a null set selects all
    // attributes.
    return mSelectedAttrNames == null || mSelectedAttrNames.contains(a.getName()) || a.isPrimaryKey();
  }

  private Object mPersonalizer;

  /**
   * Sets the personalization of this view object.
   */
  public void setPersonalizer(PDefViewObject pdef) {
    mPersonalizer = pdef;
  }

  /**
   * Adds the names of the attributes the view criteria's items use to the set.
   */
  public void traverseViewCriteria(ViewCriteria vc, HashSet<String> attrs) {
    for (Object o : vc.getRows()) {
      if (o instanceof ViewCriteriaRow) {
        for (Object io : ((ViewCriteriaRow) o).getCriteriaItems()) {
          ViewCriteriaItem item = (ViewCriteriaItem) io;
          if (item.getName() != null) {
            attrs.add(item.getName());
          }
        }
      }
    }
  }

  /** The view objects that give the rows of this one's view link accessors, by accessor name. */
  private HashMap<String, ViewObjectImpl> mAccessorViewObjects;

  /**
   * Returns the view link and the ends of a view link accessor: this view's
   * end first, the other end second; null when the link is not found.
   */
  private AssociationEnd[] accessorEnds(ViewAttributeDefImpl acc) {
    ViewLinkDefImpl vl = acc.findViewLinkDefImpl();
    if (vl == null || vl.getSourceEnd() == null || vl.getDestinationEnd() == null) {
      return null;
    }
    AssociationEnd src = vl.getSourceEnd();
    AssociationEnd dst = vl.getDestinationEnd();
    // The end is matched by its owner, or by full name when the end holds only the name. On a link
    // from a definition to itself, the source end comes first.
    boolean fromSource = src.getOwner() == getViewDef()
      || (src.getOwner() == null && getViewDef().getFullName().equals(src.getOwnerName()));
    return fromSource ? new AssociationEnd[] { src, dst } : new AssociationEnd[] { dst, src };
  }

  /**
   * Returns the values of the master row's joining attributes of a view link
   * accessor.
   */
  protected Object[] getViewLinkAccessorParams(ViewAttributeDefImpl acc, ViewRowImpl master) {
    AssociationEnd[] ends = accessorEnds(acc);
    AttributeDefImpl[] mine = ends == null ? null : ends[0].getAttributeDefImpls();
    if (mine == null) {
      return null;
    }
    Object[] params = new Object[mine.length];
    for (int i = 0; i < mine.length; i++) {
      params[i] = master.getAttribute(mine[i].getName());
    }
    return params;
  }

  /**
   * Makes the row set of a view link accessor of a master row: a row set of
   * an internal view object of the other end's view, whose where clause joins
   * its attributes to the master's values (as parameters), queried.
   * @return the row set, or null when the link cannot be resolved
   */
  protected ViewRowSetImpl createViewLinkAccessorRowSet(ViewAttributeDefImpl acc, ViewRowImpl master) {
    AssociationEnd[] ends = accessorEnds(acc);
    if (ends == null || ends[1].getAttributeDefImpls() == null || !(ends[1].getOwner() instanceof ViewDefImpl)) {
      return null;
    }
    if (mAccessorViewObjects == null) {
      mAccessorViewObjects = new HashMap<String, ViewObjectImpl>();
    }
    ViewObjectImpl accVO = mAccessorViewObjects.get(acc.getName());
    if (accVO == null) {
      ViewDefImpl other = (ViewDefImpl) ends[1].getOwner();
      // One internal view object per accessor name, made on first use and reused for every master
      // row.
      accVO = (ViewObjectImpl) getApplicationModuleImpl().createViewObject("_" + getName() + "_" + acc.getName(), other);
      accVO.setInternal(true);
      StringBuilder where = new StringBuilder();
      // One ? per joining attribute, in end order, which matches the value order of
      // getViewLinkAccessorParams.
      for (AttributeDefImpl a : ends[1].getAttributeDefImpls()) {
        AttributeDef va = other.lookupAttributeDef(a.getName());
        String col = va instanceof ViewAttributeDefImpl ? ((ViewAttributeDefImpl) va).getColumnNameForQuery()
          : a.getColumnNameForQuery();
        where.append(where.length() == 0 ? "" : " AND ").append(col).append(" = ?");
      }
      accVO.setWhereClause(where.toString());
      // The accessor is reverse when the other end is the link's source, so new rows of its row
      // sets put the master's values into that end (see createNewRow).
      accVO.setViewLinkAccessorInfo(acc.findViewLinkDefImpl(), ends[1] == acc.findViewLinkDefImpl().getSourceEnd());
      mAccessorViewObjects.put(acc.getName(), accVO);
    }
    // Each call makes a new row set and runs its query at once.
    ViewRowSetImpl rs = (ViewRowSetImpl) accVO.createRowSet(null);
    rs.setWhereClauseParams(getViewLinkAccessorParams(acc, master));
    rs.executeQuery();
    return rs;
  }

  /**
   * Called just before the view object's query runs for a row set; the base
   * has nothing to prepare.
   */
  public void prepareVOForQuery() {
  }

  /**
   * Returns the hints of the attribute of a view criteria item.
   */
  public AttributeHints getCriteriaItemAttributeHints(ViewCriteriaItem vci) {
    return vci.getAttributeDef().getUIHelper();
  }

  /**
   * Returns the index of the first row of the collection's current range
   * page; 0 when the collection is not paged by range.
   */
  protected int getRangePageStartForCollection(QueryCollection qc) {
    return qc != null && qc.isRangePaging() ? qc.mPageStart : 0;
  }

  /**
   * Returns the list bindings of the definition.
   */
  public ListBindingDef[] getListBindingDefsInternal() {
    return getViewDef().getListBindingDefs();
  }

  /**
   * Returns the list bindings to send to a client: the given ones, or (for
   * null) those of the definition.
   */
  public Object marshalListBindingDefs(ListBindingDef[] defs) {
    return defs != null ? defs : getListBindingDefsInternal();
  }

  /**
   * Returns the full names of the definitions this view object's definition
   * stands in for; the project substitutes none.
   */
  public String[] getSubstitutedDefNames() {
    return new String[0];
  }

  /**
   * Adds the list bindings to the definition.
   */
  public void setListBindingDefs(ListBindingDef[] defs) {
    for (ListBindingDef d : defs) {
      getViewDef().addListBindingDef(d);
    }
  }

  /**
   * Returns the names of the attributes that depend on the named one.
   */
  public List<String> getForwardDependencyAttributes(String attrName) {
    List<String> res = new ArrayList<String>();
    for (AttributeDef a : getAttributeDefs()) {
      Object back = ((AttributeDefImpl) a).getBackwardDependenciesNames();
      // Dependency names may come as an array or a collection; anything else counts as no
      // dependency.
      boolean dependent = back instanceof String[] ? java.util.Arrays.asList((String[]) back).contains(attrName)
        : back instanceof java.util.Collection && ((java.util.Collection) back).contains(attrName);
      if (dependent) {
        res.add(a.getName());
      }
    }
    return res;
  }

  /**
   * Returns true if other attributes of the view object depend on the attribute.
   */
  public static boolean hasDerivedAttributes(ViewObjectImpl vo, ViewAttributeDefImpl attr) {
    return !getDerivedAttributes(vo, attr).isEmpty();
  }

  /**
   * Returns the names of the attributes of the view object that depend on the attribute.
   */
  public static ArrayList<String> getDerivedAttributes(ViewObjectImpl vo, ViewAttributeDefImpl attr) {
    return new ArrayList<String>(vo.getForwardDependencyAttributes(attr.getName()));
  }

  /**
   * Returns true if the attribute comes from a read-only reference entity usage.
   */
  public static boolean isReadOnlyReferenceStatic(ViewAttributeDefImpl attr) {
    EntityReference ref = attr.getEntityReference();
    return ref != null && ref.isReadOnly() && ref.isReference();
  }

  /**
   * Returns the view criteria applied in the mode (query or in-memory).
   */
  public ViewCriteria[] getApplyViewCriterias(int mode) {
    return getViewCriteriaManager().getApplyViewCriterias(mode);
  }

  // ------------------------------------------------ criteria SQL support

  /**
   * Returns the where-clause fragment of a criteria item that the view
   * object builds itself, or null to let the criteria adapter build it.
   */
  public String getCriteriaItemClause(ViewCriteriaItem item) {
    return null;
  }

  /**
   * Returns the row set whose parameters a criteria's SQL is built for: the default row set.
   */
  public RowSet getRowSetForSqlGen() {
    return getDefaultRowSet();
  }

  /**
   * Returns the values of the named bind variables a criteria's SQL may use, by name.
   */
  public HashMap getBindValsForSqlGen() {
    HashMap res = new HashMap(mNamedParams);
    VariableValueManager vm = getVariableManager();
    if (vm != null) {
      for (oracle.jbo.Variable v : vm.getVariables()) {
        // Values set on the view object take precedence over variables; a variable without a value
        // is left out.
        if (!res.containsKey(v.getName()) && vm.hasVariableValue(v.getName())) {
          res.put(v.getName(), vm.getVariableValue(v.getName()));
        }
      }
    }
    return res;
  }

  /**
   * Returns, for each attribute that is a source attribute of a view link
   * from this view object, the link accessors it feeds (the accessors whose
   * rows change when the attribute does).
   */
  public Map getAttrToFKAttrNameMap() {
    HashMap res = new HashMap();
    for (Object o : mAssocRefs) {
      ViewLinkImpl vl = (ViewLinkImpl) o;
      if (vl.getSource() != this || vl.getViewLinkDef() == null || vl.getSourceAccessor() == null) {
        continue;
      }
      AssociationEnd src = vl.getViewLinkDef().getSourceEnd();
      if (src == null || src.getAttributeDefImpls() == null) {
        continue;
      }
      for (AttributeDefImpl a : src.getAttributeDefImpls()) {
        AttributeDef mine = lookupAttributeDef(a.getName());
        if (mine != null) {
          // Keys are this view object's attribute definitions; one attribute may feed several
          // accessors.
          List l = (List) res.get(mine);
          if (l == null) {
            l = new ArrayList();
            res.put(mine, l);
          }
          l.add(vl.getSourceAccessor());
        }
      }
    }
    return res;
  }

  // ------------------------------------------------------------- scripts

  /**
   * Returns the script operations of the view's rows.
   */
  public OperationDefinitionsImpl getRowOperationDefinitions() {
    return getViewDef().getRowOperationDefinitions();
  }

  /**
   * Returns the code source of the script definition (made on first use).
   */
  public oracle.jbo.script.ExprCodeSource ensureCodeSource(oracle.jbo.script.ExprDef exprDef) {
    return getViewDef().ensureCodeSource(exprDef);
  }

  /**
   * Returns the editable form of a code source.
   */
  public oracle.jbo.script.ExprCodeSource editCodeSource(oracle.jbo.script.ExprCodeSource codeSource) {
    return getViewDef().editCodeSource(codeSource);
  }

  /**
   * Returns the script definition of the owner type at the path, or null.
   */
  public oracle.jbo.script.ExprDef lookupExprDef(oracle.jbo.common.OwnerType type, String path) {
    return getViewDef().lookupExprDef(type, path);
  }

  // --------------------------------------------------- entity usages, links

  /**
   * Returns the entity of the entity usage at the index.
   */
  public EntityDefImpl getEntityDef(int index) {
    return getViewDef().getEntityReference(index).getEntityDef();
  }

  /**
   * Returns the number of entity usages.
   */
  public int getEntityDefCount() {
    return getViewDef().getEntityReferences().length;
  }

  /**
   * Returns the view attributes of the view object.
   */
  public ViewAttributeDefImpl[] getViewAttributeDefImpls() {
    ViewDefImpl def = getViewDef();
    ViewAttributeDefImpl[] res = new ViewAttributeDefImpl[def.getAttributeCount()];
    for (int i = 0; i < res.length; i++) {
      res[i] = (ViewAttributeDefImpl) def.getAttributeDefImpl(i);
    }
    return res;
  }

  /**
   * Returns the root application module of the view object's module.
   */
  public ApplicationModuleImpl getRootApplicationModule() {
    ApplicationModuleImpl am = getApplicationModuleImpl();
    return am == null ? null : am.getRootApplicationModule();
  }

  /**
   * Returns the names of the applied view criteria.
   */
  public String[] getApplyViewCriteriaNames() {
    return getViewCriteriaManager().getApplyViewCriteriaNames();
  }

  private AssociationDefImpl mAssocAccessorDef;

  /**
   * Returns the entity association accessor this view object serves, or null.
   */
  public AssociationDefImpl getAssocAccessorDef() {
    return mAssocAccessorDef;
  }

  void setAssocAccessorDef(AssociationDefImpl def) {
    mAssocAccessorDef = def;
  }

  /**
   * The view link behind the accessor a view object serves, and its direction.
   */
  public static class ViewLinkAccessorInfo {
    private final ViewLinkDefImpl mViewLinkDef;
    private final boolean mReverse;

    ViewLinkAccessorInfo(ViewLinkDefImpl vl, boolean reverse) {
      mViewLinkDef = vl;
      mReverse = reverse;
    }

    /**
     * Returns the view link, or null for an entity association accessor.
     */
    public ViewLinkDefImpl getViewLinkDef() {
      return mViewLinkDef;
    }

    /**
     * Returns true if the accessor goes from the link's destination to its source.
     */
    public boolean isReverseAccessor() {
      return mReverse;
    }
  }

  /**
   * Never null: a view object that serves no accessor holds info without a view link, which
   * createNewRow reads as no accessor.
   */
  private ViewLinkAccessorInfo mViewLinkAccessorInfo = new ViewLinkAccessorInfo(null, false);

  /**
   * Returns the view link of the accessor this view object serves.
   */
  public ViewLinkAccessorInfo getViewLinkAccessorInfo() {
    return mViewLinkAccessorInfo;
  }

  void setViewLinkAccessorInfo(ViewLinkDefImpl vl, boolean reverse) {
    mViewLinkAccessorInfo = new ViewLinkAccessorInfo(vl, reverse);
  }

  /**
   * Returns the where clause that joins this view object to the master of
   * its accessor, or null: the join is in the view object's own where clause.
   */
  protected String getAssociationClause(int noUserParams) {
    return null;
  }

  /**
   * Returns the attributes whose values filter the rows of a scan over an
   * association accessor (the other end's attributes), or null.
   */
  protected AttributeDef[] getScanRowFilterAttributeDefs() {
    if (mAssocAccessorDef == null || mAssocAccessorDef.getOtherAssociationEnd() == null) {
      return null;
    }
    return mAssocAccessorDef.getOtherAssociationEnd().getAttributeDefImpls();
  }

  /**
   * Returns true if the parameters are the key values of several masters
   * (one array of values per master) rather than one master's values.
   */
  protected boolean isMasterKeyValues(Object[] values, int bindingStyle) {
    if (values == null || values.length == 0) {
      return false;
    }
    for (Object v : values) {
      // In named style a value may be a {name, value} pair, whose value is the one tested.
      Object val = bindingStyle == BINDING_STYLE_ORACLE_NAME && v instanceof Object[] && ((Object[]) v).length == 2
        ? ((Object[]) v)[1] : v;
      // Every value must be an array or a Key; a null or empty array never counts as master keys.
      if (!(val instanceof Object[]) && !(val instanceof Key)) {
        return false;
      }
    }
    return true;
  }

  /**
   * Returns the values of the current row for the attributes of the
   * accessor's end, as the parameters of the accessor's rows.
   */
  public ArrayList getMasterKeyValues(AssociationDefImpl assocDef) {
    ArrayList res = new ArrayList();
    Row cur = getCurrentRow();
    if (cur == null || assocDef == null || assocDef.getAssociationEnd() == null) {
      return res;
    }
    for (AttributeDefImpl a : assocDef.getAssociationEnd().getAttributeDefImpls()) {
      int index = cur.getAttributeIndexOf(a.getName());
      // An attribute the row lacks gives null, which keeps the values in end order.
      res.add(index < 0 ? null : cur.getAttribute(index));
    }
    return res;
  }

  /**
   * Returns the values of the entity row's attributes at the reference's
   * end of the association, or null if one is null.
   */
  protected Object[] getForeignKeyValues(EntityImpl src, EntityAssociationReference aRef) {
    AssociationDefBase assoc = aRef.getAssociationDef();
    // An entity association's end is found by the reference's end name; other associations use
    // their source end.
    AssociationEnd end = assoc instanceof EntityAssociation
      ? ((EntityAssociation) assoc).findEndByName(aRef.getEndName()) : assoc.getSourceEnd();
    if (end == null) {
      return null;
    }
    AttributeDefImpl[] attrs = end.getAttributeDefImpls();
    Object[] vals = new Object[attrs.length];
    for (int i = 0; i < attrs.length; i++) {
      vals[i] = src.getAttributeInternal(attrs[i].getIndex());
      if (vals[i] == null) {
        // One null value makes the whole key unknown.
        return null;
      }
    }
    return vals;
  }

  /**
   * Puts into the rows the cached entity rows of the reference usages whose
   * key the entity row of the first usage holds: each key attribute of a
   * reference usage's entity takes the value of the first usage's attribute
   * of the same name.
   * @param qc the collection of the rows
   * @param entity the entity row of the first usage
   * @param attrCount the number of the usage's attributes
   * @param unused not used
   * @param attrs the usage's view attributes
   * @param rows the rows
   * @param notify unused: the rows are being built
   */
  protected void updateReferenceEntities(QueryCollection qc, EntityImpl entity, int attrCount, Object unused,
                                         ViewAttributeDefImpl[] attrs, Row[] rows, boolean notify) {
    DBTransactionImpl txn = getDBTransactionImpl();
    EntityReference[] refs = getViewDef().getEntityReferences();
    for (int k = 0; k < refs.length; k++) {
      EntityDefImpl def = refs[k].getEntityDef();
      // Only reference usages are filled, and never a usage of the given entity's own definition.
      if (!refs[k].isReference() || def == entity.getEntityDef()) {
        continue;
      }
      AttributeDefImpl[] pks = def.getPrimaryKeys();
      Object[] vals = new Object[pks.length];
      // A definition without primary keys never resolves.
      boolean complete = pks.length > 0;
      for (int i = 0; i < pks.length && complete; i++) {
        int index = entity.getAttributeIndexOf(pks[i].getName());
        vals[i] = index < 0 ? null : entity.getAttributeInternal(index);
        complete = vals[i] != null;
      }
      // An incomplete key sets null, which takes out any entity row the rows had for that usage.
      EntityImpl ref = complete ? txn.findEntityCache(def).find(new Key(vals)) : null;
      for (Row r : rows) {
        ((ViewRowImpl) r).setEntity(k, ref);
      }
    }
  }

  // ------------------------------------------------ navigation (default row set)

  public boolean hasNext() {
    return getDefaultRowSet().hasNext();
  }

  public boolean hasPrevious() {
    return getDefaultRowSet().hasPrevious();
  }

  public Row next() {
    return getDefaultRowSet().next();
  }

  public Row previous() {
    return getDefaultRowSet().previous();
  }

  public Row first() {
    return getDefaultRowSet().first();
  }

  public Row last() {
    return getDefaultRowSet().last();
  }

  public void reset() {
    getDefaultRowSet().reset();
  }

  public Row getCurrentRow() {
    return getDefaultRowSet().getCurrentRow();
  }

  public boolean setCurrentRow(Row row) {
    return getDefaultRowSet().setCurrentRow(row);
  }

  public int getCurrentRowIndex() {
    return getDefaultRowSet().getCurrentRowIndex();
  }

  public int getCurrentRowSlot() {
    return getDefaultRowSet().getCurrentRowSlot();
  }

  public boolean setCurrentRowAtRangeIndex(int index) {
    return getDefaultRowSet().setCurrentRowAtRangeIndex(index);
  }

  public int getRowCount() {
    return getDefaultRowSet().getRowCount();
  }

  public int getRowCountInRange() {
    return getDefaultRowSet().getRowCountInRange();
  }

  public int getFetchedRowCount() {
    return getDefaultRowSet().getFetchedRowCount();
  }

  public Row[] getAllRowsInRange() {
    return getDefaultRowSet().getAllRowsInRange();
  }

  public Row getRowAtRangeIndex(int index) {
    return getDefaultRowSet().getRowAtRangeIndex(index);
  }

  public int getRangeIndexOf(Row row) {
    return getDefaultRowSet().getRangeIndexOf(row);
  }

  public int getRangeSize() {
    return getDefaultRowSet().getRangeSize();
  }

  public int setRangeSize(int size) {
    return getDefaultRowSet().setRangeSize(size);
  }

  public int getRangeStart() {
    return getDefaultRowSet().getRangeStart();
  }

  public int setRangeStart(int start) {
    return getDefaultRowSet().setRangeStart(start);
  }

  public int scrollRange(int amount) {
    return getDefaultRowSet().scrollRange(amount);
  }

  public int scrollRangeTo(Row row, int index) {
    return getDefaultRowSet().scrollRangeTo(row, index);
  }

  public int scrollToRangePage(int pageIndex) {
    return getDefaultRowSet().scrollToRangePage(pageIndex);
  }

  public int getEstimatedRangePageCount() {
    return getDefaultRowSet().getEstimatedRangePageCount();
  }

  public boolean isRangeAtBottom() {
    return getDefaultRowSet().isRangeAtBottom();
  }

  public boolean isRangeAtTop() {
    return getDefaultRowSet().isRangeAtTop();
  }

  public Row[] getNextRangeSet() {
    return getDefaultRowSet().getNextRangeSet();
  }

  public Row[] getPreviousRangeSet() {
    return getDefaultRowSet().getPreviousRangeSet();
  }

  public java.util.Enumeration enumerateRowsInRange() {
    return getDefaultRowSet().enumerateRowsInRange();
  }

  public void insertRow(Row row) {
    getDefaultRowSet().insertRow(row);
  }

  public void insertRowAtRangeIndex(int index, Row row) {
    getDefaultRowSet().insertRowAtRangeIndex(index, row);
  }

  public void removeCurrentRow() {
    getDefaultRowSet().removeCurrentRow();
  }

  public Row removeCurrentRowAndRetain() {
    return getDefaultRowSet().removeCurrentRowAndRetain();
  }

  public void removeCurrentRowFromCollection() {
    getDefaultRowSet().removeCurrentRowFromCollection();
  }

  public Row getRow(Key key) {
    return getDefaultRowSet().getRow(key);
  }

  public Row[] findByEntity(int eRowHandle, int maxNumOfRows) {
    return getDefaultRowSet().findByEntity(eRowHandle, maxNumOfRows);
  }

  public Row[] getFilteredRows(String attrName, Object attrValue) {
    return getDefaultRowSet().getFilteredRows(attrName, attrValue);
  }

  public Row[] getFilteredRowsInRange(String attrName, Object attrValue) {
    return getDefaultRowSet().getFilteredRowsInRange(attrName, attrValue);
  }

  public boolean isRowValidation() {
    return getDefaultRowSet().isRowValidation();
  }

  public void setRowValidation(boolean flag) {
    getDefaultRowSet().setRowValidation(flag);
  }

  public int getIterMode() {
    return getDefaultRowSet().getIterMode();
  }

  public void setIterMode(int mode) {
    getDefaultRowSet().setIterMode(mode);
  }

  public void closeRowSetIterator() {
    getDefaultRowSet().closeRowSetIterator();
  }

  public void addListener(Object listener) {
    getDefaultRowSet().addListener(listener);
  }

  public void removeListener(Object listener) {
    getDefaultRowSet().removeListener(listener);
  }

  public void addManagementListener(RowSetManagementListener listener) {
    getDefaultRowSet().addManagementListener(listener);
  }

  public void removeManagementListener(RowSetManagementListener listener) {
    getDefaultRowSet().removeManagementListener(listener);
  }

  public void executeEmptyRowSet() {
    getDefaultRowSet().executeEmptyRowSet();
  }

  public boolean cancelQuery() {
    return getDefaultRowSet().cancelQuery();
  }

  public boolean isExecuted() {
    return getDefaultRowSet().isExecuted();
  }

  public boolean isExecutedEmpty() {
    return getDefaultRowSet().isExecutedEmpty();
  }

  public void resetExecuted() {
    getDefaultRowSet().resetExecuted();
  }

  public boolean isFetchComplete() {
    return getDefaultRowSet().isFetchComplete();
  }

  public boolean isMaxFetchSizeExceeded() {
    return getDefaultRowSet().isMaxFetchSizeExceeded();
  }

  public RowSetIterator[] getMasterRowSetIterators() {
    return getDefaultRowSet().getMasterRowSetIterators();
  }

  public boolean setMasterRowSetIterator(RowSetIterator masterRSI) {
    return getDefaultRowSet().setMasterRowSetIterator(masterRSI);
  }

  public boolean removeMasterRowSetIterator(RowSetIterator masterRSI) {
    return getDefaultRowSet().removeMasterRowSetIterator(masterRSI);
  }

  public long getEstimatedRowCount() {
    return getDefaultRowSet().getEstimatedRowCount();
  }

  public long getDeferredEstimatedRowCount() {
    return getDefaultRowSet().getDeferredEstimatedRowCount();
  }

  public long getCappedRowCount(long cap) {
    return getDefaultRowSet().getCappedRowCount(cap);
  }

  public byte getAccessMode() {
    return getDefaultRowSet().getAccessMode();
  }

  public void setAccessMode(byte mode) {
    getDefaultRowSet().setAccessMode(mode);
  }

  public boolean isForwardOnly() {
    return getDefaultRowSet().isForwardOnly();
  }

  public void setForwardOnly(boolean forwardOnly) {
    getDefaultRowSet().setForwardOnly(forwardOnly);
  }

  public int getRangePagingCacheFactor() {
    return getDefaultRowSet().getRangePagingCacheFactor();
  }

  public void setRangePagingCacheFactor(int f) {
    getDefaultRowSet().setRangePagingCacheFactor(f);
  }

  public boolean isAssociationConsistent() {
    return getDefaultRowSet().isAssociationConsistent();
  }

  public void setAssociationConsistent(boolean consistent) {
    getDefaultRowSet().setAssociationConsistent(consistent);
  }

  public Object[] getWhereClauseParams() {
    return getDefaultRowSet().getWhereClauseParams();
  }

  public void setWhereClauseParams(Object[] values) {
    getDefaultRowSet().setWhereClauseParams(values);
  }

  public void setWhereClauseParam(int index, Object value) {
    getDefaultRowSet().setWhereClauseParam(index, value);
  }

  public RowSet deepCopy(java.util.HashMap voAttrMap, long options) {
    return getDefaultRowSet().deepCopy(voAttrMap, options);
  }

  public org.w3c.dom.Node writeXML(int depthCount, long options) {
    return getDefaultRowSet().writeXML(depthCount, options);
  }

  public org.w3c.dom.Node writeXML(int depthCount, long options, oracle.xml.parser.v2.XSLStylesheet xslt) {
    return getDefaultRowSet().writeXML(depthCount, options, xslt);
  }

  public org.w3c.dom.Node writeXML(long options, java.util.HashMap voAttrMap) {
    return getDefaultRowSet().writeXML(options, voAttrMap);
  }

  public org.w3c.dom.Node writeXML(long options, java.util.HashMap voAttrMap, oracle.xml.parser.v2.XSLStylesheet xslt) {
    return getDefaultRowSet().writeXML(options, voAttrMap, xslt);
  }

  public void readXML(org.w3c.dom.Element elem, int depthCount) {
    getDefaultRowSet().readXML(elem, depthCount);
  }

  public void readXML(org.w3c.dom.Element elem, int depthCount, oracle.xml.parser.v2.XSLStylesheet xslt) {
    getDefaultRowSet().readXML(elem, depthCount, xslt);
  }

  // ------------------------------------------------- working-set marshalling

  public boolean needsRefresh() {
    return getDefaultRowSet().needsRefresh();
  }

  public void setRowFilterValues(Object[] values) {
    getDefaultRowSet().setRowFilterValues(values);
  }

  public oracle.jbo.common.SvcMsgIteratorState getCliIteratorState() {
    return getDefaultRowSet().getCliIteratorState();
  }

  public void prepareForBatchMode(oracle.jbo.common.SvcMsgIteratorState state, boolean setCurrentRow) {
    getDefaultRowSet().prepareForBatchMode(state, setCurrentRow);
  }

  public ArrayList getVariableOpers() {
    return getDefaultRowSet().getVariableOpers();
  }

  public void resetVariableOpers() {
    getDefaultRowSet().resetVariableOpers();
  }

  /**
   * Called after a client's variable operations were applied: the values of
   * the variables are read when the query runs, so nothing is kept to redo.
   */
  public void refreshWhereClauseParams() {
  }

  public Object[] getRowFilterValues() {
    return getDefaultRowSet().getRowFilterValues();
  }

  /**
   * Runs the query again if its parameters changed or it has not run, for the
   * given master rows (the view link conditions read the masters' current
   * rows).
   * @param masterRows the master rows
   * @param resetCurrency true to put the iterator before the first row
   * @param notify unused: the iterators are told whenever the query runs
   * @return the filter values of the rows
   */
  public Object[] refreshCollection(Row[] masterRows, boolean resetCurrency, boolean notify) {
    ViewRowSetImpl rs = getDefaultRowSet();
    // The query runs again only when it has not run or its parameters changed; otherwise currency
    // is reset only on request.
    if (!rs.isExecuted() || rs.hasParamsChanged()) {
      rs.execute(true, true);
    } else if (resetCurrency) {
      rs.reset();
    }
    return rs.getRowFilterValues();
  }

  /**
   * Runs the query for the given master rows.
   * @return the filter values of the rows
   */
  public Object[] executeDetailQuery(Row[] masterRows) {
    ViewRowSetImpl rs = getDefaultRowSet();
    rs.execute(true, true);
    return rs.getRowFilterValues();
  }

  /**
   * Returns true if the filter values are those the row set's rows were
   * fetched for.
   */
  public boolean doesRowFilterMatch(Row[] masterRows, Object[] rowFilterValues) {
    // Compared with Arrays.equals, so two null arrays match.
    return java.util.Arrays.equals(getDefaultRowSet().getRowFilterValues(), rowFilterValues);
  }

  /**
   * Returns the estimated row count of the row set for the master rows.
   */
  public long getDetailEstimatedRowCount(Row[] masterRows) {
    return getDefaultRowSet().getEstimatedRowCount();
  }
}
