/*
 * Holds the settings of one list of values: where the values come from, four attribute-name lists,
 * and display options. A definition is filled in one of three ways: from XML by loadXMLContents,
 * from a map by init, or from another definition by copyFrom. It is written back by writeContents,
 * which writes the scalar settings and leaves out any that still hold their defaults, and by
 * writeChildren, which writes the four lists. diffContents and diffChildren compare this
 * definition with an original one, and applyDiffContents feeds the resulting detail map back
 * through the setters. The defaults are -1 for the counts, NULL_VALUE_NONE for the flag and true
 * for row level binds; writing omits them, and reading keeps them when an attribute is absent, so
 * a round trip preserves them.
 */
package oracle.jbo.common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import oracle.jbo.mom.DefinitionManager;
import oracle.jbo.mom.DiffMergeable;
import oracle.jbo.mom.DiffResolver;
import oracle.jbo.mom.DifferBase;
import oracle.jbo.mom.DifferChangeEntry;
import oracle.jbo.mom.DifferChangeMap;
import oracle.jbo.mom.DifferChildren;
import oracle.jbo.mom.DifferDetails;
import oracle.jbo.mom.PersistableDefObject;
import oracle.jbo.mom.xml.DefElement;
import oracle.jbo.mom.xml.DefWriter;

/**
 * The definition of a list of values (a list binding) of a view object:
 * the view (or view accessor) the values come from, the attributes of the
 * row that receive the list attributes of the chosen value row, the derived
 * and displayed attributes, and how the list is shown (range size, null
 * entry, static list, row level binds).
 */
public class ListBindingDef extends PersistableDefObject
{
  public static final String ELEM_LIST_BINDING = "ListBinding";
  static final String ATTR_LIST_VO_NAME = "ListVOName";
  static final String ATTR_LIST_RANGE_SIZE = "ListRangeSize";
  static final String ATTR_NULL_VALUE_FLAG = "NullValueFlag";
  static final String ATTR_MRU_COUNT = "ComboRowCountHint";
  static final String ATTR_COMBO_DISPLAY_COUNT = "ComboDisplayAttributeCount";
  static final String ATTR_DISPLAY_CRITERIA = "DisplayCriteria";
  static final String ATTR_PREFERRED_CRITERIA = "PreferredCriteria";
  static final String ATTR_ROW_LEVEL_BINDS = "RowLevelBinds";
  static final String ATTR_STATIC_LIST = "StaticList";
  static final String ATTR_DELIMITER = "Delimiter";

  /** The attribute lists, by their element names. */
  public static final String ATTR_NAMES = "AttrNames";
  public static final String LIST_ATTR_NAMES = "ListAttrNames";
  public static final String DERIVED_ATTR_NAMES = "DerivedAttrNames";
  public static final String LIST_DISPLAY_ATTR_NAMES = "ListDisplayAttrNames";

  /** Null value flags: where the list shows an entry for no value. */
  public static final int NULL_VALUE_NONE = 0;
  public static final int NULL_VALUE_START = 1;
  public static final int NULL_VALUE_END = 2;
  public static final int NULL_VALUE_INLIST = 3;
  /**
   * The position of each name equals its flag value, which lets convertListNullValueFlag return
   * the index and lets writeContents index by the flag; for example "end" sits at index 2, which
   * is NULL_VALUE_END. Keep this order in step with the constants.
   */
  private static final String[] NULL_VALUE_NAMES = { "none", "start", "end", "inlist" };

  /**
   * Position i names the value at position i of the arrays that diffContents builds, so these
   * three tables must list the fields in the same order as those arrays.
   */
  private static final String[] DIFF_STRING_ELEMS = { ATTR_LIST_VO_NAME, ATTR_DISPLAY_CRITERIA,
                                                      ATTR_PREFERRED_CRITERIA, ATTR_DELIMITER };
  private static final String[] DIFF_INT_ELEMS = { ATTR_LIST_RANGE_SIZE, ATTR_NULL_VALUE_FLAG,
                                                   ATTR_COMBO_DISPLAY_COUNT };
  private static final String[] DIFF_BOOL_ELEMS = { ATTR_ROW_LEVEL_BINDS, ATTR_STATIC_LIST };
  /**
   * The order must match the cases of getList: 0 is AttrNames, 1 ListAttrNames, 2 DerivedAttrNames
   * and 3 ListDisplayAttrNames.
   */
  private static final String[] LIST_ELEMS = { ATTR_NAMES, LIST_ATTR_NAMES, DERIVED_ATTR_NAMES,
                                               LIST_DISPLAY_ATTR_NAMES };

  private String mListVOName;
  private String[] mAttrNames;
  private String[] mListAttrNames;
  private String[] mDerivedAttrNames;
  private String[] mListDisplayAttrNames;
  /**
   * -1 means unset; writeContents writes the size only when it differs from -1, and the same holds
   * for mComboDisplayAttributeCount.
   */
  private int mListRangeSize = -1;
  private int mNullValueFlag = NULL_VALUE_NONE;
  private int mComboDisplayAttributeCount = -1;
  private String mDisplayCriteriaName;
  private String mPreferredCriteriaName;
  /**
   * Defaults to true; only false is ever written, so a definition with no RowLevelBinds attribute
   * reads back as true.
   */
  private boolean mRowLevelBinds = true;
  private boolean mStaticList;
  private String mDelimiter;

  public ListBindingDef(DefinitionManager defMgr, int defScope)
  {
    super(defMgr, defScope);
  }

  /**
   * Creates a copy of another list definition: its name and list settings.
   */
  public ListBindingDef(ListBindingDef other)
  {
    // The name is set here because copyFrom copies only the list settings.
    this(other.getDefManager(), other.getDefScope());
    setName(other.getName());
    copyFrom(other);
  }

  /**
   * Returns the null value flag of its name ("none", "start", "end",
   * "inlist"); an unknown name gives NULL_VALUE_NONE.
   */
  public static int convertListNullValueFlag(String flag)
  {
    // The match ignores case, so "START" gives 1; a null or unknown name matches nothing and falls
    // through to NULL_VALUE_NONE.
    for (int i = 0; i < NULL_VALUE_NAMES.length; i++)
    {
      if (NULL_VALUE_NAMES[i].equalsIgnoreCase(flag))
      {
        return i;
      }
    }
    return NULL_VALUE_NONE;
  }

  /**
   * Sets the definition from a map: Name, ListVOName, AttrNames,
   * ListAttrNames, DerivedAttrNames, ListDisplayAttrNames (String[] or
   * lists), Delimiter, ListRangeSize, NullValueFlag; any other entry becomes
   * a property.
   */
  public void init(HashMap values)
  {
    // Fields are assigned directly rather than through the setters, so the definition is not
    // marked dirty. Keys not handled here, such as ComboRowCountHint or DisplayCriteria, become
    // properties, and an unknown key with a null value is dropped.
    for (Iterator it = values.entrySet().iterator(); it.hasNext(); )
    {
      Map.Entry e = (Map.Entry)it.next();
      String key = (String)e.getKey();
      Object value = e.getValue();
      if ("Name".equals(key))
      {
        setName((String)value);
      }
      else if (ATTR_LIST_VO_NAME.equals(key))
      {
        mListVOName = (String)value;
      }
      else if (ATTR_NAMES.equals(key))
      {
        mAttrNames = toStrings(value);
      }
      else if (LIST_ATTR_NAMES.equals(key))
      {
        mListAttrNames = toStrings(value);
      }
      else if (DERIVED_ATTR_NAMES.equals(key))
      {
        mDerivedAttrNames = toStrings(value);
      }
      else if (LIST_DISPLAY_ATTR_NAMES.equals(key))
      {
        mListDisplayAttrNames = toStrings(value);
      }
      else if (ATTR_DELIMITER.equals(key))
      {
        mDelimiter = (String)value;
      }
      else if (ATTR_LIST_RANGE_SIZE.equals(key))
      {
        // The value goes through toString, so "10" and Integer 10 both give 10; a non-numeric
        // value makes parseInt throw NumberFormatException.
        mListRangeSize = Integer.parseInt(value.toString());
      }
      else if (ATTR_NULL_VALUE_FLAG.equals(key))
      {
        mNullValueFlag = convertListNullValueFlag(value.toString());
      }
      else if (value != null)
      {
        setProperty(key, value);
      }
    }
  }

  /**
   * Null and String[] are returned as they are, not copied. A Collection is turned into an array,
   * and any other value becomes a single-element array, so "Dept" gives {"Dept"}.
   */
  private static String[] toStrings(Object value)
  {
    if (value == null || value instanceof String[])
    {
      return (String[])value;
    }
    if (value instanceof Collection)
    {
      return (String[])((Collection)value).toArray(new String[0]);
    }
    return new String[] { value.toString() };
  }

  /**
   * Copies the list settings of another definition (not its name).
   */
  public void copyFrom(ListBindingDef other)
  {
    // The arrays are cloned so that later changes to one definition's arrays do not show in the
    // other. The other definition's properties are merged into this one's existing properties
    // rather than replacing them.
    mListVOName = other.mListVOName;
    mAttrNames = copy(other.mAttrNames);
    mListAttrNames = copy(other.mListAttrNames);
    mDerivedAttrNames = copy(other.mDerivedAttrNames);
    mListDisplayAttrNames = copy(other.mListDisplayAttrNames);
    mListRangeSize = other.mListRangeSize;
    mNullValueFlag = other.mNullValueFlag;
    mComboDisplayAttributeCount = other.mComboDisplayAttributeCount;
    mDisplayCriteriaName = other.mDisplayCriteriaName;
    mPreferredCriteriaName = other.mPreferredCriteriaName;
    mRowLevelBinds = other.mRowLevelBinds;
    mStaticList = other.mStaticList;
    mDelimiter = other.mDelimiter;
    Map props = other.getPropertyMap();
    if (props != null && !props.isEmpty())
    {
      mergePropertyMap(props);
    }
  }

  private static String[] copy(String[] a)
  {
    // A shallow clone is enough because the elements are Strings.
    return (a == null) ? null : a.clone();
  }

  // ---- accessors

  public String getListVOName()
  {
    return mListVOName;
  }

  public void setListVOName(String name)
  {
    mListVOName = name;
    // setDirty(true) marks the definition as changed; the other setters that call it do the same.
    setDirty(true);
  }

  public String[] getAttrNames()
  {
    return mAttrNames;
  }

  public void setAttrNames(String[] names)
  {
    mAttrNames = names;
    setDirty(true);
  }

  public String[] getListAttrNames()
  {
    return mListAttrNames;
  }

  public void setListAttrNames(String[] names)
  {
    mListAttrNames = names;
    setDirty(true);
  }

  public String[] getDerivedAttrNames()
  {
    return mDerivedAttrNames;
  }

  public void setDerivedAttrNames(String[] names)
  {
    mDerivedAttrNames = names;
    setDirty(true);
  }

  public String[] getListDisplayAttrNames()
  {
    return mListDisplayAttrNames;
  }

  public void setListDisplayAttrNames(String[] names)
  {
    mListDisplayAttrNames = names;
    setDirty(true);
  }

  public int getListRangeSize()
  {
    return mListRangeSize;
  }

  public void setListRangeSize(int size)
  {
    mListRangeSize = size;
    setDirty(true);
  }

  public int getNullValueFlag()
  {
    return mNullValueFlag;
  }

  public void setNullValueFlag(int flag)
  {
    mNullValueFlag = flag;
    setDirty(true);
  }

  public int getComboDisplayAttributeCount()
  {
    return mComboDisplayAttributeCount;
  }

  public void setComboDisplayAttributeCount(int count)
  {
    mComboDisplayAttributeCount = count;
    setDirty(true);
  }

  public String getDisplayCriteriaName()
  {
    return mDisplayCriteriaName;
  }

  public void setDisplayCriteriaName(String name)
  {
    mDisplayCriteriaName = name;
    setDirty(true);
  }

  public String getPreferredCriteriaName()
  {
    return mPreferredCriteriaName;
  }

  public void setPreferredCriteriaName(String name)
  {
    mPreferredCriteriaName = name;
    setDirty(true);
  }

  public boolean isRowLevelBinds()
  {
    return mRowLevelBinds;
  }

  public void setRowLevelBinds(boolean b)
  {
    mRowLevelBinds = b;
  }

  public boolean isStaticList()
  {
    return mStaticList;
  }

  public void setStaticList(boolean b)
  {
    mStaticList = b;
  }

  public String getDelimiter()
  {
    return mDelimiter;
  }

  public void setDelimiter(String delimiter)
  {
    mDelimiter = delimiter;
  }

  // ---- XML

  public String getDefXMLElementTag()
  {
    return ELEM_LIST_BINDING;
  }

  public String getXMLElementTag()
  {
    return ELEM_LIST_BINDING;
  }

  public void loadXMLContents(DefElement xmlElement, String fullName)
  {
    super.loadXMLContents(xmlElement, fullName);
    mListVOName = xmlElement.readString(ATTR_LIST_VO_NAME);
    // A missing or empty attribute keeps the current value. The text is trimmed before parsing, so
    // " 25 " gives 25.
    String s = xmlElement.readString(ATTR_LIST_RANGE_SIZE);
    if (s != null && s.length() > 0)
    {
      mListRangeSize = Integer.parseInt(s.trim());
    }
    s = xmlElement.readString(ATTR_NULL_VALUE_FLAG);
    if (s != null && s.length() > 0)
    {
      mNullValueFlag = convertListNullValueFlag(s);
    }
    s = xmlElement.readString(ATTR_COMBO_DISPLAY_COUNT);
    if (s != null && s.length() > 0)
    {
      mComboDisplayAttributeCount = Integer.parseInt(s.trim());
    }
    mDisplayCriteriaName = xmlElement.readString(ATTR_DISPLAY_CRITERIA);
    mPreferredCriteriaName = xmlElement.readString(ATTR_PREFERRED_CRITERIA);
    mDelimiter = xmlElement.readString(ATTR_DELIMITER);
    s = xmlElement.readString(ATTR_ROW_LEVEL_BINDS);
    if (s != null && s.length() > 0)
    {
      mRowLevelBinds = Boolean.valueOf(s.trim()).booleanValue();
    }
    s = xmlElement.readString(ATTR_STATIC_LIST);
    if (s != null && s.length() > 0)
    {
      mStaticList = Boolean.valueOf(s.trim()).booleanValue();
    }
    // readList gives null both for an absent list and for an empty one, which matches writeList
    // writing nothing for a null or empty array.
    mAttrNames = readList(xmlElement, ATTR_NAMES);
    mListAttrNames = readList(xmlElement, LIST_ATTR_NAMES);
    mDerivedAttrNames = readList(xmlElement, DERIVED_ATTR_NAMES);
    mListDisplayAttrNames = readList(xmlElement, LIST_DISPLAY_ATTR_NAMES);
  }

  private static String[] readList(DefElement xmlElement, String name)
  {
    List list = xmlElement.readStringArrayListElement(name);
    return (list == null || list.isEmpty()) ? null : (String[])list.toArray(new String[list.size()]);
  }

  public void writeContents(DefWriter jos)
  {
    // The base content is written first; each setting after it is written only when it differs
    // from its default.
    super.writeContents(jos);
    if (mListVOName != null)
    {
      jos.writeString(ATTR_LIST_VO_NAME, mListVOName);
    }
    if (mListRangeSize != -1)
    {
      jos.writeInt(ATTR_LIST_RANGE_SIZE, mListRangeSize);
    }
    if (mNullValueFlag != NULL_VALUE_NONE)
    {
      // The flag must be in the range 0..3 here, because it indexes NULL_VALUE_NAMES directly.
      jos.writeString(ATTR_NULL_VALUE_FLAG, NULL_VALUE_NAMES[mNullValueFlag]);
    }
    if (mComboDisplayAttributeCount != -1)
    {
      jos.writeInt(ATTR_COMBO_DISPLAY_COUNT, mComboDisplayAttributeCount);
    }
    if (mDisplayCriteriaName != null)
    {
      jos.writeString(ATTR_DISPLAY_CRITERIA, mDisplayCriteriaName);
    }
    if (mPreferredCriteriaName != null)
    {
      jos.writeString(ATTR_PREFERRED_CRITERIA, mPreferredCriteriaName);
    }
    if (mDelimiter != null)
    {
      jos.writeString(ATTR_DELIMITER, mDelimiter);
    }
    if (!mRowLevelBinds)
    {
      jos.writeBoolean(ATTR_ROW_LEVEL_BINDS, false);
    }
    if (mStaticList)
    {
      jos.writeBoolean(ATTR_STATIC_LIST, true);
    }
  }

  public void writeChildren(DefWriter jos)
  {
    super.writeChildren(jos);
    writeList(jos, ATTR_NAMES, mAttrNames);
    writeList(jos, LIST_ATTR_NAMES, mListAttrNames);
    writeList(jos, DERIVED_ATTR_NAMES, mDerivedAttrNames);
    writeList(jos, LIST_DISPLAY_ATTR_NAMES, mListDisplayAttrNames);
  }

  private static void writeList(DefWriter jos, String name, String[] values)
  {
    // Elements already written under this name are removed before the current list is written, so
    // a null or empty list leaves no element behind.
    jos.removeElements(name);
    if (values != null && values.length > 0)
    {
      jos.writeStringArrayElement(name, Arrays.asList(values).iterator());
    }
  }

  // ---- diff

  /**
   * Returns the diff of the named attribute list within the details of a
   * list binding, or null when that list has no diff.
   */
  public static DifferChildren getDiffForAttrList(DifferDetails childDif, String attrListName)
  {
    // Each level is checked in turn: a null details object, a null detail map, or a value that is
    // not a DifferChildren all give null.
    DifferChangeMap map = (childDif == null) ? null : childDif.getDetailMap();
    Object dif = (map == null) ? null : map.getValue(attrListName);
    return (dif instanceof DifferChildren) ? (DifferChildren)dif : null;
  }

  /**
   * Returns the change entries of the named attribute list within the
   * details of a list binding, or null when that list has no diff.
   */
  public static DifferChangeEntry[] getDiffForAttrChangeEntries(DifferDetails childDif,
                                                                String attrListName)
  {
    // The entries come back in the iteration order of the change map, and an empty change map
    // gives null, the same as no diff at all.
    DifferChildren list = getDiffForAttrList(childDif, attrListName);
    DifferChangeMap changes = (list == null) ? null : list.getChangeMap();
    if (changes == null || changes.isEmpty())
    {
      return null;
    }
    return changes.values().toArray(new DifferChangeEntry[changes.size()]);
  }

  public DifferDetails diffContents(DiffMergeable docDef, DiffMergeable orgDef,
                                    DifferDetails difDetails)
  {
    // Each value array is built in the order of its DIFF_*_ELEMS table. When the original is not a
    // ListBindingDef, the original arrays are null.
    difDetails = super.diffContents(docDef, orgDef, difDetails);
    ListBindingDef org = (orgDef instanceof ListBindingDef) ? (ListBindingDef)orgDef : null;
    String[] edit = { mListVOName, mDisplayCriteriaName, mPreferredCriteriaName, mDelimiter };
    String[] orgS = (org == null) ? null
      : new String[] { org.mListVOName, org.mDisplayCriteriaName, org.mPreferredCriteriaName,
                       org.mDelimiter };
    int[] editI = { mListRangeSize, mNullValueFlag, mComboDisplayAttributeCount };
    int[] orgI = (org == null) ? null
      : new int[] { org.mListRangeSize, org.mNullValueFlag, org.mComboDisplayAttributeCount };
    boolean[] editB = { mRowLevelBinds, mStaticList };
    boolean[] orgB = (org == null) ? null : new boolean[] { org.mRowLevelBinds, org.mStaticList };
    difDetails = DifferBase.diffStringArray(this, DIFF_STRING_ELEMS, edit, orgS, difDetails);
    difDetails = DifferBase.diffIntArray(this, DIFF_INT_ELEMS, editI, orgI, difDetails);
    return DifferBase.diffBoolArray(this, DIFF_BOOL_ELEMS, editB, orgB, difDetails);
  }

  /**
   * Diffs the properties and the four attribute lists (each as a child
   * list under its element name).
   */
  public DifferDetails diffChildren(DiffMergeable docDef, DiffMergeable orgDef,
                                    DifferDetails difDetails)
  {
    difDetails = super.diffChildren(docDef, orgDef, difDetails);
    ListBindingDef org = (orgDef instanceof ListBindingDef) ? (ListBindingDef)orgDef : null;
    for (int i = 0; i < LIST_ELEMS.length; i++)
    {
      String[] edit = getList(this, i);
      String[] orgL = (org == null) ? null : getList(org, i);
      // Lists that are null on both sides are skipped. Otherwise a null side is compared as an
      // empty list, so a list that exists on only one side is still diffed.
      if (edit != null || orgL != null)
      {
        difDetails = DifferChildren.diffChildrenList(docDef, this, LIST_ELEMS[i], asList(edit),
                                                     asList(orgL), difDetails);
      }
    }
    return difDetails;
  }

  /**
   * A new mutable ArrayList is returned each time, never the array view itself.
   */
  private static List asList(String[] a)
  {
    return (a == null) ? new ArrayList() : new ArrayList(Arrays.asList(a));
  }

  /**
   * The default branch covers index 3; the callers pass only 0..3, the indexes of LIST_ELEMS.
   */
  private static String[] getList(ListBindingDef def, int i)
  {
    switch (i)
    {
      case 0:
        return def.mAttrNames;
      case 1:
        return def.mListAttrNames;
      case 2:
        return def.mDerivedAttrNames;
      default:
        return def.mListDisplayAttrNames;
    }
  }

  public void applyDiffContents(DifferDetails dif, DiffResolver resolver)
  {
    super.applyDiffContents(dif, resolver);
    // A null detail map means nothing beyond the base content changed. Each present value is read
    // as an Object[] holding the new value in slot 0, and it is applied through its setter.
    DifferChangeMap map = dif.getDetailMap();
    if (map == null)
    {
      return;
    }
    Object[] v;
    if ((v = (Object[])map.getValue(ATTR_LIST_VO_NAME)) != null)
    {
      setListVOName((String)v[0]);
    }
    if ((v = (Object[])map.getValue(ATTR_DISPLAY_CRITERIA)) != null)
    {
      setDisplayCriteriaName((String)v[0]);
    }
    if ((v = (Object[])map.getValue(ATTR_PREFERRED_CRITERIA)) != null)
    {
      setPreferredCriteriaName((String)v[0]);
    }
    if ((v = (Object[])map.getValue(ATTR_DELIMITER)) != null)
    {
      setDelimiter((String)v[0]);
    }
    if ((v = (Object[])map.getValue(ATTR_LIST_RANGE_SIZE)) != null)
    {
      setListRangeSize(((Integer)v[0]).intValue());
    }
    if ((v = (Object[])map.getValue(ATTR_NULL_VALUE_FLAG)) != null)
    {
      setNullValueFlag(((Integer)v[0]).intValue());
    }
    if ((v = (Object[])map.getValue(ATTR_COMBO_DISPLAY_COUNT)) != null)
    {
      setComboDisplayAttributeCount(((Integer)v[0]).intValue());
    }
    if ((v = (Object[])map.getValue(ATTR_ROW_LEVEL_BINDS)) != null)
    {
      // String.valueOf accepts either a Boolean or a String here: "TRUE" gives true, and null
      // becomes "null", which gives false.
      setRowLevelBinds(Boolean.valueOf(String.valueOf(v[0])).booleanValue());
    }
    if ((v = (Object[])map.getValue(ATTR_STATIC_LIST)) != null)
    {
      setStaticList(Boolean.valueOf(String.valueOf(v[0])).booleanValue());
    }
  }
}
