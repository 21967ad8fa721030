package oracle.jbo.server;

import oracle.jbo.mom.xml.DefElement;

/**
 * An accessor attribute of an entity or view definition: it returns the row
 * or rows at the other end of an association or view link.  It knows the
 * association, the end it belongs to and the other end.
 */
public class AssociationDefImpl extends AttributeDefImpl implements Cloneable {
  /** Whether association where clauses are set when the accessor is made rather than when it is used. */
  private static boolean sAssocWhereEarlySet =
    Boolean.parseBoolean(System.getProperty("jbo.assoc.where.early", "false"));

  private String mAssociationName;
  private String mAssociationEndName;
  private AssociationDefBase mAssociation;
  private boolean mRetainedAccessor;
  private String[] mBindParamNames;
  /** The view definition whose instance fetches the accessor's rows, or null. */
  String mAssociationVOName;

  /**
   * Creates an empty accessor.
   */
  public AssociationDefImpl() {
    super();
    // Defaults for every accessor: a row iterator, read-only and not queriable.
    setAttributeKind(KIND_ASSOCIATED_ROWITERATOR);
    setUpdateableFlag(UPD_READONLY);
    setQueriable(false);
  }

  /**
   * Creates the accessor of an association.
   * @param name the accessor's name
   * @param associationName the association's full name
   * @param accessorType the accessor's type: a row iterator, or a row class for one row
   */
  public AssociationDefImpl(String name, String associationName, Class accessorType) {
    this();
    setName(name);
    mAssociationName = associationName;
    setJavaType(accessorType);
    // Any type that is not a RowIterator makes this a single-row accessor. A null type stays a row
    // iterator.
    if (accessorType != null && !oracle.jbo.RowIterator.class.isAssignableFrom(accessorType)) {
      setAttributeKind(KIND_ASSOCIATED_ROW);
    }
  }

  /**
   * Returns true if association where clauses are set when the accessor is
   * made.
   */
  public static boolean isAssocWhereEarlySet() {
    return sAssocWhereEarlySet;
  }

  @Override
  public AssociationDefImpl clone() {
    // The clone shares the association object and the bind parameter array with this accessor.
    // Changing an element of that array changes both.
    AssociationDefImpl c = new AssociationDefImpl();
    c.cloneAttribute(this);
    c.mAssociationName = mAssociationName;
    c.mAssociationEndName = mAssociationEndName;
    c.mAssociation = mAssociation;
    c.mRetainedAccessor = mRetainedAccessor;
    c.mBindParamNames = mBindParamNames;
    c.mAssociationVOName = mAssociationVOName;
    return c;
  }

  @Override
  public String getDefXMLElementTag() {
    return "AccessorAttribute";
  }

  /**
   * Returns the full name of the association of the accessor.
   */
  public String getEntityAssociationName() {
    return mAssociationName;
  }

  /**
   * Returns the association (or view link) of the accessor.
   */
  public AssociationDefBase getAssociation() {
    // The lookup result is cached. If it returns null, the lookup is tried again on the next call.
    if (mAssociation == null && mAssociationName != null) {
      mAssociation = (AssociationDefBase) MetaObjectManager.findMetaObject(mAssociationName, 22,
                                                                          AssociationDefBase.class, true);
    }
    return mAssociation;
  }

  /**
   * Sets the association of the accessor.
   */
  public void setAssociationForce(AssociationDefBase assoc) {
    mAssociation = assoc;
    // The name is kept in step, so clone and writeContents carry the new association.
    mAssociationName = assoc == null ? null : assoc.getFullName();
  }

  /**
   * Returns the end of the association at the accessor's owner.
   */
  public AssociationEnd getAssociationEnd() {
    AssociationDefBase assoc = getAssociation();
    if (assoc == null) {
      return null;
    }
    AssociationEnd src = assoc.getSourceEnd();
    if (mAssociationEndName != null) {
      // Any end name other than the source end's name gives the destination, even a name that
      // neither end has.
      return mAssociationEndName.equals(src.getName()) ? src : assoc.getDestinationEnd();
    }
    // Without an end name, the end is found by which end holds this very accessor. A clone matches
    // neither end and falls back to the source.
    return src != null && src.getAccessor() == this ? src : assoc.getDestinationEnd() != null
      && assoc.getDestinationEnd().getAccessor() == this ? assoc.getDestinationEnd() : src;
  }

  /**
   * Returns the end of the association whose rows the accessor returns.
   */
  public AssociationEnd getOtherAssociationEnd() {
    AssociationDefBase assoc = getAssociation();
    if (assoc == null) {
      return null;
    }
    // This is the destination when the accessor's end is the source, and the source in every other
    // case.
    return getAssociationEnd() == assoc.getSourceEnd() ? assoc.getDestinationEnd() : assoc.getSourceEnd();
  }

  /**
   * Returns true if the accessor's row set is kept between calls.
   */
  public boolean isRetainedAccessor() {
    return mRetainedAccessor;
  }

  public void setRetainedAccessor(boolean b) {
    mRetainedAccessor = b;
  }

  /**
   * Returns the names of the bind parameters the accessor's query takes.
   */
  public String[] getBindParamNames() {
    return mBindParamNames;
  }

  public void setBindParamNames(String[] names) {
    mBindParamNames = names;
  }

  /**
   * Writes what {@link #loadFromXML} reads back: the association, its end,
   * the accessor's type and whether its rows are kept.
   */
  @Override
  public void writeContents(oracle.jbo.mom.xml.DefWriter jos) {
    jos.writeString("Association", mAssociationName);
    jos.writeString("AssociationEnd", mAssociationEndName);
    jos.writeString("AssociationViewObject", mAssociationVOName);
    // loadFromXML treats any type not ending in "RowIterator" as a single row, so the kind
    // survives a round trip.
    jos.writeString("Type", getAttributeKind() == KIND_ASSOCIATED_ROW ? "oracle.jbo.Row" : "oracle.jbo.RowIterator");
    if (mRetainedAccessor) {
      // The flag is written only when true; when it is absent, parseBoolean gives false on
      // reading.
      jos.writeBoolean("RetainAccessorRowSet", true);
    }
  }

  @Override
  protected void loadFromXML(DefElement elem) {
    setName(elem.readString("Name"));
    mAssociationName = elem.readString("Association");
    mAssociationEndName = elem.readString("AssociationEnd");
    mAssociationVOName = elem.readString("AssociationViewObject");
    String type = elem.readString("Type");
    // A type ending in "RowIterator", or a missing type, leaves the kind the constructor set.
    if (type != null && !type.endsWith("RowIterator")) {
      setAttributeKind(KIND_ASSOCIATED_ROW);
    }
    mRetainedAccessor = Boolean.parseBoolean(elem.readString("RetainAccessorRowSet"));
    loadProperties(elem);
  }
}
