package oracle.adf.model.adapter.dataformat;

import java.io.OutputStream;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import oracle.adf.model.adapter.AdapterException;

/**
 * Writes parameter values as an XML document: the root element is named by the
 * "RootElement" property; a map becomes child elements, a collection repeated elements and any
 * other value the element's text.
 */
public class XMLContentHandler {
    /** Property naming the root element. */
    public static final String ROOT_ELEMENT = "RootElement";

    /**
     * Writes the document.
     * @param props settings; "RootElement" names the root element.
     * @param params the values; the value under the root element's name is written when present,
     *        else all the entries.
     * @param out where the UTF-8 document goes.
     */
    public void writeContent(Map props, Map params, OutputStream out) {
        // props must not be null. A missing "RootElement" becomes the text "null", which then
        // names the root element.
        String root = String.valueOf(props.get(ROOT_ELEMENT));
        Object value = params;
        // When params has no entry under the root name, the whole map is written as the root
        // element, one child per entry. Null params gives an empty root element.
        if (params != null && params.containsKey(root)) {
            value = params.get(root);
        }
        try {
            XMLStreamWriter w = XMLOutputFactory.newInstance().createXMLStreamWriter(out, "UTF-8");
            w.writeStartDocument("UTF-8", "1.0");
            // A collection gets an extra root element around it, and each item is written as an
            // element with the root name too.
            if (value instanceof Collection) {
                w.writeStartElement(root);
                write(w, root, value);
                w.writeEndElement();
            } else {
                write(w, root, value);
            }
            w.writeEndDocument();
            // This only flushes; the stream is left open for the caller.
            w.flush();
        } catch (XMLStreamException e) {
            throw new AdapterException(e);
        }
    }

    private static void write(XMLStreamWriter w, String name, Object value) throws XMLStreamException {
        if (value instanceof Collection) {
            // Items become sibling elements of the same name with no wrapper; inside a map each
            // repeats the entry key.
            for (Object o : (Collection)value) {
                write(w, name, o);
            }
            return;
        }
        w.writeStartElement(name);
        if (value instanceof Map) {
            for (Iterator it = ((Map)value).entrySet().iterator(); it.hasNext(); ) {
                Map.Entry e = (Map.Entry)it.next();
                // Null entries are left out entirely, while a null value elsewhere gives an empty
                // element.
                if (e.getValue() != null) {
                    write(w, String.valueOf(e.getKey()), e.getValue());
                }
            }
        } else if (value != null) {
            w.writeCharacters(String.valueOf(value));
        }
        w.writeEndElement();
    }
}
