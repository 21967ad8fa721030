package oracle.adf.model.rest.json.parser;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

import oracle.adf.model.rest.json.data.JsonPrimitiveType;

/**
 * Factory Class for JsonDataReaders
 */
public class JsonParserFactory {
    /**
     * Method to obtain a JsonDataReader for the next token of the parser
     * @param parser base parser
     * @return JsonDataReader for the value at the next parser token, or null if there is none
     * @throws IOException, JsonParseException
     */
    public static JsonDataReader getJsonDataReader(JsonParser parser) throws IOException, JsonParseException {
        // Advances the parser by one token; callers rely on this to move through the stream.
        JsonToken token = parser.nextToken();
        if (null == token) return null;
        switch (token) {
        case START_ARRAY:
            // Container readers take the shared parser and keep consuming tokens from it.
            return new JsonArrayDataParser(parser);
        case START_OBJECT:
            return new JsonObjectDataParser(parser);
        case VALUE_STRING:
            // Primitive readers need no parser; their token is already fully consumed.
            return new JsonPrimitiveDataParser(JsonPrimitiveType.STRING);
        case VALUE_FALSE:
            return new JsonPrimitiveDataParser(JsonPrimitiveType.BOOLEAN);
        case VALUE_TRUE:
            return new JsonPrimitiveDataParser(JsonPrimitiveType.BOOLEAN);
        case VALUE_NULL:
            return new JsonPrimitiveDataParser(JsonPrimitiveType.NULL);
        case VALUE_NUMBER_INT:
            // Integers and floats map to different types, so mixing them in one array throws on
            // union.
            return new JsonPrimitiveDataParser(JsonPrimitiveType.INTEGER);
        case VALUE_NUMBER_FLOAT:
            return new JsonPrimitiveDataParser(JsonPrimitiveType.NUMBER);
        // End, field name and unavailable tokens carry no value, so callers skip or stop.
        case END_ARRAY:
        case END_OBJECT:
        case NOT_AVAILABLE:
        case FIELD_NAME:
        case VALUE_EMBEDDED_OBJECT:
            return null;
        default:
            return null;
        }
    }
}
