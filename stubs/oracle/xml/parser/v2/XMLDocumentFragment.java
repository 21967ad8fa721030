// Stand-in for the maker's XML parser document fragment: an org.w3c.dom.DocumentFragment of the
// small DOM in this package.
package oracle.xml.parser.v2;

import org.w3c.dom.DocumentFragment;

/** A document fragment; appending it moves its children. */
public class XMLDocumentFragment extends XMLNode implements DocumentFragment {

  XMLDocumentFragment(XMLDocument doc) {
    super(doc);
  }

  boolean isContainer() {
    return true;
  }

  boolean allowsChild(XMLNode n) {
    short t = n.getNodeType();
    // Entity and notation nodes pass this check, though DOM forbids them in a fragment.
    return t != DOCUMENT_NODE && t != ATTRIBUTE_NODE && t != DOCUMENT_TYPE_NODE;
  }

  XMLNode copy(XMLDocument doc) {
    return new XMLDocumentFragment(doc);
  }

  public short getNodeType() {
    return DOCUMENT_FRAGMENT_NODE;
  }

  public String getNodeName() {
    return "#document-fragment";
  }
}
