// Stand-in for the maker's XML parser comment node: an org.w3c.dom.Comment of the small DOM in
// this package.
package oracle.xml.parser.v2;

import org.w3c.dom.Comment;

/** A comment. */
public class XMLComment extends XMLCharData implements Comment {

  XMLComment(XMLDocument doc, String data) {
    super(doc, data);
  }

  XMLNode copy(XMLDocument doc) {
    return new XMLComment(doc, getData());
  }

  public short getNodeType() {
    return COMMENT_NODE;
  }

  public String getNodeName() {
    return "#comment";
  }
}
