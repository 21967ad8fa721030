package oracle.jbo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

/**
 * A view criteria: a list of view criteria rows, nested view criteria and
 * view criteria usages, each joined to the ones before it by its conjunction,
 * over the attributes of a structure (a view object's). A view criteria is
 * turned into the where clause of a query (criteria mode QUERY) or into a
 * condition on rows in memory (criteria mode CACHE) by a criteria adapter,
 * whose clauses it caches until it changes.
 * <p>
 * As a row iterator, a view criteria runs over its rows (not its nested
 * criteria or usages), all in one range. Operations that only make sense for
 * data rows throw InvalidOperException (message 26032).
 */
public class ViewCriteria extends Vector implements RowIterator, VariableManagerOwner
{
  static final long serialVersionUID = -8233524358838520367L;

  /**
   * Criteria mode: the criteria is applied to the database query.
   */
  public static final int CRITERIA_MODE_QUERY = 1;

  /**
   * Criteria mode: the criteria is applied to the rows in memory.
   */
  public static final int CRITERIA_MODE_CACHE = 2;

  /**
   * The kind of the variables a view criteria makes for its literal values.
   */
  public static final String VARKIND_VIEWCRITERIA = "viewcriteria";

  /**
   * The properties of the view criteria.
   */
  protected Hashtable mProperties;

  private String mName;
  private transient StructureDef mStructureDef;
  private String mStructureDefFullName;
  /**
   * The view criteria this one is nested in, the compound item it holds the items of, or null;
   * both setParent overloads write it.
   */
  private Object mParent;
  private int mConjunction = ViewCriteriaRow.VC_CONJ_AND;
  private int mCriteriaMode = CRITERIA_MODE_QUERY;
  /**
   * -1 until setUpperColumns is called, then 1 for upper case and 0 for not; getUpperColumnsValue
   * returns the raw value.
   */
  private int mUpperColumns = -1;
  private boolean mAppliedIfJoinSatisfied;
  /**
   * setRequired stores 0 or 1, but setRequiredInternal stores any int, and isRequired is true for
   * every non-zero value.
   */
  private int mRequired;
  private boolean mDirty;
  private boolean mUseBindVarsForLiterals;
  private boolean mUseAttributeFormatHint;
  private boolean m1013Compatibility;
  private HashMap<String, Object> mSavedVariables;
  private HashMap<String, Object> mExtendedData;
  private transient VariableValueManager mVariableManager;
  private transient CriteriaClauses mClauses;
  private transient ViewCriteria mSavedState;
  private transient ViewCriteriaManager mViewCriteriaManager;
  private transient ViewObject mViewObject;
  private transient Row mCurrentRow;
  /**
   * With no current row, 1 means before the first row and 0 after the last; it is left as it is
   * while a row is current.
   */
  private transient int mBeforeFirst = 1;
  private boolean mRowValidation;
  private int mIterMode;

  /**
   * Creates an empty view criteria over a structure.
   * @param structureDef the structure (a view object or its definition).
   */
  public ViewCriteria(StructureDef structureDef)
  {
    mStructureDef = structureDef;
    // The full name is taken now; a structure known only by name is found later by resolve or
    // through the parent.
    mStructureDefFullName = (structureDef == null) ? null : structureDef.getFullName();
  }

  /**
   * Creates an empty view criteria nested in another, over a structure given
   * by its full name.
   * @param parent the parent view criteria; may be null.
   * @param structDefFullName the full name of the structure.
   */
  public ViewCriteria(ViewCriteria parent, String structDefFullName)
  {
    mParent = parent;
    mStructureDefFullName = structDefFullName;
    // The parent's structure is borrowed only when the names match; otherwise mStructureDef stays
    // null until resolved.
    if (parent != null && structDefFullName != null && parent.getStructureDef() != null
        && structDefFullName.equals(parent.getStructureDefFullName()))
    {
      mStructureDef = parent.getStructureDef();
    }
  }

  // ---- names and structure

  public String getName()
  {
    return mName;
  }

  public void setName(String name)
  {
    mName = name;
    // Marks the criteria changed but keeps the cached clauses, unlike setters that go through
    // criteriaChanged.
    setDirty(true);
  }

  /**
   * Sets the name without marking the criteria changed.
   */
  public void initName(String name)
  {
    mName = name;
  }

  /**
   * Returns the structure: the one given, the parent's when it has the same
   * name, or null until resolved.
   */
  public StructureDef getStructureDef()
  {
    // Not cached: the parent is asked each call, so a structure the parent gets later is seen
    // here. A criteria without its own full name always inherits.
    if (mStructureDef == null && mParent instanceof ViewCriteria)
    {
      ViewCriteria p = (ViewCriteria) mParent;
      if (mStructureDefFullName == null || mStructureDefFullName.equals(p.getStructureDefFullName()))
      {
        return p.getStructureDef();
      }
    }
    return mStructureDef;
  }

  public String getStructureDefFullName()
  {
    if (mStructureDefFullName == null && getStructureDef() != null)
    {
      return getStructureDef().getFullName();
    }
    return mStructureDefFullName;
  }

  public void setStructureDefFullName(String fullName)
  {
    mStructureDefFullName = fullName;
    // A held structure under another name, or any when the new name is null, is dropped so
    // getStructureDef falls back to the parent or to resolve.
    if (mStructureDef != null && !mStructureDef.getFullName().equals(fullName))
    {
      mStructureDef = null;
    }
  }

  /**
   * Returns the parent: the view criteria this one is nested in, the compound
   * item it holds the items of, or null.
   */
  public Object getParent()
  {
    return mParent;
  }

  public void setParent(ViewCriteria parent)
  {
    mParent = parent;
  }

  /**
   * Makes this view criteria the holder of the items of a compound item.
   */
  public void setParent(ViewCriteriaItemCompound parent)
  {
    mParent = parent;
  }

  /**
   * Tells whether this view criteria holds the items of a compound item.
   */
  public boolean isItemHolder()
  {
    return mParent instanceof ViewCriteriaItemCompound;
  }

  /**
   * Returns the view criteria this one is nested in (through a compound item
   * or directly), or null.
   */
  public ViewCriteria getParentViewCriteria()
  {
    if (mParent instanceof ViewCriteria)
    {
      return (ViewCriteria) mParent;
    }
    if (mParent instanceof ViewCriteriaItem)
    {
      return ((ViewCriteriaItem) mParent).getViewCriteria();
    }
    return null;
  }

  /**
   * Returns the outermost view criteria.
   */
  public ViewCriteria getRootViewCriteria()
  {
    ViewCriteria vc = this;
    ViewCriteria p;
    while ((p = vc.getParentViewCriteria()) != null)
    {
      vc = p;
    }
    return vc;
  }

  /**
   * Returns the path of compound item names from the root to this view
   * criteria ("Dept.Loc"), or null for the root.
   */
  public String getRootCriteriaRelativeName()
  {
    if (mParent instanceof ViewCriteriaItemCompound)
    {
      ViewCriteriaItemCompound item = (ViewCriteriaItemCompound) mParent;
      ViewCriteria outer = item.getViewCriteria();
      // Example: the criteria held by item Loc, whose own criteria is held by item Dept of the
      // root, gives "Dept.Loc". A directly nested criteria adds no part of its own.
      String outerName = (outer == null) ? null : outer.getRootCriteriaRelativeName();
      return (outerName == null) ? item.getName() : outerName + "." + item.getName();
    }
    if (mParent instanceof ViewCriteria)
    {
      return ((ViewCriteria) mParent).getRootCriteriaRelativeName();
    }
    return null;
  }

  /**
   * Finds, from the root, the element at a path of compound item names: the
   * view criteria holding the items of the last compound item, or the last
   * item when it is not compound.
   * @return the view criteria or item, or null.
   */
  public Object findElementWithRelativeName(String relativeName)
  {
    if (relativeName == null || relativeName.length() == 0)
    {
      // The path is always taken from the root, not from this criteria.
      return getRootViewCriteria();
    }
    Object current = getRootViewCriteria();
    for (String part : relativeName.split("\\."))
    {
      // A plain item matched before the last part leaves nothing to search, so the rest of the
      // path finds null.
      if (!(current instanceof ViewCriteria))
      {
        return null;
      }
      ViewCriteriaItem found = ((ViewCriteria) current).findItem(part);
      if (found == null)
      {
        return null;
      }
      current = (found instanceof ViewCriteriaItemCompound) ? found.getItemHolder() : found;
    }
    return current;
  }

  private ViewCriteriaItem findItem(String name)
  {
    // Only the rows of this criteria are searched, in order, and the first match wins; nested
    // criteria elements are not entered.
    for (int i = 0; i < size(); i++)
    {
      Object e = get(i);
      if (e instanceof ViewCriteriaRow)
      {
        ViewCriteriaItem item = ((ViewCriteriaRow) e).getCriteriaItem(name);
        if (item != null)
        {
          return item;
        }
      }
    }
    return null;
  }

  /**
   * Returns the view object of the criteria: the one set, its structure when
   * that is a view object, else the one of the view criteria it is nested in.
   */
  public ViewObject getViewObject()
  {
    if (mViewObject != null)
    {
      return mViewObject;
    }
    // Reads the field, not getStructureDef, so a structure inherited from the parent is not used
    // here; the parent is asked below through its own getViewObject.
    StructureDef sd = mStructureDef;
    if (sd instanceof ViewObject)
    {
      return (ViewObject) sd;
    }
    ViewCriteria p = getParentViewCriteria();
    return (p == null) ? null : p.getViewObject();
  }

  /**
   * Sets the view object the criteria belongs to.
   */
  public void setViewObject(ViewObject vo)
  {
    mViewObject = vo;
  }

  /**
   * Returns the view object of the criteria; with lookForParents the
   * structure of the criteria and of its parents are searched too.
   */
  public ViewObject getViewObject(boolean lookForParents)
  {
    ViewObject vo = getViewObject();
    if (vo == null && lookForParents)
    {
      // Searched only when the plain lookup finds nothing; getStructureDef includes structures
      // inherited from a parent.
      for (ViewCriteria vc = this; vc != null; vc = vc.getParentViewCriteria())
      {
        if (vc.getStructureDef() instanceof ViewObject)
        {
          return (ViewObject) vc.getStructureDef();
        }
      }
    }
    return vo;
  }

  /**
   * Sets the view criteria manager the criteria's usages are looked up in.
   */
  public void setViewCriteriaManager(ViewCriteriaManager vcm)
  {
    mViewCriteriaManager = vcm;
  }

  /**
   * Returns the view criteria manager the criteria's usages are looked up
   * in: the one set, the root's, or the view object's.
   */
  public ViewCriteriaManager getViewCriteriaManager()
  {
    if (mViewCriteriaManager != null)
    {
      return mViewCriteriaManager;
    }
    ViewCriteria root = getRootViewCriteria();
    // Nested criteria without their own manager use the root's, so one manager serves the whole
    // tree.
    if (root != this)
    {
      return root.getViewCriteriaManager();
    }
    // The root falls back to its view object's manager, or null when it has none.
    ViewObject vo = getViewObject(true);
    return (vo == null) ? null : vo.getViewCriteriaManager();
  }

  // ---- rows and children

  /**
   * Creates an empty row for this view criteria (not added).
   */
  public ViewCriteriaRow createViewCriteriaRow()
  {
    return new ViewCriteriaRow(this);
  }

  /**
   * Creates an empty view criteria over the same structure; subclasses
   * create their own class.
   */
  public ViewCriteria createCriteria()
  {
    return new ViewCriteria(getStructureDef());
  }

  /**
   * Creates an empty view criteria usage; subclasses create their own class.
   */
  public ViewCriteriaUsage createViewCriteriaUsage()
  {
    return new ViewCriteriaUsage();
  }

  /**
   * Adds a row at the end.
   */
  public void addRow(ViewCriteriaRow row)
  {
    add(row);
  }

  /**
   * Returns the rows (not the nested view criteria or usages).
   */
  public ArrayList getRows()
  {
    ArrayList rows = new ArrayList();
    for (int i = 0; i < size(); i++)
    {
      if (get(i) instanceof ViewCriteriaRow)
      {
        rows.add(get(i));
      }
    }
    return rows;
  }

  /**
   * Adds the nested view criteria (of compound items and child criteria) to
   * a map by root relative name.
   * @param map the map to fill; null to make one.
   * @return the map.
   */
  public HashMap<String, ViewCriteria> getNestedViewCriteria(HashMap<String, ViewCriteria> map)
  {
    if (map == null)
    {
      map = new HashMap<String, ViewCriteria>();
    }
    for (int i = 0; i < size(); i++)
    {
      Object e = get(i);
      if (e instanceof ViewCriteriaRow)
      {
        for (ViewCriteriaItem item : ((ViewCriteriaRow) e).getCriteriaItemArray())
        {
          ViewCriteria nested = item.getNestedViewCriteria();
          if (nested != null)
          {
            // Keyed by the root relative name, or the item name when there is none; a name met
            // twice keeps the later criteria. Directly nested criteria are searched but not put in
            // the map.
            map.put(nested.getRootCriteriaRelativeName() != null ? nested.getRootCriteriaRelativeName() : item.getName(), nested);
            nested.getNestedViewCriteria(map);
          }
        }
      }
      else if (e instanceof ViewCriteria)
      {
        ((ViewCriteria) e).getNestedViewCriteria(map);
      }
    }
    return map;
  }

  /**
   * Tells whether any row, nested criteria or usage gives a condition.
   */
  public boolean hasData()
  {
    for (int i = 0; i < size(); i++)
    {
      Object e = get(i);
      // Any usage counts as data whatever it holds; a nested criteria counts only when it has data
      // itself.
      if ((e instanceof ViewCriteriaRow && ((ViewCriteriaRow) e).hasData())
          || (e instanceof ViewCriteria && ((ViewCriteria) e).hasData())
          || e instanceof ViewCriteriaUsage)
      {
        return true;
      }
    }
    return false;
  }

  /**
   * Called when the criteria or one of its rows changed: drops the cached
   * clauses, here and in the view criteria it is nested in (through the
   * compound item it holds the items of).
   */
  void criteriaChanged()
  {
    // The cached clauses include those of nested parts, so they are dropped here and in every
    // enclosing criteria up to the root.
    mClauses = null;
    mDirty = true;
    // The check against this stops a criteria set as its own parent from recursing without end.
    if (mParent instanceof ViewCriteriaItemCompound)
    {
      // the compound item keeps its row's count and tells its own criteria
      ((ViewCriteriaItemCompound) mParent).notifyChanged();
    }
    else if (mParent instanceof ViewCriteria && mParent != this)
    {
      ((ViewCriteria) mParent).criteriaChanged();
    }
  }

  // ---- settings

  public int getConjunction()
  {
    return mConjunction;
  }

  public void setConjunction(int conjunction)
  {
    mConjunction = conjunction;
    criteriaChanged();
  }

  /**
   * Sets the conjunction of this criteria and of all its rows and nested
   * criteria.
   */
  public void setConjunctionOnChildren(int conjunction)
  {
    setConjunction(conjunction);
    for (int i = 0; i < size(); i++)
    {
      Object e = get(i);
      if (e instanceof ViewCriteriaRow)
      {
        ((ViewCriteriaRow) e).setConjunction(conjunction);
      }
      else if (e instanceof ViewCriteria)
      {
        ((ViewCriteria) e).setConjunctionOnChildren(conjunction);
      }
      else if (e instanceof ViewCriteriaUsage)
      {
        ((ViewCriteriaUsage) e).setConjunction(conjunction);
      }
    }
  }

  public int getCriteriaMode()
  {
    return mCriteriaMode;
  }

  /**
   * Sets the criteria mode (CRITERIA_MODE_QUERY, CRITERIA_MODE_CACHE or
   * both) and drops the cached clauses.
   */
  public void setCriteriaMode(int mode)
  {
    // Modes are bit flags: QUERY (1) and CACHE (2) can be combined as 3, for which both
    // isCriteriaForQuery and isCriteriaForRowMatch are true.
    doSetCriteriaMode(mode);
    criteriaChanged();
  }

  /**
   * Sets the criteria mode only, keeping the cached clauses (used while the
   * clauses are built one mode at a time).
   */
  public void doSetCriteriaMode(int mode)
  {
    mCriteriaMode = mode;
  }

  public boolean isCriteriaForQuery()
  {
    return (mCriteriaMode & CRITERIA_MODE_QUERY) != 0;
  }

  public boolean isCriteriaForRowMatch()
  {
    return (mCriteriaMode & CRITERIA_MODE_CACHE) != 0;
  }

  public int getUpperColumnsValue()
  {
    return mUpperColumns;
  }

  /**
   * Sets whether values are compared in upper case, here and in all rows.
   */
  public void setUpperColumns(boolean upper)
  {
    mUpperColumns = upper ? 1 : 0;
    // Rows and nested criteria follow the setting; usages do not. The clauses are dropped once,
    // after all children are set.
    for (int i = 0; i < size(); i++)
    {
      Object e = get(i);
      if (e instanceof ViewCriteriaRow)
      {
        ((ViewCriteriaRow) e).setUpperColumns(upper);
      }
      else if (e instanceof ViewCriteria)
      {
        ((ViewCriteria) e).setUpperColumns(upper);
      }
    }
    criteriaChanged();
  }

  public boolean isAppliedIfJoinSatisfied()
  {
    return mAppliedIfJoinSatisfied;
  }

  public void setAppliedIfJoinSatisfied(boolean applied)
  {
    mAppliedIfJoinSatisfied = applied;
  }

  public void setAppliedIfJoinSatisfied(Boolean applied)
  {
    mAppliedIfJoinSatisfied = (applied != null) && applied.booleanValue();
  }

  public boolean isRequired()
  {
    return mRequired != 0;
  }

  public void setRequired(boolean required)
  {
    mRequired = required ? 1 : 0;
  }

  public void setRequired(Boolean required)
  {
    setRequired((required != null) && required.booleanValue());
  }

  public int getRequiredInternal()
  {
    return mRequired;
  }

  public void setRequiredInternal(int required)
  {
    mRequired = required;
  }

  public boolean isDirty()
  {
    return mDirty;
  }

  public void setDirty(boolean dirty)
  {
    mDirty = dirty;
  }

  /**
   * Tells whether literal values are passed as bind variables.
   */
  public boolean isUseBindVarsOnly()
  {
    return mUseBindVarsForLiterals;
  }

  /**
   * Tells whether literal values are passed as bind variables.
   */
  public boolean useBindVarsOnly()
  {
    return mUseBindVarsForLiterals;
  }

  public void setUseBindVarsForLiterals(boolean useBindVars)
  {
    mUseBindVarsForLiterals = useBindVars;
    // Literals written as values or as bind variables give different clauses, so the cached ones
    // are dropped.
    criteriaChanged();
  }

  public boolean isUseAttributeFormatHint()
  {
    return mUseAttributeFormatHint;
  }

  public void setUseAttributeFormatHint(boolean use)
  {
    mUseAttributeFormatHint = use;
  }

  public boolean get1013CompatibilityMode()
  {
    return m1013Compatibility;
  }

  public void set1013CompatibilityMode(boolean mode)
  {
    m1013Compatibility = mode;
  }

  // ---- clauses

  /**
   * Returns the clauses cached for this criteria, or null.
   */
  public CriteriaClauses getClauses()
  {
    return mClauses;
  }

  public void setClauses(CriteriaClauses clauses)
  {
    mClauses = clauses;
  }

  /**
   * Tells whether built clauses must not be cached; the property
   * DisableClausesCache set to true turns caching off.
   */
  public boolean clausesCacheDisabled()
  {
    Object p = getProperty("DisableClausesCache");
    // Read on every call; any value whose text is "true" in any case counts, such as Boolean.TRUE
    // or the string "TRUE".
    return p != null && Boolean.valueOf(p.toString()).booleanValue();
  }

  // ---- properties

  public Hashtable getProperties()
  {
    return mProperties;
  }

  public void setProperties(Hashtable properties)
  {
    mProperties = properties;
  }

  public Object getProperty(String name)
  {
    return (mProperties == null) ? null : mProperties.get(name);
  }

  /**
   * Returns a property for a locale; the properties are not localized here.
   */
  public Object getProperty(String name, LocaleContext locale)
  {
    return getProperty(name);
  }

  /**
   * Returns the raw value of a property.
   */
  public Object getRawPropertyValue(String name, LocaleContext locale)
  {
    return getProperty(name);
  }

  /**
   * Sets a property; a null value removes it.
   */
  public void setProperty(String name, Object value)
  {
    // Hashtable refuses null values, so a null value is turned into a removal. Setting properties
    // does not drop the cached clauses.
    if (value == null)
    {
      removeProperty(name);
      return;
    }
    if (mProperties == null)
    {
      mProperties = new Hashtable();
    }
    mProperties.put(name, value);
  }

  public Object removeProperty(String name)
  {
    return (mProperties == null) ? null : mProperties.remove(name);
  }

  /**
   * Returns the criteria's own properties and the texts of those given by
   * resource id.
   */
  public Hashtable getLocalAndResourceProperties()
  {
    HashMap resources = new HashMap();
    getResourcesFromBundle(getLocale(), resources);
    // A new table each call: own properties first, then the resource texts, which replace a
    // property of the same name. Example: label_ResId holding EMP_LABEL, whose text is Employee,
    // yields label = Employee.
    Hashtable props = (mProperties == null) ? new Hashtable() : new Hashtable(mProperties);
    props.putAll(resources);
    return props;
  }

  /**
   * Adds the texts of the properties given by resource id (a property
   * "label_ResId" holding an id gives "label") from the resource bundle of the
   * criteria's structure.
   * @param locale the locale of the texts; null for the default locale.
   * @param resources the map the texts are put in.
   */
  protected void getResourcesFromBundle(LocaleContext locale, HashMap resources)
  {
    resolveResourceIds(mProperties, getStructureDef(), locale, resources);
  }

  /**
   * Looks up the ids of the properties ending in "_ResId" in the resource
   * bundle of a structure that has one, and puts each text under the
   * property's name without the suffix.
   */
  static void resolveResourceIds(Map props, StructureDef sd, LocaleContext locale, HashMap resources)
  {
    // Only a structure owning a resource bundle can resolve ids; otherwise nothing is added.
    if (props == null || !(sd instanceof oracle.jbo.common.ResourceBundleOwner))
    {
      return;
    }
    oracle.jbo.common.ResourceBundleDef def = ((oracle.jbo.common.ResourceBundleOwner) sd).getResourceBundleDef();
    if (def == null)
    {
      return;
    }
    // A missing locale context, or one without a locale, uses the JVM default locale.
    Locale loc = (locale == null || locale.getLocale() == null) ? Locale.getDefault() : locale.getLocale();
    java.util.ResourceBundle bundle = def.createResourceBundle(loc);
    if (bundle == null)
    {
      return;
    }
    for (Iterator it = props.entrySet().iterator(); it.hasNext(); )
    {
      Map.Entry e = (Map.Entry) it.next();
      String key = String.valueOf(e.getKey());
      if (key.endsWith("_ResId") && e.getValue() != null)
      {
        try
        {
          // The suffix is cut by length: "label_ResId" (11 characters) minus 6 gives "label".
          resources.put(key.substring(0, key.length() - "_ResId".length()), bundle.getString(e.getValue().toString()));
        }
        catch (java.util.MissingResourceException ex)
        {
          // no text for the id: the property keeps its id only
        }
      }
    }
  }

  /**
   * Returns the display name: the property displayName, else the name.
   */
  public String getDisplayName(LocaleContext locale)
  {
    Object dn = getProperty("displayName", locale);
    // May be null when neither the property nor the name is set.
    return (dn != null) ? dn.toString() : mName;
  }

  /**
   * Returns the name of the layout of the criteria's search form (property
   * layoutName), or null.
   */
  public String getLayoutName()
  {
    Object ln = getProperty("layoutName");
    return (ln == null) ? null : ln.toString();
  }

  /**
   * Returns the locale context of the criteria: the default locale.
   */
  protected LocaleContext getLocale()
  {
    // A new context each call, reading the default locale when asked; subclasses may override
    // this.
    return new LocaleContext()
    {
      public Locale getLocale()
      {
        return Locale.getDefault();
      }
    };
  }

  // ---- variables

  public boolean hasVariables()
  {
    return mVariableManager != null && mVariableManager.getVariables().length > 0;
  }

  public VariableValueManager getVariableManager()
  {
    return mVariableManager;
  }

  /**
   * Returns the criteria's variable manager, creating it with the view
   * object's variable manager as its parent.
   */
  public VariableValueManager ensureVariableManager()
  {
    if (mVariableManager == null)
    {
      // The parent is fixed when the manager is made; a view object set later does not change it.
      // Without a view object the manager has no parent.
      ViewObject vo = getViewObject(true);
      VariableManager[] parents = (vo == null) ? new VariableManager[0] : new VariableManager[] { vo.ensureVariableManager() };
      mVariableManager = new oracle.jbo.common.VariableValueManagerImpl(this, parents);
    }
    return mVariableManager;
  }

  /**
   * Returns the variable manager the values of bind variables come from.
   */
  public VariableValueManager getContextualVariableManager()
  {
    return ensureVariableManager();
  }

  /**
   * Tells whether a variable was made by a view criteria for a literal.
   */
  public static boolean isTemporaryVariable(Variable var)
  {
    return var != null && VARKIND_VIEWCRITERIA.equals(var.getVariableKind());
  }

  /**
   * Keeps data (bind positions) for a variable of the criteria.
   */
  public void setExtendedDataForVarName(String varName, Object data)
  {
    if (mExtendedData == null)
    {
      mExtendedData = new HashMap<String, Object>();
    }
    mExtendedData.put(varName, data);
  }

  /**
   * Returns the data kept for a variable of the criteria, or null.
   */
  public Object getExtendedDataForVarName(String varName)
  {
    return (mExtendedData == null) ? null : mExtendedData.get(varName);
  }

  /**
   * Removes the variables the criteria made for literals from its variable
   * manager.
   */
  protected void cleanUpClonedBindVariables()
  {
    if (mVariableManager != null)
    {
      for (Variable v : mVariableManager.getVariables())
      {
        if (isTemporaryVariable(v))
        {
          mVariableManager.removeVariable(v.getName());
        }
      }
    }
  }

  /**
   * Returns the bind variables the items of the criteria name.
   */
  public Collection<Variable> getAllBindVariables()
  {
    HashMap map = new HashMap();
    // A map by name, so a variable named by several items appears once. Usages are not searched.
    getAllBindVariables(map);
    return map.values();
  }

  /**
   * Adds the bind variables the items name to a map by name.
   */
  protected void getAllBindVariables(HashMap initial)
  {
    for (int i = 0; i < size(); i++)
    {
      Object e = get(i);
      if (e instanceof ViewCriteriaRow)
      {
        ((ViewCriteriaRow) e).getAllBindVariables(initial);
      }
      else if (e instanceof ViewCriteria)
      {
        ((ViewCriteria) e).getAllBindVariables(initial);
      }
    }
  }

  /**
   * Returns the variable values saved with the criteria, or null.
   */
  public HashMap<String, Object> getSavedVariables()
  {
    return mSavedVariables;
  }

  public void setSavedVariables(HashMap<String, Object> saved)
  {
    mSavedVariables = saved;
  }

  /**
   * Puts the saved variable values into the criteria's variable manager.
   */
  public void setSavedValuesInVariableMgr()
  {
    if (mSavedVariables != null)
    {
      VariableValueManager vm = ensureVariableManager();
      for (Map.Entry<String, Object> e : mSavedVariables.entrySet())
      {
        vm.setVariableValue(e.getKey(), e.getValue());
      }
    }
  }

  /**
   * Turns a map of variable values into an array of {name, value} pairs.
   * @return the pairs, or null for a null or empty map.
   */
  public Object[] convertMapToArray(HashMap<String, Object> map)
  {
    if (map == null || map.isEmpty())
    {
      // Empty gives null, not an empty array; pair order follows the map's iteration and is not
      // stable. Example: {Dept=10} gives [[Dept, 10]].
      return null;
    }
    Object[] arr = new Object[map.size()];
    int i = 0;
    for (Map.Entry<String, Object> e : map.entrySet())
    {
      arr[i++] = new Object[] { e.getKey(), e.getValue() };
    }
    return arr;
  }

  /**
   * Turns an array of {name, value} pairs into a map.
   * @return the map, or null for a null array.
   */
  public HashMap<String, Object> convertArrayToMap(Object[] arr)
  {
    if (arr == null)
    {
      return null;
    }
    HashMap<String, Object> map = new HashMap<String, Object>();
    for (int i = 0; i < arr.length; i++)
    {
      // Each element must be an Object[] of at least two entries with a String first; an empty
      // array gives an empty map, not null.
      Object[] pair = (Object[]) arr[i];
      map.put((String) pair[0], pair[1]);
    }
    return map;
  }

  /**
   * Makes a variable manager holding values by name, over the criteria's
   * variable manager.
   */
  public VariableValueManager convertVarMapToVarMgr(HashMap values)
  {
    // A fresh manager each call, with the criteria's manager (made if needed) as its parent; the
    // values go into the fresh one.
    VariableValueManager vm = new oracle.jbo.common.VariableValueManagerImpl(this,
                                       new VariableManager[] { ensureVariableManager() });
    if (values != null)
    {
      for (Iterator it = values.entrySet().iterator(); it.hasNext(); )
      {
        Map.Entry e = (Map.Entry) it.next();
        vm.setVariableValue((String) e.getKey(), e.getValue());
      }
    }
    return vm;
  }

  /**
   * Validates the criteria against variable values; a plain view criteria has
   * no validators (subclasses add them).
   */
  public void validate(VariableValueManager vMgr)
  {
    for (int i = 0; i < size(); i++)
    {
      // Only nested criteria are validated here; rows and usages are not.
      if (get(i) instanceof ViewCriteria)
      {
        ((ViewCriteria) get(i)).validate(vMgr);
      }
    }
  }

  /**
   * Prepares the criteria for filtering rows in memory (with true) or for a
   * query (with false).
   */
  public void initializeFiltering(boolean inMemory)
  {
    // Sets exactly one mode, replacing a combined one, and drops the cached clauses.
    setCriteriaMode(inMemory ? CRITERIA_MODE_CACHE : CRITERIA_MODE_QUERY);
  }

  // ---- copies and state

  /**
   * Makes this criteria a copy of another: settings, properties and copies of
   * its rows, nested criteria and usages. A criteria that has a name keeps it;
   * an unnamed one takes the source's.
   */
  public void copyFrom(ViewCriteria source)
  {
    // clear() drops the current elements first, so the copy replaces rather than appends.
    clear();
    mName = (mName != null) ? mName : source.mName;
    // A source without a structure leaves this one's, but the full name is always taken.
    if (source.mStructureDef != null)
    {
      mStructureDef = source.mStructureDef;
    }
    mStructureDefFullName = source.mStructureDefFullName;
    mConjunction = source.mConjunction;
    mCriteriaMode = source.mCriteriaMode;
    mUpperColumns = source.mUpperColumns;
    mAppliedIfJoinSatisfied = source.mAppliedIfJoinSatisfied;
    mRequired = source.mRequired;
    mUseBindVarsForLiterals = source.mUseBindVarsForLiterals;
    mUseAttributeFormatHint = source.mUseAttributeFormatHint;
    m1013Compatibility = source.m1013Compatibility;
    // The tables are new but their values are shared with the source. Parent, view object,
    // manager, variables, extended data, saved state and position are not copied.
    mProperties = (source.mProperties == null) ? null : new Hashtable(source.mProperties);
    mSavedVariables = (source.mSavedVariables == null) ? null : new HashMap<String, Object>(source.mSavedVariables);
    for (int i = 0; i < source.size(); i++)
    {
      Object e = source.get(i);
      if (e instanceof ViewCriteriaRow)
      {
        // Copies are made by this criteria's factory methods, so a subclass gets its own kinds;
        // nested copies get this criteria as parent.
        ViewCriteriaRow row = createViewCriteriaRow();
        row.copyFrom((ViewCriteriaRow) e);
        add(row);
      }
      else if (e instanceof ViewCriteria)
      {
        ViewCriteria vc = ((ViewCriteria) e).createCriteria();
        vc.copyFrom((ViewCriteria) e);
        vc.setParent(this);
        add(vc);
      }
      else if (e instanceof ViewCriteriaUsage)
      {
        ViewCriteriaUsage u = createViewCriteriaUsage();
        u.copyFrom((ViewCriteriaUsage) e);
        add(u);
      }
    }
    criteriaChanged();
  }

  /**
   * Keeps the current state, which {@link #resetCriteria} goes back to, and
   * marks the criteria unchanged.
   */
  public void saveState()
  {
    // The snapshot is a separate copy, so later edits do not reach it; its parent is null, so its
    // own change calls stay in it.
    ViewCriteria saved = createCriteria();
    saved.copyFrom(this);
    mSavedState = saved;
    mDirty = false;
  }

  /**
   * Goes back to the state kept by {@link #saveState}, or clears the values
   * of all items when none was kept.
   */
  public void resetCriteria()
  {
    if (mSavedState != null)
    {
      ViewCriteria saved = mSavedState;
      copyFrom(saved);
      // The snapshot is kept so later resets return to it again; the dirty flag is cleared after
      // copyFrom has set it.
      mSavedState = saved;
      mDirty = false;
      return;
    }
    for (int i = 0; i < size(); i++)
    {
      Object e = get(i);
      if (e instanceof ViewCriteriaRow)
      {
        for (ViewCriteriaItem item : ((ViewCriteriaRow) e).getCriteriaItemArray())
        {
          // Compound items are skipped, so the criteria they hold keep their values; nested
          // criteria elements are reset recursively.
          if (!(item instanceof ViewCriteriaItemCompound))
          {
            for (int v = 0; v < item.getValueCount(); v++)
            {
              item.setValue(v, null);
            }
          }
        }
      }
      else if (e instanceof ViewCriteria)
      {
        ((ViewCriteria) e).resetCriteria();
      }
    }
  }

  /**
   * Resolves the structure and the names nested parts refer to.
   */
  public void resolve(ViewCriteriaResolver resolver)
  {
    // The structure is looked up only when it is unknown and a name and resolver exist; usages are
    // not resolved here.
    if (mStructureDef == null && mStructureDefFullName != null && resolver != null)
    {
      mStructureDef = resolver.findStructureDefByName(mStructureDefFullName);
    }
    for (int i = 0; i < size(); i++)
    {
      Object e = get(i);
      if (e instanceof ViewCriteriaRow)
      {
        ((ViewCriteriaRow) e).resolve(resolver);
      }
      else if (e instanceof ViewCriteria)
      {
        ((ViewCriteria) e).resolve(resolver);
      }
    }
  }

  // ---- RowIterator over the rows

  private InvalidOperException notForCriteria(String operation)
  {
    return new InvalidOperException(CSMessageBundle.class, "26032", new Object[] { operation });
  }

  private ArrayList<Row> rows()
  {
    // Built anew on each call; range indexes count rows only, not nested criteria or usages in the
    // vector. Example: for [row A, criteria, row B], B has range index 1 and vector index 2.
    ArrayList<Row> rows = new ArrayList<Row>();
    for (int i = 0; i < size(); i++)
    {
      if (get(i) instanceof Row)
      {
        rows.add((Row) get(i));
      }
    }
    return rows;
  }

  private int currentIndex(ArrayList<Row> rows)
  {
    // -1 also when the current row has since left the vector.
    return (mCurrentRow == null) ? -1 : rows.indexOf(mCurrentRow);
  }

  public boolean hasNext()
  {
    ArrayList<Row> rows = rows();
    int i = currentIndex(rows);
    if (i < 0)
    {
      // With no current row, next is possible only from before the first row and with rows
      // present.
      return mBeforeFirst != 0 && !rows.isEmpty();
    }
    return i + 1 < rows.size();
  }

  public boolean hasPrevious()
  {
    ArrayList<Row> rows = rows();
    int i = currentIndex(rows);
    return (i < 0) ? (mBeforeFirst == 0 && !rows.isEmpty()) : i > 0;
  }

  private Row moveTo(ArrayList<Row> rows, int index)
  {
    // Past either end there is no current row and mBeforeFirst records which end; landing on a row
    // leaves it.
    if (index < 0)
    {
      mCurrentRow = null;
      mBeforeFirst = 1;
      return null;
    }
    if (index >= rows.size())
    {
      mCurrentRow = null;
      mBeforeFirst = 0;
      return null;
    }
    mCurrentRow = rows.get(index);
    return mCurrentRow;
  }

  /**
   * Moves to the next row and returns it; after the last row it returns null.
   */
  public Row next()
  {
    ArrayList<Row> rows = rows();
    int i = currentIndex(rows);
    if (i < 0)
    {
      return (mBeforeFirst != 0) ? moveTo(rows, 0) : null;
    }
    return moveTo(rows, i + 1);
  }

  public Row previous()
  {
    ArrayList<Row> rows = rows();
    int i = currentIndex(rows);
    if (i < 0)
    {
      return (mBeforeFirst == 0) ? moveTo(rows, rows.size() - 1) : null;
    }
    return moveTo(rows, i - 1);
  }

  /**
   * Moves to the first row and returns it, or null when there is none.
   */
  public Row first()
  {
    ArrayList<Row> rows = rows();
    return rows.isEmpty() ? null : moveTo(rows, 0);
  }

  public Row last()
  {
    ArrayList<Row> rows = rows();
    return rows.isEmpty() ? null : moveTo(rows, rows.size() - 1);
  }

  public void reset()
  {
    mCurrentRow = null;
    mBeforeFirst = 1;
  }

  public Row getCurrentRow()
  {
    // A row removed by other means, such as clear or copyFrom, stops being current here although
    // mCurrentRow still holds it.
    return (mCurrentRow != null && contains(mCurrentRow)) ? mCurrentRow : null;
  }

  public boolean setCurrentRow(Row row)
  {
    // A row not in the criteria is refused and the position kept; null clears the current row,
    // leaving mBeforeFirst as it was.
    if (row != null && !contains(row))
    {
      return false;
    }
    mCurrentRow = row;
    return true;
  }

  public int getCurrentRowIndex()
  {
    return currentIndex(rows());
  }

  /**
   * Returns 0 when there is a current row, 1 before the first row and 2
   * after the last.
   */
  public int getCurrentRowSlot()
  {
    return (getCurrentRow() != null) ? 0 : (mBeforeFirst != 0 ? 1 : 2);
  }

  public boolean setCurrentRowAtRangeIndex(int index)
  {
    ArrayList<Row> rows = rows();
    if (index < 0 || index >= rows.size())
    {
      return false;
    }
    mCurrentRow = rows.get(index);
    return true;
  }

  public int getRowCount()
  {
    return rows().size();
  }

  public int getRowCountInRange()
  {
    return getRowCount();
  }

  public int getFetchedRowCount()
  {
    return getRowCount();
  }

  public Row[] getAllRowsInRange()
  {
    ArrayList<Row> rows = rows();
    return rows.toArray(new Row[rows.size()]);
  }

  public Row getRowAtRangeIndex(int index)
  {
    ArrayList<Row> rows = rows();
    return (index < 0 || index >= rows.size()) ? null : rows.get(index);
  }

  public int getRangeIndexOf(Row row)
  {
    return rows().indexOf(row);
  }

  /**
   * The range of a view criteria holds all its rows: -1.
   */
  public int getRangeSize()
  {
    return -1;
  }

  /**
   * The range holds all rows whatever the size asked for.
   * @return -1.
   */
  public int setRangeSize(int size)
  {
    return -1;
  }

  public int getRangeStart()
  {
    return 0;
  }

  /**
   * The range always starts at the first row.
   * @return 0.
   */
  public int setRangeStart(int start)
  {
    return 0;
  }

  /**
   * The range holds all rows, so it does not scroll.
   * @return 0.
   */
  public int scrollRange(int amount)
  {
    return 0;
  }

  /**
   * The range holds all rows, so it does not scroll.
   * @return 0.
   */
  public int scrollRangeTo(Row row, int index)
  {
    return 0;
  }

  /**
   * The range holds all rows, so it has one page.
   * @return 0.
   */
  public int scrollToRangePage(int pageIndex)
  {
    return 0;
  }

  public int getEstimatedRangePageCount()
  {
    return 1;
  }

  public boolean isRangeAtBottom()
  {
    return true;
  }

  public boolean isRangeAtTop()
  {
    return true;
  }

  /**
   * There is no range after the one holding all rows.
   */
  public Row[] getNextRangeSet()
  {
    return new Row[0];
  }

  /**
   * There is no range before the one holding all rows.
   */
  public Row[] getPreviousRangeSet()
  {
    return new Row[0];
  }

  public java.util.Enumeration enumerateRowsInRange()
  {
    return java.util.Collections.enumeration(rows());
  }

  /**
   * Creates a row of this view criteria (not added).
   */
  public Row createRow()
  {
    return createViewCriteriaRow();
  }

  /**
   * Creates a row (not added) with values for named attributes.
   */
  public Row createAndInitRow(AttributeList nvp)
  {
    ViewCriteriaRow row = createViewCriteriaRow();
    if (nvp != null)
    {
      String[] names = nvp.getAttributeNames();
      for (int i = 0; i < names.length; i++)
      {
        row.setAttribute(names[i], nvp.getAttribute(names[i]));
      }
    }
    return row;
  }

  /**
   * Inserts a row after the current one (at the start when there is none)
   * and makes it current.
   */
  public void insertRow(Row row)
  {
    Row cur = getCurrentRow();
    // indexOf gives the vector position, which counts nested criteria and usages too; with no
    // current row the row goes before every element.
    int at = (cur == null) ? 0 : indexOf(cur) + 1;
    add(at, row);
    mCurrentRow = row;
  }

  /**
   * Inserts a row before the row at a range index (at the end past the last
   * row).
   */
  public void insertRowAtRangeIndex(int index, Row row)
  {
    // Example: for [row A, criteria, row B], index 1 puts the row at vector position 2, before B.
    // Any index out of range, negative too, appends. The row is not made current.
    Row at = getRowAtRangeIndex(index);
    if (at == null)
    {
      add(row);
    }
    else
    {
      add(indexOf(at), row);
    }
  }

  public void removeCurrentRow()
  {
    Row cur = getCurrentRow();
    if (cur != null)
    {
      remove(cur);
      mCurrentRow = null;
    }
  }

  public Row removeCurrentRowAndRetain()
  {
    Row cur = getCurrentRow();
    removeCurrentRow();
    return cur;
  }

  public void removeCurrentRowFromCollection()
  {
    removeCurrentRow();
  }

  /**
   * Makes a key of the values of an attribute list.
   */
  public Key createKey(AttributeList nvp)
  {
    return new Key((nvp == null) ? null : nvp.getAttributeValues());
  }

  /**
   * Returns the row with a key (a row's key is its name), or null.
   */
  public Row getRow(Key key)
  {
    for (Row r : rows())
    {
      if (r.getKey().equals(key))
      {
        return r;
      }
    }
    return null;
  }

  public Row[] findByKey(Key key, int maxNumOfRows)
  {
    Row r = getRow(key);
    // A limit of 0 gives none; any other limit, negative too, at most one.
    return (r == null || maxNumOfRows == 0) ? new Row[0] : new Row[] { r };
  }

  public RowIterator findByAltKey(String keyName, Key key, int maxNumOfRows, boolean skipWhere)
  {
    throw notForCriteria("findByAltKey");
  }

  public Row[] findByEntity(int eRowHandle, int maxNumOfRows)
  {
    throw notForCriteria("findByEntity");
  }

  public RowIterator findByViewCriteria(ViewCriteria criteria, int maxNumOfRows, int queryMode)
  {
    throw notForCriteria("findByViewCriteria");
  }

  /**
   * Returns the rows whose attribute has a value.
   */
  public Row[] getFilteredRows(String attrName, Object attrValue)
  {
    ArrayList<Row> found = new ArrayList<Row>();
    for (Row r : rows())
    {
      Object v = r.getAttribute(attrName);
      // Plain equals: an attribute holding Integer 10 does not match Long 10; null matches only
      // null.
      if ((v == null) ? attrValue == null : v.equals(attrValue))
      {
        found.add(r);
      }
    }
    return found.toArray(new Row[found.size()]);
  }

  public Row[] getFilteredRowsInRange(String attrName, Object attrValue)
  {
    return getFilteredRows(attrName, attrValue);
  }

  public boolean isRowValidation()
  {
    return mRowValidation;
  }

  public void setRowValidation(boolean flag)
  {
    mRowValidation = flag;
  }

  public int getIterMode()
  {
    return mIterMode;
  }

  public void setIterMode(int mode)
  {
    mIterMode = mode;
  }

  /**
   * A view criteria has no detail row sets.
   */
  public RowSet[] getDetailRowSets()
  {
    return new RowSet[0];
  }

  public RowSet createDetailRowSet(String rsName, String viewLinkDefName)
  {
    throw notForCriteria("createDetailRowSet");
  }

  public Object getSyncLock()
  {
    return this;
  }

  /**
   * Identity replaces Vector's element comparison, so two criteria with equal rows differ and the
   * hash does not move as elements change.
   */
  public synchronized boolean equals(Object other)
  {
    return other == this;
  }

  public synchronized int hashCode()
  {
    return System.identityHashCode(this);
  }

  public synchronized String toString()
  {
    return "ViewCriteria[" + mName + " " + super.toString() + "]";
  }

  /**
   * A row that stands for a nested view criteria among the rows of its
   * parent criteria.
   */
  public static class NestedViewCriteriaRow extends ViewCriteriaRow
  {
    private final ViewCriteria mNested;

    /**
     * Creates the row of a nested criteria in a parent criteria.
     */
    public NestedViewCriteriaRow(ViewCriteria parent, ViewCriteria nested)
    {
      // The row belongs to the parent criteria; the nested criteria's own parent is not set here.
      super(parent);
      mNested = nested;
    }

    /**
     * Returns the nested view criteria.
     */
    public ViewCriteria getNestedViewCriteria()
    {
      return mNested;
    }
  }
}
