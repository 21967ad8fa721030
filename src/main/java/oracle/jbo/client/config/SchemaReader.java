package oracle.jbo.client.config;

import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

import javax.xml.namespace.NamespaceContext;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import oracle.jbo.client.Configuration;
import oracle.xml.parser.v2.DOMParser;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SchemaReader
{

  protected String SCHEMA_FILE_NAME = "Configuration.xsd";
  protected static final String NAME_SPACE_URI = Configuration.getNameSpaceUri();
  protected static final String NAME_SPACE_PREFIX = "config";
  protected static final String XSD = "xsd";
  protected static final String XSD_NAME_SPACE = "http://www.w3.org/2001/XMLSchema";
  protected static final String CONFIG_NODE_TYPE = "AppModuleConfigType";
  private Element schema = null;  // just using the 'facade' approach a little here by hiding the (complexity of the) use of the output from the xml parser.
  /**
   * Alias cache shared by all instances, including attribute names cached as their own alias after
   * lookup failures.
   */
  private static ConcurrentHashMap<String, String> map = 
    new ConcurrentHashMap<String, String>();

  /**
   * A schema-aware xpath helper
   */
  protected final XPathHelper xPathHelper = new XPathHelper();

  public SchemaReader()
  {
    super();
  }

  protected Element getSchema()
  {
    // If parsing fails the trace is printed and schema stays null, so every later call retries the
    // parse.
    if (schema == null)
    {
      try
      {
        initSchema();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    return schema;
  }

  public final String getDefault(String attributeName)
  {
    // The attribute name is put inside the XPath unquoted, so a name containing an apostrophe
    // breaks the expression.
    Node attribute = 
          xPathHelper.findNode(
            XSD, 
            XSD_NAME_SPACE, 
            "//xsd:attribute[@name='" + attributeName + "']",
            getSchema());

    String defaultStr = 
      (attribute == null) ? null : ((Element)attribute).getAttribute("default");     
    return defaultStr;
  
  }

  /* 
   * Given an alias get the attribute name in the Configuration Schema 
   */
  public final String getAttributeName(String aliasName)
  {
    Node attribute = xPathHelper.findNode(XSD,
                                                XSD_NAME_SPACE,
                                                "//xsd:attribute[descendant::bc4j-alias[@name='" +
                                                aliasName + "']]",
                                                getSchema());
      
    // Unknown aliases map to themselves.
    String attributeName = 
        (attribute == null) ? aliasName : ((Element)attribute).getAttribute("name");        
      
    if (!attributeName.equals(aliasName))
    {
      log("translating alias " + aliasName + " to attribute " + attributeName);
    }

    return attributeName;
  }

  /**
   * Given an attribute use the Configuration Schema to translate it to
   * an alias
   * @param attributeName
   * @return the alias.  Given Connection=jdbc:... this should result in a version 1 equivalent Jdbc_Url=jdbc:...
   */
  public final String getAliasName(String attributeName)
  {
    // A cached result, including one stored after a failure, is returned without consulting the
    // schema again.
    String aliasName = map.get(attributeName);
    if (aliasName != null)
      return aliasName;
      
    try {
      Node attribute = 
        xPathHelper.findNode(
          XSD, 
          XSD_NAME_SPACE, 
          "//bc4j-alias[ancestor::xsd:attribute[@name='" + attributeName + "']]", //alias element nested in the attribute having matching name
          getSchema());
  
      aliasName = 
          (attribute == null) ? attributeName : ((Element)attribute).getAttribute("name");

      if (!aliasName.equals(attributeName))
      {
        log("translating attribute " + attributeName + " to alias " + aliasName);
      }  
    }
    catch (Throwable t) 
    {
      // Any failure, including a missing schema, maps the attribute to itself, and that result is
      // cached.
      aliasName = attributeName;    
    }
    
    map.put(attributeName, aliasName);
    return aliasName;
  }
  //-------------------------------------------------------
  // private methods go here
  private URL getSchemaURL()
  {
    return SchemaReader.class.getResource(SCHEMA_FILE_NAME);
  }

  private void initSchema() throws Exception
  {
    URL schemaURL = getSchemaURL();
    DOMParser parser = new DOMParser();
    parser.parse(schemaURL);
    schema = parser.getDocument().getDocumentElement();
  }

  private Logger logger;

  private void log(String string)
  {
    if (logger == null)
      logger = Logger.getLogger(this.getClass().getName());
    logger.fine(string);
  }

  /**
   * Xpath utilities that remember a little bit about our usage and are largely Schema-aware.
   */
  protected static final class XPathHelper
  {

    /**
     * Non-schema-aware xpath helper
     * @param expression
     * @param source
     * @return the matching nodes, or null if the expression failed
     */
    public NodeList processXpath(String expression, Node source)
    {
      return processXpath(null, null, expression, source);
    }

    /**
     * a schema-agnostic xpath helper
     * @param prefix
     * @param namespace
     * @param expression
     * @param source
     * @return the matching nodes, or null if the expression failed
     */
    public NodeList processXpath(final String prefix, final String namespace, String expression, Node source)
    {
      XPath xpath = newXPath();
      if (namespace != null)
      {
        xpath.setNamespaceContext(new NamespaceContext()
        {
          public String getNamespaceURI(String prefix)
          {
            // Every prefix resolves to the one namespace given, so expressions may use only one
            // prefix.
            return namespace;
          }

          public String getPrefix(String namespaceURI)
          {
            return prefix;
          }

          public Iterator getPrefixes(String namespaceURI)
          {
            ArrayList prefixes = new ArrayList();
            prefixes.add(prefix);
            return prefixes.iterator();
          }
        });
      }
      Object result;
      try
      {
        // A bad expression prints its trace and gives null, which callers treat as no match.
        result = xpath.evaluate(expression, source, XPathConstants.NODESET);
      }
      catch (XPathExpressionException e)
      {
        e.printStackTrace();
        result = null;
      }
      return (NodeList)result;
    }

    /* Lazily creates the factory, using this class's loader as the context class loader.
     */
    private XPathFactory factory;
    private XPath newXPath()
    {
      if (factory == null)
      {
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        try
        {
          // The factory is looked up with this class's loader as the context loader; the previous
          // loader is always restored.
          Thread.currentThread().setContextClassLoader(getClass().getClassLoader());
          factory = XPathFactory.newInstance();
        }
        finally
        {
          Thread.currentThread().setContextClassLoader(cl);
        }
        // Replaces the factory just made, this time found under the caller's context class loader.
        factory = XPathFactory.newInstance();
      }
      XPath xpath = factory.newXPath();
      return xpath;  
    }

    public Node findNode(String expression, Node source)
    {
      return findNode(null, null, expression, source);
    }

    public Node findNode(final String prefix, final String namespace, String expression, Node source)
    {
      NodeList nl = processXpath(prefix, namespace, expression, source);
      
      if (nl != null && nl.getLength() != 0)
      {
        Node node = nl.item(0);
        // With several matches the first in document order is used; this one expression is
        // expected to match more than once and is not logged.
        if (nl.getLength() > 1 && !"//xsd:complexType[descendant::xsd:attribute[@name='ApplicationName']]".equals(expression))
          Logger.getLogger(SchemaReader.class.getName()).fine("found more matches than expected... for expression " + expression + "; " + nl.getLength());
        return node;
      }
      else
      {
        return null;
      }
    }

  }
}
