package oracle.jbo.common;

import java.io.PrintWriter;
import java.io.StringWriter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Environment helpers of the framework: system properties, the connection
 * settings of a session environment, conversions between the legacy and the
 * newer collections, and the compatibility switches.
 */
public final class JboEnvUtil
{
  /** Separates a label from its value in a statistics line. */
  public static final String IAS_EM_DIAGNOSTIC_DELIM = "|";

  /** Environment key of the host name of a remote application module. */
  static final String ENV_HOST_NAME = "HostName";
  /** Environment key of the connection port of a remote application module. */
  static final String ENV_CONNECTION_PORT = "ConnectionPort";
  /** Environment key of the application path of a remote application module. */
  static final String ENV_APPLICATION_PATH = "ApplicationPath";
  /** Environment key of the applet a client runs in. */
  static final String ENV_APPLET = "java.naming.applet";

  /** The operators the framework defines for view criteria items. */
  private static final List sSystemOpers = Arrays.asList(new String[] {
    "=", "<>", ">", "<", ">=", "<=", "LIKE", "STARTSWITH", "ENDSWITH",
    "CONTAINS", "DOESNOTCONTAIN", "BETWEEN", "NOTBETWEEN", "ISBLANK",
    "ISNOTBLANK", "IN", "AFTER", "BEFORE", "ONORAFTER", "ONORBEFORE" });

  /** The operators that take no value, or two, so that a list of values does not fit them. */
  private static final List sNoLOVOpers = Arrays.asList(new String[] {
    "ISBLANK", "ISNOTBLANK", "BETWEEN", "NOTBETWEEN" });

  /**
   * Switches that bring back an older behaviour. A switch is on when the
   * property "jbo.compatibility" (in the given environment, else the system
   * properties) lists its name, separated by commas.
   */
  public enum Compatibility
  {
    /** REST describe: report the attribute's own updatable and mandatory flags. */
    REST_IgnoreAttrMandatoryUpdatableFlag;

    /** The property that lists the switches that are on. */
    public static final String PROPERTY = "jbo.compatibility";

    /**
     * Whether this switch is on.
     *
     * @param env the environment to look in first, or null.
     */
    public boolean isOn(Map env)
    {
      // A value in the environment wins. The system property is read only when the environment has
      // no entry at all.
      Object value = (env == null) ? null : env.get(PROPERTY);
      if (value == null)
      {
        value = getProperty(PROPERTY);
      }
      if (value == null)
      {
        return false;
      }
      // "A, REST_IgnoreAttrMandatoryUpdatableFlag" turns this switch on. Names are trimmed but
      // compared with case.
      String[] names = value.toString().split(",");
      for (int i = 0; i < names.length; i++)
      {
        if (names[i].trim().equals(name()))
        {
          return true;
        }
      }
      return false;
    }
  }

  private JboEnvUtil()
  {
  }

  /**
   * Returns a system property, or null when it is not set or not readable.
   */
  public static String getProperty(String name)
  {
    try
    {
      // Under a security manager that denies the read, the property counts as unset.
      return System.getProperty(name);
    }
    catch (SecurityException e)
    {
      return null;
    }
  }

  /**
   * Returns a system property, or the default when it is not set.
   */
  public static String getProperty(String name, String defaultValue)
  {
    String value = getProperty(name);
    return (value == null) ? defaultValue : value;
  }

  /**
   * Returns a system property as an int, or the default when it is not set
   * or not a number.
   */
  public static int getPropertyAsInt(String name, int defaultValue)
  {
    String value = getProperty(name);
    if (value == null)
    {
      return defaultValue;
    }
    try
    {
      // " 8" gives 8. "8.5" or "x" gives the default.
      return Integer.parseInt(value.trim());
    }
    catch (NumberFormatException e)
    {
      return defaultValue;
    }
  }

  /**
   * Returns a value as an Integer: a number as it is, a string parsed, null
   * for null.
   *
   * @throws NumberFormatException for a string that is no integer.
   */
  public static Integer getInteger(Object value)
  {
    if (value == null)
    {
      return null;
    }
    if (value instanceof Integer)
    {
      return (Integer)value;
    }
    if (value instanceof Number)
    {
      // Other numbers are cut to an int, e.g. 3.9 gives 3.
      return Integer.valueOf(((Number)value).intValue());
    }
    // " 42 " gives 42. "abc" throws NumberFormatException.
    return Integer.valueOf(value.toString().trim());
  }

  /**
   * Whether the framework runs in the application server that sets the
   * system property "oracle.j2ee.home".
   */
  public static boolean inOC4J()
  {
    return getProperty("oracle.j2ee.home") != null;
  }

  /**
   * Returns the host name of the environment, or null.
   */
  public static String getHostName(Hashtable env)
  {
    // env must not be null. A value that is not a String throws ClassCastException.
    return (String)env.get(ENV_HOST_NAME);
  }

  /**
   * Returns the connection port of the environment, or -1 when it has none.
   */
  public static int getConnectionPort(Hashtable env)
  {
    // The port may be an Integer, another Number or a string. A string that is not an integer
    // throws NumberFormatException.
    Integer port = getInteger(env.get(ENV_CONNECTION_PORT));
    return (port == null) ? -1 : port.intValue();
  }

  /**
   * Returns the application path of the environment, or null.
   */
  public static String getApplicationPath(Hashtable env)
  {
    return (String)env.get(ENV_APPLICATION_PATH);
  }

  /**
   * Returns the applet of the environment, or null when the client is no
   * applet.
   */
  public static Object getApplet(Hashtable env)
  {
    return env.get(ENV_APPLET);
  }

  /**
   * Whether the operator is one the framework defines (compared without
   * regard to case).
   */
  public static boolean isSystemOper(String oper)
  {
    // Trimmed and upper-cased, so " like " counts as LIKE.
    return oper != null && sSystemOpers.contains(oper.trim().toUpperCase());
  }

  /**
   * Whether a list of values can supply the operand of the operator: any
   * operator but the ones that take no value or a range.
   */
  public static boolean isLOVSupportedForOperator(String oper)
  {
    // A null operator counts as accepting a list of values.
    return oper == null || !sNoLOVOpers.contains(oper.trim().toUpperCase());
  }

  /**
   * Returns the message followed by the stack trace of the exception.
   */
  public static String buildExceptionStack(Throwable t, String msg)
  {
    StringWriter sw = new StringWriter();
    PrintWriter pw = new PrintWriter(sw);
    if (msg != null)
    {
      pw.println(msg);
    }
    if (t != null)
    {
      // printStackTrace also writes the causes of the exception.
      t.printStackTrace(pw);
    }
    // Flushed so that all output has reached the StringWriter before it is read.
    pw.flush();
    return sw.toString();
  }

  public static HashMap convertHashTableToHashMap(Hashtable table)
  {
    // The copy is shallow. The keys and values are shared with the table.
    return (table == null) ? null : new HashMap(table);
  }

  /**
   * Copies a map into a Hashtable, leaving out the null keys and values a
   * Hashtable cannot hold.
   */
  public static Hashtable convertHashMapToHashTable(Map map)
  {
    if (map == null)
    {
      return null;
    }
    // Room for twice the entries, but never less than 11, so the table does not rehash while it is
    // filled. 10 entries give 20.
    Hashtable table = new Hashtable(Math.max(map.size() * 2, 11));
    for (Iterator it = map.entrySet().iterator(); it.hasNext(); )
    {
      Map.Entry e = (Map.Entry)it.next();
      // Hashtable.put throws NullPointerException on a null key or value. Such entries are
      // dropped, so the table may hold fewer entries than the map.
      if (e.getKey() != null && e.getValue() != null)
      {
        table.put(e.getKey(), e.getValue());
      }
    }
    return table;
  }

  public static Vector convertArrayListToVector(List list)
  {
    return (list == null) ? null : new Vector(list);
  }

  /**
   * Sets the size of a list: a longer list is cut, a shorter one is padded
   * with nulls.
   */
  public static void setSizeInArrayList(ArrayList list, int size)
  {
    int cur = list.size();
    if (cur > size)
    {
      // Removes the tail in one step. A list of 8 cut to 5 loses indices 5 to 7. A negative size
      // throws IndexOutOfBoundsException.
      list.subList(size, cur).clear();
    }
    else
    {
      // Grows the array once, before the padding loop.
      list.ensureCapacity(size);
      for (int i = cur; i < size; i++)
      {
        list.add(null);
      }
    }
  }
}
