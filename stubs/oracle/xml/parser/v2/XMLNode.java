// Stand-in for the maker's XML parser DOM node: the base of a small DOM implementation of the
// org.w3c.dom interfaces (documents, elements, attributes, text), so that nodes parsed or built
// here are real org.w3c.dom nodes and can be cast to XMLElement, XMLDocument and so on.
package oracle.xml.parser.v2;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.UserDataHandler;

/**
 * Base node. Container nodes (document, element, fragment) keep their children in a list; each
 * child knows its index in its parent's list, so sibling navigation is constant time.
 */
public abstract class XMLNode implements Node {

  static final String XMLNS_URI = "http://www.w3.org/2000/xmlns/";
  static final String XML_URI = "http://www.w3.org/XML/1998/namespace";

  XMLDocument mOwner;
  XMLNode mParent;
  int mIndex = -1;
  ArrayList<XMLNode> mChildren;
  private Map<String, Object[]> mUserData;

  protected XMLNode(XMLDocument owner) {
    mOwner = owner;
  }

  /** Whether this kind of node holds children. */
  boolean isContainer() {
    return false;
  }

  /** Whether node n may be a child of this one. */
  boolean allowsChild(XMLNode n) {
    return false;
  }

  private NodeList mChildList;

  /** The child at index, or null. */
  XMLNode child(int index) {
    if (mChildren == null || index < 0 || index >= mChildren.size()) {
      return null;
    }
    return mChildren.get(index);
  }

  /** The number of children. */
  int childCount() {
    return mChildren == null ? 0 : mChildren.size();
  }

  // ---- Node

  public String getNodeValue() throws DOMException {
    return null;
  }

  public void setNodeValue(String nodeValue) throws DOMException {
  }

  public Node getParentNode() {
    return mParent;
  }

  public NodeList getChildNodes() {
    if (mChildList == null) {
      mChildList = new NodeList() {
        public Node item(int index) {
          return child(index);
        }

        public int getLength() {
          return childCount();
        }
      };
    }
    return mChildList;
  }

  public Node getFirstChild() {
    return child(0);
  }

  public Node getLastChild() {
    return child(childCount() - 1);
  }

  public Node getPreviousSibling() {
    return mParent == null ? null : mParent.child(mIndex - 1);
  }

  public Node getNextSibling() {
    return mParent == null ? null : mParent.child(mIndex + 1);
  }

  public NamedNodeMap getAttributes() {
    return null;
  }

  public Document getOwnerDocument() {
    return mOwner;
  }

  XMLDocument ownerDoc() {
    return mOwner;
  }

  private XMLNode check(Node n) {
    if (!(n instanceof XMLNode)) {
      throw new DOMException(DOMException.WRONG_DOCUMENT_ERR, "Node is from another DOM implementation");
    }
    XMLNode x = (XMLNode) n;
    if (x.ownerDoc() != ownerDoc() && x != ownerDoc()) {
      throw new DOMException(DOMException.WRONG_DOCUMENT_ERR, "Node belongs to another document");
    }
    for (XMLNode p = this; p != null; p = p.mParent) {
      if (p == x) {
        throw new DOMException(DOMException.HIERARCHY_REQUEST_ERR, "Node is an ancestor of the parent");
      }
    }
    return x;
  }

  private void renumber(int from) {
    for (int i = from; i < mChildren.size(); i++) {
      mChildren.get(i).mIndex = i;
    }
  }

  private void insertAt(XMLNode x, int pos) {
    if (!isContainer() || !allowsChild(x)) {
      throw new DOMException(DOMException.HIERARCHY_REQUEST_ERR,
                             "Cannot add " + x.getNodeName() + " to " + getNodeName());
    }
    if (x.mParent != null) {
      x.mParent.removeChild(x);
    }
    if (mChildren == null) {
      mChildren = new ArrayList<>();
    }
    if (pos > mChildren.size()) {
      pos = mChildren.size();
    }
    mChildren.add(pos, x);
    x.mParent = this;
    renumber(pos);
  }

  public Node insertBefore(Node newChild, Node refChild) throws DOMException {
    if (refChild == null) {
      return appendChild(newChild);
    }
    if (refChild.getParentNode() != this) {
      throw new DOMException(DOMException.NOT_FOUND_ERR, "Reference node is not a child");
    }
    XMLNode x = check(newChild);
    if (x == refChild) {
      return x;
    }
    if (x.getNodeType() == DOCUMENT_FRAGMENT_NODE) {
      while (x.childCount() > 0) {
        insertBefore(x.child(0), refChild);
      }
      return x;
    }
    if (x.mParent != null) {
      x.mParent.removeChild(x);
    }
    insertAt(x, ((XMLNode) refChild).mIndex);
    return x;
  }

  public Node replaceChild(Node newChild, Node oldChild) throws DOMException {
    if (oldChild == null || oldChild.getParentNode() != this) {
      throw new DOMException(DOMException.NOT_FOUND_ERR, "Old node is not a child");
    }
    if (newChild != oldChild) {
      insertBefore(newChild, oldChild);
      removeChild(oldChild);
    }
    return oldChild;
  }

  public Node removeChild(Node oldChild) throws DOMException {
    if (oldChild == null || oldChild.getParentNode() != this) {
      throw new DOMException(DOMException.NOT_FOUND_ERR, "Node is not a child");
    }
    XMLNode x = (XMLNode) oldChild;
    int pos = x.mIndex;
    mChildren.remove(pos);
    x.mParent = null;
    x.mIndex = -1;
    renumber(pos);
    return x;
  }

  public Node appendChild(Node newChild) throws DOMException {
    XMLNode x = check(newChild);
    if (x.getNodeType() == DOCUMENT_FRAGMENT_NODE) {
      while (x.childCount() > 0) {
        appendChild(x.child(0));
      }
      return x;
    }
    insertAt(x, Integer.MAX_VALUE);
    return x;
  }

  public boolean hasChildNodes() {
    return childCount() > 0;
  }

  /** A shallow copy of this node into document doc, without parent or children. */
  abstract XMLNode copy(XMLDocument doc);

  public Node cloneNode(boolean deep) {
    return deepCopy(this, ownerDoc(), deep);
  }

  static XMLNode deepCopy(XMLNode src, XMLDocument doc, boolean deep) {
    XMLNode c = src.copy(doc);
    if (deep && src.mChildren != null) {
      for (XMLNode ch : src.mChildren) {
        c.appendChild(deepCopy(ch, c instanceof XMLDocument ? (XMLDocument) c : doc, true));
      }
    }
    return c;
  }

  public void normalize() {
    if (mChildren == null) {
      return;
    }
    for (int i = 0; i < mChildren.size(); i++) {
      XMLNode ch = mChildren.get(i);
      if (ch.getNodeType() == TEXT_NODE) {
        XMLText t = (XMLText) ch;
        while (i + 1 < mChildren.size() && mChildren.get(i + 1).getNodeType() == TEXT_NODE) {
          t.appendData(((XMLText) mChildren.get(i + 1)).getData());
          removeChild(mChildren.get(i + 1));
        }
        if (t.getLength() == 0) {
          removeChild(t);
          i--;
        }
      } else {
        ch.normalize();
      }
    }
  }

  public boolean isSupported(String feature, String version) {
    return mOwner == null ? false : mOwner.getImplementation().hasFeature(feature, version);
  }

  public String getNamespaceURI() {
    return null;
  }

  public String getPrefix() {
    return null;
  }

  public void setPrefix(String prefix) throws DOMException {
  }

  public String getLocalName() {
    return null;
  }

  public boolean hasAttributes() {
    return false;
  }

  public String getBaseURI() {
    // Only the owner document's URI is returned, so xml:base attributes on this node or its
    // ancestors have no effect here, unlike the DOM Level 3 baseURI rules, which take them into
    // account.
    return mOwner == null ? null : mOwner.getDocumentURI();
  }

  public short compareDocumentPosition(Node other) throws DOMException {
    if (other == this) {
      return 0;
    }
    List<Node> a = ancestry(this);
    List<Node> b = ancestry(other);
    if (a.get(0) != b.get(0)) {
      return (short) (DOCUMENT_POSITION_DISCONNECTED | DOCUMENT_POSITION_IMPLEMENTATION_SPECIFIC
                      | (System.identityHashCode(this) < System.identityHashCode(other)
                         ? DOCUMENT_POSITION_FOLLOWING : DOCUMENT_POSITION_PRECEDING));
    }
    int i = 0;
    while (i < a.size() && i < b.size() && a.get(i) == b.get(i)) {
      i++;
    }
    if (i == a.size()) {
      return (short) (DOCUMENT_POSITION_CONTAINED_BY | DOCUMENT_POSITION_FOLLOWING);
    }
    if (i == b.size()) {
      return (short) (DOCUMENT_POSITION_CONTAINS | DOCUMENT_POSITION_PRECEDING);
    }
    Node x = a.get(i);
    Node y = b.get(i);
    for (Node s = x.getNextSibling(); s != null; s = s.getNextSibling()) {
      if (s == y) {
        return DOCUMENT_POSITION_FOLLOWING;
      }
    }
    return DOCUMENT_POSITION_PRECEDING;
  }

  private static List<Node> ancestry(Node n) {
    ArrayList<Node> l = new ArrayList<>();
    for (Node p = n; p != null; p = p.getNodeType() == ATTRIBUTE_NODE
                                       ? ((org.w3c.dom.Attr) p).getOwnerElement() : p.getParentNode()) {
      l.add(0, p);
    }
    return l;
  }

  public String getTextContent() throws DOMException {
    StringBuilder sb = new StringBuilder();
    appendText(sb);
    return sb.toString();
  }

  void appendText(StringBuilder sb) {
    if (mChildren != null) {
      for (XMLNode ch : mChildren) {
        short t = ch.getNodeType();
        if (t != COMMENT_NODE && t != PROCESSING_INSTRUCTION_NODE) {
          ch.appendText(sb);
        }
      }
    }
  }

  public void setTextContent(String textContent) throws DOMException {
    while (childCount() > 0) {
      removeChild(child(0));
    }
    if (textContent != null && textContent.length() > 0) {
      appendChild(ownerDoc().createTextNode(textContent));
    }
  }

  public boolean isSameNode(Node other) {
    return this == other;
  }

  /** The nearest element at or above this node, from which namespace lookups start. */
  XMLElement scopeElement() {
    Node n = this;
    while (n != null && n.getNodeType() != ELEMENT_NODE) {
      n = n.getNodeType() == ATTRIBUTE_NODE ? ((org.w3c.dom.Attr) n).getOwnerElement() : n.getParentNode();
      if (n != null && n.getNodeType() == DOCUMENT_NODE) {
        n = ((Document) n).getDocumentElement();
        break;
      }
    }
    return (XMLElement) n;
  }

  public String lookupPrefix(String namespaceURI) {
    if (namespaceURI == null) {
      return null;
    }
    for (XMLElement e = scopeElement(); e != null;
         e = e.mParent instanceof XMLElement ? (XMLElement) e.mParent : null) {
      if (namespaceURI.equals(e.getNamespaceURI()) && e.getPrefix() != null) {
        return e.getPrefix();
      }
      for (XMLAttr a : e.attrs()) {
        if (XMLNS_URI.equals(a.getNamespaceURI()) && "xmlns".equals(a.getPrefix())
            && namespaceURI.equals(a.getValue())) {
          return a.getLocalName();
        }
      }
    }
    return null;
  }

  public boolean isDefaultNamespace(String namespaceURI) {
    String d = lookupNamespaceURI(null);
    return d == null ? namespaceURI == null : d.equals(namespaceURI);
  }

  public String lookupNamespaceURI(String prefix) {
    if ("xml".equals(prefix)) {
      return XML_URI;
    }
    if ("xmlns".equals(prefix)) {
      return XMLNS_URI;
    }
    for (XMLElement e = scopeElement(); e != null;
         e = e.mParent instanceof XMLElement ? (XMLElement) e.mParent : null) {
      if (e.getNamespaceURI() != null && eq(prefix, e.getPrefix())) {
        return e.getNamespaceURI();
      }
      String q = prefix == null ? "xmlns" : "xmlns:" + prefix;
      XMLAttr a = e.findAttr(q);
      if (a != null) {
        String v = a.getValue();
        return v.length() == 0 ? null : v;
      }
    }
    return null;
  }

  static boolean eq(Object a, Object b) {
    return a == null ? b == null : a.equals(b);
  }

  public boolean isEqualNode(Node arg) {
    if (arg == null || arg.getNodeType() != getNodeType() || !eq(getNodeName(), arg.getNodeName())
        || !eq(getLocalName(), arg.getLocalName()) || !eq(getNamespaceURI(), arg.getNamespaceURI())
        || !eq(getPrefix(), arg.getPrefix()) || !eq(getNodeValue(), arg.getNodeValue())) {
      return false;
    }
    NamedNodeMap ma = getAttributes();
    NamedNodeMap mb = arg.getAttributes();
    if ((ma == null) != (mb == null) || (ma != null && ma.getLength() != mb.getLength())) {
      return false;
    }
    if (ma != null) {
      for (int i = 0; i < ma.getLength(); i++) {
        Node x = ma.item(i);
        Node y = x.getLocalName() != null ? mb.getNamedItemNS(x.getNamespaceURI(), x.getLocalName())
                                          : mb.getNamedItem(x.getNodeName());
        if (y == null || !x.isEqualNode(y)) {
          return false;
        }
      }
    }
    NodeList ca = getChildNodes();
    NodeList cb = arg.getChildNodes();
    if (ca.getLength() != cb.getLength()) {
      return false;
    }
    for (int i = 0; i < ca.getLength(); i++) {
      if (!ca.item(i).isEqualNode(cb.item(i))) {
        return false;
      }
    }
    return true;
  }

  public Object getFeature(String feature, String version) {
    return isSupported(feature, version) ? this : null;
  }

  public Object setUserData(String key, Object data, UserDataHandler handler) {
    if (mUserData == null) {
      mUserData = new HashMap<>();
    }
    // The handler is stored with the data, but nothing in this class calls it when the node is
    // cloned, and copy does not carry user data across; the DOM UserDataHandler contract has the
    // handler notified on clone, import, rename, adopt and delete.
    Object[] old = data == null ? mUserData.remove(key) : mUserData.put(key, new Object[] { data, handler });
    return old == null ? null : old[0];
  }

  public Object getUserData(String key) {
    Object[] v = mUserData == null ? null : mUserData.get(key);
    return v == null ? null : v[0];
  }

  // ---- printing

  /** Writes this node as XML text in UTF-8. */
  public void print(OutputStream out) throws IOException {
    print(out, "UTF-8");
  }

  /** Writes this node as XML text in the given encoding. */
  public void print(OutputStream out, String encoding) throws IOException {
    XMLPrintDriver pd = new XMLPrintDriver(out);
    pd.setEncoding(encoding);
    print(pd);
    pd.flush();
  }

  /** Writes this node as XML text to a writer. */
  public void print(PrintWriter out) throws IOException {
    print((Writer) out);
  }

  /** Writes this node as XML text to a writer. */
  public void print(Writer out) throws IOException {
    XMLPrintDriver pd = new XMLPrintDriver(out);
    print(pd);
    pd.flush();
  }

  /** Writes this node through a print driver. */
  public void print(XMLPrintDriver pd) throws IOException {
    pd.printNode(this);
  }

  public String toString() {
    return "[" + getNodeName() + ": " + getNodeValue() + "]";
  }
}
