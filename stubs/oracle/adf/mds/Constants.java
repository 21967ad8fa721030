// Stand-in for the maker's metadata runtime constants (older metadata runtime).
package oracle.adf.mds;

import oracle.cabo.ui.AttributeKey;

/** Attribute keys of metadata elements. */
public final class Constants {

  private Constants() {
  }

  /** Marks the top element of a metadata document. */
  public static final AttributeKey IS_TOP_DOC_ELEMENT_ATTR = AttributeKey.getAttributeKey("isTopDocElement");
}
