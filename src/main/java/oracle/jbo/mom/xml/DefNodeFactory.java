package oracle.jbo.mom.xml;

import oracle.xml.parser.v2.NodeFactory;
import oracle.xml.parser.v2.XMLDocument;

/**
 * Makes parsed definition documents {@link XMLDefDocument}s, carrying the metadata store key and
 * reference of the document they were read from.
 */
public class DefNodeFactory extends NodeFactory
{
  private Object mMdsKey;
  private Object mMdsReference;

  /**
   * Sets the store key and reference the next documents get.
   */
  public void setMDSInfo(Object mdsKey, Object mdsReference)
  {
    // The values stay until set again, so every document created after this call gets this key and
    // reference. Set them before each parse.
    mMdsKey = mdsKey;
    mMdsReference = mdsReference;
  }

  @Override
  public XMLDocument createDocument()
  {
    // Every document the parser makes is an XMLDefDocument, which lets DefXMLParser cast its
    // document to DefDocument.
    XMLDefDocument doc = new XMLDefDocument();
    doc.setMdsKey(mMdsKey);
    doc.setMdsReference(mMdsReference);
    return doc;
  }
}
