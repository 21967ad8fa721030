package oracle.jbo.server;

import oracle.jbo.LocaleContext;
import oracle.jbo.mom.xml.DefElement;

/**
 * The definition of an attribute of a view definition.  A view attribute is
 * mapped to an attribute of one of the view's entity usages, calculated by a
 * SQL expression, transient, or a view link accessor.
 */
public class ViewAttributeDefImpl extends AttributeDefImpl {
  private String mAliasName;
  /** Whether the attribute's own Java type, SQL type and key flag were given (else its entity attribute's count). */
  private boolean mJavaTypeGiven;
  private boolean mSQLTypeGiven;
  private boolean mPrimaryKeyGiven;
  private String mExpression;
  private String mEntityUsageName;
  private String mEntityAttrName;
  private EntityReference mEntityReference;
  private AttributeDefImpl mAttributeDefImpl;
  private String mViewLinkName;
  private String mOtherViewDefName;
  private ViewObjectImpl mViewObject;
  /**
   * Attributes start selected. Only an IsSelected value on load or setSelected clears this, and
   * writeContents writes the flag only when it is false.
   */
  private boolean mSelected = true;
  private boolean mInWhereOrderGroup;
  private boolean mJoinFK;

  /**
   * Creates a view attribute definition of the static scope.
   */
  public ViewAttributeDefImpl() {
    super();
  }

  /**
   * Creates a view attribute definition of the given scope.
   */
  public ViewAttributeDefImpl(int defScope) {
    super(defScope);
  }

  @Override
  public AttributeDefImpl makeClone() {
    // The clone keeps this attribute's scope, so a per-object attribute clones as a per-object
    // one.
    ViewAttributeDefImpl clone = new ViewAttributeDefImpl(getDefScope());
    clone.cloneAttribute(this);
    return clone;
  }

  @Override
  public void cloneAttribute(AttributeDefImpl attr) {
    super.cloneAttribute(attr);
    // Given a plain attribute, as when a view attribute is made from an entity attribute, only the
    // base settings are copied and the view fields keep their current values.
    if (attr instanceof ViewAttributeDefImpl) {
      ViewAttributeDefImpl va = (ViewAttributeDefImpl) attr;
      mAliasName = va.mAliasName;
      mExpression = va.mExpression;
      mEntityUsageName = va.mEntityUsageName;
      mEntityAttrName = va.mEntityAttrName;
      mEntityReference = va.mEntityReference;
      mAttributeDefImpl = va.mAttributeDefImpl;
      mViewLinkName = va.mViewLinkName;
      mOtherViewDefName = va.mOtherViewDefName;
      mSelected = va.mSelected;
      mInWhereOrderGroup = va.mInWhereOrderGroup;
      mJoinFK = va.mJoinFK;
      mJavaTypeGiven = va.mJavaTypeGiven;
      mSQLTypeGiven = va.mSQLTypeGiven;
      mPrimaryKeyGiven = va.mPrimaryKeyGiven;
    }
  }

  /**
   * Returns the attribute's Java type: the one given for it, else its entity
   * attribute's.
   */
  @Override
  public Class getJavaType() {
    // The entity attribute is consulted only while no type was given. The ea != this check keeps
    // an attribute mapped to itself from calling itself without end.
    if (!mJavaTypeGiven) {
      AttributeDefImpl ea = getEntityAttributeDef();
      if (ea != null && ea != this) {
        return ea.getJavaType();
      }
    }
    return super.getJavaType();
  }

  @Override
  public void setJavaType(Class javaType) {
    super.setJavaType(javaType);
    // Any explicit set, even to the entity attribute's own type, stops the fallback for good.
    // getSQLType and isPrimaryKey follow the same rule.
    mJavaTypeGiven = true;
  }

  /**
   * Returns the attribute's SQL type: the one given for it, else its entity
   * attribute's.
   */
  @Override
  public int getSQLType() {
    if (!mSQLTypeGiven) {
      AttributeDefImpl ea = getEntityAttributeDef();
      if (ea != null && ea != this) {
        return ea.getSQLType();
      }
    }
    return super.getSQLType();
  }

  @Override
  public void setSQLType(int sqlType) {
    super.setSQLType(sqlType);
    mSQLTypeGiven = true;
  }

  /**
   * Returns true if the attribute is part of the key: as given for it, else
   * as its entity attribute is.
   */
  @Override
  public boolean isPrimaryKey() {
    if (!mPrimaryKeyGiven) {
      AttributeDefImpl ea = getEntityAttributeDef();
      if (ea != null && ea != this) {
        return ea.isPrimaryKey();
      }
    }
    return super.isPrimaryKey();
  }

  @Override
  public void setPrimaryKey(boolean value) {
    super.setPrimaryKey(value);
    mPrimaryKeyGiven = true;
  }

  /**
   * Copies the given view attribute into this one.
   */
  public void cloneAttribute(ViewAttributeDefImpl attr) {
    // The cast picks the AttributeDefImpl override; without it this overload would call itself.
    cloneAttribute((AttributeDefImpl) attr);
  }

  @Override
  public String getDefXMLElementTag() {
    // Accessors are written under their own element so that loadAccessorFromXML, not loadFromXML,
    // reads them back.
    return getAttributeKind() == KIND_ASSOCIATED_ROWITERATOR || getAttributeKind() == KIND_ASSOCIATED_ROW
      ? "ViewLinkAccessor" : "ViewAttribute";
  }

  /**
   * Sets the view object this attribute was made for, when it belongs to a
   * view object rather than to its definition.
   */
  public void setViewObject(ViewObjectImpl vo) {
    mViewObject = vo;
  }

  /**
   * Returns the view object this attribute was made for, or null.
   */
  public ViewObjectImpl getViewObject() {
    return mViewObject;
  }

  /**
   * Returns the view definition of this attribute.
   */
  public ViewDefImpl getViewDef() {
    return (ViewDefImpl) getDef();
  }

  /**
   * Returns the column alias of the attribute in the view's query.
   */
  public String getAliasName() {
    // Without an alias the column name, own or the entity attribute's, serves as the alias; it is
    // null when neither exists.
    return mAliasName != null ? mAliasName : getColumnName();
  }

  public void setAliasName(String aliasName) {
    mAliasName = aliasName;
  }

  /**
   * Returns the SQL expression of a calculated attribute.
   */
  public String getExpression() {
    return mExpression;
  }

  public void setExpression(String expression) {
    mExpression = expression;
  }

  /**
   * Returns the entity usage the attribute is mapped through, or null.
   */
  public EntityReference getEntityReference() {
    // Resolved from the usage name on first use and cached. It stays null, and is tried again on
    // the next call, while there is no definition or the definition has no such usage.
    if (mEntityReference == null && mEntityUsageName != null && getViewDef() != null) {
      mEntityReference = getViewDef().getEntityReference(mEntityUsageName);
    }
    return mEntityReference;
  }

  void setEntityReference(EntityReference ref) {
    mEntityReference = ref;
    // The name is kept in step with the reference, because writeContents and the diff use the
    // name, not the reference.
    mEntityUsageName = ref == null ? null : ref.getName();
  }

  /**
   * Returns the name of the entity attribute this attribute is mapped to.
   */
  public String getEntityAttrName() {
    return mEntityAttrName;
  }

  /**
   * Returns the entity definition of the attribute's entity usage, or null.
   */
  @Override
  public EntityDefImpl getEntityDef() {
    EntityReference ref = getEntityReference();
    return ref == null ? null : ref.getEntityDef();
  }

  /**
   * Returns the uses of entity associations of the attribute's entity usage whose end at the
   * usage includes the attribute's entity attribute, or null when there are none.
   */
  public java.util.ArrayList getEntityAssociationReferences() {
    EntityReference ref = getEntityReference();
    AttributeDefImpl eAttr = getEntityAttributeDef();
    if (ref == null || eAttr == null) {
      return null;
    }
    java.util.ArrayList res = new java.util.ArrayList();
    for (AssociationReference aRef : ref.getAssociationReferences()) {
      AssociationEnd end = aRef.getAssociationDef().findEndByName(aRef.getEndName());
      AttributeDefImpl[] attrs = end == null ? null : end.getAttributeDefImpls();
      for (int i = 0; attrs != null && i < attrs.length; i++) {
        // An end attribute matches by identity or, when it is another instance of the same entity
        // attribute, by name.
        if (attrs[i] == eAttr || attrs[i].getName().equals(eAttr.getName())) {
          res.add(aRef);
          break;
        }
      }
    }
    // Null, not an empty list, when no association matches.
    return res.isEmpty() ? null : res;
  }

  /**
   * Returns the entity attribute this attribute is mapped to, or null.
   */
  public AttributeDefImpl getEntityAttributeDef() {
    // The lookup result is cached; a lookup that finds nothing is tried again on the next call.
    if (mAttributeDefImpl == null && mEntityAttrName != null) {
      EntityDefImpl eDef = getEntityDef();
      if (eDef != null) {
        mAttributeDefImpl = (AttributeDefImpl) eDef.lookupAttributeDef(mEntityAttrName);
      }
    }
    // When the field holds an AssociationDefImpl it is not reported as an entity attribute;
    // getAttributeDefImpl still returns it.
    return mAttributeDefImpl instanceof AssociationDefImpl ? null : mAttributeDefImpl;
  }

  /**
   * Returns the underlying attribute: the entity attribute, or the accessor of
   * a view link accessor attribute.
   */
  public AttributeDefImpl getAttributeDefImpl() {
    if (mAttributeDefImpl == null) {
      // Called only to resolve and cache the field.
      getEntityAttributeDef();
    }
    return mAttributeDefImpl;
  }

  /**
   * Sets the underlying attribute directly.
   */
  public void setAttributeDefImplInternal(AttributeDefImpl attr) {
    mAttributeDefImpl = attr;
    // The name is kept in step so the attribute is written and diffed with the new mapping.
    mEntityAttrName = attr == null ? null : attr.getName();
  }

  /**
   * Returns a property of the attribute; one the view attribute does not set
   * is taken from its entity attribute.
   */
  @Override
  protected Object resolvePropertyRaw(String name, LocaleContext locale) {
    Object value = super.resolvePropertyRaw(name, locale);
    // Only a property that resolves to null on the view attribute falls back; any non-null value
    // of its own wins.
    if (value == null) {
      AttributeDefImpl ea = getEntityAttributeDef();
      // ea != this keeps an attribute mapped to itself from looking itself up.
      if (ea != null && ea != this) {
        value = ea.getProperty(name, locale);
      }
    }
    return value;
  }

  /**
   * Returns the column name of the attribute: its own, or its entity
   * attribute's.
   */
  @Override
  public String getColumnName() {
    String col = super.getColumnName();
    if (col == null) {
      AttributeDefImpl ea = getEntityAttributeDef();
      if (ea != null) {
        col = ea.getColumnName();
      }
    }
    return col;
  }

  @Override
  public String getColumnNameForQuery() {
    EntityReference ref = getEntityReference();
    return doGetColumnNameForQuery(ref == null ? null : ref.getName());
  }

  /**
   * Returns the attribute's text in the select list: its SQL expression, or
   * its column qualified by the given entity usage name.
   * @param eRefName the entity usage's name, or null
   */
  public String doGetColumnNameForQuery(String eRefName) {
    // A SQL expression takes precedence over the column and is never qualified by the usage name.
    if (mExpression != null) {
      return mExpression;
    }
    String col = getColumnName();
    // With no column the attribute's name stands in. Example: usage Emp and column ENAME give
    // Emp.ENAME; no usage gives ENAME.
    if (col == null) {
      col = getName();
    }
    return eRefName == null ? col : eRefName + "." + col;
  }

  /**
   * Returns true if the attribute is in the view's select list.
   */
  @Override
  public boolean isSelected() {
    // Both this flag and the base class's must allow selection.
    return mSelected && super.isSelected();
  }

  public void setSelected(boolean b) {
    mSelected = b;
  }

  /**
   * Returns true if the attribute is used in the where, order by or group by
   * clause of the view's query.
   */
  public boolean isInWhereOrderGroup() {
    return mInWhereOrderGroup;
  }

  void setInWhereOrderGroup(boolean b) {
    mInWhereOrderGroup = b;
  }

  /**
   * Returns true if the attribute is a foreign key joining its entity usage to
   * another.
   */
  public boolean isJoinFK() {
    return mJoinFK;
  }

  /**
   * Returns the privilege the attribute's value expression runs with, or null.
   */
  public oracle.jbo.ExprEval.Privilege getTransientExpressionPrivilege() {
    return getTransientExpressionDef() == null ? null : getTransientExpressionDef().getPrivilege();
  }

  /**
   * Returns the name of the view link of a view link accessor attribute.
   */
  public String getViewLinkName() {
    return mViewLinkName;
  }

  void setViewLinkName(String name) {
    mViewLinkName = name;
  }

  /**
   * Returns the view link definition of a view link accessor attribute.
   */
  public ViewLinkDefImpl findViewLinkDefImpl() {
    return mViewLinkName == null ? null : ViewLinkDefImpl.findDefObject(mViewLinkName);
  }

  /**
   * Returns the view definition at the other end of a view link accessor.
   */
  public ViewDefImpl getOtherViewDef() {
    if (mOtherViewDefName != null) {
      // An explicitly set name takes precedence over the view link's ends.
      return ViewDefImpl.findDefObject(mOtherViewDefName);
    }
    ViewLinkDefImpl vl = findViewLinkDefImpl();
    if (vl == null) {
      return null;
    }
    Object src = vl.getSourceEnd().getOwner();
    Object dst = vl.getDestinationEnd().getOwner();
    // The other view is whichever end is not this attribute's definition. For a link from a view
    // to itself, this same view is returned.
    return (ViewDefImpl) (src == getViewDef() ? dst : src);
  }

  void setOtherViewDefName(String name) {
    mOtherViewDefName = name;
  }

  private static final String[] DIFF_VIEW_ELEMS = { "EntityUsage", "EntityAttrName", "AliasName", "Expression" };

  /**
   * Diffs, after the attribute's settings, the entity usage and attribute,
   * the alias and the SQL expression.
   */
  @Override
  public oracle.jbo.mom.DifferDetails diffContents(oracle.jbo.mom.DiffMergeable docDef, oracle.jbo.mom.DiffMergeable orgDef,
                                                   oracle.jbo.mom.DifferDetails difDetails) {
    difDetails = super.diffContents(docDef, orgDef, difDetails);
    // Without a comparable original, null is passed as the old values.
    ViewAttributeDefImpl org = orgDef instanceof ViewAttributeDefImpl ? (ViewAttributeDefImpl) orgDef : null;
    return oracle.jbo.mom.DifferBase.diffStringArray(this, DIFF_VIEW_ELEMS,
                                                     new String[] { mEntityUsageName, mEntityAttrName, mAliasName, mExpression },
                                                     org == null ? null : new String[] { org.mEntityUsageName,
                                                       org.mEntityAttrName, org.mAliasName, org.mExpression }, difDetails);
  }

  /**
   * Takes the changed values {@link #diffContents} found.
   */
  @Override
  public void applyDiffContents(oracle.jbo.mom.DifferDetails dif, oracle.jbo.mom.DiffResolver resolver) {
    super.applyDiffContents(dif, resolver);
    oracle.jbo.mom.DifferChangeMap map = dif.getDetailMap();
    if (map == null) {
      return;
    }
    // A value missing from the change map keeps its current value.
    mEntityUsageName = (String) map.getNewValue("EntityUsage", mEntityUsageName);
    mEntityAttrName = (String) map.getNewValue("EntityAttrName", mEntityAttrName);
    mAliasName = (String) map.getNewValue("AliasName", mAliasName);
    mExpression = (String) map.getNewValue("Expression", mExpression);
  }

  /**
   * Writes, after the attribute's settings, what {@link #loadFromXML} reads
   * back: the entity usage and attribute, the alias, the SQL expression, and
   * whether it is not selected.
   */
  @Override
  public void writeContents(oracle.jbo.mom.xml.DefWriter jos) {
    // Accessors write only the link name and the type and skip the base settings.
    if (mViewLinkName != null && (getAttributeKind() == KIND_ASSOCIATED_ROW
                                  || getAttributeKind() == KIND_ASSOCIATED_ROWITERATOR)) {
      // a view link accessor: what loadAccessorFromXML reads
      jos.writeString("ViewLink", mViewLinkName);
      jos.writeString("Type", getAttributeKind() == KIND_ASSOCIATED_ROW ? "oracle.jbo.Row" : "oracle.jbo.RowIterator");
      return;
    }
    super.writeContents(jos);
    jos.writeString("EntityUsage", mEntityUsageName);
    jos.writeString("EntityAttrName", mEntityAttrName);
    jos.writeString("AliasName", mAliasName);
    jos.writeString("Expression", mExpression);
    // IsSelected is written only when false, because loading treats a missing value as selected.
    if (!mSelected) {
      jos.writeBoolean("IsSelected", false);
    }
  }

  @Override
  protected void loadFromXML(DefElement elem) {
    super.loadFromXML(elem);
    // The Given flags are set from the element itself after the base load, so only values named in
    // the XML stop the fallback to the entity attribute.
    mJavaTypeGiven = elem.readString("Type") != null;
    mSQLTypeGiven = elem.readString("SQLType") != null;
    mPrimaryKeyGiven = elem.readString("PrimaryKey") != null;
    mEntityUsageName = elem.readString("EntityUsage");
    mEntityAttrName = elem.readString("EntityAttrName");
    String s = elem.readString("AliasName");
    if (s != null) {
      mAliasName = s;
    }
    // The kind is decided in this order. An expression makes it SQL-derived; otherwise an entity
    // attribute makes it persistent; otherwise an IsPersistent value or a missing SQLType makes it
    // transient. In every other case the kind is left as loaded.
    s = elem.readString("Expression");
    if (s != null) {
      mExpression = s;
      setAttributeKind(KIND_SQL_DERIVED);
    } else if (mEntityAttrName != null) {
      setAttributeKind(KIND_PERSISTENT);
    } else if (elem.readString("IsPersistent") != null || elem.readString("SQLType") == null) {
      setAttributeKind(KIND_TRANSIENT);
    }
    s = elem.readString("IsSelected");
    if (s != null) {
      // Any value other than true, ignoring case, clears selection.
      mSelected = Boolean.parseBoolean(s);
    }
  }

  /**
   * Reads a <code>ViewLinkAccessor</code> element: an accessor attribute that
   * returns the rows of the view at the other end of the named view link.
   */
  void loadAccessorFromXML(DefElement elem) {
    setName(elem.readString("Name"));
    mViewLinkName = elem.readString("ViewLink");
    // Any Type other than oracle.jbo.Row, including none, gives a row iterator accessor.
    boolean oneRow = "oracle.jbo.Row".equals(elem.readString("Type"));
    setJavaType(oneRow ? oracle.jbo.Row.class : oracle.jbo.RowIterator.class);
    setAttributeKind(oneRow ? KIND_ASSOCIATED_ROW : KIND_ASSOCIATED_ROWITERATOR);
    // Accessors are read-only and not queriable, the same as those addViewLinkAccessor makes.
    setUpdateableFlag(UPD_READONLY);
    setQueriable(false);
    loadProperties(elem);
  }
}
