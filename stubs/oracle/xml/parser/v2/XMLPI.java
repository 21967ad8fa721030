// Stand-in for the maker's XML parser processing instruction: an
// org.w3c.dom.ProcessingInstruction of the small DOM in this package.
package oracle.xml.parser.v2;

import org.w3c.dom.DOMException;
import org.w3c.dom.ProcessingInstruction;

/** A processing instruction. */
public class XMLPI extends XMLNode implements ProcessingInstruction {

  private final String mTarget;
  private String mData;

  XMLPI(XMLDocument doc, String target, String data) {
    super(doc);
    mTarget = target;
    mData = data == null ? "" : data;
  }

  XMLNode copy(XMLDocument doc) {
    return new XMLPI(doc, mTarget, mData);
  }

  void appendText(StringBuilder sb) {
    sb.append(mData);
  }

  public String getTextContent() {
    return mData;
  }

  public void setTextContent(String s) {
    setData(s);
  }

  public short getNodeType() {
    return PROCESSING_INSTRUCTION_NODE;
  }

  public String getNodeName() {
    return mTarget;
  }

  public String getNodeValue() {
    return mData;
  }

  public void setNodeValue(String v) {
    setData(v);
  }

  public String getTarget() {
    return mTarget;
  }

  public String getData() {
    return mData;
  }

  public void setData(String data) throws DOMException {
    mData = data == null ? "" : data;
  }
}
