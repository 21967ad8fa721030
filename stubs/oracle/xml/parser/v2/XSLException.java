// Stand-in for the maker's XSL exception: a stylesheet that does not compile or a transformation
// that fails.
package oracle.xml.parser.v2;

/** An XSLT error. */
public class XSLException extends Exception {

  private static final long serialVersionUID = 1L;

  public XSLException(String message) {
    super(message);
  }

  public XSLException(String message, Throwable cause) {
    super(message, cause);
  }
}
