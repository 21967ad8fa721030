/*
 * Presents a parsed JSON tree through the DefElement interface, so code that reads XML definition
 * elements can read JSON ones the same way. Each element pairs a JSON node with an XML-style tag
 * name and a link to the element it was created from. A child lookup turns the requested XML tag
 * into a plural JSON field name through JSONOutputStream, then wraps the object, or each array
 * item, as a new element carrying the requested tag. Scalar fields act as attributes and are read
 * as text by readString, which the typed readers build on. Mutating and DOM-only methods do
 * nothing or return null.
 */
package oracle.jbo.mom.json;

import java.io.Reader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import oracle.adf.internal.model.rest.json.ArrayNodeWrapper;
import oracle.adf.internal.model.rest.json.JsonNodeWrapper;
import oracle.adf.internal.model.rest.json.ObjectNodeWrapper;
import oracle.javatools.annotations.Restricted;
import oracle.jbo.common.Diagnostic;
import oracle.jbo.common.JBOClass;
import oracle.jbo.common.JboEnvUtil;
import oracle.jbo.common.NamedObjectImpl;
import oracle.jbo.mom.xml.DefElement;
import oracle.jbo.mom.xml.WrapperDefElement;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class JSONElementImpl implements java.io.Serializable, DefElement 
{
	private static final long serialVersionUID = 4228758318110546621L;
	/**
	 * Null after the tag-only constructor; most readers dereference it, so they need an element
	 * built with a node.
	 */
	private JsonNodeWrapper mJsonNode = null;
    private String mTagName = null;
    /**
     * The element whose node this one was taken from; null for roots made by createJSONElement or
     * the two-argument constructor.
     */
    private JSONElementImpl mParent = null;
    /**
     * Appended to a property name in loadPropertiesMap to store that property's resource id beside
     * the plain key.
     */
    public static String RES_ID_SUFFIX = NamedObjectImpl.RESID_SUFFIX;

    /**
     * Unlike JSONDefDocument.parseStringBuffer, returns null on any parse failure instead of
     * throwing, and does not check BOType.
     */
    public static JSONElementImpl createJSONElement( 
            Reader     reader,
            String       xmlTag)
    {
        JsonNodeWrapper jsonNode = null;
        @SuppressWarnings("unused")
        HashMap map = null;
        try
        {
            jsonNode = JSONOutputStream.getObjectMapper().readTree(reader);
        }
        catch (Throwable ex)
        {
            return null;
        }
        
        JSONElementImpl jsonElem = new JSONElementImpl(jsonNode, xmlTag);
        return jsonElem;
    }
    
    @Restricted
    public JSONElementImpl(
            String     tagName)
    {
        mTagName = tagName;
    }
    
    public JSONElementImpl(
            JsonNodeWrapper   node,
            String   tagName)
    {
        mJsonNode = node;
        mTagName = tagName;
    }
    
    public JSONElementImpl(
            JSONElementImpl parent, 
            JsonNodeWrapper node,
            String tagName)
    {
        mJsonNode = node;
        mTagName = tagName;
        mParent = parent;
    }
    
    public boolean isJSON()
    {
        return true;
    }
        
    public String getElementName()
    {
        return getTagName();
    }
   
    public String getTagName()
    {
        return mTagName;
    }

    public String getNodeName()
    {
        return (getTagName());
    }

    public Document getOwnerDocument()
    {
        return null;
    }


    public Vector getChildren(String childName)
    {
        return JboEnvUtil.convertArrayListToVector(getChildrenList(childName));
    }

    /**
     * Returns the first match from getChildrenList(childName), or null when there is none; the
     * cast holds because that list is built only from JSONElementImpl instances.
     */
    public JSONElementImpl getChildElement(String childName)
    {
        JSONElementImpl element = null;
        ArrayList list = getChildrenList(childName);
        if (list.size() == 0)
        {
            return null;
        }
        element = (JSONElementImpl)list.get(0);
        return element;
    }
    
    public DefElement findChildElement(String childName)
    {
        DefElement testElem = getChildElement(childName);
        return testElem;
    }

    /**
     * An element tagged TransientExpression always reports an empty list, whatever its node holds.
     */
    public ArrayList getChildrenList()
    {
        ArrayList retVal = new ArrayList ();
        if (mTagName.equals("TransientExpression"))
        {
            return retVal;
        }
        return getChildrenList(mJsonNode);
    }
    
    /**
     * If the node itself is an array, its items are the children; otherwise each array-valued
     * field contributes its items. Object-valued and scalar fields add nothing here.
     */
    protected ArrayList getChildrenList(JsonNodeWrapper jsonNode)
    {
        ArrayList retVal = new ArrayList ();
        if (jsonNode instanceof ArrayNodeWrapper)
        {
            fillListFromArrayNode((ArrayNodeWrapper)jsonNode, null, retVal);
        }
        else
        {
            Iterator<String> iter = jsonNode.fieldNames();
            while (iter.hasNext())
            {
                String fldName = iter.next();
                JsonNodeWrapper jNode = jsonNode.get(fldName);               
                if (jNode == null) continue;
                
                if (jNode instanceof ArrayNodeWrapper)
                {
                    fillListFromArrayNode((ArrayNodeWrapper)jNode, fldName, retVal);
                }
            }
        }
        return retVal;
    }
    
    /**
     * Wraps each non-null item as a child and derives its tag from the field name through
     * pluralChildNameToXMLTag. A null fldName (a top-level array) falls back to this element's own
     * tag, and the reassignment keeps that substitution for the later items.
     */
    protected void fillListFromArrayNode
        (
        ArrayNodeWrapper node, 
        String fldName,
        ArrayList list)
    {
        int size = node.size();
        for (int i = 0; i < size; i++)
        {
            JsonNodeWrapper childNode = node.get(i);
            if (childNode != null)
            {
                fldName = (fldName == null) ? mTagName : fldName;
                String tagName = JSONOutputStream.pluralChildNameToXMLTag(mTagName, fldName);
                JSONElementImpl elemImpl = new JSONElementImpl(this, childNode, tagName);
                list.add(elemImpl);
            }
        }
    }

    /**
     * Only the CDATA and attribute node types are honoured; other codes add nothing. Listing a
     * type twice, or asking for both, appends the matches again, so the result can hold
     * duplicates.
     */
    public ArrayList getChildrenList(short[] nodeTypes)
    {
        ArrayList v = new ArrayList ();
        if (nodeTypes != null)
        {
            for (int i = 0; i < nodeTypes.length; i++)
            {
                if (nodeTypes[i] == Node.CDATA_SECTION_NODE)
                {
                    // CDATA content lives under one reserved field and is wrapped under that same
                    // name.
                    JsonNodeWrapper node = mJsonNode.get(JSONOutputStream.CDATA_NAME);
                    if (node != null)
                    {
                        JSONElementImpl elemImpl = new JSONElementImpl(this, node, JSONOutputStream.CDATA_NAME);
                        v.add(elemImpl); 
                    }
                }
                else if (nodeTypes[i] == Node.ATTRIBUTE_NODE)
                {
                    
                    Iterator<String> iter = mJsonNode.fieldNames();
                    while (iter.hasNext())
                    {
                        String fldName = iter.next();
                        JsonNodeWrapper jNode = mJsonNode.get(fldName);               
                        if (jNode == null) continue;
                        
                        // Every non-array field, whether an object or a scalar, becomes an
                        // attribute element tagged with its field name.
                        if (!(jNode instanceof ArrayNodeWrapper))
                        {
                            JSONElementImpl elemImpl = new JSONElementImpl(this, jNode, fldName);
                            v.add(elemImpl); 
                        }                   
                    }
                }
            }
        }
        return v;
    }
      
    public ArrayList getChildrenList(String childName)
    {
        return getChildrenList(WrapperDefElement.NODETYPES_ELEMENT, childName);
    }
    
    /**
     * Looks up the plural JSON field name, but tags the resulting children with the XML tag the
     * caller asked for.
     */
    public ArrayList getChildrenList(short[] nodeTypes, String childName)
    {
        return getChildrenList(nodeTypes, JSONOutputStream.xmlTagToPluralChildName(childName), childName);
    }
    
    /**
     * A null childName yields an empty list. nodeTypes is compared by reference, so only the
     * shared NODETYPES_ELEMENT array makes an object field count as one child; any other array, or
     * null, iterates the field's items, giving one child per array entry.
     */
    private ArrayList getChildrenList(short[] nodeTypes, String childName, String tagName)
    {
        ArrayList  v = new ArrayList ();
        if (childName != null)
        {
            JsonNodeWrapper node = mJsonNode.get(childName);
            if (node != null)
            {
                if (nodeTypes == WrapperDefElement.NODETYPES_ELEMENT &&
                    node instanceof ObjectNodeWrapper)
                {
                    JSONElementImpl elemImpl = new JSONElementImpl(this, node, tagName);
                    v.add(elemImpl); 
                }
                else
                {
                    // A null iterator is tolerated and leaves the list empty.
                    Iterator<JsonNodeWrapper> iter = node.iterator();
                    if (iter != null)
                    {
                        while (iter.hasNext())
                        {
                            JsonNodeWrapper itemNode = iter.next();
                            JSONElementImpl  elemImpl = new JSONElementImpl(this, itemNode, tagName);
                            v.add(elemImpl);
                        }                    
                    }
                }
            }
        }
        return v;
    }
    
    public Vector getSimilarChildren(String childName)
    {
        return JboEnvUtil.convertArrayListToVector(getSimilarChildrenList(childName));
    }
     
    /**
     * Matches by substring. Each field name is mapped back to an XML tag, and any tag containing
     * childName qualifies, so asking for Item also picks up every other tag whose text contains
     * Item. Each matching field is then fetched again by that tag through getChildrenList.
     */
    public ArrayList getSimilarChildrenList(String childName)
    {
        ArrayList v = new ArrayList();
        Iterator<String> iter = mJsonNode.fieldNames();
        while (iter.hasNext())
        {
            String fldName = iter.next();
            String tagName = JSONOutputStream.pluralChildNameToXMLTag(mTagName, fldName);
            if (tagName.indexOf(childName) >= 0)
            {
                JsonNodeWrapper childNode = mJsonNode.get(fldName);
                if (childNode == null) continue;
                
                if (childNode instanceof ObjectNodeWrapper)
                {                                
                    // The lookup converts the tag back into a field name, so this match only
                    // yields children if that round trip lands on fldName; the object then becomes
                    // a single child.
                    ArrayList values = getChildrenList(WrapperDefElement.NODETYPES_ELEMENT, tagName);
                    if (values != null && values.size() > 0)
                    {
                        v.addAll(values);   
                    }                    
                }
                else
                {
                    // Empty arrays are skipped. Passing null node types makes the lookup iterate
                    // the field's items rather than treat the field as one object.
                    Iterator<JsonNodeWrapper> subIter = childNode.iterator();
                    if (subIter != null && subIter.hasNext())
                    {
                        ArrayList values = getChildrenList((short[])null, tagName);
                        if (values != null && values.size() > 0)
                        {
                            v.addAll(values);   
                        }
                    }
                }
            }
        }
        return v;
   }


    /**
     * Returns every field except the CDATA field as an attribute element, including array and
     * object fields, unlike the ATTRIBUTE_NODE branch of getChildrenList.
     */
    public ArrayList getAttrsList() 
    {
        Iterator<String> iter = mJsonNode.fieldNames();
        ArrayList retVal = new ArrayList(); 
        while (iter.hasNext())
        {
            String fldName = iter.next();
            JsonNodeWrapper jNode = mJsonNode.get(fldName);          
            if (fldName.equals(JSONOutputStream.CDATA_NAME)) continue;
                                         
            JSONElementImpl elemImpl = new JSONElementImpl(this, jNode, fldName);
            retVal.add(elemImpl);
        }    
        return retVal;
    }

    /**
     * Renders the wrapped node itself as text; readStringList uses this for each matched child.
     */
    public String getNodeValue()
    {
        String value = mJsonNode.asText();
        return (value);
    }

    public int readInt(String attrName)
    {
        return readInt(attrName, 0);
    }

    /**
     * An absent or empty field yields defValue; present text that is not an integer makes
     * Integer.valueOf throw NumberFormatException.
     */
    public int readInt(String attrName, int defValue)
    {
        String str = readString(attrName);
        if (str != null)
        {
            return(Integer.valueOf(str));
        }
        return defValue;
    }
 
    /**
     * An absent or empty field gives 0; text that is not a long throws NumberFormatException.
     */
    public long readLong(String attrName) 
    {
        String str = readString(attrName);
        if (str != null)
        {
            return(Long.valueOf(str));
        }
        return 0;
    }

    public boolean readBoolean(String attrName)
    {
        return readBoolean(attrName, false);
    }

    /**
     * Boolean.valueOf is true only for "true" in any case, so other present text such as "yes"
     * gives false, not bDefault.
     */
    public boolean readBoolean(String attrName, boolean bDefault)
    {
        String str = readString(attrName);
        if (str != null)
        {
            return(Boolean.valueOf(str));
        }
        return bDefault;
    }

    /**
     * Uses textValue and folds an empty string into null, so every reader built on this treats ""
     * as absent and falls back to its default.
     */
    public String readString(String attrName)
    {
        JsonNodeWrapper valueNode = mJsonNode.get(attrName);
        if (valueNode != null)
        {
            String str = valueNode.textValue();
            if (str != null && str.length() > 0)
            {
                return str;
            }
        }
        return null;
    }

    public String readString(String attrName, String defValue)
    {
        String str = readString(attrName);
        return((str != null) ? str: defValue);
    }
    
    public String getAttribute(String attrName)
    {
        return readString(attrName);
    }
    
    public String readCDataObject(String attrName) 
    {
        String retVal = readString(attrName);
        return retVal;
    }

    public String readUserObject(String attrName) 
    {
        return(readUserObject(attrName, false));
    }

    /**
     * checkUnique does not affect the result.
     */
    public String readUserObject(String attrName, boolean checkUnique)
    {
        String retVal = readString(attrName);
        return retVal;
    }

    public String readUserObjectTrim(String attrName)
    {
        return(readUserObjectTrim(attrName, false));
    }

    /**
     * Strips leading CR and LF characters, then trims the rest. The trim runs only when the text
     * began with a line break: "\n  abc " becomes "abc", while "  abc " is returned unchanged.
     */
    public String readUserObjectTrim(String attrName, boolean checkUnique)
    {
        String retVal = readUserObject(attrName, checkUnique);
        if (retVal != null)
        {
            int j = 0;
            for (j = 0; j < retVal.length(); j++)
            {
                char ch = retVal.charAt(j);
                if (ch == '\n' || ch == '\r')
                { }
                else
                {
                    break;
                }
            }
            if (j > 0)
            {
                retVal = retVal.substring(j).trim();
            }
            return retVal;
        }
        return retVal;
    }

    public String readUserNodeValue(String attrName)
    {
        String str = readString(attrName);
        return str;
    }

    public Vector readStringArray(String attrName) 
    {
        return JboEnvUtil.convertArrayListToVector(readStringArrayList(attrName));
    }

    /**
     * Finds children whose tag contains attrName, keeps those whose tag equals it ignoring case,
     * and collects the Value field of each of their Item children. An item without a Value adds a
     * null entry.
     */
    public ArrayList readStringArrayList(String attrName) 
    {
        ArrayList items = new ArrayList ();
        ArrayList arrays =  getSimilarChildrenList(attrName);
        if (arrays.size() > 0)
        {
            Iterator en = arrays.iterator();
            while (en.hasNext())
            {
                DefElement  elem = (DefElement )en.next();
                if (attrName.equalsIgnoreCase(elem.getTagName()))
                {
                    ArrayList  tempItems = elem.getSimilarChildrenList(JTJSONTags.ITEM);
                    if (tempItems != null)
                    {
                        Iterator e = tempItems.iterator();
                        while (e.hasNext())
                        {                       
                            DefElement values = (DefElement)e.next();
                            items.add(values.readString("Value"));
                        }
                    }
                }
            }
        }
        return items;
    }
    
    /**
     * Builds the same kind of list as readStringArrayList, but uses an exact child lookup instead
     * of substring matching. The casts rely on getChildrenList returning only JSONElementImpl
     * instances.
     */
    public ArrayList readStringArrayListElement(String attrName) 
    {
        ArrayList items = new ArrayList ();
        ArrayList arrays =  items;
        arrays = getChildrenList(attrName);   
        if (arrays != null && arrays.size() > 0)
        {
            Iterator en = arrays.iterator();
            while (en.hasNext())
            {
                JSONElementImpl elem = (JSONElementImpl)en.next();
                String elemName = elem.getTagName();
                if (elemName.equalsIgnoreCase(attrName))
                {
                    ArrayList  tempItems = elem.getChildrenList(JTJSONTags.ITEM);
                    Iterator e = tempItems.iterator();
                    while (e.hasNext())
                    {                       
                        JSONElementImpl values = (JSONElementImpl)e.next();
                        items.add(values.readString("Value"));
                    }
                }
            }
           
            return items;
        }
        return items;
    }

    /**
     * Returns one text entry per child matched by substring through getSimilarChildrenList.
     */
    public ArrayList readStringList(String attrName)
    {
        ArrayList items = new ArrayList ();
        ArrayList arrays = getSimilarChildrenList(attrName);
        if (arrays.size() > 0)
        {      
            Iterator en = arrays.iterator();
            while (en.hasNext())
            {
                JSONElementImpl mapping = (JSONElementImpl)en.next();               
                items.add(mapping.getNodeValue());
            }
        }
        return items;
    }
  
    /**
     * Always returns an empty list, whatever elemName is.
     */
    public ArrayList readUserStringArrayListElement(String elemName) 
    {
        return new ArrayList (0);
    }

    /**
     * Always returns an empty map, whatever elemName is.
     */
    public HashMap readUserStringElementsMap(String elemName) 
    {
        return new HashMap (0);
    }

    /**
     * Resolves the named class through JBOClass.forName; any failure, including a missing class,
     * yields null, the same as an absent field.
     */
    public Class readClassName(String attrName) 
    {
        String collClassName = readString(attrName);
        if (collClassName != null) 
        {
            try 
            {
                return JBOClass.forName(collClassName);
            } 
            catch (ClassNotFoundException e) 
            {
            } 
            catch (Exception e) 
            {
            }
        }
        return null;
    }

    public Hashtable loadProperties() 
    {
        Diagnostic.println("Warning! Change deprecated loadProperties calls to loadPropertiesMap");
        return JboEnvUtil.convertHashMapToHashTable(loadTableMap("Properties", "Property",
                                                             "Name", "Value"));
    }

    /**
     * Merges two passes over the Properties/Property entries: Name to Value, then Name to ResId.
     * For each name with a ResId, the id is stored under the name plus RES_ID_SUFFIX, and the
     * plain name is overwritten with the suffix as a marker. So Label with ResId L1 ends as Label
     * mapped to the suffix and Label plus suffix mapped to L1, and any Value it had is dropped.
     * Returns null when there is no Properties field.
     */
    public HashMap loadPropertiesMap() 
    {
        HashMap map = loadTableMap("Properties", "Property",
                                   "Name", "Value", "TransientExpression");
        HashMap resMap = loadTableMap("Properties", "Property",
                                      "Name", "ResId");
        if (resMap != null && resMap.size() > 0)
        {
            Iterator keys = resMap.keySet().iterator();
            while (keys.hasNext())
            {
                String key = (String)keys.next();
                map.put(key + RES_ID_SUFFIX, resMap.get(key));
                // adding for identification that it is a resid attribute
                map.put(key, RES_ID_SUFFIX);
            }
        }
        return map;
    }
    public Hashtable loadTable(String attrName, String elemName, String name, String value)
    {
        return JboEnvUtil.convertHashMapToHashTable(loadTableMap(attrName, elemName, name, value));
    }
    
    public HashMap loadTableMap(String attrName, String elemName, String name, String value)
    {
        return loadTableMap(attrName, elemName, name, value, null);
    }
    
     /**
      * Returns null when attrName is absent or yields no children; otherwise returns a map that
      * may be empty. The first lookup only tests presence. The second walks each attrName child
      * and its elemName children, keeping pairs where both the name and value attributes are
      * non-empty, and a later duplicate name overwrites an earlier one. expression is not
      * consulted.
      */
     @SuppressWarnings({ "unchecked", "rawtypes" })
    HashMap loadTableMap(String attrName, String elemName, 
                                String name, String value, String expression)
    {
        ArrayList values = getChildrenList(null, attrName, elemName);
        if (values == null || values.size() == 0)
        {
            return null;
        }
        
        HashMap ht = new HashMap ();
        ArrayList array = getChildrenList(attrName);
        for (int i = 0; array != null && i < array.size(); i++)
        {
            DefElement elem = (DefElement)array.get(i);          
            ArrayList items = elem.getChildrenList(elemName);
            for (int j = 0; items != null && j < items.size(); j++)
            {
               DefElement itemElem = (DefElement)items.get(j);
               String nameText  = itemElem.getAttribute(name);
               if (nameText != null)
               {
                 String  valueText = itemElem.getAttribute(value);
                 if (valueText != null)
                 {
                     ht.put(nameText, valueText);
                 }
               }
             
            }
        }
        return ht;
    }
    
    public List<List<String>> read2DStringArray(String parentName, String firstElement, String secondElement)
    {
        return  null;
    }

    public void setAttribute(String attrName, String value)
    {
    }
    
    public void removeAttribute(String attrName)
    {
    }
    
    public NamedNodeMap getAttributes()
    {
        return null;
    }
    
    public NodeList getChildNodes()
    {
        return null;
    }
    
    public NodeList getChildrenByTagName(String tagName)
    {
        return null;
    }
    
    public NodeList getChildrenByTagName(String namespaceURI, String localName)
    {
        return null;
    }
    
    public String getLocalName()
    {
        return getTagName();
    }

    public String getNamespaceURI()
    {
        return null;
    }
    
    /**
     * Container nodes report ELEMENT_NODE; every other node, including the scalars wrapped as
     * attributes, reports TEXT_NODE.
     */
    public short getNodeType()
    {
        return (mJsonNode.isContainerNode() ? Node.ELEMENT_NODE : Node.TEXT_NODE);
    }
}
