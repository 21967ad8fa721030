package oracle.jbo.common;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import java.util.ArrayList;
import java.util.HashMap;

import oracle.jbo.JboException;
import oracle.jbo.Row;
import oracle.jbo.mom.xml.DefElement;
import oracle.jbo.mom.xml.DefWriter;

import oracle.xml.parser.v2.DOMParser;
import oracle.xml.parser.v2.XMLParser;
import oracle.xml.parser.v2.XSLException;
import oracle.xml.parser.v2.XSLProcessor;
import oracle.xml.parser.v2.XSLStylesheet;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * XML helpers of the framework: parsers, the attributes of definition
 * elements, parameter arrays written into and read from definitions, and rows
 * written and read through an XSL stylesheet.
 */
public final class JboXMLUtil
{
  /** The text of an "arg" element that stands for a null value. */
  static final String NULL_ARG = "%null%";

  private JboXMLUtil()
  {
  }

  /**
   * Returns a new non-validating DOM parser.
   *
   * @param initFromServices kept for the callers: the parser is configured the
   *        same way either way.
   */
  public static DOMParser createDOMParser(boolean initFromServices)
  {
    DOMParser parser = new DOMParser();
    // Non-validating: no DTD is used to check the document.
    parser.setValidationMode(XMLParser.NONVALIDATING);
    parser.setPreserveWhitespace(false);
    return parser;
  }

  /**
   * Puts the value of the named attribute of the element into the table, when
   * the element has one (a non-empty value).
   */
  public static void readXMLString(DefElement xmlElement, String name, HashMap valueTab)
  {
    String value = xmlElement.getAttribute(name);
    // An empty attribute counts as absent, and any earlier value for the name stays in the table.
    if (value != null && value.length() > 0)
    {
      valueTab.put(name, value);
    }
  }

  /**
   * Puts the value of the named attribute of the element, as a Boolean, into
   * the table, when the element has one.
   */
  public static void readXMLBoolean(DefElement xmlElement, String name, HashMap valueTab)
  {
    String value = xmlElement.getAttribute(name);
    if (value != null && value.length() > 0)
    {
      // Any text other than "true" (in any case) gives false.
      valueTab.put(name, Boolean.valueOf(value.trim()));
    }
  }

  /**
   * Writes the values as an element of "arg" children (see
   * {@link DefWriter#writeVariableValues}); a value that is an Object[2] is a
   * name/value pair.
   */
  public static void passivateParamArray(DefWriter jos, String elemName, Object[] values)
  {
    jos.writeVariableValues(elemName, values);
  }

  /**
   * Reads the values written by {@link #passivateParamArray}: one per "arg"
   * child, as an Object[] {name, value} where the arg is named. A value is
   * rebuilt in the class its "type" attribute names (through a String
   * constructor or valueOf(String)), else kept as a String.
   *
   * @return the values, or null when the element has no arg.
   */
  public static Object[] activateParams(Element paramsElem)
  {
    ArrayList values = new ArrayList();
    NodeList children = paramsElem.getChildNodes();
    for (int i = 0; i < children.getLength(); i++)
    {
      Node node = children.item(i);
      // Text, comments and other elements between the args are skipped. Names are matched without
      // their prefix.
      if (node.getNodeType() != Node.ELEMENT_NODE || !"arg".equals(localName(node)))
      {
        continue;
      }
      Element arg = (Element)node;
      String text = arg.getTextContent();
      Object value = null;
      // The marker is compared exactly and untrimmed, so surrounding whitespace makes it an
      // ordinary string.
      if (!NULL_ARG.equals(text))
      {
        String type = arg.getAttribute("type");
        // DOM getAttribute gives an empty string for a missing attribute, hence the length test.
        value = (type == null || type.length() == 0) ? text : convert(type, text);
      }
      String name = arg.getAttribute("name");
      if (name != null && name.length() > 0)
      {
        // A named arg holding the null marker still gives a pair, with null as its value.
        values.add(new Object[] { name, value });
      }
      else
      {
        values.add(value);
      }
    }
    // Null, rather than an empty array, is returned when no arg is found.
    return values.isEmpty() ? null : values.toArray();
  }

  private static String localName(Node node)
  {
    return (node.getLocalName() != null) ? node.getLocalName() : node.getNodeName();
  }

  private static Object convert(String type, String text)
  {
    try
    {
      Class cls = JBOClass.findDataClass(type);
      // String needs no reflection: the text itself is the value.
      if (cls == String.class)
      {
        return text;
      }
      try
      {
        // A String constructor is preferred. valueOf(String) is tried only when there is none, and
        // it must be static, since it is invoked with no target.
        Constructor c = cls.getConstructor(new Class[] { String.class });
        return c.newInstance(new Object[] { text });
      }
      catch (NoSuchMethodException e)
      {
        Method m = cls.getMethod("valueOf", new Class[] { String.class });
        return m.invoke(null, new Object[] { text });
      }
    }
    catch (JboException e)
    {
      // Rethrown as is, so it is not wrapped twice.
      throw e;
    }
    catch (Exception e)
    {
      // Reflection failures, including an exception thrown by the constructor or by valueOf,
      // become a JboException.
      throw new JboException(e);
    }
  }

  /**
   * Writes the row as XML and, when a stylesheet is given, returns the result
   * of the stylesheet over it.
   */
  public static Node writeAndProcessXML(Row row, long options, HashMap voAttrMap, XSLStylesheet xslt)
  {
    return process(row.writeXML(options, voAttrMap), xslt);
  }

  /**
   * Writes the row as XML to the given depth and, when a stylesheet is given,
   * returns the result of the stylesheet over it.
   */
  public static Node writeAndProcessXML(Row row, int depthCount, long options, XSLStylesheet xslt)
  {
    return process(row.writeXML(depthCount, options), xslt);
  }

  /**
   * Reads the row from the element, first passing the element through the
   * stylesheet when one is given (the first element of its result is read).
   */
  public static void processAndReadXML(Row row, Element elem, int depthCount, XSLStylesheet xslt)
  {
    Element toRead = elem;
    if (xslt != null)
    {
      // When the stylesheet result holds no element, nothing is read and the row is left as it
      // was.
      toRead = firstElement(process(elem, xslt));
      if (toRead == null)
      {
        return;
      }
    }
    row.readXML(toRead, depthCount);
  }

  /**
   * Writes the row set as XML and, when a stylesheet is given, returns the
   * result of the stylesheet over it.
   */
  public static Node writeAndProcessXML(oracle.jbo.RowSet rs, long options, HashMap voAttrMap, XSLStylesheet xslt)
  {
    return process(rs.writeXML(options, voAttrMap), xslt);
  }

  /**
   * Writes the row set as XML to the given depth and, when a stylesheet is
   * given, returns the result of the stylesheet over it.
   */
  public static Node writeAndProcessXML(oracle.jbo.RowSet rs, int depthCount, long options, XSLStylesheet xslt)
  {
    return process(rs.writeXML(depthCount, options), xslt);
  }

  /**
   * Reads the row set from the element, first passing the element through
   * the stylesheet when one is given (the first element of its result is read).
   */
  public static void processAndReadXML(oracle.jbo.RowSet rs, Element elem, int depthCount, XSLStylesheet xslt)
  {
    Element toRead = elem;
    if (xslt != null)
    {
      // When the stylesheet result holds no element, nothing is read and the row set is left as it
      // was.
      toRead = firstElement(process(elem, xslt));
      if (toRead == null)
      {
        return;
      }
    }
    rs.readXML(toRead, depthCount);
  }

  private static Node process(Node node, XSLStylesheet xslt)
  {
    // With no stylesheet, or nothing written, the node is returned unchanged.
    if (xslt == null || node == null)
    {
      return node;
    }
    try
    {
      return new XSLProcessor().processXSL(xslt, node);
    }
    catch (XSLException e)
    {
      throw new JboException(e);
    }
  }

  private static Element firstElement(Node node)
  {
    // The stylesheet result may be a document or a fragment; only its direct children are
    // searched.
    if (node instanceof Element)
    {
      return (Element)node;
    }
    NodeList children = node.getChildNodes();
    for (int i = 0; i < children.getLength(); i++)
    {
      if (children.item(i) instanceof Element)
      {
        return (Element)children.item(i);
      }
    }
    return null;
  }
}
