package oracle.jbo.server;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.jbo.AttributeDef;
import oracle.jbo.AttributeHints;
import oracle.jbo.AttributeList;
import oracle.jbo.JboException;
import oracle.jbo.LocaleContext;
import oracle.jbo.ViewObject;
import oracle.jbo.ExprEval;
import oracle.jbo.common.ExpressionDef;
import oracle.jbo.common.JboNameUtil;
import oracle.jbo.common.OwnerType;
import oracle.jbo.common.ResourceBundleDef;
import oracle.jbo.domain.TypeFactory;
import oracle.jbo.format.Formatter;
import oracle.jbo.format.FormatterFactory;
import oracle.jbo.mom.DifferSkip;
import oracle.jbo.mom.xml.DefElement;
import oracle.jbo.rules.JboValidatorInterface;

/**
 * The definition of an attribute of an entity or a view object: its Java and
 * SQL types, the column it maps to, its kind (persistent, transient,
 * SQL-calculated, accessor), whether it is updateable, mandatory, queriable or
 * part of the primary key, its default value and its validators.
 */
public class AttributeDefImpl extends DefObject
  implements AttributeDef, AttributeHints, CustomizableAttributeDef {

  /**
   * Attribute kinds, numbered as the callers of <code>getAttributeKind()</code>
   * read them: 2 and 6 are accessors (one row, a row set), 3 is transient
   * (queried in memory), 4 is dynamic (added at run time), 99 is hidden.
   */
  static final byte KIND_PERSISTENT = 0;
  static final byte KIND_SQL_DERIVED = 1;
  static final byte KIND_ASSOCIATED_ROW = 2;
  static final byte KIND_TRANSIENT = 3;
  static final byte KIND_DYNAMIC = 4;
  static final byte KIND_ENTITY_DERIVED = 5;
  static final byte KIND_ASSOCIATED_ROWITERATOR = 6;

  /** Updateability, as the callers of <code>getUpdateableFlag()</code> number it. */
  static final byte UPD_READONLY = 0;
  static final byte UPD_UPDATEABLE = 2;
  static final byte UPD_WHILE_NEW = 1;

  /** The attribute's index in its owner; -1 until the owner adds it. */
  protected int mIndex = -1;
  private RowDef mDef;
  /**
   * Until a type is set, attributes are Strings. mJavaTypeName, when set, replaces this class the
   * next time getJavaType is called.
   */
  private Class mJavaType = String.class;
  private String mJavaTypeName;
  private String mColumnName;
  private String mColumnType;
  private int mSQLType = java.sql.Types.VARCHAR;
  private int mPrecision;
  private int mScale;
  private byte mAttributeKind = KIND_PERSISTENT;
  private byte mUpdateable = UPD_UPDATEABLE;
  private boolean mMandatory;
  private boolean mQueriable = true;
  private boolean mPrimaryKey;
  private boolean mRetrievedOnInsert;
  private boolean mRetrievedOnUpdate;
  private Object mDefaultValue;
  private String mLOVName;
  private String mObjectType;
  private ExpressionDef mTransientExpressionDef;
  private ArrayList mBackwardDependencies;
  private ArrayList mValidators;
  private DifferSkip mDifferSkip;
  private AttributeHints mUIHelper;

  /**
   * Creates an attribute definition of the static scope.
   */
  public AttributeDefImpl() {
    super(SCOPE_BASE);
  }

  /**
   * Creates an attribute definition of the given scope.
   * @param defScope the definition scope
   */
  public AttributeDefImpl(int defScope) {
    super(defScope);
  }

  /**
   * Creates a persistent attribute definition.
   * @param owner the entity or view definition the attribute belongs to
   * @param name the attribute's name
   * @param index its index in the owner
   * @param javaType its Java type
   * @param columnName the column it maps to
   */
  public AttributeDefImpl(RowDef owner, String name, int index, Class javaType, String columnName) {
    super(SCOPE_BASE);
    setName(name);
    mDef = owner;
    mIndex = index;
    // A null type keeps the default, String.
    if (javaType != null) {
      mJavaType = javaType;
    }
    mColumnName = columnName;
  }

  /**
   * Returns a copy of this attribute definition.
   */
  public AttributeDefImpl makeClone() {
    AttributeDefImpl clone = new AttributeDefImpl(getDefScope());
    clone.cloneAttribute(this);
    return clone;
  }

  /**
   * Copies the settings of the given attribute definition into this one.
   * @param attr the attribute to copy
   */
  public void cloneAttribute(AttributeDefImpl attr) {
    setName(attr.getName());
    mIndex = attr.mIndex;
    mDef = attr.mDef;
    mJavaType = attr.mJavaType;
    mJavaTypeName = attr.mJavaTypeName;
    mColumnName = attr.mColumnName;
    mColumnType = attr.mColumnType;
    mSQLType = attr.mSQLType;
    mPrecision = attr.mPrecision;
    mScale = attr.mScale;
    mAttributeKind = attr.mAttributeKind;
    mUpdateable = attr.mUpdateable;
    mMandatory = attr.mMandatory;
    mQueriable = attr.mQueriable;
    mPrimaryKey = attr.mPrimaryKey;
    mRetrievedOnInsert = attr.mRetrievedOnInsert;
    mRetrievedOnUpdate = attr.mRetrievedOnUpdate;
    mDefaultValue = attr.mDefaultValue;
    mLOVName = attr.mLOVName;
    mObjectType = attr.mObjectType;
    // The expression object is shared with the source attribute, not copied, and its parent stays
    // the source attribute.
    mTransientExpressionDef = attr.mTransientExpressionDef;
    // The lists are copied, so adding a validator or a dependency to the clone leaves the source
    // unchanged. Their elements are shared. The merge skip list and the UI hints are not copied,
    // so the clone starts with none.
    mBackwardDependencies = attr.mBackwardDependencies == null ? null
      : new ArrayList(attr.mBackwardDependencies);
    mValidators = attr.mValidators == null ? null : new ArrayList(attr.mValidators);
    Map props = attr.getPropertyMap();
    if (props != null) {
      for (Object e : props.entrySet()) {
        Map.Entry en = (Map.Entry) e;
        setProperty((String) en.getKey(), en.getValue());
      }
    }
  }

  /**
   * Returns the element name of attribute definitions in XML.
   */
  public String getDefXMLElementTag() {
    return "Attribute";
  }

  /**
   * Writes what {@link #loadFromXML} reads back: the Java and SQL types, the
   * column, and the settings that differ from the defaults.
   */
  @Override
  public void writeContents(oracle.jbo.mom.xml.DefWriter jos) {
    super.writeContents(jos);
    // The stored type name wins over the class, so a type that was read but never loaded is
    // written back as it was read, without loading it.
    String type = mJavaTypeName != null ? mJavaTypeName : getJavaType() != null ? getJavaType().getName() : null;
    jos.writeString("Type", type);
    jos.writeString("ColumnName", mColumnName);
    jos.writeString("ColumnType", mColumnType);
    // The type is written by name (12 is written as "VARCHAR"). sqlTypeOf reads back both names
    // and numbers.
    jos.writeString("SQLType", sqlTypeName(getSQLType()));
    // A zero precision or scale is not written, so that loading leaves the default of 0.
    if (mPrecision != 0) {
      jos.writeInt("Precision", mPrecision);
    }
    if (mScale != 0) {
      jos.writeInt("Scale", mScale);
    }
    // Only a non-default setting is written: "false" for read-only, "while_insert" for updateable
    // while new. loadFromXML maps these same strings back.
    if (mUpdateable != UPD_UPDATEABLE) {
      jos.writeString("IsUpdateable", mUpdateable == UPD_READONLY ? "false" : "while_insert");
    }
    if (mMandatory) {
      jos.writeBoolean("IsNotNull", true);
    }
    if (!mQueriable) {
      jos.writeBoolean("IsQueriable", false);
    }
    if (mPrimaryKey) {
      jos.writeBoolean("PrimaryKey", true);
    }
    if (mRetrievedOnInsert) {
      jos.writeBoolean("RetrievedOnInsert", true);
    }
    if (mRetrievedOnUpdate) {
      jos.writeBoolean("RetrievedOnUpdate", true);
    }
    // Of the attribute kinds, only transient is written. The other kinds are not written to XML.
    if (mAttributeKind == KIND_TRANSIENT) {
      jos.writeBoolean("IsPersistent", false);
    }
    // Only a String default is written. A default set as any other object is not written to XML.
    if (mDefaultValue instanceof String) {
      jos.writeString("DefaultValue", (String) mDefaultValue);
    }
    jos.writeString("LOVName", mLOVName);
  }

  /**
   * Each name here must stay in the same order as its value in diffStrings() and in the int and
   * boolean arrays of diffContents.
   */
  private static final String[] DIFF_STRING_ELEMS = { "Type", "ColumnName", "ColumnType", "DefaultValue", "LOVName" };
  private static final String[] DIFF_INT_ELEMS = { "SQLType", "Precision", "Scale" };
  private static final String[] DIFF_BOOL_ELEMS = { "IsNotNull", "IsQueriable", "PrimaryKey" };

  private String[] diffStrings() {
    return new String[] { mJavaTypeName != null ? mJavaTypeName : mJavaType != null ? mJavaType.getName() : null,
                          mColumnName, mColumnType, mDefaultValue instanceof String ? (String) mDefaultValue : null,
                          mLOVName };
  }

  /**
   * Diffs what {@link #writeContents} writes of the types, column, default
   * value, list of values and the mandatory, queriable and key flags.
   */
  @Override
  public oracle.jbo.mom.DifferDetails diffContents(oracle.jbo.mom.DiffMergeable docDef, oracle.jbo.mom.DiffMergeable orgDef,
                                                   oracle.jbo.mom.DifferDetails difDetails) {
    difDetails = super.diffContents(docDef, orgDef, difDetails);
    // When the original is not an attribute definition, null arrays are passed as the original
    // values.
    AttributeDefImpl org = orgDef instanceof AttributeDefImpl ? (AttributeDefImpl) orgDef : null;
    difDetails = oracle.jbo.mom.DifferBase.diffStringArray(this, DIFF_STRING_ELEMS, diffStrings(),
                                                           org == null ? null : org.diffStrings(), difDetails);
    difDetails = oracle.jbo.mom.DifferBase.diffIntArray(this, DIFF_INT_ELEMS, new int[] { mSQLType, mPrecision, mScale },
                                                        org == null ? null : new int[] { org.mSQLType, org.mPrecision, org.mScale },
                                                        difDetails);
    return oracle.jbo.mom.DifferBase.diffBoolArray(this, DIFF_BOOL_ELEMS, new boolean[] { mMandatory, mQueriable, mPrimaryKey },
                                                   org == null ? null
                                                   : new boolean[] { org.mMandatory, org.mQueriable, org.mPrimaryKey },
                                                   difDetails);
  }

  /**
   * Takes the changed values {@link #diffContents} found.
   */
  @Override
  public void applyDiffContents(oracle.jbo.mom.DifferDetails dif, oracle.jbo.mom.DiffResolver resolver) {
    super.applyDiffContents(dif, resolver);
    oracle.jbo.mom.DifferChangeMap map = dif.getDetailMap();
    Object[] v;
    if (map == null) {
      return;
    }
    // The new type replaces the type name and the class is cleared, so getJavaType loads the new
    // type the next time it is called.
    if ((v = (Object[]) map.getValue("Type")) != null) {
      mJavaTypeName = (String) v[0];
      mJavaType = null;
    }
    mColumnName = (String) map.getNewValue("ColumnName", mColumnName);
    mColumnType = (String) map.getNewValue("ColumnType", mColumnType);
    mDefaultValue = map.getNewValue("DefaultValue", mDefaultValue);
    mLOVName = (String) map.getNewValue("LOVName", mLOVName);
    // The cast relies on the change map holding an Integer for these keys.
    mSQLType = ((Integer) map.getNewValue("SQLType", mSQLType)).intValue();
    mPrecision = ((Integer) map.getNewValue("Precision", mPrecision)).intValue();
    mScale = ((Integer) map.getNewValue("Scale", mScale)).intValue();
    if ((v = (Object[]) map.getValue("IsNotNull")) != null) {
      // String.valueOf accepts a Boolean or the text "true". Any other value gives false.
      mMandatory = Boolean.valueOf(String.valueOf(v[0])).booleanValue();
    }
    if ((v = (Object[]) map.getValue("IsQueriable")) != null) {
      mQueriable = Boolean.valueOf(String.valueOf(v[0])).booleanValue();
    }
    if ((v = (Object[]) map.getValue("PrimaryKey")) != null) {
      mPrimaryKey = Boolean.valueOf(String.valueOf(v[0])).booleanValue();
    }
  }

  /**
   * Returns the name of a {@link java.sql.Types} code ("VARCHAR", ...), or
   * the code as text when it has none.
   */
  static String sqlTypeName(int sqlType) {
    // Looks for the first public int constant of java.sql.Types with this value. For example, 12
    // gives "VARCHAR", and a code with no constant, such as 9999, gives "9999".
    for (java.lang.reflect.Field f : java.sql.Types.class.getFields()) {
      try {
        if (f.getType() == int.class && f.getInt(null) == sqlType) {
          return f.getName();
        }
      } catch (IllegalAccessException e) {
        // public constants
      }
    }
    return String.valueOf(sqlType);
  }

  /**
   * Returns the entity or view definition this attribute belongs to.
   */
  public RowDef getDef() {
    return mDef;
  }

  void setDef(RowDef def) {
    mDef = def;
  }

  /**
   * Returns the message bundle of the attribute's strings: its own, or its
   * owner definition's.
   */
  @Override
  public ResourceBundleDef getResourceBundleDef() {
    ResourceBundleDef def = super.getResourceBundleDef();
    // The attribute's own bundle, when it has one, wins over its owner's.
    return def == null && mDef != null ? mDef.getResourceBundleDef() : def;
  }

  /**
   * Returns the entity definition this attribute belongs to, or null for an
   * attribute of a view definition.
   */
  public EntityDefImpl getEntityDef() {
    return mDef instanceof EntityDefImpl ? (EntityDefImpl) mDef : null;
  }

  /**
   * Returns the full name by which merges find this attribute: its owner's full
   * name and its own name.
   */
  public String getMergeableFullName() {
    // For example, an owner named "pkg.Emp" and an attribute named "Sal" give "pkg.Emp.Sal".
    return mDef == null ? getName() : mDef.getFullName() + "." + getName();
  }

  public int getIndex() {
    return mIndex;
  }

  void setIndex(int index) {
    mIndex = index;
  }

  public Class getJavaType() {
    // The type is loaded by name without being initialized, using this class's loader. A missing
    // class becomes Object.class and is cached, so loading is not tried again.
    if (mJavaType == null && mJavaTypeName != null) {
      try {
        mJavaType = Class.forName(mJavaTypeName, false, AttributeDefImpl.class.getClassLoader());
      } catch (ClassNotFoundException e) {
        mJavaType = Object.class;
      }
    }
    return mJavaType;
  }

  /**
   * Sets the Java type of the attribute.
   * @param javaType the type
   */
  public void setJavaType(Class javaType) {
    mJavaType = javaType;
    // The name is kept in step with the class, so writeContents writes the new type.
    mJavaTypeName = javaType == null ? null : javaType.getName();
  }

  public String getColumnName() {
    return mColumnName;
  }

  /**
   * Returns the SQL type of the elements of a collection attribute; the
   * attribute's own SQL type otherwise.
   */
  public int getElemSQLType() {
    return mSQLType;
  }

  /**
   * Returns true if the attribute is in its definition's select list: every
   * attribute but a transient one or an accessor.
   */
  public boolean isSelected() {
    // Dynamic attributes are left out as well. Only persistent, SQL-derived and entity-derived
    // attributes (kinds 0, 1 and 5) are selected.
    return mAttributeKind != KIND_TRANSIENT && mAttributeKind != KIND_ASSOCIATED_ROW
      && mAttributeKind != KIND_ASSOCIATED_ROWITERATOR && mAttributeKind != KIND_DYNAMIC;
  }

  /**
   * Returns true if the attribute's value tells which subtype a row is of.
   */
  public boolean isDiscrColumn() {
    // String.valueOf accepts both Boolean.TRUE and the text "true". The match is case-sensitive.
    return "true".equals(String.valueOf(getProperty("IsDiscriminator")));
  }

  /**
   * Returns the view object an accessor attribute returns the rows of; null
   * for an attribute that is not an accessor.
   * @param sourceVO the view object of the row the accessor is called on
   */
  public ViewObject getAccessorVO(ViewObject sourceVO) {
    return null;
  }

  public void setColumnName(String columnName) {
    mColumnName = columnName;
  }

  /**
   * Returns the column name as it appears in a query: the column name, or the
   * attribute name when there is none.
   */
  public String getColumnNameForQuery() {
    return mColumnName != null ? mColumnName : getName();
  }

  public String getColumnType() {
    return mColumnType;
  }

  public void setColumnType(String columnType) {
    mColumnType = columnType;
  }

  public int getSQLType() {
    return mSQLType;
  }

  public void setSQLType(int sqlType) {
    mSQLType = sqlType;
  }

  public int getPrecision() {
    return mPrecision;
  }

  public int getScale() {
    return mScale;
  }

  /**
   * Sets the precision and scale of the attribute.
   */
  public void setPrecisionScale(int precision, int scale) {
    mPrecision = precision;
    mScale = scale;
  }

  public byte getAttributeKind() {
    return mAttributeKind;
  }

  public void setAttributeKind(byte kind) {
    mAttributeKind = kind;
  }

  public byte getUpdateableFlag() {
    return mUpdateable;
  }

  @Override
  public void setUpdateableFlag(byte value) {
    mUpdateable = value;
  }

  public boolean isUpdateable() {
    // Both updateable and updateable while new (1 and 2) count as updateable.
    return mUpdateable != UPD_READONLY;
  }

  public boolean isMandatory() {
    return mMandatory;
  }

  @Override
  public void setMandatory(boolean value) {
    mMandatory = value;
  }

  public boolean isQueriable() {
    return mQueriable;
  }

  @Override
  public void setQueriable(boolean value) {
    mQueriable = value;
  }

  public boolean isPrimaryKey() {
    return mPrimaryKey;
  }

  public void setPrimaryKey(boolean value) {
    mPrimaryKey = value;
  }

  public boolean isRetrievedOnInsert() {
    return mRetrievedOnInsert;
  }

  public void setRetrievedOnInsert(boolean value) {
    mRetrievedOnInsert = value;
  }

  public boolean isRetrievedOnUpdate() {
    return mRetrievedOnUpdate;
  }

  public void setRetrievedOnUpdate(boolean value) {
    mRetrievedOnUpdate = value;
  }

  /**
   * Returns the default value of the attribute, converted to its Java type.
   */
  public Object getDefaultValue() {
    // A default read from XML is kept as text and converted on every call, not cached. For a
    // String type or an unknown type it is returned as stored.
    if (mDefaultValue instanceof String && getJavaType() != null && getJavaType() != String.class) {
      return convertToJava(mDefaultValue);
    }
    return mDefaultValue;
  }

  public void setDefaultValue(Object value) {
    mDefaultValue = value;
  }

  /**
   * Returns the name of the list of values of the attribute.
   */
  public String getLOVName() {
    return mLOVName;
  }

  public void setLOVName(String lovName) {
    mLOVName = lovName;
  }

  /**
   * Returns the name of the attribute whose value chooses among the
   * attribute's lists of values, or null.
   */
  public String getLOVFinder() {
    Object lov = getProperty("LOVFinder");
    return lov == null ? null : lov.toString();
  }

  /**
   * Returns the database object type of a structured attribute.
   */
  public String getObjectType() {
    return mObjectType;
  }

  public void setObjectType(String objectType) {
    mObjectType = objectType;
  }

  /**
   * Returns true if the attribute is one of the effective-date attributes of
   * its entity (start, end, sequence or sequence flag).
   */
  public boolean isEffectiveDateRelated() {
    // Any EffectiveDateType value counts. The two sequence properties count only when they hold
    // Boolean.TRUE, not the text "true".
    String t = (String) getProperty("EffectiveDateType");
    return t != null || Boolean.TRUE.equals(getProperty("EffectiveDateSequence"))
      || Boolean.TRUE.equals(getProperty("EffectiveDateSequenceFlag"));
  }

  /**
   * Returns the expression that calculates a transient attribute's value.
   */
  public String getTransientExpression() {
    return mTransientExpressionDef == null ? null : mTransientExpressionDef.getExpressionSource();
  }

  /**
   * Sets the expression that calculates the attribute's value; null removes it.
   */
  public void setTransientExpression(String expr) {
    setTransientExpressionDef(expr == null ? null : ExpressionDef.createAttributeTransientExpression(expr));
  }

  /**
   * Returns the definition of the attribute's value expression, or null.
   */
  public ExpressionDef getTransientExpressionDef() {
    return mTransientExpressionDef;
  }

  public void setTransientExpressionDef(ExpressionDef def) {
    mTransientExpressionDef = def;
    if (def != null) {
      def.setParent(this);
    }
  }

  /**
   * Makes the attribute's value expression take its value from the named attribute (its
   * source hint), creating the expression when the attribute has none.
   */
  public void setTransientExpressionSourceHint(String attrName) {
    // With no expression yet, the attribute name also becomes the expression text before the hint
    // is set.
    if (mTransientExpressionDef == null) {
      setTransientExpression(attrName);
    }
    mTransientExpressionDef.setProperty(oracle.jbo.script.ExprDef.SourceHintProperty.__ATTRIBUTE_HINT__.toString(), attrName);
  }

  /**
   * Returns the evaluator of the attribute's value expression, or null.
   */
  public ExprEval getTransientExprEval() {
    return mTransientExpressionDef == null ? null : mTransientExpressionDef.getEvaluator();
  }

  /**
   * Returns true if the attribute's value comes from an expression.
   */
  public boolean hasTransientExpression() {
    String e = getTransientExpression();
    // An empty expression counts as none.
    return e != null && e.length() > 0;
  }

  /**
   * Adds the name of an attribute whose change requires this attribute to be
   * calculated again.
   */
  public void addBackwardDependency(String attrName) {
    if (mBackwardDependencies == null) {
      mBackwardDependencies = new ArrayList();
    }
    // A name already listed is not added again.
    if (!mBackwardDependencies.contains(attrName)) {
      mBackwardDependencies.add(attrName);
    }
  }

  /**
   * Returns the dependencies of this attribute on others (attribute names or
   * dependency entries), as the attribute holds them; null when it has none.
   */
  public List getBackwardDependencies() {
    return mBackwardDependencies;
  }

  /**
   * Returns the names of the attributes this attribute depends on.
   */
  public List<String> getBackwardDependenciesNames() {
    // Entries that are not names are skipped. The list is never null.
    List<String> names = new ArrayList<String>();
    if (mBackwardDependencies != null) {
      for (Object o : mBackwardDependencies) {
        if (o instanceof String) {
          names.add((String) o);
        }
      }
    }
    return names;
  }

  @Override
  public void addValidator(JboValidatorInterface validator) {
    if (mValidators == null) {
      mValidators = new ArrayList();
    }
    // The same validator can be added more than once.
    mValidators.add(validator);
  }

  @Override
  public ArrayList getValidators() {
    // With no validators, a new empty list is returned, so adding to it registers nothing.
    // Otherwise the attribute's own list is returned.
    return mValidators == null ? new ArrayList() : mValidators;
  }

  public int getValidatorCount() {
    return mValidators == null ? 0 : mValidators.size();
  }

  @Override
  public JboValidatorInterface lookupValidatorByName(String name) {
    if (mValidators != null && name != null) {
      for (Object o : mValidators) {
        JboValidatorInterface v = (JboValidatorInterface) o;
        if (name.equals(v.getName())) {
          return v;
        }
      }
    }
    return null;
  }

  /**
   * Returns the names of the attribute's properties.
   */
  public Set getPropertyNamesSet() {
    Map props = getPropertyMap();
    return props == null ? new HashSet() : new HashSet(props.keySet());
  }

  /**
   * Returns the skip list of merges of this attribute, creating it on first use.
   */
  public DifferSkip ensureDifferSkip() {
    if (mDifferSkip == null) {
      mDifferSkip = new DifferSkip();
    }
    return mDifferSkip;
  }

  /**
   * Returns the UI hints of this attribute: the hints set for it, or the
   * attribute itself, which reads them from its properties.
   */
  public AttributeHints getUIHelper() {
    return mUIHelper != null ? mUIHelper : this;
  }

  // ------------------------------------------------------------------ hints

  private String hint(String name, LocaleContext locale) {
    Object v = getProperty(name, locale);
    return v == null ? null : v.toString();
  }

  /**
   * Returns the label of the attribute, its name when none is set.
   */
  public String getLabel(LocaleContext locale) {
    String s = hint("LABEL", locale);
    return s != null ? s : getName();
  }

  public String getLabelPlural(LocaleContext locale) {
    return hint("LABEL_PLURAL", locale);
  }

  public String getTooltip(LocaleContext locale) {
    return hint("TOOLTIP", locale);
  }

  /**
   * Returns whether the attribute is displayed ("Display", "Hide").
   */
  public String getDisplayHint(LocaleContext locale) {
    String s = hint("DISPLAYHINT", locale);
    return s != null ? s : "Display";
  }

  public String getPayloadHint(LocaleContext locale) {
    return hint("PAYLOADHINT", locale);
  }

  public int getControlType(LocaleContext locale) {
    return JboNameUtil.resolveControlType(hint("CONTROLTYPE", locale));
  }

  /**
   * Returns the display width, by default the attribute's precision.
   */
  public int getDisplayWidth(LocaleContext locale) {
    String s = hint("DISPLAYWIDTH", locale);
    // An empty hint counts as unset. A hint that is not a number throws NumberFormatException.
    return s != null && s.length() > 0 ? Integer.parseInt(s) : mPrecision;
  }

  /**
   * Returns the display height, by default one line.
   */
  public int getDisplayHeight(LocaleContext locale) {
    String s = hint("DISPLAYHEIGHT", locale);
    return s != null && s.length() > 0 ? Integer.parseInt(s) : 1;
  }

  /**
   * Returns the position of the attribute in forms, by default its index.
   */
  public double getFieldOrder(LocaleContext locale) {
    String s = hint("FIELDORDER", locale);
    // Before the owner adds the attribute, the index, and so the default order, is -1.
    return s != null && s.length() > 0 ? Double.parseDouble(s) : mIndex;
  }

  public boolean isAutoSubmit(LocaleContext locale) {
    return Boolean.parseBoolean(hint("AUTOSUBMIT", locale));
  }

  public boolean displayInShortForm(LocaleContext locale) {
    return Boolean.parseBoolean(hint("DISPLAYINSHORTFORM", locale));
  }

  public String getFormat(LocaleContext locale) {
    return hint("FMT_FORMAT", locale);
  }

  public String getFormatterClassName(LocaleContext locale) {
    return hint("FMT_FORMATTER", locale);
  }

  /**
   * Returns the formatter of the attribute, or null when none is set.
   */
  public Formatter getFormatter(LocaleContext locale) {
    String cls = getFormatterClassName(locale);
    return cls == null ? null : FormatterFactory.getFormatter(cls, locale);
  }

  public boolean hasFormatInformation(LocaleContext locale) {
    return getFormatterClassName(locale) != null;
  }

  /**
   * Returns the attribute's value in the row as text, formatted with the
   * attribute's formatter when it has one.
   */
  public String getFormattedAttribute(AttributeList row, LocaleContext locale) {
    Object value = row.getAttribute(getName());
    if (value == null) {
      return null;
    }
    Formatter f = getFormatter(locale);
    return f != null ? f.format(getFormat(locale), value) : value.toString();
  }

  /**
   * Parses text into a value of the attribute, with its formatter when it has
   * one.
   */
  public Object parseFormattedAttribute(String text, LocaleContext locale) {
    // Empty text parses to null, just as null does.
    if (text == null || text.length() == 0) {
      return null;
    }
    Formatter f = getFormatter(locale);
    if (f != null) {
      try {
        return convertToJava(f.parse(getFormat(locale), text));
      } catch (ParseException e) {
        throw new JboException(e);
      }
    }
    return convertToJava(text);
  }

  public String getHint(LocaleContext locale, String hintName) {
    return hint(hintName, locale);
  }

  public String getHintValue(LocaleContext locale, String hintName) {
    return hint(hintName, locale);
  }

  /**
   * Returns true if the hint is set on the attribute.
   */
  public boolean hasHintDefined(LocaleContext locale, String hintName) {
    return getProperty(hintName, locale) != null;
  }

  /**
   * Returns the text of a resource key in the attribute's message bundle.
   */
  public String getLocaleName(LocaleContext locale, String name) {
    String s = getResourceString(name, locale);
    return s != null ? s : name;
  }

  /**
   * Returns the comparison operators offered for the attribute in search
   * forms; none are defined on the attribute itself.
   */
  public String[][] getCompOpers(LocaleContext locale) {
    return null;
  }

  public String getCategory(LocaleContext locale) {
    return hint("CATEGORY", locale);
  }

  /**
   * Returns the attribute's properties.
   */
  public java.util.Hashtable getProperties() {
    // The result is a copy, so changing it does not change the attribute.
    return new java.util.Hashtable(getPropertyMap());
  }

  void setUIHelper(AttributeHints hints) {
    mUIHelper = hints;
  }

  /**
   * Converts a value to the Java type of the attribute.
   * @param value the value
   * @return the converted value; null for null
   */
  public Object convertToJava(Object value) {
    if (value == null) {
      return null;
    }
    Class type = getJavaType();
    // A value that already has the type, or any value when the type is unknown, is returned
    // unchanged.
    if (type == null || type.isInstance(value)) {
      return value;
    }
    return TypeFactory.getInstance(type, value);
  }

  /**
   * Adds the names of this attribute and its owner to a log record.
   * @param tokens the names of the entries wanted
   * @param data the record
   */
  public void getLogInfo(HashSet<String> tokens, HashMap<String, String> data) {
    if (tokens.contains(LOG_ATTR_NAME)) {
      data.put(LOG_ATTR_NAME, getName());
    }
    if (mDef instanceof EntityDefImpl && tokens.contains(LOG_ENTITY_DEF_NAME)) {
      data.put(LOG_ENTITY_DEF_NAME, mDef.getName());
    }
    if (mDef instanceof ViewDefImpl && tokens.contains(LOG_VIEWDEF_NAME)) {
      data.put(LOG_VIEWDEF_NAME, mDef.getName());
    }
  }

  /**
   * Reads the attribute's settings from its XML element (an entity's
   * <code>Attribute</code> or a view's <code>ViewAttribute</code>).
   * @param elem the element
   */
  protected void loadFromXML(DefElement elem) {
    setName(elem.readString("Name"));
    String typeName = elem.readString("Type");
    if (typeName != null) {
      mJavaTypeName = typeName;
      mJavaType = null;
    }
    String s = elem.readString("ColumnName");
    if (s != null) {
      mColumnName = s;
    }
    s = elem.readString("ColumnType");
    if (s != null) {
      mColumnType = s;
    }
    s = elem.readString("SQLType");
    if (s != null) {
      mSQLType = sqlTypeOf(s);
    }
    s = elem.readString("Precision");
    if (s != null) {
      mPrecision = Integer.parseInt(s);
    }
    s = elem.readString("Scale");
    if (s != null) {
      mScale = Integer.parseInt(s);
    }
    s = elem.readString("IsUpdateable");
    if (s != null) {
      // Any value other than "false" or "while_insert" makes the attribute updateable.
      mUpdateable = "false".equals(s) ? UPD_READONLY : "while_insert".equals(s) ? UPD_WHILE_NEW : UPD_UPDATEABLE;
    }
    s = elem.readString("IsNotNull");
    if (s != null) {
      mMandatory = Boolean.parseBoolean(s);
    }
    s = elem.readString("IsQueriable");
    if (s != null) {
      mQueriable = Boolean.parseBoolean(s);
    }
    s = elem.readString("PrimaryKey");
    if (s != null) {
      mPrimaryKey = Boolean.parseBoolean(s);
    }
    s = elem.readString("RetrievedOnInsert");
    if (s != null) {
      mRetrievedOnInsert = Boolean.parseBoolean(s);
    }
    s = elem.readString("RetrievedOnUpdate");
    if (s != null) {
      mRetrievedOnUpdate = Boolean.parseBoolean(s);
    }
    s = elem.readString("IsPersistent");
    // Only "false" changes the kind. "true" or a missing element leaves the kind as it was.
    if ("false".equals(s)) {
      mAttributeKind = KIND_TRANSIENT;
    }
    s = elem.readString("DefaultValue");
    if (s != null) {
      mDefaultValue = s;
    }
    s = elem.readString("LOVName");
    if (s != null) {
      mLOVName = s;
    }
    ExpressionDef tx = ExpressionDef.loadExpressionDef(this, elem, "TransientExpression", OwnerType.Expression);
    if (tx != null) {
      mTransientExpressionDef = tx;
    }
    for (Object o : elem.getChildrenList()) {
      // Any child whose element name contains "ValidationBean" is loaded as a validator. It is
      // resolved against the owner definition before being added.
      if (o instanceof DefElement && ((DefElement) o).getElementName().indexOf("ValidationBean") >= 0) {
        oracle.jbo.rules.AbstractValidator v =
          (oracle.jbo.rules.AbstractValidator) oracle.jbo.rules.RulesBeanUtils.loadValidator(getDefManager(), (DefElement) o);
        v.resolve(this, getDef(), getDef());
        addValidator(v);
      }
    }
    loadProperties(elem);
  }

  /**
   * Returns the {@link java.sql.Types} code of a type name ("VARCHAR",
   * "NUMERIC", ...) or number.
   */
  static int sqlTypeOf(String s) {
    try {
      // A number is taken as it is ("12" gives 12). A name is matched in any case ("varchar" gives
      // VARCHAR). An unknown name falls back to VARCHAR.
      return Integer.parseInt(s);
    } catch (NumberFormatException e) {
      try {
        return java.sql.Types.class.getField(s.toUpperCase()).getInt(null);
      } catch (ReflectiveOperationException ex) {
        return java.sql.Types.VARCHAR;
      }
    }
  }

  @Override
  public String toString() {
    return getName();
  }
}
