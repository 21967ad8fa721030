// Stand-in for the maker's XML SAX parser: sends the events of the JDK's SAX parser to the
// caller's handlers.
package oracle.xml.parser.v2;

import java.io.IOException;

import org.xml.sax.ContentHandler;
import org.xml.sax.DTDHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.ext.LexicalHandler;

/** A SAX parser with this package's settings. */
public class SAXParser extends XMLParser {

  private ContentHandler mContentHandler;
  private DTDHandler mDTDHandler;
  private LexicalHandler mLexicalHandler;

  public void setContentHandler(ContentHandler handler) {
    mContentHandler = handler;
  }

  public void setDTDHandler(DTDHandler handler) {
    mDTDHandler = handler;
  }

  public void setLexicalHandler(LexicalHandler handler) {
    mLexicalHandler = handler;
  }

  public void parse(InputSource in) throws XMLParseException, SAXException, IOException {
    XMLReader r = newReader();
    if (mContentHandler != null) {
      r.setContentHandler(mPreserveWhitespace ? mContentHandler : new WhitespaceFilter(mContentHandler));
    }
    if (mDTDHandler != null) {
      r.setDTDHandler(mDTDHandler);
    }
    if (mLexicalHandler != null) {
      r.setProperty("http://xml.org/sax/properties/lexical-handler", mLexicalHandler);
    }
    run(r, in);
  }

  /** Drops whitespace-only character runs. */
  private static final class WhitespaceFilter extends org.xml.sax.helpers.XMLFilterImpl {
    private final StringBuilder mText = new StringBuilder();

    WhitespaceFilter(ContentHandler h) {
      setContentHandler(h);
    }

    private void flush() throws SAXException {
      if (mText.length() > 0 && !mText.toString().trim().isEmpty()) {
        char[] c = mText.toString().toCharArray();
        super.characters(c, 0, c.length);
      }
      mText.setLength(0);
    }

    public void characters(char[] ch, int start, int length) {
      mText.append(ch, start, length);
    }

    public void ignorableWhitespace(char[] ch, int start, int length) {
    }

    public void startElement(String u, String l, String q, org.xml.sax.Attributes a) throws SAXException {
      flush();
      super.startElement(u, l, q, a);
    }

    public void endElement(String u, String l, String q) throws SAXException {
      flush();
      super.endElement(u, l, q);
    }

    public void processingInstruction(String t, String d) throws SAXException {
      flush();
      super.processingInstruction(t, d);
    }

    public void endDocument() throws SAXException {
      flush();
      super.endDocument();
    }
  }
}
