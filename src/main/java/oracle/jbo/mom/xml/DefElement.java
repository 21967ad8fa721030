/*
 * Declares the read interface for a definition XML element, extending DefNode. It covers walking
 * and filtering child nodes, and reading named values as int, long, boolean, strings, string
 * lists, maps and classes. It also covers loading property tables and DOM-style attribute and
 * child-node access that returns org.w3c.dom types. Only the NODETYPES_TEXT_CDATA constant carries
 * data; everything else is abstract. MergeHelper gets one through DefDocument.getRootDefElement
 * when it turns a parsed metadata object into a definition object.
 */
package oracle.jbo.mom.xml;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/** This is the pure defn interface
 */
public interface DefElement extends DefNode
{
  // Use the short names array as the filter...
  public static final short[] NODETYPES_TEXT_CDATA = 
    {Node.TEXT_NODE, Node.CDATA_SECTION_NODE};
  
  public String getElementName();
  public Vector getChildren(String aName);
  public DefElement findChildElement(String aName);
  public ArrayList getChildrenList();
  /**
   * aNodeTypes holds DOM node type codes, so passing NODETYPES_TEXT_CDATA selects text and CDATA
   * children together.
   */
  public ArrayList getChildrenList(short[] aNodeTypes);
  public ArrayList getChildrenList(String aFilter);
  /**
   * Combines the node type filter of the array overload with the string filter of the overload
   * above.
   */
  public ArrayList getChildrenList(short[] aNodeTypes, String aFilter);
  
  public Vector getSimilarChildren(String aName);
  public ArrayList getSimilarChildrenList(String aName);
  public ArrayList getAttrsList();

  // READERs
  public int readInt(String aName);
  public long readLong(String aName);
  public boolean readBoolean(String aName);
  public String readString(String aName);
  public String readUserNodeValue(String aName);
  public ArrayList readUserStringArrayListElement(String aName);
  public HashMap readUserStringElementsMap(String aName);
  public String readCDataObject(String aName);
  public String readUserObject(String aName);
  public String readUserObject(String aName, boolean trim);
  public String readUserObjectTrim(String aName);
  public String readUserObjectTrim(String aName, boolean trim);
  public Vector readStringArray(String aName);
  public ArrayList readStringArrayList(String aName);
  public ArrayList readStringArrayListElement(String aName);
  public ArrayList readStringList(String aName);
  public Class readClassName(String aName);
  
  // Property readers
  public Hashtable loadProperties();
  /**
   * Pairs with loadProperties as loadTableMap pairs with loadTable, returning an unsynchronized
   * HashMap instead of a synchronized Hashtable.
   */
  public HashMap loadPropertiesMap();
  public Hashtable loadTable(String elName, String keyName, String valName, String entryName);
  public HashMap loadTableMap(String elName, String keyName, String valName, String entryName);

 
  public String getTagName();

  /* Methods from ElementNode */
  public String getAttribute(String aAttrName);
  public void setAttribute(String aAttrName, String aString);
  public void removeAttribute(String aAttrName);

/*
* Returns a NamedNodeMap containing the attributes of this node (if it is an Element) or null otherwise. 
*/
  public NamedNodeMap getAttributes();

  // we could always overload methods getChildNodes etc. 
  public NodeList getChildNodes();
  public NodeList getChildrenByTagName(String tagName);
  public NodeList getChildrenByTagName(String tagName, String value);
  
  public Document getOwnerDocument();

  public List<List<String>> read2DStringArray(String aName1, String aName2, String aName3);
}
