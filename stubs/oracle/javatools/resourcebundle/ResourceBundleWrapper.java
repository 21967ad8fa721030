// Stand-in for the maker's editable resource bundle: a bundle of one locale whose entries the
// application may add, change or delete at run time, over the bundle found on the class path.
package oracle.javatools.resourcebundle;

import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A bundle with run-time overrides. Changes are kept in memory for the life of the application.
 */
public class ResourceBundleWrapper extends ResourceBundle
{
  private static final Object DELETED = new Object();

  private final String mId;
  private final Locale mLocale;
  private final ResourceBundle mBase;
  private final Map<String, Object> mOverrides = new ConcurrentHashMap<String, Object>();

  /** A wrapper of bundle id in locale over base (null: the bundle has no class path part). */
  public ResourceBundleWrapper(String id, Locale locale, ResourceBundle base)
  {
    mId = id;
    mLocale = locale;
    mBase = base;
  }

  @Override
  public Locale getLocale()
  {
    return mLocale;
  }

  @Override
  protected Object handleGetObject(String key)
  {
    Object v = mOverrides.get(key);
    if (v == DELETED)
    {
      return null;
    }
    if (v != null)
    {
      return v;
    }
    if (mBase != null)
    {
      try
      {
        return mBase.getObject(key);
      }
      catch (MissingResourceException e)
      {
        return null;
      }
    }
    return null;
  }

  @Override
  public Enumeration<String> getKeys()
  {
    return Collections.enumeration(keySet());
  }

  /** The keys of the bundle with its overrides. */
  @Override
  public Set<String> keySet()
  {
    Set<String> keys = new HashSet<String>();
    if (mBase != null)
    {
      keys.addAll(mBase.keySet());
    }
    for (Map.Entry<String, Object> e : mOverrides.entrySet())
    {
      if (e.getValue() == DELETED)
      {
        keys.remove(e.getKey());
      }
      else
      {
        keys.add(e.getKey());
      }
    }
    return keys;
  }

  /** Changes the value of an existing key. */
  public ResourceBundleOperationResult updateEntryNoDialog(String key, String value, String comment)
  {
    if (!keySet().contains(key))
    {
      return new ResourceBundleOperationResult(false, "No entry " + key + " in bundle " + mId);
    }
    mOverrides.put(key, value);
    return new ResourceBundleOperationResult(true, null);
  }

  /** Adds a key that is not in the bundle. */
  public ResourceBundleOperationResult addEntryNoDialog(String key, String value, String comment)
  {
    if (keySet().contains(key))
    {
      return new ResourceBundleOperationResult(false, "Entry " + key + " already in bundle " + mId);
    }
    mOverrides.put(key, value);
    return new ResourceBundleOperationResult(true, null);
  }

  /** Deletes a key; false if the bundle has no such key. */
  public boolean deleteEntry(String key)
  {
    if (!keySet().contains(key))
    {
      return false;
    }
    mOverrides.put(key, DELETED);
    return true;
  }
}
