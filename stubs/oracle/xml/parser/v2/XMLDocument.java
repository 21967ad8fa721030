// Stand-in for the maker's XML parser document: an org.w3c.dom.Document of the small DOM in this
// package, whose create methods make XMLElement, XMLAttr, XMLText ... nodes.
package oracle.xml.parser.v2;

import java.util.ArrayList;

import org.w3c.dom.Attr;
import org.w3c.dom.CDATASection;
import org.w3c.dom.Comment;
import org.w3c.dom.DOMConfiguration;
import org.w3c.dom.DOMException;
import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;
import org.w3c.dom.EntityReference;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.ProcessingInstruction;
import org.w3c.dom.Text;

/**
 * A document of this package's DOM. Nodes it creates are XMLNode subclasses; a NodeFactory set on
 * it decides which element class is made.
 */
public class XMLDocument extends XMLNode implements Document {

  private NodeFactory mFactory;
  private String mDocumentURI;
  private String mVersion = "1.0";
  private String mEncoding;
  private boolean mStandalone;
  private boolean mStrict = true;

  /** An empty document. */
  public XMLDocument() {
    super(null);
  }

  XMLDocument ownerDoc() {
    return this;
  }

  boolean isContainer() {
    return true;
  }

  boolean allowsChild(XMLNode n) {
    short t = n.getNodeType();
    if (t == ELEMENT_NODE) {
      return getDocumentElement() == null;
    }
    if (t == DOCUMENT_TYPE_NODE) {
      return getDoctype() == null;
    }
    return t == COMMENT_NODE || t == PROCESSING_INSTRUCTION_NODE || t == DOCUMENT_FRAGMENT_NODE;
  }

  XMLNode copy(XMLDocument doc) {
    XMLDocument d = new XMLDocument();
    d.mFactory = mFactory;
    d.mDocumentURI = mDocumentURI;
    d.mVersion = mVersion;
    d.mEncoding = mEncoding;
    d.mStandalone = mStandalone;
    return d;
  }

  /** Sets the factory that makes this document's nodes. */
  public void setNodeFactory(NodeFactory factory) {
    mFactory = factory;
  }

  /** The factory that makes this document's nodes, or null for the default classes. */
  public NodeFactory getNodeFactory() {
    return mFactory;
  }

  /** Makes an element of the factory's class, owned by this document. */
  XMLElement newElement(String qname, String nsURI, boolean ns) {
    if (!XMLElement.isValidName(qname)) {
      throw new DOMException(DOMException.INVALID_CHARACTER_ERR, "Invalid element name: " + qname);
    }
    XMLElement e = mFactory == null ? null : mFactory.createElement(qname, nsURI);
    if (e == null) {
      e = new XMLElement(qname);
    }
    e.init(this, qname, nsURI, ns);
    return e;
  }

  public short getNodeType() {
    return DOCUMENT_NODE;
  }

  public String getNodeName() {
    return "#document";
  }

  public Document getOwnerDocument() {
    return null;
  }

  public String getTextContent() {
    return null;
  }

  public void setTextContent(String s) {
  }

  public DocumentType getDoctype() {
    for (int i = 0; i < childCount(); i++) {
      if (child(i).getNodeType() == DOCUMENT_TYPE_NODE) {
        return (DocumentType) child(i);
      }
    }
    return null;
  }

  /** Sets (or replaces) the DTD of this document. */
  public void setDoctype(DTD dtd) {
    DocumentType old = getDoctype();
    if (old != null) {
      removeChild(old);
    }
    if (dtd != null) {
      if (dtd.mParent != null) {
        dtd = (DTD) dtd.copy(this);
      }
      dtd.mOwner = this;
      insertBefore(dtd, getFirstChild());
    }
  }

  public DOMImplementation getImplementation() {
    return XMLDOMImplementation.INSTANCE;
  }

  public Element getDocumentElement() {
    for (int i = 0; i < childCount(); i++) {
      if (child(i).getNodeType() == ELEMENT_NODE) {
        return (Element) child(i);
      }
    }
    return null;
  }

  public Element createElement(String tagName) throws DOMException {
    return newElement(tagName, null, false);
  }

  public DocumentFragment createDocumentFragment() {
    return new XMLDocumentFragment(this);
  }

  public Text createTextNode(String data) {
    return new XMLText(this, data);
  }

  public Comment createComment(String data) {
    return new XMLComment(this, data);
  }

  public CDATASection createCDATASection(String data) throws DOMException {
    return new XMLCDATA(this, data);
  }

  public ProcessingInstruction createProcessingInstruction(String target, String data) throws DOMException {
    return new XMLPI(this, target, data);
  }

  public Attr createAttribute(String name) throws DOMException {
    if (!XMLElement.isValidName(name)) {
      throw new DOMException(DOMException.INVALID_CHARACTER_ERR, "Invalid attribute name: " + name);
    }
    return new XMLAttr(this, name, null, false);
  }

  public EntityReference createEntityReference(String name) throws DOMException {
    // This stub always throws NOT_SUPPORTED_ERR. The DOM Core Document contract raises it only for
    // HTML documents; for an XML document it returns a new EntityReference node.
    throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "Entity references are expanded by this DOM");
  }

  public NodeList getElementsByTagName(String tagname) {
    return XMLElement.collect(this, null, tagname, false);
  }

  public Node importNode(Node importedNode, boolean deep) throws DOMException {
    return importCopy(importedNode, deep);
  }

  /** Copies a node of any DOM implementation into this document. */
  private XMLNode importCopy(Node src, boolean deep) {
    XMLNode n;
    switch (src.getNodeType()) {
    case ELEMENT_NODE:
      XMLElement e = newElement(src.getNodeName(), src.getNamespaceURI(), src.getLocalName() != null);
      NamedNodeMap atts = src.getAttributes();
      for (int i = 0; i < atts.getLength(); i++) {
        Attr a = (Attr) atts.item(i);
        if (a.getSpecified()) {
          e.setAttributeNode((Attr) importCopy(a, true));
        }
      }
      n = e;
      break;
    case ATTRIBUTE_NODE:
      XMLAttr a = new XMLAttr(this, src.getNodeName(), src.getNamespaceURI(), src.getLocalName() != null);
      a.setValue(src.getNodeValue());
      return a;
    case TEXT_NODE:
      return (XMLNode) createTextNode(src.getNodeValue());
    case CDATA_SECTION_NODE:
      return (XMLNode) createCDATASection(src.getNodeValue());
    case COMMENT_NODE:
      return (XMLNode) createComment(src.getNodeValue());
    case PROCESSING_INSTRUCTION_NODE:
      return (XMLNode) createProcessingInstruction(src.getNodeName(), src.getNodeValue());
    case DOCUMENT_FRAGMENT_NODE:
      n = (XMLNode) createDocumentFragment();
      break;
    case ENTITY_REFERENCE_NODE:
      n = (XMLNode) createDocumentFragment();
      deep = true;
      break;
    // This stub copies a document type node into the document. The DOM Level 2 and 3 importNode
    // contract instead states that DocumentType nodes cannot be imported and raises
    // NOT_SUPPORTED_ERR for them.
    case DOCUMENT_TYPE_NODE:
      if (src instanceof DTD) {
        return ((DTD) src).copy(this);
      }
      DocumentType dt = (DocumentType) src;
      return new DTD(this, dt.getName(), dt.getPublicId(), dt.getSystemId());
    default:
      throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "Cannot import " + src.getNodeName());
    }
    if (deep) {
      for (Node c = src.getFirstChild(); c != null; c = c.getNextSibling()) {
        n.appendChild(importCopy(c, true));
      }
    }
    return n;
  }

  public Element createElementNS(String namespaceURI, String qualifiedName) throws DOMException {
    return newElement(qualifiedName, namespaceURI, true);
  }

  public Attr createAttributeNS(String namespaceURI, String qualifiedName) throws DOMException {
    if (!XMLElement.isValidName(qualifiedName)) {
      throw new DOMException(DOMException.INVALID_CHARACTER_ERR, "Invalid attribute name: " + qualifiedName);
    }
    return new XMLAttr(this, qualifiedName, namespaceURI, true);
  }

  public NodeList getElementsByTagNameNS(String namespaceURI, String localName) {
    return XMLElement.collect(this, namespaceURI, localName, true);
  }

  public Element getElementById(String elementId) {
    ArrayList<Node> all = new ArrayList<>();
    XMLElement.collect(this, null, "*", false, all);
    for (Node n : all) {
      XMLElement e = (XMLElement) n;
      for (XMLAttr a : e.attrs()) {
        if (a.isId() && elementId.equals(a.getValue())) {
          return e;
        }
      }
    }
    return null;
  }

  public String getInputEncoding() {
    return mEncoding;
  }

  public String getXmlEncoding() {
    return mEncoding;
  }

  /** Sets the encoding declared for this document. */
  public void setEncoding(String encoding) {
    mEncoding = encoding;
  }

  /** The encoding declared for this document, or null. */
  public String getEncoding() {
    return mEncoding;
  }

  public boolean getXmlStandalone() {
    return mStandalone;
  }

  public void setXmlStandalone(boolean xmlStandalone) throws DOMException {
    mStandalone = xmlStandalone;
  }

  public String getXmlVersion() {
    return mVersion;
  }

  public void setXmlVersion(String xmlVersion) throws DOMException {
    mVersion = xmlVersion;
  }

  public boolean getStrictErrorChecking() {
    return mStrict;
  }

  public void setStrictErrorChecking(boolean strictErrorChecking) {
    mStrict = strictErrorChecking;
  }

  public String getDocumentURI() {
    return mDocumentURI;
  }

  public void setDocumentURI(String documentURI) {
    mDocumentURI = documentURI;
  }

  public Node adoptNode(Node source) throws DOMException {
    if (!(source instanceof XMLNode) || source.getNodeType() == DOCUMENT_NODE
        || source.getNodeType() == DOCUMENT_TYPE_NODE) {
      // Document and document type nodes give null in this stub. The DOM Level 3 adoptNode
      // contract raises NOT_SUPPORTED_ERR for these node types and keeps null for other failed
      // adoptions, such as a node from another implementation.
      return null;
    }
    XMLNode x = (XMLNode) source;
    if (x.getNodeType() == ATTRIBUTE_NODE) {
      Element owner = ((Attr) x).getOwnerElement();
      if (owner != null) {
        owner.removeAttributeNode((Attr) x);
      }
    } else if (x.mParent != null) {
      x.mParent.removeChild(x);
    }
    setOwner(x, this);
    return x;
  }

  private static void setOwner(XMLNode x, XMLDocument d) {
    x.mOwner = d;
    if (x instanceof XMLElement) {
      for (XMLAttr a : ((XMLElement) x).attrs()) {
        a.mOwner = d;
      }
    }
    for (int i = 0; i < x.childCount(); i++) {
      setOwner(x.child(i), d);
    }
  }

  public DOMConfiguration getDomConfig() {
    // This stub always gives null. The DOM Level 3 Document contract returns the DOMConfiguration
    // that normalizeDocument uses.
    return null;
  }

  public void normalizeDocument() {
    normalize();
  }

  public Node renameNode(Node n, String namespaceURI, String qualifiedName) throws DOMException {
    if (n.getOwnerDocument() != this) {
      throw new DOMException(DOMException.WRONG_DOCUMENT_ERR, "Node belongs to another document");
    }
    if (n instanceof XMLElement) {
      ((XMLElement) n).rename(qualifiedName, namespaceURI);
      return n;
    }
    if (n instanceof XMLAttr) {
      XMLAttr a = (XMLAttr) n;
      XMLElement owner = (XMLElement) a.getOwnerElement();
      if (owner != null) {
        owner.removeAttributeNode(a);
      }
      a.setName(qualifiedName, namespaceURI, true);
      if (owner != null) {
        owner.setAttributeNodeNS(a);
      }
      return a;
    }
    throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "Cannot rename " + n.getNodeName());
  }
}
