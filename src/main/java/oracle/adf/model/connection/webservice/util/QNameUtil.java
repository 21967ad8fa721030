package oracle.adf.model.connection.webservice.util;

import javax.xml.namespace.QName;

/**
 * Qualified names as the text of a connection's reference and metadata: {@code {namespace}local}.
 */
public final class QNameUtil {
  private QNameUtil() {
  }

  /**
   * Returns the text of a name, or null for none.
   */
  public static String encode(QName name) {
    return name != null ? name.toString() : null;
  }

  /**
   * Returns the name a text gives, or null for no (or empty) text.
   */
  public static QName decode(String text) {
    // Empty text counts as no name, the same as null.
    if (text == null || text.length() == 0) {
      return null;
    }
    // "{urn:a}b" gives namespace "urn:a" and local part "b". Text without braces gives a name in
    // no namespace.
    return QName.valueOf(text);
  }
}
