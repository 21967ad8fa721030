// Stand-in for the maker's metadata-backed JNDI store: reads a connections document
// (META-INF/connections.xml) from the class path into JNDI References, and keeps a client object
// per document.
package oracle.adf.share.jndi;

import java.io.InputStream;
import java.net.URL;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.naming.NamingException;
import javax.naming.RefAddr;
import javax.naming.Reference;
import javax.naming.StringRefAddr;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import oracle.adfinternal.share.jndi.ClientObjectCache;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A store over a connections document. The document:
 * <pre>
 * &lt;References&gt;
 *   &lt;Reference name="conn" className="..."&gt;
 *     &lt;Factory className="..."/&gt;
 *     &lt;RefAddresses&gt;
 *       &lt;StringRefAddr addrType="url"&gt;&lt;Contents&gt;#{...} or text&lt;/Contents&gt;&lt;/StringRefAddr&gt;
 *       &lt;XmlRefAddr addrType="..."&gt;&lt;Contents&gt;elements&lt;/Contents&gt;&lt;/XmlRefAddr&gt;
 *       &lt;SecureRefAddr addrType="password"&gt;&lt;Contents&gt;secret&lt;/Contents&gt;&lt;/SecureRefAddr&gt;
 *     &lt;/RefAddresses&gt;
 *   &lt;/Reference&gt;
 * &lt;/References&gt;
 * </pre>
 */
public class MDSBackingStore implements ClientObjectCache
{
  /** Environment key: class name of the {@link ClientObjectFactory}. */
  public static final String CLIENT_OBJECT_FACTORY = "oracle.adf.share.jndi.ClientObjectFactory";
  /** Environment key: "true" for the connections shared between applications. */
  public static final String SITE_LAYER = "SITE_LAYER_CONNECTIONS_CONTEXT";
  /** Environment key of a connections context: the class of the store behind it. */
  public static final String DOCUMENT_STORE = "oracle.adf.share.jndi.documentstore";
  /** Environment key of a connections context: "true" when it lives in the application scope. */
  public static final String CACHE_APPLICATION_SCOPE = "_cache_application_scope_";
  /** The connections document. */
  public static final String CONNECTIONS = "META-INF/connections.xml";

  private static final Map<String, Object> sClientObjects = new ConcurrentHashMap<String, Object>();

  private Hashtable mEnv = new Hashtable();
  private String mPath = CONNECTIONS;

  public MDSBackingStore()
  {
  }

  /** Sets the environment and the document path of the store. */
  public void initialize(Hashtable env, String path) throws NamingException
  {
    mEnv = env == null ? new Hashtable() : env;
    if (path != null)
    {
      mPath = path;
    }
  }

  /** The client object of the document at path, made by the environment's factory on first use. */
  public Object getCachedClientObject(String path) throws Exception
  {
    String key = path + (Boolean.parseBoolean(String.valueOf(mEnv.get(SITE_LAYER))) ? "#site" : "#app");
    Object obj = sClientObjects.get(key);
    if (obj == null)
    {
      Object factoryName = mEnv.get(CLIENT_OBJECT_FACTORY);
      if (factoryName == null)
      {
        return null;
      }
      ClientObjectFactory factory = (ClientObjectFactory)loader().loadClass(factoryName.toString())
        .getDeclaredConstructor().newInstance();
      Object made = factory.createClientObject(path);
      obj = sClientObjects.putIfAbsent(key, made);
      if (obj == null)
      {
        obj = made;
      }
    }
    return obj;
  }

  private static ClassLoader loader()
  {
    ClassLoader l = Thread.currentThread().getContextClassLoader();
    return l != null ? l : MDSBackingStore.class.getClassLoader();
  }

  /** The references of the document by name; empty if the document is not on the class path. */
  public Map<String, Object> load() throws NamingException
  {
    Map<String, Object> refs = new LinkedHashMap<String, Object>();
    URL url = loader().getResource(mPath);
    if (url == null)
    {
      return refs;
    }
    try (InputStream in = url.openStream())
    {
      DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
      dbf.setNamespaceAware(true);
      DocumentBuilder db = dbf.newDocumentBuilder();
      Document doc = db.parse(in, url.toString());
      for (Element ref : children(doc.getDocumentElement(), "Reference"))
      {
        refs.put(ref.getAttribute("name"), toReference(doc, ref));
      }
    }
    catch (Exception e)
    {
      NamingException ne = new NamingException("Cannot read " + mPath);
      ne.setRootCause(e);
      throw ne;
    }
    return refs;
  }

  private static Reference toReference(Document doc, Element ref)
  {
    String factory = null;
    for (Element f : children(ref, "Factory"))
    {
      factory = f.getAttribute("className");
    }
    Reference r = new Reference(ref.getAttribute("className"), factory, null);
    for (Element addrs : children(ref, "RefAddresses"))
    {
      for (Node n = addrs.getFirstChild(); n != null; n = n.getNextSibling())
      {
        if (n.getNodeType() != Node.ELEMENT_NODE)
        {
          continue;
        }
        Element a = (Element)n;
        String kind = local(a);
        String type = a.getAttribute("addrType");
        Element contents = null;
        for (Element c : children(a, "Contents"))
        {
          contents = c;
        }
        RefAddr addr;
        if ("XmlRefAddr".equals(kind))
        {
          DocumentFragment frag = doc.createDocumentFragment();
          if (contents != null)
          {
            for (Node c = contents.getFirstChild(); c != null; c = c.getNextSibling())
            {
              if (c.getNodeType() == Node.ELEMENT_NODE)
              {
                frag.appendChild(c.cloneNode(true));
              }
            }
          }
          addr = new XmlRefAddr(type, frag);
        }
        else
        {
          String text = contents == null ? "" : contents.getTextContent().trim();
          if ("SecureRefAddr".equals(kind))
          {
            addr = new SecureRefAddr(type, text);
          }
          else if ("StringRefAddr".equals(kind))
          {
            addr = new StringELRefAddr(type, text);
          }
          else
          {
            addr = new StringRefAddr(type, text);
          }
        }
        r.add(addr);
      }
    }
    return r;
  }

  private static String local(Node n)
  {
    return n.getLocalName() != null ? n.getLocalName() : n.getNodeName();
  }

  private static java.util.List<Element> children(Element parent, String name)
  {
    java.util.List<Element> res = new java.util.ArrayList<Element>();
    for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
    {
      if (n.getNodeType() == Node.ELEMENT_NODE && name.equals(local(n)))
      {
        res.add((Element)n);
      }
    }
    return res;
  }
}
