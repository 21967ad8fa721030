/*
 * Navigates a DOM by element, name, text and attribute, parses XML into a Document, and renders
 * elements as a normalized string. The child and sibling finders skip non-element nodes and return
 * null when nothing matches. The name, text and attribute filters are built on firstChild and
 * nextSibling. Both parse(URL) and parse(String) wrap their input in an InputSource and pass it to
 * parse(InputSource). canonicalizeXml writes each element as "<{ns}local|att=val[children]>", with
 * attributes sorted and namespace declarations dropped, and recurses into child elements.
 */
package oracle.adf.model.connection.webservice.util;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.net.URL;
import java.util.Iterator;
import java.util.TreeMap;

import oracle.xml.parser.v2.DOMParser;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * XML utils, mainly for navigating the DOM which is somewhat tedious.
 */
public class XmlUtil {

    /**
     * Walks the children until the first ELEMENT_NODE, skipping text, comment and other nodes; a
     * null parent, or one with no element child, leaves n null and returns null.
     */
    public static Element firstChild(Node parent) {
        Node n = null;
        if (parent != null) {
            for (n = parent.getFirstChild(); n != null; n =
                    n.getNextSibling()) {
                // look for first element
                if (n.getNodeType() == Node.ELEMENT_NODE) {
                    break;
                }
            }
        }
        // The cast only ever sees an element or null, because the loop breaks only on an
        // ELEMENT_NODE.
        return (Element)n;
    }

    /** return the first child element with the given name */
    public static Element firstChildWithName(Node parent, String name) {
        Element ne = firstChild(parent);
        for (; ne != null; ne = nextSibling(ne)) {
            // A null name never matches, so the search then runs to the end and returns null.
            if (name(ne).equals(name)) {
                break;
            }
        }
        return ne;
    }

    /**
     * Only children with the given name are tested, and text compares just their direct text-node
     * children, so "<a>x<b/>y</a>" has text "xy" and the "y" of any nested element is ignored.
     */
    public static Element firstChildWithNameAndText(Node parent, String name,
                                                    String text) {
        Element n = firstChildWithName(parent, name);
        for (; n != null; n = nextSiblingWithName(n, name)) {
            if (text(n).equals(text)) {
                break;
            }
        }
        return n;
    }

    public static Element firstChildWithNameAndAttr(Node parent, String name,
                                                    String attr,
                                                    String attrVal) {
        Element n = firstChildWithName(parent, name);
        for (; n != null; n = nextSiblingWithName(n, name)) {
            // hasAttribute is checked first so that an element lacking the attribute never counts
            // as a match.
            if (n.hasAttribute(attr) && n.getAttribute(attr).equals(attrVal)) {
                break;
            }
        }
        return n;
    }

    /**
     * Returns the next element after the given node, not the node itself; null input gives null.
     */
    public static Element nextSibling(Node sibling) {
        Node n = null;
        if (sibling != null) {
            for (n = sibling.getNextSibling(); n != null; n =
                    n.getNextSibling()) {
                // look for next element
                if (n.getNodeType() == Node.ELEMENT_NODE) {
                    break;
                }
            }
        }
        return (Element)n;
    }

    public static Element nextSiblingWithName(Node sibling, String name) {
        Element n = nextSibling(sibling);
        for (; n != null; n = nextSibling(n)) {
            if (name(n).equals(name)) {
                // When the loop runs out, n is null, so the final return also yields null.
                return n;
            }
        }
        return n;
    }
    
    /**
     * The search starts after the node passed as parent, which is used as a sibling here and not
     * as a container.
     */
    public static Element nextSiblingWithNameAndText(Node parent, String name,
                                                     String text) {
        Element n = nextSiblingWithName(parent, name);
        for (; n != null; n = nextSibling(n)) {
            if (text(n).equals(text)) {
                break;
            }
        }
        return n;
    }

    /** return local name or QName of node */
    public static String name(Node node) {
        String name = null;
        if (node != null) {
            name = node.getLocalName();
            if (name == null || name.length() == 0) {
                // getLocalName() is null for nodes created without
                // namespace awareness
                name = node.getNodeName();
            }
        }
        return name;
    }
    
    /** return concatenated text of all TEXT_NODE children of node */
    public static String text(Node node) {
        // A null node gives null; a node with no text children gives an empty string; CDATA
        // sections are not TEXT_NODEs and are left out.
        String s = null;
        if (node != null) {
            StringBuffer buf = new StringBuffer();
            for (Node n = node.getFirstChild(); n != null;
                 n = n.getNextSibling()) {
                if (n.getNodeType() == Node.TEXT_NODE) {
                    buf.append(n.getNodeValue());
                }
            }
            s = buf.toString();
        }
        return s;
    }

    /** parse the document at a URL as XML */
    public static Document parse(URL url) throws IOException, SAXException {
        // let DOMParser get the input stream based on URL
        return parse(new InputSource(url.toExternalForm()));
    }

    /** parse a String as XML */
    public static Document parse(String xmlText) throws IOException,
                                                        SAXException {
        return parse(new InputSource(new StringReader(xmlText)));
    }

    /** parse a InputSource as XML */
    public static Document parse(InputSource source) throws IOException,
                                                            SAXException {
        // A new parser is built on every call, so no parser state carries over between parses.
        DOMParser parser = new DOMParser();
        // Returning a reader-backed InputSource makes the parser read that instead of anything at
        // the entity's system id.
        parser.setEntityResolver(new EntityResolver() {
            public InputSource resolveEntity(String publicId, String systemId) {
                // external DTDs and entities resolve to empty content
                return new InputSource(new StringReader(""));
            }
        });
        parser.parse(source);
        return parser.getDocument();
    }
    
    public static Element elementFromString(String xmlText) throws IOException, SAXException {
        Document doc = XmlUtil.parse(xmlText);
        // Returns only the root element; the Document itself is dropped.
        return doc.getDocumentElement();
    }
    
    /**
     * Prefers the node name, which keeps any prefix (as in "soap:Body"), whereas name() prefers
     * the local name.
     */
    public static String getName(Node node) {
        String nodeName = node.getNodeName();
        if (nodeName == null) {
            nodeName = node.getLocalName();
        }
        return nodeName;
    }
    
    public static String canonicalizeXml(Document document) throws IOException {
        StringWriter xml = new StringWriter();
        canonicalizeXml(xml, document.getDocumentElement());
        return xml.toString().trim();
    }

    public static String canonicalizeXml(Element element) throws IOException {
        StringWriter xml = new StringWriter();
        canonicalizeXml(xml, element);
        return xml.toString().trim();
    }
    
    /**
     * Looks for an xmlns:prefix attribute on el and then on each ancestor in turn. For example,
     * "tns" resolves to "urn:x" when a grandparent declares xmlns:tns="urn:x". The result is null
     * when no ancestor declares the prefix.
     */
    private static String findNamespace(Element el, String prefix) {
        if (prefix.equals("xml")) {
            return "http://www.w3.org/XML/1998/namespace";
        }
        Attr n = el.getAttributeNode("xmlns:" + prefix);
        if(n == null) {
            // Recursion stops at the Document node, since it is not an Element.
            if(el.getParentNode() != null && el.getParentNode() instanceof Element) {
                return findNamespace((Element)el.getParentNode(), prefix);
            } else {
                return null;
            }
        }
        return n.getValue();
    }


    /**
     * For a namespace-aware tree, <a xmlns="urn:x" b="1">hi<c/></a> gives
     * "<{urn:x}a|b=1[hi<{urn:x}c[]>]>": the default namespace is carried into c, and the xmlns
     * attribute is skipped.
     */
    public static void canonicalizeXml(Writer xml, Element el) throws IOException {
        String namespaceURI = el.getNamespaceURI();
        if (namespaceURI == null || namespaceURI.trim().length() == 0) {
            xml.write("<"+el.getLocalName());
        } else {
            xml.write("<{"+namespaceURI+"}"+el.getLocalName());
        }

        // Sorting attributes by name means their order in the source does not change the output.
        TreeMap attMap = new TreeMap();
        NamedNodeMap atts = el.getAttributes();
        for(int i=0; i<atts.getLength(); i++) {
            String attNamespaceURI = atts.item(i).getNamespaceURI();
            String attName;
            if (attNamespaceURI == null || attNamespaceURI.trim().length() == 0) {
                attName = atts.item(i).getLocalName();
            } else if (!attNamespaceURI.equals("http://www.w3.org/2000/xmlns/")) {
                attName = "{"+atts.item(i).getNamespaceURI()+"}"+atts.item(i).getLocalName();
            } else {
                continue;
            }
            String attVal = atts.item(i).getNodeValue();
            if (attName != null && attVal != null) {
                // Any value containing a colon is read as prefix:local. A declared prefix is
                // replaced, so "tns:Foo" becomes "{urn:x}Foo". An undeclared one, such as the
                // "http" in a URL value, leaves the value unchanged.
                int idx = attVal.indexOf(':');
                if (idx > -1) {
                    String attValNs = findNamespace(el, attVal.substring(0,idx));
                    if (attValNs != null) {
                        attVal = "{" + attValNs + "}" + attVal.substring(idx + 1);
                    }
                }
                attMap.put(attName, attVal);
            }
        }

        for (Iterator attIter = attMap.keySet().iterator(); attIter.hasNext(); ) {
            String attName = (String)attIter.next();
            if (attName == null) continue;
            String attVal = (String)attMap.get(attName);
            xml.write('|');
            xml.write(attName+"="+attVal);            
        }

        xml.write('[');
        
        for (Node n = el.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.TEXT_NODE) {
                // Each text node is trimmed, so whitespace-only text between elements disappears
                // and adjacent texts join with no separator; comments and processing instructions
                // are not written.
                xml.write(n.getNodeValue().trim());
            } else if (n.getNodeType() == Node.ELEMENT_NODE) {
                canonicalizeXml(xml, (Element) n);
            }
        }
        xml.write("]>");
    }

}
