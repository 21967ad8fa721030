/*
 * Checks that JsonSchemaGenerator infers a JSON schema from a sample document, including nested
 * objects and array item types, and that it rejects an array mixing value types.
 */
package oracle.adf.model.rest.json.schema;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.jupiter.api.Test;

class JsonSchemaGeneratorTest {
    @Test
    void sampleJsonBecomesSchema() throws Exception {
        JsonSchemaGenerator gen = new JsonSchemaGenerator();
        // The age 3 is whole and is expected as integer, while the nested 1.5 is expected as
        // number; "tags" has only strings, so its items are string.
        gen.setJsonSource("{\"name\":\"a\",\"age\":3,\"ok\":true,\"tags\":[\"x\",\"y\"],\"addr\":{\"zip\":1.5}}");
        JsonNode schema = new ObjectMapper().readTree(gen.generate());

        assertEquals("object", schema.get("type").asText());
        JsonNode props = schema.get("properties");
        assertEquals("string", props.get("name").get("type").asText());
        assertEquals("integer", props.get("age").get("type").asText());
        assertEquals("boolean", props.get("ok").get("type").asText());
        assertEquals("array", props.get("tags").get("type").asText());
        assertEquals("string", props.get("tags").get("items").get("type").asText());
        assertEquals("number", props.get("addr").get("properties").get("zip").get("type").asText());
    }

    @Test
    void arrayOfMixedTypesIsRejected() throws Exception {
        JsonSchemaGenerator gen = new JsonSchemaGenerator();
        // The array mixes an integer with a string, so no single item type fits and generate is
        // expected to throw.
        gen.setJsonSource("{\"v\":[1,\"x\"]}");
        assertThrows(Exception.class, gen::generate);
    }
}
