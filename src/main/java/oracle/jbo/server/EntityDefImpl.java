package oracle.jbo.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;

import oracle.jbo.AttributeDef;
import oracle.jbo.AttributeList;
import oracle.jbo.Key;
import oracle.jbo.mom.xml.DefElement;
import oracle.jbo.rules.JboValidatorInterface;

/**
 * The definition of an entity: the database object (table or view) its rows
 * are stored in, its attributes and keys, its association accessors, view
 * accessors and validators, and its effective-date settings.
 */
public class EntityDefImpl extends RowDef {
  /** Marker of the current row of a sequence of date-effective rows. */
  private static final String CURRENT_SEQUENCED_ROW = "Y";
  /** Marker of an earlier row of a sequence of date-effective rows. */
  private static final String PRIOR_SEQUENCED_ROW = "N";
  /**
   * Sequence numbers of a day's changes start at 1.
   */
  private static final Integer LOWEST_EFF_DT_SEQUENCE = Integer.valueOf(1);

  private String mSource;
  /**
   * The default when the XML gives no DBObjectType.
   */
  private String mSourceType = "table";
  private String mAliasName;
  private Class mCollClass;
  private int mEffectiveDateType;
  private final ArrayList mValidators = new ArrayList();
  private final HashMap<TriggerType, ArrayList> mTriggers = new HashMap<TriggerType, ArrayList>();
  /** The business events of the entity, by name. */
  private final java.util.LinkedHashMap<String, EventDef> mEventDefs = new java.util.LinkedHashMap<String, EventDef>();
  private final EventManager mEventManager = new EventManager();
  private final LinkedHashMap<String, ViewAccessorDef> mViewAccessors = new LinkedHashMap<String, ViewAccessorDef>();

  /**
   * Creates an empty entity definition of the static scope.
   */
  public EntityDefImpl() {
    this(SCOPE_BASE, null);
  }

  /**
   * Creates an empty entity definition with the given full name.
   */
  public EntityDefImpl(String name) {
    this(SCOPE_BASE, name);
  }

  /**
   * Creates an empty entity definition of the given scope.
   */
  public EntityDefImpl(int defScope, String name) {
    super(defScope);
    if (name != null) {
      setFullName(name);
    }
  }

  /**
   * Finds the named entity definition, loading it from its XML document if it
   * is not loaded yet.
   * @throws oracle.jbo.NoDefException if there is none
   */
  public static EntityDefImpl findDefObject(String name) {
    return (EntityDefImpl) MetaObjectManager.findMetaObject(name, 21, EntityDefImpl.class, true);
  }

  @Override
  public Class getBaseComponentClass() {
    return EntityImpl.class;
  }

  @Override
  protected Class getBaseRowClass() {
    return EntityImpl.class;
  }

  /**
   * Returns the id of entity definitions in messages (21).
   */
  public int getDefTypeId() {
    return 21;
  }

  public String getDefXMLElementTag() {
    return "Entity";
  }

  /**
   * Returns the name of the database object the entity's rows are stored in.
   */
  public String getSource() {
    return mSource;
  }

  public void setSource(String source) {
    mSource = source;
  }

  /**
   * Returns the kind of the database object ("table", "view", ...).
   */
  public String getSourceType() {
    return mSourceType;
  }

  public void setSourceType(String type) {
    mSourceType = type;
  }

  /**
   * Returns the alias of the database object in queries.
   */
  public String getAliasName() {
    // Falls back to the definition's name, so this is null only when both the alias and the name
    // are null.
    return mAliasName != null ? mAliasName : getName();
  }

  public void setAliasName(String alias) {
    mAliasName = alias;
  }

  /**
   * Returns the class of the entity's row collections, or null.
   */
  public Class getCollClass() {
    return mCollClass;
  }

  /**
   * Returns the primary key attributes whose values the database sets on
   * insert (and so are read back after it).
   */
  public AttributeDefImpl[] getRetrievedOnInsertPrimaryKeys() {
    java.util.List<AttributeDefImpl> res = new ArrayList<AttributeDefImpl>();
    for (AttributeDefImpl a : getPrimaryKeys()) {
      if (a.isRetrievedOnInsert()) {
        res.add(a);
      }
    }
    return res.toArray(new AttributeDefImpl[res.size()]);
  }

  /**
   * Returns the primary key attributes whose values the database sets on
   * update.
   */
  public AttributeDefImpl[] getRetrievedOnUpdatePrimaryKeys() {
    java.util.List<AttributeDefImpl> res = new ArrayList<AttributeDefImpl>();
    for (AttributeDefImpl a : getPrimaryKeys()) {
      if (a.isRetrievedOnUpdate()) {
        res.add(a);
      }
    }
    return res.toArray(new AttributeDefImpl[res.size()]);
  }

  /**
   * Adds a persistent attribute.
   * @param name the attribute's name
   * @param columnName its column
   * @param javaType its Java type
   * @param isKey whether it is part of the primary key
   * @param isDiscr whether it is a discriminator
   * @param isPersistent whether it is stored in the database
   * @return the attribute
   */
  public AttributeDefImpl addAttribute(String name, String columnName, Class javaType, boolean isKey,
                                       boolean isDiscr, boolean isPersistent) {
    return addAttributeOfKind(name, columnName, javaType, isKey, isDiscr,
                              isPersistent ? AttributeDefImpl.KIND_PERSISTENT : AttributeDefImpl.KIND_TRANSIENT);
  }

  /**
   * Adds an attribute of the given kind.
   */
  public AttributeDefImpl addAttributeOfKind(String name, String columnName, Class javaType, boolean isKey,
                                             boolean isDiscr, byte kind) {
    // The new attribute's index is the current count, so attributes are numbered in the order they
    // are added.
    AttributeDefImpl attr = new AttributeDefImpl(this, name, getAttributeCount(), javaType, columnName);
    attr.setPrimaryKey(isKey);
    attr.setAttributeKind(kind);
    if (isDiscr) {
      // A discriminator is recorded only as this property.
      attr.setProperty("IsDiscriminator", "true");
    }
    addAttributeDef(attr);
    setDirty(true);
    return attr;
  }

  /**
   * Adds an association accessor attribute.
   * @param accessorName the accessor's name
   * @param assocDefName the association's full name
   * @param accessorType the accessor's type (a row iterator, or the entity
   *   row class for one row)
   * @return the accessor
   */
  public AssociationDefImpl addAssocAccessor(String accessorName, String assocDefName, Class accessorType) {
    AssociationDefImpl acc = new AssociationDefImpl(accessorName, assocDefName, accessorType);
    addAttributeDef(acc);
    setDirty(true);
    return acc;
  }

  /**
   * Adds a view accessor.
   */
  public void addViewAccessorDef(ViewAccessorDef vad) {
    // A view accessor with the same name replaces the earlier one.
    mViewAccessors.put(vad.getName(), vad);
    vad.setOwnerDef(this);
    setDirty(true);
  }

  /**
   * Returns the named view accessor, or null.
   */
  public ViewAccessorDef lookupViewAccessorDef(String name) {
    return mViewAccessors.get(name);
  }

  public ViewAccessorDef[] getViewAccessorDefs() {
    return mViewAccessors.values().toArray(new ViewAccessorDef[mViewAccessors.size()]);
  }

  /**
   * Returns the entity-level validators.
   */
  public ArrayList getValidators() {
    // The live list, not a copy: changes to it change the definition.
    return mValidators;
  }

  /**
   * Adds an entity-level validator.
   */
  public void addValidator(JboValidatorInterface validator) {
    mValidators.add(validator);
  }

  /**
   * Returns the triggers of the given type.
   */
  public ArrayList getTriggersOfType(TriggerType type) {
    ArrayList list = mTriggers.get(type);
    // For a type with no triggers a new empty list is returned each time and not stored, so adding
    // to it changes nothing.
    return list == null ? new ArrayList() : list;
  }

  // ---------------------------------------------------------- effective date

  /**
   * Returns the effective-date type of the entity (0 none, 1 date-effective,
   * 2 date-effective with several changes a day).
   */
  public int getEffectiveDateType() {
    return mEffectiveDateType;
  }

  /**
   * Returns true if the entity's rows are date-effective.
   */
  public boolean isEffectiveDated() {
    // True even when the type is 0, as long as some attribute is marked as the start date.
    return mEffectiveDateType != 0 || getEffectiveStartDateAttr() != null;
  }

  private AttributeDefImpl findByProperty(String prop, String value) {
    for (AttributeDefImpl a : mAttrList) {
      Object v = a.getProperty(prop);
      // A null value means a flag property, which matches when set to "true". Otherwise the value
      // must match. Both comparisons ignore case. The first matching attribute wins, and every
      // call scans the list again.
      if (v != null && (value == null ? "true".equalsIgnoreCase(v.toString()) : value.equalsIgnoreCase(v.toString()))) {
        return a;
      }
    }
    return null;
  }

  /**
   * Returns the attribute holding the start of a row's effective period.
   */
  public AttributeDefImpl getEffectiveStartDateAttr() {
    return findByProperty("EffectiveDateType", "start");
  }

  /**
   * Returns the attribute holding the end of a row's effective period.
   */
  public AttributeDefImpl getEffectiveEndDateAttr() {
    return findByProperty("EffectiveDateType", "end");
  }

  /**
   * Returns the attribute numbering the changes made on one day.
   */
  public AttributeDefImpl getEffectiveDateSequenceAttr() {
    return findByProperty("IsEffectiveDateSequence", null);
  }

  /**
   * Returns the attribute marking the latest change of a day.
   */
  public AttributeDefImpl getEffectiveDateSequenceFlagAttr() {
    return findByProperty("IsEffectiveDateSequenceFlag", null);
  }

  /**
   * Returns the transient attribute holding the date the row is seen at.
   */
  public AttributeDefImpl getEffectiveDateTransientAttr() {
    return findByProperty("EffectiveDateType", "date");
  }

  /**
   * Returns true if the entity numbers the changes made on one day.
   */
  public boolean hasEffectiveDateSequence() {
    // Both the sequence attribute and its flag attribute are needed; either one alone does not
    // count.
    return getEffectiveDateSequenceAttr() != null && getEffectiveDateSequenceFlagAttr() != null;
  }

  /**
   * Returns the marker value of the current row of a day's changes.
   */
  public static String getCurrentSequencedRowChar() {
    return CURRENT_SEQUENCED_ROW;
  }

  /**
   * Returns the marker value of an earlier row of a day's changes.
   */
  public static String getPriorSequencedRowChar() {
    return PRIOR_SEQUENCED_ROW;
  }

  /**
   * Returns the sequence number of the first change of a day.
   */
  public static Integer getLowestEffDtSequenceValue() {
    return LOWEST_EFF_DT_SEQUENCE;
  }

  /**
   * Adds the name of this definition to a log record.
   */
  public void getLogInfo(HashSet<String> tokens, HashMap<String, String> data) {
    // Adds the name only when the record asks for it.
    if (tokens.contains(LOG_ENTITY_DEF_NAME)) {
      data.put(LOG_ENTITY_DEF_NAME, getFullName());
    }
  }

  // ------------------------------------------------------------- rows

  /**
   * Returns the row of the key in the transaction: the cached one, else the one read from
   * the database (and cached), else null.
   */
  public EntityImpl findByPrimaryKey(DBTransaction txn, Key key) {
    return ((DBTransactionImpl) txn).findByPrimaryKey(this, key);
  }

  /**
   * Returns the row of the key already in the transaction's cache, without a query, or null.
   * With <code>skipDead</code> a removed row counts as not found.
   */
  public EntityImpl findInCacheByPKExtended(DBTransaction txn, Key key, boolean skipDead) {
    EntityImpl e = ((DBTransactionImpl) txn).findEntityCache(this).find(key);
    // A dead row is still returned unless skipDead is set.
    return e != null && skipDead && e.isDead() ? null : e;
  }

  /**
   * Makes a new row in the transaction with the attribute values of the list, and caches it.
   */
  public EntityImpl createInstance(DBTransaction txn, AttributeList nvp) {
    return ((DBTransactionImpl) txn).createEntityInstance(this, nvp);
  }

  /**
   * Makes a blank row of this definition for an existing row of its data source: tied to the
   * transaction, unmodified, with no values yet (they are read in by its select) and not cached.
   */
  protected EntityImpl createBlankInstance2(DBTransaction txn) {
    EntityImpl e = EntityImpl.createBlankInstance(this, (DBTransactionImpl) txn);
    e.setEntityState(EntityImpl.STATUS_UNMODIFIED);
    return e;
  }

  /**
   * Returns the query that selects the persistent attributes of all rows of the entity's
   * table, or null when the entity has no table.
   */
  public String getQuery() {
    if (getSource() == null) {
      return null;
    }
    StringBuilder sb = new StringBuilder("SELECT ");
    int n = 0;
    for (int i = 0; i < getAttributeCount(); i++) {
      AttributeDefImpl a = getAttributeDefImpl(i);
      if (EntityImpl.isPersistent(a)) {
        // Only persistent attributes are selected, in index order, with a comma before every
        // column but the first, for example "SELECT EMPNO, ENAME FROM EMP Emp".
        sb.append(n++ == 0 ? "" : ", ").append(a.getColumnName());
      }
    }
    sb.append(" FROM ").append(getSource());
    // Since getAliasName falls back to the name, an alias is appended whenever a name is set.
    if (getAliasName() != null) {
      sb.append(' ').append(getAliasName());
    }
    return sb.toString();
  }

  // -------------------------------------------------------------------- XML

  /**
   * Loads the entity definition from its <code>Entity</code> element.
   */
  @Override
  public void loadXMLContentsNoResolve(DefElement xmlElement, String fullName) {
    String name = xmlElement.readString("Name");
    // The version is checked against the name read from the element. The name and full name are
    // set before the base class loads the rest.
    verifyVersion(xmlElement, name);
    setName(name);
    setFullName(fullName);
    super.loadXMLContentsNoResolve(xmlElement, fullName);
    loadDefVersions(xmlElement);
    setInheritPersonalizationStrValue(xmlElement.readString("InheritPersonalization"));
    mSource = xmlElement.readString("DBObjectName");
    String s = xmlElement.readString("DBObjectType");
    // Without DBObjectType the earlier value stays (by default "table").
    if (s != null) {
      mSourceType = s;
    }
    mAliasName = xmlElement.readString("AliasName");
    loadDataSourceDef(xmlElement);
    s = xmlElement.readString("RowClass");
    if (s != null) {
      try {
        // Loaded through this class's loader. A missing class fails the whole load, with the cause
        // wrapped in a JboException.
        setRowClass(Class.forName(s, true, EntityDefImpl.class.getClassLoader()));
      } catch (ClassNotFoundException e) {
        throw new oracle.jbo.JboException(e);
      }
    }
    s = xmlElement.readString("EffectiveDateType");
    if (s != null) {
      // "EffectiveDated" gives 1, "None" gives 0, and any other value gives 2. With the element
      // absent, the earlier type is kept.
      mEffectiveDateType = "EffectiveDated".equals(s) ? 1 : "None".equals(s) ? 0 : 2;
    }
    loadResourceBundle(xmlElement);
    for (Object o : xmlElement.getSimilarChildrenList("Attribute")) {
      DefElement e = (DefElement) o;
      AttributeDefImpl attr = new AttributeDefImpl(getDefScope());
      attr.setDef(this);
      attr.loadFromXML(e);
      // Copied onto the attribute's properties because the effective-date getters find their
      // attributes by these properties.
      for (String p : new String[] { "EffectiveDateType", "IsEffectiveDateSequence", "IsEffectiveDateSequenceFlag" }) {
        String v = e.readString(p);
        if (v != null) {
          attr.setProperty(p, v);
        }
      }
      addAttributeDef(attr);
    }
    for (Object o : xmlElement.getSimilarChildrenList("AccessorAttribute")) {
      AssociationDefImpl acc = new AssociationDefImpl();
      acc.setDef(this);
      acc.loadFromXML((DefElement) o);
      addAttributeDef(acc);
    }
    for (Object o : xmlElement.getSimilarChildrenList("ViewAccessor")) {
      ViewAccessorDef vad = new ViewAccessorDef();
      vad.loadFromXML((DefElement) o);
      vad.setOwnerDef(this);
      // The owner is set after loading; a later view accessor with the same name replaces an
      // earlier one.
      mViewAccessors.put(vad.getName(), vad);
    }
    // Keys are read after the attributes, because their names are looked up among them.
    for (Object o : xmlElement.getSimilarChildrenList("Key")) {
      DefElement k = (DefElement) o;
      ArrayList<String> names = new ArrayList<String>();
      for (Object c : k.getSimilarChildrenList("AttrArray")) {
        for (Object item : ((DefElement) c).getSimilarChildrenList("Item")) {
          String v = ((DefElement) item).readString("Value");
          String n = v != null ? v : ViewDefImpl.textOf((DefElement) item);
          // Only the part after the last dot is kept: "pkg.Emp.Empno" becomes "Empno"; a name
          // without a dot is kept whole.
          names.add(n.substring(n.lastIndexOf('.') + 1));
        }
      }
      String keyName = k.readString("Name");
      if ("true".equals(k.readString("PrimaryKey"))) {
        for (String n : names) {
          AttributeDef a = lookupAttributeDef(n);
          // A primary key name that matches no attribute, or matches an accessor, is passed over
          // without error.
          if (a instanceof AttributeDefImpl) {
            ((AttributeDefImpl) a).setPrimaryKey(true);
          }
        }
      } else {
        // Every key not marked as primary becomes an alternate key under its name.
        addAltKey(-1, keyName, names.toArray(new String[names.size()]));
      }
    }
    for (Object o : xmlElement.getSimilarChildrenList("EventDef")) {
      EventDef ed = new EventDef((DefElement) o, this);
      // An event with the same name replaces the earlier one, but its attributes stay added to the
      // event manager.
      mEventDefs.put(ed.getName(), ed);
      ed.addEventAttrs(mEventManager);
    }
    for (Object o : xmlElement.getChildrenList()) {
      // Any child element whose tag contains "ValidationBean" is read as a validator. Validators
      // are read after the attributes, accessors and keys, which resolving against this definition
      // can refer to.
      if (o instanceof DefElement && ((DefElement) o).getElementName().indexOf("ValidationBean") >= 0) {
        oracle.jbo.rules.AbstractValidator v =
          (oracle.jbo.rules.AbstractValidator) oracle.jbo.rules.RulesBeanUtils.loadValidator(getDefManager(), (DefElement) o);
        v.resolve(this, this, this);
        addValidator(v);
      }
    }
    loadProperties(xmlElement);
    // The freshly loaded definition matches its XML, so it is marked unchanged.
    setDirty(false);
  }

  /**
   * Writes the table the entity maps to and its alias.
   */
  @Override
  public void writeContents(oracle.jbo.mom.xml.DefWriter jos) {
    super.writeContents(jos);
    jos.writeString("DBObjectType", mSourceType);
    jos.writeString("DBObjectName", mSource);
    jos.writeString("AliasName", mAliasName);
  }

  /**
   * The order of these names must match the order of the value arrays in diffContents.
   */
  private static final String[] DIFF_NAMES = { "DBObjectName", "AliasName" };

  /**
   * Diffs the table name and alias {@link #writeContents} writes.
   */
  @Override
  public oracle.jbo.mom.DifferDetails diffContents(oracle.jbo.mom.DiffMergeable docDef, oracle.jbo.mom.DiffMergeable orgDef,
                                                   oracle.jbo.mom.DifferDetails difDetails) {
    difDetails = super.diffContents(docDef, orgDef, difDetails);
    // When the original is not an entity definition, null is passed for its values.
    EntityDefImpl org = orgDef instanceof EntityDefImpl ? (EntityDefImpl) orgDef : null;
    return oracle.jbo.mom.DifferBase.diffStringArray(this, DIFF_NAMES, new String[] { mSource, mAliasName },
      org == null ? null : new String[] { org.mSource, org.mAliasName }, difDetails);
  }

  /**
   * Takes the changed table name and alias {@link #diffContents} found.
   */
  @Override
  public void applyDiffContents(oracle.jbo.mom.DifferDetails dif, oracle.jbo.mom.DiffResolver resolver) {
    super.applyDiffContents(dif, resolver);
    oracle.jbo.mom.DifferChangeMap map = dif.getDetailMap();
    // With no detail map only the base class's changes are taken.
    if (map == null) {
      return;
    }
    mSource = (String) map.getNewValue("DBObjectName", mSource);
    mAliasName = (String) map.getNewValue("AliasName", mAliasName);
  }

  /**
   * Writes the attributes (the accessors come from the associations).
   */
  @Override
  public void writeChildren(oracle.jbo.mom.xml.DefWriter jos) {
    super.writeChildren(jos);
    for (AttributeDefImpl a : getAttributeDefImpls()) {
      if (!(a instanceof AssociationDefImpl)) {
        jos.writeObject(a);
      }
    }
  }

  /**
   * Returns the named business event of the entity, or null.
   */
  public EventDef findEventDef(String name) {
    return mEventDefs.get(name);
  }

  /**
   * Returns the entity's business events: the attributes they carry.
   */
  public EventManager getEventManager() {
    return mEventManager;
  }
}
