/*
 * Reads a JSON array from the shared Jackson parser into one JsonArrayData, starting with the
 * current token on START_ARRAY. Each pass asks JsonParserFactory for a reader, which advances the
 * parser to the next token, then lets that reader consume the item. Nested arrays are rejected,
 * and every failure is rethrown as a JsonParserException carrying the parser location.
 */
package oracle.adf.model.rest.json.parser;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

import oracle.adf.model.rest.json.data.JsonArrayData;
import oracle.adf.model.rest.json.data.JsonData;
import oracle.adf.model.rest.json.data.JsonPrimitiveData;
import oracle.adf.model.rest.json.data.JsonPrimitiveType;
import oracle.adf.model.rest.json.data.UnsupportedJsonStructureException;

public class JsonArrayDataParser implements JsonDataReader {
    private JsonParser parser;

    public JsonArrayDataParser(JsonParser jsonParser) {
        parser = jsonParser;
    }

    /**
     * Inspects the current token without advancing, because the factory call in the loop does the
     * advancing; after a nested object the current token is its END_OBJECT and the loop continues.
     */
    private boolean hasNextElement() throws IOException, JsonParseException {
        JsonToken token = parser.getCurrentToken();
        return (token != null) && (token != JsonToken.END_ARRAY);
    }

    @Override
    public JsonData getJsonData() throws JsonParserException {
        JsonArrayData element = new JsonArrayData();
        JsonData elementValue = null;
        try {
            boolean elementExists = false;
            while (hasNextElement()) {
                final JsonDataReader reader = JsonParserFactory.getJsonDataReader(parser);
                if (null != reader) {
                    elementExists = true;
                    elementValue = reader.getJsonData();
                    if (elementValue.getType() == JsonPrimitiveType.ARRAY) {
                        throw new UnsupportedJsonStructureException("Not supported: Array with element types [" +
                                                                    elementValue.getType().toString() + "]");
                    } else {
                        element.add(elementValue);
                    }
                }
            }

            // An empty array gets a NULL element so that its items schema still carries a type.
            if (!elementExists) {
                element.add(new JsonPrimitiveData(JsonPrimitiveType.NULL));
            }
            return element;
        } catch (UnsupportedJsonStructureException e) {
            throw new JsonParserException("Failed to parse data at " + parser.getCurrentLocation(), e);
        } catch (JsonParseException e) {
            throw new JsonParserException("Failed to parse data at " + parser.getCurrentLocation(), e);
        } catch (IOException e) {
            throw new JsonParserException("Failed to parse data at " + parser.getCurrentLocation(), e);
        }
    }
}
