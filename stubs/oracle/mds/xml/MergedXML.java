// Stand-in for the maker's merged-XML reader: gives a metadata document as a session sees it (its
// pending changes included) as a stream or as SAX events.
package oracle.mds.xml;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import oracle.mds.core.MDSSession;
import oracle.mds.core.MetadataNotFoundException;
import oracle.mds.core.MetadataObject;
import oracle.mds.exception.MDSException;
import oracle.mds.melement.MElement;
import oracle.mds.persistence.PTransaction;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;
import org.xml.sax.ext.LexicalHandler;
import org.xml.sax.helpers.AttributesImpl;

/** Reads merged metadata documents. */
public final class MergedXML {

  private static final String XMLNS = "http://www.w3.org/2000/xmlns/";

  private MergedXML() {
  }

  /** The named document's XML text as the session sees it. */
  public static InputStream getXMLInputStream(String documentName, MDSSession session) throws MDSException {
    MetadataObject mo = session.getMetadataObject(documentName);
    return new ByteArrayInputStream(PTransaction.toBytes(mo.getDocument()));
  }

  /**
   * Sends the SAX events of the named document as the session sees it to handler (also its
   * comments when it is a LexicalHandler). merged asks for the session's customizations to be
   * merged in; this store keeps none, so the base document is sent either way.
   */
  public static void getXMLSAXEvents(String documentName, MDSSession session, boolean merged,
                                     ContentHandler handler) throws MDSException, SAXException {
    MetadataObject mo = session.getMetadataObject(documentName);
    Element root = mo.getDocument().getDocumentElement();
    if (root == null) {
      throw new MetadataNotFoundException(documentName);
    }
    send(root, handler, mo.getReference().getGUID());
  }

  /** Sends the SAX events of the element tree of root to handler. */
  public static void getXMLSAXEvents(MElement root, ContentHandler handler, String guid) throws SAXException {
    send(root.getElement(), handler, guid);
  }

  private static void send(Element root, ContentHandler h, String guid) throws SAXException {
    h.startDocument();
    element(root, h);
    h.endDocument();
  }

  private static void element(Element e, ContentHandler h) throws SAXException {
    AttributesImpl atts = new AttributesImpl();
    NamedNodeMap m = e.getAttributes();
    java.util.List<String> prefixes = new java.util.ArrayList<>();
    for (int i = 0; i < m.getLength(); i++) {
      Attr a = (Attr) m.item(i);
      String name = a.getName();
      if (name.equals("xmlns") || name.startsWith("xmlns:")) {
        String p = name.equals("xmlns") ? "" : name.substring(6);
        h.startPrefixMapping(p, a.getValue());
        prefixes.add(p);
      }
      String uri = a.getNamespaceURI() == null || XMLNS.equals(a.getNamespaceURI()) ? "" : a.getNamespaceURI();
      String local = a.getLocalName() != null ? a.getLocalName() : name;
      atts.addAttribute(uri, local, name, "CDATA", a.getValue());
    }
    String uri = e.getNamespaceURI() == null ? "" : e.getNamespaceURI();
    String local = e.getLocalName() != null ? e.getLocalName() : e.getTagName();
    h.startElement(uri, local, e.getTagName(), atts);
    for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling()) {
      switch (c.getNodeType()) {
      case Node.ELEMENT_NODE:
        element((Element) c, h);
        break;
      case Node.TEXT_NODE:
        chars(c.getNodeValue(), h);
        break;
      case Node.CDATA_SECTION_NODE:
        if (h instanceof LexicalHandler) {
          ((LexicalHandler) h).startCDATA();
          chars(c.getNodeValue(), h);
          ((LexicalHandler) h).endCDATA();
        } else {
          chars(c.getNodeValue(), h);
        }
        break;
      case Node.COMMENT_NODE:
        if (h instanceof LexicalHandler) {
          char[] ch = c.getNodeValue().toCharArray();
          ((LexicalHandler) h).comment(ch, 0, ch.length);
        }
        break;
      case Node.PROCESSING_INSTRUCTION_NODE:
        h.processingInstruction(c.getNodeName(), c.getNodeValue());
        break;
      default:
        break;
      }
    }
    h.endElement(uri, local, e.getTagName());
    for (String p : prefixes) {
      h.endPrefixMapping(p);
    }
  }

  private static void chars(String s, ContentHandler h) throws SAXException {
    char[] ch = s.toCharArray();
    h.characters(ch, 0, ch.length);
  }
}
