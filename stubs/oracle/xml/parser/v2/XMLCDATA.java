// Stand-in for the maker's XML parser CDATA node: an org.w3c.dom.CDATASection of the small DOM in
// this package.
package oracle.xml.parser.v2;

import org.w3c.dom.CDATASection;

/** A CDATA section. */
public class XMLCDATA extends XMLText implements CDATASection {

  XMLCDATA(XMLDocument doc, String data) {
    super(doc, data);
  }

  XMLNode copy(XMLDocument doc) {
    return new XMLCDATA(doc, getData());
  }

  public short getNodeType() {
    return CDATA_SECTION_NODE;
  }

  public String getNodeName() {
    return "#cdata-section";
  }
}
