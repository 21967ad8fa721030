// Stand-in for the maker's XML parser base: the settings shared by DOMParser and SAXParser, over
// the JDK's own SAX parser.
package oracle.xml.parser.v2;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;

/** Common parser settings and the parse entry points. */
public abstract class XMLParser {

  /** Validation mode: well-formedness only. */
  public static final int NONVALIDATING = 0;
  /** Validation mode: validate against the document's DTD. */
  public static final int DTD_VALIDATION = 2;

  /** Attribute name: parse standalone, without reading an external DTD. */
  public static final String STANDALONE = "oracle.xml.parser.XMLParser.Standalone";

  EntityResolver mEntityResolver;
  ErrorHandler mErrorHandler;
  boolean mPreserveWhitespace = true;
  int mValidationMode = NONVALIDATING;
  URL mBaseURL;
  final Map<Object, Object> mAttributes = new HashMap<>();

  public void setEntityResolver(EntityResolver resolver) {
    mEntityResolver = resolver;
  }

  public void setErrorHandler(ErrorHandler handler) {
    mErrorHandler = handler;
  }

  /** Whether whitespace-only text is kept (the default) or dropped. */
  public void setPreserveWhitespace(boolean flag) {
    mPreserveWhitespace = flag;
  }

  /** NONVALIDATING, or any other mode to validate against the document's DTD. */
  public void setValidationMode(int mode) {
    mValidationMode = mode;
  }

  /** The base against which relative system ids are resolved. */
  public void setBaseURL(URL url) {
    mBaseURL = url;
  }

  /** Sets a parser attribute by name or number; STANDALONE skips external DTDs. */
  public void setAttribute(String name, Object value) {
    mAttributes.put(name, value);
  }

  /** Sets a parser attribute by number. */
  public void setAttribute(int name, Object value) {
    mAttributes.put(Integer.valueOf(name), value);
  }

  /** A parser attribute, or null. */
  public Object getAttribute(Object name) {
    return mAttributes.get(name);
  }

  public void parse(InputStream in) throws XMLParseException, SAXException, IOException {
    parse(withBase(new InputSource(in)));
  }

  public void parse(Reader in) throws XMLParseException, SAXException, IOException {
    parse(withBase(new InputSource(in)));
  }

  public void parse(URL url) throws XMLParseException, SAXException, IOException {
    parse(new InputSource(url.toExternalForm()));
  }

  public void parse(String systemId) throws XMLParseException, SAXException, IOException {
    parse(new InputSource(systemId));
  }

  private InputSource withBase(InputSource is) {
    if (mBaseURL != null) {
      is.setSystemId(mBaseURL.toExternalForm());
    }
    return is;
  }

  /** Parses the source, sending its events to this parser's handlers. */
  public abstract void parse(InputSource in) throws XMLParseException, SAXException, IOException;

  /** A JDK SAX reader set up with this parser's settings. */
  XMLReader newReader() throws SAXException {
    try {
      SAXParserFactory f = SAXParserFactory.newDefaultInstance();
      f.setNamespaceAware(true);
      f.setValidating(mValidationMode != NONVALIDATING);
      XMLReader r = f.newSAXParser().getXMLReader();
      r.setFeature("http://xml.org/sax/features/namespace-prefixes", true);
      if (Boolean.TRUE.equals(asBoolean(mAttributes.get(STANDALONE)))) {
        r.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      }
      if (mEntityResolver != null) {
        r.setEntityResolver(mEntityResolver);
      }
      final ErrorHandler user = mErrorHandler;
      final boolean validating = mValidationMode != NONVALIDATING;
      r.setErrorHandler(new ErrorHandler() {
        public void warning(SAXParseException e) throws SAXException {
          if (user != null) {
            user.warning(e);
          }
        }

        public void error(SAXParseException e) throws SAXException {
          if (user != null) {
            user.error(e);
          } else if (validating) {
            throw new XMLParseException(e);
          }
        }

        public void fatalError(SAXParseException e) throws SAXException {
          if (user != null) {
            user.fatalError(e);
          }
          throw e instanceof XMLParseException ? e : new XMLParseException(e);
        }
      });
      return r;
    } catch (ParserConfigurationException e) {
      throw new SAXException(e);
    }
  }

  /** Runs the reader, turning parse errors into XMLParseException. */
  static void run(XMLReader r, InputSource in) throws SAXException, IOException {
    try {
      r.parse(in);
    } catch (XMLParseException e) {
      throw e;
    } catch (SAXParseException e) {
      throw new XMLParseException(e);
    }
  }

  private static Boolean asBoolean(Object o) {
    return o instanceof Boolean ? (Boolean) o : o instanceof String ? Boolean.valueOf((String) o) : null;
  }
}
