// Stand-in for the maker's XML parser element declaration: one <!ELEMENT> of a DTD with the
// <!ATTLIST> declarations of its attributes.
package oracle.xml.parser.v2;

import java.util.LinkedHashMap;
import java.util.Map;

/** An element declaration of a DTD. */
public class ElementDecl {

  private final String mName;
  String mContentModel;
  final Map<String, AttrDecl> mAttrs = new LinkedHashMap<>();

  ElementDecl(String name, String contentModel) {
    mName = name;
    mContentModel = contentModel;
  }

  /** The declared element name. */
  public String getName() {
    return mName;
  }

  /** The declaration of the named attribute of this element, or null. */
  public AttrDecl findAttrDecl(String name) {
    return mAttrs.get(name);
  }
}
