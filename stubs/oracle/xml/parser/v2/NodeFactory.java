// Stand-in for the maker's XML parser node factory: lets a parser or document builder make
// elements (and documents) of the caller's own XMLElement and XMLDocument subclasses.
package oracle.xml.parser.v2;

/**
 * Makes the nodes of a parsed document. The defaults make XMLDocument and XMLElement; a subclass
 * overrides them to return its own subclasses.
 */
public class NodeFactory {

  /** A new, empty document. */
  public XMLDocument createDocument() {
    return new XMLDocument();
  }

  /**
   * A new element with the given qualified name and namespace (null for none). The document that
   * adopts it sets its owner and namespace; returning null makes a plain XMLElement.
   */
  public XMLElement createElement(String qualifiedName, String namespaceURI) {
    return new XMLElement(qualifiedName, namespaceURI);
  }
}
