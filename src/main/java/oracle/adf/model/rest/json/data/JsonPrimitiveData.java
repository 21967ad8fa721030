/*
 * Represents a JSON value shape by its type alone and supplies the base merge rule that the array
 * and object subclasses call first: NULL yields to the other side, matching types keep the
 * receiver, and differing types throw.
 */
package oracle.adf.model.rest.json.data;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonGenerator;

import java.io.IOException;

/**
 * Base class for Json structures of basic primitive types
 */
public class JsonPrimitiveData implements JsonData {
    /**
     * Fixed at construction; equality, hashing and schema output depend only on it.
     */
    private JsonPrimitiveType type;

    public JsonPrimitiveData(JsonPrimitiveType type) {
        this.type = type;
    }

    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof JsonPrimitiveData)) {
            return false;
        }

        JsonPrimitiveData other = (JsonPrimitiveData)object;
        if (type == null ? other.type != null : !type.equals(other.type))
            return false;
        return true;
    }

    public int hashCode() {
        // Subclasses multiply this by 37 and add the hash of their own content.
        return (37 + (type == null ? 0 : type.hashCode()));
    }

    public JsonData union(JsonData data) throws UnsupportedJsonStructureException {
        if (data.getType() == JsonPrimitiveType.NULL) {
            return this;
        }

        if (this.getType() == JsonPrimitiveType.NULL) {
            return data;
        }

        // Integers and decimals map to different types, so an array such as [1, 2.5] fails here
        // with this array-oriented message.
        if (this.getType() != data.getType()) {
            throw new UnsupportedJsonStructureException(
                "Not supported: Array with different element types [" + this.getType().toString() + ", " +
                        data.getType().toString() + "]");
        }

        return this;
    }

    public JsonPrimitiveType getType() {
        return type;
    }

    public void generateSchema(JsonGenerator generator) throws IOException, JsonGenerationException {
        generator.writeStringField(TYPE_TAG, type.toString());
    }
}
