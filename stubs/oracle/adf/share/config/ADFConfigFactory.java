// Stand-in for the maker's configuration factory: finds META-INF/adf-config.xml on the class path
// and parses its sections through the callbacks registered for their namespaces.
package oracle.adf.share.config;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.WeakHashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import oracle.adf.share.ADFConfig;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Makes the {@link ADFConfig} of the context class loader.
 * <p>
 * Callbacks are registered in {@code META-INF/adf-config-callbacks.properties} files on the class
 * path: {@code namespace=callback class}. Each top-level element of adf-config.xml is a section:
 * its namespace is the element's, or its {@code namespace} attribute. A section without callback
 * is read with {@link ConfigHelper#loadADFConfigPropertyElementsInMap}.
 */
public final class ADFConfigFactory
{
  /** The file read. */
  public static final String ADF_CONFIG = "META-INF/adf-config.xml";
  /** The callback registrations read. */
  public static final String CALLBACKS = "META-INF/adf-config-callbacks.properties";

  /**
   * Marks class loaders (e.g. those of scripts) that are never asked for the configuration: the
   * search goes on with their parent.
   */
  public interface ClassLoaderExclusionMarker
  {
  }

  private static final Map<ClassLoader, ADFConfig> sConfigs = new WeakHashMap<ClassLoader, ADFConfig>();

  private ADFConfigFactory()
  {
  }

  /** The configuration of the current class loader, parsed on first use. */
  public static ADFConfig findOrCreateADFConfig()
  {
    ClassLoader loader = Thread.currentThread().getContextClassLoader();
    while (loader instanceof ClassLoaderExclusionMarker)
    {
      loader = loader.getParent();
    }
    if (loader == null)
    {
      loader = ADFConfigFactory.class.getClassLoader();
    }
    synchronized (sConfigs)
    {
      ADFConfig cfg = sConfigs.get(loader);
      if (cfg == null)
      {
        cfg = load(loader);
        sConfigs.put(loader, cfg);
      }
      return cfg;
    }
  }

  private static ADFConfig load(ClassLoader loader)
  {
    Map<String, ADFConfigCallback> callbacks = new HashMap<String, ADFConfigCallback>();
    Map<String, Object> objects = new HashMap<String, Object>();
    try
    {
      Enumeration<URL> regs = loader.getResources(CALLBACKS);
      while (regs.hasMoreElements())
      {
        Properties p = new Properties();
        try (InputStream in = regs.nextElement().openStream())
        {
          p.load(in);
        }
        for (String ns : p.stringPropertyNames())
        {
          try
          {
            Class<?> c = Class.forName(p.getProperty(ns).trim(), true, loader);
            callbacks.put(ns, (ADFConfigCallback)c.getDeclaredConstructor().newInstance());
          }
          catch (ReflectiveOperationException | LinkageError e)
          {
            // a callback the application does not have: its section is read as plain properties
            java.util.logging.Logger.getLogger(ADFConfigFactory.class.getName())
              .warning("Configuration callback " + p.getProperty(ns) + " not loaded: " + e);
          }
        }
      }
      URL url = loader.getResource(ADF_CONFIG);
      if (url != null)
      {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setNamespaceAware(true);
        DocumentBuilder db = dbf.newDocumentBuilder();
        Document doc;
        try (InputStream in = url.openStream())
        {
          doc = db.parse(in, url.toString());
        }
        ADFConfigParsingContext pctx = new ADFConfigParsingContext();
        for (Node n = doc.getDocumentElement().getFirstChild(); n != null; n = n.getNextSibling())
        {
          if (n.getNodeType() != Node.ELEMENT_NODE)
          {
            continue;
          }
          Element el = (Element)n;
          String ns = el.hasAttribute("namespace") ? el.getAttribute("namespace") : el.getNamespaceURI();
          if (ns == null)
          {
            continue;
          }
          ADFConfigCallback cb = callbacks.get(ns);
          Map stored = (Map)objects.get(ns);
          Map result = cb != null ? cb.parseADFConfiguration(el, stored, pctx)
                                  : ConfigHelper.loadADFConfigPropertyElementsInMap(el);
          if (result != null)
          {
            objects.put(ns, result);
          }
        }
      }
    }
    catch (IOException e)
    {
      throw new IllegalStateException("Cannot read " + ADF_CONFIG, e);
    }
    catch (javax.xml.parsers.ParserConfigurationException | org.xml.sax.SAXException e)
    {
      throw new IllegalStateException("Cannot parse " + ADF_CONFIG, e);
    }
    return new ADFConfig(objects);
  }
}
