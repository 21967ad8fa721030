package oracle.jbo.server;

import oracle.jbo.Row;

/**
 * The row set an entity association accessor returns: the rows of a view
 * object over the entity at the other end whose attributes match the values
 * of this end.  Its iterators give the entity rows behind the view rows.
 */
public class EntityRowSetImpl extends ViewRowSetImpl {
  private static final long serialVersionUID = 1L;

  private final AssociationDefImpl mAssocDef;

  /**
   * @param vo the view object over the entity at the other end
   * @param name the row set's name, or null
   * @param assocDesc the accessor
   * @param paramValues the values of this end's attributes
   */
  public EntityRowSetImpl(ViewObjectImpl vo, String name, AssociationDefImpl assocDesc, Object[] paramValues) {
    super(vo, name, null);
    mAssocDef = assocDesc;
    // The values are kept as the row set's parameters; createRow reads them back to fill a new
    // row's attributes.
    setParamValues(paramValues);
  }

  /**
   * Returns the accessor of the row set.
   */
  public AssociationDefImpl getAssociationDef() {
    return mAssocDef;
  }

  protected ViewRowSetIteratorImpl createRowSetIteratorImpl(String name, boolean isDefault) {
    return new EntityRowSetIteratorImpl(this, name, isDefault);
  }

  /**
   * Makes a new entity row of the other end, with this end's values set on its attributes.
   */
  public Row createRow() {
    ViewRowImpl vr = (ViewRowImpl) super.createRow();
    Object[] vals = getParameters(false, null);
    AssociationEnd end = mAssocDef.getOtherAssociationEnd();
    // Without values, or without attributes on the other end, the new row comes back with none of
    // them set.
    if (vals != null && end != null && end.getAttributeDefImpls() != null) {
      AttributeDefImpl[] attrs = end.getAttributeDefImpls();
      // Attributes and values pair by position, and a surplus on either side is left out.
      for (int i = 0; i < attrs.length && i < vals.length; i++) {
        vr.getEntity(0).setAttributeInternal(attrs[i].getIndex(), vals[i]);
      }
    }
    // Callers get the entity row, not the view row over it.
    return vr.getEntity(0);
  }

  /**
   * Inserts a new entity row (through the view row over it).
   */
  public void insertRow(Row row) {
    getDefaultIterator().insertRow(row);
  }
}
