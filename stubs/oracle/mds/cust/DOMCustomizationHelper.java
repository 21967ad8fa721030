// Stand-in for the maker's DOM customization helper: tells from the layer markers on a metadata
// document's nodes whether a node or attribute belongs to the tip customization layer.
package oracle.mds.cust;

import javax.xml.namespace.QName;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;

/**
 * Nodes of a document read with customization layer information carry the layer that made them
 * as user data under LAYER_KEY, with TIP for the session's tip layer; nodes without a marker come
 * from the tip (in a store without customization layers the base document is the tip).
 */
public final class DOMCustomizationHelper {

  /** User data key of a node's layer. */
  public static final String LAYER_KEY = "oracle.mds.cust.layer";
  /** The marker of the tip layer. */
  public static final String TIP = "tip";

  private DOMCustomizationHelper() {
  }

  private static boolean isTip(Object layer) {
    return layer == null || TIP.equals(layer);
  }

  /** Whether the element was inserted by the tip layer. */
  public static boolean isTipInserted(Element e) {
    return isTip(e.getUserData(LAYER_KEY));
  }

  /** Whether the attribute's value was set by a customization layer other than the tip. */
  public static boolean isNonTipCustomizedAttribute(Element e, QName name) {
    String ns = name.getNamespaceURI();
    Attr a = ns == null || ns.isEmpty() ? e.getAttributeNodeNS(null, name.getLocalPart())
                                        : e.getAttributeNodeNS(ns, name.getLocalPart());
    if (a == null) {
      a = e.getAttributeNode(name.getLocalPart());
    }
    return a != null && !isTip(a.getUserData(LAYER_KEY));
  }
}
