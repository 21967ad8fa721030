// Stand-in for the maker's XML parser character data node: the org.w3c.dom.CharacterData base of
// the text, CDATA and comment nodes of the small DOM in this package.
package oracle.xml.parser.v2;

import org.w3c.dom.CharacterData;
import org.w3c.dom.DOMException;

/** A node holding a string of characters. */
public abstract class XMLCharData extends XMLNode implements CharacterData {

  private String mData;

  XMLCharData(XMLDocument doc, String data) {
    super(doc);
    mData = data == null ? "" : data;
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

  public String getNodeValue() {
    return mData;
  }

  public void setNodeValue(String v) {
    setData(v);
  }

  public String getData() throws DOMException {
    return mData;
  }

  public void setData(String data) throws DOMException {
    mData = data == null ? "" : data;
  }

  public int getLength() {
    return mData.length();
  }

  private void range(int offset, int count) {
    if (offset < 0 || offset > mData.length() || count < 0) {
      throw new DOMException(DOMException.INDEX_SIZE_ERR, "Offset " + offset + ", count " + count);
    }
  }

  public String substringData(int offset, int count) throws DOMException {
    range(offset, count);
    return mData.substring(offset, Math.min(mData.length(), offset + count));
  }

  public void appendData(String arg) throws DOMException {
    mData = mData + arg;
  }

  public void insertData(int offset, String arg) throws DOMException {
    range(offset, 0);
    mData = mData.substring(0, offset) + arg + mData.substring(offset);
  }

  public void deleteData(int offset, int count) throws DOMException {
    replaceData(offset, count, "");
  }

  public void replaceData(int offset, int count, String arg) throws DOMException {
    range(offset, count);
    int end = Math.min(mData.length(), offset + count);
    mData = mData.substring(0, offset) + arg + mData.substring(end);
  }

  public String toString() {
    return mData;
  }
}
