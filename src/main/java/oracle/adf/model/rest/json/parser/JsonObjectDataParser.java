/*
 * Reads a JSON object from the shared Jackson parser into a JsonObjectData, starting with the
 * current token on START_OBJECT. Each nextToken in hasNextField lands on a field name, the factory
 * then advances to that field's value, and the loop ends at the matching END_OBJECT.
 */
package oracle.adf.model.rest.json.parser;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

import oracle.adf.model.rest.json.data.JsonData;
import oracle.adf.model.rest.json.data.JsonObjectData;

public class JsonObjectDataParser implements JsonDataReader {
    private JsonParser parser;

    public JsonObjectDataParser(JsonParser parser) {
        this.parser = parser;
    }

    /**
     * Also returns false at end of input, so a truncated object comes back with the fields read so
     * far.
     */
    private boolean hasNextField() throws IOException, JsonParseException {
        JsonToken token = parser.nextToken();
        return (token != null) && (token != JsonToken.END_OBJECT);
    }

    @Override
    public JsonData getJsonData() throws JsonParserException {
        JsonObjectData field = new JsonObjectData();
        JsonData fieldValue = null;
        try {
            while (hasNextField()) {
                String fieldName = parser.getCurrentName();
                JsonDataReader reader = JsonParserFactory.getJsonDataReader(parser);
                if (null != reader) {
                    fieldValue = reader.getJsonData();
                }
                field.add(fieldName, fieldValue);
                // Reset so that a field with no matching reader is stored with null rather than
                // the previous field's value.
                fieldValue = null;
            }
            return field;
        } catch (JsonParseException e) {
            throw new JsonParserException("Failed to parse data at " + parser.getCurrentLocation(), e);
        } catch (IOException e) {
            throw new JsonParserException("Failed to parse data at " + parser.getCurrentLocation(), e);
        }
    }
}
