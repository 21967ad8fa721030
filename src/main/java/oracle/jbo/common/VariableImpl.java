/*
 * Holds the definition of one bind variable and keeps it in step across three forms: Java objects
 * built in code, the Variable XML element, and Java serialization to another tier. Setters record
 * changes by marking the variable dirty, while loadFromXML reads every attribute present and then
 * clears both the new and dirty flags. The Java type is held either as a class or as a type name
 * that getJavaType resolves and caches on first use. The SQL type is derived from the Java type by
 * sqlTypeOf until setSQLType or a SQLType attribute fixes it. The diff methods compare kind, type
 * and default value as strings and apply changes back through the same setters.
 */
package oracle.jbo.common;

import java.io.Serializable;

import java.sql.Types;

import java.util.HashMap;
import java.util.Map;

import oracle.jbo.AttributeHints;
import oracle.jbo.ExprEval;
import oracle.jbo.JboException;
import oracle.jbo.Variable;
import oracle.jbo.VariableManager;
import oracle.jbo.VariableManagerOwnerBase;
import oracle.jbo.ViewObject;
import oracle.jbo.domain.TypeFactory;
import oracle.jbo.domain.ValueSerializer;
import oracle.jbo.mom.DiffMergeable;
import oracle.jbo.mom.DiffResolver;
import oracle.jbo.mom.DifferBase;
import oracle.jbo.mom.DifferChangeMap;
import oracle.jbo.mom.DifferDetails;
import oracle.jbo.mom.xml.DefElement;
import oracle.jbo.mom.xml.DefPersistable;
import oracle.jbo.mom.xml.DefWriter;

import org.w3c.dom.Element;

/**
 * A variable (bind parameter) of a view object, view criteria or other
 * variable manager: a name, a Java type, a kind (where clause, view criteria
 * or both), a default value or a transient expression that gives the value,
 * and properties. The variable's current value is kept by its
 * {@link VariableValueManagerImpl}, not by the variable.
 */
public class VariableImpl extends NamedObjectImpl
  implements Variable, DefPersistable, DiffMergeable, Cloneable, Serializable
{
  private static final long serialVersionUID = 1L;

  /**
   * Tag and attribute names shared by loadFromXML, writeContents and the diff methods; Name is
   * read here but written by the DefWriter itself.
   */
  static final String ELEM_VARIABLE = "Variable";
  static final String ATTR_NAME = "Name";
  static final String ATTR_KIND = "Kind";
  static final String ATTR_TYPE = "Type";
  static final String ATTR_DEFAULT_VALUE = "DefaultValue";
  static final String ATTR_PRECISION = "Precision";
  static final String ATTR_SCALE = "Scale";
  static final String ATTR_COLUMN_TYPE = "ColumnType";
  static final String ATTR_SQL_TYPE = "SQLType";
  static final String ATTR_IS_UPDATEABLE = "IsUpdateable";
  static final String ATTR_IS_NOT_NULL = "IsNotNull";
  static final String ATTR_PASSIVATE = "Passivate";
  static final String ATTR_SERIALIZER = "SerializerClassName";
  static final String ELEM_TRANSIENT_EXPRESSION = "TransientExpression";

  /**
   * The order must match the arrays built in diffContents (kind, type, default value);
   * applyDiffContents looks changes up under the same keys.
   */
  private static final String[] DIFF_STRING_ELEMS = { ATTR_KIND, ATTR_TYPE, ATTR_DEFAULT_VALUE };

  /**
   * May be null after loadFromXML, while only mJavaTypeName is known, until getJavaType resolves
   * it.
   */
  private Class mJavaType = String.class;
  private String mJavaTypeName;
  private String mVariableKind = VAR_KIND_WHERE_OR_CRIT_PARAM;
  private Object mDefaultValue;
  /**
   * Separates "a default was set" from "no default"; writeContents writes the default only when
   * this is true and the value is non-null.
   */
  private boolean mDefinedDefaultValue;
  private ExpressionDef mTransientExpressionDef;
  /**
   * Transient and not copied by initialize, so a deserialized or cloned variable has no manager
   * until setVariableManager is called.
   */
  private transient VariableManager mVariableManager;
  private Object mExtendedData;
  private int mPrecision;
  private int mScale;
  /**
   * VARCHAR matches the default String Java type; once mSQLTypeSet is true, later Java type
   * changes no longer recompute it.
   */
  private int mSQLType = Types.VARCHAR;
  private boolean mSQLTypeSet;
  /**
   * loadFromXML sets this to 0 for IsUpdateable="false", and writeContents writes the attribute
   * only when it is 0.
   */
  private byte mUpdateableFlag = 2;
  private boolean mMandatory;
  private boolean mPassivationNeeded = true;
  private String mColumnType;
  private String mSerializerClassName;
  /**
   * A transient cache built from mSerializerClassName; setSerializerClassName clears it, and after
   * deserialization getValueSerializer builds it again.
   */
  private transient ValueSerializer mValueSerializer;
  private transient Map mDomainContext;
  /**
   * Stays -1 until setIndex is called; initialize does not copy it, so clones start at -1 too.
   */
  private int mIndex = -1;

  /**
   * Both flags are true for a variable built in code; loadFromXML clears both as its last steps.
   */
  private boolean mNew = true;
  private boolean mDirty = true;
  private transient DefPersistable mOrigObject;

  public VariableImpl()
  {
  }

  public VariableImpl(String name)
  {
    setName(name);
  }

  /**
   * Writes the variable with the name, full name and properties its base class holds (that
   * class is not serializable, so they would be lost on the way to another tier).
   */
  private void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException
  {
    // The order here must match readObject exactly: the default fields first, then name, full name
    // and properties.
    out.defaultWriteObject();
    out.writeObject(mObjName);
    out.writeObject(mFullName);
    out.writeObject(mProperties);
  }

  /**
   * Transient fields come back null: the manager, serializer cache, domain context and original
   * object; the last three are rebuilt lazily or set again by callers.
   */
  private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException
  {
    in.defaultReadObject();
    mObjName = (String)in.readObject();
    mFullName = (String)in.readObject();
    // The cast expects the properties to have been a HashMap, or null, when written; any other map
    // type fails here with a ClassCastException.
    mProperties = (HashMap)in.readObject();
  }

  /**
   * A variable of the given name and Java type.
   */
  public VariableImpl(String name, Class javaType)
  {
    // mSQLTypeSet is still false here, so setJavaType also derives the SQL type, for example
    // NUMERIC for Integer.class.
    this(name);
    setJavaType(javaType);
  }

  /**
   * Copies the definition of another variable into this one (not its
   * manager). Subclasses copy their own fields after calling this.
   */
  protected void initialize(VariableImpl fromVar)
  {
    // Fields are assigned directly, so no setter marks the copy dirty; mNew, mDirty, mIndex and
    // the manager keep the copy's own values.
    mObjName = fromVar.mObjName;
    mFullName = fromVar.mFullName;
    mJavaType = fromVar.mJavaType;
    mJavaTypeName = fromVar.mJavaTypeName;
    mVariableKind = fromVar.mVariableKind;
    mDefaultValue = fromVar.mDefaultValue;
    mDefinedDefaultValue = fromVar.mDefinedDefaultValue;
    mExtendedData = fromVar.mExtendedData;
    mPrecision = fromVar.mPrecision;
    mScale = fromVar.mScale;
    mSQLType = fromVar.mSQLType;
    mSQLTypeSet = fromVar.mSQLTypeSet;
    mUpdateableFlag = fromVar.mUpdateableFlag;
    mMandatory = fromVar.mMandatory;
    mPassivationNeeded = fromVar.mPassivationNeeded;
    mColumnType = fromVar.mColumnType;
    mSerializerClassName = fromVar.mSerializerClassName;
    if (fromVar.mProperties != null)
    {
      setPropertyMap(fromVar.mProperties);
    }
    // The expression is rebuilt as a new ExpressionDef owned by this variable, so the copy does
    // not share or re-parent the source's expression.
    if (fromVar.getTransientExpressionDef() != null)
    {
      setTransientExpressionDef(new ExpressionDef(this, fromVar.getTransientExpressionDef()));
    }
  }

  /**
   * Returns a new, empty variable of this variable's class, for clone.
   */
  protected VariableImpl createClone()
  {
    // Subclasses override this so that clone returns their own class; initialize then fills in the
    // definition.
    return new VariableImpl();
  }

  /**
   * Returns a copy of this variable, with no manager.
   */
  public Object clone()
  {
    VariableImpl copy = createClone();
    copy.initialize(this);
    return copy;
  }

  // ---- expressions

  /**
   * Makes the expression of the given text for this kind of variable.
   */
  protected ExpressionDef createExpressionDef(String expr)
  {
    return ExpressionDef.createAttributeTransientExpression(expr);
  }

  /**
   * Reads the expression of this kind of variable from its element.
   */
  protected ExpressionDef loadExpressionDef(DefElement xmlElement)
  {
    return ExpressionDef.loadExpressionDef(this, xmlElement, ELEM_TRANSIENT_EXPRESSION,
                                           OwnerType.Variable);
  }

  public String getTransientExpression()
  {
    ExpressionDef def = getTransientExpressionDef();
    return (def == null) ? null : def.getScriptText();
  }

  public void setTransientExpression(String exprStr)
  {
    // Null clears the expression; other text goes through createExpressionDef, which subclasses
    // may override for their own kind of expression.
    setTransientExpressionDef((exprStr == null) ? null : createExpressionDef(exprStr));
  }

  public ExpressionDef getTransientExpressionDef()
  {
    return mTransientExpressionDef;
  }

  public void setTransientExpressionDef(ExpressionDef expr)
  {
    if (expr != null)
    {
      // Links the expression back to this variable before storing it, so it is owned here and not
      // by its former parent.
      expr.setParent(this);
    }
    mTransientExpressionDef = expr;
    setDirty(true);
  }

  /**
   * Returns the evaluator of the transient expression, or null.
   */
  public ExprEval getExprEval()
  {
    ExpressionDef def = getTransientExpressionDef();
    return (def == null) ? null : def.getEvaluator();
  }

  /**
   * Evaluates the transient expression for the owner of a variable manager;
   * null when there is none. The owner supplies the expression's values when
   * it is a value supplier.
   */
  public Object evaluateTransientExpression(VariableManagerOwnerBase key)
  {
    ExprEval eval = getExprEval();
    if (eval == null)
    {
      return null;
    }
    Object ret;
    // The script supplier type is tested first, so a key that implements both supplier interfaces
    // is evaluated through it.
    if (key instanceof oracle.jbo.script.ExprValueSupplier)
    {
      ret = eval.evaluate((oracle.jbo.script.ExprValueSupplier)key);
    }
    else if (key instanceof oracle.jbo.ExprValueSupplier)
    {
      ret = eval.evaluate((oracle.jbo.ExprValueSupplier)key);
    }
    else
    {
      // The null is cast to pick the same evaluate overload as the first branch when the key
      // supplies no values.
      ret = eval.evaluate((oracle.jbo.script.ExprValueSupplier)null);
    }
    // The raw result is converted to the variable's Java type; a null result stays null.
    return convertToJava(ret);
  }

  // ---- the variable

  public VariableManager getVariableManager()
  {
    return mVariableManager;
  }

  public void setVariableManager(VariableManager vm)
  {
    mVariableManager = vm;
  }

  public String getVariableKind()
  {
    return mVariableKind;
  }

  public void setVariableKind(String kind)
  {
    mVariableKind = kind;
    setDirty(true);
  }

  public Object getExtendedData()
  {
    return mExtendedData;
  }

  public void setExtendedData(Object extendedData)
  {
    mExtendedData = extendedData;
  }

  public Object getDefaultValue()
  {
    return mDefaultValue;
  }

  /**
   * Sets the default value, converted to the variable's Java type.
   */
  public void setDefaultValue(Object defValue)
  {
    // The stored default is already of the Java type. The flag is set even for null, so
    // isDefinedDefaultValue can be true while the default is null; writeContents then writes no
    // DefaultValue.
    mDefaultValue = convertToJava(defValue);
    mDefinedDefaultValue = true;
    setDirty(true);
  }

  public boolean isDefinedDefaultValue()
  {
    return mDefinedDefaultValue;
  }

  public void setPrecisionScale(int precision, int scale)
  {
    mPrecision = precision;
    mScale = scale;
  }

  public void setUpdateableFlag(byte flag)
  {
    mUpdateableFlag = flag;
  }

  public void setMandatory(boolean flg)
  {
    mMandatory = flg;
  }

  public void setJavaType(Class clazz)
  {
    // Null becomes Object.class, for which convertToJava returns values unchanged. Clearing the
    // name makes getJavaTypeName report this class's name.
    mJavaType = (clazz == null) ? Object.class : clazz;
    mJavaTypeName = null;
    if (!mSQLTypeSet)
    {
      // For example setJavaType(Integer.class) gives NUMERIC, but after setSQLType(Types.CLOB) any
      // later Java type keeps CLOB.
      mSQLType = sqlTypeOf(mJavaType);
    }
    setDirty(true);
  }

  /**
   * Returns the Java type, loading it by name the first time when the
   * variable was read with a type name only.
   */
  public Class getJavaType()
  {
    if (mJavaType == null && mJavaTypeName != null)
    {
      // Resolves the type name from loadFromXML once and caches the class; the name is kept, so
      // getJavaTypeName keeps returning it.
      mJavaType = JBOClass.findDataClass(mJavaTypeName);
    }
    return mJavaType;
  }

  public String getJavaTypeName()
  {
    return (mJavaTypeName != null) ? mJavaTypeName
      : (mJavaType == null ? null : mJavaType.getName());
  }

  /**
   * Converts a value to the variable's Java type; null stays null.
   */
  public Object convertToJava(Object rawData)
  {
    Class type = getJavaType();
    // Null, an unresolved type or Object.class return the value as given; getJavaType may load the
    // class here.
    if (rawData == null || type == null || type == Object.class)
    {
      return rawData;
    }
    return TypeFactory.getInstance(type, rawData);
  }

  public boolean isPassivationNeeded()
  {
    return mPassivationNeeded;
  }

  public String getColumnType()
  {
    return mColumnType;
  }

  public void setColumnType(String colType)
  {
    mColumnType = colType;
  }

  public void setSerializerClassName(String className)
  {
    mSerializerClassName = className;
    // Drops the cached serializer, so the next getValueSerializer creates an instance of the new
    // class.
    mValueSerializer = null;
  }

  public String getSerializerClassName()
  {
    return mSerializerClassName;
  }

  /**
   * Returns the serializer named by the serializer class name, or null.
   */
  public ValueSerializer getValueSerializer()
  {
    if (mValueSerializer == null && mSerializerClassName != null)
    {
      // Created once per class name and cached; a class that is not a ValueSerializer fails here
      // with a ClassCastException.
      mValueSerializer = (ValueSerializer)JBOClass.newInstance(mSerializerClassName);
    }
    return mValueSerializer;
  }

  /**
   * Reads a value of this variable from an XML element: through the
   * serializer when there is one, else from the element's text.
   */
  public Object getXMLContentValue(Element elem)
  {
    ValueSerializer ser = getValueSerializer();
    if (ser != null)
    {
      return ser.getXMLContentValue(elem);
    }
    // Without a serializer, the element text goes through convertToJava like a default value read
    // from XML.
    String text = elem.getTextContent();
    return (text == null) ? null : convertToJava(text);
  }

  public Map _getDomainContext()
  {
    if (mDomainContext == null)
    {
      // Created on first use and transient, so it starts empty again after deserialization.
      mDomainContext = new HashMap(4);
    }
    return mDomainContext;
  }

  // ---- AttributeDef

  public int getIndex()
  {
    return mIndex;
  }

  public void setIndex(int index)
  {
    mIndex = index;
  }

  /** Variables are attributes of kind "variable" (5). */
  public byte getAttributeKind()
  {
    return 5;
  }

  public int getSQLType()
  {
    return mSQLType;
  }

  public void setSQLType(int sqlType)
  {
    mSQLType = sqlType;
    mSQLTypeSet = true;
  }

  public int getElemSQLType()
  {
    return Types.NULL;
  }

  /** A variable has no column: its name stands for one. */
  public String getColumnName()
  {
    return getName();
  }

  public String getColumnNameForQuery()
  {
    return getName();
  }

  public int getPrecision()
  {
    return mPrecision;
  }

  public int getScale()
  {
    return mScale;
  }

  public byte getUpdateableFlag()
  {
    return mUpdateableFlag;
  }

  public boolean isPrimaryKey()
  {
    return false;
  }

  public boolean isMandatory()
  {
    return mMandatory;
  }

  public boolean isQueriable()
  {
    return false;
  }

  public boolean isSelected()
  {
    return false;
  }

  public boolean isDiscrColumn()
  {
    return false;
  }

  public AttributeHints getUIHelper()
  {
    return null;
  }

  public ViewObject getAccessorVO(ViewObject sourceVO)
  {
    return null;
  }

  private static int sqlTypeOf(Class type)
  {
    // BigDecimal and BigInteger use isAssignableFrom so subclasses map to NUMERIC; the other
    // number types and Boolean must match exactly.
    if (type == Integer.class || type == Long.class || type == Short.class
        || java.math.BigDecimal.class.isAssignableFrom(type) || type == Double.class
        || type == Float.class || java.math.BigInteger.class.isAssignableFrom(type))
    {
      return Types.NUMERIC;
    }
    if (type == Boolean.class)
    {
      return Types.BIT;
    }
    // Timestamp is tested before Date because it extends java.util.Date; in the reverse order it
    // would map to DATE.
    if (java.sql.Timestamp.class.isAssignableFrom(type))
    {
      return Types.TIMESTAMP;
    }
    if (java.util.Date.class.isAssignableFrom(type))
    {
      return Types.DATE;
    }
    if (type == String.class)
    {
      return Types.VARCHAR;
    }
    // Any other class, for example Object.class after setJavaType(null), maps to JAVA_OBJECT.
    return Types.JAVA_OBJECT;
  }

  // ---- XML

  /**
   * Reads the variable from its Variable element: its name, kind, type,
   * default value, sizes, flags, properties and transient expression.
   */
  public void loadFromXML(DefElement xmlElement)
  {
    // Each attribute is applied only when present and non-empty, so a missing one leaves the
    // current or default value in place.
    String s = xmlElement.getAttribute(ATTR_NAME);
    if (s != null && s.length() > 0)
    {
      setName(s);
    }
    s = xmlElement.getAttribute(ATTR_KIND);
    if (s != null && s.length() > 0)
    {
      mVariableKind = s;
    }
    s = xmlElement.getAttribute(ATTR_TYPE);
    if (s != null && s.length() > 0)
    {
      mJavaTypeName = s;
      mJavaType = null;
      // When no SQL type is fixed yet, getJavaType loads the class right away to derive it;
      // otherwise loading waits for first use.
      if (!mSQLTypeSet)
      {
        mSQLType = sqlTypeOf(getJavaType());
      }
    }
    // Read after Type, so an explicit SQLType always overrides the type derived from Type,
    // whatever the attribute order.
    s = xmlElement.getAttribute(ATTR_SQL_TYPE);
    if (s != null && s.length() > 0)
    {
      // Parsed after trimming; non-numeric text throws NumberFormatException, as for Precision and
      // Scale below.
      mSQLType = Integer.parseInt(s.trim());
      mSQLTypeSet = true;
    }
    s = xmlElement.getAttribute(ATTR_PRECISION);
    if (s != null && s.length() > 0)
    {
      mPrecision = Integer.parseInt(s.trim());
    }
    s = xmlElement.getAttribute(ATTR_SCALE);
    if (s != null && s.length() > 0)
    {
      mScale = Integer.parseInt(s.trim());
    }
    s = xmlElement.getAttribute(ATTR_COLUMN_TYPE);
    if (s != null && s.length() > 0)
    {
      mColumnType = s;
    }
    s = xmlElement.getAttribute(ATTR_IS_UPDATEABLE);
    // Only "false", in any case, changes the flag; "true" or a missing attribute leaves it at its
    // current value.
    if ("false".equalsIgnoreCase(s))
    {
      mUpdateableFlag = 0;
    }
    s = xmlElement.getAttribute(ATTR_IS_NOT_NULL);
    if (s != null && s.length() > 0)
    {
      // Boolean.valueOf yields true only for "true" ignoring case, so any other non-empty text
      // makes the variable not mandatory.
      mMandatory = Boolean.valueOf(s.trim()).booleanValue();
    }
    s = xmlElement.getAttribute(ATTR_PASSIVATE);
    if (s != null && s.length() > 0)
    {
      mPassivationNeeded = Boolean.valueOf(s.trim()).booleanValue();
    }
    s = xmlElement.getAttribute(ATTR_SERIALIZER);
    if (s != null && s.length() > 0)
    {
      mSerializerClassName = s;
    }
    // Read after Type so convertToJava converts to the loaded Java type; an empty DefaultValue
    // means no default.
    s = xmlElement.getAttribute(ATTR_DEFAULT_VALUE);
    if (s != null)
    {
      if (s.length() > 0)
      {
        mDefaultValue = convertToJava(s);
        mDefinedDefaultValue = true;
      }
    }
    // Properties from the element are merged into the ones the variable already has rather than
    // replacing them.
    loadProperties(xmlElement);
    ExpressionDef expr = loadExpressionDef(xmlElement);
    if (expr != null)
    {
      setTransientExpressionDef(expr);
    }
    // Must stay after setTransientExpressionDef, which marks the variable dirty; the flags are
    // cleared last so a just-loaded variable reads as unchanged.
    setNew(false);
    setDirty(false);
  }

  /**
   * Adds the Properties of the element to the variable's properties.
   */
  protected void loadProperties(DefElement xmlElement)
  {
    Map props = xmlElement.loadPropertiesMap();
    if (props != null && props.size() > 0)
    {
      mergePropertyMap(props);
    }
  }

  public void writeObject(DefWriter jos)
  {
    // The cast selects the DefWriter overload that writes a persistable definition.
    jos.writeObject((DefPersistable)this);
  }

  /**
   * Writes the variable's settings; its Name is written by the writer, as for other definitions.
   */
  public void writeContents(DefWriter jos)
  {
    // Only values that differ from the field defaults are written, so loading the element back
    // restores the same state; a precision of 0, for example, is omitted and stays 0.
    if (mVariableKind != null)
    {
      jos.writeString(ATTR_KIND, mVariableKind);
    }
    String type = getJavaTypeName();
    if (type != null)
    {
      jos.writeString(ATTR_TYPE, type);
    }
    if (mDefinedDefaultValue && mDefaultValue != null)
    {
      // Written with toString; loadFromXML turns the text back into a value through convertToJava
      // using the Type attribute.
      jos.writeString(ATTR_DEFAULT_VALUE, mDefaultValue.toString());
    }
    if (mPrecision != 0)
    {
      jos.writeInt(ATTR_PRECISION, mPrecision);
    }
    if (mScale != 0)
    {
      jos.writeInt(ATTR_SCALE, mScale);
    }
    if (mUpdateableFlag == 0)
    {
      jos.writeBoolean(ATTR_IS_UPDATEABLE, false);
    }
    if (mMandatory)
    {
      jos.writeBoolean(ATTR_IS_NOT_NULL, true);
    }
    if (!mPassivationNeeded)
    {
      jos.writeBoolean(ATTR_PASSIVATE, false);
    }
    // Written only when fixed explicitly; otherwise loading derives it again from Type.
    if (mSQLTypeSet)
    {
      jos.writeInt(ATTR_SQL_TYPE, mSQLType);
    }
    if (mColumnType != null)
    {
      jos.writeString(ATTR_COLUMN_TYPE, mColumnType);
    }
    if (mSerializerClassName != null)
    {
      jos.writeString(ATTR_SERIALIZER, mSerializerClassName);
    }
  }

  public void writeChildren(DefWriter jos)
  {
    // Written as a child element, which loadExpressionDef reads back under the TransientExpression
    // tag.
    ExpressionDef expr = getTransientExpressionDef();
    if (expr != null)
    {
      jos.writeObject((DefPersistable)expr);
    }
  }

  public String getDefXMLNameSpace()
  {
    return "http://xmlns.oracle.com/bc4j";
  }

  public String getDefXMLElementTag()
  {
    return ELEM_VARIABLE;
  }

  public String getXMLElementTag()
  {
    return getDefXMLElementTag();
  }

  // ---- DefPersistable

  public boolean isNew()
  {
    return mNew;
  }

  public void setNew(boolean isNew)
  {
    mNew = isNew;
  }

  public boolean isDirty()
  {
    return mDirty;
  }

  public void setDirty(boolean dirty)
  {
    mDirty = dirty;
  }

  public DefPersistable getOrigObject()
  {
    return mOrigObject;
  }

  public void setOrigObject(DefPersistable oldObj)
  {
    mOrigObject = oldObj;
  }

  // ---- DiffMergeable

  public String getMergeableName()
  {
    return getName();
  }

  public String getMergeableFullName()
  {
    return getFullName();
  }

  public String getDefTypeName()
  {
    return getDefXMLElementTag();
  }

  public DifferDetails ensureDifferDetails(DifferDetails difDetails)
  {
    if (difDetails == null)
    {
      difDetails = new DifferDetails(this, getDefXMLElementTag(), false);
    }
    return difDetails;
  }

  public DifferDetails beginDiffObjects(DiffMergeable docDef, DiffMergeable orgDef,
                                        DifferDetails difDetails)
  {
    return diffObjects(docDef, orgDef, difDetails);
  }

  public DifferDetails diffObjects(DiffMergeable docDef, DiffMergeable orgDef,
                                   DifferDetails difDetails)
  {
    // Contents are compared first and their details passed on; diffChildren returns the details
    // unchanged, since a variable has no child definitions to compare.
    difDetails = diffContents(docDef, orgDef, difDetails);
    return diffChildren(docDef, orgDef, difDetails);
  }

  /**
   * Compares the kind, type and default value with those of the original.
   */
  public DifferDetails diffContents(DiffMergeable docDef, DiffMergeable orgDef,
                                    DifferDetails difDetails)
  {
    // Defaults are compared by their toString text, so two values with the same text count as
    // equal.
    String[] edit = { mVariableKind, getJavaTypeName(),
                      mDefaultValue == null ? null : mDefaultValue.toString() };
    String[] org = null;
    // For an original that is not a VariableImpl, org stays null and is passed to diffStringArray
    // as null.
    if (orgDef instanceof VariableImpl)
    {
      VariableImpl o = (VariableImpl)orgDef;
      org = new String[] { o.mVariableKind, o.getJavaTypeName(),
                           o.mDefaultValue == null ? null : o.mDefaultValue.toString() };
    }
    return DifferBase.diffStringArray(this, DIFF_STRING_ELEMS, edit, org, difDetails);
  }

  public DifferDetails diffChildren(DiffMergeable docDef, DiffMergeable orgDef,
                                    DifferDetails difDetails)
  {
    return difDetails;
  }

  public void applyDiffContents(DifferDetails dif, DiffResolver resolver)
  {
    DifferChangeMap detailMap = dif.getDetailMap();
    Object[] upd;
    // Each change is an Object[] whose new value is at index 0; a null entry leaves that setting
    // unchanged.
    if ((upd = (Object[])detailMap.getValue(ATTR_KIND)) != null)
    {
      setVariableKind((String)upd[0]);
    }
    if ((upd = (Object[])detailMap.getValue(ATTR_TYPE)) != null)
    {
      // Goes through setJavaType, so the SQL type is derived again unless it was fixed, and the
      // variable is marked dirty.
      setJavaType(JBOClass.findDataClass((String)upd[0]));
    }
    // Applied after the type so setDefaultValue converts the default to the new Java type.
    if ((upd = (Object[])detailMap.getValue(ATTR_DEFAULT_VALUE)) != null)
    {
      setDefaultValue(upd[0]);
    }
  }

  public void applyDiffChildren(DifferDetails dif, DiffResolver resolver)
  {
  }
}
