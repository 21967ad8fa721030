// Stand-in for the maker's XML parser DOM implementation object: creates documents and document
// types of the small DOM in this package.
package oracle.xml.parser.v2;

import org.w3c.dom.DOMException;
import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;

/** The DOM implementation of this package. */
public class XMLDOMImplementation implements DOMImplementation {

  static final XMLDOMImplementation INSTANCE = new XMLDOMImplementation();

  public boolean hasFeature(String feature, String version) {
    if (feature == null) {
      return false;
    }
    String f = feature.startsWith("+") ? feature.substring(1) : feature;
    boolean v = version == null || version.isEmpty() || version.equals("1.0") || version.equals("2.0")
                || version.equals("3.0");
    return v && (f.equalsIgnoreCase("Core") || f.equalsIgnoreCase("XML"));
  }

  public DocumentType createDocumentType(String qualifiedName, String publicId, String systemId)
    throws DOMException {
    return new DTD(null, qualifiedName, publicId, systemId);
  }

  public Document createDocument(String namespaceURI, String qualifiedName, DocumentType doctype)
    throws DOMException {
    XMLDocument doc = new XMLDocument();
    if (doctype != null) {
      // A document type from another DOM implementation is imported here. The DOM Level 2
      // createDocument contract raises WRONG_DOCUMENT_ERR for a doctype made by a different
      // implementation or already used with another document.
      doc.setDoctype(doctype instanceof DTD ? (DTD) doctype : (DTD) doc.importNode(doctype, false));
    }
    if (qualifiedName != null) {
      doc.appendChild(doc.createElementNS(namespaceURI, qualifiedName));
    }
    return doc;
  }

  public Object getFeature(String feature, String version) {
    return hasFeature(feature, version) ? this : null;
  }
}
