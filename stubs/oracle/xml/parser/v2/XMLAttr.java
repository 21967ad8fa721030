// Stand-in for the maker's XML parser attribute: an org.w3c.dom.Attr of the small DOM in this
// package; its value is kept as a string.
package oracle.xml.parser.v2;

import org.w3c.dom.Attr;
import org.w3c.dom.DOMException;
import org.w3c.dom.Element;
import org.w3c.dom.TypeInfo;

/** An attribute of an XMLElement. */
public class XMLAttr extends XMLNode implements Attr {

  private String mName;
  private String mNamespace;
  private String mLocal;
  private String mValue = "";
  XMLElement mOwnerElement;
  boolean mId;

  XMLAttr(XMLDocument doc, String qname, String nsURI, boolean ns) {
    super(doc);
    setName(qname, nsURI, ns);
  }

  void setName(String qname, String nsURI, boolean ns) {
    mName = qname;
    mNamespace = !ns || nsURI == null || nsURI.length() == 0 ? null : nsURI;
    mLocal = ns ? XMLElement.localOf(qname) : null;
    if (ns && mNamespace == null && ("xmlns".equals(qname) || qname.startsWith("xmlns:"))) {
      mNamespace = XMLNS_URI;
    }
  }

  XMLNode copy(XMLDocument doc) {
    XMLAttr a = new XMLAttr(doc, mName, mNamespace, mLocal != null);
    a.mValue = mValue;
    a.mId = mId;
    return a;
  }

  void appendText(StringBuilder sb) {
    sb.append(mValue);
  }

  public String getTextContent() {
    return mValue;
  }

  public void setTextContent(String s) {
    setValue(s);
  }

  public short getNodeType() {
    return ATTRIBUTE_NODE;
  }

  public String getNodeName() {
    return mName;
  }

  public String getNodeValue() {
    return mValue;
  }

  public void setNodeValue(String v) {
    setValue(v);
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

  public void setPrefix(String prefix) {
    if (mLocal != null) {
      mName = prefix == null || prefix.length() == 0 ? mLocal : prefix + ":" + mLocal;
    }
  }

  public String getName() {
    return mName;
  }

  /**
   * Always true in this stub; the DOM gives false for an attribute whose value comes only from a
   * DTD default.
   */
  public boolean getSpecified() {
    return true;
  }

  public String getValue() {
    return mValue;
  }

  public void setValue(String value) throws DOMException {
    mValue = value == null ? "" : value;
  }

  public Element getOwnerElement() {
    return mOwnerElement;
  }

  public TypeInfo getSchemaTypeInfo() {
    return null;
  }

  public boolean isId() {
    return mId;
  }
}
