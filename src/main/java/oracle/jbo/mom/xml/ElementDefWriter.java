/*
 * Builds an XML DOM tree from definition objects by writing straight into a given element. Scalar
 * values become attributes on that element through writeString. Lists, maps and tables become
 * child elements, with values stored as attributes, CDATA or text. A nested object gets a new
 * writer wrapped around a freshly appended child element, and its writeContents then writeChildren
 * fill that child recursively. Nodes are always created through the target element's owner
 * document, and every change lands in the DOM at once, so commit and rollback have nothing to do.
 */
package oracle.jbo.mom.xml;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import oracle.jbo.common.JboEnvUtil;
import oracle.jbo.domain.DomainAttributeDef;

import org.w3c.dom.Attr;
import org.w3c.dom.CDATASection;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
A Simple class to write a Definition object as bc4j xml to a in memory document
 */
public class ElementDefWriter implements DefWriter
{
    /**
     * Target of every write and remove in this writer. The constructor is the only place in the
     * shown code that assigns it, and each nested writer gets its own child element here.
     */
    protected Element _element;

    public ElementDefWriter(Element e)
    {
        _element = e;
    }
    
    /**
     * Always true for this in-memory writer, whatever the state of the tree.
     */
    public boolean isTipInserted() {
        return true;
    }
    
    /**
     * Always true regardless of the attribute name passed.
     */
    public boolean isTipCustomizedAttribute(String attrName) {
        return true;
    }

    
    public void writeObject(DefPersistable value) throws DefPersistenceException
    {
        // The child element is appended before its contents are written, so the nested writer's
        // attributes and children land inside it. Calling writeContents before writeChildren keeps
        // content nodes ahead of child-object elements in document order.
        Element objectElement = _element.getOwnerDocument().createElement(value.getXMLElementTag());
        _element.appendChild(objectElement);
        ElementDefWriter writer = new ElementDefWriter(objectElement);
        value.writeContents(writer);
        value.writeChildren(writer);
    }

    /**
     * 
     * @param ns  - namespace
     * @param elementName - name of tag to use
     * @param value  - value to use as CDATA in tag
     * @param attrs             a linked hash map of attribute names and values to write.
     * @return the element that was created
     * @throws DefPersistenceException
     */
    public Element writeUserObjectWithAttrs(String ns, String elementName, String value, LinkedHashMap attrs) throws DefPersistenceException {
        // ns may be null, as writeUserObject(String,String) passes it, which gives an element with
        // no namespace.
        Element objectElement = _element.getOwnerDocument().createElementNS(ns, elementName);
        _element.appendChild(objectElement);
        // The value goes in as a single CDATA child rather than as an attribute.
        CDATASection cdata = _element.getOwnerDocument().createCDATASection(value);
        objectElement.appendChild(cdata);
        if (attrs != null) {
            // The map is a LinkedHashMap, so attributes are set in insertion order; each value
            // must be a String or the cast fails.
            Iterator iter = attrs.keySet().iterator();
            while (iter.hasNext()) {
                String key = (String) iter.next();
                objectElement.setAttribute(key,(String)attrs.get(key));
            }
        }
        
        return objectElement;
    }
    
    public void writeUserObject(String ns, String elementName, String value) throws DefPersistenceException
    {         
        writeUserObjectWithAttrs(ns, elementName, value, null);     
    }

    public void writeUserObject(String elementName, String value) throws DefPersistenceException
    {         
        writeUserObject(null,elementName,value);     
    }

    public boolean writeObject(String attrName, Object value)
    {
        // Only DefPersistable values are written, by asking the value to write itself to this
        // writer. Any other value, null included, is skipped but still reported as success.
        if (value instanceof DefPersistable)
        {
            try
            {
                ((DefPersistable)value).writeObject(this);
                return true;
            }            
            catch  (DefPersistenceException jtException)
            {
                // A persistence failure is turned into a false result instead of being propagated.
                return false;
            }
        }
        else
            return true; 
    }

    /**
    Writes the entries of the table using the default Property, Name and Value names.
    */

    public boolean writeTable(DefPersistable jtpObject, String attrName, HashMap value)
    {
        // With the default names, a map {a=1} under attrName "Properties" becomes a Properties
        // element holding one Property element with Name="a" and Value="1".
        return writeTable(jtpObject, attrName, "Property", "Name", "Value", value);
    }
    
    public boolean writeTable(DefPersistable jtpObject, String attrName, Hashtable value)
    {
        // The Hashtable is converted to a HashMap and then written by the same path as the HashMap
        // overload.
        return writeTable(jtpObject, attrName, "Property", "Name", "Value", JboEnvUtil.convertHashTableToHashMap(value));
    }

    /**
    Writes the entries of the table as strings  using the provided tag,key and value names.
    */

    public boolean writeTable(DefPersistable jtpObject, String attrName, String elementName, String name,
                           String value, HashMap table)
    {
        // A null or empty table writes nothing and still returns true. Entries follow HashMap
        // iteration order, which is not insertion order, and keys and values must be Strings for
        // the casts to succeed.
        if (table != null && table.size() > 0)
        {
            Element element = _element.getOwnerDocument().createElement(attrName);
            _element.appendChild(element);
            Iterator e = table.keySet().iterator();
            while (e.hasNext())
            {
                String key = (String)e.next();
                String keyvalue = (String)table.get(key);
                Element value1 = _element.getOwnerDocument().createElement(elementName);
                value1.setAttribute(name,key);
                value1.setAttribute(value,keyvalue);
                element.appendChild(value1);
            }
            return true;
        }

        return true;
    }
    
    public boolean writeTable(DefPersistable jtpObject, String attrName, String elementName, String name,
                           String value, Hashtable table)
    {
        return writeTable(jtpObject, attrName, elementName, name, value, JboEnvUtil.convertHashTableToHashMap(table));
    }
    
    public boolean writeString(String attrName, String value)
    {
        // A missing name or value writes nothing and returns false; every typed write* method
        // relies on this check.
        if (attrName == null || value == null)
            return false;
        if (attrName.equals("xmlns")){
          /* The xmlns attribute belongs to the http://www.w3.org/2000/xmlns/ namespace. */
          Attr attribute = _element.getOwnerDocument().createAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns");
          attribute.setValue(value);
          _element.setAttributeNode(attribute);
        } else 
          _element.setAttribute(attrName,value); 
        return true; 
    }
    
    public boolean writeUserString(String attrName, String value) {
        return writeString(attrName,value); 
    }

    public boolean writeStringArray(String attrName, Iterator value)
    {
        // Writes an AttrArray element named attrName with one Item per value. For example, values
        // "x" then null give Item Value="x" followed by Item Value="". An empty iterator still
        // leaves an empty AttrArray.
        if (attrName == null || value == null) return false;
        Element arrayElement = _element.getOwnerDocument().createElement("AttrArray");
        _element.appendChild(arrayElement);
        arrayElement.setAttribute("Name", attrName);
        while (value.hasNext())
        {
            String str = "";
            Object o = value.next();
            // Persistable entries are stored by their full name, not their toString.
            if (o instanceof DefPersistable)
                str = ((DefPersistable)o).getFullName();
            else if (o != null)
                str = o.toString();
            Element item = _element.getOwnerDocument().createElement("Item");
            arrayElement.appendChild(item);
            item.setAttribute("Value", str);
        }

        return true;

    }

    public boolean writeStringArray(String attrName, Object[] values)
    {
        // Same output as the Iterator overload, with items written in array index order.
        if (attrName == null || values == null) return false;
        Element arrayElement = _element.getOwnerDocument().createElement("AttrArray");
        _element.appendChild(arrayElement);
        arrayElement.setAttribute("Name", attrName);
        for (int i = 0; i < values.length; i++)
        {
            String str = "";
            Object o = values[i];
            if (o instanceof DefPersistable)
                str = ((DefPersistable)o).getFullName();
            else if (o != null)
                str = o.toString();
            Element item = _element.getOwnerDocument().createElement("Item");
            arrayElement.appendChild(item);
            item.setAttribute("Value", str);
        }

        return true;

    }

    public boolean writeStringArray(String attrName, Enumeration value)
    {
         // Same output as the Iterator overload, with items written in enumeration order.
         if (attrName == null || value == null) return false;
          Element arrayElement = _element.getOwnerDocument().createElement("AttrArray");
          _element.appendChild(arrayElement);
          arrayElement.setAttribute("Name", attrName);
          while (value.hasMoreElements())
          {
              String str = "";
              Object o = value.nextElement();
              if (o instanceof DefPersistable)
                  str = ((DefPersistable)o).getFullName();
              else if (o != null)
                  str = o.toString();
              Element item = _element.getOwnerDocument().createElement("Item");
              arrayElement.appendChild(item);
              item.setAttribute("Value", str);
          }
          return true;
      }

    public boolean writeInt(String attrName, int value)
    {
        // Numbers and booleans are stored as their String.valueOf text; for example 1.5f gives
        // "1.5" and true gives "true".
        String val = String.valueOf(value);
        return writeString(attrName, val);
    }

    public boolean writeShort(String attrName, short value)
    {
        String val = String.valueOf(value);
        return writeString(attrName, val);
    }
    

    public boolean writeLong(String attrName, long value)
    {
        String val = String.valueOf(value);
        return writeString(attrName, val);
    }
    

    public boolean writeFloat(String attrName, float value)
    {
        String val = String.valueOf(value);
        return writeString(attrName, val);
    }
    

    public boolean writeDouble(String attrName, double value)
    {
        String val = String.valueOf(value);
        return writeString(attrName, val);
    }
    

    public boolean writeBoolean(String attrName, boolean value)
    {
        String val = String.valueOf(value);
        return writeString(attrName, val);
    }
    

    public boolean writeByte(String attrName, byte value)
    {
        String val = String.valueOf(value);
        return writeString(attrName, val);
    }

    public boolean writeChar(String attrName, char value)
    {
        // char values are not written; report success anyway.
        return true;
    }

    public void writeObject( PersistentDefinition jtpObject) throws DefPersistenceException
    {
        try
        {
            // The lookup helper returns null, so a new element is always created and appended.
            Element objectElement = getExistingObjectElement(jtpObject);
            if (objectElement == null)
            {
                objectElement = _element.getOwnerDocument().createElement(jtpObject.getXMLElementTag());
                _element.appendChild(objectElement);
            }
            ElementDefWriter writer = new ElementDefWriter(objectElement);
            jtpObject.writeContents(writer);
            jtpObject.writeChildren(writer);
        }
        catch (Exception e)
        {
            // Any exception here is caught and printed, so callers never see it thrown despite the
            // declared throws clause.
            e.printStackTrace();
        }
    }

    private Element getExistingObjectElement(PersistentDefinition jtpObject)
    {
        //no lookup of existing elements; always null.
        return null;
    }


    /**
     * Unlike writeStringArray, the wrapping element is named attrName itself and has no Name
     * attribute. Items are added before the wrapper is appended to the target, which gives the
     * same final tree.
     */
    public boolean writeStringArrayElement(String attrName, Iterator value)
    {
        if (attrName == null || value == null) return false;
        Element arrayElement = _element.getOwnerDocument().createElement(attrName);
        while (value.hasNext())
        {
            String str = "";
            Object o = value.next();
            if (o instanceof DefPersistable)
                str = ((DefPersistable)o).getFullName();
            else if (o != null)
                str = o.toString();
            Element item = _element.getOwnerDocument().createElement("Item");
            item.setAttribute("Value", str);
            arrayElement.appendChild(item);
        }
        _element.appendChild(arrayElement);
        return true;
    }

    /**
     * Each value becomes an element named elemName holding the value as CDATA. Persistables use
     * their full name and nulls become empty CDATA.
     */
    public boolean writeUserStringArrayElement(String attrName, String elemName, Iterator value)
    {
        if (attrName == null || value == null) 
            return false;

        Element arrayElement = _element.getOwnerDocument().createElement(attrName);
        while (value.hasNext())
        {
            String str = "";
            Object o = value.next();
            if (o instanceof DefPersistable)
                str = ((DefPersistable)o).getFullName();
            else if (o != null)
                str = o.toString();
            Element item = _element.getOwnerDocument().createElement(elemName);
            CDATASection cdata = _element.getOwnerDocument().createCDATASection(str);
            item.appendChild(cdata);
            arrayElement.appendChild(item);
        }
        _element.appendChild(arrayElement);
        return true;
    }
    
    /**
     * Each map key goes in the Name attribute of an elemName element and its value goes in CDATA.
     * A null value gives empty CDATA. Order follows HashMap iteration.
     */
    public boolean writeUserStringElementsMap(DefPersistable jtpObject, String attrName, String elemName, HashMap values) {
        if (attrName == null || values == null)
            return false;
        
        Element arrayElement = _element.getOwnerDocument().createElement(attrName);
        Iterator value = values.keySet().iterator();
        while (value.hasNext()) {
            Object o = value.next(); //key
            Object v = values.get(o); //value
            String str = "";
            if (v != null) {
                str = v.toString();
            }
            Element item = _element.getOwnerDocument().createElement(elemName);
            item.setAttribute("Name", o.toString());
            CDATASection cdata = _element.getOwnerDocument().createCDATASection(str);
            item.appendChild(cdata);
            arrayElement.appendChild(item);
        }
        _element.appendChild(arrayElement);
        return true;
    }

    public boolean removeElements(String elemName)
    {
        // With a null attribute name, every direct child named elemName is removed.
        return removeElementByAttribute(elemName, null, null);
    }

    public boolean removeElementByAttribute(String elemName,String attrName,String attrValue)
    {
        String nameSpace = _element.getNamespaceURI();
        // Matching uses the target element's own namespace. getElementsByTagNameNS searches all
        // descendants, which is why the parent check below limits removal to direct children.
        NodeList list = _element.getElementsByTagNameNS(nameSpace, elemName);
        if (list != null && list.getLength() > 0)
        {
            // walk backwards so removals from a live list do not skip entries
            for (int j = list.getLength() - 1; j >= 0; j--)
            {
                Node child = list.item(j);
                if (child.getParentNode() == _element)
                {
                    // When attrName is given, only children whose no-namespace attribute equals
                    // attrValue are removed.
                    if ((attrName==null) || 
                        ((child instanceof Element) && 
                         (attrValue.equals(((Element)child).getAttributeNS(null,attrName)))))
                      _element.removeChild(child);
                }
            }
            // True means some descendant had the name, even if nothing was removed; false means no
            // element of that name was found.
            return true;
        }

        return false;
    }

    public boolean removeObject(DefPersistable jtpObject)
    {
        // The object is found by its definition namespace and tag, then matched on its Name
        // attribute in that namespace.
        String nameSpace = jtpObject.getDefXMLNameSpace();
        String elemName = jtpObject.getDefXMLElementTag();

        NodeList list = _element.getElementsByTagNameNS(nameSpace, elemName);
        String name = jtpObject.getFullName();
        // Without a full name there is nothing to match, so no search is made.
        if (name == null)
            return false;

        if (list != null && list.getLength() > 0)
        {
            for (int j = 0; j < list.getLength(); j++)
            {
                Object child = (list.item(j));
                if (child instanceof Element)
                {
                    Element childElem = (Element)child;
                    if (name.equals(childElem.getAttributeNS(nameSpace, "Name")))
                    {
                        // Only the first matching element is removed.
                        _element.removeChild(childElem);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public void removeAttribute(String attrName)
    {
        _element.removeAttribute(attrName);
    }

    /**
     * Writes already went into the DOM, so there is nothing to flush.
     */
    public void commit() throws DefPersistenceException
    {
    }

    /**
     * Nothing is undone; writes already made stay in the DOM.
     */
    public void rollback() throws DefPersistenceException
    {
    }

    public Element getElement()
    {
        return _element;
    }

    public Object writeVariableValues(String elemName, Object[] objs) 
    {
        Element paramElt = null;
        // A null or empty array writes nothing and returns null instead of an element.
        if((objs==null)||
           (objs.length<=0)) return null;
        
        String nameSpace = _element.getNamespaceURI();
        paramElt = _element.getOwnerDocument().createElementNS(nameSpace, elemName);
        // The count attribute records how many arg elements follow.
        paramElt.setAttribute("count",""+objs.length);
        _element.appendChild(paramElt);
        Element paramNode=null;
        Node textNode = null;
        // Only an element whose class is exactly Object[] counts as a name/value pair. A String[]
        // or any other array type is written as a plain value.
        Class namedPairClass=new Object[2].getClass();
        for(int i=0;i<objs.length;i++)
        {
          paramNode=_element.getOwnerDocument().createElementNS(nameSpace, "arg");
          // A null argument is marked with the literal CDATA "%null%" and gets no name or type
          // attribute.
          if(objs[i]==null)
            textNode=_element.getOwnerDocument().createCDATASection("%null%");
          else
          {               
            textNode = null;
            Object objName = null;
            Object objValue = null;
            if(namedPairClass!=objs[i].getClass())
              objValue=objs[i];
            else
            {
              Object[]obj=(Object[])objs[i];
              objName=obj[0];
              objValue=obj[1];
              // A pair whose value is null still keeps its name, but gets the "%null%" marker and
              // no type attribute.
              if(obj[1]==null)
                textNode=_element.getOwnerDocument().createCDATASection("%null%");
            }
            if(objName!=null)
            {
              String oName=objName.toString();
              // An empty name is not written as an attribute.
              if(oName.length()>0)
                paramNode.setAttribute("name",objName.toString());
            }
            if(textNode==null)
            {
              // The type attribute is omitted for Strings. For example, an input of "abc" followed
              // by the pair {"id", 5} gives count="2", a first arg with no type, and a second arg
              // with name="id" and type="java.lang.Integer".
              if(objValue.getClass()!=String.class)
                paramNode.setAttribute("type",objValue.getClass().getName());
              textNode = DomainAttributeDef.getXMLContentNode(_element.getOwnerDocument(),objValue,true,true);
            }
           }
          paramNode.appendChild(textNode);
          paramElt.appendChild(paramNode);
        }
        return paramElt;
    }
  
  public void writeComment(String comment) {
    // The comment is appended after any nodes already written, so its position follows call order.
    _element.appendChild(_element.getOwnerDocument().createComment(comment));
  }

  public void writeProcessingInstruction(String target, String data) {
    // Appended at the current end of the target's children, like every other node this writer
    // adds.
    _element.appendChild(_element.getOwnerDocument().createProcessingInstruction(target, data));
  }
  
  /**
   * Each inner list adds one firstAttrName element holding one secondAttrName child for each
   * non-null value, in list order. Inner lists must be ArrayList instances or the
   * cast fails.
   */
  public boolean write2DStringArray(String parentAttrName, String firstAttrName, String secondAttrName, List<List<String>> items) {
      // A null name or a null or empty outer list writes nothing and returns false. For example,
      // [["a", null, "b"], []] gives two firstAttrName elements: the first holds a and b, and the
      // second is empty.
      if (firstAttrName == null || secondAttrName == null || items == null || items.isEmpty())
          return false;
      
      // Both element levels are created in the target element's namespace.
      String nameSpace = _element.getNamespaceURI();
      Iterator itemsIter = items.iterator();
      while (itemsIter.hasNext()) {
          Element item = _element.getOwnerDocument().createElementNS(nameSpace,firstAttrName);
          _element.appendChild(item);
          ArrayList values = (ArrayList) itemsIter.next();
          // A null or empty inner list, or one holding only null values, still writes an empty
          // firstAttrName element.
          if (values != null && !values.isEmpty()) {
              Iterator valIter = values.iterator();
              while (valIter.hasNext()) {
                  String value = (String) valIter.next();
                  if (value != null) {
                      Element elem = _element.getOwnerDocument().createElementNS(nameSpace,secondAttrName);
                      // Values are stored as text nodes, not CDATA, so the DOM serializer escapes
                      // any markup characters.
                      elem.appendChild(_element.getOwnerDocument().createTextNode(value));
                      item.appendChild(elem);
                  }
              }
          }
      }
      
      return true;
  }

}
