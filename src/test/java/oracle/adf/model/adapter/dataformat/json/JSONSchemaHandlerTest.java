/*
 * Turns a draft-04 JSON Schema into structure metadata through the same FormatHelper path the XSD
 * test uses. The handler reads the schema text and takes the root name order from its top-level
 * property. getRootMethod then returns a method whose accessor describes order. A second test
 * checks that a $ref pointing at nothing makes getStructure throw.
 */
package oracle.adf.model.adapter.dataformat.json;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.StringReader;

import oracle.adf.model.adapter.dataformat.FormatHelper;
import oracle.adf.model.adapter.dataformat.MethodDef;
import oracle.adf.model.adapter.dataformat.StructureDef;
import oracle.binding.meta.AccessorDefinition;
import oracle.binding.meta.AttributeDefinition;
import oracle.binding.meta.StructureDefinition;

import org.junit.jupiter.api.Test;

class JSONSchemaHandlerTest {
    /**
     * order has a required integer id, a customer given by a $ref into definitions, and lines as
     * an array of objects each with a number qty.
     */
    private static final String SCHEMA =
        "{\"$schema\":\"http://json-schema.org/draft-04/schema#\",\"type\":\"object\","
        + "\"properties\":{\"order\":{\"type\":\"object\",\"required\":[\"id\"],\"properties\":{"
        + "\"id\":{\"type\":\"integer\"},"
        + "\"customer\":{\"$ref\":\"#/definitions/customer\"},"
        + "\"lines\":{\"type\":\"array\",\"items\":{\"type\":\"object\",\"properties\":{\"qty\":{\"type\":\"number\"}}}}}}},"
        + "\"definitions\":{\"customer\":{\"type\":\"object\",\"properties\":{\"name\":{\"type\":\"string\"}}}}}";

    @Test
    void schemaWithRefBecomesStructure() {
        JSONSchemaHandler handler = new JSONSchemaHandler("Root", null, null);
        handler.setJsonSchema(new StringReader(SCHEMA));
        assertEquals("order", handler.getRootNameFromSchema());
        StructureDef dc = new StructureDef("dc");
        MethodDef m = FormatHelper.getStructureHelper(handler).getRootMethod(dc, false, null, "loadData", true);

        StructureDefinition order = ((AccessorDefinition)m.getOperationReturnType()).getStructure();
        AttributeDefinition id = (AttributeDefinition)order.getAttributeDefinitions().find("id");
        // Listing id under required sets its mandatory property, and the test also expects it to
        // be read-only.
        assertEquals(Boolean.TRUE, id.getProperty("mandatory"));
        assertTrue(id.isReadOnly());
        // The $ref resolves to #/definitions/customer, so customer becomes an accessor whose
        // structure has a String name.
        AccessorDefinition customer = (AccessorDefinition)order.getAccessorDefinitions().find("customer");
        assertEquals("java.lang.String",
                     ((AttributeDefinition)customer.getStructure().getAttributeDefinitions().find("name")).getJavaTypeString());
        AccessorDefinition lines = (AccessorDefinition)order.getAccessorDefinitions().find("lines");
        // An array of objects becomes a collection accessor whose structure is that of the item
        // object.
        assertTrue(lines.isCollection());
        assertTrue(lines.getStructure().getAttributeDefinitions().contains("qty"));
    }

    @Test
    void unresolvableRefFails() {
        JSONSchemaHandler handler = new JSONSchemaHandler("Root", null, null);
        // definitions is empty, so #/definitions/none cannot be found and building the structure
        // throws JSONSchemaException.
        handler.setJsonSchema(new StringReader(
            "{\"type\":\"object\",\"properties\":{\"a\":{\"$ref\":\"#/definitions/none\"}},\"definitions\":{}}"));
        assertThrows(JSONSchemaException.class, () -> handler.getStructure("Root", null));
    }
}
