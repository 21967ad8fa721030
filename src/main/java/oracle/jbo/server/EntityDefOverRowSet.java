package oracle.jbo.server;

import oracle.jbo.Row;

/**
 * An entity definition whose rows come from the rows of a row set instead of a table: each
 * row of the source becomes an entity row with the values of its attributes of the same
 * names. Without a given source, the rows are those of a view object of the definition's
 * view object base. The transaction keeps the rows in an {@link EntityCacheOverRowSet}.
 */
public class EntityDefOverRowSet extends EntityDefImpl {
  private ViewDefImpl mViewObjectBase;

  /**
   * Creates an empty definition of the static scope.
   */
  public EntityDefOverRowSet() {
    super();
  }

  /**
   * Creates an empty definition of the name whose rows come from view objects of the base.
   * @param name the definition's name
   * @param viewObjectBase the view definition the source rows come from
   */
  public EntityDefOverRowSet(String name, ViewDefImpl viewObjectBase) {
    super(name);
    mViewObjectBase = viewObjectBase;
  }

  /**
   * Returns the view definition whose view object gives the rows when no source row set is set.
   */
  public ViewDefImpl getViewObjectBase() {
    return mViewObjectBase;
  }

  /**
   * Sets the view definition whose view object gives the rows.
   */
  public void setViewObjectBase(ViewDefImpl viewObjectBase) {
    mViewObjectBase = viewObjectBase;
  }

  /**
   * Makes the entity row of a source row: a row tied to the transaction holding the values
   * of the source row's attributes of the same names, unchanged. A row of the same key
   * already cached is returned instead.
   * @param srcRow the source row
   * @param txn the transaction
   * @return the entity row
   */
  public EntityImpl createFromSourceRow(Row srcRow, DBTransactionImpl txn) {
    // The blank row stays initialized, so populateAttribute below neither marks it changed nor
    // puts it on the post list.
    EntityImpl e = EntityImpl.createBlankInstance(this, txn);
    for (int i = 0; i < getAttributeCount(); i++) {
      AttributeDefImpl a = getAttributeDefImpl(i);
      int index = srcRow.getAttributeIndexOf(a.getName());
      // Attributes the source row lacks stay unset in the entity row.
      if (index >= 0) {
        e.populateAttribute(a.getIndex(), a.convertToJava(srcRow.getAttribute(index)));
      }
    }
    // With no primary key, getPrimaryKey would throw because buildKey rejects zero attributes. A
    // keyless definition therefore skips the cache and always gets the fresh row.
    if (getPrimaryKeys().length > 0) {
      // A cached row wins, so one key maps to one row object. The fresh row is dropped, and the
      // cached row's values are not refreshed from the source.
      EntityImpl cached = txn.findEntityCache(this).find(e.getPrimaryKey());
      if (cached != null) {
        return cached;
      }
    }
    return e;
  }

  /**
   * Makes the transaction's cache of this definition's rows.
   */
  EntityCache createEntityCache(DBTransactionImpl txn) {
    EntityCacheOverRowSet c = new EntityCacheOverRowSet();
    c.init(this, txn);
    return c;
  }
}
