// Stand-in for the maker's XML DOM parser: parses with the JDK's SAX parser into a document of the
// small DOM in this package, so callers get an XMLDocument made of XMLElement nodes.
package oracle.xml.parser.v2;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.net.URL;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/** A parser producing XMLDocument trees. */
public class DOMParser extends XMLParser {

  private NodeFactory mFactory;
  private boolean mIgnoreComments;
  private DTD mDoctype;
  private XMLDocument mDocument;

  /** Sets the factory that makes the parsed document's nodes. */
  public void setNodeFactory(NodeFactory factory) {
    mFactory = factory;
  }

  /** Whether comments are left out of the parsed document. */
  public void setIgnoringComments(boolean flag) {
    mIgnoreComments = flag;
  }

  /** A DTD the parsed document gets as its document type when it declares none itself. */
  public void setDoctype(DTD dtd) {
    mDoctype = dtd;
  }

  public void parse(InputSource in) throws XMLParseException, SAXException, IOException {
    DocumentBuilder b = new DocumentBuilder();
    b.setNodeFactory(mFactory);
    b.mPreserveWhitespace = mPreserveWhitespace;
    b.mIgnoreComments = mIgnoreComments;
    b.setPresetDoctype(mDoctype);
    XMLReader r = newReader();
    r.setContentHandler(b);
    r.setProperty("http://xml.org/sax/properties/lexical-handler", b);
    r.setProperty("http://xml.org/sax/properties/declaration-handler", b);
    mDocument = null;
    run(r, in);
    mDocument = b.getDocument();
  }

  /** The document of the last parse. */
  public XMLDocument getDocument() {
    return mDocument;
  }

  /** The DTD of the last parsed document (or DTD), or null. */
  public DTD getDoctype() {
    return mDocument == null ? null : (DTD) mDocument.getDoctype();
  }

  /** Parses an external DTD whose root element is rootName; getDoctype then returns it. */
  public void parseDTD(URL url, String rootName) throws XMLParseException, SAXException, IOException {
    parseDTD(new InputSource(url.toExternalForm()), rootName);
  }

  /** Parses an external DTD from a stream; getDoctype then returns it. */
  public void parseDTD(InputStream in, String rootName) throws XMLParseException, SAXException, IOException {
    parseDTD(new InputSource(in), rootName);
  }

  /** Parses an external DTD from a reader; getDoctype then returns it. */
  public void parseDTD(Reader in, String rootName) throws XMLParseException, SAXException, IOException {
    parseDTD(new InputSource(in), rootName);
  }

  private void parseDTD(final InputSource dtd, String rootName) throws SAXException, IOException {
    final String sysId = dtd.getSystemId() != null ? dtd.getSystemId() : "urn:dtd:" + rootName;
    final org.xml.sax.EntityResolver user = mEntityResolver;
    org.xml.sax.EntityResolver saved = mEntityResolver;
    mEntityResolver = (publicId, systemId) -> {
      if (sysId.equals(systemId) && (dtd.getByteStream() != null || dtd.getCharacterStream() != null)) {
        return dtd;
      }
      return user == null ? null : user.resolveEntity(publicId, systemId);
    };
    Object standalone = mAttributes.remove(STANDALONE);
    try {
      String doc = "<!DOCTYPE " + rootName + " SYSTEM \"" + sysId + "\"><" + rootName + "/>";
      InputSource is = new InputSource(new StringReader(doc));
      if (mBaseURL != null) {
        is.setSystemId(mBaseURL.toExternalForm());
      }
      int mode = mValidationMode;
      mValidationMode = NONVALIDATING;
      try {
        parse(is);
      } finally {
        mValidationMode = mode;
      }
    } finally {
      mEntityResolver = saved;
      if (standalone != null) {
        mAttributes.put(STANDALONE, standalone);
      }
    }
  }
}
