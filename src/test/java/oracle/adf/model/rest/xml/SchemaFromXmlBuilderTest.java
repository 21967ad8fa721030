/*
 * Checks that SchemaFromXmlBuilder derives an XML Schema DOM from a sample document: occurrence
 * from repeated or optional elements and types from the sample text. Each element declaration is
 * looked up by its name attribute.
 */
package oracle.adf.model.rest.xml;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

class SchemaFromXmlBuilderTest {
    private static final String XSD = "http://www.w3.org/2001/XMLSchema";

    /**
     * Scans every xsd:element in the document in document order and returns the first whose name
     * attribute matches; an AssertionError naming the element fails the test when none does.
     */
    private static Element element(Document d, String name) {
        NodeList l = d.getElementsByTagNameNS(XSD, "element");
        for (int i = 0; i < l.getLength(); i++) {
            Element e = (Element)l.item(i);
            if (name.equals(e.getAttribute("name"))) {
                return e;
            }
        }
        throw new AssertionError(name);
    }

    @Test
    void sampleXmlBecomesSchema() throws Exception {
        // order occurs twice, so it is expected to be unbounded; note appears only in the first
        // order, so it is optional, while day appears only in the second; qty 2 and 3 are whole
        // numbers (int), and price 1.5 and 4 mix, giving decimal.
        String xml = "<orders><order id='1'><qty>2</qty><price>1.5</price><note>x</note></order>"
                     + "<order id='2'><qty>3</qty><price>4</price><day>2020-01-31</day></order></orders>";
        Document xsd = new SchemaFromXmlBuilder()
            .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));

        Element order = element(xsd, "order");
        assertEquals("unbounded", order.getAttribute("maxOccurs"));
        assertEquals("xsd:int", element(xsd, "qty").getAttribute("type"));
        assertEquals("xsd:decimal", element(xsd, "price").getAttribute("type"));
        assertEquals("xsd:date", element(xsd, "day").getAttribute("type"));
        assertEquals("0", element(xsd, "note").getAttribute("minOccurs"));
        // The first xsd:attribute under the order declaration is expected to describe the id
        // attribute, whose values 1 and 2 are whole numbers.
        Element attr = (Element)order.getElementsByTagNameNS(XSD, "attribute").item(0);
        assertEquals("id", attr.getAttribute("name"));
        assertEquals("xsd:int", attr.getAttribute("type"));
    }

    @Test
    void nullInputIsRejected() {
        assertThrows(NullPointerException.class, () -> new SchemaFromXmlBuilder().parse(null));
    }
}
