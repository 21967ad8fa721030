package oracle.jbo.server;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import oracle.jbo.AttributeDef;
import oracle.jbo.AttributeList;
import oracle.jbo.CSMessageBundle;
import oracle.jbo.DMLException;
import oracle.jbo.Entity;
import oracle.jbo.JboException;
import oracle.jbo.Key;
import oracle.jbo.ReadOnlyAttrException;
import oracle.jbo.RowAlreadyDeletedException;
import oracle.jbo.RowInconsistentException;
import oracle.jbo.StructureDef;
import oracle.jbo.TooManyObjectsException;
import oracle.jbo.ValidationException;
import oracle.jbo.common.Diagnostic;

/**
 * An entity row: the values of one row of an entity's table (or other data
 * source), its state in the transaction (new, modified, deleted), the values
 * it had when last read, and the DML that posts it.
 * <p>
 * The SQL it writes takes all values as parameters.
 */
public class EntityImpl extends RowImpl implements Entity, oracle.jbo.script.ExprValueSupplier, oracle.jbo.script.ExprEvalSupplier {
  /** Operation passed to {@link #doDML}: insert the row. */
  public static final int DML_INSERT = 1;
  /** Operation passed to {@link #doDML}: update the row. */
  public static final int DML_UPDATE = 2;
  /** Operation passed to {@link #doDML}: delete the row. */
  public static final int DML_DELETE = 3;

  public static final byte STATUS_INITIALIZED = -1;
  public static final byte STATUS_NEW = 0;
  public static final byte STATUS_UNMODIFIED = 1;
  public static final byte STATUS_MODIFIED = 2;
  public static final byte STATUS_DELETED = 3;
  public static final byte STATUS_DEAD = 4;

  /** The current attribute values. */
  protected SparseArray mData;
  /** The values as read (or last posted), for attributes changed since. */
  private SparseArray mOrigData;
  private EntityDefImpl mEntityDef;
  private DBTransactionImpl mTxn;
  private byte mEntityState = STATUS_INITIALIZED;
  private byte mPostState = STATUS_INITIALIZED;
  private boolean mLocked;
  private boolean mValidated = true;
  private boolean mPosted;
  private byte mPrePostState;
  private int mTransPostHandle = -1;
  private Object mEffectiveDate;

  /**
   * Makes an entity row; {@link #init} ties it to its definition and transaction.
   */
  public EntityImpl() {
  }

  /**
   * Ties this row to its definition and transaction.
   */
  void init(EntityDefImpl def, DBTransactionImpl txn) {
    mEntityDef = def;
    mTxn = txn;
    mData = new SparseArray(def.getAttributeCount());
    mOrigData = new SparseArray(def.getAttributeCount());
  }

  /**
   * Makes a new row of the definition in the transaction: attributes get their
   * default values, then the given ones, and the row joins the transaction.
   * @param def the entity definition
   * @param txn the transaction
   * @param nvp attribute values, or null
   * @return the new row
   */
  public static EntityImpl createNewInstance(EntityDefImpl def, DBTransactionImpl txn, AttributeList nvp) {
    EntityImpl e = createBlankInstance(def, txn);
    // The state becomes NEW before create() so that values a subclass sets there through
    // setAttributeInternal keep no original and take no lock.
    e.mEntityState = STATUS_NEW;
    e.mPostState = STATUS_NEW;
    e.create(nvp);
    // mValidated starts true. A new row must still be validated before it posts, even when
    // create() changed nothing through setAttributeInternal.
    e.mValidated = false;
    txn.addToPostList(e);
    return e;
  }

  /**
   * Makes a row of the definition's row class tied to the transaction, with no values.
   */
  static EntityImpl createBlankInstance(EntityDefImpl def, DBTransactionImpl txn) {
    EntityImpl e;
    try {
      Class c = def.getRowClass();
      // A definition with no row class gets a plain EntityImpl. A row class needs a no-argument
      // constructor, and any reflection failure becomes a JboException with the cause attached.
      e = (EntityImpl) (c == null ? new EntityImpl() : c.getDeclaredConstructor().newInstance());
    } catch (Exception ex) {
      throw new JboException(CSMessageBundle.class, "25017", new Object[] { def.getFullName() }, new Object[] { ex });
    }
    e.init(def, txn);
    return e;
  }

  /**
   * Sets the attributes of a new row: first their default values, then the given ones.
   * Subclasses override it to set more defaults.
   * @param nvp attribute values, or null
   */
  protected void create(AttributeList nvp) {
    for (int i = 0; i < mEntityDef.getAttributeCount(); i++) {
      Object dflt = getAttributeDefImpl(i).getDefaultValue();
      if (dflt != null) {
        // Defaults go straight into mData. Being set, they count as changes of the new row and go
        // into its INSERT.
        mData.set(i, getAttributeDefImpl(i).convertToJava(dflt));
      }
    }
    if (nvp != null) {
      String[] names = nvp.getAttributeNames();
      for (int i = 0; i < names.length; i++) {
        int index = getAttributeIndexOf(names[i]);
        // Names the definition does not know are skipped.
        if (index >= 0) {
          mData.set(index, getAttributeDefImpl(index).convertToJava(nvp.getAttribute(names[i])));
        }
      }
    }
  }

  // ------------------------------------------------------------- identity

  /**
   * Returns the entity definition of this row.
   */
  public EntityDefImpl getEntityDef() {
    return mEntityDef;
  }

  public StructureDef getStructureDef() {
    return mEntityDef;
  }

  /**
   * Returns the transaction this row belongs to.
   */
  public DBTransaction getDBTransaction() {
    return mTxn;
  }

  /**
   * Returns the transaction this row belongs to.
   */
  public DBTransactionImpl getDBTransactionImpl() {
    return mTxn;
  }

  /**
   * Returns the cache of this row's entity in its transaction.
   */
  public EntityCache getEntityCache() {
    return mTxn.findEntityCache(mEntityDef);
  }

  /**
   * Returns the number of attributes of the entity definition.
   */
  protected int getBaseAttributeCount() {
    return mEntityDef.getAttributeCount();
  }

  /**
   * Returns the primary key of this row from its current values.
   */
  public Key getKey() {
    return getPrimaryKey();
  }

  /**
   * Returns the primary key of this row from its current values.
   */
  public Key getPrimaryKey() {
    return buildKey(mEntityDef.getPrimaryKeys(), false);
  }

  /**
   * Returns the key of the alternate key at the index (or, with no alternate
   * keys, the primary key).
   * @param keyIndex the alternate key's index
   * @param orig true to use the values as last read
   * @param allowNulls false to return null when a key value is null
   * @param cache unused: the key is always built anew
   */
  protected Key retrieveAltKey(int keyIndex, boolean orig, boolean allowNulls, boolean cache) {
    // An index past the alternate keys falls back to the primary key, so index 0 on a definition
    // without alternate keys gives the primary key.
    AttributeDefImpl[] attrs = mEntityDef.getAltKeys().length > keyIndex
      ? mEntityDef.getAltKeyAttrDefs(keyIndex) : mEntityDef.getPrimaryKeys();
    Key k = buildKey(attrs, orig);
    if (!allowNulls && k.isAnyNull()) {
      return null;
    }
    return k;
  }

  private Key buildKey(AttributeDefImpl[] attrs, boolean orig) {
    // A definition with no key attributes cannot build a key, so every key lookup on it throws
    // here.
    if (attrs.length == 0) {
      throw new JboException(CSMessageBundle.class, "27017", new Object[] { mEntityDef.getName() });
    }
    Object[] vals = new Object[attrs.length];
    for (int i = 0; i < attrs.length; i++) {
      int index = attrs[i].getIndex();
      // With orig, an attribute changed since it was read gives its value as read. Example: a key
      // changed from 10 to 11 yields 10.
      vals[i] = orig && isOrigDataPopulated(index) ? getOrigData(index) : mData.get(index);
    }
    return new Key(vals);
  }

  // ----------------------------------------------------------- attributes

  protected Object getAttributeInternal(int index) {
    AttributeDefImpl attr = getAttributeDefImpl(index);
    if (attr instanceof AssociationDefImpl) {
      return getAssociationAccessorValue((AssociationDefImpl) attr);
    }
    // An unset attribute may simply not have been read yet. Faulting in reads the whole row, but
    // only for a row already in the database.
    if (mEntityState == STATUS_INITIALIZED || !mData.isSet(index)) {
      faultInIfNeeded(index);
    }
    // A transient attribute with an expression is computed on every read while it holds no value
    // of its own. Once it is set, the set value wins.
    if (!mData.isSet(index) && !isPersistent(attr) && attr.hasTransientExpression()) {
      return attr.getTransientExprEval().evaluateForRow(this);
    }
    return mData.get(index);
  }

  /**
   * Returns the value of the named attribute.
   */
  protected Object getAttributeInternal(String name) {
    return getAttributeInternal(findAttributeIndex(name));
  }

  private void faultInIfNeeded(int index) {
    AttributeDefImpl a = getAttributeDefImpl(index);
    // Only unmodified or modified rows with a full key and a connected transaction are read. A new
    // row, or one with a null key part, leaves the attribute unset.
    if (!mData.isSet(index) && isPersistent(a) && (mEntityState == STATUS_UNMODIFIED
        || mEntityState == STATUS_MODIFIED) && mTxn != null && mTxn.isConnected() && !getKey().isAnyNull()) {
      doSelect(false);
    }
  }

  /**
   * Returns the value of the attribute as last read from the data source
   * (posted), or its current value if it has not changed since.
   */
  public Object getPostedAttribute(int index) {
    return isOrigDataPopulated(index) ? getOrigData(index) : mData.get(index);
  }

  /**
   * Returns the value of the attribute of the index as of the given state:
   * {@link #STATUS_UNMODIFIED} for the value as last read, else the current one.
   */
  public Object getAttribute(int index, byte state) {
    return state == STATUS_UNMODIFIED ? getPostedAttribute(index) : getAttributeInternal(index);
  }

  /**
   * Returns the value of the attribute.
   */
  public Object getAttributeValue(AttributeDefImpl attr) {
    return getAttributeInternal(attr.getIndex());
  }

  /**
   * Sets the attribute, checking that the row is alive and the attribute updateable,
   * and running the attribute's validators on the new value.
   */
  public void setAttribute(int index, Object value) {
    checkNotDead();
    checkAttributePrivilege(index, oracle.jbo.server.security.XSPermissionHelper.UPDATE_ACTION);
    if (!isAttributeUpdateable(index)) {
      throw new ReadOnlyAttrException(121, CSMessageBundle.class, "27004", mEntityDef.getFullName(),
                                      getAttributeDefImpl(index).getName());
    }
    AttributeDefImpl a = getAttributeDefImpl(index);
    if (a.getValidatorCount() > 0) {
      // Validators see the stored old value and the converted new one before anything changes, so
      // a validator that throws leaves the row untouched.
      runValidators(a.getValidators(), new RowValidatorContext(124, this, a, mData.get(index), a.convertToJava(value)));
    }
    setAttributeInternal(index, value);
    // View rows are told only after the value is in place, since they read it from this row.
    notifyAttributesChanged(new int[] { index }, null, false);
  }

  /** The permission definitions of the entity attributes, made on first use. */
  private static final java.util.Map<AttributeDefImpl, oracle.adf.share.security.binding.BindingPermissionDef> sPermissionDefs =
    java.util.Collections.synchronizedMap(new java.util.WeakHashMap<AttributeDefImpl, oracle.adf.share.security.binding.BindingPermissionDef>());

  /**
   * Returns the permission definition of reading and updating the attribute
   * (target "entity.attribute", privileges read and update) when authorization
   * is on and the session enforces it (<code>jbo.security.enforce</code>
   * other than None); null otherwise.
   */
  protected oracle.adf.share.security.binding.BindingPermissionDef getAttributePermissionDef(int index) {
    if (!oracle.jbo.server.security.XSPermissionHelper.isAuthorizationEnabled()) {
      return null;
    }
    oracle.jbo.Session session = mTxn == null ? null : mTxn.getSession();
    Object enforce = oracle.jbo.common.PropertyMetadata.ENV_SECURITY_ENFORCE.pick(
      new java.util.Map[] { session == null ? null : session.getEnvironment() });
    // String.valueOf turns a missing setting into "null", which is not None, so an unset property
    // means enforcing.
    if ("None".equalsIgnoreCase(String.valueOf(enforce))) {
      return null;
    }
    AttributeDefImpl a = getAttributeDefImpl(index);
    // Definitions are cached per attribute definition in one weak, synchronized map shared by all
    // rows. Two threads may both build one, and the later put replaces the earlier.
    oracle.adf.share.security.binding.BindingPermissionDef def = sPermissionDefs.get(a);
    if (def == null) {
      HashMap<String, String> privileges = new HashMap<String, String>();
      privileges.put(oracle.jbo.server.security.XSPermissionHelper.READ_ACTION, "read");
      privileges.put(oracle.jbo.server.security.XSPermissionHelper.UPDATE_ACTION, "update");
      def = new oracle.adf.share.security.binding.BindingPermissionDef(mEntityDef.getFullName() + "." + a.getName(), privileges);
      sPermissionDefs.put(a, def);
    }
    return def;
  }

  /**
   * Sets the attribute value without the updateable check: the row becomes
   * modified and joins the transaction's list of rows to post.
   */
  protected void setAttributeInternal(int index, Object value) {
    checkNotDead();
    AttributeDefImpl a = getAttributeDefImpl(index);
    Object newVal = a.convertToJava(value);
    Object oldVal = mData.get(index);
    // Setting the same value again, null included, changes nothing: no original is kept, no lock
    // is taken and the row does not join the post list. An unset attribute always takes the value,
    // even null.
    if (mData.isSet(index) && (oldVal == null ? newVal == null : oldVal.equals(newVal))) {
      return;
    }
    // The value as read is saved only on the first change, so later changes never overwrite it.
    // New rows keep none, since nothing was read.
    if (!mOrigData.isSet(index) && mEntityState != STATUS_NEW && mEntityState != STATUS_INITIALIZED) {
      // The value as read is saved before locking so that the locking read in populateAndMerge
      // compares it with the database and fails when another user has changed the column since
      // this row read it.
      mOrigData.set(index, oldVal);
      try {
        lockAsSetUp(false);
      } catch (RuntimeException e) {
        // On a failed lock the saved original is dropped again, so the attribute does not look
        // changed while its value is still the old one.
        mOrigData.clear(index);
        throw e;
      }
    }
    mData.set(index, newVal);
    // Only an unmodified row turns modified; new and deleted rows keep their state. A row already
    // posted keeps its post state, which describes the database.
    if (mEntityState == STATUS_UNMODIFIED) {
      mEntityState = STATUS_MODIFIED;
      if (!mPosted) {
        mPostState = STATUS_MODIFIED;
      }
    }
    mValidated = false;
    // A row still initialized, that is being filled, does not join the post list.
    if (mEntityState != STATUS_INITIALIZED && mTxn != null) {
      mTxn.addToPostList(this);
    }
  }

  /**
   * Sets the named attribute value without the updateable check.
   */
  protected void setAttributeInternal(String name, Object value) {
    setAttributeInternal(findAttributeIndex(name), value);
  }

  /**
   * Sets the attribute value as {@link #setAttributeInternal(int, Object)} does.
   */
  public void setAttributeValue(int index, Object value) {
    setAttributeInternal(index, value);
  }

  /**
   * Puts a value read from the data source into the row, not marking it changed.
   */
  public void populateAttribute(int index, Object value) {
    populateAttribute(index, value, false, false, false);
  }

  /**
   * Puts a value into the row.
   * @param index the attribute's index
   * @param value the value
   * @param sendNotification unused: populating sends no events
   * @param markAsChanged true to mark the attribute changed (its old value kept)
   * @param saveCopy true to keep the old value as the value last read
   */
  public void populateAttribute(int index, Object value, boolean sendNotification, boolean markAsChanged,
                                boolean saveCopy) {
    // The replaced value is kept as the value read only the first time, and never for a new row.
    if ((markAsChanged || saveCopy) && !mOrigData.isSet(index) && mEntityState != STATUS_NEW) {
      mOrigData.set(index, mData.get(index));
    }
    mData.set(index, value);
    // Marking as changed only moves an unmodified row. Populating never validates and never
    // notifies view rows.
    if (markAsChanged && mEntityState == STATUS_UNMODIFIED) {
      mEntityState = STATUS_MODIFIED;
      mPostState = STATUS_MODIFIED;
      if (mTxn != null) {
        mTxn.addToPostList(this);
      }
    }
  }

  /**
   * Puts a value into the row and marks it changed.
   */
  public void populateAttributeAsChanged(int index, Object value) {
    populateAttribute(index, value, false, true, false);
  }

  /**
   * Returns true if the attribute changed since it was read.
   */
  public boolean isAttributeChanged(int index) {
    // For a new row every set attribute counts as changed, defaults included.
    if (mEntityState == STATUS_NEW) {
      return mData.isSet(index);
    }
    if (!mOrigData.isSet(index)) {
      return false;
    }
    Object o = mOrigData.get(index);
    Object n = mData.get(index);
    // An attribute set back to its value as read counts as unchanged, though the original is still
    // kept.
    return o == null ? n != null : !o.equals(n);
  }

  /**
   * Returns true if the named attribute changed since it was read.
   */
  public boolean isAttributeChanged(String name) {
    return isAttributeChanged(findAttributeIndex(name));
  }

  /**
   * Returns true if the value as read is kept for the attribute.
   */
  protected boolean isOrigDataPopulated(int index) {
    return mOrigData.isSet(index);
  }

  /**
   * Returns the value as read of the attribute.
   */
  protected Object getOrigData(int index) {
    return mOrigData.get(index);
  }

  protected boolean isNewOrInitialized() {
    return mEntityState == STATUS_NEW || mEntityState == STATUS_INITIALIZED;
  }

  private void checkNotDead() {
    if (mEntityState == STATUS_DEAD) {
      throw new JboException(CSMessageBundle.class, "25019", new Object[] { mEntityDef.getFullName(), getKey() });
    }
  }

  static boolean isPersistent(AttributeDefImpl a) {
    // Only persistent attributes with a column take part in the SQL this class writes or reads.
    return a.getAttributeKind() == AttributeDefImpl.KIND_PERSISTENT && a.getColumnName() != null;
  }

  // --------------------------------------------------------- associations

  /**
   * Returns the rows of the other end of the accessor's association whose
   * attributes match this row's: a row set, or the first row for an
   * accessor of one row.
   */
  protected Object getAssociationAccessorValue(AssociationDefImpl assocDef) {
    AssociationEnd myEnd = assocDef.getAssociationEnd();
    AttributeDefImpl[] myAttrs = myEnd.getAttributeDefImpls();
    Object[] vals = new Object[myAttrs.length];
    for (int i = 0; i < myAttrs.length; i++) {
      // This end's values become the parameters :1, :2 and so on of the accessor query, in end
      // attribute order. Reading them may fault the row in.
      vals[i] = getAttributeInternal(myAttrs[i].getIndex());
    }
    ViewObjectImpl vo = mTxn.findAssociationAccessorVO(this, assocDef);
    EntityRowSetImpl rs = new EntityRowSetImpl(vo, null, assocDef, vals);
    if (assocDef.getAttributeKind() == AttributeDefImpl.KIND_ASSOCIATED_ROW) {
      rs.setRangeSize(-1);
      return rs.first();
    }
    return rs;
  }

  /**
   * Makes the view object over the entity at the other end of the
   * association whose rows the accessor returns: all its attributes, where
   * the other end's attributes equal the parameters (this end's values).
   * @param assocDef the accessor
   * @param voName the view object's name
   * @param eoAssoc the association
   */
  protected ViewObjectImpl createAssociationAccessorVO(AssociationDefImpl assocDef, String voName,
                                                       EntityAssociation eoAssoc) {
    AssociationEnd other = assocDef.getOtherAssociationEnd();
    EntityDefImpl otherDef = (EntityDefImpl) other.getOwner();
    ViewDefImpl vd = new ViewDefImpl(voName);
    String usage = otherDef.getName();
    vd.addEntityUsage(usage, otherDef.getFullName(), false, false, null, null, null);
    vd.addAllEntityAttributes(usage);
    StringBuilder where = new StringBuilder();
    AttributeDefImpl[] attrs = other.getAttributeDefImpls();
    // Example: two end attributes give "Dept.DEPTNO = :1 AND Dept.LOC = :2". The numbers follow
    // the value order of getAssociationAccessorValue, and the Oracle binding style makes them
    // positional.
    for (int i = 0; i < attrs.length; i++) {
      where.append(i == 0 ? "" : " AND ").append(usage).append('.').append(attrs[i].getColumnName())
        .append(" = :").append(i + 1);
    }
    // An end with no attributes gives no WHERE clause, so the accessor returns every row.
    vd.setWhereClause(where.length() == 0 ? null : where.toString());
    vd.setBindingStyle(ViewObjectImpl.BINDING_STYLE_ORACLE);
    ViewObjectImpl vo = ViewObjectImpl.createInstance(voName, vd, mTxn.getRootApplicationModule());
    vo.setInternal(true);
    vo.setForScan(true);
    vo.setAssocAccessorDef(assocDef);
    return vo;
  }

  // ---------------------------------------------------------------- state

  /**
   * Returns the state of the row in the transaction.
   */
  public byte getEntityState() {
    return mEntityState;
  }

  /**
   * Returns the state of the row as posted to the data source.
   */
  public byte getPostState() {
    return mPostState;
  }

  /**
   * Sets the state of a row read from the data source or made new.
   */
  void setEntityState(byte state) {
    mEntityState = state;
    mPostState = state;
  }

  /**
   * Takes the state and values as read of a row brought back from a saved transaction.
   */
  void activateState(byte state, SparseArray orig) {
    mEntityState = state;
    // A deleted row brought back is still in the database, so its post state is unmodified until
    // the delete is posted.
    mPostState = state == STATUS_DELETED ? STATUS_UNMODIFIED : state;
    for (int i = 0; i < orig.length(); i++) {
      if (orig.isSet(i)) {
        mOrigData.set(i, orig.get(i));
      }
    }
    // Only rows with no pending write, or about to be deleted, count as validated. New and
    // modified ones validate again.
    mValidated = state == STATUS_UNMODIFIED || state == STATUS_DELETED;
  }

  /**
   * Sets the state of a date-effective row copied or split by an effective-date operation.
   */
  public void setStateForDateEffectiveRow(byte state) {
    mEntityState = state;
    // Once the row is posted, mPostState tracks the database and is left alone.
    if (!mPosted) {
      mPostState = state;
    }
    // Unmodified and dead rows have nothing to post.
    if (state != STATUS_UNMODIFIED && state != STATUS_DEAD && mTxn != null) {
      mTxn.addToPostList(this);
    }
  }

  /**
   * Returns true if this row was validated since it last changed.
   */
  public boolean isValid() {
    return mValidated;
  }

  /**
   * Marks the row validated or not.
   */
  public void setValidated(boolean b) {
    mValidated = b;
  }

  /**
   * Returns true once the row was posted and waits for commit.
   */
  public boolean isPreparedForDML() {
    return mPosted;
  }

  /**
   * Returns the row's place in the transaction's list of rows to post, or -1.
   */
  public int getTransPostHandle() {
    return mTransPostHandle;
  }

  void setTransPostHandle(int h) {
    mTransPostHandle = h;
  }

  /**
   * Returns true while the row is locked in the data source.
   */
  public boolean isLocked() {
    return mLocked;
  }

  /**
   * Records whether the row is locked in the data source.
   */
  protected void setLocked(boolean lockedState) {
    mLocked = lockedState;
  }

  /**
   * Joins the row to its transaction's list of rows to post.
   */
  public void addToTransactionManager() {
    if (mTxn != null) {
      mTxn.addToPostList(this);
    }
  }

  public boolean isDead() {
    return mEntityState == STATUS_DEAD;
  }

  /**
   * Removes the row: a new one not yet posted dies at once, any other is deleted at the next post.
   */
  public void remove() {
    checkNotDead();
    // A new row never posted leaves no trace: it dies and leaves both the post list and the cache.
    // A new row already posted exists in the database and must be deleted there.
    if ((mEntityState == STATUS_NEW || mEntityState == STATUS_INITIALIZED) && !mPosted) {
      mEntityState = STATUS_DEAD;
      mPostState = STATUS_DEAD;
      if (mTxn != null) {
        mTxn.removeFromPostList(this);
        getEntityCache().remove(this);
      }
    } else {
      // Locking comes before the state change, so a failed lock leaves the row undeleted.
      lockAsSetUp(false);
      mEntityState = STATUS_DELETED;
      // A deleted row skips validation at post.
      mValidated = true;
      if (mTxn != null) {
        mTxn.addToPostList(this);
      }
    }
    if (mTxn != null && mTxn.getRootApplicationModule() != null) {
      // Null indexes make the view rows over this row leave their row sets.
      notifyAttributesChanged(mTxn.getRootApplicationModule(), null);
    }
  }

  // ----------------------------------------------------------- validation

  /**
   * Validates the row if it changed since last validated.
   */
  public void validate() {
    if (mEntityState == STATUS_DEAD || mEntityState == STATUS_DELETED) {
      mValidated = true;
    } else if (!mValidated) {
      // A new date-effective row gets its dates before validation, so the validators see them.
      // Mode -1 skips this; mode 0 runs it only once an effective date is given.
      if (mEntityDef.isEffectiveDated() && mEntityState == STATUS_NEW && getEffectiveDateMode() != -1
          && (getEffectiveDateMode() != 0 || mEffectiveDate != null)) {
        EffectiveDateOperation.create(this);
      }
      validateEntity();
      if (mEntityDef.isEffectiveDated()) {
        EffectiveDateOperation.validate(this);
      }
      // The row is marked validated only after every check passes. A throwing validator leaves it
      // unvalidated, so the next post validates again.
      mValidated = true;
    }
  }

  /**
   * Readies a date-effective row for posting as its effective date mode asks:
   * an update or delete becomes the changes to the row's history (copies
   * split off, neighbours adjusted).  (A new row gets its dates when validated.)
   */
  void prepareForDML() {
    if (!mEntityDef.isEffectiveDated()) {
      return;
    }
    int mode = getEffectiveDateMode();
    switch (mEntityState) {
    case STATUS_MODIFIED:
      if (mode > 0) {
        EffectiveDateOperation.update(this);
        // The mode becomes -1 so that the history change is not applied a second time if the row
        // is prepared again.
        setEffectiveDateMode(-1);
      }
      break;
    case STATUS_DELETED:
      if (mode > 0) {
        EffectiveDateOperation.delete(this);
        setEffectiveDateMode(-1);
      }
      break;
    default:
      break;
    }
  }

  /**
   * Checks that the mandatory attributes of the row have values, then runs the
   * entity's validators.  Subclasses add their checks.
   */
  protected void validateEntity() {
    ArrayList missing = null;
    for (int i = 0; i < getBaseAttributeCount(); i++) {
      AttributeDefImpl a = getAttributeDefImpl(i);
      // A mandatory attribute fails when it holds null, either set to null or unset and still null
      // after faulting in. Attributes the database fills on insert are exempt.
      if (a.isMandatory() && mData.get(i) == null && (mData.isSet(i) || getAttributeInternal(i) == null)
          && !a.isRetrievedOnInsert()) {
        if (missing == null) {
          missing = new ArrayList();
        }
        missing.add(new oracle.jbo.AttrValException(121, CSMessageBundle.class, "27014",
                                                    mEntityDef.getFullName(), a.getName(), null, null));
      }
    }
    if (missing != null) {
      // A single failure is thrown as it is; several go together as details of one
      // ValidationException.
      if (missing.size() == 1) {
        throw (JboException) missing.get(0);
      }
      ValidationException ve = new ValidationException(CSMessageBundle.class, "27027",
                                                       new Object[] { mEntityDef.getFullName(), getKey() });
      ve.setDetails(missing.toArray());
      throw ve;
    }
    if (!mEntityDef.getValidators().isEmpty()) {
      runValidators(mEntityDef.getValidators(), new RowValidatorContext(121, this, null, null, null));
    }
  }

  /**
   * Returns the primary key attributes of the row's entity.
   */
  public AttributeDefImpl[] getPrimaryKeyDefsInternal() {
    return mEntityDef.getPrimaryKeys();
  }

  /**
   * Tells the view rows over this entity row, in the row sets of its
   * transaction's view objects, that the attributes changed (their values,
   * already in the row, are read from it).
   * @param attrIndices the indexes of the entity attributes that changed
   * @param values their new values, in the same order (unused: the row holds them)
   * @param fromClient unused: rows of any origin are told
   */
  public void notifyAttributesChanged(int[] attrIndices, Object[] values, boolean fromClient) {
    if (attrIndices == null || attrIndices.length == 0 || mTxn == null || mTxn.getRootApplicationModule() == null) {
      return;
    }
    notifyAttributesChanged(mTxn.getRootApplicationModule(), attrIndices);
  }

  /**
   * Tells the view rows over this entity row in the module's view objects (and
   * in those of its nested modules) that the attributes changed, or, for null
   * indexes, that the row was removed: those view rows leave their row sets.
   */
  private void notifyAttributesChanged(ApplicationModuleImpl am, int[] attrIndices) {
    for (String voName : am.getViewObjectNames(false, true)) {
      ViewObjectImpl vo = (ViewObjectImpl) am.findViewObject(voName);
      // Row sets without a query collection hold no rows to tell.
      for (ViewRowSetImpl rs : vo.getAllRowSets()) {
        QueryCollection qc = rs.getQueryCollection();
        if (qc == null) {
          continue;
        }
        if (attrIndices == null) {
          qc.removeEntityRows(this);
          continue;
        }
        for (oracle.jbo.Row r : qc.getRows(this)) {
          ViewRowImpl row = (ViewRowImpl) r;
          for (int i = 0; i < row.getAttributeCount(); i++) {
            AttributeDef a = row.getStructureDef().getAttributeDef(i);
            AttributeDefImpl ea = a instanceof ViewAttributeDefImpl ? ((ViewAttributeDefImpl) a).getEntityAttributeDef() : null;
            // Only view attributes mapped to this entity's definition match, so a view row joining
            // two entities hears only about this one. Example: entity attribute 3 at view position
            // 5 notifies position 5.
            if (ea != null && ea.getDef() == mEntityDef) {
              for (int changed : attrIndices) {
                if (ea.getIndex() == changed) {
                  qc.notifyRowUpdated(row, i);
                }
              }
            }
          }
        }
      }
    }
    // Nested modules are walked recursively, to any depth.
    for (String amName : am.getApplicationModuleNames(false, true)) {
      notifyAttributesChanged(am.doFindApplicationModule(amName), attrIndices);
    }
  }

  // ------------------------------------------------------------- posting

  /**
   * Posts the row's pending change through {@link #doDML}.
   */
  public void postChanges(TransactionEvent e) {
    if (mEntityState != STATUS_DELETED) {
      validate();
    }
    if (mEntityState == STATUS_MODIFIED || mEntityState == STATUS_DELETED) {
      // Locking just before the DML lets optimistic mode compare the row with the database right
      // before writing.
      lockAsSetUp(true);
    }
    switch (mEntityState) {
    case STATUS_NEW:
      // A new row posted once and then changed again already exists in the database, so it is
      // updated, not inserted. Its post state stays NEW, which makes buildDMLStatement write every
      // set attribute.
      if (mPosted && mPostState == STATUS_NEW) {
        // posted before and changed again: its row exists now
        doDML(DML_UPDATE, e);
      } else {
        doDML(DML_INSERT, e);
      }
      break;
    case STATUS_MODIFIED:
      doDML(DML_UPDATE, e);
      break;
    case STATUS_DELETED:
      // A delete already posted is not sent again.
      if (!(mPosted && mPostState == STATUS_DEAD)) {
        doDML(DML_DELETE, e);
      }
      break;
    default:
      return;
    }
    // mPrePostState keeps the post state from before the first post since the last commit or
    // rollback, so resetPosted can restore it.
    if (!mPosted) {
      mPrePostState = mPostState;
    }
    mPosted = true;
    // A posted delete leaves post state DEAD. Any other post copies the entity state.
    mPostState = mEntityState == STATUS_DELETED ? STATUS_DEAD : mEntityState;
  }

  /**
   * Forgets a post that the database rolled back, so the row posts again.
   */
  void resetPosted() {
    if (mPosted) {
      mPosted = false;
      mPostState = mPrePostState;
    }
  }

  /**
   * Writes the row's change to the database: an INSERT, UPDATE or DELETE on the
   * entity's table with the values as parameters, reading back the attributes
   * retrieved on insert (or update).  Subclasses over other data
   * sources override it.
   * @param operation one of {@link #DML_INSERT}, {@link #DML_UPDATE}, {@link #DML_DELETE}
   * @param e the transaction event
   */
  protected void doDML(int operation, TransactionEvent e) {
    List<Object> params = new ArrayList<Object>();
    String sql = buildDMLStatement(operation, params);
    // With nothing to write, no statement runs and nothing is read back.
    if (sql == null) {
      return;
    }
    // the attributes the database sets on insert (or update) come back as the statement's generated keys
    HashMap retrList = new HashMap();
    HashMap retrValueMap = new HashMap();
    // Deletes read nothing back.
    for (int i = 0; operation != DML_DELETE && i < getBaseAttributeCount(); i++) {
      AttributeDefImpl a = getAttributeDefImpl(i);
      if (isPersistent(a) && (operation == DML_INSERT ? a.isRetrievedOnInsert() : a.isRetrievedOnUpdate())) {
        // The map's keys run 0, 1, 2 in attribute order. They fix both the order of the column
        // list and the generated-key column numbers: key 0 is column 1.
        retrList.put(retrList.size(), a);
      }
    }
    PreparedStatement ps = null;
    try {
      if (retrList.isEmpty()) {
        ps = mTxn.createPreparedStatement(sql, 1);
      } else {
        String[] cols = new String[retrList.size()];
        for (int i = 0; i < cols.length; i++) {
          cols[i] = ((AttributeDefImpl) retrList.get(i)).getColumnName();
        }
        // The statement is prepared with the column names so that the driver returns those columns
        // as generated keys.
        ps = mTxn.getInternalConnection().prepareStatement(sql, cols);
      }
      for (int i = 0; i < params.size(); i++) {
        BaseSQLBuilderImpl.bindParam(ps, i + 1, params.get(i));
      }
      int count = ps.executeUpdate();
      // Zero rows touched by an update or delete means no row matched the key as read: it is gone
      // from the database.
      if (count == 0 && operation != DML_INSERT) {
        throw new RowAlreadyDeletedException(true, mEntityDef.getFullName(), getPrimaryKey());
      }
      if (!retrList.isEmpty()) {
        ResultSet rs = ps.getGeneratedKeys();
        // When no generated row comes back, the attributes keep their values.
        if (rs.next()) {
          for (int c = 0; c < retrList.size(); c++) {
            retrValueMap.put(((AttributeDefImpl) retrList.get(c)).getName(), BaseSQLBuilderImpl.readValue(rs, c + 1));
          }
          updateRetrievedAttributeAndNotify(operation, retrList, retrValueMap);
        }
        closeQuietly(rs);
      }
    } catch (SQLException ex) {
      throw new DMLException(CSMessageBundle.class, this, mTransPostHandle, "26040",
                             new Object[] { DMLException.getOperationString(operation), mEntityDef.getFullName(), sql },
                             ex);
    } finally {
      closeQuietly(ps);
    }
  }

  /**
   * Builds the DML statement of the operation, adding its parameter values to the list.
   * @return the statement, or null when there is nothing to write
   */
  String buildDMLStatement(int operation, List<Object> params) {
    String table = mEntityDef.getSource();
    StringBuilder sb = new StringBuilder();
    switch (operation) {
    case DML_INSERT: {
      StringBuilder vals = new StringBuilder();
      sb.append("INSERT INTO ").append(table).append(" (");
      int n = 0;
      for (int i = 0; i < getBaseAttributeCount(); i++) {
        AttributeDefImpl a = getAttributeDefImpl(i);
        if (isPersistent(a) && mData.isSet(i)) {
          sb.append(n == 0 ? "" : ", ").append(a.getColumnName());
          vals.append(n++ == 0 ? "?" : ", ?");
          params.add(mData.get(i));
        }
      }
      if (n == 0) {
        return null;
      }
      sb.append(") VALUES (").append(vals).append(')');
      return sb.toString();
    }
    case DML_UPDATE: {
      sb.append("UPDATE ").append(table).append(" SET ");
      int n = 0;
      for (int i = 0; i < getBaseAttributeCount(); i++) {
        AttributeDefImpl a = getAttributeDefImpl(i);
        // A row still posted as new writes every set attribute. Any other row writes only the
        // attributes whose value differs from the one read.
        if (isPersistent(a) && (mPostState == STATUS_NEW ? mData.isSet(i) : isAttributeChanged(i))) {
          sb.append(n++ == 0 ? "" : ", ").append(a.getColumnName()).append(" = ?");
          params.add(mData.get(i));
        }
      }
      if (n == 0) {
        return null;
      }
      // The WHERE clause takes the key as read, so an update that changes the key still finds the
      // row.
      appendKeyWhere(sb, params);
      return sb.toString();
    }
    case DML_DELETE:
      sb.append("DELETE FROM ").append(table);
      appendKeyWhere(sb, params);
      return sb.toString();
    default:
      throw new IllegalArgumentException("DML operation " + operation);
    }
  }

  private void appendKeyWhere(StringBuilder sb, List<Object> params) {
    AttributeDefImpl[] keys = mEntityDef.getPrimaryKeys();
    if (keys.length == 0) {
      throw new JboException(CSMessageBundle.class, "27017", new Object[] { mEntityDef.getName() });
    }
    sb.append(" WHERE ");
    for (int i = 0; i < keys.length; i++) {
      // Key values as read are used. A null key part becomes IS NULL, since = NULL matches no row
      // in SQL. Example: key (10, null) gives "DEPTNO = ? AND LOC IS NULL" with one parameter.
      Object v = getPostedAttribute(keys[i].getIndex());
      sb.append(i == 0 ? "" : " AND ").append(keys[i].getColumnName());
      if (v == null) {
        sb.append(" IS NULL");
      } else {
        sb.append(" = ?");
        params.add(v);
      }
    }
  }

  /**
   * Reads the row's persistent attributes from the database by its key (as
   * last read), locking it when asked, and merges them in: unchanged
   * attributes take the values read; a changed attribute whose value in the
   * database differs from the one this row read means another user changed it.
   * @param lock true to lock the row (SELECT ... FOR UPDATE)
   */
  protected void doSelect(boolean lock) {
    // An initialized row without a full key cannot be looked up.
    if (mEntityState == STATUS_INITIALIZED && getKey().isAnyNull()) {
      return;
    }
    // A dead row, or a new row never posted, has no database row to read.
    if (mEntityState == STATUS_DEAD || mPostState == STATUS_NEW && !mPosted) {
      return;
    }
    List<AttributeDefImpl> cols = new ArrayList<AttributeDefImpl>();
    StringBuilder sb = new StringBuilder("SELECT ");
    for (int i = 0; i < getBaseAttributeCount(); i++) {
      AttributeDefImpl a = getAttributeDefImpl(i);
      if (isPersistent(a)) {
        sb.append(cols.isEmpty() ? "" : ", ").append(a.getColumnName());
        cols.add(a);
      }
    }
    sb.append(" FROM ").append(mEntityDef.getSource());
    List<Object> params = new ArrayList<Object>();
    appendKeyWhere(sb, params);
    if (lock) {
      sb.append(" FOR UPDATE");
    }
    String sql = sb.toString();
    PreparedStatement ps = null;
    ResultSet rs = null;
    try {
      ps = mTxn.createPreparedStatement(sql, 1);
      for (int i = 0; i < params.size(); i++) {
        BaseSQLBuilderImpl.bindParam(ps, i + 1, params.get(i));
      }
      rs = ps.executeQuery();
      // No row matches the key: it was deleted elsewhere.
      if (!rs.next()) {
        throw new RowAlreadyDeletedException(true, mEntityDef.getFullName(), getPrimaryKey());
      }
      // Values are collected first and merged only after the row count is checked, so a failing
      // read changes nothing in the row.
      SparseArray newData = new SparseArray(getBaseAttributeCount());
      for (int c = 0; c < cols.size(); c++) {
        AttributeDefImpl a = cols.get(c);
        newData.set(a.getIndex(), a.convertToJava(BaseSQLBuilderImpl.readValue(rs, c + 1)));
      }
      // A second row means the key is not unique in the table.
      if (rs.next()) {
        throw new TooManyObjectsException(mEntityDef.getFullName(), getPrimaryKey());
      }
      populateAndMerge(lock, newData);
    } catch (SQLException ex) {
      throw new DMLException(CSMessageBundle.class, this, mTransPostHandle, "26080",
                             new Object[] { mEntityDef.getName() }, ex);
    } finally {
      closeQuietly(rs);
      closeQuietly(ps);
    }
  }

  /**
   * Merges values read from the data source into the row (see {@link #doSelect}).
   * @param lock true if the values were read under a lock
   * @param newData the values read, by attribute index
   */
  protected void populateAndMerge(boolean lock, SparseArray newData) {
    for (int i = 0; i < getBaseAttributeCount(); i++) {
      if (!newData.isSet(i)) {
        continue;
      }
      Object dbVal = newData.get(i);
      // A changed attribute keeps this row's value. Only under a lock is the value read compared
      // with the database, so a plain fault-in never raises a conflict.
      if (mOrigData.isSet(i)) {
        Object read = mOrigData.get(i);
        if (lock && !BaseSQLBuilderImpl.valuesEqual(read, dbVal)) {
          throw new RowInconsistentException(getPrimaryKey());
        }
      } else if (mEntityState == STATUS_INITIALIZED || !isAttributeChanged(i)) {
        mData.set(i, dbVal);
      }
    }
    // The first read makes an initialized row a known, unmodified one.
    if (mEntityState == STATUS_INITIALIZED) {
      mEntityState = STATUS_UNMODIFIED;
      mPostState = STATUS_UNMODIFIED;
    }
    if (lock) {
      setLocked(true);
    }
  }

  /**
   * With mode 0, undoes the changes of a modified row not yet posted: its
   * changed attributes take back the values as read, and it leaves the
   * transaction's rows to post, unlocked for the commit that no longer
   * reaches it (the next change locks it again).  Other modes do nothing.
   */
  public void refresh(int refreshMode) {
    if (refreshMode == 0 && mEntityState == STATUS_MODIFIED && !mPosted) {
      // The changed indexes are collected before the revert clears mOrigData, since the
      // notification below needs them.
      int[] changed = new int[mOrigData.getSetCount()];
      for (int i = 0, n = 0; i < mOrigData.length(); i++) {
        if (mOrigData.isSet(i)) {
          changed[n++] = i;
        }
      }
      revertChangesToEffDtEntity();
      mValidated = true;
      mLocked = false;
      if (mTxn != null) {
        mTxn.removeFromPostList(this);
      }
      notifyAttributesChanged(changed, null, false);
    }
  }

  /**
   * Locks the row in the database.
   */
  public void lock() {
    if (!mLocked) {
      doSelect(true);
    }
  }

  /**
   * Locks the row as the transaction's locking mode says: when first changed
   * in pessimistic mode, at post in optimistic mode too.  Only a row of a
   * table in the connected transaction's database is locked.
   * @param atPost true when the row is about to be posted
   */
  private void lockAsSetUp(boolean atPost) {
    // Without a transaction the mode is LOCK_NONE, so mTxn is never touched below.
    int mode = mTxn == null ? DBTransaction.LOCK_NONE : mTxn.getLockingMode();
    // Rows of a definition with no source table are never locked.
    if ((mode == DBTransaction.LOCK_PESSIMISTIC || atPost && mode == DBTransaction.LOCK_OPTIMISTIC)
        && mTxn.isConnected() && mEntityDef.getSource() != null) {
      lock();
    }
  }

  /**
   * Puts the values that the data source gave back for the attributes
   * retrieved on insert or update into the row.
   * @param operation the DML operation
   * @param retrList the attributes, by their position in the list sent
   * @param retrValueMap the values, by attribute name
   */
  protected void updateRetrievedAttributeAndNotify(int operation, HashMap retrList, HashMap retrValueMap) {
    for (Iterator it = retrList.values().iterator(); it.hasNext();) {
      AttributeDefImpl a = (AttributeDefImpl) it.next();
      mData.set(a.getIndex(), a.convertToJava(retrValueMap.get(a.getName())));
    }
  }

  // ---------------------------------------------------------- transaction

  /**
   * Called before the transaction commits.
   */
  public void beforeCommit(TransactionEvent e) {
  }

  /**
   * Called after the transaction committed: posted rows become unmodified, deleted ones dead.
   */
  public void afterCommit(TransactionEvent e) {
    // Committed deletes leave the cache. Committed new and modified rows become unmodified and
    // forget their values as read, so the next change starts afresh.
    if (mEntityState == STATUS_DELETED) {
      mEntityState = STATUS_DEAD;
      mPostState = STATUS_DEAD;
      getEntityCache().remove(this);
    } else if (mEntityState == STATUS_NEW || mEntityState == STATUS_MODIFIED) {
      mEntityState = STATUS_UNMODIFIED;
      mPostState = STATUS_UNMODIFIED;
    }
    mPosted = false;
    mLocked = false;
    mOrigData.clear();
    mTransPostHandle = -1;
  }

  /**
   * Called before the transaction rolls back.
   */
  public void beforeRollback(TransactionEvent e) {
  }

  /**
   * Called after the transaction rolled back: new rows die, changed and
   * deleted ones take back the values they had.
   */
  public void afterRollback(TransactionEvent e) {
    // A row inserted in this transaction is gone after rollback even if it was later modified or
    // deleted. mPrePostState still records NEW when the row was first posted as new, for example
    // new, posted, removed, posted again.
    if (mEntityState == STATUS_NEW || mPosted && (mPostState == STATUS_NEW || mPrePostState == STATUS_NEW)) {
      mEntityState = STATUS_DEAD;
      mPostState = STATUS_DEAD;
      getEntityCache().remove(this);
    } else if (mEntityState == STATUS_MODIFIED || mEntityState == STATUS_DELETED) {
      // Changed and deleted rows take back their values as read. Attributes never changed keep
      // theirs.
      for (int i = 0; i < mOrigData.length(); i++) {
        if (mOrigData.isSet(i)) {
          mData.set(i, mOrigData.get(i));
        }
      }
      mEntityState = STATUS_UNMODIFIED;
      mPostState = STATUS_UNMODIFIED;
    }
    mPosted = false;
    mLocked = false;
    mValidated = true;
    mOrigData.clear();
    mTransPostHandle = -1;
  }

  // ------------------------------------------------------- effective date

  /**
   * Returns the effective date of this row's operations, or null.
   */
  public Object getEffectiveDate() {
    return mEffectiveDate;
  }

  /**
   * Sets the effective date of this row's operations.
   */
  public void setEffectiveDate(Object date) {
    mEffectiveDate = date;
  }

  /**
   * Returns the end date a new date-effective row runs to when no later row
   * follows it: the last day the framework knows, 4712-12-31.
   */
  public Object getEffDtInitEndDateValue() {
    AttributeDefImpl end = mEntityDef.getEffectiveEndDateAttr();
    java.sql.Date d = java.sql.Date.valueOf("4712-12-31");
    return end == null ? d : end.convertToJava(d);
  }

  /**
   * Returns the state of the date-effective business event the row is in
   * (0 none, 1 started, 2 the row is a copy made by the event).
   */
  public int getEffDtBusEventState() {
    return mEffDtBusEventState;
  }

  void setEffDtBusEventState(int state) {
    mEffDtBusEventState = state;
  }

  private int mEffDtBusEventState;

  /**
   * Makes a new row of the same entity with the current values of this one
   * (for a date-effective split); the caller adds it to the cache and the transaction.
   */
  public EntityImpl copyEffDtEntity() {
    EntityImpl copy = createBlankInstance(mEntityDef, mTxn);
    for (int i = 0; i < getBaseAttributeCount(); i++) {
      // Unset attributes stay unset in the copy. Being new, the copy never faults them in.
      if (mData.isSet(i)) {
        copy.mData.set(i, mData.get(i));
      }
    }
    copy.mEntityState = STATUS_NEW;
    copy.mPostState = STATUS_NEW;
    copy.mEffectiveDate = mEffectiveDate;
    copy.setEffectiveDateMode(getEffectiveDateMode());
    copy.mEffDtBusEventState = 2;
    return copy;
  }

  /**
   * Returns the query, run, of the later changes of this date-effective
   * row's day (lowest sequence first).
   */
  public oracle.jbo.ViewObject prepareVOToFetchNextEffDtSeqRows() {
    oracle.jbo.ViewObject vo = EffectiveDateHelper.getVOToFetchNextSeqRows(this);
    vo.executeQuery();
    return vo;
  }

  /**
   * Gives the changed attributes back the values they had when read; the row
   * becomes unmodified.
   */
  public void revertChangesToEffDtEntity() {
    for (int i = 0; i < mOrigData.length(); i++) {
      if (mOrigData.isSet(i)) {
        mData.set(i, mOrigData.get(i));
      }
    }
    // After the revert no value as read is kept, so no attribute counts as changed.
    mOrigData.clear();
    if (mEntityState == STATUS_MODIFIED) {
      mEntityState = STATUS_UNMODIFIED;
      if (!mPosted) {
        mPostState = STATUS_UNMODIFIED;
      }
    }
  }

  /**
   * Sets the attributes changed in this row, but the key attributes, on the other row.
   */
  public void copyChangedNonKeyAttributes(EntityImpl target) {
    for (int i = 0; i < getBaseAttributeCount(); i++) {
      // Each copied value goes through setAttributeValue, so the target keeps its own originals,
      // may lock and joins the post list.
      if (isAttributeChanged(i) && !getAttributeDefImpl(i).isPrimaryKey()) {
        target.setAttributeValue(i, mData.get(i));
      }
    }
  }

  /**
   * Moves the rows this row contains to the row that replaces it.  Entity
   * rows here keep no contained rows, so there is nothing to move.
   */
  public void adjustContainees(EntityImpl newRow) {
  }

  /**
   * Makes a row filled from a data source a known, unmodified row of the cache.
   */
  public void activateMissingEntity(Object activationInfo) {
    mEntityState = STATUS_UNMODIFIED;
    mPostState = STATUS_UNMODIFIED;
    if (mTxn != null) {
      // The row leaves the post list, since an unmodified row has nothing pending.
      mTxn.removeFromPostList(this);
      getEntityCache().add(this);
    }
  }

  private final HashMap<String, ViewObjectImpl> mExprVOs = new HashMap<String, ViewObjectImpl>();

  /**
   * Returns the view row over this entity row of the named view definition,
   * used to evaluate expressions at view row level, or null.
   */
  public oracle.jbo.Row getExprValueSupplierRow(String viewDefName) {
    // Deleted and dead rows give no row to evaluate against.
    if (viewDefName == null || mEntityState == STATUS_DELETED || mEntityState == STATUS_DEAD) {
      return null;
    }
    ViewObjectImpl vo = findOrCreateExprValueSupplierVO(null, viewDefName);
    if (vo == null) {
      return null;
    }
    // A fresh view row over this entity row is made at each call; only the view object is reused.
    ViewRowImpl row = vo.createNewRowForCollection(null);
    row.setEntity(0, this);
    return row;
  }

  /**
   * Returns the view object of the named view definition used to evaluate
   * expressions over this row, made on first use.
   */
  public ViewObjectImpl findOrCreateExprValueSupplierVO(Object unused, String viewDefName) {
    // View objects are cached per row and per name for the row's lifetime.
    ViewObjectImpl vo = mExprVOs.get(viewDefName);
    if (vo == null) {
      ViewDefImpl vd = ViewDefImpl.findDefObject(viewDefName);
      // Unknown names are not cached, so each call looks them up again.
      if (vd == null || mTxn == null) {
        return null;
      }
      vo = ViewObjectImpl.createInstance(null, vd, mTxn.getRootApplicationModule());
      vo.setInternal(true);
      mExprVOs.put(viewDefName, vo);
    }
    return vo;
  }

  /**
   * Returns the value of a variable of the row's expressions: an attribute of
   * the row, the transaction's session for <code>__userBCSession__</code>, or
   * the row itself for <code>source</code>.
   */
  public Object getExprVarVal(String name) {
    if (oracle.jbo.ExprEval.RESERVED_EXPR_KEY_ADFBCSESSION.equals(name)) {
      return mTxn.getSession();
    }
    return oracle.jbo.ExprEval.getRowVal(this, name);
  }

  /**
   * Sets a variable of the row's expressions: the attribute of the name.
   */
  public void setExprVarVal(String name, Object val) {
    oracle.jbo.ExprEval.setRowVal(this, name, val);
  }

  /**
   * Returns the global script operations the row's expressions may call: the
   * evaluator of the merged global functions, or null when there are none.
   */
  public oracle.jbo.ExprEval getGlobalOperations() {
    OperationDefinitionsImpl ops = GlobalOperations.loadGlobalOperations().getAllOperations();
    return ops == null ? null : ops.getGroovyExpr();
  }

  // -------------------------------------------------------------- logging

  /**
   * Adds this row's names and key to a log record.
   */
  public void getLogInfo(HashSet<String> tokens, HashMap<String, String> data) {
    if (tokens.contains(LoggerUtil.ENTITY_NAME)) {
      data.put(LoggerUtil.ENTITY_NAME, mEntityDef.getFullName());
    }
  }

  /**
   * Close failures are only printed when diagnostics are on, so they never replace an exception
   * already thrown.
   */
  static void closeQuietly(AutoCloseable c) {
    if (c != null) {
      try {
        c.close();
      } catch (Exception e) {
        if (Diagnostic.isOn()) {
          Diagnostic.printStackTrace(e);
        }
      }
    }
  }

  public String toString() {
    return mEntityDef == null ? super.toString() : mEntityDef.getName() + getKey();
  }
}
