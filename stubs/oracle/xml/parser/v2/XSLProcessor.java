// Stand-in for the maker's XSL processor: applies an XSLStylesheet to a node with the JDK's
// javax.xml.transform, giving the result as a fragment of the node's document.
package oracle.xml.parser.v2;

import javax.xml.transform.TransformerException;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/** Runs stylesheets over DOM nodes. */
public class XSLProcessor {

  /** Transforms node with the stylesheet; the result nodes belong to the node's document. */
  public XMLDocumentFragment processXSL(XSLStylesheet xsl, Node node) throws XSLException {
    Document d = node.getNodeType() == Node.DOCUMENT_NODE ? (Document) node : node.getOwnerDocument();
    XMLDocument target = d instanceof XMLDocument ? (XMLDocument) d : new XMLDocument();
    XMLDocumentFragment frag = (XMLDocumentFragment) target.createDocumentFragment();
    try {
      xsl.templates().newTransformer().transform(new DOMSource(node), new DOMResult(frag));
    } catch (TransformerException e) {
      throw new XSLException(e.getMessage(), e);
    }
    return frag;
  }
}
