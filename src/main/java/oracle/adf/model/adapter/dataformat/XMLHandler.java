package oracle.adf.model.adapter.dataformat;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.stream.StreamSource;

import oracle.adf.model.adapter.AdapterException;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Turns XML data into lists and maps. The result is a list holding one map from the root
 * element's local name to the list of its instances. An element becomes a map of its attributes
 * (local name to text) and its child elements (local name to the list of their values); an
 * element with neither attributes nor child elements becomes its text. An XSL transform, when
 * given, is applied to the data first.
 */
public class XMLHandler implements FormatDataHandler {
    private final InputStream mData;
    private final InputStream mXsl;
    private final boolean mValidate;

    /**
     * @param data the XML data.
     * @param validate whether the parser validates against the document's DTD.
     */
    public XMLHandler(InputStream data, boolean validate) {
        this(data, null, validate, false);
    }

    /**
     * @param data the XML data.
     * @param xsl an XSL transform applied to the data first, may be null.
     * @param validate whether the parser validates against the document's DTD.
     * @param coalesce whether CDATA sections are joined to the text around them.
     */
    public XMLHandler(InputStream data, InputStream xsl, boolean validate, boolean coalesce) {
        mData = data;
        mXsl = xsl;
        mValidate = validate;
        mCoalesce = coalesce;
    }

    private final boolean mCoalesce;

    /**
     * Reads the data.
     * @param params unused settings of the read.
     */
    public Object getResult(Map params) {
        return getResult(params, null);
    }

    public Object getResult(Map params, String returnType) {
        // No data gives null, not an empty list.
        if (mData == null) {
            return null;
        }
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // Namespace awareness gives nodes local names, so names in the result carry no prefix.
            dbf.setNamespaceAware(true);
            dbf.setValidating(mValidate);
            dbf.setCoalescing(mCoalesce);
            // External entities are neither fetched nor expanded, and XInclude is off, so the
            // parse reads only the given stream.
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            dbf.setXIncludeAware(false);
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.parse(mData);
            if (mXsl != null) {
                Transformer t = TransformerFactory.newInstance().newTransformer(new StreamSource(mXsl));
                DOMResult res = new DOMResult();
                t.transform(new javax.xml.transform.dom.DOMSource(doc), res);
                // The transform's output replaces the parsed document; the mapping below sees only
                // that output.
                doc = (Document)res.getNode();
            }
            Element root = doc.getDocumentElement();
            // Example: <dept id="1"><emp>A</emp><emp>B</emp></dept> gives [{dept=[{id=1, emp=[A,
            // B]}]}].
            List<Object> result = new ArrayList<Object>(1);
            Map<String, Object> top = new LinkedHashMap<String, Object>(2);
            List<Object> rootList = new ArrayList<Object>(1);
            rootList.add(toValue(root));
            top.put(localName(root), rootList);
            result.add(top);
            return result;
        } catch (Exception e) {
            // Parse, transform and configuration failures all come out as AdapterException.
            throw new AdapterException(e);
        }
    }

    /**
     * Same as {@link #getResult(Map)}.
     */
    public Object getResultObject(Map params) {
        return getResult(params, null);
    }

    static String localName(Node n) {
        String ln = n.getLocalName();
        // Nodes without a local name fall back to the node name, which may still carry a prefix.
        return ln != null ? ln : n.getNodeName();
    }

    private static Object toValue(Element e) {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        NamedNodeMap attrs = e.getAttributes();
        for (int i = 0; i < attrs.getLength(); i++) {
            Attr a = (Attr)attrs.item(i);
            // Namespace declarations are not data and are skipped.
            if ("http://www.w3.org/2000/xmlns/".equals(a.getNamespaceURI())) {
                continue;
            }
            map.put(localName(a), a.getValue());
        }
        boolean hasChild = false;
        for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling()) {
            if (c.getNodeType() == Node.ELEMENT_NODE) {
                hasChild = true;
                String name = localName(c);
                Object prev = map.get(name);
                // A child element named like an attribute replaces the attribute's text with the
                // list of children.
                List<Object> list = prev instanceof List ? (List<Object>)prev : null;
                if (list == null) {
                    list = new ArrayList<Object>();
                    map.put(name, list);
                }
                list.add(toValue((Element)c));
            }
        }
        // The text of an element that has children or attributes is dropped. An empty leaf element
        // gives an empty string.
        if (!hasChild && map.isEmpty()) {
            return e.getTextContent();
        }
        return map;
    }
}
