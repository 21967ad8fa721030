// Stand-in for the maker's XML parser attribute declaration: one attribute of a DTD <!ATTLIST>,
// with its type, mode and default value.
package oracle.xml.parser.v2;

/** An attribute declaration of a DTD. */
public class AttrDecl {

  private final String mName;
  private final String mType;
  private final String mMode;
  private final String mDefault;

  AttrDecl(String name, String type, String mode, String defaultValue) {
    mName = name;
    mType = type;
    mMode = mode;
    mDefault = defaultValue;
  }

  /** The attribute name. */
  public String getName() {
    return mName;
  }

  /** The declared default value, or null when there is none (#REQUIRED, #IMPLIED). */
  public String getDefaultValue() {
    return mDefault;
  }
}
