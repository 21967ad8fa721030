/*
 * Covers three data format helpers without a data control. An XSD becomes a method whose return
 * accessor describes the root element, and maps written as XML are read back as nested lists and
 * maps. The last test checks which date texts DateConversionUtil accepts and which it rejects.
 */
package oracle.adf.model.adapter.dataformat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.binding.meta.AccessorDefinition;
import oracle.binding.meta.AttributeDefinition;
import oracle.binding.meta.StructureDefinition;

import org.junit.jupiter.api.Test;

class FormatHandlersTest {
    /**
     * The order element has an int id, an unbounded line of the named type Line, and a string
     * status attribute; Line holds a decimal qty.
     */
    private static final String XSD =
        "<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema'>"
        + "<xs:element name='order'><xs:complexType><xs:sequence>"
        + "<xs:element name='id' type='xs:int'/>"
        + "<xs:element name='line' maxOccurs='unbounded' type='Line'/>"
        + "</xs:sequence><xs:attribute name='status' type='xs:string'/></xs:complexType></xs:element>"
        + "<xs:complexType name='Line'><xs:sequence><xs:element name='qty' type='xs:decimal'/>"
        + "</xs:sequence></xs:complexType></xs:schema>";

    private static InputStream in(String s) {
        return new ByteArrayInputStream(s.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    void xsdBecomesMethodReturningRootStructure() {
        XSDHandler xsd = new XSDHandler("dc");
        xsd.addSchema(in(XSD));
        assertEquals(Arrays.asList("order"), xsd.getTopLevelElements());
        StructureDef dc = new StructureDef("dc");
        // getRootMethod adds to the dc structure a method named loadData whose return type is an
        // accessor over the root element's structure.
        MethodDef m = FormatHelper.getStructureHelper(xsd).getRootMethod(dc, false, null, "loadData", true);

        AccessorDefinition ret = (AccessorDefinition)m.getOperationReturnType();
        assertTrue(m.getOperationReturnType().isAccessor());
        StructureDefinition order = ret.getStructure();
        // xs:int maps to java.lang.Integer, and the status attribute becomes an attribute
        // definition alongside the child elements.
        assertEquals("java.lang.Integer",
                     ((AttributeDefinition)order.getAttributeDefinitions().find("id")).getJavaTypeString());
        assertNotNull(order.getAttributeDefinitions().find("status"));
        AccessorDefinition line = (AccessorDefinition)order.getAccessorDefinitions().find("line");
        // maxOccurs unbounded makes line a collection accessor. Its collection structure carries
        // navigation operations such as Next, and its element structure carries qty.
        assertTrue(line.isCollection());
        assertNotNull(line.getCollectionStructure().getOperationDefinitions().find("Next"));
        assertNotNull(line.getStructure().getAttributeDefinitions().find("qty"));
    }

    @Test
    void xmlWrittenFromMapsReadsBackAsListsAndMaps() {
        Map<String, Object> l1 = new HashMap<String, Object>();
        l1.put("qty", 2);
        Map<String, Object> l2 = new HashMap<String, Object>();
        l2.put("qty", 3);
        Map<String, Object> order = new LinkedHashMap<String, Object>();
        order.put("id", 7);
        order.put("line", Arrays.asList(l1, l2));
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("order", order);
        Map<String, Object> props = new HashMap<String, Object>();
        props.put("RootElement", "order");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // With RootElement set to order, the order entry of params is written as the root element.
        // The LinkedHashMap keeps id before line, and each map in the line list is written as its
        // own line element.
        new XMLContentHandler().writeContent(props, params, out);

        // Read back, an element's value comes out as a list of its occurrences and a leaf's value
        // as a list of its text. So id 7 returns as a list holding the string 7, and the second
        // line's qty as a list holding 3.
        List res = (List)new XMLHandler(new ByteArrayInputStream(out.toByteArray()), false).getResult(new HashMap());
        // The result is a list whose first map is keyed by the root name. That key's value is the
        // list of order elements, and index 0 is the one written.
        Map root = (Map)((List)((Map)res.get(0)).get("order")).get(0);
        assertEquals(Arrays.asList("7"), root.get("id"));
        List lines = (List)root.get("line");
        assertEquals(Arrays.asList("3"), ((Map)lines.get(1)).get("qty"));
    }

    @Test
    void dateTextsConvertAndBadTextFails() throws ParseException {
        // An offset of +0000 with milliseconds and the Z suffix both give the epoch. A date-only
        // text also parses, while text that is not a date throws ParseException.
        assertEquals(new Date(0L), DateConversionUtil.convertToDateType("1970-01-01T00:00:00.000+0000"));
        assertEquals(new Date(0L), DateConversionUtil.convertToDateType("1970-01-01T00:00:00Z"));
        assertNotNull(DateConversionUtil.convertToDateType("2020-02-29"));
        assertThrows(ParseException.class, () -> DateConversionUtil.convertToDateType("tomorrow"));
    }
}
