package oracle.jbo;

import java.io.Serializable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

/**
 * An item of a view criteria row: an attribute, an operator and one or more
 * values (literals, bind variable names or a nested view criteria), joined to
 * the other items of the row with a conjunction.
 * <p>
 * An item also stands for its attribute: its definition and hints are those of
 * the attribute (none when the item has no attribute), with the item's own
 * properties first.
 */
public class ViewCriteriaItem implements AttributeDef, AttributeHints, Serializable
{
  /**
   * Must stay the same for items serialized earlier to be read back.
   */
  static final long serialVersionUID = 2049226934212493478L;

  /**
   * The names of the attributes of an operator list row: the operator and its
   * display name.
   */
  public static final String[] OPERATOR_LIST_ATTR_NAMES = { "Operator", "DisplayName" };

  /**
   * The item is optional.
   */
  public static final int VCITEM_OPTIONAL = 0;

  /**
   * The item must have a value.
   */
  public static final int VCITEM_REQUIRED = 1;

  /**
   * The item must have a value when its row is used.
   */
  public static final int VCITEM_SELECTIVELY_REQUIRED = 2;

  /**
   * The position of each text is the value of its VCITEM_ constant, so the order must match them.
   */
  private static final String[] REQUIRED_STRINGS = { "Optional", "Required", "SelectivelyRequired" };

  /**
   * The row the item belongs to.
   */
  protected ViewCriteriaRow mRow;

  /**
   * The properties of the item.
   */
  protected Hashtable mProperties;

  /**
   * The values of the item (ViewCriteriaItemValue).
   */
  protected ArrayList mValues;

  /**
   * The comparison operators defined on the item itself.
   */
  protected ArrayList mCompOpers;

  private String mName;
  /**
   * Not serialized, so after deserialization getAttributeDef looks the definition up again by name
   * from the row's structure, and returns null while the item has no row.
   */
  private transient AttributeDef mAttrDef;
  private String mOperator = "=";
  private String mOrigOp;
  private int mConjunction = ViewCriteriaRow.VC_CONJ_AND;
  private int mUpperColumns = -1;
  private int mRequired = VCITEM_OPTIONAL;
  private boolean mRemovable;
  private boolean mGenerateIsNullClauseForBindVars = true;
  private boolean mEscapeWildCardChars;
  private boolean mValidateBindVars = true;
  private boolean mHasValueData;
  /**
   * Integer.MIN_VALUE means the cardinality is not set and the operator's applies; -1 cannot mark
   * this because it means no limit.
   */
  private int mMaxCardinality = Integer.MIN_VALUE;
  private int mMinCardinality = Integer.MIN_VALUE;

  /**
   * Creates an item without a name or row.
   */
  public ViewCriteriaItem()
  {
  }

  /**
   * Creates an item for an attribute name in a row.
   * @param name the attribute name (or an alias of it).
   * @param row the row; may be null.
   */
  public ViewCriteriaItem(String name, ViewCriteriaRow row)
  {
    mName = name;
    mRow = row;
  }

  /**
   * Creates an item for an attribute definition in a row.
   * @param attrDef the attribute definition.
   * @param row the row; may be null.
   */
  public ViewCriteriaItem(AttributeDef attrDef, ViewCriteriaRow row)
  {
    mAttrDef = attrDef;
    mName = (attrDef == null) ? null : attrDef.getName();
    mRow = row;
  }

  public String getName()
  {
    return mName;
  }

  public void setName(String name)
  {
    mName = name;
  }

  public ViewCriteriaRow getViewCriteriaRow()
  {
    return mRow;
  }

  /**
   * Moves the item to a row.
   */
  public void setRow(ViewCriteriaRow row)
  {
    mRow = row;
  }

  /**
   * Returns the path of this item from the root criteria: the path of its row and its name,
   * as "0.Dname".
   */
  public String getRootCriteriaRelativeName()
  {
    // An item without a row gives just its name.
    return (mRow == null) ? getName() : mRow.getRootCriteriaRelativeName() + "." + getName();
  }

  /**
   * Returns the view criteria of the item's row, or null.
   */
  public ViewCriteria getViewCriteria()
  {
    return (mRow == null) ? null : mRow.getViewCriteria();
  }

  /**
   * Returns the structure definition of the item's row, or null.
   */
  public StructureDef getStructureDef()
  {
    return (mRow == null) ? null : mRow.getStructureDef();
  }

  /**
   * Returns the attribute definition: the one given, or the one of the row's
   * structure with the item's name (an alias gives its attribute's name).
   */
  public AttributeDef getAttributeDef()
  {
    if (mAttrDef == null && mName != null)
    {
      StructureDef sd = getStructureDef();
      if (sd != null)
      {
        // A name that is an alias is looked up by its attribute's name. A failed lookup leaves
        // mAttrDef null, so it is tried again on the next call.
        mAttrDef = sd.lookupAttributeDef(ViewCriteriaRow.getAttributeNameFromAlias(mName));
      }
    }
    return mAttrDef;
  }

  public void setAttributeDef(AttributeDef attrDef)
  {
    mAttrDef = attrDef;
  }

  /**
   * Returns the kind of the attribute, or -1 without an attribute.
   */
  public byte getAttributeKind()
  {
    AttributeDef ad = getAttributeDef();
    return (ad == null) ? -1 : ad.getAttributeKind();
  }

  /**
   * Returns the Java type of the attribute, or null.
   */
  public Class getJavaType()
  {
    AttributeDef ad = getAttributeDef();
    return (ad == null) ? null : ad.getJavaType();
  }

  /**
   * Returns the SQL type of the attribute, or java.sql.Types.VARCHAR without
   * an attribute.
   */
  public int getSQLType()
  {
    AttributeDef ad = getAttributeDef();
    // Without an attribute the item's values are taken as text.
    return (ad == null) ? java.sql.Types.VARCHAR : ad.getSQLType();
  }

  /**
   * Returns the UI hints of the attribute, or null.
   */
  public AttributeHints getUIHelper()
  {
    AttributeDef ad = getAttributeDef();
    return (ad == null) ? null : ad.getUIHelper();
  }

  public String getOperator()
  {
    return mOperator;
  }

  /**
   * Sets the operator and drops the values an operator with fewer values
   * cannot take.
   */
  public void setOperator(String operator)
  {
    // The operator is set before the cardinality is read, so the limit is the new operator's.
    mOperator = operator;
    // An override set by setValueMaxCardinality applies here in place of the new operator's limit.
    int max = getValueMaxCardinality();
    if (mValues != null && max >= 0)
    {
      // Keeps at least one value even for a 0 maximum. From BETWEEN with 2 values, "=" keeps the
      // first and IS NULL also keeps the first. No limit (-1) skips the loop.
      while (mValues.size() > Math.max(max, 1))
      {
        mValues.remove(mValues.size() - 1);
      }
    }
    notifyChanged();
  }

  /**
   * Returns the operator the item was defined with.
   */
  public String getOrigOp()
  {
    return mOrigOp;
  }

  public void setOrigOp(String op)
  {
    mOrigOp = op;
  }

  /**
   * Returns the operator the item starts with: the defined one, or "=".
   */
  public String getDefaultOperator()
  {
    return (mOrigOp != null) ? mOrigOp : "=";
  }

  /**
   * Tells whether an operator takes a list of values (IN, NOT IN).
   */
  public static boolean operatorAllowsMultiValues(String operator)
  {
    if (operator == null)
    {
      return false;
    }
    String op = operator.trim().toUpperCase();
    return op.equals("IN") || op.equals("NOT IN");
  }

  /**
   * Tells whether the item takes a list of values: its operator does and the
   * property AllowMultipleValues is true.
   */
  public boolean isMultiValueType()
  {
    Object allow = getProperty("AllowMultipleValues");
    // Takes Boolean.TRUE or the text "true" in any case. Anything else, or no property, gives
    // false.
    return operatorAllowsMultiValues(mOperator) && allow != null && Boolean.valueOf(allow.toString()).booleanValue();
  }

  /**
   * Sets the item up for a list operator: the property AllowMultipleValues.
   */
  public void initForInOperator(Object allowMultipleValues)
  {
    setProperty("AllowMultipleValues", allowMultipleValues);
  }

  /**
   * Returns the most values the operator takes: 0 for IS NULL and IS NOT
   * NULL, 2 for BETWEEN and NOT BETWEEN, -1 (no limit) for IN and NOT IN, 1
   * otherwise.
   */
  public int getValueMaxCardinality()
  {
    if (mMaxCardinality != Integer.MIN_VALUE)
    {
      return mMaxCardinality;
    }
    // The forms without a space (ISBLANK, NOTBETWEEN) count the same as the spaced ones. Case and
    // surrounding blanks are ignored.
    String op = (mOperator == null) ? "" : mOperator.trim().toUpperCase();
    if (op.equals("IS NULL") || op.equals("IS NOT NULL") || op.equals("ISBLANK") || op.equals("ISNOTBLANK"))
    {
      return 0;
    }
    if (op.equals("BETWEEN") || op.equals("NOTBETWEEN") || op.equals("NOT BETWEEN"))
    {
      return 2;
    }
    if (operatorAllowsMultiValues(op))
    {
      return -1;
    }
    return 1;
  }

  /**
   * Returns the fewest values the operator takes: 0, 2 for BETWEEN, else 1.
   */
  public int getValueMinCardinality()
  {
    if (mMinCardinality != Integer.MIN_VALUE)
    {
      return mMinCardinality;
    }
    int max = getValueMaxCardinality();
    // No limit (-1, IN) needs at least one value. IS NULL needs 0 and BETWEEN needs 2.
    return (max == -1) ? 1 : max;
  }

  /**
   * Sets the most values the item takes, in place of the operator's.
   */
  public void setValueMaxCardinality(int max)
  {
    mMaxCardinality = max;
  }

  /**
   * Sets the fewest values the item takes, in place of the operator's.
   */
  public void setValueMinCardinality(int min)
  {
    mMinCardinality = min;
  }

  public int getConjunction()
  {
    return mConjunction;
  }

  public void setConjunction(int conjunction)
  {
    mConjunction = conjunction;
    // The conjunction is part of the clause, so cached clauses are dropped.
    notifyChanged();
  }

  /**
   * Tells whether the items held by this item share one conjunction; a plain
   * item holds only itself.
   */
  public boolean hasSameConjunction()
  {
    return true;
  }

  // ---- values

  private ViewCriteriaItemValue ensureValue(int index)
  {
    if (mValues == null)
    {
      mValues = new ArrayList(1);
    }
    // Fills gaps with empty values whose index is their position. setValue(2, x) on an empty item
    // makes values 0, 1 and 2.
    while (mValues.size() <= index)
    {
      mValues.add(new ViewCriteriaItemValue(this, mValues.size()));
    }
    return (ViewCriteriaItemValue) mValues.get(index);
  }

  /**
   * Returns the number of values.
   */
  public int getValueCount()
  {
    return (mValues == null) ? 0 : mValues.size();
  }

  /**
   * Returns the values.
   */
  public List<ViewCriteriaItemValue> getValues()
  {
    // When values exist this is the item's own list, and changes made through it do not call
    // notifyChanged. When none exist, it is a new list the item does not keep.
    return (mValues == null) ? new ArrayList<ViewCriteriaItemValue>() : mValues;
  }

  /**
   * Replaces the values by copies of other values.
   */
  public void setValues(List<ViewCriteriaItemValue> values)
  {
    mValues = null;
    if (values != null)
    {
      mValues = new ArrayList(values.size());
      for (int i = 0; i < values.size(); i++)
      {
        ViewCriteriaItemValue v = values.get(i);
        // The copies belong to this item and are indexed by position; the given values are not
        // kept.
        mValues.add(new ViewCriteriaItemValue(this, v.getValue(), v.getIsBindVar(), v.getIsSqlFragment(), i));
      }
    }
    notifyChanged();
  }

  /**
   * Adds a value at the end.
   */
  public void addItemValue(ViewCriteriaItemValue value)
  {
    if (mValues == null)
    {
      mValues = new ArrayList(2);
    }
    // The index is set before the add, so it equals the value's position in the list.
    value.setIndex(mValues.size());
    mValues.add(value);
    notifyChanged();
  }

  /**
   * Returns the first value, or null.
   */
  public Object getValue()
  {
    return getValue(0);
  }

  /**
   * Returns the value at an index, or null.
   */
  public Object getValue(int index)
  {
    // Indexes at or past the end give null, not an exception.
    return (index < getValueCount()) ? ((ViewCriteriaItemValue) mValues.get(index)).getValue() : null;
  }

  /**
   * Sets the first value.
   */
  public void setValue(Object value)
  {
    setValue(0, value);
  }

  /**
   * Sets the value at an index, adding empty values before it as needed.
   */
  public void setValue(int index, Object value)
  {
    ensureValue(index).setValue(value);
  }

  /**
   * Tells whether the first value names a bind variable.
   */
  public boolean isBindVarValue()
  {
    // Only the first value is checked; later values of a list operator may differ.
    return getValueCount() > 0 && ((ViewCriteriaItemValue) mValues.get(0)).getIsBindVar();
  }

  public void setIsBindVarValue(boolean isBindVar)
  {
    setIsBindVarValue(0, isBindVar);
  }

  /**
   * Sets whether the value at an index names a bind variable.
   */
  public void setIsBindVarValue(int index, boolean isBindVar)
  {
    ensureValue(index).setIsBindVar(isBindVar);
  }

  /**
   * Tells whether the first value is a SQL fragment.
   */
  public boolean isSqlFragment()
  {
    return getValueCount() > 0 && ((ViewCriteriaItemValue) mValues.get(0)).getIsSqlFragment();
  }

  public void setIsSqlFragment(boolean isSqlFragment)
  {
    ensureValue(0).setIsSqlFragment(isSqlFragment);
  }

  /**
   * Returns the nested view criteria held as the value, or null.
   */
  public ViewCriteria getNestedViewCriteria()
  {
    Object v = getValue();
    return (v instanceof ViewCriteria) ? (ViewCriteria) v : null;
  }

  /**
   * Returns the view criteria holding the items of a compound item; a plain
   * item has none.
   */
  public ViewCriteria getItemHolder()
  {
    return null;
  }

  /**
   * Tells whether any value is set.
   */
  public boolean hasData()
  {
    for (int i = 0; i < getValueCount(); i++)
    {
      if (((ViewCriteriaItemValue) mValues.get(i)).hasData())
      {
        return true;
      }
    }
    return false;
  }

  /**
   * Tells whether the item adds to a query: it has a value, and a bind
   * variable value has a value in the variable manager (or the clause tests
   * for null).
   */
  public boolean hasDataToGenerateQuery(VariableValueManager vMgr)
  {
    if (!hasData())
    {
      return false;
    }
    // The variable manager is consulted only when no IS NULL clause is made for bind variables.
    // Otherwise a variable without a value still adds a clause. Only the first value is checked.
    if (isBindVarValue() && vMgr != null && !mGenerateIsNullClauseForBindVars)
    {
      String name = bindVarName(getValue());
      return name != null && vMgr.getVariableValue(name) != null;
    }
    return true;
  }

  /**
   * Returns the name of the bind variable a value names (":name" or "name").
   * @return the name, or null when the value is not text.
   */
  public static String getBindVarNameFromValue(Object value)
  {
    return bindVarName(value);
  }

  private static String bindVarName(Object value)
  {
    if (!(value instanceof String))
    {
      return null;
    }
    String s = ((String) value).trim();
    // Trimmed first, so " :Dept " gives "Dept", and "Dept" stays "Dept".
    return s.startsWith(":") ? s.substring(1) : s;
  }

  /**
   * Called when a value or setting changed: keeps the row's count of items
   * with data and drops the clauses cached on the view criteria.
   */
  void notifyChanged()
  {
    // Only a change between no data and some data moves the row's count, by one, so mHasValueData
    // must always hold the last reported state. Compound items are left out of the count.
    boolean has = hasData();
    if (mRow != null && has != mHasValueData && !(this instanceof ViewCriteriaItemCompound))
    {
      mRow.changeNonNullItemCount(has ? 1 : -1);
    }
    mHasValueData = has;
    ViewCriteria vc = getViewCriteria();
    if (vc != null)
    {
      // Runs after the count is updated, whether or not it changed, so every value or setting
      // change drops the cached clauses.
      vc.criteriaChanged();
    }
  }

  // ---- comparison operators

  /**
   * Returns the comparison operators defined on the item.
   */
  public ArrayList getLocalCompOpers()
  {
    return mCompOpers;
  }

  /**
   * Replaces the comparison operators defined on the item.
   */
  public void setCompOpers(ArrayList compOpers)
  {
    mCompOpers = compOpers;
  }

  /**
   * Adds a comparison operator.
   */
  public void addCompOper(oracle.jbo.common.JboCompOper oper)
  {
    if (mCompOpers == null)
    {
      mCompOpers = new ArrayList(2);
    }
    mCompOpers.add(oper);
  }

  /**
   * Returns all comparison operators of the item.
   */
  public List getAllCompOpers()
  {
    // A copy, so callers cannot change the item's operators through it.
    return (mCompOpers == null) ? new ArrayList() : new ArrayList(mCompOpers);
  }

  /**
   * Returns the comparison operator of the current operator, or null.
   */
  public oracle.jbo.common.JboCompOper getCompOper()
  {
    List opers = getAllCompOpers();
    for (int i = 0; i < opers.size(); i++)
    {
      oracle.jbo.common.JboCompOper oper = (oracle.jbo.common.JboCompOper) opers.get(i);
      // Exact, case-sensitive match, so an operator "in" does not find a comparison operator "IN".
      if (mOperator != null && mOperator.equals(oper.getOper()))
      {
        return oper;
      }
    }
    return null;
  }

  // ---- list of values

  /**
   * Returns the name of the list of values of the item: its property LOVName
   * or the attribute hint.
   */
  public String getLOVName()
  {
    Object lov = getProperty("LOVName");
    if (lov != null)
    {
      return lov.toString();
    }
    AttributeHints hints = getUIHelper();
    return (hints == null) ? null : hints.getLOVName();
  }

  /**
   * Returns the list binding definition of the item's list of values, from
   * the view object, or null.
   */
  public oracle.jbo.common.ListBindingDef getListBindingDef()
  {
    String lov = getLOVName();
    ViewCriteria vc = getViewCriteria();
    ViewObject vo = (vc == null) ? null : vc.getViewObject(true);
    return (lov == null || vo == null) ? null : vo.lookupListBindingDef(lov);
  }

  // ---- flags

  public int getUpperColumnsValue()
  {
    return mUpperColumns;
  }

  public void setUpperColumnsValue(int value)
  {
    mUpperColumns = value;
  }

  public void setUpperColumns(boolean upper)
  {
    // -1 (the start value) means not set. Unlike setUpperColumnsValue, this notifies the row and
    // criteria.
    mUpperColumns = upper ? 1 : 0;
    notifyChanged();
  }

  public int getRequired()
  {
    return mRequired;
  }

  public void setRequired(int required)
  {
    mRequired = required;
  }

  /**
   * Returns the required setting as text: Optional, Required or
   * SelectivelyRequired.
   */
  public String getRequiredString()
  {
    // A value out of range reads as Optional.
    return (mRequired >= 0 && mRequired < REQUIRED_STRINGS.length) ? REQUIRED_STRINGS[mRequired] : REQUIRED_STRINGS[0];
  }

  /**
   * Sets the required setting from its text; null or an unknown text makes
   * the item optional.
   */
  public void setRequiredString(String required)
  {
    // Matched without regard to case. Null or an unknown text leaves the item optional.
    mRequired = VCITEM_OPTIONAL;
    for (int i = 0; i < REQUIRED_STRINGS.length; i++)
    {
      if (REQUIRED_STRINGS[i].equalsIgnoreCase(required))
      {
        mRequired = i;
      }
    }
  }

  public boolean isRemovable()
  {
    return mRemovable;
  }

  public void setRemovable(boolean removable)
  {
    mRemovable = removable;
  }

  public void setRemovable(Boolean removable)
  {
    // Null means not removable, as the field starts.
    mRemovable = (removable != null) && removable.booleanValue();
  }

  public boolean isGenerateIsNullClauseForBindVariables()
  {
    return mGenerateIsNullClauseForBindVars;
  }

  public void setGenerateIsNullClauseForBindVariables(boolean b)
  {
    mGenerateIsNullClauseForBindVars = b;
  }

  public void setGenerateIsNullClauseForBindVariables(Boolean b)
  {
    // Null means true, as the field starts.
    mGenerateIsNullClauseForBindVars = (b == null) || b.booleanValue();
  }

  public boolean isEscapeWildCardChars()
  {
    return mEscapeWildCardChars;
  }

  public void setEscapeWildCardChars(boolean b)
  {
    mEscapeWildCardChars = b;
  }

  public void setEscapeWildCardChars(Boolean b)
  {
    mEscapeWildCardChars = (b != null) && b.booleanValue();
  }

  public boolean isValidateBindVariables()
  {
    return mValidateBindVars;
  }

  public void setValidateBindVariables(boolean b)
  {
    mValidateBindVars = b;
  }

  public void setValidateBindVariables(Boolean b)
  {
    // Null means true, as the field starts.
    mValidateBindVars = (b == null) || b.booleanValue();
  }

  // ---- properties

  public Object getProperty(String name)
  {
    return (mProperties == null) ? null : mProperties.get(name);
  }

  /**
   * Sets a property; a null value removes it.
   */
  public void setProperty(String name, Object value)
  {
    // A Hashtable takes no null values, so null removes the property instead.
    if (value == null)
    {
      if (mProperties != null)
      {
        mProperties.remove(name);
      }
      return;
    }
    if (mProperties == null)
    {
      mProperties = new Hashtable();
    }
    mProperties.put(name, value);
  }

  public Object get(String name)
  {
    return getProperty(name);
  }

  public void put(String name, Object value)
  {
    setProperty(name, value);
  }

  public Hashtable getProperties()
  {
    return mProperties;
  }

  public void setProperties(Hashtable properties)
  {
    mProperties = properties;
  }

  /**
   * Returns the item's own properties and the texts of those given by
   * resource id.
   */
  public Hashtable getLocalAndResourceProperties()
  {
    HashMap resources = new HashMap();
    getResourcesFromBundle(getLocale(), resources);
    // Works on a copy so mProperties is unchanged. A resolved text replaces an own property with
    // the same key.
    Hashtable props = (mProperties == null) ? new Hashtable() : new Hashtable(mProperties);
    props.putAll(resources);
    return props;
  }

  /**
   * Returns the locale context of the item's view criteria.
   */
  protected LocaleContext getLocale()
  {
    ViewCriteria vc = getViewCriteria();
    return (vc == null) ? null : vc.getLocale();
  }

  /**
   * Adds the texts of the properties given by resource id (a property
   * "label_ResId" holding an id gives "label") from the resource bundle of the
   * item's structure.
   */
  protected void getResourcesFromBundle(LocaleContext locale, HashMap resources)
  {
    ViewCriteria.resolveResourceIds(mProperties, getStructureDef(), locale, resources);
  }

  // ---- copies

  /**
   * Copies the settings and values of another item (not its name or row).
   */
  public void copyFrom(ViewCriteriaItem source)
  {
    // Keeps this item's own definition when the source has none.
    mAttrDef = (source.mAttrDef != null) ? source.mAttrDef : mAttrDef;
    mOperator = source.mOperator;
    mOrigOp = source.mOrigOp;
    mConjunction = source.mConjunction;
    mUpperColumns = source.mUpperColumns;
    mRequired = source.mRequired;
    mRemovable = source.mRemovable;
    mGenerateIsNullClauseForBindVars = source.mGenerateIsNullClauseForBindVars;
    mEscapeWildCardChars = source.mEscapeWildCardChars;
    mValidateBindVars = source.mValidateBindVars;
    // New containers, so adding to or removing from one item's properties or operators leaves the
    // other's alone. The elements themselves are shared.
    mProperties = (source.mProperties == null) ? null : new Hashtable(source.mProperties);
    mCompOpers = (source.mCompOpers == null) ? null : new ArrayList(source.mCompOpers);
    // Stays null when the source has no values.
    mValues = null;
    for (int i = 0; i < source.getValueCount(); i++)
    {
      ViewCriteriaItemValue v = (ViewCriteriaItemValue) source.mValues.get(i);
      Object value = v.getValue();
      // A nested criteria is copied so the copy and the source can be changed apart. Other values
      // are shared, not copied.
      if (value instanceof ViewCriteria)
      {
        ViewCriteria src = (ViewCriteria) value;
        ViewCriteria copy = src.createCriteria();
        copy.copyFrom(src);
        value = copy;
      }
      ViewCriteriaItemValue nv = new ViewCriteriaItemValue(this, value, v.getIsBindVar(), v.getIsSqlFragment(), i);
      if (mValues == null)
      {
        mValues = new ArrayList(source.getValueCount());
      }
      mValues.add(nv);
    }
    // Brings the row's count of items with data in line with the copied values.
    notifyChanged();
  }

  /**
   * Makes a copy of the item that belongs to no row.
   */
  public ViewCriteriaItem createCarrier()
  {
    // With no row, copyFrom's notifyChanged touches no row count and no criteria cache.
    ViewCriteriaItem carrier = new ViewCriteriaItem(getName(), null);
    carrier.copyFrom(this);
    return carrier;
  }

  /**
   * Turns this item into the first item of a compound item that takes its
   * place in the row.
   * @return the compound item.
   */
  public ViewCriteriaItemCompound makeCompound()
  {
    // The compound takes this item's row and definition, so it needs no lookup of its own. It
    // replaces this item in the row under the same name before this item becomes its first item.
    ViewCriteriaItemCompound compound = new ViewCriteriaItemCompound(getName(), mRow);
    compound.setAttributeDef(getAttributeDef());
    ViewCriteriaRow row = mRow;
    if (row != null)
    {
      row.setCriteriaItem(getName(), compound);
    }
    compound.addItem(0, this);
    return compound;
  }

  /**
   * Resolves the names a nested view criteria refers to.
   */
  void resolve(ViewCriteriaResolver resolver)
  {
    ViewCriteria nested = getNestedViewCriteria();
    if (nested != null)
    {
      nested.resolve(resolver);
    }
  }

  /**
   * Adds the bind variables the item's values name, by name, from the
   * variable manager of its view criteria.
   */
  protected void getAllBindVariables(HashMap initial)
  {
    ViewCriteria nested = getNestedViewCriteria();
    if (nested != null)
    {
      // The value is the nested criteria itself, so only the variables that criteria names are
      // added.
      nested.getAllBindVariables(initial);
      return;
    }
    ViewCriteria vc = getViewCriteria();
    VariableValueManager vm = (vc == null) ? null : vc.getContextualVariableManager();
    for (int i = 0; i < getValueCount(); i++)
    {
      ViewCriteriaItemValue v = (ViewCriteriaItemValue) mValues.get(i);
      String name = v.getIsBindVar() ? bindVarName(v.getValue()) : null;
      // A name already in the map keeps its earlier variable.
      if (name != null && vm != null && !initial.containsKey(name))
      {
        Variable var = vm.lookupVariable(name);
        if (var != null)
        {
          initial.put(name, var);
        }
      }
    }
  }

  // ---- the attribute the item stands for

  /**
   * Returns the index of the attribute, or -1.
   */
  public int getIndex()
  {
    AttributeDef ad = getAttributeDef();
    return (ad == null) ? -1 : ad.getIndex();
  }

  public int getElemSQLType()
  {
    AttributeDef ad = getAttributeDef();
    return (ad == null) ? java.sql.Types.NULL : ad.getElemSQLType();
  }

  public String getColumnName()
  {
    AttributeDef ad = getAttributeDef();
    return (ad == null) ? null : ad.getColumnName();
  }

  public String getColumnNameForQuery()
  {
    AttributeDef ad = getAttributeDef();
    return (ad == null) ? null : ad.getColumnNameForQuery();
  }

  public int getPrecision()
  {
    AttributeDef ad = getAttributeDef();
    return (ad == null) ? 0 : ad.getPrecision();
  }

  public int getScale()
  {
    AttributeDef ad = getAttributeDef();
    return (ad == null) ? 0 : ad.getScale();
  }

  /**
   * Items can always be given values: the attribute's flag, else updateable (2).
   */
  public byte getUpdateableFlag()
  {
    AttributeDef ad = getAttributeDef();
    // Without an attribute the item still takes values.
    return (ad == null) ? (byte) 2 : ad.getUpdateableFlag();
  }

  public boolean isPrimaryKey()
  {
    AttributeDef ad = getAttributeDef();
    return ad != null && ad.isPrimaryKey();
  }

  /**
   * Tells whether the item must have a value.
   */
  public boolean isMandatory()
  {
    // Only VCITEM_REQUIRED counts; a selectively required item is not mandatory here.
    return mRequired == VCITEM_REQUIRED;
  }

  public boolean isQueriable()
  {
    AttributeDef ad = getAttributeDef();
    // An item without an attribute counts as queriable.
    return ad == null || ad.isQueriable();
  }

  public boolean isSelected()
  {
    AttributeDef ad = getAttributeDef();
    // An item without an attribute counts as selected.
    return ad == null || ad.isSelected();
  }

  public boolean isDiscrColumn()
  {
    AttributeDef ad = getAttributeDef();
    return ad != null && ad.isDiscrColumn();
  }

  public ViewObject getAccessorVO(ViewObject sourceVO)
  {
    AttributeDef ad = getAttributeDef();
    return (ad == null) ? null : ad.getAccessorVO(sourceVO);
  }

  // ---- hints: those of the attribute

  public String getLabel(LocaleContext locale)
  {
    AttributeHints h = getUIHelper();
    // Without hints the label is the item's name.
    return (h == null) ? getName() : h.getLabel(locale);
  }

  public String getLabelPlural(LocaleContext locale)
  {
    AttributeHints h = getUIHelper();
    return (h == null) ? null : h.getLabelPlural(locale);
  }

  public String getTooltip(LocaleContext locale)
  {
    AttributeHints h = getUIHelper();
    return (h == null) ? null : h.getTooltip(locale);
  }

  public String getDisplayHint(LocaleContext locale)
  {
    AttributeHints h = getUIHelper();
    return (h == null) ? null : h.getDisplayHint(locale);
  }

  public String getPayloadHint(LocaleContext locale)
  {
    AttributeHints h = getUIHelper();
    return (h == null) ? null : h.getPayloadHint(locale);
  }

  public int getControlType(LocaleContext locale)
  {
    AttributeHints h = getUIHelper();
    return (h == null) ? 0 : h.getControlType(locale);
  }

  public int getDisplayWidth(LocaleContext locale)
  {
    AttributeHints h = getUIHelper();
    return (h == null) ? 0 : h.getDisplayWidth(locale);
  }

  public int getDisplayHeight(LocaleContext locale)
  {
    AttributeHints h = getUIHelper();
    return (h == null) ? 0 : h.getDisplayHeight(locale);
  }

  public double getFieldOrder(LocaleContext locale)
  {
    AttributeHints h = getUIHelper();
    return (h == null) ? 0 : h.getFieldOrder(locale);
  }

  public boolean isAutoSubmit(LocaleContext locale)
  {
    AttributeHints h = getUIHelper();
    return h != null && h.isAutoSubmit(locale);
  }

  public boolean displayInShortForm(LocaleContext locale)
  {
    AttributeHints h = getUIHelper();
    return h != null && h.displayInShortForm(locale);
  }

  public String getFormat(LocaleContext locale)
  {
    AttributeHints h = getUIHelper();
    return (h == null) ? null : h.getFormat(locale);
  }

  public String getFormatterClassName(LocaleContext locale)
  {
    AttributeHints h = getUIHelper();
    return (h == null) ? null : h.getFormatterClassName(locale);
  }

  public oracle.jbo.format.Formatter getFormatter(LocaleContext locale)
  {
    AttributeHints h = getUIHelper();
    return (h == null) ? null : h.getFormatter(locale);
  }

  public boolean hasFormatInformation(LocaleContext locale)
  {
    AttributeHints h = getUIHelper();
    return h != null && h.hasFormatInformation(locale);
  }

  public String getFormattedAttribute(AttributeList row, LocaleContext locale)
  {
    AttributeHints h = getUIHelper();
    if (h != null)
    {
      return h.getFormattedAttribute(row, locale);
    }
    // Without hints the row's attribute is read by the item's name.
    Object v = (row == null) ? null : row.getAttribute(getName());
    return (v == null) ? null : v.toString();
  }

  public Object parseFormattedAttribute(String text, LocaleContext locale)
  {
    AttributeHints h = getUIHelper();
    // Without hints the text is returned as it is, unparsed.
    return (h == null) ? text : h.parseFormattedAttribute(text, locale);
  }

  /**
   * Returns a hint: the item's property of that name, else the attribute's
   * hint.
   */
  public String getHint(LocaleContext locale, String hintName)
  {
    Object p = getProperty(hintName);
    if (p != null)
    {
      return p.toString();
    }
    AttributeHints h = getUIHelper();
    return (h == null) ? null : h.getHint(locale, hintName);
  }

  public String getHintValue(LocaleContext locale, String hintName)
  {
    Object p = getProperty(hintName);
    if (p != null)
    {
      return p.toString();
    }
    AttributeHints h = getUIHelper();
    return (h == null) ? null : h.getHintValue(locale, hintName);
  }

  public String getLocaleName(LocaleContext locale, String name)
  {
    AttributeHints h = getUIHelper();
    return (h == null) ? name : h.getLocaleName(locale, name);
  }

  public String[][] getCompOpers(LocaleContext locale)
  {
    AttributeHints h = getUIHelper();
    // An empty array, never null, so callers can loop without a check.
    return (h == null) ? new String[0][] : h.getCompOpers(locale);
  }

  public String getCategory(LocaleContext locale)
  {
    AttributeHints h = getUIHelper();
    return (h == null) ? null : h.getCategory(locale);
  }

  public String getDefinitionState(LocaleContext locale)
  {
    AttributeHints h = getUIHelper();
    return (h == null) ? null : h.getDefinitionState(locale);
  }

  public String toString()
  {
    // A missing name, operator or value shows as "null".
    return mName + " " + mOperator + " " + getValue();
  }
}
