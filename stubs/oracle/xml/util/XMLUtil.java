// Stand-in for the maker's XML utility class: checks of XML 1.0 name characters and names.
package oracle.xml.util;

/** XML name checks. */
public final class XMLUtil {

  private XMLUtil() {
  }

  /** Whether c may start an XML name. */
  public static boolean isFirstNameChar(char c) {
    return c == ':' || c == '_' || (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z')
           || (c >= 0xC0 && c <= 0xD6) || (c >= 0xD8 && c <= 0xF6) || (c >= 0xF8 && c <= 0x2FF)
           || (c >= 0x370 && c <= 0x37D) || (c >= 0x37F && c <= 0x1FFF) || (c >= 0x200C && c <= 0x200D)
           || (c >= 0x2070 && c <= 0x218F) || (c >= 0x2C00 && c <= 0x2FEF) || (c >= 0x3001 && c <= 0xD7FF)
           || (c >= 0xF900 && c <= 0xFDCF) || (c >= 0xFDF0 && c <= 0xFFFD) || Character.isHighSurrogate(c);
  }

  /** Whether c may appear in an XML name after its first character. */
  public static boolean isNameChar(char c) {
    return isFirstNameChar(c) || c == '-' || c == '.' || (c >= '0' && c <= '9') || c == 0xB7
           || (c >= 0x300 && c <= 0x36F) || (c >= 0x203F && c <= 0x2040) || Character.isLowSurrogate(c);
  }

  /** Throws IllegalArgumentException unless name is a valid XML name. */
  public static void validateName(String name) {
    if (name == null || name.isEmpty() || !isFirstNameChar(name.charAt(0))) {
      throw new IllegalArgumentException("Invalid XML name: " + name);
    }
    for (int i = 1; i < name.length(); i++) {
      if (!isNameChar(name.charAt(i))) {
        throw new IllegalArgumentException("Invalid XML name: " + name);
      }
    }
  }
}
