/*
 * Parses JSON text without a schema into plain lists and maps, and checks that truncated input
 * fails with AdapterException.
 */
package oracle.adf.model.adapter.dataformat.json;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import oracle.adf.model.adapter.AdapterException;

import org.junit.jupiter.api.Test;

class JSONHandlerTest {
    private static Object parse(String json) {
        // The schema key is present but maps to null, so the data is read with no schema applied.
        return new JSONHandler(new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8)))
            .getResult(Collections.singletonMap(JSONHandler.SCHEMA_KEY, null), null);
    }

    @Test
    void jsonDataBecomesListsAndMaps() {
        // The sub object uses an unquoted key and a comment, both of which the parser accepts. The
        // number 2 comes back as an Integer.
        List rows = (List)parse("[{\"name\":\"a\",\"tags\":[\"x\",\"y\"],\"n\":2,\"sub\":{b: true /* lenient */}}]");
        Map row = (Map)rows.get(0);
        assertEquals("a", row.get("name"));
        assertEquals(List.of("x", "y"), row.get("tags"));
        assertEquals(2, row.get("n"));
        assertEquals(Map.of("b", true), row.get("sub"));
        assertThrows(AdapterException.class, () -> parse("{\"a\":"));
    }
}
