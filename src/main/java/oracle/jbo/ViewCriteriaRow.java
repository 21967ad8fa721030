package oracle.jbo;

import java.io.Serializable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A row of a view criteria: criteria items by attribute name, joined with
 * each other by their conjunctions and to the other rows by the row's
 * conjunction. An attribute may have more than one item; the later ones are
 * kept under an alias of the attribute name (see {@link #getAttributeAlias}).
 * <p>
 * As a row, its attribute values are the first values of its items and its
 * attribute hints are its items; operations that only make sense for data
 * rows (lock, refresh, XML) throw InvalidOperException (message 26032).
 */
public class ViewCriteriaRow implements Row, oracle.jbo.script.ExprValueSupplier, Serializable
{
  static final long serialVersionUID = -1785384009577823590L;

  /**
   * Conjunction OR.
   */
  public static final int VC_CONJ_OR = 0;

  /**
   * Conjunction AND.
   */
  public static final int VC_CONJ_AND = 1;

  /**
   * Flag added to a conjunction to negate the part it joins.
   */
  public static final int VC_CONJ_NOT = 2;

  /**
   * An alias is the attribute name, this separator and a positive index, e.g. "Sal__2".
   */
  private static final String ALIAS_SEPARATOR = "__";
  /**
   * This counter is shared by every row in the virtual machine. getAndIncrement gives concurrent
   * callers distinct numbers.
   */
  private static final AtomicInteger sRowCounter = new AtomicInteger(0);

  private ViewCriteria mViewCriteria;
  private String mName;
  private int mConjunction = VC_CONJ_AND;
  /**
   * -1 means the case setting was never set; setUpperColumns stores 1 for upper case and 0
   * otherwise.
   */
  private int mUpperColumns = -1;
  private final LinkedHashMap<String, ViewCriteriaItem> mItems = new LinkedHashMap<String, ViewCriteriaItem>();
  /**
   * This is the number of items that had data when they were put. hasData() reads only this count,
   * so putItem, item removal and changeNonNullItemCount must keep it up to date.
   */
  private int mNonNullItemCount;
  private boolean mAttributeListChanged;
  private HashMap<String, Object> mExprVars;
  /**
   * This field is not serialized, so it is null after deserialization until
   * initDefLocaleContextInternal sets it again.
   */
  private transient LocaleContext mLocaleContext;

  /**
   * Creates an empty row of a view criteria.
   * @param viewCriteria the view criteria.
   */
  public ViewCriteriaRow(ViewCriteria viewCriteria)
  {
    mViewCriteria = viewCriteria;
  }

  /**
   * Creates a row of a view criteria with a value for each attribute of its
   * structure, in order; null values make no item.
   * @param viewCriteria the view criteria.
   * @param rowAttributes the values, or null.
   */
  public ViewCriteriaRow(ViewCriteria viewCriteria, Object[] rowAttributes)
  {
    this(viewCriteria);
    if (rowAttributes != null)
    {
      for (int i = 0; i < rowAttributes.length; i++)
      {
        if (rowAttributes[i] != null)
        {
          // Values are matched to structure attributes by position. A null skips the position, so
          // that attribute gets no item.
          ensureCriteriaItem(i).setValue(rowAttributes[i]);
        }
      }
    }
  }

  // ---- conjunctions and aliases

  /**
   * Returns the conjunction for its text: OR, AND, OR NOT, AND NOT (any
   * case); NOT alone is AND NOT.
   * @return the conjunction, or -1 for null or an unknown text.
   */
  public static int getConjunctionValue(String conj)
  {
    if (conj == null)
    {
      return -1;
    }
    // Text is normalized before matching, so "  and   not " becomes "AND NOT".
    String c = conj.trim().toUpperCase().replaceAll("\\s+", " ");
    if (c.equals("OR"))
    {
      return VC_CONJ_OR;
    }
    if (c.equals("AND"))
    {
      return VC_CONJ_AND;
    }
    if (c.equals("OR NOT"))
    {
      return VC_CONJ_OR | VC_CONJ_NOT;
    }
    // NOT alone is AND | NOT, i.e. 3.
    if (c.equals("AND NOT") || c.equals("NOT"))
    {
      return VC_CONJ_AND | VC_CONJ_NOT;
    }
    return -1;
  }

  /**
   * Returns the text of a conjunction: OR, AND, OR NOT or AND NOT.
   */
  public static String getConjunctionString(int conj)
  {
    // Only bits 1 (AND) and 2 (NOT) are read, so 0 gives "OR", 2 gives "OR NOT" and 3 gives "AND
    // NOT". Any value without bit 1 reads as OR.
    String s = ((conj & VC_CONJ_AND) != 0) ? "AND" : "OR";
    return ((conj & VC_CONJ_NOT) != 0) ? s + " NOT" : s;
  }

  /**
   * Returns the alias under which a further item of an attribute is kept:
   * the name followed by "__" and the index (index 0 is the name itself).
   */
  public static String getAttributeAlias(String attrName, int index)
  {
    // An index of 0 or below gives the plain name; ("Sal", 2) gives "Sal__2".
    return (index <= 0) ? attrName : attrName + ALIAS_SEPARATOR + index;
  }

  /**
   * Returns the attribute name of an alias (a plain name is returned as it
   * is).
   */
  public static String getAttributeNameFromAlias(String alias)
  {
    if (alias == null)
    {
      return null;
    }
    int i = alias.lastIndexOf(ALIAS_SEPARATOR);
    // The name is cut only when the separator is not at the start and is followed by digits alone.
    // "Sal__1" gives "Sal", while "Sal__x" and "__1" come back unchanged.
    if (i > 0)
    {
      String suffix = alias.substring(i + ALIAS_SEPARATOR.length());
      if (suffix.length() > 0 && suffix.chars().allMatch(Character::isDigit))
      {
        return alias.substring(0, i);
      }
    }
    return alias;
  }

  // ---- the row

  public ViewCriteria getViewCriteria()
  {
    return mViewCriteria;
  }

  /**
   * Returns the path of this row from the root criteria: the path of its view criteria
   * (see {@link ViewCriteria#getRootCriteriaRelativeName()}) and its index there, as "0" or
   * "Dept.Loc.1".
   */
  public String getRootCriteriaRelativeName()
  {
    String vcName = (mViewCriteria == null) ? null : mViewCriteria.getRootCriteriaRelativeName();
    int index = -1;
    // The search stops at the first entry that is this very row, compared by identity. A row not
    // found keeps index -1, giving "-1" or "Dept.Loc.-1".
    for (int i = 0; mViewCriteria != null && i < mViewCriteria.size() && index < 0; i++)
    {
      index = (mViewCriteria.get(i) == this) ? i : -1;
    }
    return (vcName == null) ? String.valueOf(index) : vcName + "." + index;
  }

  /**
   * Returns the structure definition of the view criteria.
   */
  public StructureDef getStructureDef()
  {
    return (mViewCriteria == null) ? null : mViewCriteria.getStructureDef();
  }

  public String getName()
  {
    return mName;
  }

  public void setName(String name)
  {
    mName = name;
  }

  /**
   * Gives the row a name unique in this virtual machine ("vcrow" and a
   * number).
   */
  public void initUniqueRowName()
  {
    // The first name given is "vcrow0".
    mName = "vcrow" + sRowCounter.getAndIncrement();
  }

  public int getConjunction()
  {
    return mConjunction;
  }

  public void setConjunction(int conjunction)
  {
    mConjunction = conjunction;
    changed();
  }

  public int getUpperColumnsValue()
  {
    return mUpperColumns;
  }

  /**
   * Sets whether the values of the row's items are compared in upper case;
   * the items take the setting too.
   */
  public void setUpperColumns(boolean upper)
  {
    mUpperColumns = upper ? 1 : 0;
    // Only the items held now take the setting; items added later are not updated here.
    for (ViewCriteriaItem item : mItems.values())
    {
      item.setUpperColumnsValue(mUpperColumns);
    }
    changed();
  }

  /**
   * Sets the locale context used for the hints of the row's attributes.
   * @return the locale context set.
   */
  public LocaleContext initDefLocaleContextInternal(LocaleContext ctx)
  {
    mLocaleContext = ctx;
    return ctx;
  }

  /**
   * Returns the locale context used for the hints of the row's attributes.
   */
  public LocaleContext getLocaleContext()
  {
    return mLocaleContext;
  }

  // ---- items

  /**
   * Makes room for a number of items.
   */
  protected void internalEnsureItemList(int size)
  {
    // the items are kept by name; nothing to reserve
  }

  /**
   * Creates an item; subclasses create their own item classes.
   * @param index the attribute index, used when there is no name.
   * @param name the item name, or null to take the attribute's name.
   * @param kind 0 for a plain item, otherwise a compound item.
   */
  protected ViewCriteriaItem createCriteriaItem(int index, String name, int kind)
  {
    // A null name builds the item from the attribute def at the index. Any kind other than 0 makes
    // a compound item.
    if (name == null)
    {
      AttributeDef ad = getStructureDef().getAttributeDef(index);
      return (kind == 0) ? new ViewCriteriaItem(ad, this) : new ViewCriteriaItemCompound(ad, this);
    }
    return (kind == 0) ? new ViewCriteriaItem(name, this) : new ViewCriteriaItemCompound(name, this);
  }

  /**
   * This maps an index to an item key. A structure with a single attribute and no def at index 0
   * uses the structure's own name. With no structure, or any other missing def, it throws
   * InvalidParamException.
   */
  private String nameAt(int index)
  {
    StructureDef sd = getStructureDef();
    if (sd == null)
    {
      throw new InvalidParamException("ViewCriteriaRow", "index", Integer.valueOf(index));
    }
    AttributeDef ad = sd.getAttributeDef(index);
    if (ad != null)
    {
      return ad.getName();
    }
    if (sd.getAttributeCount() == 1 && index == 0)
    {
      return sd.getName();
    }
    throw new InvalidParamException("ViewCriteriaRow", "index", Integer.valueOf(index));
  }

  /**
   * Returns the item of the attribute at an index, or null.
   */
  public ViewCriteriaItem getCriteriaItem(int index)
  {
    return mItems.get(nameAt(index));
  }

  /**
   * Returns the item with a name (or alias), or null.
   */
  public ViewCriteriaItem getCriteriaItem(String name)
  {
    return mItems.get(name);
  }

  /**
   * Returns the item of the attribute at an index, creating it when needed.
   */
  public ViewCriteriaItem ensureCriteriaItem(int index)
  {
    String name = nameAt(index);
    ViewCriteriaItem item = mItems.get(name);
    if (item == null)
    {
      StructureDef sd = getStructureDef();
      // The name is passed only when there is no attribute def, i.e. the single-attribute case.
      // Otherwise the item is built from the def.
      item = createCriteriaItem(index, (sd.getAttributeDef(index) == null) ? name : null, 0);
      putItem(name, item);
    }
    return item;
  }

  /**
   * Returns the item with a name, creating it when needed.
   * @throws NoDefException when the structure has no attribute of that name.
   */
  public ViewCriteriaItem ensureCriteriaItem(String name)
  {
    return ensureCriteriaItem(name, 0);
  }

  /**
   * Returns the item with a name, creating it of a kind when needed.
   * @param kind 0 for a plain item, 1 for a compound one.
   * @throws NoDefException when the structure has no attribute of that name.
   */
  public ViewCriteriaItem ensureCriteriaItem(String name, int kind)
  {
    ViewCriteriaItem item = mItems.get(name);
    if (item == null)
    {
      StructureDef sd = getStructureDef();
      // An alias is reduced to its attribute before the check, so "Sal__1" needs an attribute
      // named Sal. Without a structure, no check is made.
      String attrName = getAttributeNameFromAlias(name);
      if (sd != null && sd.lookupAttributeDef(attrName) == null)
      {
        throw new NoDefException(131, attrName, sd.getName());
      }
      item = createCriteriaItem(-1, name, kind);
      putItem(name, item);
    }
    return item;
  }

  private void putItem(String name, ViewCriteriaItem item)
  {
    // The count is first lowered for any item being replaced, then raised for the new one, so
    // replacing an item with data by another one leaves it unchanged.
    ViewCriteriaItem old = mItems.put(name, item);
    if (old != null && old.hasData())
    {
      mNonNullItemCount--;
    }
    if (item.hasData())
    {
      mNonNullItemCount++;
    }
    mAttributeListChanged = true;
    changed();
  }

  /**
   * Puts an item under a name; a null item removes the name's item.
   */
  public void setCriteriaItem(String name, ViewCriteriaItem item)
  {
    if (item == null)
    {
      ViewCriteriaItem old = mItems.remove(name);
      if (old != null)
      {
        if (old.hasData())
        {
          mNonNullItemCount--;
        }
        mAttributeListChanged = true;
        changed();
      }
      return;
    }
    // The item is bound to this row before it is put, so its own change notices reach this row.
    item.setRow(this);
    putItem(name, item);
  }

  /**
   * Removes an item: from this row, or from the compound item of the name
   * holding it.
   * @param name the name the item is kept under.
   * @param item the item.
   * @return the item removed, or null.
   */
  public ViewCriteriaItem removeCriteriaItem(String name, ViewCriteriaItem item)
  {
    ViewCriteriaItem held = mItems.get(name);
    if (held == item)
    {
      setCriteriaItem(name, null);
      return item;
    }
    // When the name holds a compound item, the removal is handed to it.
    if (held instanceof ViewCriteriaItemCompound)
    {
      return ((ViewCriteriaItemCompound) held).removeItem(item);
    }
    ViewCriteria vc = (item == null) ? null : item.getViewCriteria();
    // An item whose view criteria is an item holder is removed from that criteria's parent, which
    // is taken to be a compound item.
    if (vc != null && vc.isItemHolder())
    {
      return ((ViewCriteriaItemCompound) vc.getParent()).removeItem(item);
    }
    return null;
  }

  /**
   * Puts an item for the attribute at an index.
   */
  public void setCriteriaItem(int index, ViewCriteriaItem item)
  {
    setCriteriaItem(nameAt(index), item);
  }

  /**
   * Adds an item for an attribute; when the attribute has an item already,
   * the new one is kept under the next free alias.
   */
  public void addCriteriaItem(String name, ViewCriteriaItem item)
  {
    String key = name;
    int i = 1;
    // The first free key wins: with "Sal" and "Sal__1" held, the new item goes under "Sal__2".
    while (mItems.containsKey(key))
    {
      key = getAttributeAlias(name, i++);
    }
    setCriteriaItem(key, item);
  }

  /**
   * Returns the items, in the order they were added.
   */
  public ViewCriteriaItem[] getCriteriaItemArray()
  {
    return mItems.values().toArray(new ViewCriteriaItem[mItems.size()]);
  }

  /**
   * Returns the items, in the order they were added.
   */
  public List getCriteriaItems()
  {
    return new ArrayList(mItems.values());
  }

  /**
   * Returns the conjunction shared by the items, or -1 when they differ.
   * @param onlyWithData true to look only at the items that have data.
   */
  public int getItemsConjunction(boolean onlyWithData)
  {
    // -2 marks that no item has been seen yet, kept apart from -1, which means the items differ.
    // With no items counted, the result is AND.
    int conj = -2;
    for (ViewCriteriaItem item : mItems.values())
    {
      if (onlyWithData && !item.hasData())
      {
        continue;
      }
      if (conj == -2)
      {
        conj = item.getConjunction();
      }
      else if (conj != item.getConjunction())
      {
        return -1;
      }
    }
    return (conj == -2) ? VC_CONJ_AND : conj;
  }

  /**
   * Tells whether items were added or removed since the last reset.
   */
  public boolean hasAttributeListChanged()
  {
    return mAttributeListChanged;
  }

  public void resetAttributeListChanged()
  {
    mAttributeListChanged = false;
  }

  /**
   * Puts every item back to its default operator.
   */
  public void resetOperator()
  {
    for (ViewCriteriaItem item : mItems.values())
    {
      item.setOperator(item.getDefaultOperator());
    }
  }

  /**
   * Tells whether any item has data.
   */
  public boolean hasData()
  {
    return mNonNullItemCount > 0;
  }

  void changeNonNullItemCount(int delta)
  {
    mNonNullItemCount += delta;
    changed();
  }

  private void changed()
  {
    if (mViewCriteria != null)
    {
      mViewCriteria.criteriaChanged();
    }
  }

  /**
   * Copies the name, conjunction, case setting and items of another row.
   */
  public void copyFrom(ViewCriteriaRow source)
  {
    mName = source.mName;
    mConjunction = source.mConjunction;
    mUpperColumns = source.mUpperColumns;
    mItems.clear();
    // The count is zeroed before the items are rebuilt through setCriteriaItem, which counts each
    // copy again. Keys, aliases included, are kept as they were.
    mNonNullItemCount = 0;
    for (Map.Entry<String, ViewCriteriaItem> e : source.mItems.entrySet())
    {
      ViewCriteriaItem src = e.getValue();
      // The copy keeps the source item's kind: compound items are copied as compound.
      ViewCriteriaItem copy = createCriteriaItem(-1, src.getName(), (src instanceof ViewCriteriaItemCompound) ? 1 : 0);
      copy.copyFrom(src);
      setCriteriaItem(e.getKey(), copy);
    }
  }

  // ---- AttributeList over the items' first values

  public Object getAttribute(int index)
  {
    ViewCriteriaItem item = getCriteriaItem(index);
    return (item == null) ? null : item.getValue();
  }

  public Object getAttribute(String name)
  {
    ViewCriteriaItem item = mItems.get(name);
    return (item == null) ? null : item.getValue();
  }

  public void setAttribute(int index, Object value)
  {
    ensureCriteriaItem(index).setValue(value);
  }

  public void setAttribute(String name, Object value)
  {
    ensureCriteriaItem(name).setValue(value);
  }

  /**
   * Returns the number of attributes of the structure (the number of items
   * without a structure).
   */
  public int getAttributeCount()
  {
    StructureDef sd = getStructureDef();
    // Without a structure, the attribute count is the number of items, aliases included.
    return (sd == null) ? mItems.size() : sd.getAttributeCount();
  }

  public int getAttributeIndexOf(String name)
  {
    StructureDef sd = getStructureDef();
    // An alias gives the index of its attribute, so "Sal__1" and "Sal" share an index.
    return (sd == null) ? -1 : sd.getAttributeIndexOf(getAttributeNameFromAlias(name));
  }

  public String[] getAttributeNames()
  {
    return mItems.keySet().toArray(new String[mItems.size()]);
  }

  public Object[] getAttributeValues()
  {
    Object[] values = new Object[mItems.size()];
    int i = 0;
    for (ViewCriteriaItem item : mItems.values())
    {
      values[i++] = item.getValue();
    }
    return values;
  }

  /**
   * Returns the value of an expression variable: the value of the item with
   * that name, this row for "source", or a value set with {@link #setExprVarVal}.
   */
  public Object getExprVarVal(String name)
  {
    // An item's value takes precedence over the "source" key and over variables set with
    // setExprVarVal.
    ViewCriteriaItem item = mItems.get(name);
    if (item != null)
    {
      return item.getValue();
    }
    if (ExprEval.EXPR_KEY_ADFSOURCE.equals(name))
    {
      return this;
    }
    return (mExprVars == null) ? null : mExprVars.get(name);
  }

  /**
   * Sets the value of an expression variable that is not an item.
   */
  public void setExprVarVal(String name, Object value)
  {
    if (mExprVars == null)
    {
      mExprVars = new HashMap<String, Object>();
    }
    mExprVars.put(name, value);
  }

  void resolve(ViewCriteriaResolver resolver)
  {
    for (ViewCriteriaItem item : mItems.values())
    {
      item.resolve(resolver);
    }
  }

  void getAllBindVariables(HashMap initial)
  {
    for (ViewCriteriaItem item : mItems.values())
    {
      item.getAllBindVariables(initial);
    }
  }

  // ---- Row

  private InvalidOperException notForCriteria(String operation)
  {
    // Message 26032 is given the name of the refused operation.
    return new InvalidOperException(CSMessageBundle.class, "26032", new Object[] { operation });
  }

  /**
   * Returns a key made of the row's name.
   */
  public Key getKey()
  {
    // The key holds only the row name, which is null until a name is set.
    return new Key(new Object[] { mName });
  }

  /**
   * Every attribute of a criteria row can be given a value.
   */
  public boolean isAttributeUpdateable(int index)
  {
    return true;
  }

  /**
   * Returns the item of an attribute as its hints, creating the item.
   */
  public AttributeHints getAttributeHints(String attrName)
  {
    return ensureCriteriaItem(attrName);
  }

  /**
   * Returns the item of the attribute at an index as its hints, creating the
   * item.
   */
  public AttributeHints getAttributeHints(int attrIndex)
  {
    return ensureCriteriaItem(attrIndex);
  }

  /**
   * A criteria row has no security hints.
   */
  public SecurityHints getSecurityHints()
  {
    return null;
  }

  public SecurityHints getAttributeSecurityHints(String attrName)
  {
    return null;
  }

  public SecurityHints getAttributeSecurityHints(int attrIndex)
  {
    return null;
  }

  /**
   * Sets the values of named attributes.
   */
  public void setAttributeValues(List names, List values)
  {
    // Names and values are paired by position; a values list shorter than names throws from
    // List.get.
    for (int i = 0; i < names.size(); i++)
    {
      setAttribute((String) names.get(i), values.get(i));
    }
  }

  /**
   * Tells whether the row was taken out of its view criteria.
   */
  public boolean isDead()
  {
    // A row with no view criteria is never reported dead.
    return mViewCriteria != null && !mViewCriteria.contains(this);
  }

  public void lock()
  {
    throw notForCriteria("lock");
  }

  public void refresh(int refreshMode)
  {
    throw notForCriteria("refresh");
  }

  /**
   * Takes the row out of its view criteria.
   */
  public void remove()
  {
    if (mViewCriteria != null)
    {
      mViewCriteria.remove(this);
    }
  }

  public void removeAndRetain()
  {
    throw notForCriteria("removeAndRetain");
  }

  /**
   * Takes the row out of its view criteria.
   */
  public void removeFromCollection()
  {
    remove();
  }

  /**
   * Validates the view criteria of the row with its variables.
   */
  public void validate()
  {
    if (mViewCriteria != null)
    {
      mViewCriteria.validate(mViewCriteria.getVariableManager());
    }
  }

  public void setNewRowState(byte state)
  {
    throw notForCriteria("setNewRowState");
  }

  /**
   * A criteria row has no effective date mode.
   */
  public int getEffectiveDateMode()
  {
    return 0;
  }

  public void setEffectiveDateMode(int mode)
  {
    throw notForCriteria("setEffectiveDateMode");
  }

  public org.w3c.dom.Node writeXML(int depthCount, long options)
  {
    throw notForCriteria("writeXML");
  }

  public org.w3c.dom.Node writeXML(int depthCount, long options, oracle.xml.parser.v2.XSLStylesheet xslt)
  {
    throw notForCriteria("writeXML");
  }

  public org.w3c.dom.Node writeXML(long options, HashMap voAttrMap)
  {
    throw notForCriteria("writeXML");
  }

  public org.w3c.dom.Node writeXML(long options, HashMap voAttrMap, oracle.xml.parser.v2.XSLStylesheet xslt)
  {
    throw notForCriteria("writeXML");
  }

  public void readXML(org.w3c.dom.Element elem, int depthCount)
  {
    throw notForCriteria("readXML");
  }

  public void readXML(org.w3c.dom.Element elem, int depthCount, oracle.xml.parser.v2.XSLStylesheet xslt)
  {
    throw notForCriteria("readXML");
  }

  public String toString()
  {
    return "ViewCriteriaRow[" + mName + " " + getConjunctionString(mConjunction) + " " + mItems.values() + "]";
  }
}
