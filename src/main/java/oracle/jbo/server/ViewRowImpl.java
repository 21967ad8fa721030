package oracle.jbo.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import oracle.jbo.ApplicationModule;
import oracle.jbo.AttributeDef;
import oracle.jbo.RowSet;
import oracle.jbo.RowSetIterator;
import oracle.jbo.ViewCriteriaRow;
import oracle.jbo.common.ListBindingDef;

import oracle.jbo.AttributeList;
import oracle.jbo.CSMessageBundle;
import oracle.jbo.JboException;
import oracle.jbo.Key;
import oracle.jbo.ReadOnlyAttrException;
import oracle.jbo.Row;
import oracle.jbo.RowIterator;
import oracle.jbo.StructureDef;
import oracle.jbo.ViewObject;

/**
 * A row of a view object.  Attributes mapped to an entity usage are read from
 * and written to the entity row of that usage, so that all view rows over one
 * table row share its values and changes; the other attributes (calculated in
 * SQL or transient) are kept in the row.
 */
public class ViewRowImpl extends RowImpl implements oracle.jbo.script.ExprValueSupplier {
  private ViewObjectImpl mViewObject;
  private QueryCollection mQC;
  private ViewRowStorage mStorage;
  private EntityImpl[] mEntities;
  private byte mNewRowState = Row.STATUS_INITIALIZED;
  private boolean mDead;
  private int mHandle;
  private static int sNextHandle;
  /** The index of the attribute being set, or -1, and the value it is being set to. */
  protected int mSetAttrIndex = -1;
  protected Object mSetAttrVal;
  private HashMap<String, RowSet> mViewAccessorRowSets;

  /**
   * Makes a row; {@link #init} ties it to its view object.
   */
  public ViewRowImpl() {
  }

  /**
   * Ties this row to its view object and collection.
   */
  void init(ViewObjectImpl vo, QueryCollection qc) {
    mViewObject = vo;
    mQC = qc;
    ViewDefImpl def = vo.getViewDef();
    // Storage holds one slot per attribute. mEntities holds one slot per entity reference, indexed
    // by the reference's order index (see entityOf).
    mStorage = new ViewRowStorage(this, def.getAttributeCount());
    mEntities = new EntityImpl[def.getEntityReferences().length];
    // sNextHandle is shared by all rows. Locking on the class gives rows initialised on different
    // threads distinct handles, starting from 1.
    synchronized (ViewRowImpl.class) {
      mHandle = ++sNextHandle;
    }
  }

  /**
   * Returns the view object of this row.
   */
  public ViewObjectImpl getViewObject() {
    return mViewObject;
  }

  /**
   * Returns the view definition of this row.
   */
  public ViewDefImpl getViewDef() {
    return mViewObject.getViewDef();
  }

  public StructureDef getStructureDef() {
    return mViewObject;
  }

  /**
   * Returns the transaction of the row's view object, or null.
   */
  public DBTransactionImpl getDBTransactionImpl() {
    return mViewObject.getDBTransactionImpl();
  }

  /**
   * Returns the collection this row belongs to.
   */
  /**
   * Returns the collection of this row when it belongs to the given view object, else null.
   */
  public QueryCollection getQueryCollection(ViewObjectImpl vo) {
    // A null view object matches any view object.
    return vo == null || vo == mViewObject ? mQC : null;
  }

  /**
   * Returns the row set whose collection holds this row, or null.
   */
  public RowSet getRowSet() {
    return mQC == null ? null : mQC.getRowSetImpl();
  }

  /**
   * Returns the application module of the row's view object.
   */
  public ApplicationModule getApplicationModule() {
    return mViewObject == null ? null : mViewObject.getApplicationModule();
  }

  public QueryCollection getQueryCollection() {
    return mQC;
  }

  void setQueryCollection(QueryCollection qc) {
    mQC = qc;
  }

  /**
   * Returns the handle that tells this row from the others of its view object.
   */
  public int getHandle() {
    return mHandle;
  }

  /**
   * Returns the handle of this row, kept across passivation.
   */
  public int getPersistentId() {
    return mHandle;
  }

  /**
   * Returns the storage of this row: its own attribute values (grown to the
   * view's attribute count, as attributes can be added to a view at run
   * time) and what its entity usages stand for in expressions.
   */
  ViewRowStorage getRowStorage() {
    return mStorage;
  }

  /**
   * Returns the values of this row's own attributes, by attribute index.
   */
  Object[] getStorageValues() {
    return mStorage.getValues();
  }

  // ------------------------------------------------------------- entities

  /**
   * Returns the number of entity usages of the row.
   */
  public int getEntityCount() {
    return mEntities.length;
  }

  /**
   * Returns the entity row of the usage at the index, or null.
   */
  public EntityImpl getEntity(int index) {
    return mEntities[index];
  }

  /**
   * Returns the entity rows of the usages (the array {@link #getEntities} gives).
   */
  public EntityImpl[] getEntitiesInternal() {
    return getEntities();
  }

  /**
   * Returns the entity rows of the usages.
   */
  public EntityImpl[] getEntities() {
    return mEntities;
  }

  /**
   * Sets the entity row of the usage at the index.
   */
  public void setEntity(int index, EntityImpl entity) {
    EntityImpl old = mEntities[index];
    mEntities[index] = entity;
    // The collection is told only when the entity row actually changes. Setting the same entity
    // row again does nothing to the collection.
    if (mQC != null && old != entity) {
      mQC.updateReference(this, entity, old);
    }
  }

  private ViewAttributeDefImpl viewAttr(int index) {
    return (ViewAttributeDefImpl) getViewDef().getAttributeDefImpl(index);
  }

  private EntityImpl entityOf(ViewAttributeDefImpl a) {
    EntityReference ref = a.getEntityReference();
    // An attribute with an entity reference but no entity attribute is kept in the row's own
    // storage, just like a calculated attribute.
    if (ref == null || a.getEntityAttributeDef() == null) {
      return null;
    }
    // The slot may still be null; callers treat a null result as "the value is kept in the row".
    return mEntities[ref.getOrderIndex()];
  }

  // ----------------------------------------------------------- attributes

  protected Object getAttributeInternal(int index) {
    checkNotDead();
    ViewAttributeDefImpl a = viewAttr(index);
    EntityImpl e = entityOf(a);
    if (e != null) {
      // Entity-mapped values are read from the entity row, so every view row over that entity row
      // sees the same value.
      return e.getAttributeInternal(a.getEntityAttributeDef().getIndex());
    }
    Object v = getStorageValues()[index];
    // Accessor rows are computed only while nothing is stored; rows stored through
    // setAttribute(int, Row[]) take precedence.
    if (v == null && a.getViewLinkName() != null
        && (a.getAttributeKind() == AttributeDefImpl.KIND_ASSOCIATED_ROWITERATOR
            || a.getAttributeKind() == AttributeDefImpl.KIND_ASSOCIATED_ROW)) {
      return getViewLinkAccessorValue(a);
    }
    // The expression is evaluated again on every read while the slot is null. Its result is never
    // stored here.
    if (v == null && a.getAttributeKind() == AttributeDefImpl.KIND_TRANSIENT && a.hasTransientExpression()) {
      return a.getTransientExprEval().evaluateForRow(this);
    }
    return v;
  }

  /**
   * Returns the permission definition of the entity attribute the attribute
   * stands for, or null.
   */
  protected oracle.adf.share.security.binding.BindingPermissionDef getAttributePermissionDef(int index) {
    ViewAttributeDefImpl a = viewAttr(index);
    EntityImpl e = entityOf(a);
    return e == null ? null : e.getAttributePermissionDef(a.getEntityAttributeDef().getIndex());
  }

  /** The row sets of the row's view link accessors, by accessor name. */
  private HashMap<String, ViewRowSetImpl> mAccessorRowSets;

  /**
   * Returns the rows of a view link accessor: the rows of the view at the
   * link's other end whose joining attributes equal this row's (for a one-row
   * accessor, the first of them).
   */
  private Object getViewLinkAccessorValue(ViewAttributeDefImpl a) {
    ViewRowSetImpl rs = mAccessorRowSets == null ? null : mAccessorRowSets.get(a.getName());
    if (rs == null) {
      rs = mViewObject.createViewLinkAccessorRowSet(a, this);
      if (rs == null) {
        return null;
      }
      if (mAccessorRowSets == null) {
        mAccessorRowSets = new HashMap<String, ViewRowSetImpl>();
      }
      mAccessorRowSets.put(a.getName(), rs);
    } else {
      // A kept row set is queried again only when the link parameters taken from this row differ.
      // Arrays.equals compares element by element.
      Object[] params = mViewObject.getViewLinkAccessorParams(a, this);
      if (!java.util.Arrays.equals(params, rs.getWhereClauseParams())) {
        rs.setWhereClauseParams(params);
        rs.executeQuery();
      }
    }
    if (a.getAttributeKind() == AttributeDefImpl.KIND_ASSOCIATED_ROW) {
      // Resetting first means a one-row accessor always gives the first row, wherever the iterator
      // was last left.
      rs.reset();
      return rs.first();
    }
    return rs;
  }

  /**
   * Sets the attribute, checking that it may be set, and running the view
   * attribute's own validators on the new value.
   */
  public void setAttribute(int index, Object value) {
    checkNotDead();
    checkAttributePrivilege(index, oracle.jbo.server.security.XSPermissionHelper.UPDATE_ACTION);
    ViewAttributeDefImpl a = viewAttr(index);
    EntityReference ref = a.getEntityReference();
    // A read-only entity usage blocks the set only when an entity row is present. Without one, the
    // check falls to isAttributeUpdateable.
    boolean readOnly = ref != null && ref.isReadOnly() && entityOf(a) != null;
    if (readOnly || !isAttributeUpdateable(index)) {
      throw new ReadOnlyAttrException(111, CSMessageBundle.class, "27008", mViewObject.getName(), a.getName());
    }
    if (a.getValidatorCount() > 0) {
      // the view attribute's own validators; those copied from its entity attribute run in the entity row
      List own = new ArrayList(a.getValidators());
      if (entityOf(a) != null) {
        // removeAll matches by equals, so validators shared with the entity attribute are not run
        // twice.
        own.removeAll(a.getEntityAttributeDef().getValidators());
      }
      runValidators(own, new ViewRowValidatorContext(this, a, getAttributeInternal(index), a.convertToJava(value)));
    }
    // Saving and restoring in finally lets nested setAttribute calls see their own index and
    // value. The outer values come back even if the set throws.
    int oldIndex = mSetAttrIndex;
    Object oldVal = mSetAttrVal;
    mSetAttrIndex = index;
    mSetAttrVal = value;
    try {
      setAttributeInternal(index, value);
    } finally {
      mSetAttrIndex = oldIndex;
      mSetAttrVal = oldVal;
    }
  }

  /**
   * Sets the attributes of a new row from the name-value list.
   */
  protected void create(AttributeList nvp) {
    if (nvp != null) {
      String[] names = nvp.getAttributeNames();
      for (int i = 0; i < names.length; i++) {
        // Each name goes through the full setAttribute checks in list order. A read-only attribute
        // throws and leaves the remaining names unset.
        setAttribute(names[i], nvp.getAttribute(names[i]));
      }
    }
  }

  /**
   * Puts a value into the row as a change: the row's collection is told the attribute changed.
   */
  protected void populateAttributeAsChanged(int index, Object value) {
    populateAttribute(index, value);
    if (mQC != null) {
      mQC.notifyRowUpdated(this, index);
    }
  }

  protected void setAttributeInternal(int index, Object value) {
    checkNotDead();
    ViewAttributeDefImpl a = viewAttr(index);
    EntityImpl e = entityOf(a);
    if (e != null) {
      // the entity row tells the view rows over it, this one among them
      e.setAttribute(a.getEntityAttributeDef().getIndex(), value);
    } else {
      // Row-kept values are converted to the attribute's Java type. populateAttribute stores its
      // value as given.
      getStorageValues()[index] = a.convertToJava(value);
      if (mQC != null) {
        mQC.notifyRowUpdated(this, index);
      }
    }
  }

  /**
   * Sets a view link accessor attribute to the rows it gives.
   */
  public void setAttribute(int index, Row[] rows) {
    // Stored without privilege checks, conversion or collection notice. A non-null array then wins
    // over the accessor query in getAttributeInternal.
    getStorageValues()[index] = rows;
  }

  /**
   * Puts a value into the row, as read: entity attributes go to the entity
   * row without marking it changed.
   */
  protected void populateAttribute(int index, Object value) {
    ViewAttributeDefImpl a = viewAttr(index);
    EntityImpl e = entityOf(a);
    if (e != null) {
      e.populateAttribute(a.getEntityAttributeDef().getIndex(), value);
    } else {
      getStorageValues()[index] = value;
    }
  }

  /**
   * Returns the value of a variable of the row's expressions: an attribute of
   * the row, the module's session for <code>__userBCSession__</code>, a
   * variable of its view object, or the row set of a view accessor.
   */
  public Object getExprVarVal(String name) {
    // The order of lookups is the precedence: an attribute name hides the reserved keys, entity
    // usage names, view variables and view accessors.
    int index = getAttributeIndexOf(name);
    if (index >= 0) {
      return getAttribute(index);
    }
    if (oracle.jbo.ExprEval.EXPR_KEY_ADFSOURCE.equals(name)) {
      return this;
    }
    if (oracle.jbo.ExprEval.RESERVED_EXPR_KEY_ADFBCSESSION.equals(name)) {
      return getApplicationModule().getSession();
    }
    EntityImpl usage = mStorage.getExprValueSupplierOverride(name);
    if (usage != null) {
      return usage;
    }
    if (mViewObject.hasVariables() && mViewObject.getVariableManager().lookupVariable(name) != null) {
      return mViewObject.getVariableManager().getVariableValue(name);
    }
    if (findViewAccessorDef(name) != null) {
      return getViewAccessorRowSet(name);
    }
    return null;
  }

  /**
   * Sets a variable of the row's expressions: the attribute of the name.
   */
  public void setExprVarVal(String name, Object val) {
    oracle.jbo.ExprEval.setRowVal(this, name, val);
  }

  public boolean isAttributeUpdateable(int index) {
    ViewAttributeDefImpl a = viewAttr(index);
    // In a read-only view only transient attributes may be set, whatever the entity row allows.
    if (mViewObject.isReadOnly()) {
      return a.getAttributeKind() == AttributeDefImpl.KIND_TRANSIENT;
    }
    EntityImpl e = entityOf(a);
    if (e != null) {
      return e.isAttributeUpdateable(a.getEntityAttributeDef().getIndex());
    }
    return super.isAttributeUpdateable(index);
  }

  protected boolean isNewOrInitialized() {
    // && binds tighter than ||, so this reads as: NEW, or INITIALIZED and not yet in a collection.
    return mNewRowState == Row.STATUS_NEW || mNewRowState == Row.STATUS_INITIALIZED && mQC == null;
  }

  // ------------------------------------------------------------------ key

  /**
   * Returns the key of the row: the values of the view's key attributes, or
   * of the primary keys of its first entity usage.
   */
  public Key getKey() {
    AttributeDefImpl[] keys = getViewDef().getPrimaryKeys();
    if (keys.length == 0) {
      // With no key attributes the first entity row's primary key is used. With none of those
      // either, the key is the handle alone, one value per row.
      if (mEntities.length > 0 && mEntities[0] != null) {
        return mEntities[0].getPrimaryKey();
      }
      return new Key(new Object[] { Integer.valueOf(mHandle) }, 0L, mHandle);
    }
    Object[] vals = new Object[keys.length];
    for (int i = 0; i < keys.length; i++) {
      // Key values are taken in the order of the view's primary key attributes.
      vals[i] = getAttributeInternal(keys[i].getIndex());
    }
    return new Key(vals, 0L, mHandle);
  }

  // ---------------------------------------------------------------- state

  /**
   * Returns the new-row state: {@link Row#STATUS_NEW} for a row inserted and
   * not posted, {@link Row#STATUS_INITIALIZED} otherwise.
   */
  public byte getNewRowState() {
    return mNewRowState;
  }

  public void setNewRowState(byte state) {
    mNewRowState = state;
  }

  public boolean isDead() {
    // A row also counts as dead once its first entity row is dead, even though mDead stays false.
    if (!mDead && mEntities.length > 0 && mEntities[0] != null && mEntities[0].isDead()) {
      return true;
    }
    return mDead;
  }

  void setDead(boolean b) {
    mDead = b;
  }

  private void checkNotDead() {
    if (mDead) {
      throw new JboException(CSMessageBundle.class, "27102", new Object[] { Integer.valueOf(mHandle) });
    }
  }

  /**
   * Removes the row: its updateable entity rows are removed (deleted at the
   * next post) and the row leaves its collections.
   */
  public void remove() {
    checkNotDead();
    EntityReference[] refs = getViewDef().getEntityReferences();
    for (int i = 0; i < mEntities.length; i++) {
      // Only live entity rows of usages that are neither read-only nor references are removed.
      if (mEntities[i] != null && !refs[i].isReadOnly() && !refs[i].isReference() && !mEntities[i].isDead()) {
        mEntities[i].remove();
      }
    }
    removeFromCollection();
  }

  /**
   * Takes the row out of its collections without touching its entity rows.
   */
  public void removeFromCollection() {
    mViewObject.removeRowFromCollections(this);
    // Set after leaving the collections; from then on any get or set throws error 27102.
    mDead = true;
  }

  /**
   * Validates the entity rows of the row.
   */
  public void validate() {
    for (EntityImpl e : mEntities) {
      if (e != null) {
        e.validate();
      }
    }
  }

  /**
   * Locks the entity rows of the row.
   */
  public void lock() {
    for (EntityImpl e : mEntities) {
      if (e != null) {
        e.lock();
      }
    }
  }

  /**
   * Refreshes the entity rows of the row (see {@link EntityImpl#refresh}).
   */
  public void refresh(int refreshMode) {
    for (EntityImpl e : mEntities) {
      if (e != null) {
        e.refresh(refreshMode);
      }
    }
  }

  /**
   * Calls a row-level script operation for a row: the operation of the
   * supplier's row operations, evaluated with the value supplier.
   * @param methodName the operation's name
   * @param args its arguments
   * @param trusted unused: the operations run as the definition declares them
   * @param valueSupplier the values the script sees
   * @param opsSupplier gives the row operations
   * @return the result, or the exception the call raised
   */
  public static oracle.jbo.script.ExprMethodReturn invokeScriptMethod(String methodName, Object[] args,
                                                                     oracle.jbo.ExprEval.TrustMode trusted,
                                                                     oracle.jbo.script.ExprValueSupplier valueSupplier,
                                                                     oracle.jbo.script.RowExprEvalSupplier opsSupplier) {
    oracle.jbo.ExprEval ops = opsSupplier.getRowOperations();
    if (ops == null) {
      return new oracle.jbo.script.ExprMethodReturn(new oracle.jbo.InvalidOperException(CSMessageBundle.class, "25036",
                                                                                          new Object[] { "row operations", methodName }));
    }
    try {
      // Failures come back inside the ExprMethodReturn rather than being thrown. A missing
      // function is wrapped in a JboException; runtime exceptions are returned unchanged.
      return new oracle.jbo.script.ExprMethodReturn(ops.invokeFunction(valueSupplier, methodName, args, null));
    } catch (NoSuchMethodException e) {
      return new oracle.jbo.script.ExprMethodReturn(new JboException(e));
    } catch (RuntimeException e) {
      return new oracle.jbo.script.ExprMethodReturn(e);
    }
  }

  // ------------------------------------------------------ view accessors

  /**
   * Returns the attribute definition of the name in the row's view object, or null.
   */
  public AttributeDef lookupAttributeDef(String attrName) {
    return mViewObject.lookupAttributeDef(attrName);
  }

  /**
   * Finds the view accessor of the name in the row's view object or its definition.
   */
  public ViewAccessorDef findViewAccessorDef(String name) {
    ViewAccessorDef va = mViewObject.lookupViewAccessorDef(name);
    return va != null ? va : getViewDef().lookupViewAccessorDef(name);
  }

  /**
   * Returns the application module whose view objects the row's view accessors use.
   */
  protected ApplicationModule getApplicationModuleForViewAccessor() {
    return getApplicationModule();
  }

  /**
   * Makes the row set of a view accessor: a row set of the view object the accessor names
   * (an instance of the application module, or a new one of the accessor's definition),
   * queried with the accessor's bind parameters evaluated against this row.
   */
  protected RowSet createViewAccessorRS(ViewAccessorDef va) {
    ApplicationModule am = getApplicationModuleForViewAccessor();
    if (am == null) {
      return null;
    }
    ViewObject vo = null;
    String instName = va.getViewInstanceName();
    if (instName != null) {
      // Only the part after the last '.' is looked up. "a.b.Emp" gives "Emp", and a name with no
      // dot is used whole, since -1 + 1 = 0.
      vo = am.findViewObject(instName.substring(instName.lastIndexOf('.') + 1));
    }
    if (vo == null && va.getViewDefFullName() != null) {
      // one instance per accessor, shared by the rows of this view object
      String sharedName = mViewObject.getName() + "_" + va.getName();
      try {
        vo = am.findViewObject(sharedName);
      } catch (oracle.jbo.InvalidObjNameException e) {
        // A name the module rejects counts as not found, and creating the instance is tried next.
        vo = null;
      }
      if (vo == null) {
        vo = am.createViewObject(sharedName, va.getViewDefFullName());
      }
    }
    if (vo == null) {
      return null;
    }
    // A view object that is not a ViewObjectImpl is itself used as the row set, so its own rows
    // are queried.
    RowSet rs = vo instanceof ViewObjectImpl ? ((ViewObjectImpl) vo).createViewAccessorRS(va, this, null, false) : vo;
    rs.executeQuery();
    return rs;
  }

  /**
   * Returns the value of the named attribute; the name of a view accessor (and of no attribute)
   * gives the accessor's row set.
   */
  public Object getAttribute(String name) {
    // An attribute takes precedence over a view accessor of the same name.
    if (getAttributeIndexOf(name) < 0 && findViewAccessorDef(name) != null) {
      return getViewAccessorRowSet(name);
    }
    return super.getAttribute(name);
  }

  /**
   * Returns the row set of the view accessor of the name, made on first use and kept.
   */
  public RowSet getViewAccessorRowSet(String name) {
    if (mViewAccessorRowSets == null) {
      mViewAccessorRowSets = new HashMap<String, RowSet>();
    }
    RowSet rs = mViewAccessorRowSets.get(name);
    if (rs == null) {
      ViewAccessorDef va = findViewAccessorDef(name);
      // A null row set is not kept, so the next call tries to create it again.
      if (va != null && (rs = createViewAccessorRS(va)) != null) {
        mViewAccessorRowSets.put(name, rs);
      }
    }
    return rs;
  }

  /**
   * Returns whether the row set of a view accessor must be queried again: when one of the
   * match attributes of this row no longer has the matched value. With no row set given,
   * the row set kept for the accessor is checked; none kept needs no refresh.
   */
  protected boolean isRefreshRequired(ViewAccessorDef va, String[] matchAttrs, Object[] matchValues, RowSet rs) {
    if (rs == null && (mViewAccessorRowSets == null || mViewAccessorRowSets.get(va.getName()) == null)) {
      return false;
    }
    if (matchAttrs == null || matchValues == null) {
      return true;
    }
    // The loop stops at the shorter array, so extra names or values are ignored. Two nulls count
    // as equal.
    for (int i = 0; i < matchAttrs.length && i < matchValues.length; i++) {
      Object v = getAttribute(matchAttrs[i]);
      if (v == null ? matchValues[i] != null : !v.equals(matchValues[i])) {
        return true;
      }
    }
    return false;
  }

  /**
   * Returns whether the view accessor's row set depends on one of the attributes: a bind
   * parameter of the accessor names it.
   */
  protected boolean isRefreshRequired(ViewAccessorDef va, String[] attrNames) {
    java.util.ArrayList params = va.getBoundParameterList();
    if (params == null || attrNames == null) {
      return false;
    }
    for (Object o : params) {
      String expr = ((BoundParameter) o).getTransientExpression();
      for (String n : attrNames) {
        // Matching is by substring, so the name "Id" also matches an expression that mentions
        // "DeptId".
        if (expr != null && n != null && expr.contains(n)) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Drops the row set kept for the view accessor, so it is made and queried anew.
   */
  protected void refreshViewAccessor(ViewAccessorDef va) {
    if (mViewAccessorRowSets != null) {
      RowSet rs = mViewAccessorRowSets.remove(va.getName());
      if (rs != null) {
        // The next getViewAccessorRowSet call makes and queries a new row set.
        rs.closeRowSet();
      }
    }
  }

  // ------------------------------------------------------- list bindings

  /**
   * Adds to <code>al</code> the list bindings (of <code>listBindings</code>) whose list
   * definition sets the attribute of the name, and their names to <code>lbAttrNames</code>.
   */
  protected void addListBindingsForAttribute(List listBindings, List attrNames, String name,
                                             ArrayList lbAttrNames, ArrayList al) {
    if (listBindings == null) {
      return;
    }
    for (Object o : listBindings) {
      ListBinding lb = (ListBinding) o;
      String[] names = lb.getDef().getAttrNames();
      // A binding is added only once, and each name is added to lbAttrNames only once.
      if (names != null && java.util.Arrays.asList(names).contains(name) && !al.contains(lb)) {
        al.add(lb);
        if (lbAttrNames != null && !lbAttrNames.contains(name)) {
          lbAttrNames.add(name);
        }
      }
    }
  }

  /**
   * Returns the list binding of the name: its list definition over the row set of the
   * view accessor the definition names; null when either is missing.
   */
  protected ListBinding lookupListBinding(String lbName) {
    ListBindingDef lbDef = mViewObject.lookupListBindingDef(lbName);
    if (lbDef == null) {
      return null;
    }
    RowSetIterator rsi = getListBindingRSI(lbDef);
    // Null also when the list's view accessor yields no row set.
    return rsi == null ? null : createListBinding(lbDef, rsi);
  }

  /**
   * Returns the row set of the view accessor that the list definition names as its list.
   */
  protected RowSetIterator getListBindingRSI(ListBindingDef lbDef) {
    if (lbDef == null || lbDef.getListVOName() == null) {
      return null;
    }
    return getViewAccessorRowSet(lbDef.getListVOName());
  }

  /**
   * Makes the list binding of a list definition over its list rows.
   */
  protected ListBinding createListBinding(ListBindingDef lbDef, RowSetIterator rsi) {
    return new ListBinding(lbDef);
  }

  // --------------------------------------------------------------- hints

  /**
   * Returns the attribute whose hints the row gives for the index.
   */
  protected ViewAttributeDefImpl getRowHintsAttributeDef(int attrIndex) {
    return viewAttr(attrIndex);
  }

  /**
   * Makes the hints of an attribute of this row.
   */
  protected ViewRowAttrHintsImpl createViewRowAttrHints(AttributeDefImpl attrDef) {
    return new ViewRowAttrHintsImpl(attrDef, this);
  }

  /**
   * Returns the hints of the attribute for this row: those the view's data
   * source gives when it gives control hints, else the attribute's hints
   * evaluated against the row.
   */
  public oracle.jbo.AttributeHints getAttributeHints(int attrIndex) {
    ViewAttributeDefImpl a = getRowHintsAttributeDef(attrIndex);
    oracle.jbo.datasource.DataSourceDef ds = getViewDef().getDataSourceDef();
    // A new data source instance is made on every call.
    Object source = ds == null ? null : ds.getNewDataSourceInstance();
    if (source instanceof oracle.jbo.datasource.CtrlHintsSupport) {
      return new SIFAttrHintsHelper(a, this, (oracle.jbo.datasource.CtrlHintsSupport) source);
    }
    return createViewRowAttrHints(a);
  }

  public oracle.jbo.AttributeHints getAttributeHints(String attrName) {
    int index = getAttributeIndexOf(attrName);
    // An unknown name gives null rather than throwing.
    return index < 0 ? null : getAttributeHints(index);
  }

  /**
   * Returns the value kept in the row for a calculated (non-entity) attribute, without
   * evaluating it.
   */
  protected Object internalGetCachedCalcAttributeValue(AttributeDefImpl attrDef) {
    return getStorageValues()[attrDef.getIndex()];
  }

  /**
   * Evaluates the transient expression of a LOV finder attribute against a view criteria row.
   */
  protected Object evaluateLovFinderExpressionInternal(AttributeDefImpl lovFinderAttr, ViewCriteriaRow vcr) {
    oracle.jbo.common.ExpressionDef expr = lovFinderAttr.getTransientExpressionDef();
    return expr == null ? null : expr.getEvaluator().evaluateForRow(vcr);
  }

  /**
   * Clears the attributes that depend on a changed attribute (its forward dependencies),
   * except those named in <code>skipAttrs</code>.
   */
  protected void resetForwardAttributes(ViewAttributeDefImpl[] attrDefs, List<String> skipAttrs) {
    for (ViewAttributeDefImpl a : attrDefs) {
      for (String dep : mViewObject.getForwardDependencyAttributes(a.getName())) {
        // A null skip list clears every dependent. Each one is cleared through
        // populateAttributeAsChanged, so the collection hears of it.
        if (skipAttrs == null || !skipAttrs.contains(dep)) {
          int index = getAttributeIndexOf(dep);
          // A dependent name with no attribute in this row is skipped.
          if (index >= 0) {
            populateAttributeAsChanged(index, null);
          }
        }
      }
    }
  }

  /**
   * Finds the row set that holds this row.
   */
  public ViewRowSetImpl findRowSetForRow(Object accessKey) {
    return mQC == null ? null : mQC.getRowSet();
  }

  /**
   * Adds the row's names and key to a log record.
   */
  public void getLogInfo(HashSet<String> tokens, HashMap<String, String> data) {
    if (tokens.contains(LoggerUtil.VIEW_OBJECT_NAME)) {
      data.put(LoggerUtil.VIEW_OBJECT_NAME, mViewObject.getName());
    }
    if (tokens.contains(LoggerUtil.KEY)) {
      data.put(LoggerUtil.KEY, String.valueOf(getKey()));
    }
  }

  public String toString() {
    // mViewObject is null until init, so this also works on an uninitialised row.
    return mViewObject == null ? super.toString() : mViewObject.getName() + "Row" + getKey();
  }
}
