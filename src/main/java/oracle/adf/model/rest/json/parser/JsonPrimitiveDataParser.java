/*
 * Returns a new shape of the type chosen by the factory; the factory has already consumed the
 * value token, so no parser is needed.
 */
package oracle.adf.model.rest.json.parser;

import oracle.adf.model.rest.json.data.JsonData;
import oracle.adf.model.rest.json.data.JsonPrimitiveData;
import oracle.adf.model.rest.json.data.JsonPrimitiveType;

public class JsonPrimitiveDataParser implements JsonDataReader {
    private JsonPrimitiveType dataType;

    public JsonPrimitiveDataParser(JsonPrimitiveType dataType) {
        this.dataType = dataType;
    }

    public JsonData getJsonData() {
        return new JsonPrimitiveData(dataType);
    }
}
