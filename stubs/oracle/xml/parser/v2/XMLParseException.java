// Stand-in for the maker's XML parser exception: the SAXParseException the parsers of this package
// throw for a document that is not well formed (or not valid, when validating).
package oracle.xml.parser.v2;

import org.xml.sax.SAXParseException;

/** A parse error with the position where it was found. */
public class XMLParseException extends SAXParseException {

  private static final long serialVersionUID = 1L;

  /** A parse error with a message and no position. */
  public XMLParseException(String message) {
    super(message, null);
  }

  /** A parse error at the given position. */
  public XMLParseException(String message, String publicId, String systemId, int line, int column) {
    super(message, publicId, systemId, line, column);
  }

  /** Wraps a parse error reported by the underlying parser. */
  XMLParseException(SAXParseException e) {
    super(e.getMessage(), e.getPublicId(), e.getSystemId(), e.getLineNumber(), e.getColumnNumber(), e);
  }

  public String toString() {
    StringBuilder sb = new StringBuilder(getClass().getName());
    if (getSystemId() != null) {
      sb.append(' ').append(getSystemId());
    }
    if (getLineNumber() >= 0) {
      sb.append('<').append(getLineNumber()).append(':').append(getColumnNumber()).append('>');
    }
    return sb.append(": ").append(getMessage()).toString();
  }
}
