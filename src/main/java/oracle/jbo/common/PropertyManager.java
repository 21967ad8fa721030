package oracle.jbo.common;

import java.lang.reflect.Method;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * Loads framework properties ({@link PropertyMetadata}) into a session
 * environment from the places a client gives them: other maps, the system
 * properties, and the parameter tags of an applet.
 */
public final class PropertyManager
{
  private PropertyManager()
  {
  }

  /**
   * Loads one property into the environment when the environment does not
   * hold it yet: from the first of the source maps that holds it, else from
   * the system properties. The default is not written: readers fall back to
   * it themselves.
   *
   * @param pm the property.
   * @param applet an applet whose parameter tags are read first, or null.
   * @param env the environment to fill.
   * @param sources maps to look in, in order; null entries are skipped.
   */
  public static void loadProperty(PropertyMetadata pm, Object applet, Hashtable env,
                                  Map... sources)
  {
    // A value already in the environment wins over every other source, so loading the same
    // property twice never overwrites it.
    if (env.get(pm.pName) != null)
    {
      return;
    }
    // Precedence is the applet parameter tag, then the source maps in order, then the system
    // property; the first non-null value stops the search.
    Object value = getAppletParameter(applet, pm.pName);
    if (sources != null)
    {
      for (int i = 0; value == null && i < sources.length; i++)
      {
        if (sources[i] != null)
        {
          value = sources[i].get(pm.pName);
        }
      }
    }
    if (value == null)
    {
      value = pm.getProperty();
    }
    // Hashtable rejects null values, so a property found nowhere is left out rather than put.
    if (value != null)
    {
      env.put(pm.pName, value);
    }
  }

  /**
   * Copies into the environment the parameter tags of the applet that name a
   * framework property the environment does not hold yet. Does nothing when
   * there is no applet.
   */
  public static void loadFromAppletTags(Hashtable env, Object applet)
  {
    if (applet == null)
    {
      return;
    }
    List all = PropertyMetadata.getAll();
    for (int i = 0; i < all.size(); i++)
    {
      PropertyMetadata pm = (PropertyMetadata)all.get(i);
      if (env.get(pm.pName) == null)
      {
        String value = getAppletParameter(applet, pm.pName);
        if (value != null)
        {
          env.put(pm.pName, value);
        }
      }
    }
  }

  /**
   * Reads a parameter tag through the applet's getParameter(String).
   */
  private static String getAppletParameter(Object applet, String name)
  {
    if (applet == null)
    {
      return null;
    }
    try
    {
      // Looked up by reflection, so this class needs no applet type. Any failure, including a
      // missing method or a non-String result, reads as no parameter.
      Method m = applet.getClass().getMethod("getParameter", new Class[] { String.class });
      return (String)m.invoke(applet, new Object[] { name });
    }
    catch (Exception e)
    {
      return null;
    }
  }
}
