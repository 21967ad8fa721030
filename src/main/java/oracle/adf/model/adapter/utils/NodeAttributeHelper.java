package oracle.adf.model.adapter.utils;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Reads the attributes of a metadata element (a data control definition in the .dcx or .cpx
 * file) by name.
 */
public class NodeAttributeHelper {
  private final NamedNodeMap mAttributes;

  /**
   * Creates a helper over the attributes of an element (null for none).
   */
  public NodeAttributeHelper(NamedNodeMap attributes) {
    mAttributes = attributes;
  }

  /**
   * Returns the value of an attribute, or null if the element has no such attribute.
   */
  public String getValue(String name) {
    // An element without attributes gives a null map; it and a null name both answer null instead
    // of failing.
    if (mAttributes == null || name == null) {
      return null;
    }
    Node attr = mAttributes.getNamedItem(name);
    return attr != null ? attr.getNodeValue() : null;
  }
}
