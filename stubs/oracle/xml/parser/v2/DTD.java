// Stand-in for the maker's XML parser DTD: the org.w3c.dom.DocumentType node of the small DOM in
// this package, holding the element and attribute declarations read by the parser.
package oracle.xml.parser.v2;

import java.util.LinkedHashMap;
import java.util.Map;

import org.w3c.dom.DOMException;
import org.w3c.dom.DocumentType;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/** A document type with its element declarations. */
public class DTD extends XMLNode implements DocumentType {

  private final String mName;
  private final String mPublicId;
  private final String mSystemId;
  private String mInternalSubset;
  final Map<String, ElementDecl> mElements = new LinkedHashMap<>();

  DTD(XMLDocument doc, String name, String publicId, String systemId) {
    super(doc);
    mName = name;
    mPublicId = publicId;
    mSystemId = systemId;
  }

  XMLNode copy(XMLDocument doc) {
    DTD d = new DTD(doc, mName, mPublicId, mSystemId);
    d.mInternalSubset = mInternalSubset;
    d.mElements.putAll(mElements);
    return d;
  }

  /** The declaration of the named element, or null when it is not declared. */
  public ElementDecl findElementDecl(String name) {
    return mElements.get(name);
  }

  /** The declaration of the named element, made when first asked for. */
  ElementDecl elementDecl(String name) {
    return mElements.computeIfAbsent(name, n -> new ElementDecl(n, null));
  }

  void setInternalSubset(String s) {
    mInternalSubset = s;
  }

  public short getNodeType() {
    return DOCUMENT_TYPE_NODE;
  }

  public String getNodeName() {
    return mName;
  }

  public String getTextContent() {
    return null;
  }

  public void setTextContent(String s) {
  }

  public String getName() {
    return mName;
  }

  /**
   * Always empty in this stub, even when the DTD declares entities or notations; the DOM lists the
   * declared ones here.
   */
  public NamedNodeMap getEntities() {
    return EMPTY;
  }

  public NamedNodeMap getNotations() {
    return EMPTY;
  }

  public String getPublicId() {
    return mPublicId;
  }

  public String getSystemId() {
    return mSystemId;
  }

  public String getInternalSubset() {
    return mInternalSubset;
  }

  private static final NamedNodeMap EMPTY = new NamedNodeMap() {
    public Node getNamedItem(String name) {
      return null;
    }

    public Node setNamedItem(Node arg) {
      throw new DOMException(DOMException.NO_MODIFICATION_ALLOWED_ERR, "read only");
    }

    public Node removeNamedItem(String name) {
      throw new DOMException(DOMException.NOT_FOUND_ERR, name);
    }

    public Node item(int index) {
      return null;
    }

    public int getLength() {
      return 0;
    }

    public Node getNamedItemNS(String namespaceURI, String localName) {
      return null;
    }

    public Node setNamedItemNS(Node arg) {
      throw new DOMException(DOMException.NO_MODIFICATION_ALLOWED_ERR, "read only");
    }

    public Node removeNamedItemNS(String namespaceURI, String localName) {
      throw new DOMException(DOMException.NOT_FOUND_ERR, localName);
    }
  };
}
