package oracle.jbo.common;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import oracle.jbo.LocaleContext;

/**
 * The named base of definitions and components: a name, a full (dotted)
 * name, a parent, and a map of named properties. A property whose text lives
 * in a resource bundle is stored under its name with {@link #RESID_SUFFIX}
 * and holds the bundle key.
 */
public class NamedObjectImpl
{
  /** Suffix of a property that holds the resource bundle key of a text. */
  public static final String RESID_SUFFIX = "_ResId";

  protected String mObjName;
  protected String mFullName;
  protected NamedObjectImpl mParent;
  protected HashMap mProperties;

  public NamedObjectImpl()
  {
  }

  public NamedObjectImpl(String name, NamedObjectImpl parent)
  {
    mObjName = name;
    mParent = parent;
  }

  public String getName()
  {
    return mObjName;
  }

  public void setName(String name)
  {
    mObjName = name;
  }

  /**
   * Returns the full name: the one set, else the parent's full name and
   * this name joined by a dot, else this name.
   */
  public String getFullName()
  {
    // A full name that was set wins over the parent chain, even if the parent or this name changes
    // later.
    if (mFullName != null)
    {
      return mFullName;
    }
    String parentName = (mParent == null) ? null : mParent.getFullName();
    // With no parent full name or no own name, the own name (maybe null) is returned. For example,
    // parent "pkg.Dept" and name "Emp" give "pkg.Dept.Emp".
    if (parentName == null || mObjName == null)
    {
      return mObjName;
    }
    return parentName + "." + mObjName;
  }

  /**
   * Sets the full name; the name becomes its last part.
   */
  public void setFullName(String fullName)
  {
    mFullName = fullName;
    if (fullName != null)
    {
      // Keeps getName in step with the full name. A null full name leaves the name as it was and
      // makes getFullName derive from the parent again.
      mObjName = JboNameUtil.getLastPartOfName(fullName);
    }
  }

  public NamedObjectImpl getParent()
  {
    return mParent;
  }

  protected void setParent(NamedObjectImpl parent)
  {
    mParent = parent;
  }

  /**
   * Returns the value of a property, or null.
   */
  public Object getProperty(String name)
  {
    return resolvePropertyRaw(name, null);
  }

  /**
   * Returns the value of a property for a locale, or null.
   */
  public Object getProperty(String name, LocaleContext locale)
  {
    return resolvePropertyRaw(name, locale);
  }

  /**
   * Returns the value stored for a property, or null. Subclasses look
   * further (base definitions, resource bundles).
   */
  protected Object resolvePropertyRaw(String name, LocaleContext locale)
  {
    return (mProperties == null) ? null : mProperties.get(name);
  }

  /**
   * Returns the value stored for a property on this object itself, not
   * resolved any further, or null.
   */
  public Object getRawPropertyValue(String name)
  {
    return (mProperties == null) ? null : mProperties.get(name);
  }

  public void setProperty(String name, Object value)
  {
    // A null value removes the property, so a stored value is never null and a null from
    // getRawPropertyValue means absent.
    if (value == null)
    {
      removeProperty(name);
      return;
    }
    if (mProperties == null)
    {
      mProperties = new HashMap();
    }
    mProperties.put(name, value);
  }

  public void removeProperty(String name)
  {
    if (mProperties != null)
    {
      mProperties.remove(name);
    }
  }

  /**
   * Replaces all properties with the entries of the map (a copy is kept).
   */
  public void setPropertyMap(Map map)
  {
    // The map is copied, so later changes to the caller's map do not reach this object.
    mProperties = (map == null) ? null : new HashMap(map);
  }

  /**
   * Adds the entries of the map to the properties, replacing those of the
   * same name.
   */
  public void mergePropertyMap(Map map)
  {
    if (map == null || map.isEmpty())
    {
      return;
    }
    if (mProperties == null)
    {
      mProperties = new HashMap(map);
    }
    else
    {
      mProperties.putAll(map);
    }
  }

  /**
   * Returns the properties held by this object itself (not a copy), or an
   * empty map.
   */
  public Map getPropertyMap()
  {
    // With properties present this is the live map, so writes go through. Otherwise it is a fresh
    // map and writes to it are lost.
    return (mProperties == null) ? new HashMap(0) : mProperties;
  }

  /**
   * Adds the properties of this object to the map (made when null), each
   * resolved for the locale, and returns the map.
   */
  public HashMap getAllProperties(HashMap map, LocaleContext locale)
  {
    if (map == null)
    {
      map = new HashMap();
    }
    if (mProperties != null)
    {
      for (Iterator it = mProperties.keySet().iterator(); it.hasNext(); )
      {
        String name = (String)it.next();
        // Each name goes through resolvePropertyRaw so a subclass can give another value for the
        // locale. Names that resolve to null are left out, and existing entries of the same name
        // are replaced.
        Object value = resolvePropertyRaw(name, locale);
        if (value != null)
        {
          map.put(name, value);
        }
      }
    }
    return map;
  }

  public String toString()
  {
    String fullName = getFullName();
    return (fullName != null) ? fullName : super.toString();
  }
}
