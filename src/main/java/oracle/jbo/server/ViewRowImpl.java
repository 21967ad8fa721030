package oracle.jbo.server;

import java.util.HashMap;
import java.util.HashSet;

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
public class ViewRowImpl extends RowImpl {
  private ViewObjectImpl mViewObject;
  private QueryCollection mQC;
  private Object[] mStorage;
  private EntityImpl[] mEntities;
  private byte mNewRowState = Row.STATUS_INITIALIZED;
  private boolean mDead;
  private int mHandle;
  private static int sNextHandle;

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
    mStorage = new Object[def.getAttributeCount()];
    mEntities = new EntityImpl[def.getEntityReferences().length];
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
   * Returns the storage of this row's own attribute values, grown to the
   * view's attribute count (attributes can be added to a view at run time).
   */
  public Object[] getRowStorage() {
    int n = mViewObject.getViewDef().getAttributeCount();
    if (mStorage.length < n) {
      Object[] s = new Object[n];
      System.arraycopy(mStorage, 0, s, 0, mStorage.length);
      mStorage = s;
    }
    return mStorage;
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
   * Returns the entity rows of the usages.
   */
  public EntityImpl[] getEntities() {
    return mEntities;
  }

  /**
   * Sets the entity row of the usage at the index.
   */
  public void setEntity(int index, EntityImpl entity) {
    mEntities[index] = entity;
  }

  private ViewAttributeDefImpl viewAttr(int index) {
    return (ViewAttributeDefImpl) getViewDef().getAttributeDefImpl(index);
  }

  private EntityImpl entityOf(ViewAttributeDefImpl a) {
    EntityReference ref = a.getEntityReference();
    if (ref == null || a.getEntityAttributeDef() == null) {
      return null;
    }
    return mEntities[ref.getOrderIndex()];
  }

  // ----------------------------------------------------------- attributes

  protected Object getAttributeInternal(int index) {
    checkNotDead();
    ViewAttributeDefImpl a = viewAttr(index);
    EntityImpl e = entityOf(a);
    if (e != null) {
      return e.getAttributeInternal(a.getEntityAttributeDef().getIndex());
    }
    return getRowStorage()[index];
  }

  /**
   * Sets the attribute, checking that it may be set.
   */
  public void setAttribute(int index, Object value) {
    checkNotDead();
    ViewAttributeDefImpl a = viewAttr(index);
    EntityReference ref = a.getEntityReference();
    boolean readOnly = ref != null && ref.isReadOnly() && entityOf(a) != null;
    if (readOnly || !isAttributeUpdateable(index)) {
      throw new ReadOnlyAttrException(111, CSMessageBundle.class, "27008", mViewObject.getName(), a.getName());
    }
    setAttributeInternal(index, value);
  }

  protected void setAttributeInternal(int index, Object value) {
    checkNotDead();
    ViewAttributeDefImpl a = viewAttr(index);
    EntityImpl e = entityOf(a);
    if (e != null) {
      e.setAttribute(a.getEntityAttributeDef().getIndex(), value);
    } else {
      getRowStorage()[index] = a.convertToJava(value);
    }
    if (mQC != null) {
      mQC.notifyRowUpdated(this, index);
    }
  }

  /**
   * Sets a view link accessor attribute to the rows it gives.
   */
  public void setAttribute(int index, Row[] rows) {
    getRowStorage()[index] = rows;
  }

  /**
   * Puts a value into the row, as read: entity attributes go to the entity
   * row without marking it changed.
   */
  public void populateAttribute(int index, Object value) {
    ViewAttributeDefImpl a = viewAttr(index);
    EntityImpl e = entityOf(a);
    if (e != null) {
      e.populateAttribute(a.getEntityAttributeDef().getIndex(), value);
    } else {
      getRowStorage()[index] = value;
    }
  }

  /**
   * Returns the value of a variable of the row's expressions: an attribute of
   * the row, or a variable of its view object.
   */
  public Object getExprVarVal(String name) {
    int index = getAttributeIndexOf(name);
    if (index >= 0) {
      return getAttribute(index);
    }
    if (mViewObject.hasVariables() && mViewObject.getVariableManager().hasVariableValue(name)) {
      return mViewObject.getVariableManager().getVariableValue(name);
    }
    return null;
  }

  public boolean isAttributeUpdateable(int index) {
    ViewAttributeDefImpl a = viewAttr(index);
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
      if (mEntities.length > 0 && mEntities[0] != null) {
        return mEntities[0].getPrimaryKey();
      }
      return new Key(new Object[] { Integer.valueOf(mHandle) }, 0L, mHandle);
    }
    Object[] vals = new Object[keys.length];
    for (int i = 0; i < keys.length; i++) {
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
      return new oracle.jbo.script.ExprMethodReturn(ops.invokeFunction(valueSupplier, methodName, args, null));
    } catch (NoSuchMethodException e) {
      return new oracle.jbo.script.ExprMethodReturn(new JboException(e));
    } catch (RuntimeException e) {
      return new oracle.jbo.script.ExprMethodReturn(e);
    }
  }

  /**
   * Finds the row set that holds this row.
   */
  public RowIterator findRowSetForRow(Object accessKey) {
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
    return mViewObject == null ? super.toString() : mViewObject.getName() + "Row" + getKey();
  }
}
