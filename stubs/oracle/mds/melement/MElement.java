// Stand-in for the maker's metadata element: an element of a metadata object's document, as the
// merged-XML reader walks it.
package oracle.mds.melement;

import org.w3c.dom.Element;

/** An element of a metadata document. */
public class MElement {

  private final Element mElement;

  public MElement(Element element) {
    mElement = element;
  }

  /** The DOM element. */
  public Element getElement() {
    return mElement;
  }
}
