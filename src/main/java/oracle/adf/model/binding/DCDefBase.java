package oracle.adf.model.binding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import oracle.jbo.mom.DefinitionManager;
import oracle.jbo.mom.DefinitionObject;
import oracle.jbo.mom.xml.DefElement;
import oracle.jbo.uicli.mom.JUMetaObjectManager;

/**
 * The base of binding definitions. A definition is set up from a map of init values
 * ({@link #init(HashMap)}); read from XML, an element's attributes become the init values
 * (see {@link #readInitValues(DefElement)}). Its full name, when set, is held in the
 * inherited {@code mFullName}; null there means the name.
 */
public abstract class DCDefBase extends DefinitionObject {
  /** The definition's id in its container. */
  protected String mName;
  /** The element name (or control type) the definition was created for. */
  protected String mSubType;
  /** The init values the definition was last set up with. */
  protected HashMap mInitValues = new HashMap();

  protected DCDefBase() {
  }

  /**
   * Returns the manager of the binding definitions.
   */
  public DefinitionManager getDefManager() {
    return JUMetaObjectManager.getJUMom();
  }

  /**
   * Creates the definition of an element through the control definition factory of the
   * meta object manager, then loads it from the element.
   *
   * @param elem the element
   * @param parent the binding container definition the new definition belongs to, or null
   */
  public static DCDefBase createAndLoadFromXML(DefElement elem, DCBindingContainerDef parent) {
    DCDefFactory factory = JUMetaObjectManager.getJUMom().getControlDefFactory();
    DCDefBase def = factory.createControlDef(elem.getElementName());
    // Unknown element names give null rather than an exception, so callers must check the result.
    if (def == null) {
      return null;
    }
    // Only control binding definitions take a parent. It is linked before loading so init can
    // already use it.
    if (def instanceof DCControlBindingDef && parent != null) {
      ((DCControlBindingDef)def).setBindingContainerDef(parent);
    }
    def.loadFromXML(elem);
    return def;
  }

  /**
   * Reads an element: its attributes (and the children listed in
   * {@link #readInitValues(DefElement)}) become init values.
   */
  public void loadFromXML(DefElement elem) {
    // A subtype set beforehand survives loading; only a missing one takes the element name.
    if (mSubType == null) {
      mSubType = elem.getElementName();
    }
    // init replaces mInitValues entirely, so values from an earlier setup do not carry over.
    init(readInitValues(elem));
  }

  /**
   * Returns an element's attributes as init values; an {@code <AttrNames>} child with
   * {@code <Item Value=".."/>} children becomes a String[] "AttrNames" (likewise
   * ListAttrNames, ListDisplayAttrNames, Accessors), and {@code <NamedData NDName=".."
   * NDValue=".." NDType=".."/>} children become "ArgNames", "ArgValues" and "ArgTypes".
   */
  public static HashMap readInitValues(DefElement elem) {
    HashMap values = new HashMap();
    org.w3c.dom.NamedNodeMap attrs = elem.getAttributes();
    // A null attribute map is tolerated. Each attribute becomes a String init value under its own
    // name.
    for (int i = 0; attrs != null && i < attrs.getLength(); i++) {
      org.w3c.dom.Node a = attrs.item(i);
      values.put(a.getNodeName(), a.getNodeValue());
    }
    for (String listName : new String[] { "AttrNames", "ListAttrNames", "ListDisplayAttrNames", "Accessors" }) {
      // A list child is read after the attributes, so it overrides an attribute of the same name.
      // For example, an <AttrNames> child beats AttrNames="a,b".
      DefElement listElem = elem.findChildElement(listName);
      if (listElem != null) {
        List items = new ArrayList();
        for (Object o : listElem.getChildrenList("Item")) {
          items.add(((DefElement)o).getAttribute("Value"));
        }
        // A list child with no Item children gives a zero-length array, not null.
        values.put(listName, items.toArray(new String[items.size()]));
      }
    }
    List named = elem.getChildrenList("NamedData");
    if (named != null && !named.isEmpty()) {
      String[] names = new String[named.size()];
      String[] vals = new String[named.size()];
      String[] types = new String[named.size()];
      // The three arrays are parallel: index i of each comes from the i-th NamedData child.
      for (int i = 0; i < names.length; i++) {
        DefElement nd = (DefElement)named.get(i);
        names[i] = nd.getAttribute("NDName");
        vals[i] = nd.getAttribute("NDValue");
        types[i] = nd.getAttribute("NDType");
      }
      values.put("ArgNames", names);
      values.put("ArgValues", vals);
      values.put("ArgTypes", types);
    }
    return values;
  }

  /**
   * Sets the definition up from init values; "id" is the name.
   */
  public void init(HashMap initValues) {
    // Shallow copy, so later changes to the caller's map do not reach getInitValue. Arrays inside
    // the map are still shared.
    mInitValues = new HashMap(initValues);
    Object id = initValues.get("id");
    // Without an "id" value the previous name is kept.
    if (id != null) {
      mName = id.toString();
    }
  }

  /**
   * Returns an init value as a string, or null.
   */
  protected static String getString(HashMap values, String key) {
    Object v = values.get(key);
    if (v == null) {
      return null;
    }
    String s = v.toString();
    // An empty string counts as missing, so callers only ever see null or a non-empty value.
    return s.length() == 0 ? null : s;
  }

  /**
   * Returns an init value as an int (a Number or a numeric string), or the default.
   */
  protected static int getInt(HashMap values, String key, int dflt) {
    Object v = values.get(key);
    if (v instanceof Number) {
      // Non-integer numbers are truncated, e.g. 2.9 gives 2.
      return ((Number)v).intValue();
    }
    if (v != null && v.toString().length() > 0) {
      try {
        // Whitespace is trimmed before parsing, so " 25 " gives 25, while "25x" falls back to the
        // default.
        return Integer.parseInt(v.toString().trim());
      } catch (NumberFormatException e) {
        return dflt;
      }
    }
    return dflt;
  }

  /**
   * Returns an init value as a boolean (a Boolean or "true"/"false"), or the default.
   */
  protected static boolean getBoolean(HashMap values, String key, boolean dflt) {
    Object v = values.get(key);
    if (v instanceof Boolean) {
      return ((Boolean)v).booleanValue();
    }
    if (v != null && v.toString().length() > 0) {
      // Any non-empty text other than "true" (in any case) gives false, not the default, e.g.
      // "yes" gives false.
      return Boolean.parseBoolean(v.toString().trim());
    }
    return dflt;
  }

  /**
   * Returns an init value as a String[] (an array, or a comma-separated string), or null.
   */
  protected static String[] getStringArray(HashMap values, String key) {
    Object v = values.get(key);
    if (v instanceof String[]) {
      // The stored array itself is returned, not a copy.
      return (String[])v;
    }
    if (v instanceof Object[]) {
      Object[] a = (Object[])v;
      String[] s = new String[a.length];
      for (int i = 0; i < a.length; i++) {
        s[i] = a[i] == null ? null : a[i].toString();
      }
      return s;
    }
    if (v instanceof String && ((String)v).length() > 0) {
      // Splits on commas and the whitespace around them, e.g. "Ename , Sal" gives {"Ename",
      // "Sal"}. Trailing empty entries are dropped.
      return ((String)v).split("\\s*,\\s*");
    }
    return null;
  }

  /**
   * Returns the definition's name (its id).
   */
  public String getName() {
    return mName;
  }

  /**
   * Sets the definition's name.
   */
  public void setName(String name) {
    mName = name;
  }

  /**
   * Returns the full name, or the name when none was set.
   */
  public String getFullName() {
    // A definition whose full name was never set is known by its plain name.
    return mFullName != null ? mFullName : mName;
  }

  /**
   * Sets the full name.
   */
  public void setFullName(String fullName) {
    mFullName = fullName;
  }

  /**
   * Returns the element name or control type the definition was created for.
   */
  public String getSubType() {
    return mSubType;
  }

  /**
   * Sets the element name or control type.
   */
  public void setSubType(String subType) {
    mSubType = subType;
  }

  /**
   * Returns an init value the definition was set up with.
   */
  public Object getInitValue(String key) {
    return mInitValues.get(key);
  }

  public String toString() {
    return getClass().getName() + "[" + getFullName() + "]";
  }
}
