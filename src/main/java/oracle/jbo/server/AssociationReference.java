package oracle.jbo.server;

/**
 * A use of an association between two row usages of a view definition: the
 * association, the row usage at one end and at the other, and the names of
 * the two ends.
 */
public class AssociationReference extends DefObject {
  private AssociationDefBase mAssocDef;
  private RowReference mRowRef;
  private RowReference mOtherRowRef;
  private String mEndName;
  private String mOtherEndName;
  private boolean mPrivate;

  /**
   * @param assocDef the association
   * @param rowRef the row usage at this end, or null
   * @param otherRowRef the row usage at the other end, or null
   * @param endName the name of this end, or null
   */
  public AssociationReference(AssociationDefBase assocDef, RowReference rowRef, RowReference otherRowRef,
                              String endName) {
    // Without an association, the reference takes scope 1.
    super(assocDef == null ? 1 : assocDef.getDefScope());
    mAssocDef = assocDef;
    mRowRef = rowRef;
    mOtherRowRef = otherRowRef;
    mEndName = endName;
    // The other end name is derived only when both ends exist. Any name that is not the source
    // end's name gives the source end's name, even a name neither end has.
    if (assocDef != null && endName != null) {
      AssociationEnd src = assocDef.getSourceEnd();
      AssociationEnd dst = assocDef.getDestinationEnd();
      if (src != null && dst != null) {
        // setEndName does not update this name later; setOtherEndName must be called to keep the
        // two in step.
        mOtherEndName = endName.equals(src.getName()) ? dst.getName() : src.getName();
      }
    }
  }

  /**
   * Returns the association this reference names.
   */
  public AssociationDefBase getDef() {
    return mAssocDef;
  }

  /**
   * Returns the association.
   */
  public AssociationDefBase getAssociationDef() {
    // Returns the same object as getDef.
    return mAssocDef;
  }

  public RowReference getRowReference() {
    return mRowRef;
  }

  public void setRowReference(RowReference ref) {
    mRowRef = ref;
  }

  public RowReference getOtherRowReference() {
    return mOtherRowRef;
  }

  public void setOtherRowReference(RowReference ref) {
    mOtherRowRef = ref;
  }

  public String getEndName() {
    return mEndName;
  }

  public void setEndName(String name) {
    mEndName = name;
  }

  public String getOtherEndName() {
    return mOtherEndName;
  }

  public void setOtherEndName(String name) {
    mOtherEndName = name;
  }

  /**
   * Returns true for a reference the framework made for itself.
   */
  public boolean isPrivate() {
    return mPrivate;
  }

  public void setPrivate(boolean b) {
    mPrivate = b;
  }

  /**
   * Returns the view attributes of the row usage that map the given entity
   * attributes (null where the usage has none).
   */
  public ViewAttributeDefImpl[] getViewAttributeDefImpls(AttributeDefImpl[] attrs, RowReference rowRef) {
    // Null attributes give an empty array. A null row usage gives an array of nulls of the same
    // length as the attributes.
    ViewAttributeDefImpl[] res = new ViewAttributeDefImpl[attrs == null ? 0 : attrs.length];
    for (int i = 0; i < res.length; i++) {
      res[i] = rowRef == null ? null : rowRef.findViewAttributeDefImpl(attrs[i].getName());
    }
    return res;
  }

  public String getDefXMLElementTag() {
    return "AssociationUsage";
  }
}
