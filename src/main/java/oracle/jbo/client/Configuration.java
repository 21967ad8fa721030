package oracle.jbo.client;

import java.io.InputStream;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import javax.xml.parsers.DocumentBuilderFactory;

import oracle.jbo.ApplicationModule;
import oracle.jbo.ApplicationModuleHandle;
import oracle.jbo.ApplicationModuleHome;
import oracle.jbo.JboException;
import oracle.jbo.client.config.ConfigurationProviderManager;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * The application module configurations of a package, read from its bc4j.xcfg file, and the
 * ways to make a root application module from one of them.
 * <p>
 * A configuration file holds AppModuleConfig elements, by name, inside AppModuleConfigBag
 * elements. A configuration's settings are the attributes of its element and of its child
 * elements (Database, Security, Custom, ...), and the text of child elements that hold only text.
 */
public class Configuration
{
  /** The namespace of the configuration file. */
  public static final String NAME_SPACE_URI = "http://xmlns.oracle.com/bc4j/configuration";

  /** The name of a package's configuration file. */
  public static final String CONFIG_FILE_NAME = "bc4j.xcfg";

  /** The setting that names the JDBC connection of a configuration. */
  public static final String JDBC_NAME = "JDBCName";

  /** The setting that names the JNDI data source of a configuration. */
  public static final String JDBC_DATASOURCE = "JDBCDataSource";

  private final Map<String, Hashtable> mConfigs = new HashMap<String, Hashtable>();

  /**
   * Creates an empty set of configurations.
   */
  public Configuration()
  {
  }

  /**
   * Returns the namespace of the configuration file.
   */
  public static String getNameSpaceUri()
  {
    return NAME_SPACE_URI;
  }

  /**
   * Returns the resource name of a package's configuration file: "a.b" gives "a/b/common/bc4j.xcfg".
   */
  public static String buildConfigurationFileNameFromClassPath(String packageName)
  {
    return packageName.replace('.', '/') + "/common/" + CONFIG_FILE_NAME;
  }

  /**
   * Reads the configurations of a configuration file found on the class path; a missing file
   * adds none.
   * @throws JboException when the file cannot be parsed.
   */
  public void loadFromClassPath(String resourceName)
  {
    // The context loader comes first so the application's own resources are found. The class's
    // loader is used when the thread has none.
    ClassLoader cl = Thread.currentThread().getContextClassLoader();
    if (cl == null)
    {
      cl = Configuration.class.getClassLoader();
    }
    InputStream in = cl.getResourceAsStream(resourceName);
    if (in == null)
    {
      return;
    }
    try
    {
      DocumentBuilderFactory fac = DocumentBuilderFactory.newInstance();
      // This makes getLocalName return tags without their prefix, so "AppModuleConfig" matches
      // whatever prefix the file binds the namespace to.
      fac.setNamespaceAware(true);
      Document doc = fac.newDocumentBuilder().parse(in);
      loadConfigs(doc.getDocumentElement(), null);
    }
    catch (Exception e)
    {
      // Parse and I/O failures are wrapped, and the finally block still closes the stream.
      throw new JboException(e);
    }
    finally
    {
      try
      {
        in.close();
      }
      catch (java.io.IOException e)
      {
        // nothing left to read
      }
    }
  }

  /**
   * This recurses through nested AppModuleConfigBag elements. getAttribute gives "" for a missing
   * ApplicationName, so such a bag inherits the enclosing bag's name.
   */
  private void loadConfigs(Element elem, String bagAppName)
  {
    for (Node n = elem.getFirstChild(); n != null; n = n.getNextSibling())
    {
      if (!(n instanceof Element))
      {
        continue;
      }
      Element child = (Element) n;
      String tag = localName(child);
      if ("AppModuleConfigBag".equals(tag))
      {
        String appName = child.getAttribute("ApplicationName");
        loadConfigs(child, appName.length() > 0 ? appName : bagAppName);
      }
      else if ("AppModuleConfig".equals(tag))
      {
        Hashtable config = getConfiguration(child);
        // An ApplicationName set on the AppModuleConfig itself wins over the bag's.
        if (bagAppName != null && !config.containsKey("ApplicationName"))
        {
          config.put("ApplicationName", bagAppName);
        }
        // A later configuration with the same name replaces an earlier one.
        mConfigs.put(child.getAttribute("name"), config);
      }
    }
  }

  /**
   * Returns a copy of the settings of the named configuration, or null when there is none.
   */
  public Map loadConfiguration(String configName)
  {
    Hashtable config = mConfigs.get(configName);
    // The caller gets a copy, so changing it leaves the stored settings alone.
    return (config == null) ? null : new Hashtable(config);
  }

  /**
   * Returns the settings an AppModuleConfig element (or any element of that form) holds; its
   * "name" attribute is left out.
   */
  public static Hashtable getConfiguration(Element configElem)
  {
    Hashtable config = new Hashtable();
    addAttributes(configElem, config);
    // "name" is dropped after the element's own attributes but before the children are read. A
    // child's "name" attribute or element therefore still lands in the settings.
    config.remove("name");
    addChildren(configElem, config);
    return config;
  }

  private static void addAttributes(Element elem, Hashtable config)
  {
    NamedNodeMap attrs = elem.getAttributes();
    for (int i = 0; i < attrs.getLength(); i++)
    {
      Node a = attrs.item(i);
      String name = a.getNodeName();
      // Namespace declarations are not settings. A prefixed attribute is kept under its prefixed
      // name.
      if (!name.startsWith("xmlns"))
      {
        config.put(name, a.getNodeValue());
      }
    }
  }

  private static void addChildren(Element elem, Hashtable config)
  {
    for (Node n = elem.getFirstChild(); n != null; n = n.getNextSibling())
    {
      if (!(n instanceof Element))
      {
        continue;
      }
      Element child = (Element) n;
      // A child without attributes or child elements becomes one setting under its local name. Any
      // other child is flattened into the same table, and later same-named settings overwrite
      // earlier ones.
      if (child.getAttributes().getLength() == 0 && !hasElementChildren(child))
      {
        String name = localName(child);
        // A password takes only its first child node's value. An empty password element gives null
        // and is skipped, while an empty ordinary element stores "".
        String value = isSecureEntry(name) ? getPassword(child) : child.getTextContent();
        if (value != null)
        {
          config.put(name, value.trim());
        }
      }
      else
      {
        addAttributes(child, config);
        addChildren(child, config);
      }
    }
  }

  private static boolean hasElementChildren(Element elem)
  {
    for (Node n = elem.getFirstChild(); n != null; n = n.getNextSibling())
    {
      if (n instanceof Element)
      {
        return true;
      }
    }
    return false;
  }

  private static String localName(Node n)
  {
    // The local name is null for nodes built without namespace awareness.
    return (n.getLocalName() != null) ? n.getLocalName() : n.getNodeName();
  }

  /**
   * Returns whether a setting holds a password (its name ends with "password", in any case).
   */
  public static boolean isSecureEntry(String name)
  {
    // For example, "DBPassword" and "password" both count.
    return name != null && name.toLowerCase().endsWith("password");
  }

  /**
   * Returns the password a setting element holds: its text, or null when it has none.
   */
  public static String getPassword(Node propertyNode)
  {
    Node value = propertyNode.getFirstChild();
    return (value == null) ? null : value.getNodeValue();
  }

  /**
   * Completes the settings of a configuration that names a JDBC connection: without a data
   * source, the connection's data source is the JNDI name java:comp/env/jdbc/&lt;name&gt;DS.
   */
  public void initializeFromConnectionName(Hashtable env)
  {
    Object connName = env.get(JDBC_NAME);
    // An explicit JDBCDataSource is always kept. For example, JDBCName "HR" gives
    // "java:comp/env/jdbc/HRDS".
    if (connName != null && !env.containsKey(JDBC_DATASOURCE))
    {
      env.put(JDBC_DATASOURCE, "java:comp/env/jdbc/" + connName + "DS");
    }
  }

  /**
   * Makes a root application module of a configuration of the module's package.
   * @param qualifiedAMDefName the full name of the application module definition.
   * @param configName the configuration's name.
   */
  public static ApplicationModule createRootApplicationModule(String qualifiedAMDefName, String configName)
  {
    int dot = qualifiedAMDefName.lastIndexOf('.');
    // A name without a dot uses the default package "".
    String pkg = (dot < 0) ? "" : qualifiedAMDefName.substring(0, dot);
    Map config = ConfigurationProviderManager.getConfiguration(pkg, configName, 3);
    return createRootApplicationModule(qualifiedAMDefName, new Hashtable(config));
  }

  /**
   * Makes a root application module through the application module home found under its
   * definition name in the naming context the settings describe, and connects its transaction
   * to the configured data source.
   * @throws JboException when the home cannot be found.
   */
  public static ApplicationModule createRootApplicationModule(String qualifiedAMDefName, Hashtable env)
  {
    ApplicationModuleHome home;
    try
    {
      // The settings go to InitialContext, so naming factory entries in the configuration choose
      // where the home is looked up.
      Context ic = new InitialContext(env);
      home = (ApplicationModuleHome) ic.lookup(qualifiedAMDefName);
    }
    catch (NamingException e)
    {
      throw new JboException(e);
    }
    ApplicationModule am = home.create();
    String ds = (String) env.get(JDBC_DATASOURCE);
    // Without a data source the module is returned unconnected.
    if (ds != null)
    {
      am.getTransaction().connectToDataSource(env, ds, false);
    }
    return am;
  }

  /**
   * Releases a root application module made by createRootApplicationModule.
   * @param remove true to disconnect and remove it.
   */
  public static void releaseRootApplicationModule(ApplicationModule am, boolean remove)
  {
    // With remove false the module is left as it is.
    if (remove)
    {
      am.getTransaction().disconnect();
      am.remove();
    }
  }

  /**
   * Returns a handle that makes, on first use, a root application module of the configuration
   * registered for the usage type of the module definition.
   * @param amDefName the full name of the application module definition.
   * @param usageType the configuration usage type ("Async", "Web", ...).
   * @param env extra settings that override the configuration's; may be null.
   */
  public static ApplicationModuleHandle createApplicationModuleHandleForUsageType(String amDefName,
                                                                                  String usageType,
                                                                                  Hashtable env)
  {
    Hashtable config =
      new Hashtable(ConfigurationProviderManager.getConfigurationForUsageType(amDefName, usageType, 3));
    if (env != null)
    {
      // The caller's settings override the configuration's.
      config.putAll(env);
    }
    return new RootAMHandle(amDefName, config);
  }

  /**
   * Releases the module of a handle made by createApplicationModuleHandleForUsageType.
   * @param remove true to disconnect and remove the module.
   */
  public static void releaseRootApplicationModuleHandle(ApplicationModuleHandle handle, boolean remove)
  {
    RootAMHandle h = (RootAMHandle) handle;
    // This locks the same monitor as useApplicationModule, so creation and release cannot
    // interleave.
    synchronized (h)
    {
      // Releasing an unused or already released handle does nothing. Clearing mAM lets the next
      // use make a fresh module.
      if (h.mAM != null)
      {
        releaseRootApplicationModule(h.mAM, remove);
        h.mAM = null;
      }
    }
  }

  /** A handle that makes its root application module on first use. */
  private static final class RootAMHandle implements oracle.jbo.common.ampool.ApplicationModuleRef
  {
    private final String mAMDefName;
    private final Hashtable mEnv;
    ApplicationModule mAM;

    RootAMHandle(String amDefName, Hashtable env)
    {
      mAMDefName = amDefName;
      mEnv = env;
    }

    public synchronized ApplicationModule useApplicationModule()
    {
      // At most one module exists per handle until it is released.
      if (mAM == null)
      {
        mAM = createRootApplicationModule(mAMDefName, mEnv);
      }
      return mAM;
    }

    /**
     * Returns whether the handle holds its module: made by a use and not yet released.
     */
    public synchronized boolean isApplicationModuleReserved()
    {
      return mAM != null;
    }
  }
}
