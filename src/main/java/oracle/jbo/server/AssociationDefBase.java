package oracle.jbo.server;

import oracle.jbo.mom.xml.DefElement;

/**
 * Base of the definitions that join two row definitions (entity associations
 * and view links): their two ends and the clauses that join them.
 */
public abstract class AssociationDefBase extends MetaObject {
  private AssociationEnd mSourceEnd;
  private AssociationEnd mDestinationEnd;
  private String mAssociationClause;
  private String mReverseAssociationClause;

  /**
   * Creates a definition with two empty ends, filled when it is read.
   */
  protected AssociationDefBase(int defScope) {
    // Both ends get this definition as parent, because an end picks its XML tag and its Source
    // flag from its parent.
    super(defScope);
    mSourceEnd = new AssociationEnd();
    mSourceEnd.setParent(this);
    mDestinationEnd = new AssociationEnd();
    mDestinationEnd.setParent(this);
  }

  /**
   * Copies the ends and clauses of another definition.
   */
  void copyFrom(AssociationDefBase other) {
    // The end objects are shared, not copied, and their parent is not reset. An end's Source flag
    // is therefore still judged against the definition it came from.
    mSourceEnd = other.mSourceEnd;
    mDestinationEnd = other.mDestinationEnd;
    mAssociationClause = other.mAssociationClause;
    mReverseAssociationClause = other.mReverseAssociationClause;
  }

  public AssociationEnd getSourceEnd() {
    return mSourceEnd;
  }

  public void setSourceEnd(AssociationEnd end) {
    mSourceEnd = end;
  }

  public AssociationEnd getDestinationEnd() {
    return mDestinationEnd;
  }

  public void setDestinationEnd(AssociationEnd end) {
    mDestinationEnd = end;
  }

  /**
   * Resolves the ends' references to their owner definitions and attributes;
   * subclasses do the work.
   */
  protected void resolveReferences() {
  }

  /**
   * Returns the element name of this definition's ends in XML.
   */
  public String getEndDefXMLElementTag() {
    return "AssociationEnd";
  }

  /**
   * Returns the end of the given name, or null.
   */
  public AssociationEnd findEndByName(String name) {
    // The source end is checked first, so if both ends have the same name the source end is
    // returned. An unknown name, or a null name, gives null.
    if (mSourceEnd != null && mSourceEnd.getName().equals(name)) {
      return mSourceEnd;
    }
    if (mDestinationEnd != null && mDestinationEnd.getName().equals(name)) {
      return mDestinationEnd;
    }
    return null;
  }

  /**
   * Returns the name of the source end.
   */
  public String getSourceName() {
    return mSourceEnd == null ? null : mSourceEnd.getName();
  }

  /**
   * Returns the name of the destination end.
   */
  public String getDestinationName() {
    return mDestinationEnd == null ? null : mDestinationEnd.getName();
  }

  /**
   * Returns the definition that owns the source end.
   */
  public DefObject getSourceOwner() {
    return mSourceEnd == null ? null : mSourceEnd.getOwner();
  }

  /**
   * Returns the definition that owns the destination end.
   */
  public DefObject getDestinationOwner() {
    return mDestinationEnd == null ? null : mDestinationEnd.getOwner();
  }

  /**
   * Returns the joining attributes of the source end.
   */
  public AttributeDefImpl[] getAttributeDefImpls() {
    return mSourceEnd == null ? null : mSourceEnd.getAttributeDefImpls();
  }

  /**
   * Returns the joining attributes of the destination end.
   */
  public AttributeDefImpl[] getOtherAttributeDefImpls() {
    return mDestinationEnd == null ? null : mDestinationEnd.getAttributeDefImpls();
  }

  /**
   * Returns the where clause that finds the destination rows of a source row,
   * or null for an equi-join of the ends' attributes.
   */
  public String getAssociationClause() {
    return mAssociationClause;
  }

  public void setAssociationClause(String clause) {
    mAssociationClause = clause;
  }

  /**
   * Returns the where clause that finds the source rows of a destination row.
   */
  public String getReverseAssociationClause() {
    return mReverseAssociationClause;
  }

  public void setReverseAssociationClause(String clause) {
    mReverseAssociationClause = clause;
  }

  /**
   * Returns true if the ends are joined by equal attribute values only.
   */
  boolean isEquiJoin() {
    // A null clause and an empty clause both count as an equi-join. writeContents skips both
    // alike, so an empty clause is not written out.
    return mAssociationClause == null || mAssociationClause.length() == 0;
  }

  /**
   * Writes the join clauses that {@link #setAssociationClause} and
   * {@link #setReverseAssociationClause} set.
   */
  @Override
  public void writeContents(oracle.jbo.mom.xml.DefWriter jos) {
    super.writeContents(jos);
    if (mAssociationClause != null && mAssociationClause.length() > 0) {
      jos.writeString("Where", mAssociationClause);
    }
    if (mReverseAssociationClause != null && mReverseAssociationClause.length() > 0) {
      jos.writeString("WhereReverse", mReverseAssociationClause);
    }
  }

  /**
   * Writes the two ends, the source first.
   */
  @Override
  public void writeChildren(oracle.jbo.mom.xml.DefWriter jos) {
    super.writeChildren(jos);
    // A null end is skipped. Because loadEnds takes the first child as the source, a missing
    // source would make the destination read back as the source.
    if (mSourceEnd != null) {
      jos.writeObject(mSourceEnd);
    }
    if (mDestinationEnd != null) {
      jos.writeObject(mDestinationEnd);
    }
  }

  /**
   * Reads the two <code>AssociationEnd</code> children of the element.
   */
  protected void loadEnds(DefElement xmlElement) {
    // Child order decides the roles: the first child is the source and the second is the
    // destination. Children past the second are ignored. With fewer than two children, the end
    // made by the constructor stays in place.
    java.util.ArrayList ends = xmlElement.getSimilarChildrenList("AssociationEnd");
    if (ends.size() > 0) {
      AssociationEnd src = new AssociationEnd();
      src.loadFromXML((DefElement) ends.get(0));
      // Without a parent, the end could not find its tag or tell whether it is the source.
      src.setParent(this);
      mSourceEnd = src;
    }
    if (ends.size() > 1) {
      AssociationEnd dst = new AssociationEnd();
      dst.loadFromXML((DefElement) ends.get(1));
      dst.setParent(this);
      mDestinationEnd = dst;
    }
  }
}
