// Stand-in for the maker's XML parser document builder: a SAX handler that builds a document of
// the small DOM in this package (through a NodeFactory) from the events it receives.
package oracle.xml.parser.v2;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.ext.DeclHandler;
import org.xml.sax.ext.LexicalHandler;

/** Builds an XMLDocument from SAX events. */
public class DocumentBuilder implements ContentHandler, LexicalHandler, DeclHandler {

  private NodeFactory mFactory;
  private XMLDocument mDocument;
  private XMLNode mCurrent;
  private final StringBuilder mText = new StringBuilder();
  private boolean mInCDATA;
  private boolean mInDTD;
  private DTD mDTD;
  private DTD mPresetDTD;
  boolean mPreserveWhitespace = true;
  boolean mIgnoreComments;
  private Locator mLocator;

  /** A builder making XMLDocument and XMLElement nodes. */
  public DocumentBuilder() {
  }

  /** Sets the factory that makes the document and its elements. */
  public void setNodeFactory(NodeFactory factory) {
    mFactory = factory;
  }

  /** The document built by the last run of events, or null before startDocument. */
  public XMLDocument getDocument() {
    return mDocument;
  }

  /** The DTD read from the document's DOCTYPE, or null. */
  public DTD getDoctype() {
    return mDTD;
  }

  void setPresetDoctype(DTD dtd) {
    mPresetDTD = dtd;
  }

  private void flushText() {
    if (mText.length() == 0) {
      return;
    }
    String s = mText.toString();
    mText.setLength(0);
    if (mCurrent == null || mCurrent == mDocument) {
      return;
    }
    if (!mPreserveWhitespace && s.trim().isEmpty()) {
      return;
    }
    XMLNode last = mCurrent.child(mCurrent.childCount() - 1);
    if (last != null && last.getNodeType() == XMLNode.TEXT_NODE) {
      ((XMLText) last).appendData(s);
    } else {
      mCurrent.appendChild(mDocument.createTextNode(s));
    }
  }

  public void setDocumentLocator(Locator locator) {
    mLocator = locator;
  }

  public void startDocument() throws SAXException {
    mDocument = mFactory == null ? new XMLDocument() : mFactory.createDocument();
    mDocument.setNodeFactory(mFactory);
    if (mLocator != null && mLocator.getSystemId() != null) {
      mDocument.setDocumentURI(mLocator.getSystemId());
    }
    if (mLocator instanceof org.xml.sax.ext.Locator2) {
      org.xml.sax.ext.Locator2 l2 = (org.xml.sax.ext.Locator2) mLocator;
      if (l2.getXMLVersion() != null) {
        mDocument.setXmlVersion(l2.getXMLVersion());
      }
      mDocument.setEncoding(l2.getEncoding());
    }
    mCurrent = mDocument;
    mDTD = null;
    mText.setLength(0);
  }

  public void endDocument() throws SAXException {
    flushText();
    if (mPresetDTD != null && mDocument.getDoctype() == null) {
      mDocument.setDoctype(mPresetDTD);
    }
  }

  public void startPrefixMapping(String prefix, String uri) {
  }

  public void endPrefixMapping(String prefix) {
  }

  public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
    if (mDocument == null) {
      startDocument();
    }
    flushText();
    if (qName == null || qName.length() == 0) {
      qName = localName;
    }
    XMLElement e = mDocument.newElement(qName, uri, true);
    for (int i = 0; i < atts.getLength(); i++) {
      String an = atts.getQName(i);
      if (an == null || an.length() == 0) {
        an = atts.getLocalName(i);
      }
      String au = atts.getURI(i);
      e.setAttributeNS(au == null || au.length() == 0 ? null : au, an, atts.getValue(i));
    }
    mCurrent.appendChild(e);
    mCurrent = e;
  }

  public void endElement(String uri, String localName, String qName) throws SAXException {
    flushText();
    mCurrent = mCurrent.mParent;
  }

  public void characters(char[] ch, int start, int length) {
    if (!mInDTD) {
      mText.append(ch, start, length);
    }
  }

  public void ignorableWhitespace(char[] ch, int start, int length) {
    if (mPreserveWhitespace) {
      characters(ch, start, length);
    }
  }

  public void processingInstruction(String target, String data) {
    if (mInDTD || mCurrent == null) {
      return;
    }
    flushText();
    mCurrent.appendChild(mDocument.createProcessingInstruction(target, data));
  }

  public void skippedEntity(String name) {
  }

  public void startDTD(String name, String publicId, String systemId) {
    mDTD = new DTD(mDocument, name, publicId, systemId);
    mInDTD = true;
  }

  public void endDTD() {
    mInDTD = false;
    if (mDocument != null && mDocument.getDoctype() == null) {
      mDocument.appendChild(mDTD);
    }
  }

  public void startEntity(String name) {
  }

  public void endEntity(String name) {
  }

  public void startCDATA() {
    flushText();
    mInCDATA = true;
  }

  public void endCDATA() {
    mInCDATA = false;
    String s = mText.toString();
    mText.setLength(0);
    if (mCurrent != null && mCurrent != mDocument) {
      mCurrent.appendChild(mDocument.createCDATASection(s));
    }
  }

  public void comment(char[] ch, int start, int length) {
    if (mInDTD || mIgnoreComments || mCurrent == null) {
      return;
    }
    flushText();
    mCurrent.appendChild(mDocument.createComment(new String(ch, start, length)));
  }

  public void elementDecl(String name, String model) {
    if (mDTD != null) {
      mDTD.elementDecl(name).mContentModel = model;
    }
  }

  public void attributeDecl(String eName, String aName, String type, String mode, String value) {
    if (mDTD != null) {
      mDTD.elementDecl(eName).mAttrs.putIfAbsent(aName, new AttrDecl(aName, type, mode, value));
    }
  }

  public void internalEntityDecl(String name, String value) {
  }

  public void externalEntityDecl(String name, String publicId, String systemId) {
  }
}
