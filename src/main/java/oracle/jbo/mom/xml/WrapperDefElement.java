package oracle.jbo.mom.xml;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import oracle.jbo.common.JBOClass;
import oracle.jbo.common.NamedObjectImpl;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A definition element read from XML: wraps a DOM element and reads the forms the definition
 * writers write (attributes, AttrArray/Item lists, property tables, CDATA user objects).
 */
public class WrapperDefElement implements DefElement
{
  /**
   * Node type filter for element children only.
   */
  public static final short[] NODETYPES_ELEMENT = {Node.ELEMENT_NODE};

  /**
   * All reads and writes go straight to this element, so setAttribute changes show in its DOM
   * document.
   */
  protected final Element mElement;

  public WrapperDefElement(Element element)
  {
    mElement = element;
  }

  /**
   * @return the wrapped DOM element.
   */
  public Element getElement()
  {
    return mElement;
  }

  /**
   * Wraps a DOM node as a definition node: elements as definition elements, others as plain
   * nodes.
   */
  protected DefNode wrap(Node node)
  {
    // Elements get the full definition-element API so nested reads can chain. Other nodes get only
    // the node API.
    if (node instanceof Element)
      return new WrapperDefElement((Element)node);
    return new WrapperDefNode(node);
  }

  static String localName(Node node)
  {
    // Nodes made without namespace awareness have no local name, so the node name, possibly
    // prefixed, is used instead.
    String name = node.getLocalName();
    return name != null ? name : node.getNodeName();
  }

  //--------------------------------------------------------------------------
  // DefNode
  //--------------------------------------------------------------------------

  public String getNodeName()
  {
    return mElement.getNodeName();
  }

  public String getNodeValue()
  {
    // All descendant text joined, CDATA included, not only the direct text.
    return mElement.getTextContent();
  }

  public short getNodeType()
  {
    return Node.ELEMENT_NODE;
  }

  public String getLocalName()
  {
    return localName(mElement);
  }

  public String getNamespaceURI()
  {
    return mElement.getNamespaceURI();
  }

  //--------------------------------------------------------------------------
  // Children
  //--------------------------------------------------------------------------

  public String getElementName()
  {
    return localName(mElement);
  }

  public String getTagName()
  {
    return mElement.getTagName();
  }

  public Vector getChildren(String aName)
  {
    // A fresh Vector each call; changing it does not change the element.
    return new Vector(getChildrenList(aName));
  }

  public DefElement findChildElement(String aName)
  {
    // First match only, by local name in any namespace.
    for (Node n = mElement.getFirstChild(); n != null; n = n.getNextSibling())
    {
      if (n instanceof Element && aName.equals(localName(n)))
        return new WrapperDefElement((Element)n);
    }
    return null;
  }

  public ArrayList getChildrenList()
  {
    return getChildrenList(NODETYPES_ELEMENT, null);
  }

  public ArrayList getChildrenList(short[] aNodeTypes)
  {
    return getChildrenList(aNodeTypes, null);
  }

  public ArrayList getChildrenList(String aFilter)
  {
    return getChildrenList(NODETYPES_ELEMENT, aFilter);
  }

  /**
   * Children of the given node types, and, when aFilter is given, with that (local) name.
   */
  public ArrayList getChildrenList(short[] aNodeTypes, String aFilter)
  {
    ArrayList list = new ArrayList();
    for (Node n = mElement.getFirstChild(); n != null; n = n.getNextSibling())
    {
      // A null type array accepts every node type; an empty one accepts none.
      boolean typeOk = (aNodeTypes == null);
      for (int i = 0; !typeOk && i < aNodeTypes.length; i++)
        typeOk = (aNodeTypes[i] == n.getNodeType());
      if (typeOk && (aFilter == null || aFilter.equals(localName(n))))
        list.add(wrap(n));
    }
    return list;
  }

  public Vector getSimilarChildren(String aName)
  {
    return new Vector(getSimilarChildrenList(aName));
  }

  public ArrayList getSimilarChildrenList(String aName)
  {
    return getChildrenList(NODETYPES_ELEMENT, aName);
  }

  public ArrayList getAttrsList()
  {
    NamedNodeMap attrs = mElement.getAttributes();
    ArrayList list = new ArrayList(attrs.getLength());
    // Attributes come in the DOM map's order, which the DOM does not tie to document order.
    for (int i = 0; i < attrs.getLength(); i++)
      list.add(new WrapperDefNode(attrs.item(i)));
    return list;
  }

  //--------------------------------------------------------------------------
  // Reading values
  //--------------------------------------------------------------------------

  /**
   * @return the attribute value, or null when it is absent or empty.
   */
  public String readString(String aName)
  {
    // First as an attribute with no namespace, then by qualified name, so a prefixed name such as
    // x:Foo is also found.
    Attr attr = mElement.getAttributeNodeNS(null, aName);
    if (attr == null)
      attr = mElement.getAttributeNode(aName);
    if (attr == null)
      return null;
    String val = attr.getValue();
    // An empty value reads as absent, so Foo="" and a missing Foo both give null.
    return (val != null && val.length() > 0) ? val : null;
  }

  public int readInt(String aName)
  {
    String str = readString(aName);
    // Absent or empty gives 0, and other non-numeric text throws NumberFormatException. Example: "
    // 12 " reads as 12.
    return (str != null) ? Integer.parseInt(str.trim()) : 0;
  }

  public long readLong(String aName)
  {
    String str = readString(aName);
    return (str != null) ? Long.parseLong(str.trim()) : 0;
  }

  public boolean readBoolean(String aName)
  {
    String str = readString(aName);
    // Only "true", in any case, reads as true; absent, empty or other text reads false.
    return (str != null) && Boolean.valueOf(str.trim());
  }

  /**
   * @return the text (CDATA) of the named child element, or null when there is no such child.
   */
  public String readUserObject(String aName)
  {
    return readUserObject(aName, false);
  }

  /**
   * @param checkUnique not used when reading XML.
   */
  public String readUserObject(String aName, boolean checkUnique)
  {
    DefElement child = findChildElement(aName);
    // First child of that name only, with its whole text untrimmed.
    return (child != null) ? child.getNodeValue() : null;
  }

  public String readUserObjectTrim(String aName)
  {
    return readUserObjectTrim(aName, false);
  }

  /**
   * As readUserObject, with the line break and indentation the writer puts around a CDATA value
   * removed.
   */
  public String readUserObjectTrim(String aName, boolean checkUnique)
  {
    String val = readUserObject(aName, checkUnique);
    if (val == null)
      return null;
    // Example: "\n   select 1\n  " becomes "select 1". Text not starting with a line break is
    // returned as it is, spaces included.
    int j = 0;
    while (j < val.length() && (val.charAt(j) == '\n' || val.charAt(j) == '\r'))
      j++;
    return (j > 0) ? val.substring(j).trim() : val;
  }

  public String readCDataObject(String aName)
  {
    return readUserObject(aName);
  }

  public String readUserNodeValue(String aName)
  {
    return readUserObject(aName);
  }

  public Vector readStringArray(String aName)
  {
    return new Vector(readStringArrayList(aName));
  }

  /**
   * Reads &lt;AttrArray Name="aName"&gt;&lt;Item Value="..."/&gt;...&lt;/AttrArray&gt;.
   * @return the item values, empty when there is no such array.
   */
  public ArrayList readStringArrayList(String aName)
  {
    ArrayList items = new ArrayList();
    // Every AttrArray with that Name adds its items in document order. An Item without a Value, or
    // with an empty one, adds null.
    for (Object o : getChildrenList("AttrArray"))
    {
      DefElement arr = (DefElement)o;
      if (aName.equals(arr.getAttribute("Name")))
      {
        for (Object it : arr.getChildrenList("Item"))
          items.add(((DefElement)it).getAttribute("Value"));
      }
    }
    return items;
  }

  /**
   * Reads &lt;aName&gt;&lt;Item Value="..."/&gt;...&lt;/aName&gt;.
   */
  public ArrayList readStringArrayListElement(String aName)
  {
    ArrayList items = new ArrayList();
    // The items of every aName child go into one list.
    for (Object o : getChildrenList(aName))
    {
      for (Object it : ((DefElement)o).getChildrenList("Item"))
        items.add(((DefElement)it).getAttribute("Value"));
    }
    return items;
  }

  /**
   * Reads the texts of the children named aName.
   */
  public ArrayList readStringList(String aName)
  {
    ArrayList items = new ArrayList();
    for (Object o : getChildrenList(aName))
      items.add(((DefElement)o).getNodeValue());
    return items;
  }

  /**
   * Reads the texts of the element children of &lt;aName&gt;.
   */
  public ArrayList readUserStringArrayListElement(String aName)
  {
    ArrayList items = new ArrayList();
    for (Object o : getChildrenList(aName))
    {
      for (Object it : ((DefElement)o).getChildrenList())
        items.add(trimCData(((DefElement)it).getNodeValue()));
    }
    return items;
  }

  /**
   * Reads &lt;aName&gt;&lt;elem Name="key"&gt;value&lt;/elem&gt;...&lt;/aName&gt; into a map.
   */
  public HashMap readUserStringElementsMap(String aName)
  {
    HashMap map = new HashMap();
    for (Object o : getChildrenList(aName))
    {
      for (Object it : ((DefElement)o).getChildrenList())
      {
        DefElement e = (DefElement)it;
        // A later child with the same Name replaces the earlier one. A child without a Name is
        // kept under the null key.
        map.put(e.getAttribute("Name"), trimCData(e.getNodeValue()));
      }
    }
    return map;
  }

  private static String trimCData(String val)
  {
    if (val == null)
      return null;
    int j = 0;
    while (j < val.length() && (val.charAt(j) == '\n' || val.charAt(j) == '\r'))
      j++;
    return (j > 0) ? val.substring(j).trim() : val;
  }

  /**
   * @return the class named by the attribute, or null when it is absent or cannot be loaded.
   */
  public Class readClassName(String aName)
  {
    String clsName = readString(aName);
    if (clsName != null)
    {
      try
      {
        return JBOClass.forName(clsName);
      }
      catch (Exception e)
      {
      }
    }
    return null;
  }

  public Hashtable loadProperties()
  {
    // The copy cannot meet a null: loadPropertiesMap skips nameless properties and stores no null
    // value.
    return new Hashtable(loadPropertiesMap());
  }

  /**
   * Reads &lt;Properties&gt;&lt;Property Name=".." Value=".."/&gt;&lt;/Properties&gt;; a property
   * with a ResId is kept as its resource id under name + RESID_SUFFIX and the name marked with
   * the suffix, a TransientExpression as a map of the expression.
   */
  public HashMap loadPropertiesMap()
  {
    HashMap map = new HashMap();
    for (Object o : getChildrenList("Properties"))
    {
      for (Object it : ((DefElement)o).getChildrenList("Property"))
      {
        DefElement p = (DefElement)it;
        String name = p.getAttribute("Name");
        // A Property without a Name is skipped.
        if (name == null)
          continue;
        String resId = p.getAttribute("ResId");
        String expr = p.readUserObjectTrim("TransientExpression");
        // ResId wins over TransientExpression, which wins over Value.
        if (resId != null)
        {
          map.put(name + NamedObjectImpl.RESID_SUFFIX, resId);
          // The id goes under the suffixed key, and the plain name holds the suffix itself as a
          // marker. Example: Label with a ResId gives Label+RESID_SUFFIX -> id and Label ->
          // RESID_SUFFIX.
          map.put(name, NamedObjectImpl.RESID_SUFFIX);
        }
        else if (expr != null)
        {
          HashMap exprMap = new HashMap(2);
          // The expression is held in a one-entry map, so it can be told apart from a plain string
          // value.
          exprMap.put("__MapProp2GrvyExprs__", expr);
          map.put(name, exprMap);
        }
        else
        {
          String val = p.getAttribute("Value");
          if (val != null)
            map.put(name, val);
        }
      }
    }
    return map;
  }

  public Hashtable loadTable(String elName, String entryName, String keyName, String valName)
  {
    HashMap map = loadTableMap(elName, entryName, keyName, valName);
    // No elName element stays null rather than becoming an empty table.
    return (map != null) ? new Hashtable(map) : null;
  }

  /**
   * Reads &lt;elName&gt;&lt;entryName keyName=".." valName=".."/&gt;&lt;/elName&gt;, the form
   * DefWriter.writeTable writes.
   * @return the entries, or null when there is no elName element.
   */
  public HashMap loadTableMap(String elName, String entryName, String keyName, String valName)
  {
    ArrayList tabs = getChildrenList(elName);
    // null, not empty, when there is no element, so callers can tell a missing table from an empty
    // one.
    if (tabs.isEmpty())
      return null;
    HashMap map = new HashMap();
    // Several elName elements are merged; a later duplicate key wins.
    for (Object o : tabs)
    {
      for (Object it : ((DefElement)o).getChildrenList(entryName))
      {
        DefElement e = (DefElement)it;
        String key = e.getAttribute(keyName);
        String val = e.getAttribute(valName);
        // Entries missing their key or value, or with either empty, are skipped.
        if (key != null && val != null)
          map.put(key, val);
      }
    }
    return map;
  }

  /**
   * Reads &lt;n1&gt;&lt;n2&gt;&lt;n3&gt;v&lt;/n3&gt;...&lt;/n2&gt;...&lt;/n1&gt;, the form
   * DefWriter.write2DStringArray writes.
   */
  public List<List<String>> read2DStringArray(String aName1, String aName2, String aName3)
  {
    DefElement parent = findChildElement(aName1);
    // null when aName1 is missing; an empty list when it has no aName2 rows. Row texts are kept
    // untrimmed.
    if (parent == null)
      return null;
    List<List<String>> rows = new ArrayList<List<String>>();
    for (Object o : parent.getChildrenList(aName2))
    {
      List<String> row = new ArrayList<String>();
      for (Object v : ((DefElement)o).getChildrenList(aName3))
        row.add(((DefElement)v).getNodeValue());
      rows.add(row);
    }
    return rows;
  }

  //--------------------------------------------------------------------------
  // Element access
  //--------------------------------------------------------------------------

  /**
   * @return the attribute value, or null when it is absent or empty.
   */
  public String getAttribute(String aAttrName)
  {
    // Same rules as readString: an empty value reads as null.
    return readString(aAttrName);
  }

  public void setAttribute(String aAttrName, String aString)
  {
    // Setting an empty string makes getAttribute read the attribute as absent.
    mElement.setAttribute(aAttrName, aString);
  }

  public void removeAttribute(String aAttrName)
  {
    mElement.removeAttribute(aAttrName);
  }

  public NamedNodeMap getAttributes()
  {
    return mElement.getAttributes();
  }

  public NodeList getChildNodes()
  {
    return mElement.getChildNodes();
  }

  public NodeList getChildrenByTagName(String tagName)
  {
    return getChildrenByTagName(tagName, null);
  }

  /**
   * Direct element children with the tag name, and with the given namespace when it is not null.
   */
  public NodeList getChildrenByTagName(String tagName, String ns)
  {
    // The children are gathered now, so the list does not follow later changes to the element,
    // unlike a live DOM NodeList.
    final ArrayList<Node> nodes = new ArrayList<Node>();
    for (Node n = mElement.getFirstChild(); n != null; n = n.getNextSibling())
    {
      // Matched by local name. A null ns accepts any namespace; a non-null one must equal the
      // node's URI exactly.
      if (n instanceof Element && tagName.equals(localName(n)) &&
          (ns == null || ns.equals(n.getNamespaceURI())))
        nodes.add(n);
    }
    return new NodeList()
    {
      public Node item(int index)
      {
        // An out-of-range index gives null, as the DOM NodeList contract asks.
        return (index >= 0 && index < nodes.size()) ? nodes.get(index) : null;
      }

      public int getLength()
      {
        return nodes.size();
      }
    };
  }

  public Document getOwnerDocument()
  {
    return mElement.getOwnerDocument();
  }

  public String toString()
  {
    return "DefElement<" + getTagName() + ">";
  }

  /**
   * A non-element node (attribute, text) of a definition document.
   */
  static class WrapperDefNode implements DefNode
  {
    private final Node mNode;

    WrapperDefNode(Node node)
    {
      mNode = node;
    }

    public String getNodeName()
    {
      return mNode.getNodeName();
    }

    public String getNodeValue()
    {
      return mNode.getNodeValue();
    }

    public short getNodeType()
    {
      return mNode.getNodeType();
    }

    public String getLocalName()
    {
      // Same fallback to the node name when there is no local name.
      return localName(mNode);
    }

    public String getNamespaceURI()
    {
      return mNode.getNamespaceURI();
    }
  }
}
