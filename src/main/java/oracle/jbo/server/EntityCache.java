package oracle.jbo.server;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.jbo.AttributeDef;
import oracle.jbo.CSMessageBundle;
import oracle.jbo.JboException;
import oracle.jbo.Key;

/**
 * The entity rows of one entity definition in one transaction, by primary
 * key, so that every view row over the same table row shares one entity row.
 */
public class EntityCache extends NamedObjectImpl implements oracle.jbo.StructureDef {
  private EntityDefImpl mEntityDef;
  private DBTransactionImpl mTxn;
  /**
   * Holds only rows whose whole primary key has values. Insertion order is kept, so iteration
   * follows the order of adding.
   */
  private final Map<Key, EntityImpl> mRows = new LinkedHashMap<Key, EntityImpl>();
  /**
   * Rows that have no key, or a key with a null part, wait here. The contains check keeps each row
   * in the list once.
   */
  private final List<EntityImpl> mNewRows = new ArrayList<EntityImpl>();

  /**
   * @param def the entity definition
   * @param txn the transaction
   */
  public EntityCache(EntityDefImpl def, DBTransactionImpl txn) {
    mEntityDef = def;
    mTxn = txn;
  }

  /**
   * Makes a cache that {@link #init} ties to its definition and transaction.
   */
  protected EntityCache() {
  }

  void init(EntityDefImpl def, DBTransactionImpl txn) {
    mEntityDef = def;
    mTxn = txn;
  }

  /**
   * Returns the entity definition.
   */
  public EntityDefImpl getEntityDef() {
    return mEntityDef;
  }

  /**
   * Returns the transaction.
   */
  public DBTransactionImpl getDBTransactionImpl() {
    return mTxn;
  }

  /**
   * Returns the name of the cache: its entity's name.
   */
  public String getName() {
    return mEntityDef.getName();
  }

  /**
   * Returns the full name of the cache: its entity's full name.
   */
  @Override
  public String getFullName() {
    return mEntityDef.getFullName();
  }

  public String getDefName() {
    return mEntityDef.getName();
  }

  public String getDefFullName() {
    return mEntityDef.getFullName();
  }

  public AttributeDef[] getAttributeDefs() {
    return mEntityDef.getAttributeDefs();
  }

  public int getAttributeCount() {
    return mEntityDef.getAttributeCount();
  }

  public AttributeDef lookupAttributeDef(String name) {
    return mEntityDef.lookupAttributeDef(name);
  }

  public int getAttributeIndexOf(String name) {
    return mEntityDef.getAttributeIndexOf(name);
  }

  public String getColumnNameForQuery(int index) {
    return mEntityDef.getColumnNameForQuery(index);
  }

  /**
   * Returns a property of the entity definition.
   */
  public Object getProperty(String name) {
    return mEntityDef.getProperty(name);
  }

  /**
   * Returns a property of the entity definition in the locale.
   */
  public Object getProperty(String name, oracle.jbo.LocaleContext locale) {
    return mEntityDef.getProperty(name, locale);
  }

  /**
   * Returns the named attribute definition; throws if there is none.
   */
  public AttributeDef findAttributeDef(String name) {
    return mEntityDef.findAttributeDef(name);
  }

  /**
   * Returns the attribute definition at the index.
   */
  public AttributeDef getAttributeDef(int index) {
    return mEntityDef.getAttributeDef(index);
  }

  /**
   * Returns the attribute definitions.
   */
  public AttributeDefImpl[] getAttributeDefImpls() {
    List<AttributeDefImpl> l = mEntityDef.getAttributeDefImplList();
    return l.toArray(new AttributeDefImpl[l.size()]);
  }

  /**
   * Returns the attributes read back from the data source after an insert.
   */
  public AttributeDefImpl[] getRetrievedOnInsertAttributes() {
    List<AttributeDefImpl> res = new ArrayList<AttributeDefImpl>();
    for (AttributeDefImpl a : mEntityDef.getAttributeDefImplList()) {
      if (a.isRetrievedOnInsert() && !a.isPrimaryKey()) {
        res.add(a);
      }
    }
    return res.toArray(new AttributeDefImpl[res.size()]);
  }

  /**
   * Returns the attributes read back from the data source after an update.
   */
  public AttributeDefImpl[] getRetrievedOnUpdateAttributes() {
    List<AttributeDefImpl> res = new ArrayList<AttributeDefImpl>();
    for (AttributeDefImpl a : mEntityDef.getAttributeDefImplList()) {
      if (a.isRetrievedOnUpdate() && !a.isPrimaryKey()) {
        res.add(a);
      }
    }
    return res.toArray(new AttributeDefImpl[res.size()]);
  }

  /**
   * Returns true if rows of the operation may be posted in a JDBC batch: this
   * cache posts each row on its own.
   */
  public boolean isBatchable(int operation) {
    // Always false, whatever the operation.
    return false;
  }

  /**
   * Adds a row to the cache under its primary key (a new row whose key has no
   * value yet is kept aside until it has one).
   */
  public void add(EntityImpl row) {
    if (row == null) {
      return;
    }
    // A row whose key is complete moves out of the waiting list and into the map, replacing any
    // row stored under an equal key.
    Key k = keyOf(row);
    if (k == null) {
      if (!mNewRows.contains(row)) {
        mNewRows.add(row);
      }
    } else {
      mNewRows.remove(row);
      mRows.put(k, row);
    }
  }

  /**
   * Removes a row from the cache.
   */
  public void remove(EntityImpl row) {
    mNewRows.remove(row);
    // Removal goes by identity, scanning every value, so it costs time in proportion to the cache
    // size.
    for (Iterator<EntityImpl> it = mRows.values().iterator(); it.hasNext();) {
      if (it.next() == row) {
        it.remove();
      }
    }
  }

  private static Key keyOf(EntityImpl row) {
    // For an entity with no primary key every row stays in mNewRows, and find never matches one.
    if (row.getEntityDef().getPrimaryKeys().length == 0) {
      return null;
    }
    Key k = row.getPrimaryKey();
    return k.isAnyNull() ? null : k;
  }

  /**
   * Returns the cached row with the key, or null.
   */
  public EntityImpl find(Key key) {
    // Looks up a plain Key built from the same values, the same kind of key that add stores.
    EntityImpl e = mRows.get(new Key(key.getKeyValues()));
    if (e == null) {
      // A waiting row may have got its key since it was added; the first match is moved into the
      // map. The loop runs over a copy because add removes from mNewRows.
      for (EntityImpl n : new ArrayList<EntityImpl>(mNewRows)) {
        Key k = keyOf(n);
        if (k != null && k.equals(new Key(key.getKeyValues()))) {
          add(n);
          return n;
        }
      }
    }
    return e;
  }

  /**
   * Returns the row with the key: the cached one, else the one read from the
   * database (and cached), else null.
   */
  public EntityImpl findByPrimaryKey(Key key) {
    EntityImpl e = find(key);
    if (e != null) {
      // A dead cached row counts as not found, and no query is made for it.
      return e.isDead() ? null : e;
    }
    if (!mTxn.isConnected() || mEntityDef.getSource() == null) {
      return null;
    }
    AttributeDefImpl[] keys = mEntityDef.getPrimaryKeys();
    Object[] vals = key.getKeyValues();
    e = EntityImpl.createBlankInstance(mEntityDef, mTxn);
    // Key attributes and values are paired by position; surplus entries on either side are
    // ignored.
    for (int i = 0; i < keys.length && i < vals.length; i++) {
      e.populateAttribute(keys[i].getIndex(), keys[i].convertToJava(vals[i]));
    }
    try {
      e.doSelect(false);
    } catch (oracle.jbo.RowAlreadyDeletedException ex) {
      return null;
    }
    add(e);
    return e;
  }

  /**
   * Returns the row for a row of query results: the cached row with the same
   * key (taking the values it has not changed), or a new unmodified row.
   * @param values the values read, by attribute index (unset slots were not read)
   */
  public EntityImpl findOrCreateFromQuery(SparseArray values) {
    AttributeDefImpl[] keys = mEntityDef.getPrimaryKeys();
    EntityImpl e = null;
    if (keys.length > 0) {
      Object[] kv = new Object[keys.length];
      boolean complete = true;
      for (int i = 0; i < keys.length; i++) {
        // The query may not have read every key column; then no lookup is made and a new row is
        // always created.
        complete &= values.isSet(keys[i].getIndex());
        kv[i] = values.get(keys[i].getIndex());
      }
      if (complete) {
        e = find(new Key(kv));
      }
    }
    if (e == null) {
      e = EntityImpl.createBlankInstance(mEntityDef, mTxn);
      for (int i = 0; i < values.length(); i++) {
        if (values.isSet(i)) {
          e.populateAttribute(i, values.get(i));
        }
      }
      // The state is set before add, so the cache never holds a row read from a query as new.
      e.setEntityState(EntityImpl.STATUS_UNMODIFIED);
      add(e);
    } else {
      for (int i = 0; i < values.length(); i++) {
        // Values the row has changed are kept; only unchanged ones are refreshed from the query.
        if (values.isSet(i) && !e.isAttributeChanged(i)) {
          e.populateAttribute(i, values.get(i));
        }
      }
    }
    return e;
  }

  /**
   * Brings back a row of the transaction that was saved with its state,
   * values and values as read; it replaces a cached row of the same key.
   * @return the row
   */
  public EntityImpl activateEntity(byte state, SparseArray data, SparseArray orig) {
    EntityImpl e = EntityImpl.createBlankInstance(mEntityDef, mTxn);
    for (int i = 0; i < data.length(); i++) {
      if (data.isSet(i)) {
        e.mData.set(i, data.get(i));
      }
    }
    e.activateState(state, orig);
    Key k = keyOf(e);
    // A cached row with the same key is dropped first. A restored row without a complete key never
    // replaces anything.
    EntityImpl old = k == null ? null : mRows.get(k);
    if (old != null) {
      remove(old);
    }
    add(e);
    // Rows with pending changes go back on the transaction's post list.
    if (state == EntityImpl.STATUS_NEW || state == EntityImpl.STATUS_MODIFIED || state == EntityImpl.STATUS_DELETED) {
      mTxn.addToPostList(e);
    }
    return e;
  }

  /**
   * Returns the rows of the cache.
   */
  protected Iterator iterator() {
    // A snapshot with keyed rows first, then waiting ones. Later changes to the cache do not
    // affect an iterator already handed out.
    List<EntityImpl> all = new ArrayList<EntityImpl>(mRows.values());
    all.addAll(mNewRows);
    return all.iterator();
  }

  /**
   * Returns the number of cached rows.
   */
  public int getRowCount() {
    return mRows.size() + mNewRows.size();
  }

  /**
   * Drops the cached rows; throws if one of them holds changes.
   */
  public void clear() {
    // Every row is checked before anything is dropped, so a throw leaves the cache whole.
    for (Iterator it = iterator(); it.hasNext();) {
      EntityImpl e = (EntityImpl) it.next();
      byte st = e.getEntityState();
      if (st == EntityImpl.STATUS_NEW || st == EntityImpl.STATUS_MODIFIED || st == EntityImpl.STATUS_DELETED) {
        throw new JboException(CSMessageBundle.class, "25303", new Object[] { mEntityDef.getFullName() });
      }
    }
    mRows.clear();
    mNewRows.clear();
  }
}
