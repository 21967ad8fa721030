package oracle.adf.model.rest.json.parser;

import oracle.adf.model.rest.json.data.JsonData;

/**
 * Interface for reading Json values from JsonParser
 */
public interface JsonDataReader {
    /**
     * Builds the schema of the value at the parser's current position, consuming its tokens.
     */
    public JsonData getJsonData() throws JsonParserException;
}
