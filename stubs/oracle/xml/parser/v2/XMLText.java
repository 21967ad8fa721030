// Stand-in for the maker's XML parser text node: an org.w3c.dom.Text of the small DOM in this
// package.
package oracle.xml.parser.v2;

import org.w3c.dom.DOMException;
import org.w3c.dom.Node;
import org.w3c.dom.Text;

/** A text node. */
public class XMLText extends XMLCharData implements Text {

  XMLText(XMLDocument doc, String data) {
    super(doc, data);
  }

  XMLNode copy(XMLDocument doc) {
    return new XMLText(doc, getData());
  }

  public short getNodeType() {
    return TEXT_NODE;
  }

  public String getNodeName() {
    return "#text";
  }

  public Text splitText(int offset) throws DOMException {
    String tail = substringData(offset, getLength() - offset);
    deleteData(offset, getLength() - offset);
    XMLText t = (XMLText) copy(ownerDoc());
    t.setData(tail);
    if (mParent != null) {
      mParent.insertBefore(t, getNextSibling());
    }
    return t;
  }

  /**
   * Any whitespace-only text counts here; DOM decides this from the content model.
   */
  public boolean isElementContentWhitespace() {
    return getData().trim().isEmpty();
  }

  public String getWholeText() {
    StringBuilder sb = new StringBuilder();
    Node n = this;
    while (n.getPreviousSibling() instanceof Text) {
      n = n.getPreviousSibling();
    }
    for (; n instanceof Text; n = n.getNextSibling()) {
      sb.append(((Text) n).getData());
    }
    return sb.toString();
  }

  /**
   * Empty content keeps this node; the DOM Text interface removes it and returns null.
   */
  public Text replaceWholeText(String content) throws DOMException {
    Node n = this;
    while (n.getPreviousSibling() instanceof Text) {
      n = n.getPreviousSibling();
    }
    while (n instanceof Text) {
      Node next = n.getNextSibling();
      if (n != this && n.getParentNode() != null) {
        n.getParentNode().removeChild(n);
      }
      n = next;
    }
    setData(content);
    return this;
  }
}
