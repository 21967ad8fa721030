// Stand-in for the maker's XML parser attribute list: the live org.w3c.dom.NamedNodeMap of an
// XMLElement's attributes.
package oracle.xml.parser.v2;

import org.w3c.dom.Attr;
import org.w3c.dom.DOMException;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/** The attributes of one element, in the order they were set. */
class XMLAttrList implements NamedNodeMap {

  private final XMLElement mElement;

  XMLAttrList(XMLElement element) {
    mElement = element;
  }

  public Node getNamedItem(String name) {
    return mElement.findAttr(name);
  }

  public Node setNamedItem(Node arg) throws DOMException {
    if (!(arg instanceof Attr)) {
      throw new DOMException(DOMException.HIERARCHY_REQUEST_ERR, "Not an attribute");
    }
    return mElement.setAttributeNode((Attr) arg);
  }

  public Node removeNamedItem(String name) throws DOMException {
    XMLAttr a = mElement.findAttr(name);
    if (a == null) {
      throw new DOMException(DOMException.NOT_FOUND_ERR, name);
    }
    return mElement.removeAttributeNode(a);
  }

  public Node item(int index) {
    return index < 0 || index >= getLength() ? null : mElement.attrs().get(index);
  }

  public int getLength() {
    return mElement.attrs().size();
  }

  public Node getNamedItemNS(String namespaceURI, String localName) throws DOMException {
    return mElement.findAttrNS(namespaceURI, localName);
  }

  public Node setNamedItemNS(Node arg) throws DOMException {
    if (!(arg instanceof Attr)) {
      throw new DOMException(DOMException.HIERARCHY_REQUEST_ERR, "Not an attribute");
    }
    return mElement.setAttributeNodeNS((Attr) arg);
  }

  public Node removeNamedItemNS(String namespaceURI, String localName) throws DOMException {
    XMLAttr a = mElement.findAttrNS(namespaceURI, localName);
    if (a == null) {
      throw new DOMException(DOMException.NOT_FOUND_ERR, localName);
    }
    return mElement.removeAttributeNode(a);
  }
}
