/*
 * Checks the JSON helpers end to end. A generator writes an object into bytes, and the object
 * mapper reads that text back, first as a tree and then as a Map through the tree's own tokens. A
 * parser then walks the same text token by token. A second test covers how TypeReference captures
 * the type argument of its anonymous subclass and rejects a subclass made without one.
 */
package oracle.adf.internal.model.rest.json.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import oracle.adf.internal.model.rest.json.JsonGeneratorWrapper;
import oracle.adf.internal.model.rest.json.JsonNodeWrapper;
import oracle.adf.internal.model.rest.json.JsonParserWrapper;
import oracle.adf.internal.model.rest.json.JsonTokenWrapper;
import oracle.adf.internal.model.rest.json.ObjectMapperWrapper;

import org.junit.jupiter.api.Test;

class JsonUtilTest {
    @Test
    void generatorParserAndMapperRoundTrip() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        JsonGeneratorWrapper gen = JsonUtil.createJSONGenerator(out);
        gen.writeStartObject();
        gen.writeStringField("a", "x");
        gen.writeArrayFieldStart("list");
        gen.writeString("y");
        gen.writeEndArray();
        gen.writeBooleanField("ok", true);
        gen.writeEndObject();
        gen.close();
        // The text is taken only after close, so it holds the complete object down to the closing
        // brace.
        String json = out.toString(StandardCharsets.UTF_8);

        ObjectMapperWrapper mapper = JsonUtil.createObjectMapper();
        JsonNodeWrapper node = mapper.readTree(json);
        assertEquals("x", node.get("a").textValue());
        assertEquals("y", node.get("list").get(0).textValue());
        assertTrue(node.get("ok").booleanValue());

        // treeAsTokens replays the parsed tree as a token stream, so readValue binds the same data
        // a second time without reading the text again. The anonymous TypeReference subclass
        // carries Map<String, Object> as its generic type.
        Map<String, Object> map =
            mapper.readValue(mapper.treeAsTokens(node), new TypeReference<Map<String, Object>>() { });
        // The JSON array comes back as a java.util.List, which equals Arrays.asList when the
        // elements match.
        assertEquals(Arrays.asList("y"), map.get("list"));

        JsonParserWrapper parser = JsonUtil.createParser(new StringReader(json));
        // The opening brace gives START_OBJECT, and the next token is the first field written,
        // whose name is a.
        assertEquals(JsonTokenWrapper.START_OBJECT, parser.nextToken());
        assertEquals(JsonTokenWrapper.FIELD_NAME, parser.nextToken());
        assertEquals("a", parser.getCurrentName());
    }

    @Test
    void typeReferenceNeedsActualType() {
        assertEquals("java.util.List<java.lang.String>", new TypeReference<List<String>>() { }.getType().getTypeName());
        // The raw anonymous subclass names no type argument, so there is no actual type to capture
        // and construction throws.
        org.junit.jupiter.api.Assertions.assertThrows(IllegalArgumentException.class, () -> new TypeReference() { });
    }
}
