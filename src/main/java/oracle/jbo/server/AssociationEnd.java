package oracle.jbo.server;

import java.util.ArrayList;

import oracle.jbo.mom.xml.DefElement;

/**
 * One end of an association or a view link: the entity or view definition
 * that owns it, the attributes that join it to the other end, its
 * cardinality, the accessor that returns the rows at the other end, and for a
 * many-to-many association the intersection table and its columns.
 */
public class AssociationEnd extends DefObject {
  private DefObject mOwner;
  private String mOwnerName;
  private ArrayList mAttributeNames;
  private AttributeDefImpl[] mAttributeDefImpls;
  /**
   * An element with no Cardinality keeps this default of one row.
   */
  private int mCardinality = 1;
  private boolean mHasContainer;
  private boolean mLockTop;
  private boolean mCascadeDelete;
  private boolean mCascadeUpdate;
  private boolean mUpdateTopOnUpdate;
  private boolean mPartitionUsingWhereClause;
  private boolean mEffectiveDated;
  private boolean mEffectiveDatedDuringJoin;
  private boolean mPrimaryKeys;
  private boolean mNavigable = true;
  private String[] mUnboundAttributeNames;
  private boolean[] mUnboundAttributeFlags;
  private AssociationDefImpl mAccessor;
  private String mViewCriteriaName;
  private String mUsesViewObjectName;
  private StmtWithBindVars mAssociationWhere;

  /** The columns of the intersection table that join it to this end. */
  protected String[] mColumns;
  /** The attributes of this end the intersection columns join to. */
  protected AttributeDefImpl[] mColumnAttrs;
  /** The intersection table of a many-to-many association. */
  protected String mDBObjectName;
  /** The alias of the intersection table in queries. */
  protected String mAliasName;
  /** Whether the intersection settings have been taken from the association. */
  protected boolean mIntersectInit;

  /**
   * Creates an empty end.
   */
  public AssociationEnd() {
    super(SCOPE_BASE);
  }

  /**
   * Creates an end with all its settings.
   */
  public AssociationEnd(String name, DefObject parent, DefObject owner, boolean hasContainer, boolean lockTop,
                        boolean cascadeDelete, boolean cascadeUpdate, boolean updateTopOnUpdate, int cardinality,
                        boolean partitionUsingWhereClause, boolean effectiveDated, boolean effectiveDatedDuringJoin,
                        boolean primaryKeys, boolean navigable, AttributeDefImpl[] attributes,
                        String[] unboundAttributeNames, AssociationDefImpl accessor, String[] columns,
                        AttributeDefImpl[] columnAttrs) {
    // Without a parent, the end takes scope 1.
    super(parent == null ? 1 : parent.getDefScope());
    setName(name);
    if (parent != null) {
      setParent(parent);
    }
    setOwner(owner);
    mHasContainer = hasContainer;
    mLockTop = lockTop;
    mCascadeDelete = cascadeDelete;
    mCascadeUpdate = cascadeUpdate;
    mUpdateTopOnUpdate = updateTopOnUpdate;
    mCardinality = cardinality;
    mPartitionUsingWhereClause = partitionUsingWhereClause;
    mEffectiveDated = effectiveDated;
    mEffectiveDatedDuringJoin = effectiveDatedDuringJoin;
    mPrimaryKeys = primaryKeys;
    mNavigable = navigable;
    mAttributeDefImpls = attributes;
    mUnboundAttributeNames = unboundAttributeNames;
    mAccessor = accessor;
    mColumns = columns;
    mColumnAttrs = columnAttrs;
  }

  public int getDefTypeId() {
    return 22;
  }

  public String getDefXMLElementTag() {
    // the end of a view link is written under the tag its definition reads back
    return getParent() instanceof AssociationDefBase
      ? ((AssociationDefBase) getParent()).getEndDefXMLElementTag() : "AssociationEnd";
  }

  /**
   * Returns the entity or view definition that owns this end.
   */
  public DefObject getOwner() {
    return mOwner;
  }

  public void setOwner(DefObject owner) {
    mOwner = owner;
    // A null owner leaves the previous owner name in place, so resolveEntityEnd can still find the
    // owner by that name.
    if (owner != null) {
      mOwnerName = owner.getFullName();
    }
  }

  public void setOwner(EntityDefImpl owner) {
    // The typed overloads route through the DefObject version, so the owner name is always
    // recorded.
    setOwner((DefObject) owner);
  }

  public void setOwner(ViewDefImpl owner) {
    setOwner((DefObject) owner);
  }

  /**
   * Returns the full name of the owner definition.
   */
  public String getOwnerName() {
    return mOwnerName;
  }

  public void setOwnerName(String name) {
    mOwnerName = name;
  }

  /**
   * Returns the names of the joining attributes.
   */
  public ArrayList getAttributeNames() {
    // The names are built once from the resolved attributes and then cached. setAttributeDefImpls
    // clears the cache so it is rebuilt.
    if (mAttributeNames == null && mAttributeDefImpls != null) {
      mAttributeNames = new ArrayList();
      for (AttributeDefImpl a : mAttributeDefImpls) {
        mAttributeNames.add(a.getName());
      }
    }
    return mAttributeNames;
  }

  public void setAttributeNames(ArrayList names) {
    mAttributeNames = names;
    // Names and resolved attributes must not disagree, so setting one clears the other. After this
    // call, getAttributeDefImpls returns null until resolveEntityEnd runs.
    mAttributeDefImpls = null;
  }

  /**
   * Returns the joining attributes, or null until they are resolved.
   */
  public AttributeDefImpl[] getAttributeDefImpls() {
    return mAttributeDefImpls;
  }

  public void setAttributeDefImpls(AttributeDefImpl[] attrs) {
    mAttributeDefImpls = attrs;
    mAttributeNames = null;
  }

  /**
   * Returns the cardinality of the end: 1 for one row, -1 for many.
   */
  public int getCardinality() {
    return mCardinality;
  }

  public void setCardinality(int cardinality) {
    mCardinality = cardinality;
  }

  /**
   * Returns true if this end's rows are contained in (composed by) the rows
   * at the other end.
   */
  public boolean hasContainer() {
    return mHasContainer;
  }

  public boolean isLockTop() {
    return mLockTop;
  }

  public boolean isCascadeDelete() {
    return mCascadeDelete;
  }

  public void setCascadeDelete(boolean b) {
    mCascadeDelete = b;
  }

  public boolean isCascadeUpdate() {
    return mCascadeUpdate;
  }

  public boolean isUpdateTopOnUpdate() {
    return mUpdateTopOnUpdate;
  }

  /**
   * Returns true if the rows at this end are found by a where clause over a
   * single query rather than one query per source row.
   */
  public boolean isPartitionUsingWhereClause() {
    return mPartitionUsingWhereClause;
  }

  public boolean isEffectiveDated() {
    return mEffectiveDated;
  }

  public void setEffectiveDated(boolean b) {
    mEffectiveDated = b;
  }

  public boolean isEffectiveDatedDuringJoin() {
    return mEffectiveDatedDuringJoin;
  }

  public void setEffectiveDatedDuringJoin(boolean b) {
    mEffectiveDatedDuringJoin = b;
  }

  /**
   * Returns true if the joining attributes are the owner's primary key.
   */
  public boolean isPrimaryKeys() {
    return mPrimaryKeys;
  }

  public boolean isNavigable() {
    return mNavigable;
  }

  public String[] getUnboundAttributeNames() {
    return mUnboundAttributeNames;
  }

  /**
   * Returns, for each joining attribute, whether it is not bound to a column
   * of the other end.
   */
  public boolean[] getUnboundAttributeFlags() {
    return mUnboundAttributeFlags;
  }

  public void setUnboundAttributeFlags(boolean[] flags) {
    mUnboundAttributeFlags = flags;
  }

  /**
   * Returns the accessor attribute that returns the rows at the other end.
   */
  public AssociationDefImpl getAccessor() {
    return mAccessor;
  }

  public void setAccessor(AssociationDefImpl accessor) {
    mAccessor = accessor;
  }

  public String getViewCriteriaName() {
    return mViewCriteriaName;
  }

  public void setViewCriteriaName(String name) {
    mViewCriteriaName = name;
  }

  /**
   * Returns the name of the view definition whose query fetches this end's
   * rows, or null.
   */
  public String getUsesViewObjectName() {
    return mUsesViewObjectName;
  }

  /**
   * Returns the view definition whose query fetches this end's rows, or null.
   */
  public ViewDefImpl getUsesViewObject() {
    return mUsesViewObjectName == null ? null : ViewDefImpl.findDefObject(mUsesViewObjectName);
  }

  /**
   * Returns the where clause that finds this end's rows, or null.
   */
  public StmtWithBindVars getAssociationWhere() {
    return mAssociationWhere;
  }

  public void setAssociationWhere(StmtWithBindVars where) {
    mAssociationWhere = where;
  }

  /**
   * Returns the where clause that finds the rows at this end for a row at the
   * other end: the clause set on the end, or equality of each joining
   * attribute of this end with a bind variable for the matching attribute of
   * the other end.  Bind variables are named (<code>:Bind_Attr</code>) for
   * the named binding style, numbered after the user's for the vendor
   * positional style, and <code>?</code> otherwise.
   * @param vo the view object the clause is for, or null
   * @param otherEnd the other end
   * @param noUserParams the number of bind variables the user gave
   */
  public StmtWithBindVars getAssociationWhere(ViewObjectImpl vo, AssociationEnd otherEnd, int noUserParams) {
    // A clause set on the end wins outright, whatever the binding style and the user parameter
    // count.
    if (mAssociationWhere != null) {
      return mAssociationWhere;
    }
    AttributeDefImpl[] attrs = getAttributeDefImpls();
    AttributeDefImpl[] otherAttrs = otherEnd.getAttributeDefImpls();
    // The binding style comes from the view object if given, else from a RowDef owner, else plain
    // JDBC '?' markers.
    int style = vo != null ? vo.getBindingStyle() : mOwner instanceof RowDef ? ((RowDef) mOwner).getBindingStyle()
      : ViewObjectImpl.BINDING_STYLE_JDBC;
    StringBuilder sb = new StringBuilder();
    // No joining attributes give an empty clause. The other end must have at least as many
    // attributes, since its i-th attribute names the bind variable.
    for (int i = 0; attrs != null && i < attrs.length; i++) {
      if (i > 0) {
        sb.append(" AND ");
      }
      sb.append('(').append(attrs[i].getColumnNameForQuery()).append(" = ");
      if (style == ViewObjectImpl.BINDING_STYLE_ORACLE_NAME) {
        sb.append(":Bind_").append(otherAttrs[i].getName());
      } else if (style == ViewObjectImpl.BINDING_STYLE_ORACLE) {
        // The numbers continue after the user's own bind variables. With 2 user parameters and two
        // attributes, the clause is "(A = :3) AND (B = :4)".
        sb.append(':').append(noUserParams + i + 1);
      } else {
        sb.append('?');
      }
      sb.append(')');
    }
    return new StmtWithBindVars(sb.toString(), noUserParams);
  }

  /**
   * Returns the intersection table of a many-to-many association, or null.
   */
  public String getDBObjectName() {
    // The intersection settings are resolved only once. Setting columns afterwards does not
    // resolve them again.
    if (!mIntersectInit) {
      resolveIntersectColumns();
    }
    return mDBObjectName;
  }

  /**
   * Sets the intersection table of a many-to-many association.
   */
  public void setDBObjectName(String name) {
    mDBObjectName = name;
  }

  public String[] getColumns() {
    if (!mIntersectInit) {
      resolveIntersectColumns();
    }
    return mColumns;
  }

  public AttributeDefImpl[] getIntersectAttrs() {
    if (!mIntersectInit) {
      resolveIntersectColumns();
    }
    return mColumnAttrs;
  }

  /**
   * Resolves the intersection columns to attributes of the owner.
   */
  protected void resolveIntersectColumns() {
    // When columns are given without their attributes and the owner is a RowDef, the joining
    // attributes serve as the intersection attributes.
    if (mColumnAttrs == null && mColumns != null && mOwner instanceof RowDef) {
      mColumnAttrs = mAttributeDefImpls;
    }
    mIntersectInit = true;
  }

  /**
   * Reads the end from its element (<code>AssociationEnd</code> or
   * <code>ViewLinkDefEnd</code>).
   */
  @Override
  public void loadXMLContents(DefElement xmlElement, String fullName) {
    loadFromXML(xmlElement);
    // An end just read matches its XML, so it is neither new nor dirty.
    setNew(false);
    setDirty(false);
  }

  /**
   * Writes what {@link #loadFromXML} reads back: the owner, the cardinality,
   * whether it is the source end, and the settings that are on.
   */
  @Override
  public void writeContents(oracle.jbo.mom.xml.DefWriter jos) {
    super.writeContents(jos);
    jos.writeString("Owner", getOwnerName());
    jos.writeInt("Cardinality", mCardinality);
    // loadFromXML does not read this flag back; loadEnds decides the source by child order.
    if (getParent() instanceof AssociationDefBase && ((AssociationDefBase) getParent()).getSourceEnd() == this) {
      jos.writeBoolean("Source", true);
    }
    // Flags are written only when on, and a missing flag reads back as false.
    if (mHasContainer) {
      jos.writeBoolean("HasOwner", true);
    }
    if (mCascadeDelete) {
      jos.writeBoolean("CascadeDelete", true);
    }
    if (mLockTop) {
      jos.writeBoolean("LockLevel", true);
    }
    if (mPartitionUsingWhereClause) {
      jos.writeBoolean("PartitionUsingWhereClause", true);
    }
    if (mUsesViewObjectName != null) {
      jos.writeString("UsesViewObject", mUsesViewObjectName);
    }
  }

  /**
   * Writes the joining attributes (by their full names, the owner's name and
   * theirs).
   */
  @Override
  public void writeChildren(oracle.jbo.mom.xml.DefWriter jos) {
    super.writeChildren(jos);
    ArrayList names = getAttributeNames();
    if (names != null) {
      ArrayList<String> full = new ArrayList<String>();
      for (Object n : names) {
        String name = String.valueOf(n);
        // A name without a dot gets the owner's name in front, so "DeptId" with owner "model.Emp"
        // becomes "model.Emp.DeptId". resolveEntityEnd strips it back to the last part.
        full.add(name.indexOf('.') < 0 && getOwnerName() != null ? getOwnerName() + "." + name : name);
      }
      jos.writeStringArrayElement("AttrArray", full.iterator());
    }
  }

  /**
   * Ties an end read from XML to its entity definition (found by the owner's
   * name) and the joining attributes of that entity (by the last part of
   * their names).
   */
  void resolveEntityEnd() {
    // This does nothing once an owner is set or when there is no owner name, so it resolves at
    // most once.
    if (mOwner != null || mOwnerName == null) {
      return;
    }
    EntityDefImpl owner = EntityDefImpl.findDefObject(mOwnerName);
    mOwner = owner;
    if (mAttributeDefImpls == null && mAttributeNames != null) {
      AttributeDefImpl[] attrs = new AttributeDefImpl[mAttributeNames.size()];
      for (int i = 0; i < attrs.length; i++) {
        String n = String.valueOf(mAttributeNames.get(i));
        // Only the text after the last dot is used: "model.Emp.DeptId" gives "DeptId", and a name
        // with no dot is used whole.
        attrs[i] = (AttributeDefImpl) owner.findAttributeDef(n.substring(n.lastIndexOf('.') + 1));
      }
      mAttributeDefImpls = attrs;
    }
  }

  /**
   * Reads the end from its <code>AssociationEnd</code> element.
   */
  void loadFromXML(DefElement elem) {
    setName(elem.readString("Name"));
    mOwnerName = elem.readString("Owner");
    String s = elem.readString("Cardinality");
    if (s != null) {
      // A value that is not an integer throws NumberFormatException. An absent Cardinality keeps
      // the current value.
      mCardinality = Integer.parseInt(s);
    }
    mHasContainer = Boolean.parseBoolean(elem.readString("HasOwner"));
    mCascadeDelete = Boolean.parseBoolean(elem.readString("CascadeDelete"));
    mLockTop = Boolean.parseBoolean(elem.readString("LockLevel"));
    mPartitionUsingWhereClause = Boolean.parseBoolean(elem.readString("PartitionUsingWhereClause"));
    mUsesViewObjectName = elem.readString("UsesViewObject");
    DefElement attrs = elem.findChildElement("AttrArray");
    if (attrs != null) {
      mAttributeNames = new ArrayList();
      for (Object item : attrs.getSimilarChildrenList("Item")) {
        String v = ((DefElement) item).readString("Value");
        // An item's value is read from its Value entry, or from the element's text when that entry
        // is absent.
        mAttributeNames.add(v != null ? v : ViewDefImpl.textOf((DefElement) item));
      }
    }
    loadProperties(elem);
  }
}
