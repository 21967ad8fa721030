// Stand-in for the maker's XML parser element: an org.w3c.dom.Element of the small DOM in this
// package, with its attributes kept in document order.
package oracle.xml.parser.v2;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Attr;
import org.w3c.dom.DOMException;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.TypeInfo;

/**
 * An element. Subclasses made by a NodeFactory pass the tag name to the constructor; the document
 * that creates the element then fills in its owner and namespace.
 */
public class XMLElement extends XMLNode implements Element {

  private String mName;
  private String mNamespace;
  private String mLocal;
  private final ArrayList<XMLAttr> mAttrs = new ArrayList<>();
  private NamedNodeMap mAttrMap;

  /** An element with the given tag name, not yet owned by a document. */
  public XMLElement(String tag) {
    super(null);
    mName = tag;
  }

  /** An element with the given tag name and namespace, not yet owned by a document. */
  public XMLElement(String tag, String namespaceURI) {
    this(tag);
    mNamespace = namespaceURI;
    mLocal = localOf(tag);
  }

  void init(XMLDocument doc, String qname, String nsURI, boolean ns) {
    mOwner = doc;
    rename(qname, ns ? nsURI : null);
    if (!ns) {
      mLocal = null;
    }
  }

  void rename(String qname, String nsURI) {
    mName = qname;
    mNamespace = nsURI == null || nsURI.length() == 0 ? null : nsURI;
    mLocal = localOf(qname);
  }

  static String localOf(String qname) {
    int i = qname.indexOf(':');
    return i < 0 ? qname : qname.substring(i + 1);
  }

  static boolean isValidName(String name) {
    if (name == null || name.length() == 0 || !oracle.xml.util.XMLUtil.isFirstNameChar(name.charAt(0))) {
      return false;
    }
    for (int i = 1; i < name.length(); i++) {
      if (!oracle.xml.util.XMLUtil.isNameChar(name.charAt(i))) {
        return false;
      }
    }
    return true;
  }

  boolean isContainer() {
    return true;
  }

  boolean allowsChild(XMLNode n) {
    short t = n.getNodeType();
    return t == ELEMENT_NODE || t == TEXT_NODE || t == CDATA_SECTION_NODE || t == COMMENT_NODE
           || t == PROCESSING_INSTRUCTION_NODE || t == DOCUMENT_FRAGMENT_NODE;
  }

  XMLNode copy(XMLDocument doc) {
    XMLElement e = doc.newElement(mName, mNamespace, mLocal != null);
    for (XMLAttr a : mAttrs) {
      e.putAttr((XMLAttr) a.copy(doc));
    }
    return e;
  }

  List<XMLAttr> attrs() {
    return mAttrs;
  }

  XMLAttr findAttr(String qname) {
    for (XMLAttr a : mAttrs) {
      if (a.getName().equals(qname)) {
        return a;
      }
    }
    return null;
  }

  XMLAttr findAttrNS(String ns, String local) {
    if (ns != null && ns.length() == 0) {
      ns = null;
    }
    for (XMLAttr a : mAttrs) {
      String al = a.getLocalName() != null ? a.getLocalName() : a.getName();
      if (eq(ns, a.getNamespaceURI()) && al.equals(local)) {
        return a;
      }
    }
    return null;
  }

  private void putAttr(XMLAttr a) {
    a.mOwnerElement = this;
    a.mOwner = mOwner;
    mAttrs.add(a);
  }

  public short getNodeType() {
    return ELEMENT_NODE;
  }

  public String getNodeName() {
    return mName;
  }

  public String getTagName() {
    return mName;
  }

  public String getNamespaceURI() {
    return mNamespace;
  }

  public String getLocalName() {
    return mLocal;
  }

  public String getPrefix() {
    int i = mName.indexOf(':');
    return i < 0 || mLocal == null ? null : mName.substring(0, i);
  }

  public void setPrefix(String prefix) throws DOMException {
    if (mLocal == null) {
      return;
    }
    // Any prefix is used as given: this stub makes none of the INVALID_CHARACTER_ERR or
    // NAMESPACE_ERR checks that the DOM Node interface specifies for setPrefix.
    mName = prefix == null || prefix.length() == 0 ? mLocal : prefix + ":" + mLocal;
  }

  public NamedNodeMap getAttributes() {
    if (mAttrMap == null) {
      mAttrMap = new XMLAttrList(this);
    }
    return mAttrMap;
  }

  public boolean hasAttributes() {
    return !mAttrs.isEmpty();
  }

  public String getAttribute(String name) {
    XMLAttr a = findAttr(name);
    return a == null ? "" : a.getValue();
  }

  public void setAttribute(String name, String value) throws DOMException {
    XMLAttr a = findAttr(name);
    if (a == null) {
      a = (XMLAttr) ownerDoc().createAttribute(name);
      putAttr(a);
    }
    a.setValue(value);
  }

  public void removeAttribute(String name) throws DOMException {
    XMLAttr a = findAttr(name);
    if (a != null) {
      removeAttributeNode(a);
    }
  }

  public Attr getAttributeNode(String name) {
    return findAttr(name);
  }

  public Attr setAttributeNode(Attr newAttr) throws DOMException {
    XMLAttr a = checkAttr(newAttr);
    XMLAttr old = findAttr(a.getName());
    return replaceAttr(old, a);
  }

  private XMLAttr checkAttr(Attr newAttr) {
    if (!(newAttr instanceof XMLAttr) || newAttr.getOwnerDocument() != getOwnerDocument()) {
      throw new DOMException(DOMException.WRONG_DOCUMENT_ERR, "Attribute belongs to another document");
    }
    if (newAttr.getOwnerElement() != null && newAttr.getOwnerElement() != this) {
      throw new DOMException(DOMException.INUSE_ATTRIBUTE_ERR, "Attribute is in use");
    }
    return (XMLAttr) newAttr;
  }

  private XMLAttr replaceAttr(XMLAttr old, XMLAttr a) {
    if (old == a) {
      return a;
    }
    if (old != null) {
      int i = mAttrs.indexOf(old);
      mAttrs.set(i, a);
      old.mOwnerElement = null;
      a.mOwnerElement = this;
    } else {
      putAttr(a);
    }
    return old;
  }

  public Attr removeAttributeNode(Attr oldAttr) throws DOMException {
    // Removing an attribute never puts back a DTD default value in this stub; the DOM Element
    // interface says a removed attribute with a known default reappears holding that default.
    if (!mAttrs.remove(oldAttr)) {
      throw new DOMException(DOMException.NOT_FOUND_ERR, "Attribute is not on this element");
    }
    ((XMLAttr) oldAttr).mOwnerElement = null;
    return oldAttr;
  }

  public NodeList getElementsByTagName(String name) {
    // The list returned here is a snapshot built once by collect, so elements added or removed
    // later do not show in it; the DOM Element interface specifies a live NodeList for
    // getElementsByTagName and getElementsByTagNameNS.
    return collect(this, null, name, false);
  }

  public String getAttributeNS(String namespaceURI, String localName) throws DOMException {
    XMLAttr a = findAttrNS(namespaceURI, localName);
    return a == null ? "" : a.getValue();
  }

  public void setAttributeNS(String namespaceURI, String qualifiedName, String value) throws DOMException {
    XMLAttr a = findAttrNS(namespaceURI, localOf(qualifiedName));
    if (a == null) {
      a = (XMLAttr) ownerDoc().createAttributeNS(namespaceURI, qualifiedName);
      putAttr(a);
    } else {
      a.setName(qualifiedName, namespaceURI, true);
    }
    a.setValue(value);
  }

  public void removeAttributeNS(String namespaceURI, String localName) throws DOMException {
    XMLAttr a = findAttrNS(namespaceURI, localName);
    if (a != null) {
      removeAttributeNode(a);
    }
  }

  public Attr getAttributeNodeNS(String namespaceURI, String localName) throws DOMException {
    return findAttrNS(namespaceURI, localName);
  }

  public Attr setAttributeNodeNS(Attr newAttr) throws DOMException {
    XMLAttr a = checkAttr(newAttr);
    String local = a.getLocalName() != null ? a.getLocalName() : a.getName();
    XMLAttr old = findAttrNS(a.getNamespaceURI(), local);
    return replaceAttr(old, a);
  }

  public NodeList getElementsByTagNameNS(String namespaceURI, String localName) throws DOMException {
    return collect(this, namespaceURI, localName, true);
  }

  public boolean hasAttribute(String name) {
    return findAttr(name) != null;
  }

  public boolean hasAttributeNS(String namespaceURI, String localName) throws DOMException {
    return findAttrNS(namespaceURI, localName) != null;
  }

  public TypeInfo getSchemaTypeInfo() {
    return null;
  }

  public void setIdAttribute(String name, boolean isId) throws DOMException {
    idAttr(findAttr(name), isId);
  }

  public void setIdAttributeNS(String namespaceURI, String localName, boolean isId) throws DOMException {
    idAttr(findAttrNS(namespaceURI, localName), isId);
  }

  public void setIdAttributeNode(Attr idAttr, boolean isId) throws DOMException {
    idAttr(mAttrs.contains(idAttr) ? (XMLAttr) idAttr : null, isId);
  }

  private void idAttr(XMLAttr a, boolean isId) {
    if (a == null) {
      throw new DOMException(DOMException.NOT_FOUND_ERR, "Attribute is not on this element");
    }
    a.mId = isId;
  }

  /** The child elements of this element with the given tag name, in document order. */
  public NodeList getChildrenByTagName(String name) {
    ArrayList<Node> l = new ArrayList<>();
    for (int i = 0; i < childCount(); i++) {
      XMLNode c = child(i);
      if (c.getNodeType() == ELEMENT_NODE && ("*".equals(name) || name.equals(c.getNodeName()))) {
        l.add(c);
      }
    }
    return new StaticNodeList(l);
  }

  static NodeList collect(XMLNode root, String ns, String name, boolean byNS) {
    ArrayList<Node> l = new ArrayList<>();
    collect(root, ns, name, byNS, l);
    return new StaticNodeList(l);
  }

  static void collect(XMLNode root, String ns, String name, boolean byNS, List<Node> l) {
    for (int i = 0; i < root.childCount(); i++) {
      XMLNode c = root.child(i);
      if (c.getNodeType() == ELEMENT_NODE) {
        boolean match;
        if (byNS) {
          match = ("*".equals(ns) || eq(ns == null || ns.length() == 0 ? null : ns, c.getNamespaceURI()))
                  && ("*".equals(name) || name.equals(c.getLocalName() != null ? c.getLocalName() : c.getNodeName()));
        } else {
          match = "*".equals(name) || name.equals(c.getNodeName());
        }
        if (match) {
          l.add(c);
        }
        collect(c, ns, name, byNS, l);
      }
    }
  }

  /** A fixed list of nodes. */
  static final class StaticNodeList implements NodeList {
    private final List<Node> mNodes;

    StaticNodeList(List<Node> nodes) {
      mNodes = nodes;
    }

    public Node item(int index) {
      return index < 0 || index >= mNodes.size() ? null : mNodes.get(index);
    }

    public int getLength() {
      return mNodes.size();
    }
  }
}
