/*
 * Holds an inferred JSON object shape as a map from field name to value shape, plus the list of
 * field names present in every sample merged so far. The parser fills it through add, and arrays
 * merge samples of it through union. generateSchema writes only the properties; the required list
 * is emitted by an enclosing JsonArrayData instead.
 */
package oracle.adf.model.rest.json.data;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonGenerator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * JSON object
 */
public class JsonObjectData extends JsonPrimitiveData {
    private static final int DEFAULT_SIZE = 10;
    private Map<String, JsonData> fields = new HashMap<String, JsonData>(DEFAULT_SIZE);
    private ArrayList<String> required = new ArrayList<String>(DEFAULT_SIZE);

    public JsonObjectData() {
        super(JsonPrimitiveType.OBJECT);
    }

    /**
     * Only the first appearance of a name is appended to required; a repeated name replaces the
     * value without listing the name twice.
     */
    public void add(String name, JsonData val) {
        if (null == fields.put(name, val)) {
          required.add(name);
        }
    }

    public List<String> getRequired() {
      return required;
    }

    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof JsonObjectData)) {
            return false;
        }

        JsonObjectData other = (JsonObjectData)object;
        if (fields == null ? other.fields != null : !fields.equals(other.fields))
            return false;
        return true;
    }

    public int hashCode() {
        return (37 * super.hashCode() + (fields == null ? 0 : fields.hashCode()));
    }

    public JsonData union(JsonData data) throws UnsupportedJsonStructureException {
        super.union(data);
        if (data.getType() == JsonPrimitiveType.NULL) {
            return this;
        }

        // required becomes the intersection of both samples: with this holding {a, b}, required
        // [a, b], and data holding {b, c}, the fields end as {a, b, c} and required as [b], in the
        // iteration order of data's map.
        ArrayList<String> prevRequired = new ArrayList<String>(required);
        required.clear();

        for (Map.Entry<String, JsonData> field : ((JsonObjectData)data).fields.entrySet()) {
            if (!fields.containsKey(field.getKey())) {
                fields.put(field.getKey(), field.getValue());
            } else {
                JsonData oldValue = fields.get(field.getKey());
                JsonData newValue = field.getValue();
                // A null stored value on either side is replaced by the other value.
                fields.put(field.getKey(), oldValue == null ? newValue :
                           (newValue == null ? oldValue : oldValue.union(newValue)));

                if (prevRequired.contains(field.getKey())) {
                  required.add(field.getKey());
                }
            }
        }
        return this;
    }

    public void generateSchema(JsonGenerator generator) throws IOException, JsonGenerationException {

        generator.writeStringField(TYPE_TAG, getType().toString());
        generator.writeObjectFieldStart(PROPRTIES_TAG);

        for (Map.Entry<String, JsonData> field : fields.entrySet()) {
            // Fields whose value stayed null, as the object parser stores when no reader matched,
            // are left out of properties.
            if (field.getValue() == null) {
                continue;
            }
            generator.writeObjectFieldStart(field.getKey());
            field.getValue().generateSchema(generator);
            generator.writeEndObject();
        }

        generator.writeEndObject();
    }
}
