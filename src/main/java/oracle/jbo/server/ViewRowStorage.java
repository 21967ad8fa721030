package oracle.jbo.server;

import java.util.HashMap;

/**
 * The storage of a view row: the values of its own (not entity) attributes,
 * grown as attributes are added to its view at run time, and the entity rows
 * that stand for its entity usages in the row's expressions.
 */
class ViewRowStorage {
  private final ViewRowImpl mRow;
  private Object[] mValues;
  /** The entity rows registered for entity usage names, or null. */
  private HashMap<String, EntityImpl> mValueSuppliers;

  /**
   * @param row the row
   * @param size the number of attributes of the row's view
   */
  ViewRowStorage(ViewRowImpl row, int size) {
    mRow = row;
    mValues = new Object[size];
  }

  /**
   * Returns the values of the row's own attributes, by attribute index,
   * grown to the view's attribute count.
   */
  Object[] getValues() {
    int n = getViewDef().getAttributeCount();
    // The array only grows: values keep their indexes, new attributes start null, and the grown
    // array replaces the old one, so an array a caller got earlier no longer takes later writes.
    if (mValues.length < n) {
      Object[] s = new Object[n];
      System.arraycopy(mValues, 0, s, 0, mValues.length);
      mValues = s;
    }
    return mValues;
  }

  /**
   * Returns the row.
   */
  ViewRowImpl getRowImpl() {
    return mRow;
  }

  /**
   * Returns the view definition of the row.
   */
  ViewDefImpl getViewDef() {
    return mRow.getViewDef();
  }

  int getEntityCount() {
    return mRow.getEntityCount();
  }

  EntityImpl getEntity(int index) {
    return mRow.getEntity(index);
  }

  /**
   * Returns the id that names the row in its collection.
   */
  long getPersistentId() {
    return mRow.getPersistentId();
  }

  /**
   * Registers the entity row as what the entity usage's name stands for in
   * the row's expressions.
   * @param vd the row's view definition
   * @param ref the entity usage
   * @param entity the entity row
   */
  void registerExprValueSupplierOverride(ViewDefImpl vd, EntityReference ref, EntityImpl entity) {
    if (ref == null) {
      return;
    }
    // The map is made on the first registration; a null usage adds nothing.
    if (mValueSuppliers == null) {
      mValueSuppliers = new HashMap<String, EntityImpl>();
    }
    // A later entity for the same usage name replaces the earlier one.
    mValueSuppliers.put(ref.getName(), entity);
  }

  /**
   * Returns the entity row registered for the entity usage name, or null.
   */
  EntityImpl getExprValueSupplierOverride(String usageName) {
    return mValueSuppliers == null ? null : mValueSuppliers.get(usageName);
  }
}
